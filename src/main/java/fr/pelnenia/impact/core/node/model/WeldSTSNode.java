package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.Haz;
import fr.pelnenia.impact.uimodel.WeldSTS;

/**
 * WeldSTS node, giving access to the haz and chamfer.
 *
 */
public class WeldSTSNode extends WeldNode<WeldSTS> {

    /**
     * Basic ctor
     * @param parentNode
     * @param keyProperty 
     * @param type 
     */
    public WeldSTSNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<WeldSTS> type) {
        // WeldSTS adds the chamfer and haz children to the generic weld accessors.
        super(parentNode, keyProperty, type);
    }

    /**
     * @return child node chamfer.
     */
    public final ChamferNode<Chamfer> getChamferNode() {
        // The child is looked up by the property name "chamfer".
        return getChildNode("chamfer", Chamfer.class);
    }
    
    /**
     * @return child node haz.
     */
    public final HazNode getHazNode() {
        // The child is looked up by the property name "haz".
        return getChildNode("haz", Haz.class);
    }
}
