/*
 * Step node for ParametresHard with two children: an enum node under the key decimation and a list
 * of Double values under the key resetPosition.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.EnumDecimation;
import fr.pelnenia.impact.uimodel.ParametresHard;

public class ParametresHardNode extends EtapeNode<ParametresHard> {

    public ParametresHardNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ParametresHard> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    /**
     * The cast expects the child built for an EnumDecimation to be an EnumDecimationNode; if it is
     * any other node type, a ClassCastException is thrown here.
     */
    public EnumDecimationNode getDecimationNode()
    {
        return (EnumDecimationNode) getChildNode("decimation", EnumDecimation.class);
    }

    public ListPropertyNode<Double> getResetPositionListNode()
    {
        return getChildListNode("resetPosition", Double.class);
    }
}
