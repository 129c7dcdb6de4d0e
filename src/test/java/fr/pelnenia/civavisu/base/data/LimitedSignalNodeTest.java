/*
 * Checks that LimitedSignalNode, fed a constant six-sample source and the range 1.0 to 3.0, keeps
 * the samples inside the window and replaces the others with the window's mean. The node is built
 * and read on the Swing event thread. The signal is handed back to the test thread through a
 * one-slot array.
 */
package fr.pelnenia.civavisu.base.data;

import fr.pelnenia.civavisu.core.data.curseur.DoubleRangeNode;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.xtools.dn.ConstInstanceNode;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

public class LimitedSignalNodeTest {

	/** Source signal t0 0, dt 1, returning a fresh copy on each call. */
	private static final class SourceInstance implements ISignalInstance {
		private final double[] re;

		SourceInstance(final double... re) {
			this.re = re;
		}

		@Override
		public double getDt() {
			return 1;
		}

		@Override
		public double getT0() {
			return 0;
		}

		@Override
		public int getLength() {
			return re.length;
		}

		@Override
		public Signal getSignal() {
			// Cloning gives each caller its own array, so a node that changes the returned samples
			// cannot alter the source's values.
			return new Signal(0, 1, re.clone(), null);
		}

		@Override
		public double getMaxSigValue() {
			return 0;
		}

		@Override
		public double getMinSigValue() {
			return 0;
		}

		@Override
		public double getReValue(final int indEch) {
			return re[indEch];
		}

		@Override
		public double getImValue(final int indEch) {
			return 0;
		}
	}

	@Test
	public void windowSamplesAreKeptAndOutsideGetsTheMean() throws Exception {
		// A one-element array lets the lambda pass its result out, because locals captured by a
		// lambda must be effectively final.
		final double[][] result = new double[1][];
		// invokeAndWait blocks until the lambda has run on the event thread, so result[0] is set
		// before the assertion reads it.
		SwingUtilities.invokeAndWait(() -> {
			try {
				final LimitedSignalNode node = new LimitedSignalNode(
						new ConstInstanceNode<ISignalInstance>(new SourceInstance(1, 2, 3, 4, 5, 6)),
						new DoubleRangeNode(1.0, 3.0));
				result[0] = node.getInstance().getSignal().getRe();
			} catch (final InterruptedException e) {
				// Wrapping the interruption in an unchecked exception lets it leave the Runnable;
				// invokeAndWait then throws InvocationTargetException, which fails the test.
				throw new IllegalStateException(e);
			}
		});
		// Window samples 1..3 (2, 3, 4) stay; the others become their mean 3.
		Assert.assertArrayEquals(new double[] {3, 2, 3, 4, 3, 3}, result[0], 1e-12);
	}
}
