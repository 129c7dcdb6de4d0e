/*
 * Groups the four nodes that describe the zoom rectangle: its visibility, its area, its color and
 * its drawing mode. `build` creates them with defaults: visible, a placeholder area, cyan and
 * edged. `CaptureZoomInService` calls `build` once into a static field, so every zoomable view
 * draws from these same nodes. The getters return the stored nodes themselves, so a value set
 * through one caller is seen by all the others.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Color;

public class CaptureZoomInServiceContext implements ICaptureZoomInServieContext
{

    // ///////////////////////////////////////////////////////////
    // Factory
    
    public static ICaptureZoomInServieContext build()
    {
        // Visibility starts true; whether the rectangle is actually drawn is further gated by the
        // adapter's active flag in `CaptureZoomInService`.
        final INode<Boolean> visibilityNode = NodeFactory.getInstance().createExternalNode(true);
        // Placeholder area at Double.MIN_VALUE, the smallest positive double, not the most
        // negative one, until the first grab replaces it.
        final RectangularArea rectangularArea = new RectangularArea(Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE);
        final INode<RectangularArea> rectangularAreaNode = NodeFactory.getInstance().createExternalNode(rectangularArea);
        // The defaults give a cyan rectangle drawn as an outline, since the mode is EDGED.
        final INode<Color> colorNode = NodeFactory.getInstance().createExternalNode(Color.CYAN);
        final INode<ACaptureGrObj.DrawingMode> drawingModeNode = NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.EDGED);
        
        return new CaptureZoomInServiceContext(visibilityNode, rectangularAreaNode, colorNode, drawingModeNode);
    }
    
    // ///////////////////////////////////////////
    // Variables

    private final INode<Boolean> visibilityNode;
    private final INode<RectangularArea> rectangularAreaNode;
    private final INode<Color> colorNode;
    private final INode<ACaptureGrObj.DrawingMode> drawingModeNode;
    
    @Override
    public INode<RectangularArea> getRectangularAreaNode()
    {
        return rectangularAreaNode;
    }
    
    @Override
    public INode<Boolean> getVisibilityNode()
    {
        return visibilityNode;
    }

    @Override
    public INode<Color> getColorNode()
    {
        return colorNode;
    }

    @Override
    public INode<ACaptureGrObj.DrawingMode> getDrawingModeNode()
    {
        return drawingModeNode;
    }

    /**
     * Constructeur de la classe
     * @param visibilityNode Noeud de gestions de l'affichaage du rectangle
     * @param rectangularAreaNode Noeud de gestion de la position du rectangle
     */
    public CaptureZoomInServiceContext(final INode<Boolean> visibilityNode,final INode<RectangularArea> rectangularAreaNode,final INode<Color> colorNode, final INode<ACaptureGrObj.DrawingMode> drawingModeNode)
    {
        // The nodes are stored by reference, so the constructor's callers and this context share
        // them.
        this.visibilityNode = visibilityNode;
        this.rectangularAreaNode = rectangularAreaNode;
        this.colorNode = colorNode;
        this.drawingModeNode = drawingModeNode;
    }

}
