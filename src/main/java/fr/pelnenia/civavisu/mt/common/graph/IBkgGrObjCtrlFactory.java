package fr.pelnenia.civavisu.mt.common.graph;

import fr.pelnenia.civavisu.core.graph.IDataProgress;

/**
 * Factory de contrôleurs d'objets graphiques ayant la faculté d'activer et de désactiver l'objet graphique
 * 
 * @param <GR>
 *            (Graphical Ressource) le type de ressource graphique<br>
 *            Par exemple, pour une implémentation Java2D, il s'agit de java.awt.Graphics2D
 */
public interface IBkgGrObjCtrlFactory<GR>
{
    /**
     * Construit un contrôleur d'objets graphiques ayant la faculté d'activer et de désactiver l'objet graphique
     * 
     * @param grPart
     *            content actuel du contrôleur
     * @param dp
     *            progression de l'opération
     * @return un contrôleur d'objets graphiques ayant la faculté d'activer et de désactiver l'objet graphique
     */
    IBkgGrObjCtrl<GR> build(IBkgGrPart<GR> grPart, IDataProgress dp);
}
