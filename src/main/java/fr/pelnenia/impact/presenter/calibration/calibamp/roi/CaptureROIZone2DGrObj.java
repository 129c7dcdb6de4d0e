/*
 * Builds an editable overlay for a 2D zone: a rectangle body, four hidden corner points and four
 * dotted edge lines, all computed from adjustable wrappers around the zone's start and length
 * nodes. Dragging the body translates the zone, a corner moves the two edges meeting there, and an
 * edge line moves that single edge; every move is clamped inside the area read from externalNode
 * and keeps at least 0.01 between opposite edges. Each handler runs grab, drag, release: grab
 * snapshots the geometry, drag writes tentative values with adjust, and release commits, logs the
 * zone through Zone2DLogger and resets the snapshot to NaN. Grabbing works only while selectedNode
 * is true, and color and stroke width also follow selection.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.roi;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AdjustableNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.Zone2DNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.AxisGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.RectangleGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.impact.presenter.tools.graphic.hidden.HiddenPointGrObj;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Color;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * Container whose children all read the same four adjustable nodes, so body, corners and edges
 * redraw together while any one of them is dragged.
 */
public class CaptureROIZone2DGrObj extends CaptureContainerGrObj {

    ////////////////////////////
    // Attributes
    //

    private final IRONode<Boolean> selectedNode;
    /**
     * Constant EDGED mode for the rectangle, created here and therefore closed in
     * releaseResources.
     */
    private final IRONode<ACaptureGrObj.DrawingMode> drawingModeNode;
    /**
     * Selection-dependent color for the rectangle only; the edge lines are given colorNode
     * directly.
     */
    private final IRONode<Color> globalColorNode;

    // Minimal gap kept between opposite edges of the zone
    private static final double precision = 1d / 100d;


    ////////////////////////////
    // Constructor
    //

    public CaptureROIZone2DGrObj(Zone2DNode zoneNode,
                                 IRONode<String> idViewNode,
                                 IRONode<Color> colorNode,
                                 IRONode<Boolean> visibleNode,
                                 IRONode<Boolean> selectedNode,
                                 IRONode<RectangularArea> externalNode,
                                 String command) {
        super();
        this.selectedNode = selectedNode;

        // Never changes after construction; it exists as a node because RectangleGrObj takes its
        // drawing mode as one.
        this.drawingModeNode = NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.EDGED);
        // Recomputed when selectedNode or colorNode changes: the selected zone uses the plain
        // color, an unselected one the darker variant.
        this.globalColorNode = new AComputeNode<Color>(Color.class, selectedNode, colorNode) {
            @Override
            protected Color computePropertyValue() {
                return (selectedNode.getValue() ? colorNode.getValue() : colorNode.getValue().darker());
            }
        };

        // Selected rectangles get a 3-pixel stroke, unselected ones 1.
        IRONode<Stroke> recStrokeNode = new AComputeNode<Stroke>(Stroke.class, selectedNode) {
            @Override
            protected Stroke computePropertyValue() {
                int thickness = selectedNode.getValue() ? 3 : 1;
                return StrokeFactory.createStroke(thickness);
            }
        };

        // Each zone value is wrapped so drags can call adjust and release can call
        // commitAdjustment; all sub-objects read these wrappers rather than the zone nodes, which
        // is how they follow a drag in progress.
        IAdjustableNode<Double> startXNode = new AdjustableNode<>(zoneNode.getStartXNode());
        IAdjustableNode<Double> startYNode = new AdjustableNode<>(zoneNode.getStartYNode());
        IAdjustableNode<Double> lengthXNode = new AdjustableNode<>(zoneNode.getLengthXNode());
        IAdjustableNode<Double> lengthYNode = new AdjustableNode<>(zoneNode.getLengthYNode());

        // Rectangle spans (startX, startY) to (startX + lengthX, startY + lengthY).
        RectangularNode rectangularNode = new RectangularNode(startXNode, startYNode, lengthXNode, lengthYNode);
        RectangleGrObj rectangleGrObj = new RectangleGrObj(rectangularNode,
                globalColorNode,
                recStrokeNode,
                drawingModeNode,
                visibleNode);
        // Body handler translates the zone without resizing it, unless the zone lies outside the
        // area.
        rectangleGrObj.setGrabHandler(new Zone2DGrabHandler(idViewNode, startXNode, startYNode, lengthXNode, lengthYNode, selectedNode, externalNode, zoneNode, command));
        addSubGrObj(rectangleGrObj, NodeFactory.getInstance().createExternalNode(1));

        // isUp picks startY over startY + lengthY and isLeft picks startX over startX + lengthX;
        // the handler gets the same two flags so it moves the edges that meet at this corner.
        Point2dNode pointUpLeftNode = new Point2dNode(startXNode, startYNode, lengthXNode, lengthYNode, true, true);
        HiddenPointGrObj pointUpLeftGrObj = new HiddenPointGrObj(pointUpLeftNode, selectedNode);
        pointUpLeftGrObj.setGrabHandler(new Zone2DPointGrabHandler(idViewNode, startXNode, startYNode, lengthXNode, lengthYNode, selectedNode, true, true, externalNode, zoneNode, command));
        addSubGrObj(pointUpLeftGrObj, NodeFactory.getInstance().createExternalNode(0));

        Point2dNode pointUpRightNode = new Point2dNode(startXNode, startYNode, lengthXNode, lengthYNode, true, false);
        HiddenPointGrObj pointUpRightGrObj = new HiddenPointGrObj(pointUpRightNode, selectedNode);
        pointUpRightGrObj.setGrabHandler(new Zone2DPointGrabHandler(idViewNode, startXNode, startYNode, lengthXNode, lengthYNode, selectedNode, true, false, externalNode, zoneNode, command));
        addSubGrObj(pointUpRightGrObj, NodeFactory.getInstance().createExternalNode(0));

        Point2dNode pointDownLeftNode = new Point2dNode(startXNode, startYNode, lengthXNode, lengthYNode, false, true);
        HiddenPointGrObj pointDownLeftGrObj = new HiddenPointGrObj(pointDownLeftNode, selectedNode);
        pointDownLeftGrObj.setGrabHandler(new Zone2DPointGrabHandler(idViewNode, startXNode, startYNode, lengthXNode, lengthYNode, selectedNode, false, true, externalNode, zoneNode, command));
        addSubGrObj(pointDownLeftGrObj, NodeFactory.getInstance().createExternalNode(0));

        Point2dNode pointDownRightNode = new Point2dNode(startXNode, startYNode, lengthXNode, lengthYNode, false, false);
        HiddenPointGrObj pointDownRightGrObj = new HiddenPointGrObj(pointDownRightNode, selectedNode);
        pointDownRightGrObj.setGrabHandler(new Zone2DPointGrabHandler(idViewNode, startXNode, startYNode, lengthXNode, lengthYNode, selectedNode, false, false, externalNode, zoneNode, command));
        addSubGrObj(pointDownRightGrObj, NodeFactory.getInstance().createExternalNode(0));

        // Edges join corner pairs: up and down share a Y value along their length, left and right
        // share an X value.
        Droite2dNode droiteUpNode = new Droite2dNode(pointUpLeftNode, pointUpRightNode);
        Droite2dNode droiteDownNode = new Droite2dNode(pointDownLeftNode, pointDownRightNode);
        Droite2dNode droiteLeftNode = new Droite2dNode(pointUpLeftNode, pointDownLeftNode);
        Droite2dNode droiteRightNode = new Droite2dNode(pointUpRightNode, pointDownRightNode);

        // One dotted stroke node shared by all four edge lines.
        IRONode<Stroke> axisStrokeNode = NodeFactory.getInstance().createExternalNode(StrokeFactory.createDottedStroke(1f));
        AxisGrObj axisUpGrObj = new AxisGrObj(droiteUpNode, colorNode, axisStrokeNode, selectedNode);
        // Horizontal edges receive the Y pair and vertical edges the X pair; isFirstAxis is true
        // for the edge at the start coordinate (up, left) and false for the one at start + length
        // (down, right).
        axisUpGrObj.setGrabHandler(new Zone2DAxisGrabHandler(idViewNode, startYNode, lengthYNode, selectedNode, true, true, externalNode, zoneNode, command));

        AxisGrObj axisDownGrObj = new AxisGrObj(droiteDownNode, colorNode, axisStrokeNode, selectedNode);
        axisDownGrObj.setGrabHandler(new Zone2DAxisGrabHandler(idViewNode, startYNode, lengthYNode, selectedNode, true, false, externalNode, zoneNode, command));

        AxisGrObj axisLeftGrObj = new AxisGrObj(droiteLeftNode, colorNode, axisStrokeNode, selectedNode);
        axisLeftGrObj.setGrabHandler(new Zone2DAxisGrabHandler(idViewNode, startXNode, lengthXNode, selectedNode, false, true, externalNode, zoneNode, command));

        AxisGrObj axisRightGrObj = new AxisGrObj(droiteRightNode, colorNode, axisStrokeNode, selectedNode);
        axisRightGrObj.setGrabHandler(new Zone2DAxisGrabHandler(idViewNode, startXNode, lengthXNode, selectedNode, false, false, externalNode, zoneNode, command));

        addSubGrObj(axisUpGrObj, NodeFactory.getInstance().createExternalNode(0));
        addSubGrObj(axisDownGrObj, NodeFactory.getInstance().createExternalNode(0));
        addSubGrObj(axisLeftGrObj, NodeFactory.getInstance().createExternalNode(0));
        addSubGrObj(axisRightGrObj, NodeFactory.getInstance().createExternalNode(0));
    }

    /**
     * Recomputed when any of the four inputs changes. Example: start (10, 20) and length (30, 40)
     * give up-left (10, 20), up-right (40, 20), down-left (10, 60), down-right (40, 60).
     */
    private class Point2dNode extends AComputeNode<Point2d>
    {
        private final IRONode<Double> startXNode;
        private final IRONode<Double> startYNode;
        private final IRONode<Double> lengthXNode;
        private final IRONode<Double> lengthYNode;
        private final boolean isUp;
        private final boolean isLeft;

        public Point2dNode(IRONode<Double> startXNode, IRONode<Double> startYNode, IRONode<Double> lengthXNode, IRONode<Double> lengthYNode, boolean isUp, boolean isLeft)
        {
            super(Point2d.class, startXNode, startYNode, lengthXNode, lengthYNode);
            this.startXNode = startXNode;
            this.startYNode = startYNode;
            this.lengthXNode = lengthXNode;
            this.lengthYNode = lengthYNode;
            this.isUp = isUp;
            this.isLeft = isLeft;
        }

        @Override
        protected Point2d computePropertyValue()
        {
            double startX = startXNode.getValue();
            double endX = startXNode.getValue() + lengthXNode.getValue();
            double startY = startYNode.getValue();
            double endY = startYNode.getValue() + lengthYNode.getValue();

            return new Point2d(isLeft ? startX : endX, isUp ? startY : endY);
        }
    }

    /**
     * Line through two corner nodes, recomputed whenever either corner moves.
     */
    private class Droite2dNode extends AComputeNode<Droite2d>
    {
        private final Point2dNode startNode;
        private final Point2dNode endNode;

        public Droite2dNode(Point2dNode startNode, Point2dNode endNode) {
            super(Droite2d.class, startNode, endNode);
            this.startNode = startNode;
            this.endNode = endNode;
        }

        @Override
        protected Droite2d computePropertyValue() {
            return new Droite2d(startNode.getValue(), endNode.getValue());
        }
    }

    /**
     * Same bounds as the corners. Example: start (10, 20) and length (30, 40) give the area from
     * 10, 20 to 40, 60, in the constructor's argument order.
     */
    private class RectangularNode extends AComputeNode<RectangularArea>
    {
        private final IRONode<Double> startXNode;
        private final IRONode<Double> startYNode;
        private final IRONode<Double> lengthXNode;
        private final IRONode<Double> lengthYNode;

        public RectangularNode(IRONode<Double> startXNode, IRONode<Double> startYNode, IRONode<Double> lengthXNode, IRONode<Double> lengthYNode)
        {
            super(RectangularArea.class, startXNode, startYNode, lengthXNode, lengthYNode);
            this.startXNode = startXNode;
            this.startYNode = startYNode;
            this.lengthXNode = lengthXNode;
            this.lengthYNode = lengthYNode;
        }

        @Override
        protected RectangularArea computePropertyValue()
        {
            return new RectangularArea(startXNode.getValue(), startYNode.getValue(), startXNode.getValue() + lengthXNode.getValue(), startYNode.getValue() + lengthYNode.getValue());
        }
    }

    /**
     * Resizes the zone from one corner, holding the opposite corner at its grab-time position.
     */
    private static class Zone2DPointGrabHandler implements IGrObjGrabHandler
    {
        private final IRONode<String> idViewNode;
        private final IAdjustableNode<Double> startXNode;
        private final IAdjustableNode<Double> startYNode;
        private final IAdjustableNode<Double> lengthXNode;
        private final IAdjustableNode<Double> lengthYNode;
        private final IRONode<RectangularArea> externalNode;
        private final IRONode<Boolean> selectedNode;
        /**
         * Snapshot fields: set by grab, read by every drag, and reset to NaN by release.
         */
        double startX;
        double endX;
        double startY;
        double endY;
        private final boolean isUp;
        private final boolean isLeft;
        private final Zone2DNode zone2dNode;
        final String command;


        public Zone2DPointGrabHandler(IRONode<String> idViewNode, IAdjustableNode<Double> startXNode, IAdjustableNode<Double> startYNode, IAdjustableNode<Double> lengthXNode, IAdjustableNode<Double> lengthYNode, IRONode<Boolean> selectedNode, boolean isUp, boolean isLeft, IRONode<RectangularArea> externalNode, Zone2DNode zone2dNode, String command)
        {
            this.idViewNode = idViewNode;
            this.startXNode = startXNode;
            this.startYNode = startYNode;
            this.lengthXNode = lengthXNode;
            this.lengthYNode = lengthYNode;
            this.externalNode = externalNode;
            this.selectedNode = selectedNode;
            this.isUp = isUp;
            this.isLeft = isLeft;
            this.zone2dNode = zone2dNode;
            this.command = command;
        }

        @Override
        public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers)
        {
            return selectedNode.getValue();
        }

        /**
         * Pulls the snapshot toward the area so drag's clamp bounds stay ordered: start is at most
         * max − 0.01 and end at least min + 0.01. Example on X with area [0, 100], stored startX
         * 120 and lengthX 10: startX = min(120, 99.99) = 99.99, then endX = max(99.99 + 10, 0.01)
         * = 109.99.
         */
        public void grab(Point2d pos, AffineTransform transform)
        {
            RectangularArea area = externalNode.getValue();

            startX = Math.min(startXNode.getValue(), area.getXmax() - precision);
            startY = Math.min(startYNode.getValue(), area.getYmax() - precision);

            endX = Math.max(startX + lengthXNode.getValue(), area.getXmin() + precision);
            endY = Math.max(startY + lengthYNode.getValue(), area.getYmin() + precision);


        }

        /**
         * Each drag is computed from the grab snapshot, not from the previous drag, so only the
         * current pointer position matters.
         */
        public void drag(Point2d pos)
        {
            double newStartX, newStartY;
            double newLengthX, newLengthY;
            RectangularArea area = externalNode.getValue();
            // isUp chooses whether the pointer sets the start Y or the end Y, and isLeft does the
            // same for X.
            if (isUp) {
                if (isLeft) {
                    // Left start moves between the area's left edge and endX − 0.01. Example: endX
                    // 50, xmin 0, pointer x 60 gives 49.99, so lengthX becomes 0.01.
                    double newPositionX = MathUtil.clamp(pos.getX(), area.getXmin(), endX - precision);
                    double newPositionY = MathUtil.clamp(pos.getY(), area.getYmin(), endY - precision);

                    newStartX = newPositionX;
                    newStartY = newPositionY;

                    newLengthX = endX - newStartX;
                    newLengthY = endY - newStartY;
                }
                else {
                    // Right corners keep startX and let the end run from startX + 0.01 to the
                    // area's right edge; the length is then end minus start.
                    double newPositionX = MathUtil.clamp(pos.getX(), startX + precision, area.getXmax());
                    double newPositionY = MathUtil.clamp(pos.getY(), area.getYmin(), endY - precision);

                    newStartX = startX;
                    newStartY = newPositionY;

                    newLengthX = newPositionX - newStartX;
                    newLengthY = endY - newStartY;
                }
            } else {
                if (isLeft) {
                    double newPositionX = MathUtil.clamp(pos.getX(), area.getXmin(), endX - precision);
                    // Lower corners keep startY and move the end between startY + 0.01 and the
                    // area's bottom bound.
                    double newPositionY = MathUtil.clamp(pos.getY(), startY + precision, area.getYmax());

                    newStartX = newPositionX;
                    newStartY = startY;

                    newLengthX = endX - newStartX;
                    newLengthY = newPositionY - newStartY;
                } else {
                    double newPositionX = MathUtil.clamp(pos.getX(), startX + precision, area.getXmax());
                    double newPositionY = MathUtil.clamp(pos.getY(), startY + precision, area.getYmax());

                    newStartX = startX;
                    newStartY = startY;

                    newLengthX = newPositionX - newStartX;
                    newLengthY = newPositionY - newStartY;
                }
            }

            // All four nodes are written, including edges the pointer does not move, so those take
            // their snapshot values, which grab may already have clamped.
            startXNode.adjust(newStartX);
            startYNode.adjust(newStartY);
            lengthXNode.adjust(newLengthX);
            lengthYNode.adjust(newLengthY);
        }

        /**
         * Commits all four wrappers, then logs, reading zone2dNode's value after the commits.
         */
        public void release() {
            startXNode.commitAdjustment();
            startYNode.commitAdjustment();
            lengthXNode.commitAdjustment();
            lengthYNode.commitAdjustment();
            Zone2DLogger.INSTANCE.printLog(idViewNode.getValue(), zone2dNode.getValue(), command, false);
            // NaN marks the snapshot as empty until the next grab.
            this.startX = Double.NaN;
            this.startY = Double.NaN;
            this.endX = Double.NaN;
            this.endY = Double.NaN;
        }
    }

    /**
     * One-dimensional version of the corner handler: startNode and lengthNode are the Y pair for
     * horizontal edges and the X pair for vertical ones.
     */
    private static class Zone2DAxisGrabHandler implements IGrObjGrabHandler {
        final IRONode<String> idViewNode;
        private final IAdjustableNode<Double> startNode;
        private final IAdjustableNode<Double> lengthNode;
        private final IRONode<RectangularArea> externalNode;
        private final IRONode<Boolean> selectedNode;
        /**
         * lengthOri is recorded at grab, but drag uses only startOri and endOri.
         */
        private double startOri;
        private double lengthOri;
        private double endOri;
        private final boolean isAxisHorizontal;
        private final boolean isFirstAxis;
        final Zone2DNode zone2dNode;
        final String command;


        public Zone2DAxisGrabHandler(IRONode<String> idViewNode, IAdjustableNode<Double> startNode, IAdjustableNode<Double> lengthNode, IRONode<Boolean> selectedNode, boolean isAxisHorizontal, boolean isFirstAxis, IRONode<RectangularArea> externalNode, Zone2DNode zone2dNode, String command)
        {
            this.idViewNode = idViewNode;
            this.zone2dNode = zone2dNode;
            this.startNode = startNode;
            this.lengthNode = lengthNode;
            this.externalNode = externalNode;
            this.selectedNode = selectedNode;
            this.isAxisHorizontal = isAxisHorizontal;
            this.isFirstAxis = isFirstAxis;
            this.command = command;
        }

        @Override
        public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers)
        {
            return selectedNode.getValue();
        }

        /**
         * Same snapping as the corner handler, applied only to the Y bounds for a horizontal edge
         * or the X bounds for a vertical one.
         */
        public void grab(Point2d pos, AffineTransform transform)
        {
            RectangularArea area = externalNode.getValue();
            startOri = Math.min(startNode.getValue(), isAxisHorizontal ? (area.getYmax() - precision) : (area.getXmax() - precision));
            lengthOri = lengthNode.getValue();
            endOri = Math.max(startOri + lengthOri, isAxisHorizontal ? (area.getYmin() + precision) : (area.getXmin() + precision));
        }


        @Override
        public void drag(Point2d pos) {
            double newLeng, newStart, newEnd;
            RectangularArea area = externalNode.getValue();
            if (isAxisHorizontal) {
                if (isFirstAxis) {
                    double start = pos.getY();
                    newStart = MathUtil.clamp(start, area.getYmin(), endOri - precision);
                    newEnd = endOri;
                } else {
                    double end = pos.getY();
                    newStart = startOri;
                    newEnd = MathUtil.clamp(end, startOri + precision, area.getYmax());
                }
            } else {
                if (isFirstAxis) {
                    double start = pos.getX();
                    newStart = MathUtil.clamp(start, area.getXmin(), endOri - precision);
                    newEnd = endOri;
                } else {
                    double end = pos.getX();
                    newStart = startOri;
                    newEnd = MathUtil.clamp(end, startOri + precision, area.getXmax());
                }
            }
            // The length is rederived from the fixed end, so when the start moves, the opposite
            // edge stays where it was.
            newLeng = newEnd - newStart;
            startNode.adjust(newStart);
            lengthNode.adjust(newLeng);
        }

        /**
         * Commits both wrappers before logging, then empties the snapshot with NaN.
         */
        public void release()
        {
            startNode.commitAdjustment();
            lengthNode.commitAdjustment();
            Zone2DLogger.INSTANCE.printLog(idViewNode.getValue(), zone2dNode.getValue(), command, false);
            this.startOri = Double.NaN;
            this.lengthOri = Double.NaN;
            this.endOri = Double.NaN;
        }
    }

    /**
     * Moves the whole zone by the pointer offset since grab, keeping its size.
     */
    private static class Zone2DGrabHandler implements IGrObjGrabHandler
    {
        final IRONode<String> idViewNode;
        private final IAdjustableNode<Double> startXNode;
        private final IAdjustableNode<Double> startYNode;
        private final IAdjustableNode<Double> lengthXNode;
        private final IAdjustableNode<Double> lengthYNode;
        private final IRONode<RectangularArea> externalNode;
        private final IRONode<Boolean> selectedNode;
        /**
         * Pointer position at grab; each drag's offset is measured from here.
         */
        private Point2d posStart;
        double startX;
        double lengthX;
        double startY;
        double lengthY;
        final Zone2DNode zone2dNode;
        final String command;

        public Zone2DGrabHandler(IRONode<String> idViewNode, IAdjustableNode<Double> startXNode, IAdjustableNode<Double> startYNode, IAdjustableNode<Double> lengthXNode, IAdjustableNode<Double> lengthYNode, IRONode<Boolean> selectedNode, IRONode<RectangularArea> externalNode, Zone2DNode zone2dNode, String command)
        {
            this.idViewNode = idViewNode;
            this.startXNode = startXNode;
            this.startYNode = startYNode;
            this.lengthXNode = lengthXNode;
            this.lengthYNode = lengthYNode;
            this.externalNode = externalNode;
            this.selectedNode = selectedNode;
            this.zone2dNode = zone2dNode;
            this.command = command;
        }

        @Override
        public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers)
        {
            return selectedNode.getValue();
        }

        /**
         * Snapshots raw values without clamping; drag does the area checks.
         */
        public void grab(Point2d pos, AffineTransform transform)
        {
            this.posStart = pos;
            this.startX = startXNode.getValue();
            this.startY = startYNode.getValue();
            this.lengthX = lengthXNode.getValue();
            this.lengthY = lengthYNode.getValue();
        }
        public void drag(Point2d posCur)
        {
            double newStartX, newStartY;
            double newLengthX, newLengthY;

            RectangularArea area = externalNode.getValue();
            double minX = area.getXmin();
            double maxX = area.getXmax();
            double minY = area.getYmin();
            double maxY = area.getYmax();
            Interval intervalX = area.getXRange();
            Interval intervalY = area.getYRange();


            // Translation happens only when both edges on both axes are inside the area's ranges;
            // otherwise the pointer is ignored and the zone is pulled into the area.
            if (intervalX.isInside(startX) && intervalX.isInside(startX + lengthX) && intervalY.isInside(startY) && intervalY.isInside(startY + lengthY)) {
                double deltaX = posCur.getX() - posStart.getX();
                double deltaY = posCur.getY() - posStart.getY();
                // Start is clamped so start + length never passes the area maximum; Math.min and
                // Math.max keep the bounds ordered when length exceeds the width. Example: area
                // [0, 100], lengthX 30, startX 20, deltaX 70 gives 90, clamped to [0, 70], so 70.
                newStartX = MathUtil.clamp(startX + deltaX, Math.min(minX, maxX - lengthX), Math.max(minX, maxX - lengthX));
                newStartY = MathUtil.clamp(startY + deltaY, Math.min(minY, maxY - lengthY), Math.max(minY, maxY - lengthY));
                newLengthX = lengthX;
                newLengthY = lengthY;
            } else {
                // Fallback keeps the start and trims only the end. Example: area [0, 100], startX
                // 80, lengthX 40 gives start 80 and end clamp(120, 80, 100) = 100, so length 20;
                // startX −10 and lengthX 50 give start 0 and length 50.
                newStartX = MathUtil.clamp(startX, minX, maxX);
                newStartY = MathUtil.clamp(startY, minY, maxY);
                double newEndX = MathUtil.clamp(newStartX + lengthX, newStartX, maxX);
                double newEndY = MathUtil.clamp(newStartY + lengthY, newStartY, maxY);
                newLengthX = newEndX - newStartX;
                newLengthY = newEndY - newStartY;
            }

            // These are tentative values; they become final only through commitAdjustment in
            // release.
            startXNode.adjust(newStartX);
            startYNode.adjust(newStartY);
            lengthXNode.adjust(newLengthX);
            lengthYNode.adjust(newLengthY);
        }

        /**
         * Commits before logging, then clears posStart and the snapshot so nothing carries over to
         * the next grab.
         */
        public void release()
        {
            startXNode.commitAdjustment();
            startYNode.commitAdjustment();
            lengthXNode.commitAdjustment();
            lengthYNode.commitAdjustment();

            Zone2DLogger.INSTANCE.printLog(idViewNode.getValue(), zone2dNode.getValue(), command, false);
            this.posStart = null;
            this.startX = Double.NaN;
            this.startY = Double.NaN;
            this.lengthX = Double.NaN;
            this.lengthY = Double.NaN;
        }
    }

    /**
     * After the parent's cleanup, closes selectedNode and the two nodes this object created
     * itself.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        selectedNode.close();
        drawingModeNode.close();
        globalColorNode.close();
    }


}
