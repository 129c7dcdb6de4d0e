package fr.pelnenia.impact.gui.tools;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * JPanel dont le dessin de la bordure et celui du contenu sont restreints
 * aux zones de découpe fournies par ImpactBorderPanelUtilities.
 * La bordure se dessine en surchargeant {@link #borderPaint(Graphics)}.
 */
public class ImpactPanelBorderConstrained extends JPanel
{
    /*
     * (non-Javadoc)
     * @see javax.swing.JComponent#paintBorder(java.awt.Graphics)
     */
    @Override
    protected final void paintBorder(Graphics g)
    {
        // Works on a copy so that the clip set below does not leak into the caller's Graphics. The
        // copy is disposed after painting.
        final Graphics newGraphics = g.create();
        // Border painting is limited to the border area given by ImpactBorderPanelUtilities.
        newGraphics.setClip(ImpactBorderPanelUtilities.getBorderClipArea(this));
        borderPaint(newGraphics);
        newGraphics.dispose();
    }
    
    
	/**
     * Methode à surcharger.
     */    
    protected void borderPaint(Graphics g)
    {        
        
    }
    
    
    /*
     * (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    protected void paintComponent(Graphics g)
    {
        // Unlike paintBorder, this sets the clip on the passed Graphics itself, so the clip stays
        // in effect for later painting with the same Graphics.
        g.setClip(ImpactBorderPanelUtilities.getComponentClipArea(this));
        super.paintComponent(g);
    }        
}
