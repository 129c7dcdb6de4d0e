package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;

/** Représente un noeud associé aux NozzleWeldSetOut et NozzleWeldBSet
 */
public class NozzleWeldKNode<T extends NozzleWeldK> extends NozzleWeldNode<T> {

    /** Constructeur 
     * @param parentNode Node parent
     * @param keyProperty Propriété pour la clé
     * @param type Type de cet objet
     */
    public NozzleWeldKNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type)
    {
        super(parentNode, keyProperty, type);
    }
    
    /** CNS Special pour les soudures multi-passes sur des nozzles dans un surpiquage
     */
    public NozzleWeldSetInKNode getNozzleWeldSetInKNode() {
        // Looks up the child by model class alone, with no property name; the cast fails if the
        // node registered for NozzleWeldSetInK is not a NozzleWeldSetInKNode.
        return (NozzleWeldSetInKNode) getChildNode(NozzleWeldSetInK.class);
    }

    /** Chanfrein */
    @Override
    public ChamferKNode<ChamferK> getChamferNode() {
        // Overrides the parent, which throws, so K welds expose their chamfer under the "chamfer"
        // key typed as ChamferK.
        return (ChamferKNode) getChildNode("chamfer", ChamferK.class);
    }
}
