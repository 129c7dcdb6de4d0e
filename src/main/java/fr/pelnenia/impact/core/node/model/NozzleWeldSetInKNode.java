package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;

/** Représente un noeud associé au NozzleWeldSetIn
 */
public class NozzleWeldSetInKNode extends NozzleWeldKNode<NozzleWeldSetInK> {

    /** Constructeur 
     * @param parentNode Node parent
     * @param keyProperty Propriété pour la clé
     * @param type Type de cet objet
     */
    public NozzleWeldSetInKNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<NozzleWeldSetInK> type)
    {
        // Binds the K node to the single NozzleWeldSetInK model type.
        super(parentNode, keyProperty, type);
    }
}
