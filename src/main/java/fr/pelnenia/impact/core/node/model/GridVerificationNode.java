/*
 * Exposes the fields of a GridVerification value as typed child nodes, so editors can bind to each
 * field on its own. Scalar fields come from the inherited typed getters, keyed by property name.
 * Nested objects come from getChildNode and collections from getChildListNode. The node also meets
 * INavigationParameterNodes by supplying depart, profondeur, gain and PRF nodes, and the PRF node
 * is not backed by any GridVerification property.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.EnumAutoManualMode;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GridVerification;
import fr.pelnenia.impact.uimodel.GridVerificationMeasure;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.Zone2D;

public class GridVerificationNode
        extends APropertyNode<GridVerification>
        implements INavigationParameterNodes {

    /**
     * Holds the PRF node once it is built, and stays null until getPRFNode is first called.
     */
    private INumberNode<Double> prfNode;

    public GridVerificationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<GridVerification> cl) {
        super(parentNode, keyProperty, cl);
    }

    public BooleanPropertyNode getCalibratedNode() {
        return getBooleanNode("calibrated");
    }

    @Override
    public DoublePropertyNode getDepartNode() {
        return getDoubleNode("depart");
    }

    @Override
    public DoublePropertyNode getProfondeurNode() {
        return getDoubleNode("profondeur");
    }

    @Override
    public GainNode getGainNode() {
        return getChildNode("gain", Gain.class);
    }

    @Override
    public INumberNode<Double> getPRFNode() {
        // Built lazily by the node factory with a value of 1000 rather than read from a model
        // property, so it is a standalone number node. Storing it in the field makes every later
        // call return the same instance, and values set on it persist between calls.
        if (prfNode == null) {
            prfNode = NodeFactory.getInstance().createNumberNode(1000d);
        }
        return prfNode;
    }

    public DoublePropertyNode getAreaOffsetNode() {
        return getDoubleNode("areaOffset");
    }

    public DoublePropertyNode getToleranceNode() {
        return getDoubleNode("tolerance");
    }

    public IntegerPropertyNode getNbIncrementNode() {
        return getIntegerNode("nbIncrement");
    }

    public EnumAutoManualModeNode getAutoManualModeNode() {
        return getChildNode("mode", EnumAutoManualMode.class);
    }

    public EnumIncrementDirectionNode getEnumIncrementDirectionNode() {
        return getChildNode("direction", EnumIncrementDirection.class);
    }

    public ListPropertyNode<Zone2D> getZone2DListNode() {
        return getChildListNode("zone", Zone2D.class);
    }

    public ListPropertyNode<Threshold> getThresholdListNode() {
        return getChildListNode("threshold", Threshold.class);
    }

    public ListPropertyNode<GridVerificationMeasure> getGridVerificationMeasureListNode() {
        // Reads the list stored under the property key "measures".
        return getChildListNode("measures", GridVerificationMeasure.class);
    }
}
