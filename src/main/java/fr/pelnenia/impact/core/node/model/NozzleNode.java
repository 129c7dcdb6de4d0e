/*
 * Exposes the geometry of a Nozzle model object as typed nodes. These are two external cylinders,
 * a fillet, inner and outer cones, double properties for the nozzle angle and the inner and outer
 * connections, and a control type enum node. Each getter asks the base class for the child by
 * property name and casts it to the expected node class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Cone;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.Fillet;
import fr.pelnenia.impact.uimodel.Nozzle;

public class NozzleNode extends APropertyNode<Nozzle> {

    public NozzleNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Nozzle> cl) {
        super(parentNode, keyProperty, cl);
    }

    public CylindreExterneNode getFirstCylinderNode() {
        return (CylindreExterneNode) getChildNode("firstCylinder", CylindreExterne.class);
    }

    public CylindreExterneNode getSecondCylinderNode() {
        return (CylindreExterneNode) getChildNode("secondCylinder", CylindreExterne.class);
    }

    public FilletNode getFilletNode() {
        return (FilletNode) getChildNode("fillet", Fillet.class);
    }

    /**
     * Both cone nodes share one model class, so only the property name tells inner from outer.
     */
    public ConeNode getInnerConeNode() { return ((ConeNode) getChildNode("innerCone", Cone.class)); }

    public ConeNode getOuterConeNode() { return ((ConeNode) getChildNode("outerCone", Cone.class)); }

    public final DoublePropertyNode getNozzleAngleNode() { return getDoubleNode("nozzleAngle"); }

    public final DoublePropertyNode getInnerConnectionNode() { return getDoubleNode("innerConnection"); }

    public final DoublePropertyNode getOuterConnectionNode() { return getDoubleNode("outerConnection"); }

    /**
     * The cast relies on the controlType child being built as an EnumControlTypeNode.
     */
    public final EnumControlTypeNode getControlTypeNode() { return (EnumControlTypeNode) getChildNode("controlType", EnumControlType.class); }
}
