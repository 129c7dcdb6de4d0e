package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.AxisPositionCursorConverterNode;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

/**
 * The review's scan cursor, built as the cursor manager builds it: the scan axis positions of the
 * trajectory, a converter node over them and a property cursor node on that converter. The cursor
 * stays on the scan whatever it is given.
 */
public class ScanCursorNodeTest {

	private static final double EPS = 1e-9;

	/** Encoded scan from 10 mm to 20 mm every 0.5 mm: 21 positions. */
	private final TrajectoryEncodedAxis scan = new TrajectoryEncodedAxis();
	private final INode<MotionTrajectory> trajectoryNode = NodeFactory.getInstance().createExternalNode(MotionTrajectory.class);
	/**
	 * A node of its own so a test can shorten the scan.
	 */
	private final INode<Double> endNode = NodeFactory.getInstance().createExternalNode(20.0);
	private PropertyCursorNode<Double> cursor;

	private void build() {
		scan.setStart(10);
		scan.setEnd(20);
		scan.setStep(0.5);
		MotionTrajectory trajectory = new MotionTrajectory();
		trajectory.setFirstAxis(scan);
		trajectoryNode.setValue(trajectory);
		// The last three nodes carry the scan's own 10, end and 0.5.
		ScanningPositionAccessorNode positions = new ScanningPositionAccessorNode(trajectoryNode,
			NodeFactory.getInstance().createExternalNode(0.0), NodeFactory.getInstance().createExternalNode(0.0),
			NodeFactory.getInstance().createExternalNode(10.0), endNode, NodeFactory.getInstance().createExternalNode(0.5));
		cursor = new PropertyCursorNode<>(Double.class, new AxisPositionCursorConverterNode(positions, false));
	}

	/**
	 * Runs the body on the event thread and rethrows its failure here, so assertion errors fail
	 * the test. A Runnable throws no checked exception, so anything that is not an Error is a
	 * runtime exception.
	 */
	private static void onEdt(Runnable body) throws Exception {
		Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				body.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		}
		if (failure[0] != null) {
			throw (Exception) failure[0];
		}
	}

	@Test
	public void cursorStartsMidScanAndIsHeldOnTheScan() throws Exception {
		onEdt(() -> {
			build();
			Assert.assertEquals(10.0, cursor.getMinValueNode().getValue(), EPS);
			Assert.assertEquals(20.0, cursor.getMaxValueNode().getValue(), EPS);
			// The cursor starts in the middle of 10 to 20.
			Assert.assertEquals(15.0, cursor.getValue(), EPS);

			// A position between two samples goes to the nearest one; one past the end stays on the last.
			cursor.setValue(12.2);
			Assert.assertEquals(12.0, cursor.getValue(), EPS);
			cursor.setValue(35.0);
			Assert.assertEquals(20.0, cursor.getValue(), EPS);
			Assert.assertTrue(cursor.getMaxReachedNode().getValue());
			cursor.setValue(-3.0);
			Assert.assertEquals(10.0, cursor.getValue(), EPS);
			Assert.assertTrue(cursor.getMinReachedNode().getValue());

			// Stepping stops on the bounds and tells how far it went.
			cursor.setValue(19.0);
			// From 19, five steps of 0.5 would pass 20; only two fit, and two is returned.
			Assert.assertEquals(2, cursor.increment(5));
			Assert.assertEquals(20.0, cursor.getValue(), EPS);
			Assert.assertEquals(3, cursor.decrement(3));
			Assert.assertEquals(18.5, cursor.getValue(), EPS);
			// One millimetre of scan is two samples.
			Assert.assertEquals(2, cursor.computeNextIncrement(1.0));
		});
	}

	@Test
	public void cursorFollowsAShorterScan() throws Exception {
		onEdt(() -> {
			build();
			cursor.setValue(19.0);
			// The axis and the end node are both shortened, and the cursor at 19 is pulled back to
			// the new end.
			scan.setEnd(14);
			endNode.setValue(14.0);
			Assert.assertEquals(14.0, cursor.getMaxValueNode().getValue(), EPS);
			Assert.assertEquals(14.0, cursor.getValue(), EPS);
		});
	}

	@Test
	public void draggingIsHeldOnTheScanAndSnapsOnRelease() throws Exception {
		onEdt(() -> {
			build();
			// While adjusting, the value is clamped to the scan but not snapped.
			cursor.adjust(12.3);
			Assert.assertTrue(cursor.isAdjusting());
			Assert.assertEquals(12.3, cursor.getValue(), EPS);
			cursor.adjust(99.0);
			Assert.assertEquals(20.0, cursor.getValue(), EPS);
			cursor.cancelAdjustment();
			// Cancelling brings back the value from before adjusting.
			Assert.assertEquals(15.0, cursor.getValue(), EPS);

			cursor.adjust(12.3);
			cursor.commitAdjustment();
			Assert.assertFalse(cursor.isAdjusting());
			// 12.3 lies 0.3 from 12.0 and 0.2 from 12.5, so it snaps to 12.5.
			Assert.assertEquals(12.5, cursor.getValue(), EPS);
		});
	}
}
