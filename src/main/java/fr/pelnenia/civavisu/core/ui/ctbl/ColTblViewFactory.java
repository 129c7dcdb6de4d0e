/*
 * Builds a ColTblView with fixed margins, a 25-pixel preferred width and the shared background
 * colour, and returns it hidden.
 */
package fr.pelnenia.civavisu.core.ui.ctbl;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.ctbl.RampColorMapProxyNode;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.ui.GraphicTools;

import java.awt.Color;
import java.awt.Dimension;

public final class ColTblViewFactory {
        
    private ColTblViewFactory() {
         
    }
    
    public static ColTblView build(RampColorMapProxyNode ctNode, IUnitNode unitNode
            , ColTblView.IHGraphCursorFactory graphCursorFactory) {
        
        final ColTblView rampColorPanel = new ColTblView(ctNode,graphCursorFactory);
        // Margins are 0 on the first side and 15 on the other three; the 25x100 preferred size
        // replaces the 40x100 set by the constructor.
        final CoordContext.MarginDimension md = new CoordContext.MarginDimension(0,15d,15d,15d);
        rampColorPanel.setMarginDims(md);
        rampColorPanel.setPreferredSize(new Dimension(25,100));
        rampColorPanel.setBackground(GraphicTools.getInstance().getColorBackGroundNode().getValue());
        rampColorPanel.setOpaque(true);
        // The view is returned hidden, so the caller must make it visible.
        rampColorPanel.setVisible(false);
        return rampColorPanel;
    }
}
