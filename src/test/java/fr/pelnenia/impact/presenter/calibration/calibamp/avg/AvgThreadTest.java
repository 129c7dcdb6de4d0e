/*
 * Starts an AvgThread whose parameter builder returns the same off-echo parameters on every call,
 * while the result node still holds a valid earlier result, and checks that the thread replaces
 * that result with AvgResult.INVALID. The result node is polled on the Swing event thread, and the
 * thread is stopped and joined in a finally block so it never outlives the test.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.avg;

import static org.junit.Assert.assertSame;

import javax.swing.SwingUtilities;

import org.junit.Test;

import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.pic.CursorInfo;
import fr.pelnenia.impact.imagerie.algo.pic.ICursorInfo;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgTools.AvgResult;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgTools.AvgResultStatus;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgTools.ParameterStatus;

/**
 * The periodic AVG computation of a calibrated salvo, as its result field shows it.
 */
public class AvgThreadTest {

	@Test
	public void cursorMovedOffTheEchoShowsAnInvalidResult() throws Exception {
		// Calibrated, with the cursor where no echo can be read.
		AvgParameters offEcho = new AvgParameters(CursorInfo.INVALID, new NativeAvgParamsRef(), ParameterStatus.INVALID, 0, 3);
		// The builder ignores the previous parameters and any cursor change, so every period sees
		// the same invalid parameters.
		IAvgParameterBuilder builder = new IAvgParameterBuilder() {
			@Override
			public AvgParameters getParameters(AvgParameters old) {
				return offEcho;
			}

			@Override
			public void setCursorInfo(ICursorInfo cursorInfo) {
			}
		};
		// The result of the previous cursor position.
		INode<AvgResult> result = NodeFactory.getInstance().createExternalNode(new AvgResult(1.5, 50.0, 3.0, AvgResultStatus.VALID));
		AvgThread thread = new AvgThread("avg-test", builder, null, null, NodeFactory.getInstance().createExternalNode(true), result);
		// A 20 ms period matches the polling sleep below.
		thread.setPeriod(20);
		thread.start();
		try {
			AvgResult[] shown = new AvgResult[1];
			// The loop polls every 20 ms for at most 100 rounds, about two seconds, and stops
			// early once the exact INVALID instance is seen.
			for (int i = 0; i < 100 && shown[0] != AvgResult.INVALID; i++) {
				Thread.sleep(20);
				// The one-element array lets the lambda hand back the node's value read on the
				// event thread.
				SwingUtilities.invokeAndWait(() -> shown[0] = result.getValue());
			}
			assertSame(AvgResult.INVALID, shown[0]);
		} finally {
			// Stopping and then joining ends the thread before the test returns, even when the
			// assertion fails.
			thread.setStopped();
			thread.join();
		}
	}
}
