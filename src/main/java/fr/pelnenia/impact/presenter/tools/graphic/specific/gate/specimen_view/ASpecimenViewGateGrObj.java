/*
 * Draws a gate as one rectangle spanning the scan axis from its first to its last position and
 * running along Y from a start to an end value. The constructor derives a rectangle node, an
 * editable node and a drawing mode chosen by selection. It hands them to a RectangleGrObj that has
 * a selection click handler and a grab handler for moving. A grab captures the gate length and
 * grab offset, each drag calls adjust on both Y nodes, and release commits both in one
 * transaction.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.specimen_view;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ITransactional;
import fr.pelnenia.impact.core.node.NodeBinding;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.RectangleGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.SelectionClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Color;
import java.awt.geom.AffineTransform;

public abstract class ASpecimenViewGateGrObj extends CaptureContainerGrObj {

	/**
	 * Derived from the scan accessor and the start and end Y nodes; null until all three have
	 * values.
	 */
	private final IRONode<RectangularArea> rectangleNode;
	private final IRONode<Boolean> editableNode;
	private final IRONode<ACaptureGrObj.DrawingMode> drawingMode;
	
	protected ASpecimenViewGateGrObj(IRONode<Boolean> visibleNode,
			IRONode<Boolean> selectableNode, 
			INode<Boolean> selectedNode,
			IRONode<Color> colorNode,
			IRONode<Double> minYNode,
			IRONode<Double> maxYNode,
			IRONode<Boolean> yEditableNode,
			IRONode<IAxisPositionAccessor> scanPositionAccessorNode,
			IAdjustableNode<Double> startYNode,
			IAdjustableNode<Double> endYNode) {
		super(visibleNode);
		
		rectangleNode = new RectangleNode(scanPositionAccessorNode, startYNode, endYNode);
		
		// Built from selection and Y editability; the grab handler reads it as its enable flag.
		editableNode = new BooleanAndNode(selectedNode, yEditableNode);
		
		// Unselected gates draw as OUTLINE and selected ones as EDGED; the instance initializer
		// registers one constant node per Boolean key.
		drawingMode = new SwitchedRONode<Boolean, ACaptureGrObj.DrawingMode>(ACaptureGrObj.DrawingMode.class, selectedNode)
		{
			{
				addRefNode(Boolean.FALSE, NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.OUTLINE));
				addRefNode(Boolean.TRUE, NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.EDGED));
			}
		};
		
		final RectangleGrObj rectangleGrObj = new RectangleGrObj(rectangleNode, colorNode, drawingMode, visibleNode);
		rectangleGrObj.setClickHandler(new SelectionClickHandler(selectedNode, selectableNode));
		// The grab handler receives the same adjustable start and end nodes that RectangleNode
		// depends on.
		rectangleGrObj.setGrabHandler(new RectangleGrabHandler(startYNode, endYNode, minYNode, maxYNode, editableNode));
		addSubGrObj(rectangleGrObj);
	}

	@Override
	public void releaseResources() {
		// Closes only the three nodes created in the constructor.
		rectangleNode.close();
		editableNode.close();
		drawingMode.close();
	}

	private class RectangleNode extends AComputeNode<RectangularArea>
	{
		private final IRONode<IAxisPositionAccessor> scanPositionAccessorNode;
		private final IRONode<Double> startYNode;
		private final IRONode<Double> endYNode;
		
		public RectangleNode(IRONode<IAxisPositionAccessor> scanPositionAccessorNode,
				IRONode<Double> startYNode,
				IRONode<Double> endYNode) {
			super(RectangularArea.class,
					scanPositionAccessorNode,
					startYNode,
					endYNode);
			this.scanPositionAccessorNode = scanPositionAccessorNode;
			this.startYNode = startYNode;
			this.endYNode = endYNode;
		}

		@Override
		protected RectangularArea computePropertyValue() {
			final IAxisPositionAccessor scanPositionAccessor = scanPositionAccessorNode.getValue();
			final Double startY = startYNode.getValue();
			final Double endY = endYNode.getValue();
			
			// Any missing input yields null rather than a partial area. Example: positions 0 to
			// 120 with start 10 and end 30 give new RectangularArea(0, 10, 120, 30).
			if (scanPositionAccessor != null && startY != null && endY != null)
			{
				return new RectangularArea(scanPositionAccessor.getFirstPosition(), startY, scanPositionAccessor.getLastPosition(), endY);
			}
			
			return null;
		}
	}

	/**
	 * Used in the order grab, any number of drags, then release; the two captured fields carry
	 * state from grab to the drags.
	 */
	private class RectangleGrabHandler implements IGrObjGrabHandler
	{
		private final IAdjustableNode<Double> startYNode;
		private final IAdjustableNode<Double> endYNode;
		private final IRONode<Double> minYNode;
		private final IRONode<Double> maxYNode;
		private final IRONode<Boolean> yEditableNode;
		private double alphaCapture;
		private double lengthCapture;
		
		public RectangleGrabHandler(IAdjustableNode<Double> startYNode,
				IAdjustableNode<Double> endYNode,
				IRONode<Double> minYNode,
				IRONode<Double> maxYNode,
				IRONode<Boolean> yEditableNode) {
			this.startYNode = startYNode;
			this.endYNode = endYNode;
			this.minYNode = minYNode;
			this.maxYNode = maxYNode;
			this.yEditableNode = yEditableNode;
		}
		
		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			return yEditableNode.getValue();
		}
		
		@Override
		public void grab(Point2d pos, AffineTransform transform)
		{
			// Keep the gate length and the relative position of the grab point within it
			lengthCapture = endYNode.getValue() - startYNode.getValue();
			// Example: start 10, end 30, grab at 15 gives length 20 and alpha 0.25. A
			// zero-length gate takes alpha 0.
			alphaCapture = lengthCapture == 0 ? 0 : (pos.getY() - startYNode.getValue()) / lengthCapture;
		}
		
		@Override
		public void drag(Point2d pos) {
			// Example, continuing the grab comment: alpha 0.25 and length 20 with the pointer at
			// 50 give start 45 and end 65, so the grab point stays a quarter of the way in.
			final double startY = pos.getY() - (alphaCapture * lengthCapture);
			final double endY = startY + lengthCapture;

			final double minY = minYNode.getValue();
			final double maxY = maxYNode.getValue();
				
			// Move the whole gate, clamped to [minY, maxY] without changing its length
			if (startY < minY)
			{
				// The lower bound is tested first, so a gate longer than maxY - minY keeps its
				// start at minY even when its end passes maxY.
				startYNode.adjust(minY);
				endYNode.adjust(minY + lengthCapture);
			}
			else if (endY > maxY)
			{
				// With maxY 60, the example's end of 65 lands here and moves the gate to 40 to 60,
				// keeping its length.
				startYNode.adjust(maxY - lengthCapture);
				endYNode.adjust(maxY);
			}			
			else
			{
				startYNode.adjust(startY);
				endYNode.adjust(endY);
			}
		}
		
		@Override
		public void release() {
			// Drags only call adjust; the values are committed here, with both nodes listed as
			// transactional so the two commits run in one transaction.
			NodeBinding.runTransaction(() -> {
				startYNode.commitAdjustment();				
				endYNode.commitAdjustment();				
			}, new ITransactional[]{startYNode, endYNode});
		}
	}	
}
