/*
 * Runs a measure over four echo times, two of them equal, and checks that the measure is marked as
 * failed while its value node still receives a result. The anonymous subclass makes the measure
 * the plain time difference, accepts every value and leaves it unrounded, so the expected numbers
 * follow straight from the echo times.
 */
package fr.pelnenia.impact.presenter.tools;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import org.junit.Test;

public class MeasureNPointsTest {

	@Test
	public void echoesAtTheSameTimeFailTheMeasure() throws Exception {
		INode<Double> value = NodeFactory.getInstance().createExternalNode(0.);
		MeasureNPoints measure = new MeasureNPoints(value) {
			@Override
			public double computeMeasure(double tofStart, double tofEnd) {
				return tofEnd - tofStart;
			}

			@Override
			public boolean checkMeasureValidity(double measureValue) {
				return true;
			}

			@Override
			public double roundMeasure(double measureValue) {
				return measureValue;
			}
		};
		measure.setView((IView) Proxy.newProxyInstance(IView.class.getClassLoader(), new Class<?>[] { IView.class }, (p, m, a) -> null));
		// Echoes at 0, 10, 10 and 30 us: the two intervals that can be measured are 10 and 20 us.
		IPeak[] peaks = { new Peak(1, 0.), new Peak(1, 10.), new Peak(1, 10.), new Peak(1, 30.) };

		// invokeAndWait runs the measure on the event thread and returns only once it is done, so
		// the assertions below see its results.
		SwingUtilities.invokeAndWait(() -> measure.computeMeasure(peaks, new EnumSignalFormNode(null, null, EnumSignalForm.class)));

		assertEquals(MeasureNPoints.EnumMeasureMode.MeasureFailed, measure.getMeasureModeNode().getValue());
		// 15 is the mean of the two measurable intervals: (10 + 20) / 2.
		assertEquals(15., value.getValue(), 1e-9);
	}
}
