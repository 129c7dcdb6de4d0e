/*
 * A hidden point object whose hit test accepts every mouse position, so it can capture input
 * anywhere while still measuring distance to its point through the parent class.
 */
package fr.pelnenia.impact.presenter.tools.graphic.hidden;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Point;

/**
 * An extension of HiddenPointGrObj that reports the mouse as being over it wherever it is.
 */
public class HiddenGlobalPointGrObj extends HiddenPointGrObj {

    /**
     * Creates its own external point node and an enable node fixed at true.
     */
    public HiddenGlobalPointGrObj() {
        this(NodeFactory.getInstance().createExternalNode(Point2d.class),
             NodeFactory.getInstance().createExternalNode(true));
    }

    public HiddenGlobalPointGrObj(IRONode<Point2d> pointNode) {
        this(pointNode, NodeFactory.getInstance().createExternalNode(true));
    }

    public HiddenGlobalPointGrObj(IRONode<Point2d> pointNode, IRONode<Boolean> enableNode) {
        super(pointNode, enableNode);
    }

    @Override
    public boolean isOver(CoordContext ctx, Point pt) {
        return true;
    }
}
