/*
 * Validates a value only when the transducer is configured for pitch-catch, keeping it between a
 * fixed minimum of -5 and the maximum reported by the PCS node's default validator. The transducer
 * positioning node is looked up once, at construction, in the global calibration context's map
 * keyed by the transducer. It then supplies both the maximum and the resolution. The pitch-catch
 * configuration and the PCS node are registered as dependencies.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.validators;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.ImpactTools;

public class PFSValidatorNode extends BoundedNumberFieldValidatorNode<Double> {

    TransducerNode transducerNode;
    TransducerPositionningNode transducerPositionningNode;

    /**
     * Constructeur
     * @param node
     * @param transducerNode
     * @param activity
     */
    public PFSValidatorNode(final IRONode<Double> node, TransducerNode transducerNode, final IActivity activity)
    {
        super(node,activity,null);
        this.transducerNode=transducerNode;
        // Resolved once here, and the field keeps this reference even if the map entry for the
        // transducer changes later.
        transducerPositionningNode = DefaultContext.getGlobalContext()
                .getImpactNode().getCalibrationNode()
                .getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);
        addDependency(transducerNode.getSondeNode().getConfigurationSondeNode().getConfigSondePitchCatchNode());
        addDependency(transducerPositionningNode.getPcsNode());
    }

    /**
     * Vérification de la PFS par rapport au minimum et au maximum
     *
     * @param value
     * @return
     * 		true si la PFS est compris entre le minimum et le maximum autorisés
     */
    @Override
    public boolean verify(final Double value) {
        // Null values, and transducers not in pitch-catch, are accepted without reading any bound.
        if ((value == null) || (!ImpactTools.isPitchCatch(transducerNode.getValue()))) return true;
        return ((value >= getMinValue()) && (value <= getMaxValue()));
    }

    /**
     * Minimum = -5
     */
    @Override
    public Double getMinValue() {
        return -5.;
    }

    /**
     * Recuperation de maximum
     */
    @Override
    public Double getMaxValue() {
        // Taken from the PCS node's own validator, so this bound follows whatever that validator
        // reports.
        return transducerPositionningNode.getPcsNode().getDefaultValidator().getMaxValue();
    }

    /**
     * Recuperation de la resolution
     */
    @Override
    public Double getResolution() {
        return transducerPositionningNode.getPcsNode().getDefaultValidator().getResolution();
    }

    @Override
    public Class<? extends Double> getClassType() {
        return Double.class;
    }

    @Override
    public Double formatValue(final Number value) {
        return (Double) value;
    }
}
