package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;

/**
 * Generic weld node, giving access to the specific weld child nodes.
 *
 */
public class WeldNode<T extends Weld> extends APropertyNode<T> {

    /**
     * Basic ctor
     */
    public WeldNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<T> type) {
        super(parentNode, keyProperty, type);
    }

    /**
     * @return weld sts node.
     */
    public WeldSTSNode getWeldSTSNode() {
        // Weld subtype children are looked up by class alone, with no property name.
        return getChildNode(WeldSTS.class);
    }

    /**
     * @return tee weld node.
     */
    public TeeWeldNode getTeeWeldNode() {
        return getChildNode(TeeWeld.class);
    }

    /**
     * @return nozzle weld node.
     */
    public NozzleWeldNode<NozzleWeld> getNozzleWeldNode() {
        // Unchecked cast to the generic nozzle node type.
        return (NozzleWeldNode<NozzleWeld>) getChildNode(NozzleWeld.class);
    }
}
