package fr.pelnenia.civavisu.core.graph.mcolor;

import fr.pelnenia.civavisu.core.graph.CoordContext;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Polygone = un item de dessin ({@link IColorItem}).
 * <p>
 * Cette implementation utilise l'hypothese que 
 * <ul>
 * <li>le pointage (souris) s'effectue dans le systeme de coordonnees {@link CoordContext#USER_COORD}.
 * <li>la transformation de coordonnees {@link CoordContext#USER_COORD}
 * ->{@link CoordContext#DRAW_COORD} est donne par {@link CoordContext#getUser2DrawTransform()}
 * </ul>
 * </p>
 * 
 */
public class PolyItem extends AColorItem {

	/**
	 * Constructeur.
	 * @param p un polygone
	 */
	public PolyItem(GeneralPath p) {
		userPath = p;
	}
	
	@Override
	protected void draw(Graphics2D g_ro, CoordContext ctx_ro) {
		AffineTransform curTr = ctx_ro.getUser2DrawTransform();
		// The projected path is cached and only rebuilt when the user-to-draw transform differs
		// from the one last used.
		if ((trPath == null)||(!curTr.equals(contTr))) {
			trPath =null;
			// With a null userPath, trPath stays null and nothing is drawn.
			if (userPath!=null) {
				// Transforming a clone keeps userPath in user coordinates for later rebuilds.
				trPath = (GeneralPath)userPath.clone();
				trPath.transform(curTr);
				// Copied, not referenced, so later changes to the context's transform object are
				// detected by equals.
				contTr.setTransform(curTr);
			}
		}
		if (trPath!=null) {
			g_ro.draw(trPath);
		}
	}
	private GeneralPath userPath;
	private AffineTransform contTr = new AffineTransform();
	private GeneralPath trPath = null;
}
