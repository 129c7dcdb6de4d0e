/*
 * Draws a list of polygons as one object by building one PolygonGrObj per list index, each reading
 * its polygon through an element node over the list. The base class is given the list's size node
 * and the visibility node. The color, fill color, stroke, drawing mode and visibility nodes are
 * handed unchanged to every sub-object, so changing one of them restyles all polygons at once.
 */
package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureMultiGrObj;
import fr.pelnenia.xtools.geom.g2d.Polygon;

import java.awt.Color;
import java.awt.Stroke;

/**
 * @brief Draw a list of polygons with given parameters.
 */
public class MultiPolygonGrObj extends ACaptureMultiGrObj {

    // Properties
    private static final IRONode<Stroke> DEFAULT_STROKE_NODE =
            NodeFactory.getInstance().createExternalNode(StrokeFactory.createStroke(1.0f));
    private final IListRONode<Polygon> polygonListNode;
    private final IRONode<Color> colorNode;
    private final IRONode<Color> fillColorNode;
    private final IRONode<Stroke> strokeNode;
    private final IRONode<ACaptureGrObj.DrawingMode> drawingModeNode;
    private final IRONode<Boolean> visibleNode;

    // Constructor
    public MultiPolygonGrObj(IListRONode<Polygon> polygonListNode,
                             IRONode<Color> colorNode,
                             IRONode<ACaptureGrObj.DrawingMode> drawingModeNode,
                             IRONode<Boolean> visibleNode) {
        // The short form uses colorNode for both outline and fill, plus the static default stroke
        // node, which is built once from 1.0f and shared by every instance.
        this(polygonListNode, colorNode, colorNode, DEFAULT_STROKE_NODE, drawingModeNode, visibleNode);
    }

    public MultiPolygonGrObj(IListRONode<Polygon> polygonListNode,
                             IRONode<Color> colorNode,
                             IRONode<Color> fillColorNode,
                             IRONode<Stroke> strokeNode,
                             IRONode<ACaptureGrObj.DrawingMode> drawingModeNode,
                             IRONode<Boolean> visibleNode) {
        super(polygonListNode.getSizeNode(), visibleNode, true);
        this.polygonListNode = polygonListNode;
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
        // The index node is a constant external node, so sub-object 3 keeps reading entry 3 of the
        // list whatever values the list holds.
        IRONode<Polygon> polygonNode = new ListElementRONode<>(Polygon.class, polygonListNode, NodeFactory.getInstance().createExternalNode(index));
        return new PolygonGrObj(polygonNode, colorNode, fillColorNode, strokeNode, drawingModeNode, visibleNode);
    }


}
