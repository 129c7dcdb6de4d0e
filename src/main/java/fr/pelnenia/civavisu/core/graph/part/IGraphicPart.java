package fr.pelnenia.civavisu.core.graph.part;

import fr.pelnenia.civavisu.core.graph.CoordContext;

import java.awt.Graphics2D;
import java.awt.Point;

public interface IGraphicPart<GR> {

	/**
	 * Dessine à partir du contexte graphique fourni avec la partie graphique.<br>
	 * @param g_ro Contexte graphique de dessin
	 * @param ctx Contexte d'affichage
	 * @param gr Données graphiques, résultats des différentes transformations accumulés
	 * à partir des états successifs des données et par application des transformations.
	 */
	public void draw(Graphics2D g_ro, CoordContext ctx, GR gr);

	/**
	 * Returns whether the screen position lies on this part in the given coordinate context.
	 */
	public boolean isOver(CoordContext contextCoordinate, Point screenPosition);
}
