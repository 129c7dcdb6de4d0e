package fr.pelnenia.civavisu.mt.common.graph;

import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.IGraphicPart;

/**
 * Reflète un objet graphique multithread capable de se calculer en arrière tâche
 * 
 * @param <GR>
 *            (Graphical Ressource) le type de ressource graphique<br>
 *            Par exemple, pour une implémentation Java2D, il s'agit de java.awt.Graphics2D
 */
public interface IGraphicPartProcess<GR> extends IGraphicPart<GR>
{
    /**
     * Effectue le traitement de l'objet graphique en temps masqué
     * 
     * @param dp
     *            contrôleur de la progression de l'opération
     * @return true si le traitement s'est bien déroulé, false sinon
     * @throws InterruptedException
     *             si l'opération a été interrompue
     */
    boolean preProcess(IDataProgress dp)
        throws InterruptedException;

    /**
     * Effectue l'update de l'objet graphique
     */
    void doValidateProcess();

    /**
     * Effectue l'update de l'objet graphique dans le Thread Swing
     */
    void doValidateProcessInSwing();

    /**
     * Recharge l'objet graphique
     * 
     * @param reloadOption
     *            l'option de rechargement
     */
    void reload(EReloadOption reloadOption);

    /**
     * Indique si le tracé de l'objet graphique est prêt à être affiché
     * 
     * @return true si le tracé de l'objet graphique est prêt à être affiché
     */
    boolean isDone();
}
