package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;

/** Représente un noeud associé au NozzleWeldSetOn
 */
public class NozzleWeldSetOnVNode extends NozzleWeldVNode<NozzleWeldSetOnV> {

    /** Constructeur 
     * @param parentNode Node parent
     * @param keyProperty Propriété pour la clé
     * @param type Type de cet objet
     */
    public NozzleWeldSetOnVNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<NozzleWeldSetOnV> type)
    {
        super(parentNode, keyProperty, type);
    }

    /** Angle variable */
    public BooleanPropertyNode getVariableAngleNode() {
        // Only the set-on V variant carries this flag; the set-in node has no such accessor.
        return getBooleanNode("variableAngle");
    }
}
