/*
 * Installs a proxy application that answers only for the language manager and the application
 * properties. It then builds a transducer whose probe has a TRL configuration and a 4 by 8 matrix
 * dicing, and checks that the balancing summary's HTML shows 64 elements. The application is
 * installed once for the class and cleared after it, so later test classes do not see it.
 */
package fr.pelnenia.impact.presenter.infos;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import m2m.capture.application.IApplication;
import priroVio.gui.lang.LocalizationResourceManager;

public class InfoEquilibrageSondeTest {

	/** The application's language and properties, which the summary's texts and formats read. */
	@BeforeClass
	public static void application() {
		// The properties file is found under the GEK_APP_HOME environment variable.
		AppPropertiesManager properties = new AppPropertiesManager(new File(System.getenv("GEK_APP_HOME"), "cfg/application.properties"), false,
				EnumPlatform.SALAMANDER_EMU, IPlatformProperties.Revision.D, EnumMuxUS.MUX_64x128);
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(InfoEquilibrageSondeTest.class.getClassLoader(), new Class<?>[] { IApplication.class },
				(p, m, a) -> switch (m.getName()) {
				case "getLangManager" -> LocalizationResourceManager.getSingleton().getLangManager();
				case "getAppProperties" -> properties;
				// Any other call fails at once, which shows directly if the summary starts reading
				// something else from the application.
				default -> throw new UnsupportedOperationException(m.getName());
				}));
	}

	@AfterClass
	public static void forgetApplication() {
		// Passing null removes the application set up in application().
		GekkoUtil.initialize(null);
	}

	@Test
	public void trlMatrixProbeShowsTheElementsOfBothArrays() throws Exception {
		DecMultiMatriciel dicing = new DecMultiMatriciel();
		// 4 elements across by 8 along gives 32 per array.
		dicing.setNbEltLargeur(4);
		dicing.setNbEltLongueur(8);
		Sonde probe = new Sonde();
		probe.setDecoupage(dicing);
		// With the TRL configuration the expected count is 64, twice the 32 of the dicing.
		probe.setConfigurationSonde(new ConfigSondeTRL());
		Transducer transducer = new Transducer();
		transducer.setSonde(probe);
		transducer.setEquilibrage(new Equilibrage());
		TransducerNode node = NodeFactory.getInstance().createPropertyNode(null, null, Transducer.class);
		// The node's value is set on the Swing event thread.
		SwingUtilities.invokeAndWait(() -> node.setValue(transducer));
		// This activity proxy answers null to every call.
		IActivity activity = (IActivity) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IActivity.class }, (p, m, a) -> null);
		InfoEquilibrageSonde info = new InfoEquilibrageSonde(activity, node, new JPanel());

		StringBuffer html = new StringBuffer();
		// The summary is appended to the buffer, and the assertion message is the whole HTML, so a
		// failure shows what was written.
		info.createBodyResume(html, transducer, 500);

		// Both arrays of the TRL probe: 2 x 4 x 8 elements.
		assertTrue(html.toString(), html.toString().contains(">64 <"));
	}
}
