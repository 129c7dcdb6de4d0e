package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.pelnenia.impact.uimodel.NozzleWeldV;

/** Représente un noeud associé au NozzleWeld
 */
public class NozzleWeldNode<T extends NozzleWeld> extends WeldNode<T> {
    
    /** Constructeur 
     * @param parentNode Node parent
     * @param keyProperty Propriété pour la clé
     * @param type Type de cet objet
     */
    public NozzleWeldNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type)
    {
        super(parentNode, keyProperty, type);
    }
    
    /** Classe mère pour les soudures de types V */
    public NozzleWeldVNode<? extends NozzleWeldV> getNozzleWeldVNode() {
        // Child looked up by model class only; the cast assumes the node built for NozzleWeldV is
        // a NozzleWeldVNode.
        return (NozzleWeldVNode) getChildNode(NozzleWeldV.class);
    }
    /** Classe mère pour les soudures de types K */
    public NozzleWeldKNode<? extends NozzleWeldK> getNozzleWeldKNode() {
        // Same lookup by class for the K variant; the raw cast skips the generic check.
        return (NozzleWeldKNode) getChildNode(NozzleWeldK.class);
    }

    /** Longueur de la zone de soudure, portion rectangulaire */
    public DoublePropertyNode getLengthNode() {
        return getDoubleNode("length");
    }
    /** Epaisseur de bon métal */
    public DoublePropertyNode getThroatNode() {
        return getDoubleNode("throat");
    }
 
    /** Chanfrein */
    public AsymmetricChamferNode<? extends AsymmetricChamfer> getChamferNode() {
        // Always throws here; only subclasses that override it, such as the V and K nodes, return
        // a chamfer node.
        throw new UnsupportedOperationException();
    }
}
