/*
 * Draws a B-scan gate as one polygon built from per-shot start and end times, with shot index on x
 * and time on y. Selection drives the look: a selected gate gets a stroke of width 3 and a fill at
 * opacity 0.2 of the gate color, while an unselected one gets width 1 and fill opacity 0. Clicks
 * on the polygon go to a selection handler built from the selected and selectable nodes. A nested
 * grab handler moves one shot's start and end together, keeping their gap inside that shot's time
 * bounds; it adjusts values while dragging and commits them on release.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IAdjustableListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.OpacityColorNode;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.PolygonGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.SelectionClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IBScanGateGrObjNodeProvider;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Polygon;

import java.awt.Color;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

public class BScanGateGrObj extends CaptureContainerGrObj {
    
    private IRONode<Polygon> polygonNode;
    private IRONode<Stroke> strokeNode;
    private final IRONode<Double> opacityNode;
    /**
     * Derived from the gate color and opacityNode; it is closed before opacityNode in
     * releaseResources.
     */
    private final OpacityColorNode fillColorNode;
    
    public BScanGateGrObj(
            IBScanGateGrObjNodeProvider provider,
            IRONode<Boolean> visibleNode) {
        IListRONode<Double> startTimeListNode = provider.getShotStartTimeListNode();
        IListRONode<Double> endTimeListNode = provider.getShotEndTimeListNode();
        provider.getShotMinTimeListNode();
        provider.getShotMaxTimeListNode();
        INode<Boolean> selectedNode = provider.getSelectedNode();
        IRONode<Boolean> selectableNode = provider.getSelectableNode();
        IRONode<Color> colorNode = provider.getColorNode();
        
        this.polygonNode = new PolygonNode(startTimeListNode, endTimeListNode);
        // Width 3 when selected and 1 otherwise, recomputed on each change of the selected node.
        this.strokeNode = new AComputeNode<Stroke>(Stroke.class, selectedNode) {
            @Override
            protected Stroke computePropertyValue() {
                if (selectedNode.getValue()) {
                    return StrokeFactory.createStroke(3f);
                }
                return StrokeFactory.createStroke(1f);
            }
        };
        // Fill opacity is 0.2 when selected and 0.0 otherwise.
        this.opacityNode = new AComputeNode<Double>(Double.class, selectedNode) {
            @Override
            protected Double computePropertyValue() {
                return selectedNode.getValue() ? 0.2 : 0.0;
            }
        };
        // The outline keeps colorNode as it is, and only the fill goes through the opacity node.
        this.fillColorNode = new OpacityColorNode(colorNode, this.opacityNode);
        PolygonGrObj polygonGrObj = new PolygonGrObj(
                polygonNode,
                colorNode,
                fillColorNode,
                strokeNode,
                NodeFactory.getInstance().<ACaptureGrObj.DrawingMode>createExternalNode(ACaptureGrObj.DrawingMode.EDGED),
                visibleNode);
        // Selection on click is handled by SelectionClickHandler, which receives both the selected
        // and the selectable nodes.
        polygonGrObj.setClickHandler(new SelectionClickHandler(selectedNode, selectableNode));
        addSubGrObj(polygonGrObj);
    }
    
    /**
     * Builds the gate outline vertices from the two per-shot time lists, using the shot index as
     * x.
     */
    private static class PolygonNode extends AComputeNode<Polygon> {
        
        private final IListRONode<Double> startListNode;
        private final IListRONode<Double> endListNode;

        public PolygonNode(
                IListRONode<Double> startListNode,
                IListRONode<Double> endListNode) {
            // super is called with no dependencies, so the two list nodes are registered
            // separately below.
            super(Polygon.class);
            this.startListNode = startListNode;
            this.endListNode = endListNode;
            addDependencies(new INodeBinding[]{startListNode});
            addDependencies(new INodeBinding[]{endListNode});
        }

        @Override
        protected Polygon computePropertyValue() {
            List<Double> startList = this.startListNode.getValue();
            List<Double> endList = this.endListNode.getValue();
            List<Point2d> firstPointList = new ArrayList<>();
            List<Point2d> lastPointList = new ArrayList<>();
            List<Point2d> pointList = CollectionUtil.join(firstPointList, CollectionUtil.reverse(lastPointList));
            // Lists of different sizes produce no vertices. With equal sizes, a shot where start
            // or end is null is skipped: starts [10, null, 12] and ends [30, 31, 32] give start
            // points (0,10),(2,12) and end points (0,30),(2,32).
            if (startList.size() == endList.size()) {
                for(int index = 0; index < startList.size(); index++) {
                    Double start = startList.get(index);
                    Double end = endList.get(index);
                    if (start != null && end != null) {
                        firstPointList.add(new Point2d(index, start));
                        lastPointList.add(new Point2d(index, end));
                    }
                }
            }
            return new Polygon(pointList.toArray(new Point2d[pointList.size()]));
        }
        
    }
    
    /**
     * Drags one shot's gate interval vertically, keeping its length fixed and keeping it inside
     * that shot's min and max times.
     */
    private static class PolygonGrabHandler implements IGrObjGrabHandler {

        private final IAdjustableListNode<Double> startListNode;
        private final IAdjustableListNode<Double> endListNode;
        private final IListRONode<Double> minTimeListNode;
        private final IListRONode<Double> maxTimeListNode;
        private final IRONode<Boolean> editableNode;
        /**
         * Snapshot taken at grab time: the shot index, the grab fraction within the interval, the
         * interval length and whether the grab hit a shot. release resets it to these starting
         * values.
         */
        private int positionIndexCapture;
        private double alphaCapture;
        private double lengthCapture;
        private boolean dragEnable;
        
        public PolygonGrabHandler(
                IAdjustableListNode<Double> startListNode,
                IAdjustableListNode<Double> endListNode,
                IListRONode<Double> minTimeListNode,
                IListRONode<Double> maxTimeListNode,
                IRONode<Boolean> editableNode) {
            this.positionIndexCapture = Integer.MIN_VALUE;
            this.alphaCapture = Double.NaN;
            this.lengthCapture = Double.NaN;
            this.dragEnable = false;
            this.startListNode = startListNode;
            this.endListNode = endListNode;
            this.minTimeListNode = minTimeListNode;
            this.maxTimeListNode = maxTimeListNode;
            this.editableNode = editableNode;
        }

        @Override
        public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            // Grabbing depends only on the editable node; the modifiers are ignored.
            return this.editableNode.getValue();
        }
        
        @Override
        public void grab(Point2d pos, AffineTransform transform) {
            // x is a shot index, so it is rounded: x 4.6 grabs shot 5. Indices outside zero to
            // size minus one, negatives included, disable dragging.
            this.positionIndexCapture = (int)Math.round(pos.getX());
            int size = this.startListNode.getSizeNode().getValue();
            if (this.positionIndexCapture >= 0 && this.positionIndexCapture < size) {
                // The range check uses the start list's size node; the end list is read at the
                // same index.
                Double startCapture = this.startListNode.getValueAt(this.positionIndexCapture);
                Double endCapture = this.endListNode.getValueAt(this.positionIndexCapture);
                this.lengthCapture = endCapture - startCapture;
                // Fraction of the interval above the grab point; for example start 10, end 30,
                // grab at 15 gives length 20 and alpha 0.25. A zero-length gate takes alpha 0.
                this.alphaCapture = this.lengthCapture == 0 ? 0 : (pos.getY() - startCapture) / this.lengthCapture;
                this.dragEnable = true;
            } else {
                this.dragEnable = false;
                this.positionIndexCapture = Integer.MIN_VALUE;
            }
        }

        @Override
        public void drag(Point2d pos) {
            if (!this.dragEnable) {
                return;
            }
            // Bounds are read per drag for the captured shot.
            double minTime = this.minTimeListNode.getValueAt(this.positionIndexCapture);
            double maxTime = this.maxTimeListNode.getValueAt(this.positionIndexCapture);
            // Both ends move by the same offset, so the length stays lengthCapture and the grabbed
            // fraction stays under the cursor; length 20 and alpha 0.25 with the cursor at y 50
            // give start 45 and end 65.
            double start = pos.getY() - this.alphaCapture * this.lengthCapture;
            double end = pos.getY() + (1.0 - this.alphaCapture) * this.lengthCapture;
            // Clamping keeps the length: with min 0, max 100, length 20 and alpha 0.25, cursor 3
            // gives start -2, so the gate becomes 0 to 20; cursor 98 gives end 113, so it becomes
            // 80 to 100. The start check runs first and wins if both bounds are crossed.
            if (start < minTime) {
                this.startListNode.adjustAt(this.positionIndexCapture, minTime);
                this.endListNode.adjustAt(this.positionIndexCapture, minTime + this.lengthCapture);
            } else if (end > maxTime) {
                this.startListNode.adjustAt(this.positionIndexCapture, maxTime - this.lengthCapture);
                this.endListNode.adjustAt(this.positionIndexCapture, maxTime);
            } else {
                this.startListNode.adjustAt(this.positionIndexCapture, start);
                this.endListNode.adjustAt(this.positionIndexCapture, end);
            }
        }

        @Override
        public void release() {
            // Drag changes went through adjustAt; here they are committed for the captured shot
            // before the snapshot is cleared.
            this.startListNode.commitAdjustmentAt(this.positionIndexCapture);
            this.endListNode.commitAdjustmentAt(this.positionIndexCapture);
            this.positionIndexCapture = Integer.MIN_VALUE;
            this.alphaCapture = Double.NaN;
            this.lengthCapture = Double.NaN;
            this.dragEnable = false;
        }

    }
    
    @Override
    public void releaseResources() {
        super.releaseResources();
        this.polygonNode.close();
        this.strokeNode.close();
        this.fillColorNode.close();
        this.opacityNode.close();
    }

}
