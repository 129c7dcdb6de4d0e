package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.OneAxisCoder;

/** Représente un noeud associé au OneAxisCoder
 */
public class OneAxisCoderNode extends ACodeurNode<OneAxisCoder> {

    /** Constructeur 
     * @param parentNode Node parent
     * @param keyProperty Propriété pour la clé
     * @param cl Type de cet objet
     */
    public OneAxisCoderNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<OneAxisCoder> cl) {
        super(parentNode, keyProperty, cl);
    }

    /** Axe du codeur */
    public AxeCodeurNode getAxisNode() {
        // A one-axis coder has a single axis, always at index 0.
        return getAxeNode(0);
    }
}
