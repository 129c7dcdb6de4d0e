package fr.pelnenia.impact.core.node;

/**
 * Définit les noeuds nécessaire pour numériser les signaux brute et les canaux virtuels.<br> Définit un noeud où ce
 * situe le premier échantillon de la voie numérotée. et un noeud où ce situe la dernière échantillons de la voie
 * numérotée.
 */
public interface IDigitizationNodes extends IDigitizationRONodes {

    /**
     * Retourne le noeud de départ de ce noeud IDigitizationNodes.
     *
     * @return le noeud de départ de ce noeud IDigitizationNodes
     */
    @Override
    INumberNode<Double> getDepartNode();

    /**
     * Retourne le noeud de profondeur de ce noeud IDigitizationNodes.
     *
     * @return le noeud de profondeur de ce noeud IDigitizationNodes
     */
    @Override
    INumberNode<Double> getProfondeurNode();
}
