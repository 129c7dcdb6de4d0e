/*
 * Draws a list of segments as one object, building one SegmentGrObj per list index that reads its
 * segment through an element node over the list. Three constructors chain down to the full one,
 * filling in a default stroke and then a default highlight. The base class gets the list's size
 * node and the visibility node. The colors, stroke, highlight and visibility nodes are shared by
 * all sub-objects, so every segment is styled alike.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureMultiGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.xtools.geom.g2d.Segment2d;

import java.awt.Color;
import java.awt.Stroke;

/**
 * @brief Draw a list of segments with given parameters.
 */
public class MultiSegmentGrObj extends ACaptureMultiGrObj {

    // Properties
    private static final IRONode<Stroke> DEFAULT_STROKE_NODE =
        NodeFactory.getInstance().createExternalNode(StrokeFactory.createStroke(1.0f));
    /**
     * The highlight defaults to the factory's constant false node, shared by every instance.
     */
    private static final IRONode<Boolean> DEFAULT_HIGHLIGHT_NODE = NodeFactory.getInstance().getFalseConstNode();
    private final IListRONode<Segment2d> segmentListNode;
    private final IRONode<Color> colorNode;
    private final IRONode<Color> colorBisNode;
    private final IRONode<Stroke> strokeNode;
    private final IRONode<Boolean> highlightNode;
    private final IRONode<Boolean> visibleNode;

    // Constructor
    public MultiSegmentGrObj(IListRONode<Segment2d> segmentListNode,
                             IRONode<Color> colorNode,
                             IRONode<Color> colorBisNode,
                             IRONode<Boolean> visibleNode) {
        // Without a stroke, the static default stroke built from 1.0f is used, and the chain
        // continues to the five-argument form.
        this(segmentListNode, colorNode, colorBisNode, DEFAULT_STROKE_NODE, visibleNode);
    }

    public MultiSegmentGrObj(IListRONode<Segment2d> segmentListNode,
                             IRONode<Color> colorNode,
                             IRONode<Color> colorBisNode,
                             IRONode<Stroke> strokeNode,
                             IRONode<Boolean> visibleNode) {
        // Without a highlight node, the constant false node is used.
        this(segmentListNode, colorNode, colorBisNode, strokeNode, DEFAULT_HIGHLIGHT_NODE, visibleNode);
    }

    public MultiSegmentGrObj(IListRONode<Segment2d> segmentListNode,
                             IRONode<Color> colorNode,
                             IRONode<Color> colorBisNode,
                             IRONode<Stroke> strokeNode,
                             IRONode<Boolean> highlightNode,
                             IRONode<Boolean> visibleNode) {
        super(segmentListNode.getSizeNode(), visibleNode, true);
        this.segmentListNode = segmentListNode;
        this.colorNode = colorNode;
        this.colorBisNode = colorBisNode;
        this.strokeNode = strokeNode;
        this.highlightNode = highlightNode;
        this.visibleNode = visibleNode;
        // Runs last, once every field that createSubGr reads is set.
        postInit();
    }

    // Interface
    @Override
    protected IGekkoGrObj createSubGr(int index) {
        // A constant index node ties sub-object i to entry i of the list; colorNode and
        // colorBisNode are passed on unchanged.
        IRONode<Segment2d> segmentNode = new ListElementRONode<>(Segment2d.class, segmentListNode, NodeFactory.getInstance().createExternalNode(index));
        return new SegmentGrObj(segmentNode, colorNode, colorBisNode, strokeNode, highlightNode, visibleNode);
    }


}
