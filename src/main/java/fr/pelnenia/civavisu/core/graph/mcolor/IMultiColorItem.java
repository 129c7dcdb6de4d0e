package fr.pelnenia.civavisu.core.graph.mcolor;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.ui.graphic.IGraphDef;

import java.awt.Graphics2D;
import java.util.Map;

/**
 * Type des donnees representant un ensemble d'items {@link IColorItem}
 * tracable par une {@link IGraphic}.
 */
public interface IMultiColorItem extends IGraphicData {	

	/**
	 * Trace l'ensemble d'item.
	 * @param g_ro un contexte graphique (en lecture seule)
	 * @param ctx_ro le contexte de coordonnees (en lecture seule)
	 * @param colors le dictionnaire assocant chaque clef (key) 
	 * aux definitions de couleurs
	 */	
	public void draw(Graphics2D g_ro, CoordContext ctx_ro, Map<Object,IGraphDef> colors);

}
