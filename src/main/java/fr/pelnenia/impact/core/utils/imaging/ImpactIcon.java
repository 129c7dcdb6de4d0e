/*
 * Wraps an image as a Swing icon whose size comes from ImageProviderManager, painted shifted right
 * by a settable gap and centred vertically in the target component.
 */
package fr.pelnenia.impact.core.utils.imaging;

import fr.pelnenia.impact.core.imaging.ImageProviderManager;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;

public class ImpactIcon implements Icon {

	private final Image img;
	/**
	 * Defaults to 0, leaving the image at the given x.
	 */
	private int xGap;
	
	public ImpactIcon(Image img) {
		this.img = img;
	}

	public Image getImg() {
		return img;
	}

	/* (non-Javadoc)
     * @see javax.swing.Icon#getIconHeight()
     */
   @Override
   public int getIconHeight() {	   
	   return ImageProviderManager.getImageHeight( img );
   }

   /* (non-Javadoc)
    * @see javax.swing.Icon#getIconWidth()
    */
   @Override
   public int getIconWidth() {
	   return ImageProviderManager.getImageWidth( img );
   }

   public void setIconXGap( int xGap ) {
	  this.xGap = xGap;
   }
   
   /* (non-Javadoc)
    * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
    */
   @Override
   public void paintIcon(Component c, Graphics g, int x, int y) {
	   // The y argument is ignored: in a component 40 high with an icon 16 high, the image is
	   // drawn at y = 20 - 8 = 12.
	   g.drawImage( img, x + xGap , c.getHeight()/2-getIconHeight()/2, c );
   }
   
}
