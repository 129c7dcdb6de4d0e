/*
 * Node for the VerificationSabotVitesse step, implementing INavigationParameterNodes for start,
 * depth, gain and PRF. It also exposes the "vitesse", "epaisseur" and "nbElements" properties,
 * emission and reception channel numbers and a calibrated flag. Porte, connector and transducer
 * children are exposed as well, all read from the step's value by property key. PRF is the
 * exception: a number node created by this instance and held in a field.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;

/**
 * VerificationSabotVitesse Node
 *
 */
public class VerificationSabotVitesseNode extends EtapeNode<VerificationSabotVitesse> implements INavigationParameterNodes {

    /**
     * Lazily created PRF node, not backed by a property of the value; null until getPRFNode is
     * first called.
     */
    private INumberNode<Double> prfNode;
    
    /**
     * Basic ctor
     */
    public VerificationSabotVitesseNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<VerificationSabotVitesse> cl) {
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
    
    /**
     * @return the gain node
     */
    @Override
    public GainNode getGainNode() {
        return getChildNode("gain", Gain.class);
    }

    @Override
    public INumberNode<Double> getPRFNode() {
        if (prfNode == null) {
            // Same 1000.0 initial value as the angle and height verification node; each node
            // instance gets its own PRF node.
            prfNode = NodeFactory.getInstance().createNumberNode(Double.valueOf(1000.0));
        }
        return prfNode;
    }

    public DoublePropertyNode getVitesseNode() {
        return getDoubleNode("vitesse");
    }
    
    public BooleanPropertyNode getCalibratedNode() {
        return getBooleanNode("calibrated");
    }

    public DoublePropertyNode getEpaisseurNode() {
        return getDoubleNode("epaisseur");
    }

    public IntegerPropertyNode getNbElementsNode() {
        return getIntegerNode("nbElements");
    }
    /**
     * @return connector enum node.
     */
    public EnumConnectorNode getEnumConnectorNode() {
        return getChildNode("connector", EnumConnector.class);
    }

    public IntegerPropertyNode getEmissionChannelNode() {
        // Emission and reception channels are separate integer properties, so a step can emit and
        // receive on different channels.
        return getIntegerNode("emissionChannel");
    }

    public IntegerPropertyNode getReceptionChannelNode() {
        return getIntegerNode("receptionChannel");
    }

    public PorteNode getPorteNode() {
        return getChildNode("porte", Porte.class);
    }
    
    public TransducerNode getTransducerNode() {
        // Transducer child of this step, wrapped as a TransducerNode so its settings and salvo
        // lookups are reachable from the step.
        return getChildNode("transducer", Transducer.class);
    }
}
