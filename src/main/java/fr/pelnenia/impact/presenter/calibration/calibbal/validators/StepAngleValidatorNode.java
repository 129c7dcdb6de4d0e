/*
 * Checks an angular step between 0.05, which is also the resolution, and 90. The check applies
 * only when the scan sub-node holding a value matches this validator's scan type. The constructor
 * registers no extra dependencies, so apart from that activity check the bounds are constants.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.validators;

import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.uimodel.Balayage;

public class StepAngleValidatorNode extends BoundedNumberFieldValidatorNode<Double> {
	private final EnumTypeBalayage typeBalayage;
	private final BalayageNode<Balayage> balayageNode;

	/**
	 *
	 * @param node
	 * @param balayageNode
	 * @param activity
	 * @param typeBalayage
	 *
	 */
    public StepAngleValidatorNode(final IRONode<Double> node, final BalayageNode<Balayage> balayageNode, final IActivity activity, EnumTypeBalayage typeBalayage) {
        super(node ,activity,null);
        this.balayageNode = balayageNode;
        this.typeBalayage = typeBalayage;
    }

    /**
     * Vérification du pas angulaire par rapport au minimum et au maximum
     *
     * @param value
     * @return
     * 		true si le pas angulaire est compris entre le minimum et le maximum autorisés
     */
    @Override
    public boolean verify(Double value) {
    	// If another scan type is selected, or none is, every value passes.
    	if (!isActive())
    		return true;
    	
        if (value == null)
            return true;
        // Example: 0.05 and 90.0 pass, while 0.0 and 0.04 fail.
        return ((value >= getMinValue()) && (value <= getMaxValue()));
    }

    @Override
    public Double getMinValue() {
        // Tied to the resolution, so changing getResolution also moves the smallest accepted step.
        return getResolution();
    }

    @Override
    public Double getMaxValue() {
        return 90.0;
    }

	@Override
	public Double getResolution() {
		return 0.05;
	}

    @Override
    public Double formatValue(Number value) {
        return (Double) value;
    }

    @Override
    public Class<? extends Double> getClassType() {
        return Double.class;
    }
	
	/**
	 * Same rule as the other scan validators: the first non-null sub-node among electronic,
	 * sectorial, compound and FTP decides, and with none set the validator is inactive.
	 */
	protected boolean isActive() {
		if (balayageNode.getBalayageElectroniqueNode().getValue() != null)
			return typeBalayage == EnumTypeBalayage.ELECTRONIQUE;
		if (balayageNode.getBalayageSectorielNode().getValue() != null)
			return typeBalayage == EnumTypeBalayage.SECTORIEL;
		if (balayageNode.getBalayageCompoundNode().getValue() != null)
			return typeBalayage == EnumTypeBalayage.COMPOUND;
		if (balayageNode.getFTPNode().getValue() != null)
			return typeBalayage == EnumTypeBalayage.FTP;
		return false;
	}
}
