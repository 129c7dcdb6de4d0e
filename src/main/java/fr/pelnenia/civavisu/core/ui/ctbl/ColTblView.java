/*
 * Paints a ramp colour map through GrColorMap and adds two cursor graphics bound to the ramp's max
 * and min nodes. User coordinates follow the colour map's domain. They are set once in the
 * constructor and again after each transaction on the colour-map node, through DynNodeListener.
 * Cursors come from an IHGraphCursorFactory, and GRAPH_CURSOR_FACTORY is used when none is given.
 */
package fr.pelnenia.civavisu.core.ui.ctbl;

import fr.pelnenia.civavisu.core.graph.ctbl.GrColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.graph.curseur.AStandardCursor;
import fr.pelnenia.civavisu.core.graph.curseur.HGraphCursor;
import fr.pelnenia.civavisu.core.ui.CvView;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * Colormap view. This JPanel also displays the selected color bounds.
 * Depend on {@link IRampColorMapNode}
 *
 */
public class ColTblView extends CvView {
	
	private static final long serialVersionUID = -5353116298671508674L;
	
	private static final int WIDTH = 40;
	
	private final AStandardCursor hGraphCursorMin, hGraphCursorMax;
    private final DynNodeListener lst = new DynNodeListener();
    private final IRampColorMapNode _colTblDefNode;
    
    
    /**
     * Default factory: creates one HGraphCursor per value node.
     */
    public static final IHGraphCursorFactory GRAPH_CURSOR_FACTORY = new IHGraphCursorFactory() {
        @Override
        public AStandardCursor create(IDoubleNode valueNode) {
            return new HGraphCursor(valueNode);
            
        }
    };  
    
    
    public ColTblView(IRampColorMapNode colTblNode, IHGraphCursorFactory graphCursorFactory) {
        super(colTblNode);
        
        // A null factory falls back to the default, so callers may pass null.
        if (null == graphCursorFactory) {
            graphCursorFactory = GRAPH_CURSOR_FACTORY;
        }
        
        _colTblDefNode = colTblNode;
        lst.listenTo(_colTblDefNode);

        setPreferredSize(new Dimension(WIDTH,100));
        // If reading the node throws here, the bounds stay unset until the listener's next
        // transaction.
        try {
            resetColorTableBounds();
        } catch (UnavailableInstanceException | InterruptedException e) {
        }
        addGraphic(new GrColorMap(colTblNode));
        hGraphCursorMax = graphCursorFactory.create(colTblNode.getRampNode().getMaxNode());
        addServiceGraphic(hGraphCursorMax);
        hGraphCursorMin = graphCursorFactory.create(colTblNode.getRampNode().getMinNode());
        addServiceGraphic(hGraphCursorMin);
    }
    
    /**
     * Shows or hides the value labels of both cursors together.
     */
    public void setLabelVisible(boolean isLabelVisible) {
        hGraphCursorMin.setLabelVisible(isLabelVisible);
        hGraphCursorMax.setLabelVisible(isLabelVisible);
    }
    
    /**
     * Return a buffered Image representing the entire colTblView
     * @return buffered image
     */
    public final BufferedImage getBufferedImage(){
		//Get panel dimensions
		final BufferedImage image = new BufferedImage(getWidth(), getHeight(),BufferedImage.TYPE_INT_RGB);
		
		// Double buffering is turned off so paint draws straight into the image's graphics, and
		// the previous setting is then restored. A width or height of 0, as before layout, makes
		// the BufferedImage constructor throw IllegalArgumentException.
		final boolean oldStatus = this.isDoubleBuffered();
		this.setDoubleBuffered(false);
		this.paint(image.createGraphics());
		this.setDoubleBuffered(oldStatus);
		return image;
    }	
    
    private void resetColorTableBounds() throws UnavailableInstanceException, InterruptedException {
        final IRampColorMap instance = _colTblDefNode.getValue();
        if (instance != null) {
            final Interval domain = instance.getDomain();
			// The x range is fixed at 0..1. The third argument is always the domain max; the
			// fourth is the domain min, or 0 for SYMETRIC ramps. For example, a domain of [-20,
			// 50] gives (50, 0) when SYMETRIC and (50, -20) otherwise. A null colour map leaves
			// the coordinates unchanged.
			if (instance.getRampShape() == IRampColorMap.RampShape.SYMETRIC) {
                setUserCoord(0d,1d,domain.getMax(),0d);
            }
            else {
                setUserCoord(0d,1d,domain.getMax(),domain.getMin());
            }
        }
    }

    public interface IHGraphCursorFactory {
    	AStandardCursor create(IDoubleNode valueNode);
    } 
    
    private class DynNodeListener extends ADataNodeListener{
        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
        	resetColorTableBounds();
        }
    }
}
