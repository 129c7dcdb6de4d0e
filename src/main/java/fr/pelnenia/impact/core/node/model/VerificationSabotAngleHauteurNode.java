/*
 * Node for the VerificationSabotAngleHauteur step. It serves start, depth, gain and PRF through
 * INavigationParameterNodes, and also exposes the angle, height, radius, inverted and calibrated
 * properties and a Porte child. All of these except PRF are read from the step's value by property
 * key. PRF is a standalone number node owned by this instance.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.VerificationSabotAngleHauteur;

/**
 * VerificationSabotAngleHauteur Node
 *
 */
public class VerificationSabotAngleHauteurNode extends EtapeNode<VerificationSabotAngleHauteur> implements INavigationParameterNodes {

    /**
     * Per-instance PRF node, not backed by any property of the value; null until getPRFNode is
     * first called.
     */
    private INumberNode<Double> prfNode;
    
    /**
     * Basic ctor
     */
    public VerificationSabotAngleHauteurNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<VerificationSabotAngleHauteur> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * @return start node
     */
    @Override
    public DoublePropertyNode getDepartNode() {
        return getDoubleNode("depart");
    }

    /**
     * @return depth node
     */
    @Override
    public DoublePropertyNode getProfondeurNode() {
        return getDoubleNode("profondeur");
    }

    @Override
    public INumberNode<Double> getPRFNode() {
        if (prfNode == null) {
            // Created once with 1000.0; later calls return the same node, whatever value it holds
            // by then.
            prfNode = NodeFactory.getInstance().createNumberNode(Double.valueOf(1000.0));
        }
        return prfNode;
    }

    /**
     * @return inverted node
     */
    public BooleanPropertyNode getInvertedNode() {
        return getBooleanNode("inverted");
    }

    public DoublePropertyNode getAngleNode() {
        return getDoubleNode("angle");
    }
    
    public BooleanPropertyNode getCalibratedNode() {
        return getBooleanNode("calibrated");
    }

    public DoublePropertyNode getHeightNode() {
        return getDoubleNode("height");
    }

    public DoublePropertyNode getRadiusNode() {
        return getDoubleNode("radius");
    }

    /**
     * @return the gain node
     */
    @Override
    public GainNode getGainNode() {
        return getChildNode("gain", Gain.class);
    }

    public PorteNode getPorteNode() {
        return getChildNode("porte", Porte.class);
    }
    
}
