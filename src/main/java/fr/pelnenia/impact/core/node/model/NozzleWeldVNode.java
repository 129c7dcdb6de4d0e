package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.NozzleWeldV;

/** Représente un noeud associé aux NozzleWeldSetOn et NozzleWeldBSet
 */
public class NozzleWeldVNode<T extends NozzleWeldV> extends NozzleWeldNode<T> {

    /** Constructeur 
     * @param parentNode Node parent
     * @param keyProperty Propriété pour la clé
     * @param type Type de cet objet
     */
    public NozzleWeldVNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type)
    {
        super(parentNode, keyProperty, type);
    }
    
    /** CNS Special pour les soudures multi-passes sur des nozzles dans un surpiquage */
    public NozzleWeldSetInVNode getNozzleWeldSetInVNode() {
        // Child looked up by model class with no property name; the cast fails if another node
        // type is registered for it.
        return (NozzleWeldSetInVNode) getChildNode(NozzleWeldSetInV.class);
    }

    /** CNS Special pour les soudures multi-passes sur des nozzles dans un surpiquage */
    public NozzleWeldSetOnVNode getNozzleWeldSetOnVNode() {
        // Same class-keyed lookup as the set-in child, for the set-on variant.
        return (NozzleWeldSetOnVNode) getChildNode(NozzleWeldSetOnV.class);
    }

    /** Pénétration de la soudure */
    public DoublePropertyNode getPenetrationNode() {
        return getDoubleNode("penetration");
    }
    
    /** Chanfrein */
    @Override
    public ChamferYNode getChamferNode() {
        // Narrows the parent's return type; the child is read under "chamfer" as a ChamferY.
        return (ChamferYNode) getChildNode("chamfer", ChamferY.class);
    }
}
