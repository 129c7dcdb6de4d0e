/*
 * Draws a polyline by joining each consecutive pair of points in a list with a straight line. It
 * uses one color and a stroke width taken from an integer node. The point list, color and
 * thickness nodes are registered as dependencies in the constructor, and draw reads them on each
 * call.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Color;
import java.awt.Graphics2D;

public class PolyLineGrObj extends ACaptureGrObj {

    // Properties

    private final IRONode<Integer> thicknessNode;
    private final ListPropertyNode<Point2d> listPointNode;
    private final IRONode<Color> colorNode;

    // Constructor
    public PolyLineGrObj(ListPropertyNode<Point2d> listPointNode,
                         IRONode<Color> colorNode,
                         IRONode<Integer> thicknessNode,
                         IRONode<Boolean> visibleNode) {
        super(visibleNode);

        this.listPointNode = listPointNode;
        this.colorNode = colorNode;
        this.thicknessNode = thicknessNode;
        this.addDependency(listPointNode);
        this.addDependency(colorNode);
        this.addDependency(thicknessNode);
    }

    // Interface
    @Override
    public void draw(Graphics2D graphics, CoordContext ctx) {
        if(!isVisible()) return;
        // Works on a copy of the graphics so the color and stroke set below do not carry over to
        // the caller; the copy is disposed at the end.
        Graphics2D gr = (Graphics2D) graphics.create();

        // draw segments
        for(int i = 1; i < listPointNode.size(); i++) {
            Point2d point = listPointNode.get(i);
            Point2d prevPoint = listPointNode.get(i - 1);

            Point2d trPoint = point.getTransformed(ctx.getUser2DrawTransform());
            double x = trPoint.getX();
            double y = trPoint.getY();

            Point2d trPrevPoint = prevPoint.getTransformed(ctx.getUser2DrawTransform());
            double prevX = trPrevPoint.getX();
            double prevY = trPrevPoint.getY();

            Color color = colorNode.getValue();
            gr.setColor(color);
            // The stroke is rebuilt from the current thickness value for each segment.
            gr.setStroke(StrokeFactory.createStroke(thicknessNode.getValue()));
            // Coordinates are cut to int by truncation, so 3.7 becomes 3.
            gr.drawLine((int) prevX,
                            (int) prevY,
                            (int) x,
                            (int) y);
        }
        gr.dispose();
    }
}
