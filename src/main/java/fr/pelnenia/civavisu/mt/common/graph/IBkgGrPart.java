package fr.pelnenia.civavisu.mt.common.graph;

import fr.pelnenia.civa.util.IActivable;
import fr.pelnenia.civavisu.core.graph.part.IGraphicPart;

/**
 * Reflète un objet graphique ayant la faculté d'activer et de désactiver l'objet graphique
 * 
 * @param <GR>
 *            (Graphical Ressource) le type de ressource graphique<br>
 *            Par exemple, pour une implémentation Java2D, il s'agit de java.awt.Graphics2D
 */
public interface IBkgGrPart<GR> extends IActivable
{
    /**
     * Met à jour l'objet graphique à afficher (null en cas d'erreur de traitement)
     */
    void updateGraphic(IGraphicPart<? super GR> graphic);
}
