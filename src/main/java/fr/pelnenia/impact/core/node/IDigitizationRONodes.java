package fr.pelnenia.impact.core.node;

/**
 * Define the nodes needed to digitalize the raw signals and the virtual channels.<br> Defines a node where the first
 * sample is located and a node where the last sample is located.
 */
public interface IDigitizationRONodes {

    /**
     * Retourne le noeud de départ de ce noeud IDigitizationRONodes.
     *
     * @return le noeud de départ de ce noeud IDigitizationRONodes
     */
    IRONode<Double> getDepartNode();

    /**
     * Retourne le noeud de profondeur de ce noeud IDigitizationRONodes.
     *
     * @return le noeud de profondeur de ce noeud IDigitizationRONodes
     */
    IRONode<Double> getProfondeurNode();
}
