/*
 * Builds a V3DSeeDataImageNode over a sensitivity map of 2 by 3 pixels whose SEE buffer holds 1 to
 * 6, and checks one value of the resulting image. Before building, it installs a Hibernate
 * validator and a global context created through the private static
 * DefaultContext.createGlobalContext. The proxies passed there answer 2.0 for firmware properties
 * and 4 for every application property. Afterwards the static globalContext field is set back to
 * null. The whole computation runs on the Swing thread.
 */
package fr.pelnenia.impact.v3d.datanodes;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.Test;

import fr.m2m.hal.IHAL;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SensitivityMap;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.data.V3DDataImage;
import jakarta.validation.Validation;

/**
 * The image of a sensitivity map.
 */
public class V3DSeeDataImageNodeTest {

	/** A map 2 pixels wide and 3 high, stored column by column: the image holds it with x varying fastest. */
	@Test
	public void theImageIsFilledWithXVaryingFastest() throws Exception {
		float[] values = new float[2];
		SwingUtilities.invokeAndWait(() -> {
			try {
				// The image is computed on the Swing thread and its second value copied out;
				// reflective failures are wrapped as unchecked so the lambda compiles.
				values[1] = computeImage().getValues()[1];
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		});
		// pixel x 1, z 0 is SEE value 4 (index 1 * 3 + 0), scaled to 80 % of the largest value 6
		assertEquals(0.8f * 4 / 6, values[1], 1e-6);
	}

	private static V3DDataImage computeImage() throws ReflectiveOperationException {
		// Installs a Hibernate validator with a parameter interpolator as the current
		// ImpactValidator one, before any node below is created.
		ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
				.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
		// The firmware proxy implements both interfaces: asFwTFMProperties returns the proxy
		// itself, and every other call returns 2.0.
		IHALFirmwareProperties firmware = (IHALFirmwareProperties) Proxy.newProxyInstance(V3DSeeDataImageNodeTest.class.getClassLoader(),
				new Class<?>[] { IHALFirmwareProperties.class, IGekkoFwTFMProperties.class },
				(p, m, a) -> m.getName().equals("asFwTFMProperties") ? p : 2.0);
		// Every call on the platform provider returns a new external node wrapping the firmware
		// proxy.
		IPlatformPropertyNodesProvider platform = (IPlatformPropertyNodesProvider) Proxy.newProxyInstance(V3DSeeDataImageNodeTest.class.getClassLoader(),
				new Class<?>[] { IPlatformPropertyNodesProvider.class }, (p, m, a) -> NodeFactory.getInstance().createExternalNode(firmware));
		// createGlobalContext is private, so it is reached by reflection and invoked statically.
		// Its arguments are an Impact property node, the platform provider and an
		// application-properties proxy answering 4 to every call; the others are null.
		Method create = DefaultContext.class.getDeclaredMethod("createGlobalContext", ImpactNode.class, PreferencesNode.class,
				HardwareInfoNode.class, IPlatformPropertyNodesProvider.class, IAppPropertyNodesProvider.class, IAppProperties.class, IHAL.class);
		create.setAccessible(true);
		create.invoke(null, NodeFactory.getInstance().createPropertyNode(null, null, Impact.class), null, null, platform, null,
				Proxy.newProxyInstance(IAppProperties.class.getClassLoader(), new Class<?>[] { IAppProperties.class }, (p, m, a) -> 4), null);

		// Six doubles, 1 to 6, one per pixel of the 2 by 3 map, written in order.
		ByteBuffer see = ByteBuffer.allocate(6 * Double.BYTES);
		for (int i = 0; i < 6; i++) {
			see.putDouble(i + 1);
		}
		FtpInfo info = new FtpInfo();
		info.setCountOfPixelX(2);
		info.setCountOfPixelY(3);
		SensitivityMap map = new SensitivityMap();
		map.setSeeInfo(info);
		map.setSeeBB(see);
		FTP ftp = new FTP();
		ftp.setOrigin(EnumFTPOrigin.CENTER);
		ftp.setSensitivityMap(map);
		CalibrationBalayage calibration = new CalibrationBalayage();
		calibration.setBalayage(ftp);
		Rafale rafale = new Rafale();
		rafale.setCalibTirs(calibration);
		// The cast goes through Object because the factory's return type can not be cast straight
		// to RafaleNode.
		RafaleNode rafaleNode = (RafaleNode) (Object) NodeFactory.getInstance().createPropertyNode(null, null, Rafale.class);
		rafaleNode.setValue(rafale);
		// Every context method returns the factory's true constant node.
		IV3DImpactContext context = (IV3DImpactContext) Proxy.newProxyInstance(V3DSeeDataImageNodeTest.class.getClassLoader(),
				new Class<?>[] { IV3DImpactContext.class }, (p, m, a) -> NodeFactory.getInstance().getTrueConstNode());

		// Computes the image from getValue, then clears the static global context so it does not
		// carry over into other tests.
		V3DDataImage image = new V3DSeeDataImageNode(context, rafaleNode, null).getValue();
		Field global = DefaultContext.class.getDeclaredField("globalContext");
		global.setAccessible(true);
		global.set(null, null);
		return image;
	}
}
