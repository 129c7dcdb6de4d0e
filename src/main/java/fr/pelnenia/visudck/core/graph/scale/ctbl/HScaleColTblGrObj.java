/*
 * Horizontal colour bar: the base class fills a 255×1 indexed image with colours sampled evenly
 * over the x range, and this class stretches that image across the plot width and a third of the
 * bottom margin, just below the plot area.
 */
package fr.pelnenia.visudck.core.graph.scale.ctbl;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

/**
 * Une barre de couleur horizontale graduée.
 *
 */
public final class HScaleColTblGrObj extends AScaleColTblGrObj {
	/**
	 * Constructeur de la barre de couleur horizontale.
	 * @param colorMapNode la table de couleur
	 */
	public HScaleColTblGrObj(IROValueNode<IRampColorMap> colorMapNode) {
		super(colorMapNode);
	}

	@Override
	protected AffineTransform internalGetAffineTransform(CoordContext ctx_ro) {
		// Each of the 255 columns becomes drawWidth/255 pixels wide, e.g. 510 px gives 2 px per
		// column; the single row becomes .33 times the bottom margin tall, offset one pixel inside
		// the left margin.
		return new AffineTransform(ctx_ro.getDrawWidth() / 255.0, 0, 0, .33*ctx_ro.getBmargin(), ctx_ro.getLmargin() + 1, ctx_ro.getTmargin() + ctx_ro.getDevDrawHeight() + 1);	
	}

	@Override
	protected double internalGetAMin(CoordContext ctx_ro) {
		return ctx_ro.getXmin();
	}

	@Override
	protected double internalGetAMax(CoordContext ctx_ro) {
		return ctx_ro.getXmax();
	}

	@Override
	protected BufferedImage internalBufferedImage(int imageType, IndexColorModel cm) {
		// 255 wide by one high, matching the 255.0 divisor in the transform.
		return new BufferedImage(255, 1, imageType, cm);
	}
	
}
