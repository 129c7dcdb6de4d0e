package fr.pelnenia.civavisu.core.graph.mcolor;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.ui.graphic.IGraphDef;

import java.awt.Graphics2D;

/**
 * Base abstraite aux item a afficher associe un {@link IGraphDef}.
 */
public abstract class AColorItem implements IColorItem {

	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx_ro, IGraphDef color) {
		if (color != null) {
			// The copy keeps the configuration applied by color off the caller's context; dispose
			// in finally releases it even if drawing throws.
			Graphics2D g = (Graphics2D)g_ro.create();
			try {
				color.configure(g);
				draw(g,ctx_ro);
			}
			finally {
				g.dispose();
			}
		}
		else {
			// With no color definition, the item is drawn with the caller's context unchanged.
			draw(g_ro,ctx_ro);
		}
	}
	
	/**
	 * Dessine l'item.
	 * @param g_ro un contexte graphique (en lecture seule)
	 * @param ctx_ro le contexte de coordonnees (en lecture seule)
	 */
	protected abstract void draw(Graphics2D g_ro, CoordContext ctx_ro);



}
