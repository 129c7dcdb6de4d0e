/*
 * Validates the last element of an element range for the electronic or compound scan, accepting
 * values from the aperture up to the probe's element count. The constructor gets the validated
 * node from getLastElementNode. It adds the aperture node as a dependency of this node, and the
 * probe element counts and configuration as dependencies of the property validator node. Both
 * bounds are recomputed from the transducer and scan values on every call, and isActive restricts
 * checking to the scan type currently holding a value.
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

public class LastElementValidatorNode extends BoundedNumberFieldValidatorNode<Integer> {
	private final EnumTypeBalayage typeBalayage;
	private final BalayageNode<Balayage> balayageNode;
	private final TransducerNode transducerNode;

	/**
	 * Constructeur
	 * 
	 * @param balayageNode
	 * @param activity
	 */
	public LastElementValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode, final IActivity activity, EnumTypeBalayage typeBalayage) {
		// Only ELECTRONIQUE and COMPOUND are mapped, so building this validator for SECTORIEL or
		// FTP throws UnsupportedOperationException.
		super(getLastElementNode(balayageNode, typeBalayage), activity, null);
		addDependency(ApertureValidatorNode.getApertureNode(balayageNode, typeBalayage));
        getPropertyValidatorNode().addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
        getPropertyValidatorNode().addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
        getPropertyValidatorNode().addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
        getPropertyValidatorNode().addDependency(transducerNode.getSondeNode().getConfigurationSondeNode());
		this.balayageNode = balayageNode;
		this.typeBalayage = typeBalayage;
		this.transducerNode = transducerNode;
	}

	/**
	 * Vérification si le dernier élément est dans les limites autorisés en fonction du nombre d'éléments
	 * Le dernier élement doit être dans l'intervalle [Aperture , NbElements]
	 *
	 * @param value
	 * 				le dernier élement du balayage
	 * @return true si le dernier élement est compris entre l'aperture et le nombre d'éléments de la sonde
	 */
	@Override
	public boolean verify(final Integer value) {
		// An inactive scan type or a null value is accepted before any transducer value is read.
		if (!isActive())
			return true;
		if (value == null)
			return true;

		return verify(value, ImpactTools.computeNbElements(transducerNode.getValue()),
			ImpactTools.getAperture(balayageNode.getValue()));
	}
	
	/**
	 * Example: 64 elements and an aperture of 16 accept 16 to 64, so a last element of 16 makes
	 * the aperture span elements 1 to 16. Unlike the first-element check, no disabled-element test
	 * is made here.
	 */
	public static boolean verify(int lastElement, int nbElements, int aperture) {
		return lastElement >= aperture && lastElement <= nbElements;
	}

	/**
	 * Minimum = Aperture
	 */
	@Override
	public Integer getMinValue() {
		// The lower bound moves with the aperture, so raising the aperture can make a previously
		// accepted last element fail.
		return ImpactTools.getAperture(balayageNode.getValue());
	}

	/**
	 * Maximum = nbElements
	 */
	@Override
	public Integer getMaxValue() {
		return ImpactTools.computeNbElements(transducerNode.getValue());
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
		// Needs an Integer instance; another Number type fails the cast.
		return (Integer) value;
	}

	/**
	 * The first non-null scan sub-node, tested in electronic, sectorial, compound, FTP order,
	 * decides; with none set the check is off.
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

	public static IntegerPropertyNode getLastElementNode(BalayageNode<Balayage> balayageNode, EnumTypeBalayage typeBalayage) {
		IntegerPropertyNode lastElementNode;

		switch (typeBalayage) {
			case ELECTRONIQUE:
				lastElementNode = balayageNode.getBalayageElectroniqueNode().getDernierElementNode();
				break;
			case COMPOUND:
				lastElementNode = balayageNode.getBalayageCompoundNode().getDernierElementNode();
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return lastElementNode;
	}
}
