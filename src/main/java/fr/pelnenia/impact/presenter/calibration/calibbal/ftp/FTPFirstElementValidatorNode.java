/*
 * Checks the first-element index of the FTP sweep against the aperture, the probe's linear element
 * count and the transducer's disabled and defective channels. The bounds are 1 up to the element
 * count minus the aperture, in steps of 1.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp;

import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.ApertureValidatorNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.FirstElementValidatorNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.util.ImpactTools;

public class FTPFirstElementValidatorNode extends BoundedNumberFieldValidatorNode<Integer> {
	
	private final IntegerPropertyNode apertureNode;

	private final IntegerPropertyNode nbElementNode;
	
	private final TransducerNode transducerNode;
	
	private final BalayageNode<Balayage> balayageNode;

	/**
	 * Watches the FTP first-element node, taking the aperture from the same FTP node and the
	 * element count from the probe's linear multi-cutting node.
	 */
	public FTPFirstElementValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode, IActivity activity) {
		super(balayageNode.getFTPNode().getFirstElementNode(),activity,null);
		apertureNode = balayageNode.getFTPNode().getApertureNode();
		nbElementNode = transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode();
		// The aperture, element count and both channel lists are registered as dependencies, so a
		// change in any of them bears on this check as well as a change in the value itself.
		addDependency(apertureNode);
		addDependency(nbElementNode);
		addDependency(transducerNode.getEquilibrageNode().getDefectiveChannelsNode());
		addDependency(transducerNode.getEquilibrageNode().getDisabledChannelsNode());
		this.balayageNode = balayageNode;
		this.transducerNode = transducerNode;
	}

	@Override
	public boolean verify(Integer value) {
		Integer aperture = apertureNode.getValue();
		Integer nbElement = nbElementNode.getValue();
		// While aperture or element count is unset the value is accepted. Otherwise it must pass
		// both the generic first-element range check and the disabled-element check for an FTP
		// sweep.
		if(aperture!= null && nbElement!=null) {
			return FirstElementValidatorNode.verify(value, nbElement, aperture) && ApertureValidatorNode.verifyDisabledElements(value, aperture, transducerNode.getValue(), UiCalibrationBalayage.EnumTypeBalayage.FTP, balayageNode);
		} else return true;
	}

	@Override
	public Integer getMinValue() {
		return 1;
	}

	@Override
	public Integer getMaxValue() {
		// The upper bound comes from ImpactTools.computeNbElements on the transducer, not from
		// nbElementNode. Example: 64 elements with aperture 16 gives a maximum of 48.
		return ImpactTools.computeNbElements(transducerNode.getValue()) - apertureNode.getValue();
	}

	@Override
	public Integer getResolution() {
		return 1;
	}

	@Override
	public Integer formatValue(Number value) {
		// Expects the number to already be an Integer instance; any other Number subclass fails
		// this cast with ClassCastException.
		return (Integer) value;
	}

	@Override
	public Class<? extends Integer> getClassType() {
		return Integer.class;
	}
}
