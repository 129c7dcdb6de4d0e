/*
 * Wraps a SabotIncline geometry: the wave type, the angle, the double values a, b, c, ha, hb and
 * hc, and the reference convention, each as a child node. It also builds, once, a switched node
 * whose value is the height that matches the current convention. Convention A picks ha, B picks hb
 * and C picks hc.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.SabotIncline;

public class SabotInclineNode extends GeometrieSabotNode<SabotIncline>
{

    /**
     * Stays null until getAngledWedgeHeightNode first runs. After that the same switched node is
     * handed to every caller.
     */
    private SwitchedNumberNode<EnumRepereConvention, Double> angledWedgeHeightNode;

    public SabotInclineNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SabotIncline> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    public EnumTypeOndeNode getTypeOndeNode()
    {
        return (EnumTypeOndeNode) this.getChildNode("typeOnde", EnumTypeOnde.class);
    }

    public DoublePropertyNode getAngleNode()
    {
        return this.getDoubleNode("angle");
    }

    public DoublePropertyNode getANode()
    {
        return this.getDoubleNode("a");
    }

    public DoublePropertyNode getBNode()
    {
        return this.getDoubleNode("b");
    }

    public DoublePropertyNode getCNode()
    {
        return this.getDoubleNode("c");
    }

    public DoublePropertyNode getHaNode()
    {
        return this.getDoubleNode("ha");
    }

    public DoublePropertyNode getHbNode()
    {
        return this.getDoubleNode("hb");
    }

    public DoublePropertyNode getHcNode()
    {
        return this.getDoubleNode("hc");
    }

    public EnumRepereConventionNode getEnumRepereConventionNode()
    {
        return (EnumRepereConventionNode) this.getChildNode("repereConvention", EnumRepereConvention.class);
    }

    /**
     * Wedge height node switched on the selected reference convention (ha, hb or hc).
     */
    public SwitchedNumberNode<EnumRepereConvention, Double> getAngledWedgeHeightNode()
    {
        if (this.angledWedgeHeightNode == null)
        {
            // The convention node acts as the switch, so with convention B selected, reading this
            // node gives the hb value. Only the A, B and C conventions are registered here.
            this.angledWedgeHeightNode = new SwitchedNumberNode<EnumRepereConvention, Double>(Double.class, this.getEnumRepereConventionNode());
            this.angledWedgeHeightNode.addRefNode(EnumRepereConvention.A, this.getHaNode());
            this.angledWedgeHeightNode.addRefNode(EnumRepereConvention.B, this.getHbNode());
            this.angledWedgeHeightNode.addRefNode(EnumRepereConvention.C, this.getHcNode());
        }
        return this.angledWedgeHeightNode;
    }

}
