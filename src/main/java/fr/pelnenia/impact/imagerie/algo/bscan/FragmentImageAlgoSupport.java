package fr.pelnenia.impact.imagerie.algo.bscan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.us.data.ImageFragmentOptim;
import fr.pelnenia.civavisu.us.data.SecteurAlgoImpact;
import fr.pelnenia.civavisu.us.data.SecteurFragmentsAlgo;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Algorithme procurant le tableau du fragment image.
 */
public class FragmentImageAlgoSupport {
	/* ---- Membres ---- */
	private short[] fragmentImage = null;
	private final Rectangle boundingBox = new Rectangle();

	/* ---- Methodes ---- */
	/**
	 * Construction de l'image des fragments du secteur courant.
	 */
	public void buildFragmentImage(CoordContext ctx, SecteurAlgoImpact.Accessor acc) {
			
			IDataAlgo algo = new SecteurFragmentsAlgo();
			try {
				// When there is no transform, both corners stay at the origin, so the fragment
				// image spans an empty user range.
				AffineTransform tr = ctx.getDraw2UserTransform();
				Point2D min = new Point2D.Double();
				Point2D max = new Point2D.Double();
				if (tr != null) {
					tr.transform(new Point2D.Double(0,0), min);
					tr.transform(new Point2D.Double(ctx.getDevDrawWidth(),ctx.getDevDrawHeight()), max);
				}
				
				// construction des données graphiques
				ImageFragmentOptim imageData = new ImageFragmentOptim(min.getX(), min.getY(), max.getX(), max.getY(), ctx.getDevDrawWidth(), ctx.getDevDrawHeight());
				// The interrupted exception is rethrown unchecked, so callers of
				// buildFragmentImage see a RuntimeException rather than a partial table.
				algo.buildData(imageData, acc, null);
				// récupération du tableau résultant dans le contexte
				fragmentImage = imageData.computeFragmentImageIntTab(boundingBox);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			

	}

	/**
	 * @return Le tableau du fragment image
	 */
	public short[] getFragmentImage() {
		return fragmentImage;
	}

	/**
	 * @return La boîte englobante
	 */
	public Rectangle getBoundingBox() {return boundingBox;}
	
}
