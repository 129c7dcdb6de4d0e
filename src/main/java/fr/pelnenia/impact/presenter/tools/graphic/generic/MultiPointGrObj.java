/*
 * Draws one point marker per entry of a list of points, all in one shared color. Each entry is
 * shown or hidden by the boolean at the same index in a parallel list. The base class gets the
 * point list's size node. createSubGr builds one PointGrObj per index, reading its point and its
 * visibility through element nodes over the two lists.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureMultiGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Color;

public class MultiPointGrObj extends ACaptureMultiGrObj {

    // Properties
    private final IListRONode<Point2d> pointListNode;
    private final IListRONode<Boolean> visibleListNode;
    private final IRONode<Color> colorNode;

    // Constructor
    public MultiPointGrObj(IListRONode<Point2d> pointListNode,
                           IListRONode<Boolean> visibleListNode,
                           IRONode<Color> colorNode) {
        super(pointListNode.getSizeNode(), true);
        this.pointListNode = pointListNode;
        this.visibleListNode = visibleListNode;
        this.colorNode = colorNode;
        // Runs last, once every field that createSubGr reads is set.
        postInit();
    }

    // Interface
    @Override
    protected IGekkoGrObj createSubGr(int index) {
        // One constant index node drives both element nodes, so the marker for index 2 reads entry
        // 2 of the point list and entry 2 of the visibility list.
        IRONode<Integer> indexNode = NodeFactory.getInstance().createExternalNode(index);
        IRONode<Point2d> pointNode = new ListElementRONode<>(Point2d.class, pointListNode, indexNode);
        IRONode<Boolean> visibleNode = new ListElementRONode<>(Boolean.class, visibleListNode, indexNode);
        return new PointGrObj(pointNode, colorNode, visibleNode) {
            @Override
            public void releaseResources() {
                super.releaseResources();
                // These two element nodes are made for this sub-object alone, so it closes them
                // when its own resources are released, after the base release.
                pointNode.close();
                visibleNode.close();
            }
        };
    }


}
