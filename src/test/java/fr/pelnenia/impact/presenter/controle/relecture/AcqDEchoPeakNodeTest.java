/*
 * Builds the program's model facade on an emulated platform, then creates the D and B echo peak
 * nodes for a gate that has no cursor and checks that both give EchoPeak.INVALID_ECHO_PEAK. The
 * collaborators are dynamic proxies. The cursor context answers every call with the set {0}, the
 * gate node answers with a node holding the synchro gate id, and the application answers null. The
 * finally block clears DefaultContext's static globalContext.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.PlatformPropertyNodesProvider;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeak;
import fr.pelnenia.impact.presenter.tools.HALHelper;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.ModelConstants;
import priroVio.gui.lang.LocalizationResourceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

/**
 * The scan-axis and increment-axis peaks of a gate that has no cursor.
 */
public class AcqDEchoPeakNodeTest {

	@Test
	public void gateWithoutCursorsGivesTheInvalidPeak() throws Exception {
		// The global context the cursor manager reads, as the program builds it.
		final IHAL hal = CaptureHalApiProvider.getHAL();
		// The properties file is looked up under the GEK_APP_HOME environment variable, for the
		// SALAMANDER_EMU platform, revision D and a 64x128 multiplexer.
		final AppPropertiesManager properties = new AppPropertiesManager(new File(System.getenv("GEK_APP_HOME"), "cfg/application.properties"), false,
				EnumPlatform.SALAMANDER_EMU, IPlatformProperties.Revision.D, EnumMuxUS.MUX_64x128);
		// The facade is built on the Swing event thread and its reference is dropped; only what
		// its construction sets up is used.
		SwingUtilities.invokeAndWait(() -> new ImpactModelFacade(properties, LocalizationResourceManager.getSingleton().getLangManager(), new HALHelper(hal), hal,
				new PlatformPropertyNodesProvider(false), null, null));

		// Gate 0 of salvo 0, read from the synchro gate; the view installed no cursor for it.
		final ICursorGrObjNodeContext context = (ICursorGrObjNodeContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ICursorGrObjNodeContext.class }, (proxy, method, args) -> Collections.singleton(0));
		// Whatever it is asked, this gate node returns a new external node holding
		// SYNCHRO_GATE_ID.
		final IGateNode<?> gateNode = (IGateNode<?>) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IGateNode.class }, (proxy, method, args) -> NodeFactory.getInstance().createExternalNode(ModelConstants.SYNCHRO_GATE_ID));
		final IIBSTApplication application = (IIBSTApplication) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IIBSTApplication.class }, (proxy, method, args) -> null);
		// The single application entry is keyed on the synchro gate id in place of gate 0.
		final Map<GateKey, IIBSTApplication> applications = Collections.singletonMap(new GateKey(0, ModelConstants.SYNCHRO_GATE_ID, 0), application);
		try {
			// Each node gets its own CursorGrObjNodeManager over the same context.
			final AcqDEchoPeakNode node = new AcqDEchoPeakNode(new GateKey(0, 0, 0), Collections.emptyMap(), applications,
					new CursorGrObjNodeManager(context), gateNode);
			// assertSame requires the shared INVALID_ECHO_PEAK instance itself, not an equal peak.
			Assert.assertSame(EchoPeak.INVALID_ECHO_PEAK, node.getValue());
			Assert.assertSame(EchoPeak.INVALID_ECHO_PEAK, new AcqBEchoPeakNode(new GateKey(0, 0, 0), Collections.emptyMap(), applications,
					new CursorGrObjNodeManager(context), gateNode).getValue());
		} finally {
			// The tests that follow in this JVM start without that global context.
			final Field global = DefaultContext.class.getDeclaredField("globalContext");
			// The field is private, so access is forced before it is set; the null target is
			// allowed because the field is static.
			global.setAccessible(true);
			global.set(null, null);
		}
	}
}
