/*
 * Draws a cursor that also shows a hyperbolic time-of-flight curve, built from the time value of
 * the horizontal cursor, the scan value of the vertical cursor and TOFD parameters (td, pcs,
 * speed, orientation) from a third provider. The constructor wires these nodes into
 * HyperbolicCurveNode, which recomputes the curve whenever any input changes. It then adds a
 * CurveGrObj, drawn in the horizontal cursor's colour, as a sub-object of the cursor.
 * releaseResources closes that curve node after the parent class has released its own resources.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.presenter.tools.graphic.generic.CurveGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.CurveGrObj.ICurve;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ITofdCursorGrObjNodeProvider;

import java.awt.Color;

public class TofdCursorGrObj extends CursorGrObj {
	/**
	 * Threshold on |sin(orientation)| that picks the curve formula: 90° gives 1, so the first
	 * branch is used; 0° gives 0 and 180° gives about 1.2e-16, so both use the second branch.
	 */
	private static final double EPSILON = 0.001;

	private final IRONode<ICurve> hyperbolicCurveNode;
	private final IRONode<Boolean> hyperbolicCurveVisibleNode;

	public TofdCursorGrObj(ICursorGrObjNodeProvider horizontalCursorNodeProvider, ICursorGrObjNodeProvider verticalCursorNodeProvider, ITofdCursorGrObjNodeProvider tofdNodeProvider, IRONode<Boolean> visibleNode,
			ScanTransformNode scanTransformNode, int indexCursor, IRONode<Boolean> cursorLabelVisibleNode) {
		super(horizontalCursorNodeProvider, verticalCursorNodeProvider, visibleNode, scanTransformNode, indexCursor, cursorLabelVisibleNode);

		// The horizontal cursor supplies the time axis value and the vertical cursor supplies the
		// scan position, and both feed the curve.
		IAdjustableNode<Double> timeNode = horizontalCursorNodeProvider.getValueNode();
		IAdjustableNode<Double> scanNode = verticalCursorNodeProvider.getValueNode();

		IRONode<Boolean> calibratedNode = tofdNodeProvider.getCurveDisplayedNode();
		IRONode<Double> orientationNode = tofdNodeProvider.getOrientationNode();
		IRONode<Double> tdNode = tofdNodeProvider.getTDNode();
		IRONode<Double> pcsNode = tofdNodeProvider.getPCSNode();
		IRONode<Double> speedNode = tofdNodeProvider.getSpeedNode();
		
	
		IRONode<Color> colorNode = horizontalCursorNodeProvider.getColorNode();

		// The curve shows only when both cursors, the curve-displayed flag and the overall
		// visibility are all true. The same curve-displayed node also makes the curve node return
		// null.
		hyperbolicCurveVisibleNode
				= new BooleanAndNode(horizontalCursorNodeProvider.getVisibleNode()
						, verticalCursorNodeProvider.getVisibleNode()
						,tofdNodeProvider.getCurveDisplayedNode()
						,visibleNode);
		hyperbolicCurveNode = new HyperbolicCurveNode(calibratedNode, orientationNode, tdNode, pcsNode, speedNode, scanNode, timeNode);
		addSubGrObj(
				new CurveGrObj(hyperbolicCurveNode, colorNode, hyperbolicCurveVisibleNode)
				, NodeFactory.getInstance().createExternalNode(1));
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		hyperbolicCurveNode.close();
	}

	/**
	 * Yields a function from scan position to time of flight, or null when there is nothing to
	 * draw, so the CurveGrObj always draws an up-to-date curve.
	 */
	private static class HyperbolicCurveNode extends AComputeNode<ICurve> {

		private final IRONode<Boolean> calibratedNode;
		private final IRONode<Double> orientationNode;
		private final IRONode<Double> tdNode;
		private final IRONode<Double> pcsNode;
		private final IRONode<Double> speedNode;
		private final IRONode<Double> scanNode;
		private final IRONode<Double> timeNode;

		public HyperbolicCurveNode(IRONode<Boolean> calibratedNode
				, IRONode<Double> orientationNode 
				, IRONode<Double> tdNode
				, IRONode<Double> pcsNode
				, IRONode<Double> speedNode
				, IRONode<Double> scanNode
				, IRONode<Double> timeNode) {
			super(ICurve.class);
			this.calibratedNode = calibratedNode;
			this.orientationNode = orientationNode ;
			this.tdNode = tdNode;
			this.pcsNode = pcsNode;
			this.speedNode = speedNode;
			this.scanNode = scanNode;
			this.timeNode = timeNode;
			// calibratedNode is registered as a dependency, so toggling it alone triggers a
			// recompute here.
			addDependency(calibratedNode);
			// Each input is a dependency, so moving either cursor or changing any TOFD parameter
			// rebuilds the curve.
			addDependency(orientationNode);
			addDependency(tdNode);
			addDependency(pcsNode);
			addDependency(speedNode);
			addDependency(scanNode);
			addDependency(timeNode);
		}

		@Override
		protected ICurve computePropertyValue() {

			boolean calibrated = calibratedNode.getValue();
			if (!calibrated) {
				return null;
			}

			double orientation = orientationNode.getValue();
			double td = tdNode.getValue();
			double pcs = pcsNode.getValue();
			double speed = speedNode.getValue();
			double scan = scanNode.getValue();
			double time = timeNode.getValue();

			double half_pcs = pcs / 2.0;
			double sq_half_pcs = half_pcs * half_pcs;
			// Worked example: pcs 60, td 5, time 25 and speed 5900 give half_pcs 30,
			// half_soundpath 20 × 2.95 = 59 and sq_depth 3481 − 900 = 2581. sq_depth goes negative
			// when the half path is shorter than half_pcs.
			double half_soundpath = (time - td) * (speed / 2000.0);
			double sq_depth = half_soundpath * half_soundpath - sq_half_pcs; 

			// No real depth matches the cursor time
			if (sq_depth < 0.0) {
				return null;
			}

			// Time of flight as a function of the scan position, depending on the probe orientation
			if (Math.abs(Math.sin(Math.toRadians(orientation))) > EPSILON) {
				return new ICurve(){
					@Override
					public double getY(double x) {
						double dx = x - scan;
						// Both legs share the offset dx. With the example values at dx = 0 this
						// gives 5 + 2 × sqrt(900 + 2581) / 5.9 = 5 + 2 × 59 / 5.9 = 25, so the
						// curve passes through the cursor point (scan, time).
						return td + 2.0 * (Math.sqrt(sq_half_pcs + dx*dx + sq_depth) / (speed/1000.0));
					}
				};

			} else {
				return new ICurve(){
					@Override
					public double getY(double x) {
						double dx = x - scan;
						// The two legs use half_pcs − dx and half_pcs + dx, so the curve is
						// symmetric about scan. At dx = 0 each root is 59, and 5 + 118 / 5.9 = 25
						// again hits the cursor point.
						return td + ((Math.sqrt((half_pcs - dx)*(half_pcs - dx) + sq_depth) + Math.sqrt((half_pcs + dx)*(half_pcs + dx) + sq_depth)) / (speed/1000.0));
					}
				};
			}
		}
	}
}
