/*
 * Builds an Impact whose calibration holds one Rafale with gain settings 20, 6 and 1, and stubs
 * frame access so that every IFrameInfo query answers false. It then reads gain data on the event
 * thread through a GainDataAccessNode and checks each gain against its setting.
 */
package fr.pelnenia.impact.access.gainAccess;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.Test;

import fr.m2m.capture.review.data.gain.IGainData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameInfo;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.Rafales;

/**
 * Without a gain stored in the frames, the gains come from the salvo settings: analog from the
 * elementary analog gain, digital from the digital gain on the sum.
 */
public class GainDataAccessNodeTest {

	@Test
	public void gainFromTheSettingsWhenNoneIsStored() throws Exception {
		Gain gain = new Gain();
		gain.setGainAnaElementaire(20);
		gain.setGainNumSomme(6);
		gain.setGainNumAjustement(1);
		RafaleParamAcq paramAcq = new RafaleParamAcq();
		paramAcq.setGain(gain);
		Rafale rafale = new Rafale();
		rafale.setRafaleParamAcq(paramAcq);
		Rafales rafales = new Rafales();
		rafales.getRafale().add(rafale);
		Calibration calibration = new Calibration();
		calibration.setRafales(rafales);
		Impact impact = new Impact();
		impact.setCalibration(calibration);

		IFrameInfo frameInfo = (IFrameInfo) Proxy.newProxyInstance(IFrameInfo.class.getClassLoader(),
			new Class<?>[] { IFrameInfo.class }, (proxy, method, args) -> false);
		// Every IFrameAccess method returns the same frameInfo stub, whatever frame is asked for.
		IFrameAccess frameAccess = (IFrameAccess) Proxy.newProxyInstance(IFrameAccess.class.getClassLoader(),
			new Class<?>[] { IFrameAccess.class }, (proxy, method, args) -> frameInfo);

		IGainData[] data = new IGainData[1];
		SwingUtilities.invokeAndWait(() -> {
			// Node creation and setValue run on the event thread, where node values are written.
			ImpactNode impactNode = NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
			impactNode.setValue(impact);
			// The compute node just returns the stubbed frame access.
			AComputeNode<IFrameAccess> frameAccessNode = new AComputeNode<IFrameAccess>(IFrameAccess.class) {
				@Override
				protected IFrameAccess computePropertyValue() {
					return frameAccess;
				}
			};
			try {
				data[0] = new GainDataAccessNode(frameAccessNode, impactNode, 0).getValue().getGainData(0, 0);
			} catch (java.io.IOException e) {
				// The IOException is wrapped because a Runnable can't throw checked exceptions;
				// invokeAndWait hands it to the test as an InvocationTargetException.
				throw new AssertionError(e);
			}
		});

		// A distinct value for each setter exposes any mix-up: 20 comes from
		// setGainAnaElementaire, 6 from setGainNumSomme and 1 from setGainNumAjustement.
		assertEquals(20f, data[0].getAnalogicalGain(), 0f);
		assertEquals(6f, data[0].getDigitalGain(), 0f);
		assertEquals(1f, data[0].getAdjustmentGain(), 0f);
	}
}
