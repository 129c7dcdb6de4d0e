/*
 * Checks a shot count against firmware limits: at least 2 for a compound scan, at least 1
 * otherwise, and at most the firmware's maximum count of time slots. The check is skipped when
 * another scan type is active, when no firmware is selected on the HAL, or when the value is null.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.validators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

public class NbShotValidatorNode extends AValidatorNode<Integer> {
	private final BalayageNode<Balayage> balayageNode;
	private final EnumTypeBalayage typeBalayage;

	/**
	 * Constructeur
	 * 
	 * @param node
	 * @param balayageNode
	 * @param typeBalayage
	 */
	public NbShotValidatorNode(final IRONode<? extends Integer> node, final BalayageNode<Balayage> balayageNode, EnumTypeBalayage typeBalayage) {
		super(node);
		this.balayageNode = balayageNode;
		this.typeBalayage = typeBalayage;
	}

	/**
	 * On vérifie que la valeur se trouve dans l'intervalle autorisé par la machine
	 */
	@Override
	public boolean verify(Integer value) {
		if (!isActive())
			return true;
		
		// The HAL comes from the global application and is read only after the active-type check,
		// so an inactive validator never touches it.
		final IHAL hal = GekkoUtil.getApplication().getHAL();

		if (!hal.isFirmwareSelected())
			return true;

		final IHALFirmwareProperties fwProperties = hal.getFirmwareProperties();

		// An empty (null) value is accepted.
		if (value == null)
			return true;
		// Example: a compound scan with a firmware maximum of 256 rejects 1 and accepts 2 to 256.
		return ((value >= getCountShotMini()) && (value <= fwProperties.getCountOfTimeSlotMax()));
	}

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

	/**
	 * Compound scans need at least two shots; every other type needs one.
	 */
	private int getCountShotMini() {
		return (this.typeBalayage == EnumTypeBalayage.COMPOUND) ? 2 : 1;
	}
}
