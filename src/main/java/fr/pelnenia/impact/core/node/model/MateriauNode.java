/*
 * Gives typed access to the properties of a Materiau model object. These are double nodes for
 * vitesseOndeL, vitesseOndeT and density, boolean nodes vitesseOndeLCalibrated and
 * vitesseOndeTCalibrated, and a string node idNom. Each getter asks the base class for the node by
 * property name, so each string must match the Materiau property.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.Materiau;

public class MateriauNode extends APropertyNode<Materiau> {

    public MateriauNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Materiau> cl) {
        super(parentNode, keyProperty, cl);
    }

    public final DoublePropertyNode getVitesseOndeLNode() { return getDoubleNode("vitesseOndeL"); }

    public final DoublePropertyNode getVitesseOndeTNode() { return getDoubleNode("vitesseOndeT"); }

    /**
     * Unlike the other getters, the two calibrated-flag getters are not final, so subclasses may
     * override them.
     */
    public BooleanPropertyNode getVitesseOndeLCalibratedNode() { return getBooleanNode("vitesseOndeLCalibrated"); }

    public BooleanPropertyNode getVitesseOndeTCalibratedNode() { return getBooleanNode("vitesseOndeTCalibrated"); }

    public final StringPropertyNode getIdNomNode() { return getStringNode("idNom"); }

    public final DoublePropertyNode getDensityNode() { return getDoubleNode("density"); }
}
