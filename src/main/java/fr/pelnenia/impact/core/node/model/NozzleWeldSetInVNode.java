package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;

/** Représente un noeud associé au NozzleWeldSetIn
 */
public class NozzleWeldSetInVNode extends NozzleWeldVNode<NozzleWeldSetInV> {

    /** Constructeur 
     * @param parentNode Node parent
     * @param keyProperty Propriété pour la clé
     * @param type Type de cet objet
     */
    public NozzleWeldSetInVNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<NozzleWeldSetInV> type)
    {
        // Binds the V node to the single NozzleWeldSetInV model type.
        super(parentNode, keyProperty, type);
    }

}
