package fr.pelnenia.civavisu.mt.common.graph;

/**
 * Reflète un Object graphique multithread capable d'handle les objets graphiques qui ne sont pas capables d'être
 * calculés en arrière tâche
 * 
 * @param <GR>
 *            (Graphical Ressource) le type de ressource graphique<br>
 *            Par exemple, pour une implémentation Java2D, il s'agit de java.awt.Graphics2D
 */
public interface IBkgGrObjCtrl<GR>
{
    /**
     * Handle un nouvel objet graphique (qui sera traité en arrière tâche)
     * 
     * @param newGrPart
     *            le nouvel objet graphique (qui sera traité en arrière tâche)
     */
    void handle(IGraphicPartProcess<? super GR> newGrPart);

    /**
     * Indique si le contrôleur a fini (ou n'a jamais démarré) le traitement de l'objet graphique qui lui a été transmis
     * 
     * @return true si le contrôleur a fini (ou n'a jamais démarré) le traitement de l'objet graphique qui lui a été
     *         transmis
     */
    boolean isUpToDate();
}
