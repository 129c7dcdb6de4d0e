package fr.pelnenia.civavisu.mt.common.algo;

import fr.pelnenia.xtools.dn.IValueNode;

/**
 * Interface d'un calcul/algorithme executee en tant que tache de fond.
 * 
 */
public interface IComputingAlgo<T, S>
{

    /**
     * buildResult.
     * 
     * @param notificationNode node to notify
     * @param param parametre
     */
    void buildResult(IValueNode<T> notificationNode, S param);
}
