/*
 * Produces a decibel unit for a TCG target, fixed to DECIBEL through a unit node it creates
 * itself. When enabled, a raw value is first expressed as a percent of the amplitude reference.
 * That percent is then shown in decibels relative to the TCG reference, and getRaw runs both steps
 * in reverse order. When disabled, both directions return NaN. The enable flag and both reference
 * nodes are dependencies.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.amp.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.EnumSet;

/**
 * AmplitudeRefTcgImpactUnitNode
 * <p>
 * Amplitude unit node for TCG target
 * </p>
 *
 */
public class AmplitudeRefTcgImpactUnitNode extends AImpactUnitNode {

    private final IRONode<Boolean> enableNode;
    private final IRONode<Double> ampRefNode;
    private final IRONode<Double> ampRefTcgNode;

    public AmplitudeRefTcgImpactUnitNode(IRONode<Boolean> enable, IRONode<Double> ampRefTcg, IRONode<Double> ampRef) {
        // The unit node is created here holding DECIBEL, which is the only case the switch below
        // handles.
        super(NodeFactory.getInstance().createExternalNode(EnumUnit.DECIBEL, false), EnumSet.of(EnumUnit.DECIBEL));
        this.ampRefNode = ampRef;
        this.enableNode = enable;
        this.ampRefTcgNode = ampRefTcg;

        addDependencies(ampRefNode);
        addDependencies(enable, ampRefTcg);
    }

    @Override
    protected IUnit computePropertyValue() {
        switch (unitNode.getValue()) {
            case DECIBEL:
                IUnit unit;
                if (enableNode.getValue()) {
                    // Worked example: with amplitude ref 2 and TCG ref 50, raw 2 becomes 100%,
                    // which displays as 20·log10(100/50) ≈ 6.02 dB, and raw 1 becomes 50%, which
                    // displays as 0 dB.
                    unit = new AmpDecibelUnit(ampRefTcgNode.getValue()) {
                        // Holds the amplitude reference value read when this unit is built, so a
                        // later reference change needs a recomputed unit.
                        final AmpPercentUnit ampPercentUnit = new AmpPercentUnit(ampRefNode.getValue());

                        @Override
                        public double getDisplayed(double raw) {
                            double amp = ampPercentUnit.getDisplayed(raw);
                            return super.getDisplayed(amp);
                        }

                        @Override
                        public double getRaw(double displayed) {
                            double amp = super.getRaw(displayed);
                            return ampPercentUnit.getRaw(amp);
                        }
                    };
                } else {
                    // Keeps the TCG reference but maps every value to NaN in both directions while
                    // the flag is off.
                    unit = new AmpDecibelUnit(ampRefTcgNode.getValue()) {
                        @Override
                        public double getRaw(double displayed) {
                            return Double.NaN;
                        }

                        @Override
                        public double getDisplayed(double raw) {
                            return Double.NaN;
                        }
                    };
                }
                return unit;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
