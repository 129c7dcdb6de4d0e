/*
 * Builds the amplitude unit from two nodes: the selected unit kind and the reference amplitude.
 * Each computation creates a new decibel or percent unit that holds the reference value current at
 * that moment. The base class receives the unit node together with the only two kinds allowed.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.amp.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.EnumSet;

/**
 * AmplitudeImpactUnitNode
 * <p>
 * Amplitude unit node (decibel or percent) relative to a reference amplitude.
 * </p>
 */
public class AmplitudeImpactUnitNode extends AImpactUnitNode {

    private final IRONode<Double> ampRefNode;

    public AmplitudeImpactUnitNode(IRONode<EnumUnit> unitNode, IRONode<Double> ampRefNode) {
        super(unitNode, EnumSet.of(EnumUnit.DECIBEL, EnumUnit.PERCENT));
        this.ampRefNode = ampRefNode;

        // The reference node is registered as a dependency in addition to the unit node passed to
        // the base class, so reference values feed the computed unit.
        addDependencies(ampRefNode);
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    protected IUnit computePropertyValue() {
        // Only DECIBEL and PERCENT can be handled, matching the set given to the base class; any
        // other kind throws.
        switch (unitNode.getValue()) {
            case DECIBEL:
                return new AmpDecibelUnit(ampRefNode.getValue());
            case PERCENT:
                return new AmpPercentUnit(ampRefNode.getValue());
            default:
                throw new UnsupportedOperationException();
        }
    }
}
