/*
 * Exposes a rafale's acquisition parameters as child nodes. Start, depth, gain and PRF are
 * provided through the INavigationParameterNodes interface, alongside a derived end, the PRF
 * calculation mode, compression and isometry settings.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.EndDoubleNode;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;

public class RafaleParamAcqNode extends APropertyNode<RafaleParamAcq> implements INavigationParameterNodes
{
    public RafaleParamAcqNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<RafaleParamAcq> type)
    {
        super(parentNode, keyProperty, type);
    }

    @Override
    public DoublePropertyNode getDepartNode() {
        return getDoubleNode("depart");
    }

    @Override
    public DoublePropertyNode getProfondeurNode() {
        return getDoubleNode("profondeur");
    }

    /**
     * Built on first call from the start and depth nodes and then kept, so later calls share the
     * same end node.
     */
    private INode<Double>  finNode = null;
    public INode<Double> getFinNode() {
        if( finNode == null ) {
            finNode = new EndDoubleNode(getDepartNode(), getProfondeurNode());
        }
        return finNode;
    }

    /**
     * The cast assumes the child built for "gain" is a GainNode.
     */
    @Override
    public GainNode getGainNode() {
        return (GainNode) getChildNode("gain", Gain.class);
    }

    @Override
    public DoublePropertyNode getPRFNode() {
        return getDoubleNode("prf");
    }


    /**
     * This is the mode node that PrfNode reads to decide whether its range check applies.
     */
    public final EnumPrfCalculationModeNode getPrfCalculationModeNode() {
        return (EnumPrfCalculationModeNode) getChildNode("prfCalculationMode", EnumPrfCalculationMode.class);
    }

    public IntegerPropertyNode getFactorCompressionNode()
    {
        return getIntegerNode("factorCompression");
    }

    /**
     * The cast assumes the child built for "compressionMode" is an EnumCompressionModeNode.
     */
    public EnumCompressionModeNode getCompressionModeNode()
    {
        return (EnumCompressionModeNode) getChildNode("compressionMode", EnumCompressionMode.class);
    }

    public BooleanPropertyNode getIsometryNode() {
        return getBooleanNode("isometry");
    }

}
