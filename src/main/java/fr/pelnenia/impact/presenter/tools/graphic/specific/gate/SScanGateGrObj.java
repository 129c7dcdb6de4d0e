/*
 * Builds an interactive gate in a 2D view whose x axis is a distance and whose y axis is a depth.
 * The gate area is drawn as shapes computed from ray paths or a patchwork, together with four
 * hidden corner points and four dotted edge lines, all derived from start/end distance and depth
 * nodes. The constructor takes every input node from the provider and wraps the four start/end
 * nodes in AdjustableNode. It then builds computed nodes for stroke, fill, corners, edges and edge
 * visibility. Grab handlers move one edge, one corner or the whole gate by calling adjust during a
 * drag and commitAdjustment on release. releaseResources closes the computed nodes created in the
 * constructor.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AdjustableNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ITransactional;
import fr.pelnenia.impact.core.node.NodeBinding;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.OpacityColorNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.AxisGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.MultiShapeGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.SelectionClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.impact.presenter.tools.graphic.hidden.HiddenPointGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISScanGateGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.Patch;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.List;

/**
 * {@link CaptureContainerGrObj} correspond à un Select ScanGate
 *
 */
public class SScanGateGrObj extends CaptureContainerGrObj {

    /**
     * Shape list and stroke feed the MultiShapeGrObj outline; like the other node fields, they are
     * kept so releaseResources can close them.
     */
    private IListRONode<Shape> shapeListNode;
    private IRONode<Stroke> strokeNode;
    /**
     * Depends only on selectedNode and is combined with the gate color into fillColorNode.
     */
    private final IRONode<Double> opacityNode;
    private final OpacityColorNode fillColorNode;

    /**
     * Each is true only when the gate is visible, selected and the matching dimension is editable,
     * so dotted edges show only while they can be dragged.
     */
    private final IRONode<Boolean> axisLeftVisibleNode;
    private final IRONode<Boolean> axisRightVisibleNode;
    private final IRONode<Boolean> axisUpVisibleNode;
    private final IRONode<Boolean> axisDownVisibleNode;

    /**
     * Corner positions as (distance, depth): left uses start distance, right uses end distance, up
     * uses start depth and down uses end depth.
     */
    private IRONode<Point2d> pointLeftUpNode;
    private IRONode<Point2d> pointRightUpNode;
    private IRONode<Point2d> pointLeftDownNode;
    private IRONode<Point2d> pointRightDownNode;

    /**
     * Left/right are vertical lines at a distance; up/down are horizontal lines at a depth.
     */
    private final IRONode<Droite2d> axisLeftNode;
    private final IRONode<Droite2d> axisRightNode;
    private final IRONode<Droite2d> axisUpNode;
    private final IRONode<Droite2d> axisDownNode;

    public SScanGateGrObj(final ISScanGateGrObjNodeProvider gateNodeProvider, final ICoordSystemNode coordSystemNode,
            final IRONode<Boolean> visibleNode) {

        IListRONode<RayPath3D> raypathListNode = gateNodeProvider.getShotRaypathListNode();
        IListRONode<Double> startListNode = gateNodeProvider.getShotStartTimeListNode();
        IListRONode<Double> endListNode = gateNodeProvider.getShotEndTimeListNode();
        IRONode<Patchwork> patchworkNode = gateNodeProvider.getPatchworkNode();
        IRONode<Integer> skipCountNode = gateNodeProvider.getSkipCountNode();
        final INode<Boolean> selectedNode = gateNodeProvider.getSelectedNode();
        final IRONode<Boolean> selectableNode = gateNodeProvider.getSelectableNode();
        final IRONode<Color> colorNode = gateNodeProvider.getColorNode();

        final IRONode<Boolean> distanceEditableNode = gateNodeProvider.getDistanceEditableNode();
        // The AdjustableNode wrappers are shared by every handler below, so corner, edge and
        // whole-gate drags all write pending values to the same four nodes and commit them on
        // release.
        IAdjustableNode<Double> startDistanceNode = new AdjustableNode<>(gateNodeProvider.getStartDistanceNode());
        IAdjustableNode<Double> endDistanceNode = new AdjustableNode<>(gateNodeProvider.getEndDistanceNode());

        final IRONode<Boolean> depthEditableNode = gateNodeProvider.getDepthEditableNode();
        IAdjustableNode<Double> startDepthNode = new AdjustableNode<>(gateNodeProvider.getStartDepthNode());
        IAdjustableNode<Double> endDepthNode = new AdjustableNode<>(gateNodeProvider.getEndDepthNode());

        final IRONode<Double> minDistanceNode = gateNodeProvider.getMinDistanceNode();
        final IRONode<Double> maxDistanceNode = gateNodeProvider.getMaxDistanceNode();
        final IRONode<Double> minDepthNode = gateNodeProvider.getMinDepthNode();
        final IRONode<Double> maxDepthNode = gateNodeProvider.getMaxDepthNode();

        // Recomputed whenever the patchwork, skip count, ray paths or start/end time lists change.
        shapeListNode = new ShapeListNode(patchworkNode, skipCountNode, raypathListNode, startListNode, endListNode);

        // Stroke en fonction de l'état de sélection
        strokeNode = new AComputeNode<Stroke>(Stroke.class, selectedNode) {
            @Override
            protected Stroke computePropertyValue() {
                if (selectedNode.getValue()) {
                    return StrokeFactory.createStroke(3);
                } else {
                    return StrokeFactory.createStroke(1);
                }
            }
        };

        // Opacité du fill : 0.2 si le gate est sélectionné, nulle sinon
        opacityNode = new AComputeNode<Double>(Double.class, selectedNode) {
            @Override
            protected Double computePropertyValue() {
                return selectedNode.getValue() ? 0.2 : 0d;
            }
        };
        fillColorNode = new OpacityColorNode(colorNode, opacityNode);

        // For example, with start distance 10, end distance 30, start depth 5 and end depth 8, the
        // corners are (10,5), (30,5), (10,8) and (30,8).
        pointLeftUpNode = new PointNode(startDistanceNode, startDepthNode);
        pointRightUpNode = new PointNode(endDistanceNode, startDepthNode);
        pointLeftDownNode = new PointNode(startDistanceNode, endDepthNode);
        pointRightDownNode = new PointNode(endDistanceNode, endDepthNode);

        // The start/end distances give the left and right vertical edges; the start/end depths
        // give the upper and lower horizontal edges.
        axisLeftNode = new AxisDistanceNode(startDistanceNode);
        axisRightNode = new AxisDistanceNode(endDistanceNode);
        axisUpNode = new AxisDepthNode(startDepthNode);
        axisDownNode = new AxisDepthNode(endDepthNode);

        // Left and right edges depend on distance editability, upper and lower edges on depth
        // editability.
        axisLeftVisibleNode = new AxisVisibilityNode(visibleNode, selectedNode, distanceEditableNode);
        axisRightVisibleNode = new AxisVisibilityNode(visibleNode, selectedNode, distanceEditableNode);
        axisUpVisibleNode = new AxisVisibilityNode(visibleNode, selectedNode, depthEditableNode);
        axisDownVisibleNode = new AxisVisibilityNode(visibleNode, selectedNode, depthEditableNode);

        // One dotted stroke node, width 1, is shared by all four edges.
        IRONode<Stroke> axisStrokeNode = NodeFactory.getInstance()
                .createExternalNode(StrokeFactory.createDottedStroke(1));

        HiddenPointGrObj pointLeftUpGrObj = new HiddenPointGrObj(pointLeftUpNode);
        // Upper-left corner: start distance is bounded by minDistance and the current end
        // distance, and start depth by minDepth and end depth, so this corner cannot be dragged
        // past the opposite edges.
        pointLeftUpGrObj
                .setGrabHandler(new DistanceAndDepthGrabHandler(selectedNode, startDistanceNode, minDistanceNode,
                        endDistanceNode, distanceEditableNode, startDepthNode, minDepthNode, endDepthNode, depthEditableNode));
        addSubGrObj(pointLeftUpGrObj, NodeFactory.getInstance().createExternalNode(0, false));

        HiddenPointGrObj pointRightUpGrObj = new HiddenPointGrObj(pointRightUpNode);
        // Upper-right corner: end distance is bounded by start distance and maxDistance; depth
        // bounds match the upper-left corner.
        pointRightUpGrObj
                .setGrabHandler(new DistanceAndDepthGrabHandler(selectedNode, endDistanceNode, startDistanceNode,
                        maxDistanceNode, distanceEditableNode, startDepthNode, minDepthNode, endDepthNode, depthEditableNode));
        addSubGrObj(pointRightUpGrObj, NodeFactory.getInstance().createExternalNode(0, false));

        HiddenPointGrObj pointLeftDownGrObj = new HiddenPointGrObj(pointLeftDownNode);
        // Lower-left corner: end depth is bounded by start depth and maxDepth; distance bounds
        // match the upper-left corner.
        pointLeftDownGrObj
                .setGrabHandler(new DistanceAndDepthGrabHandler(selectedNode, startDistanceNode, minDistanceNode,
                        endDistanceNode, distanceEditableNode, endDepthNode, startDepthNode, maxDepthNode, depthEditableNode));
        addSubGrObj(pointLeftDownGrObj, NodeFactory.getInstance().createExternalNode(0, false));

        HiddenPointGrObj pointRightDownGrObj = new HiddenPointGrObj(pointRightDownNode);
        // Lower-right corner: end distance between start distance and maxDistance, end depth
        // between start depth and maxDepth.
        pointRightDownGrObj
                .setGrabHandler(new DistanceAndDepthGrabHandler(selectedNode, endDistanceNode, startDistanceNode,
                        maxDistanceNode, distanceEditableNode, endDepthNode, startDepthNode, maxDepthNode, depthEditableNode));
        addSubGrObj(pointRightDownGrObj, NodeFactory.getInstance().createExternalNode(0, false));

        AxisGrObj axisLeftGrObj = new AxisGrObj(axisLeftNode, colorNode, axisStrokeNode, axisLeftVisibleNode);
        // The left edge moves only start distance, using the same bounds as the left corners.
        axisLeftGrObj
                .setGrabHandler(new DistanceGrabHandler(selectedNode, startDistanceNode, minDistanceNode, endDistanceNode,
                        distanceEditableNode));
        addSubGrObj(axisLeftGrObj, NodeFactory.getInstance().createExternalNode(1, false));

        AxisGrObj axisRightGrObj = new AxisGrObj(axisRightNode, colorNode, axisStrokeNode, axisRightVisibleNode);
        axisRightGrObj
                .setGrabHandler(new DistanceGrabHandler(selectedNode, endDistanceNode, startDistanceNode, maxDistanceNode,
                        distanceEditableNode));
        addSubGrObj(axisRightGrObj, NodeFactory.getInstance().createExternalNode(1, false));

        AxisGrObj axisUpGrObj = new AxisGrObj(axisUpNode, colorNode, axisStrokeNode, axisUpVisibleNode);
        // The upper edge moves only start depth, bounded by minDepth and the current end depth.
        axisUpGrObj
                .setGrabHandler(new DepthGrabHandler(selectedNode, startDepthNode, minDepthNode, endDepthNode,
                        depthEditableNode));
        addSubGrObj(axisUpGrObj, NodeFactory.getInstance().createExternalNode(1, false));

        AxisGrObj axisDownGrObj = new AxisGrObj(axisDownNode, colorNode, axisStrokeNode, axisDownVisibleNode);
        axisDownGrObj
                .setGrabHandler(new DepthGrabHandler(selectedNode, endDepthNode, startDepthNode, maxDepthNode,
                        depthEditableNode));
        addSubGrObj(axisDownGrObj, NodeFactory.getInstance().createExternalNode(1, false));

        // The gate color draws the outline and fillColorNode the fill, in EDGED mode. Clicks go to
        // SelectionClickHandler with the selected and selectable nodes. Dragging the area shifts
        // both dimensions together.
        MultiShapeGrObj shapeGrObj = new MultiShapeGrObj(shapeListNode, colorNode, fillColorNode,
                strokeNode, NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.EDGED), visibleNode);
        shapeGrObj.setClickHandler(new SelectionClickHandler(selectedNode, selectableNode));
        shapeGrObj.setGrabHandler(new PolygonGrabHandler(selectedNode, startDistanceNode, endDistanceNode,
                minDistanceNode, maxDistanceNode, distanceEditableNode, startDepthNode, endDepthNode,
                minDepthNode, maxDepthNode, depthEditableNode));
        addSubGrObj(shapeGrObj, NodeFactory.getInstance().createExternalNode(2, false));
    }

    /**
     * Computes the list of shapes that make up the gate area. It uses the patchwork when there is
     * one and otherwise uses the per-shot ray paths with their start and end times.
     */
    private static class ShapeListNode extends AComputeListNode<Shape> {

        private final IRONode<Patchwork> patchworkNode;
        private final IRONode<Integer> skipCountNode;
        private final IListRONode<RayPath3D> raypathListNode;
        private final IListRONode<Double> startListNode;
        private final IListRONode<Double> endListNode;

        public ShapeListNode(final IRONode<Patchwork> patchworkNode, final IRONode<Integer> skipCountNode,
                final IListRONode<RayPath3D> raypathListNode,
                final IListRONode<Double> startListNode,
                final IListRONode<Double> endListNode) {
            this.patchworkNode = patchworkNode;
            this.skipCountNode = skipCountNode;
            this.raypathListNode = raypathListNode;
            this.startListNode = startListNode;
            this.endListNode = endListNode;

            addDependency(patchworkNode);
            addDependency(skipCountNode);
            addDependency(raypathListNode);
            addDependency(startListNode);
            addDependency(endListNode);
        }

        @Override
        protected ObservableListCore<Shape> computePropertyValue() {
            final Patchwork patchwork = patchworkNode.getValue();
            // skipCountNode must hold a value, since it is unboxed to int here.
            final int skipCount = skipCountNode.getValue();
            final List<RayPath3D> raypathList = raypathListNode.getValue();
            final List<Double> startList = startListNode.getValue();
            final List<Double> endList = endListNode.getValue();

            final ObservableListCore<Shape> shapeList = new ObservableListCore<>();

            // With a patchwork, the start/end lists and skip count first adapt the patches, and
            // the area is then computed in the fixed coordinate system given below; the ray path
            // list is not read in this branch.
            if (patchwork != null) {
                List<Patch> patchList = UVGateAlgo.adaptPatchWork(patchwork, startList, endList, skipCount);
                UVGateAlgo.computeBScanGateArea(patchList, new CoordSystemImm(0,0,0, 1,0,0, 0,0,1, 0,-1,0), shapeList);
            } else {
                // Without a patchwork, the three lists must be non-null and of equal size. If the
                // sizes differ, the area is not computed and the result is an empty list.
                if (startList.size() == raypathList.size() && endList.size() == raypathList.size()) {
                    UVGateAlgo.computeBScanGateArea(raypathList, startList, endList, shapeList);
                }
            }

            // A new list is built on each recomputation, so every change to an input replaces the
            // whole shape list.
            return shapeList;
        }
    }

    /**
     * Combines two scalar nodes into a point and is recomputed whenever either one changes.
     */
    public static class PointNode extends AComputeNode<Point2d> {

        private final IRONode<Double> xNode;
        private final IRONode<Double> yNode;

        public PointNode(final IRONode<Double> xNode, final IRONode<Double> yNode) {
            super(Point2d.class, xNode, yNode);
            this.xNode = xNode;
            this.yNode = yNode;
        }

        @Override
        protected Point2d computePropertyValue() {
            final Double x = xNode.getValue();
            final Double y = yNode.getValue();
            // If either coordinate is missing, the result is null rather than a point, which
            // avoids unboxing a null Double.
            if (x == null || y == null) {
                return null;
            } else {
                return new Point2d(xNode.getValue(), yNode.getValue());
            }
        }
    }

    /**
     * Returns the vertical line through (distance, 0) with direction (0, 1); for example, distance
     * 12 gives the line x = 12, or null while the distance is unset.
     */
    public static class AxisDistanceNode extends AComputeNode<Droite2d> {

        private final IRONode<Double> distanceNode;

        public AxisDistanceNode(final IRONode<Double> distanceNode) {
            super(Droite2d.class, distanceNode);
            this.distanceNode = distanceNode;
        }

        @Override
        protected Droite2d computePropertyValue() {
            final Double distance = distanceNode.getValue();

            if (distance == null) {
                return null;
            }

            return new Droite2d(new Vector2d(0, 1), new Point2d(distance, 0));
        }
    }

    /**
     * Returns the horizontal line through (0, depth) with direction (1, 0); for example, depth 4
     * gives y = 4, or null while the depth is unset.
     */
    public static class AxisDepthNode extends AComputeNode<Droite2d> {

        private final IRONode<Double> depthNode;

        public AxisDepthNode(final IRONode<Double> depthNode) {
            super(Droite2d.class, depthNode);
            this.depthNode = depthNode;
        }

        @Override
        protected Droite2d computePropertyValue() {
            final Double depth = depthNode.getValue();

            if (depth == null) {
                return null;
            }

            return new Droite2d(new Vector2d(1, 0), new Point2d(0, depth));
        }
    }

    @Override
    public void releaseResources() {
        // The parent releases the sub-objects first; then each computed node built in the
        // constructor is closed so it stops depending on the provider's nodes.
        super.releaseResources();
        shapeListNode.close();
        strokeNode.close();
        fillColorNode.close();
        opacityNode.close();
        axisLeftVisibleNode.close();
        axisRightVisibleNode.close();
        axisUpVisibleNode.close();
        axisDownVisibleNode.close();
        pointLeftUpNode.close();
        pointRightUpNode.close();
        pointLeftDownNode.close();
        pointRightDownNode.close();
        axisLeftNode.close();
        axisRightNode.close();
        axisUpNode.close();
        axisDownNode.close();
    }

    /**
     * Visibility of one dotted edge, true only when all three inputs are true.
     */
    private static class AxisVisibilityNode extends AComputeNode<Boolean> {

        private final IRONode<Boolean> visibleNode;
        private final IRONode<Boolean> selectedNode;
        private final IRONode<Boolean> editableNode;

        public AxisVisibilityNode(final IRONode<Boolean> visibleNode, final IRONode<Boolean> selectedNode,
            final IRONode<Boolean> editableNode) {
            super(Boolean.class, visibleNode, selectedNode, editableNode);
            this.visibleNode = visibleNode;
            this.selectedNode = selectedNode;
            this.editableNode = editableNode;
        }

        @Override
        protected Boolean computePropertyValue() {
            // The three values are unboxed, so each node must hold a value; evaluation stops at
            // the first false.
            return visibleNode.getValue() && selectedNode.getValue() && editableNode.getValue();
        }
    }

    /**
     * Moves the whole gate while keeping its size, in distance, depth or both, depending on which
     * dimensions are editable when the grab starts.
     */
    private static class PolygonGrabHandler implements IGrObjGrabHandler {

        private final IRONode<Boolean> selectedNode;
        private final IAdjustableNode<Double> startDistanceNode;
        private final IAdjustableNode<Double> endDistanceNode;
        private final IRONode<Double> minDistanceNode;
        private final IRONode<Double> maxDistanceNode;
        private final IRONode<Boolean> distanceEditableNode;
        private final IAdjustableNode<Double> startDepthNode;
        private final IAdjustableNode<Double> endDepthNode;
        private final IRONode<Double> minDepthNode;
        private final IRONode<Double> maxDepthNode;
        private final IRONode<Boolean> depthEditableNode;

        /**
         * While a drag is in progress, each length holds end minus start and each alpha holds the
         * grab point's fraction along that span. NaN marks a dimension that was not grabbed, so
         * drag and release skip it.
         */
        private double lengthDistance = Double.NaN;
        private double alphaDistance = Double.NaN;
        private double lengthDepth = Double.NaN;
        private double alphaDepth = Double.NaN;

        public PolygonGrabHandler(IRONode<Boolean> selectedNode, IAdjustableNode<Double> startDistanceNode,
                IAdjustableNode<Double> endDistanceNode, IRONode<Double> minDistanceNode, IRONode<Double> maxDistanceNode,
                IRONode<Boolean> distanceEditableNode, IAdjustableNode<Double> startDepthNode,
                IAdjustableNode<Double> endDepthNode, IRONode<Double> minDepthNode, IRONode<Double> maxDepthNode,
                IRONode<Boolean> depthEditableNode) {
            this.selectedNode = selectedNode;
            this.startDistanceNode = startDistanceNode;
            this.endDistanceNode = endDistanceNode;
            this.minDistanceNode = minDistanceNode;
            this.maxDistanceNode = maxDistanceNode;
            this.distanceEditableNode = distanceEditableNode;
            this.startDepthNode = startDepthNode;
            this.endDepthNode = endDepthNode;
            this.minDepthNode = minDepthNode;
            this.maxDepthNode = maxDepthNode;
            this.depthEditableNode = depthEditableNode;
        }

        @Override
        public boolean isGrabEnabled(fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil.ICaptureModifiers modifiers) {
            // Enabled for a selected gate when at least one dimension is editable, unlike the
            // corner handler, which needs both.
            return selectedNode.getValue() && (distanceEditableNode.getValue() || depthEditableNode.getValue());
        }

        @Override
        public void grab(Point2d pos, AffineTransform transform) {
            if (distanceEditableNode.getValue()) {
                double startDistance = startDistanceNode.getValue();
                double endDistance = endDistanceNode.getValue();

                lengthDistance = endDistance - startDistance;
                // For example, with start 10, end 30 and grab x 15, the length is 20 and alpha is
                // 0.25. A zero-length span gives alpha 0 to avoid dividing by zero.
                alphaDistance = lengthDistance == 0 ? 0 : (pos.getX() - startDistance) / lengthDistance;
            }
            if (depthEditableNode.getValue()) {
                double startDepth= startDepthNode.getValue();
                double endDepth = endDepthNode.getValue();

                lengthDepth = endDepth - startDepth;
                alphaDepth = lengthDepth == 0 ? 0 : (pos.getY() - startDepth) / lengthDepth;
            }
        }

        @Override
        public void drag(Point2d pos) {
            if (!Double.isNaN(alphaDistance)) {
                // Keeps the grab point at the same fraction of the span. Continuing the example, x
                // 25 gives start 25 - 0.25 * 20 = 20 and end 40.
                double startDistance = pos.getX() - alphaDistance * lengthDistance;
                double endDistance = startDistance + lengthDistance;

                double minDistance = minDistanceNode.getValue();
                double maxDistance = maxDistanceNode.getValue();

                // The gate is shifted, not resized, to stay inside the bounds. With max 35, the
                // end of 40 is pulled back to 35 and the start to 15. The lower bound is checked
                // first, so if the span is wider than max - min, only the start bound is enforced.
                if (startDistance < minDistance) {
                    startDistance = minDistance;
                    endDistance = minDistance + lengthDistance;
                } else if (endDistance > maxDistance) {
                    startDistance = maxDistance - lengthDistance;
                    endDistance = maxDistance;
                }

                startDistanceNode.adjust(startDistance);
                endDistanceNode.adjust(endDistance);
            }
            if (!Double.isNaN(alphaDepth)) {
                double startDepth = pos.getY() - alphaDepth * lengthDepth;
                double endDepth = startDepth + lengthDepth;

                double minDepth = minDepthNode.getValue();
                double maxDepth = maxDepthNode.getValue();

                if (startDepth < minDepth) {
                    startDepth = minDepth;
                    endDepth = minDepth + lengthDepth;
                } else if (endDepth > maxDepth) {
                    startDepth = maxDepth - lengthDepth;
                    endDepth = maxDepth;
                }

                startDepthNode.adjust(startDepth);
                endDepthNode.adjust(endDepth);
            }
        }

        @Override
        public void release() {
            // Commits only the dimensions that were grabbed. Their commits run inside one
            // NodeBinding transaction over exactly those nodes.
            if (!Double.isNaN(alphaDistance) && !Double.isNaN(alphaDepth)) {
                NodeBinding.runTransaction(() -> {
                    startDistanceNode.commitAdjustment();
                    endDistanceNode.commitAdjustment();
                    startDepthNode.commitAdjustment();
                    endDepthNode.commitAdjustment();
                }, new ITransactional[]{startDistanceNode, endDistanceNode, startDepthNode, endDepthNode});
            } else if (!Double.isNaN(alphaDistance)) {
                NodeBinding.runTransaction(() -> {
                    startDistanceNode.commitAdjustment();
                    endDistanceNode.commitAdjustment();
                }, new ITransactional[]{startDistanceNode, endDistanceNode});
            } else if (!Double.isNaN(alphaDepth)) {
                NodeBinding.runTransaction(() -> {
                    startDepthNode.commitAdjustment();
                    endDepthNode.commitAdjustment();
                }, new ITransactional[]{startDepthNode, endDepthNode});
            }

            // Resetting to NaN means a later drag without a new grab changes nothing.
            alphaDistance = Double.NaN;
            lengthDistance = Double.NaN;
            alphaDepth = Double.NaN;
            lengthDepth = Double.NaN;
        }
    }

    /**
     * Drags one vertical edge along x. It is enabled only for a selected gate whose distance is
     * editable.
     */
    private static class DistanceGrabHandler implements IGrObjGrabHandler {

        private final INode<Boolean> selectedNode;
        private final IAdjustableNode<Double> distanceNode;
        private final IRONode<Double> minDistanceNode;
        private final IRONode<Double> maxDistanceNode;
        private final IRONode<Boolean> distanceEditableNode;

        public DistanceGrabHandler(final INode<Boolean> selectedNode, final IAdjustableNode<Double> distanceNode,
            final IRONode<Double> minDistanceNode, final IRONode<Double> maxDistanceNode,
            final IRONode<Boolean> distanceEditableNode) {
            this.selectedNode = selectedNode;
            this.distanceNode = distanceNode;
            this.minDistanceNode = minDistanceNode;
            this.maxDistanceNode = maxDistanceNode;
            this.distanceEditableNode = distanceEditableNode;
        }

        @Override
        public boolean isGrabEnabled(final CaptureModifiersUtil.ICaptureModifiers modifiers) {
            return selectedNode.getValue() && distanceEditableNode.getValue();
        }

        @Override
        public void grab(final Point2d pos, final AffineTransform affineTransform) {
            //nothing to do
        }

        @Override
        public void drag(final Point2d pos) {
            // The x position is clamped between the bounds given at construction. For the left
            // edge these are minDistance and the end distance, and for the right edge the start
            // distance and maxDistance, so the edges cannot cross.
            final double distance = MathUtil.clamp(pos.getX(),
                minDistanceNode.getValue(),
                maxDistanceNode.getValue());
            distanceNode.adjust(distance);
        }

        @Override
        public void release() {
            // The pending value from drag becomes the committed distance.
            distanceNode.commitAdjustment();
        }
    }

    /**
     * Drags one horizontal edge along y. It is enabled only for a selected gate whose depth is
     * editable.
     */
    private static class DepthGrabHandler implements IGrObjGrabHandler {

        private final IRONode<Boolean> selectedNode;
        private final IAdjustableNode<Double> depthNode;
        private final IRONode<Double> minDepthNode;
        private final IRONode<Double> maxDepthNode;
        private final IRONode<Boolean> depthEditableNode;

        public DepthGrabHandler(final IRONode<Boolean> selectedNode, final IAdjustableNode<Double> depthNode,
            final IRONode<Double> minDepthNode, final IRONode<Double> maxDepthNode,
            final IRONode<Boolean> depthEditableNode) {
            this.selectedNode = selectedNode;
            this.depthNode = depthNode;
            this.minDepthNode = minDepthNode;
            this.maxDepthNode = maxDepthNode;
            this.depthEditableNode = depthEditableNode;
        }

        @Override
        public boolean isGrabEnabled(final CaptureModifiersUtil.ICaptureModifiers modifiers) {
            return selectedNode.getValue() && depthEditableNode.getValue();
        }

        @Override
        public void grab(final Point2d pos, final AffineTransform affineTransform) {
            //nothing to do
        }

        @Override
        public void drag(final Point2d pos) {
            // The y position is clamped between the bounds given at construction. For the upper
            // edge these are minDepth and the end depth, and for the lower edge the start depth
            // and maxDepth.
            final double depth = MathUtil.clamp(pos.getY(),
                minDepthNode.getValue(),
                maxDepthNode.getValue());
            depthNode.adjust(depth);
        }

        @Override
        public void release() {
            depthNode.commitAdjustment();
        }
    }

    /**
     * Drags one corner, moving one distance node and one depth node to the pointer within their
     * bounds.
     */
    private static class DistanceAndDepthGrabHandler implements IGrObjGrabHandler {

        private final IRONode<Boolean> selectedNode;
        private final IAdjustableNode<Double> distanceNode;
        private final IRONode<Double> minDistanceNode;
        private final IRONode<Double> maxDistanceNode;
        private final IRONode<Boolean> distanceEditableNode;

        private final IAdjustableNode<Double> depthNode;
        private final IRONode<Double> minDepthNode;
        private final IRONode<Double> maxDepthNode;
        private final IRONode<Boolean> depthEditableNode;

        public DistanceAndDepthGrabHandler(final IRONode<Boolean> selectedNode, final IAdjustableNode<Double> distanceNode,
            final IRONode<Double> minDistanceNode, final IRONode<Double> maxDistanceNode,
            final IRONode<Boolean> distanceEditableNode, final IAdjustableNode<Double> depthNode,
            final IRONode<Double> minDepthNode, final IRONode<Double> maxDepthNode,
            final IRONode<Boolean> depthEditableNode) {
            this.selectedNode = selectedNode;
            this.distanceNode = distanceNode;
            this.minDistanceNode = minDistanceNode;
            this.maxDistanceNode = maxDistanceNode;
            this.distanceEditableNode = distanceEditableNode;
            this.depthNode = depthNode;
            this.minDepthNode = minDepthNode;
            this.maxDepthNode = maxDepthNode;
            this.depthEditableNode = depthEditableNode;
        }

        @Override
        public boolean isGrabEnabled(final CaptureModifiersUtil.ICaptureModifiers modifiers) {
            // Both dimensions must be editable, because every drag adjusts both nodes.
            return selectedNode.getValue() && distanceEditableNode.getValue() && depthEditableNode.getValue();
        }

        @Override
        public void grab(final Point2d pos, final AffineTransform affineTransform) {
            //nothing to do
        }

        @Override
        public void drag(final Point2d pos) {
            // Each axis is clamped independently, so a pointer beyond one bound still moves the
            // other coordinate. For example, with x bounds 10 to 30 and pointer (40, 6), distance
            // becomes 30 and depth 6 if 6 is within the depth bounds.
            final double distance = MathUtil.clamp(pos.getX(),
                minDistanceNode.getValue(),
                maxDistanceNode.getValue());
            distanceNode.adjust(distance);

            final double depth = MathUtil.clamp(pos.getY(),
                minDepthNode.getValue(),
                maxDepthNode.getValue());
            depthNode.adjust(depth);
        }

        @Override
        public void release() {
            // Both pending values are committed inside one transaction over the two nodes.
            NodeBinding.runTransaction(() -> {
                distanceNode.commitAdjustment();
                depthNode.commitAdjustment();
            }, new ITransactional[]{distanceNode, depthNode});
        }
    }
}
