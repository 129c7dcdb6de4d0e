package fr.pelnenia.civavisu.core.graph.mcolor;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.ui.graphic.IGraphDef;

import java.awt.Graphics2D;

/**
 * Type des donnees representant un dessin (item) associe a un {@link IGraphDef}.
 */
public interface IColorItem  extends IGraphicData {	
	
	/**
	 * Dessine l'element.
	 * @param g_ro un contexte graphique (en lecture seule)
	 * @param ctx_ro le contexte de coordonnees (en lecture seule)
	 * @param color une description de couleur pour l'element
	 */	
	public void draw(Graphics2D g_ro, CoordContext ctx_ro, IGraphDef color);
	
}
