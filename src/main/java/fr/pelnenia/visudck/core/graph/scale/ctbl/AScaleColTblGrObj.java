package fr.pelnenia.visudck.core.graph.scale.ctbl;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;

/**
 * Classe abstraite qui définit la barre de couleur graduée.
 *
 */
public abstract class AScaleColTblGrObj extends GrObj {
	private final IROValueNode<IRampColorMap> colorMapNode;
	/**
	 * Watches both the coordinate context and the colour map so a change to either invalidates the
	 * cached bar image.
	 */
	private final DNListener lst = new DNListener();
	
	private BufferedImage cache = null;
	private double amin = 0;
	private double amax = 0;
	private boolean invalidImage = false;
	
	/**
	 * Constructeur.
	 * @param colorMapNode la table de couleur
	 */
	public AScaleColTblGrObj(IROValueNode<IRampColorMap> colorMapNode) {
		this.colorMapNode = colorMapNode;
		lst.listenTo(getCoordContextROValueNode());
		lst.listenTo(colorMapNode);
	}
	
	@Override
	public void releaseResources() {
		lst.stopListening(getCoordContextROValueNode());
		lst.stopListening(colorMapNode);
	}
	

	
	private void resetCaches() {
		invalidImage = true;
	}
	
	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx_ro) {
		double vmin = internalGetAMin(ctx_ro);
		double vmax = internalGetAMax(ctx_ro);
		
		// The image is rebuilt when invalidated, never built yet, or when the axis range differs
		// exactly from the one used for the last build.
		if((invalidImage) || (null == cache) || (amin != vmin) || (amax != vmax)) {
			IRampColorMap tcol = colorMapNode.getValue();
			this.amin = vmin;
			this.amax = vmax;
			if(tcol.getRampShape() != IRampColorMap.RampShape.ANTISYMETRIC) {
				cache = internalBufferedImage(BufferedImage.TYPE_BYTE_INDEXED, tcol.getIndexColorModel());
				
				byte imgbuff[] = ((DataBufferByte)cache.getRaster().getDataBuffer()).getData();
				for(int i = 0; i < imgbuff.length; i++) {
					// Spreads the range over the pixels so the first is amin and the last amax;
					// with 255 pixels, amin 0 and amax 254, pixel i gets value i.
					double value = i * (amax - amin) / (imgbuff.length - 1) + amin;
					imgbuff[i] = tcol.getColorIndex(value);							
				}
			} 
			else {
				// Antisymmetric ramps get no cached image, so nothing is drawn for them.
				cache = null;
			}
		}

		if(cache != null) {
			// Works on a copy so the transform and clip changes below do not leak into the
			// caller's Graphics2D.
			Graphics2D g2d = (Graphics2D)g_ro.create();
	        
	        try {
	            g2d.transform(internalGetAffineTransform(ctx_ro));
	            // The clip is removed because the bar sits in the margin, outside the plot area.
	            g2d.setClip(null);
	            g2d.drawImage(cache, null, null);
	        } 
	        finally {
	            g2d.dispose();
	        }
	        
		}
	}	
	
	/**
	 * Crée l'image tampon de la barre de couleur.
	 * @param imageType le type d'image
	 * @param cm le modèle de couleurs indexé
	 * @return l'image tampon
	 */
	protected abstract BufferedImage internalBufferedImage(int imageType, IndexColorModel cm);
	
	/**
	 * Renvoie la matrice de transformation qui projette les coordonnees de la barre de couleur en pixels.
	 * @param ctx_ro le contexte de coordonnées
	 * @return la matrice de transformation
	 */
	protected abstract AffineTransform internalGetAffineTransform(CoordContext ctx_ro);
	
	/**
	 * Renvoie la valeur minimale de l'axe.
	 * @param ctx_ro le contexte de coordonnées
	 * @return la valeur minimale de l'axe
	 */
	protected abstract double internalGetAMin(CoordContext ctx_ro);
	
	/**
	 * Renvoie la valeur maximale de l'axe.
	 * @param ctx_ro le contexte de coordonnées
	 * @return la valeur maximale de l'axe
	 */
	protected abstract double internalGetAMax(CoordContext ctx_ro);
	
	/**
	 * Notificateur de clients.
	 */
	private class DNListener extends ADataNodeListener {
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			// The cache is only flagged here; the rebuild happens lazily on the next draw.
			AScaleColTblGrObj.this.resetCaches();
			AScaleColTblGrObj.this.notifyUpdate();
		}		
	}
}
