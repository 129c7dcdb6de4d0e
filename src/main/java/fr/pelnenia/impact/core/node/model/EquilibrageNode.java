/*
 * Gives typed access to the child property nodes of an Equilibrage step: start, depth, gain,
 * bound, per-channel amplification, defective and disabled channel lists and a calibrated flag.
 * Each getter fetches the child by its property name. The PRF node alone is not backed by a child
 * property: it is a standalone number node created on first request.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Zone1D;

public class EquilibrageNode extends EtapeNode<Equilibrage> implements INavigationParameterNodes {
    /**
     * Created lazily by getPRFNode and kept for the life of this node; null until that first call.
     */
    private INumberNode<Double> prfNode;

    public EquilibrageNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Equilibrage> type) {
        super(parentNode, keyProperty, type);
    }

    @Override
    public DoublePropertyNode getDepartNode() {
        return this.getDoubleNode("depart");
    }

    @Override
    public DoublePropertyNode getProfondeurNode() {
        return this.getDoubleNode("profondeur");
    }

    @Override
    public GainNode getGainNode() {
        // The cast assumes the child created for the Gain class is a GainNode; any other node type
        // would throw ClassCastException here.
        return (GainNode)this.getChildNode("gain", Gain.class);
    }

    @Override
    public INumberNode<Double> getPRFNode() {
        // Built once, with a starting value of 1000.0, and reused by later calls; it has no link
        // to the Equilibrage value itself.
        if (this.prfNode == null) { this.prfNode = NodeFactory.getInstance().createNumberNode(Double.valueOf(1000.0)); }
        return this.prfNode;
    }

    public Zone1DNode getBoundNode() {
        return (Zone1DNode) this.getChildNode("bound", Zone1D.class);
    }

    public ListPropertyNode<Double> getAmplicationParVoieNode() {
        // The property name "amplicationParVoie" must match the model's property name exactly, or
        // the child lookup will not find it.
        return this.getDoubleListNode("amplicationParVoie");
    }

    public ListPropertyNode<Integer> getDefectiveChannelsNode() {
        return this.getIntegerListNode("defectiveChannels");
    }

    public ListPropertyNode<Integer> getDisabledChannelsNode() {
        return this.getIntegerListNode("disabledChannels");
    }

    public BooleanPropertyNode getCalibratedNode() {
        return this.getBooleanNode("calibrated");
    }
}
