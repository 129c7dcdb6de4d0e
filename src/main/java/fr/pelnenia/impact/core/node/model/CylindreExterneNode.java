/*
 * Exposes an external cylinder's geometry as child nodes: thickness, outer radius, length, angular
 * sector and orientation.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumOrientation;

public class CylindreExterneNode extends APropertyNode<CylindreExterne> {

    public CylindreExterneNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CylindreExterne> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * Every accessor is final, so subclasses cannot redirect these property names.
     */
    public final DoublePropertyNode getEpaisseurNode() {
        return getDoubleNode("epaisseur");
    }

    public final DoublePropertyNode getRayonExterneNode() {
        return getDoubleNode("rayonExterne");
    }

    public final DoublePropertyNode getLongueurNode() {
        return getDoubleNode("longueur");
    }

    public final DoublePropertyNode getSecteurAngulaireNode() {
        return getDoubleNode("secteurAngulaire");
    }

    /**
     * The cast expects the EnumOrientation child under "orientation" to be an EnumOrientationNode.
     */
    public final EnumOrientationNode getOrientationNode() {
        return (EnumOrientationNode) getChildNode("orientation", EnumOrientation.class);
    }


}
