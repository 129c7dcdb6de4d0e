/*
 * Draws a list of 2D segments as lines in one color and reports how close a screen point lies to
 * them, so the object can be hit-tested and selected by clicking. The constructor reads every node
 * from the provider, installs a SelectionClickHandler over the selected and selectable nodes, and
 * registers the segment list and color as dependencies besides the visibility node given to the
 * superclass. draw and getDistanceTo both map each segment from user space to drawing space
 * through the CoordContext.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.specimen;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.SelectionClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;
import fr.pelnenia.xtools.geom.g2d.GeomUtils;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.List;

public class SpecimenSectionGrObj extends ACaptureGrObj {
    private final IListRONode<Segment2d> segmentListNode;
    private final IRONode<Color> colorNode;

    public SpecimenSectionGrObj(ISpecimenSectionGrObjNodeProvider sectionNodeProvider, IRONode<Boolean> visibleNode) {
        super(visibleNode);

        segmentListNode = sectionNodeProvider.getSegmentListNode();
        colorNode = sectionNodeProvider.getColorNode();
        IRONode<Boolean> selectableNode = sectionNodeProvider.getSelectableNode();
        INode<Boolean> selectedNode = sectionNodeProvider.getSelectedNode();

        setClickHandler(new SelectionClickHandler(selectedNode, selectableNode));
        addDependency(segmentListNode);
        addDependency(colorNode);
    }

    @Override
    public void draw(Graphics2D g_ro, CoordContext ctx) {
        // Drawing goes to a copy of the graphics context so the color set below does not change
        // the caller's Graphics2D; the copy is released by dispose at the end.
        Graphics2D gr = (Graphics2D) g_ro.create();

        Color color = colorNode.getValue();
        gr.setColor(color);

        List<Segment2d> segmentList = segmentListNode.getValue();
        // An empty segment list draws nothing but still sets the color on the copy.
        for (Segment2d segment : segmentList) {
            Segment2d drawSegment = segment.getTransformed(ctx.getUser2DrawTransform());

            double x1 = drawSegment.getOrigine().getX();
            double y1 = drawSegment.getOrigine().getY();
            double x2 = drawSegment.getExtremite().getX();
            double y2 = drawSegment.getExtremite().getY();

            // The int casts truncate toward zero, so a transformed end at x = 12.9 is drawn at
            // pixel 12 and one at -0.5 at pixel 0.
            gr.drawLine((int) x1, (int) y1, (int) x2, (int) y2);
        }

        gr.dispose();
    }

    @Override
    public double getDistanceTo(CoordContext ctx, Point p) {
        double minDistance = Double.POSITIVE_INFINITY;

        List<Segment2d> segmentList = segmentListNode.getValue();
        for (Segment2d segment : segmentList) {
            Segment2d trSegment = segment.getTransformed(ctx.getUser2DrawTransform());
            // The device point is moved into drawing space with the device-to-draw transform so
            // that it is measured against segments in the same space.
            Point2d trPosition = new Point2d(p.getX(), p.getY()).getTransformed(ctx.getDev2DrawTransform());
            double distance = GeomUtils.getDistance(trSegment, trPosition);

            if (distance < minDistance)
                minDistance = distance;
        }

        // With an empty segment list the loop never runs and positive infinity is returned, so the
        // point counts as infinitely far away.
        return minDistance;
    }
}
