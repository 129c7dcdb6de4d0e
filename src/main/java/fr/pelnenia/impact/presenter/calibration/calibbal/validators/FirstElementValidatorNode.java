/*
 * Validates the first element of an element range for one scan type. The value must lie in [1,
 * element count − aperture + 1] and must also pass ApertureValidatorNode.verifyDisabledElements.
 * The constructor picks the validated node through getFirstElementNode and registers as
 * dependencies the aperture, the probe element counts, the probe configuration, the defective and
 * disabled channels, and several compound and electronic scan nodes. The element count and
 * aperture are read from the transducer and scan nodes on every call, and isActive limits checking
 * to the scan type whose sub-node currently holds a value.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.validators;

import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.util.ImpactTools;

public class FirstElementValidatorNode extends BoundedNumberFieldValidatorNode<Integer> {
	private final EnumTypeBalayage typeBalayage;
	private final BalayageNode<Balayage> balayageNode;
	private final TransducerNode transducerNode;

	/**
	 * Constructeur
	 * 
	 * @param balayageNode
	 * @param activity
	 */
	public FirstElementValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode, final IActivity activity, EnumTypeBalayage typeBalayage) {
		// getFirstElementNode runs before the fields are set, so it works from the constructor
		// arguments. A scan type it does not map throws here, and no validator is built.
		super(getFirstElementNode(balayageNode, typeBalayage), activity, null);
		addDependency(ApertureValidatorNode.getApertureNode(balayageNode, typeBalayage));
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
		addDependency(transducerNode.getSondeNode().getConfigurationSondeNode());
		addDependency(transducerNode.getEquilibrageNode().getDefectiveChannelsNode());
		addDependency(transducerNode.getEquilibrageNode().getDisabledChannelsNode());
		addDependency(balayageNode.getBalayageCompoundNode().getResolutionNode());
		addDependency(balayageNode.getBalayageCompoundNode().getDernierElementNode());
		addDependency(balayageNode.getBalayageElectroniqueNode().getPasNode());
		addDependency(balayageNode.getBalayageElectroniqueNode().getDernierElementNode());
		this.balayageNode = balayageNode;
		this.typeBalayage = typeBalayage;
		this.transducerNode = transducerNode;
	}

	/**
	 * Vérification si l'élément est dans les limites autorisés en fonction du nombre d'éléments
	 * Le 1er élement doit être dans l'intervalle [1 , NbElements-aperture + 1]
	 *
	 * @param value
	 * 				le 1er élement du balayage
	 * @return true si le 1er élement est compris entre 1 et le nombre d'éléments de la sonde - l'aperture
	 */
	@Override
	public boolean verify(Integer value) {
		// Any value is accepted when another scan type is selected, or when no scan sub-node holds
		// a value.
		if (!isActive())
			return true;

		if (value == null)
			return true;

		int nbElements = ImpactTools.computeNbElements(transducerNode.getValue());
		int aperture = ImpactTools.getAperture(balayageNode.getValue());
		// The disabled-element check runs only if the range check passes, because &&
		// short-circuits.
		return (verify(value, nbElements, aperture)
			&& ApertureValidatorNode.verifyDisabledElements(value, aperture, transducerNode.getValue(), typeBalayage, balayageNode));
	}
	
	/**
	 * Example: 64 elements and an aperture of 16 give the range 1 to 49, so 49 passes and 50
	 * fails. If the aperture exceeds the element count, the upper bound drops below 1 and every
	 * value fails.
	 */
	public static boolean verify(int firstElement, int nbElements, int aperture) {
		return firstElement >= 1 && firstElement <= (nbElements - aperture + 1);
	}

	/**
	 * Minimum = 1
	 */
	@Override
	public Integer getMinValue() {
		return 1;
	}

	/**
	 * Maximum = (nbElements - Aperture + 1)
	 */
	@Override
	public Integer getMaxValue() {
		// Recomputed on each call from the current transducer and scan values, with the same
		// formula as verify.
		return ImpactTools.computeNbElements(transducerNode.getValue()) - ImpactTools.getAperture(balayageNode.getValue()) + 1;
	}

	/**
	 * Résolution = 1
	 */
	@Override
	public Integer getResolution() {
		return 1;
	}

	@Override
	public Class<? extends Integer> getClassType() {
		return Integer.class;
	}

	@Override
	public Integer formatValue(final Number value) {
		// The argument must be an Integer instance; any other Number type fails the cast with
		// ClassCastException.
		return (Integer) value;
	}

	/**
	 * The sub-nodes are tested in a fixed order and the first non-null one decides. So if both the
	 * electronic and compound nodes hold values, only the ELECTRONIQUE validator is active.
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

	/**
	 * Maps each of the four scan types to its first-element property node; the sectorial one is
	 * reached through the standard aperture node. Any other enum value throws
	 * UnsupportedOperationException.
	 */
	public static IntegerPropertyNode getFirstElementNode(BalayageNode<Balayage> balayageNode, EnumTypeBalayage typeBalayage) {
		IntegerPropertyNode firstElementNode;
		switch (typeBalayage) {
			case ELECTRONIQUE:
				firstElementNode = balayageNode.getBalayageElectroniqueNode().getPremierElementNode();
				break;
			case SECTORIEL:
				firstElementNode = balayageNode.getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getFirstElementNode();
				break;
			case FTP:
				firstElementNode = balayageNode.getFTPNode().getFirstElementNode();
				break;
			case COMPOUND:
				firstElementNode = balayageNode.getBalayageCompoundNode().getPremierElementNode();
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return firstElementNode;
	}
}
