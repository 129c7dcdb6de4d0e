/*
 * Vertical colour bar: the base class fills a 1×255 indexed image with colours sampled evenly over
 * the y range, and this class scales it to the plot height and a third of the left margin, placed
 * just left of the current origin.
 */
package fr.pelnenia.visudck.core.graph.scale.ctbl;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

/**
 * Une barre de couleur verticale graduée.
 *
 */
public final class VScaleColTblGrObj extends AScaleColTblGrObj {
	/**
	 * Constructeur de la barre de couleur verticale.
	 * @param colorMapNode la table de couleur
	 */
	public VScaleColTblGrObj(IROValueNode<IRampColorMap> colorMapNode) {
		super(colorMapNode);
	}

	@Override
	protected AffineTransform internalGetAffineTransform(CoordContext ctx_ro) {
		AffineTransform transform = new AffineTransform();
		// Translation is concatenated before scaling, so points are scaled first and then shifted:
		// the unit column spans x from -.33·lmargin to 0, e.g. lmargin 60 gives -19.8 to 0.
		transform.translate(-.33*ctx_ro.getLmargin(), 0);
		// No flip is applied, so row 0, holding the minimum value, lands at the smallest device y.
		transform.scale(.33*ctx_ro.getLmargin(), ctx_ro.getDrawHeight() / 255.0);
		return transform;
	}

	@Override
	protected double internalGetAMin(CoordContext ctx_ro) {
		return ctx_ro.getYmin();
	}

	@Override
	protected double internalGetAMax(CoordContext ctx_ro) {
		return ctx_ro.getYmax();
	}

	@Override
	protected BufferedImage internalBufferedImage(int imageType, IndexColorModel cm) {
		return new BufferedImage(1, 255, imageType, cm);
	}

}
