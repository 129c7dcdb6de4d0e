/*
 * Exposes a DAC's curves as a list node whose elements are Curve values.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;

public class DacNode extends APropertyNode<Dac> {

    public DacNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Dac> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * The list is read from the property named "curve" (singular), even though the getter says
     * curves.
     */
    public final ListPropertyNode<Curve> getCurvesNode() {
        return getChildListNode("curve", Curve.class);
    }

}
