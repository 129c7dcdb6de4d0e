/*
 * Draws a gate as a polygon over scan positions, bounded by a start time and an end time at each
 * position, and lets the user drag those times. The provider supplies the position accessor, the
 * start and end lists, per-position min and max times, and the selection, selectable, editable and
 * color nodes. Compute nodes derive the outline, the stroke width and a fill opacity from those
 * inputs, and a PolygonGrObj added as a sub-object draws them. A click handler works on the
 * selection node, while the grab handler rewrites the start and end entries at one position across
 * a grab, drag, release sequence.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.OpacityColorNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.PolygonGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.SelectionClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDScanGateGrObjNodeProvider;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Polygon;

import java.awt.Color;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.List;

public class DScanGateGrObj extends CaptureContainerGrObj {

	/**
	 * Outline recomputed from the position accessor and the start and end lists; kept as a field
	 * so releaseResources can close it.
	 */
	private final IRONode<Polygon> polygonNode;
	private final IRONode<Stroke> strokeNode;
	private final IRONode<Double> opacityNode;
	/**
	 * Gate color with the selection-dependent opacity applied, passed to the polygon next to the
	 * plain color node.
	 */
	private final OpacityColorNode fillColorNode;

	public DScanGateGrObj(IDScanGateGrObjNodeProvider gateNodeProvider, INode<Boolean> visibleNode) {
		IRONode<IAxisPositionAccessor> scanPositionAccessorNode = gateNodeProvider.getScanPositionAccessorNode();
		IListRONode<Double> minTimeListNode = gateNodeProvider.getScanMinTimeListNode();
		IListRONode<Double> maxTimeListNode = gateNodeProvider.getScanMaxTimeListNode();
		IListNode<Double> startListNode = gateNodeProvider.getScanStartTimeListNode();
		IListNode<Double> endListNode = gateNodeProvider.getScanEndTimeListNode();
		INode<Boolean> selectedNode = gateNodeProvider.getSelectedNode();
		IRONode<Boolean> selectableNode = gateNodeProvider.getSelectableNode();
		IRONode<Boolean> editableNode = gateNodeProvider.getEditableNode();
		IRONode<Color> colorNode = gateNodeProvider.getColorNode();

		// create nodes
		polygonNode = new PolygonNode(scanPositionAccessorNode, startListNode, endListNode);
		// Selected gates draw with a 3.0 stroke, others with 1.0; selectedNode is the dependency,
		// so the stroke follows selection changes.
		strokeNode = new AComputeNode<Stroke>(Stroke.class, selectedNode) {
			@Override
			protected Stroke computePropertyValue() {
				if (selectedNode.getValue().booleanValue())
					return StrokeFactory.createStroke(3.0f);
				else
					return StrokeFactory.createStroke(1.0f);
			}
		};
		// Fill opacity is 0.2 when selected and 0.0 otherwise, so an unselected gate shows only
		// its outline.
		opacityNode = new AComputeNode<Double>(Double.class, selectedNode) {
			@Override
			protected Double computePropertyValue() {
				return selectedNode.getValue().booleanValue() ? 0.2 : 0.0;
			}
		};
		fillColorNode = new OpacityColorNode(colorNode, opacityNode);

		// create polygon
		PolygonGrObj polygonGrObj = new PolygonGrObj(
				polygonNode,
				colorNode,
				fillColorNode,
				strokeNode,
				NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.EDGED),
				visibleNode
				);

		// assign handlers
		polygonGrObj.setClickHandler(new SelectionClickHandler(selectedNode, selectableNode));
		// The grab handler gets the writable start and end lists that PolygonNode depends on, so
		// each drag step changes the drawn outline.
		polygonGrObj.setGrabHandler(
				new PolygonGrabHandler(
						scanPositionAccessorNode,
						startListNode,
						endListNode,
						minTimeListNode,
						maxTimeListNode,
						editableNode
						));

		// add polygon to the graphical object
		addSubGrObj(polygonGrObj);
	}

	/**
	 * Builds a closed outline in which each scan position gives one point at its start time and
	 * one at its end time.
	 */
	private static class PolygonNode extends AComputeNode<Polygon> {
		private final IRONode<IAxisPositionAccessor> scanPositionAccessorNode;
		private final IListRONode<Double> startListNode;
		private final IListRONode<Double> endListNode;

		public PolygonNode(IRONode<IAxisPositionAccessor> scanPositionAccessorNode,
				IListRONode<Double> startListNode,
				IListRONode<Double> endListNode) {
			// Unlike the anonymous nodes above, the dependencies are not passed to super; each of
			// the three inputs is added one by one after the fields are set.
			super(null);
			this.scanPositionAccessorNode = scanPositionAccessorNode;
			this.startListNode = startListNode;
			this.endListNode = endListNode;
			addDependency(scanPositionAccessorNode);
			addDependency(startListNode);
			addDependency(endListNode);
		}

		@Override
		protected Polygon computePropertyValue() {
			// extract inputs
			IAxisPositionAccessor scanPositionAccessor = scanPositionAccessorNode.getValue();
			List<Double> startList = startListNode.getValue();
			List<Double> endList = endListNode.getValue();

			// compute points
			int scanPositionCount = MathUtil.min(
					scanPositionAccessor.getPositionCount(),
					new int[] { startList.size(), endList.size() });
			// Only as many positions as the accessor and both lists all cover are used, so extra
			// list entries are ignored and an empty input gives a polygon with no points.
			Point2d[] points = new Point2d[2 * scanPositionCount];
			for (int scanPositionIndex = 0; scanPositionIndex < scanPositionCount; scanPositionIndex++) {
				double scanPosition = scanPositionAccessor.getPosition(scanPositionIndex);
				double startTime = startList.get(scanPositionIndex);
				double endTime = endList.get(scanPositionIndex);
				// Start points fill the array front to back and end points back to front: with 3
				// positions, indexes 0, 1, 2 hold the start points of positions 0, 1, 2 and
				// indexes 5, 4, 3 hold their end points, so the outline runs along the start edge
				// and returns along the end edge.
				points[scanPositionIndex] = new Point2d(scanPosition, startTime);
				points[2 * scanPositionCount - scanPositionIndex - 1] = new Point2d(scanPosition, endTime);
			}

			// create polygon
			return new Polygon(points);
		}
	}

	/**
	 * Moves the gate interval at one scan position in time, keeping its captured length, between
	 * that position's min and max times.
	 */
	private static class PolygonGrabHandler implements IGrObjGrabHandler {
		private final IRONode<IAxisPositionAccessor> positionAccessorNode;
		private final IListNode<Double> startListNode;
		private final IListNode<Double> endListNode;
		private final IListRONode<Double> minTimeListNode;

		private final IListRONode<Double> maxTimeListNode;
		private final IRONode<Boolean> editableNode;
		/**
		 * Sentinel values mean no active grab; grab sets these fields and release restores them.
		 */
		private int positionIndexCapture = Integer.MIN_VALUE;
		private double alphaCapture = Double.NaN;
		private double lengthCapture = Double.NaN;
		private boolean dragEnable = false;

		public PolygonGrabHandler(IRONode<IAxisPositionAccessor> positionAccessorNode,
				IListNode<Double> startListNode,
				IListNode<Double> endListNode,
				IListRONode<Double> minTimeListNode,
				IListRONode<Double> maxTimeListNode,
				IRONode<Boolean> editableNode) {
			this.positionAccessorNode = positionAccessorNode;
			this.startListNode = startListNode;
			this.endListNode = endListNode;
			this.minTimeListNode = minTimeListNode;
			this.maxTimeListNode = maxTimeListNode;
			this.editableNode = editableNode;
		}

		/**
		 * Grabbing is possible only while the gate is editable; the modifiers are not consulted.
		 */
		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			return editableNode.getValue().booleanValue();
		}

		@Override
		public void grab(Point2d pos, AffineTransform transform) {
			// The x coordinate picks the scan position; an index outside the start list leaves
			// dragging off, so drag ignores the rest of this gesture.
			positionIndexCapture = positionAccessorNode.getValue().getIndex(pos.getX());
			int size = startListNode.getSizeNode().getValue();
			if (positionIndexCapture >= 0 && positionIndexCapture < size) {
				Double startCapture = startListNode.getValueAt(positionIndexCapture);
				Double endCapture = endListNode.getValueAt(positionIndexCapture);
				lengthCapture = endCapture - startCapture;
				// Alpha is where the grab point sits within the gate, as a fraction of its length.
				// Example: start 10, end 20, grab at y 12 gives alpha 0.2, so the gate keeps that
				// offset under the cursor while dragging. A zero-length gate takes alpha 0.
				alphaCapture = lengthCapture == 0 ? 0 : (pos.getY() - startCapture) / lengthCapture;
				dragEnable = true;
			} else {
				dragEnable = false;
				positionIndexCapture = Integer.MIN_VALUE;
			}
		}

		@Override
		public void drag(Point2d pos) {
			// Drag does nothing unless the last grab hit a valid position.
			if (!dragEnable)
				return;

			// extract inputs
			double minTime = minTimeListNode.getValueAt(positionIndexCapture);
			double maxTime = maxTimeListNode.getValueAt(positionIndexCapture);
			// The new interval keeps the captured length and puts the cursor at the same fraction
			// alpha within it.
			double start = pos.getY() - alphaCapture * lengthCapture;
			double end = pos.getY() + (1.0 - alphaCapture) * lengthCapture;

			// update our properties
			if (start < minTime) {
				startListNode.setValueAt(positionIndexCapture, minTime);
				endListNode.setValueAt(positionIndexCapture, minTime + lengthCapture);
			} else if (end > maxTime) {
				endListNode.setValueAt(positionIndexCapture, maxTime);
				startListNode.setValueAt(positionIndexCapture, maxTime - lengthCapture);
			} else {
				startListNode.setValueAt(positionIndexCapture, start);
				endListNode.setValueAt(positionIndexCapture, end);
			}
		}

		@Override
		public void release() {
			// Clears the capture so that a drag without a new grab does nothing.
			positionIndexCapture = Integer.MIN_VALUE;
			alphaCapture = Double.NaN;
			lengthCapture = Double.NaN;
			dragEnable = false;
		}
	}

	@Override
	public void releaseResources() {
		// Only the four nodes created in this class are closed; the nodes taken from the provider
		// are not closed here.
		super.releaseResources();
		polygonNode.close();
		strokeNode.close();
		fillColorNode.close();
		opacityNode.close();
	}
}
