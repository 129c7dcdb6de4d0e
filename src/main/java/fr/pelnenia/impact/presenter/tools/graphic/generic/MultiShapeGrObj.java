/*
 * Draws a list of java.awt shapes as one object by building one ShapeGrObj per list index, each
 * reading its shape through an element node over the list. The base class is given the list's size
 * node and the visibility node. Every sub-object shares the same color, fill color, stroke,
 * drawing mode and visibility nodes.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureMultiGrObj;

import java.awt.Color;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * @brief Draw a list of shapes with given parameters.
 */
public class MultiShapeGrObj extends ACaptureMultiGrObj {

    // Properties
    private static final IRONode<Stroke> DEFAULT_STROKE_NODE =
        NodeFactory.getInstance().createExternalNode(StrokeFactory.createStroke(1.0f));
    private final IListRONode<Shape> shapeListNode;
    private final IRONode<Color> colorNode;
    private final IRONode<Color> fillColorNode;
    private final IRONode<Stroke> strokeNode;
    private final IRONode<ACaptureGrObj.DrawingMode> drawingModeNode;
    private final IRONode<Boolean> visibleNode;

    // Constructor
    public MultiShapeGrObj(IListRONode<Shape> shapeListNode,
                           IRONode<Color> colorNode,
                           IRONode<ACaptureGrObj.DrawingMode> drawingModeNode,
                           IRONode<Boolean> visibleNode) {
        // The short form fills with the outline color and uses the static default stroke, built
        // once from 1.0f and shared by all instances.
        this(shapeListNode, colorNode, colorNode, DEFAULT_STROKE_NODE, drawingModeNode, visibleNode);
    }

    public MultiShapeGrObj(IListRONode<Shape> shapeListNode,
                           IRONode<Color> colorNode,
                           IRONode<Color> fillColorNode,
                           IRONode<Stroke> strokeNode,
                           IRONode<ACaptureGrObj.DrawingMode> drawingModeNode,
                           IRONode<Boolean> visibleNode) {
        super(shapeListNode.getSizeNode(), visibleNode, true);
        this.shapeListNode = shapeListNode;
        this.colorNode = colorNode;
        this.fillColorNode = fillColorNode;
        this.strokeNode = strokeNode;
        this.drawingModeNode = drawingModeNode;
        this.visibleNode = visibleNode;
        // Runs last, once every field that createSubGr reads is set.
        postInit();
    }

    // Interface
    @Override
    protected ACaptureGrObj createSubGr(int index) {
        // The index is fixed when the sub-object is built, so sub-object i always reads entry i of
        // the list.
        IRONode<Shape> shapeNode = new ListElementRONode<>(Shape.class, shapeListNode, NodeFactory.getInstance().createExternalNode(index));
        return new ShapeGrObj(shapeNode, colorNode, fillColorNode, strokeNode, drawingModeNode, visibleNode);
    }


}
