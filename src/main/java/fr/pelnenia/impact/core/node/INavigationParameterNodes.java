package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.node.model.GainNode;

/**
 * Définit les noeuds nécessaire pour la navigation des FTP.
 */
public interface INavigationParameterNodes extends IDigitizationNodes {

    /**
     * Retourne le noeud Gain de ce noeud INavigationParameterNodes.
     *
     * @return le noeud Gain de ce noeud INavigationParameterNodes
     */
    GainNode getGainNode();

    /**
     * Retourne le noeud PRF de ce noeud INavigationParameterNodes.
     *
     * @return le noeud PRF de ce noeud INavigationParameterNodes
     */
    INumberNode<Double> getPRFNode();
}
