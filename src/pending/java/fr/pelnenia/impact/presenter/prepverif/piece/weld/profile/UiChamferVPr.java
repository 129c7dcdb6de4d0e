package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferVNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferV;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

/**
 * The Class UiChamferVPr : Presenter de la GUI du Chanfrein en V de soudure
 */
public class UiChamferVPr extends AContextPresenter<UiChamferV, WeldContext> {
	/**
	 * Condition de validation : construction du verifier de talon au
	 *
	 * @param geometrieNode : neouds de dépendance
	 * @param chamferVNode : neouds de dépendance
	 * @return l'objet IRO correspondant à la condition de validité
	 */
	public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferVNode chamferVNode) {
		// A V chamfer has no radius and no h, so only the S rule and the spacing, S and angle
		// default validators apply.
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		// A new S validator instance, separate from the one cached in sValidatorNode.
		validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferVNode));
		// Les même validateurs par défaut
		validatorNode.addValidatorNode(chamferVNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferVNode.getSNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferVNode.getAngleNode().getValidatorNode());
		return validatorNode;
	}

	/**
	 * Condition de validation du talon
	 *
	 * @param geometrieNode : neouds de dépendance
	 * @param chamferNode : neouds de dépendance
	 * @return l'objet IRO correspondant à la condition de validité
	 */
	public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferVNode chamferNode) {
		return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
	}

	/** The s validator node : condition de validation du neu S */
	private IValidatorNode<Double> sValidatorNode;

	/** Instantiates a new ui chamfer V pr : Presenter de la GUI du Chanfrein en V de soudure */
	public UiChamferVPr(UiChamferV component) {
		super(component);
	}

	/**
	 * Gets the s validator node : condition de validation du neu S
	 *
	 * @return the s validator node
	 */
	public IValidatorNode<Double> getSValidatorNode() {
		// Built lazily because the context only exists after installation; the same instance is
		// used by the talon synchro.
		if (sValidatorNode == null) {
			sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferVNode());
		}
		return sValidatorNode;
	}

	/**
	 * Pre-initialisation modèle
	 */
	@Override
	protected void preInitModel() {
	}

	/**
	 * Installation des synchronisations dans l'interface graphique (UserInterface)
	 * et des updaters (activity plane)
	 */
	@Override
	public void install() {
		// 1. Dependance
		super.install();

		// 2. Synchronisation
		initSynchro();

		// 3. Ecouteur
		initListeners();
	}

	/**
	 * Installation du déclencheur de mise à jour de la largeur du talon
	 */
	private void initListeners() {
		// Creation du trigger et ajout du composant de surveillance
		AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(
				getContext().getPieceParametriqueNode(), getContext().getWeldNode().getWeldSTSNode());
		// Binds the trigger to the geometry and weld before it is registered as an activity
		// update.
		UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);
		// Registered after the synchros, as the last installation step.
		addActivityUpdate(trigger);
	}

	/**
	 * Installation des synchronisations swing vers le model et du model vers le
	 * swing
	 */
	private void initSynchro() {
		// Spacing is shown through the mm/inch conversion at the preferred resolution.
		this.addSynchro(getContext().getChamferVNode().getSpacingNode()
				.getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get())
				.createSynchro(getComponent().getFtfEcartement(), "value"));
		// Talon is converted the same way, and edits are checked by the cached S validator.
		this.addSynchro(getContext().getChamferVNode().getSNode()
				.getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get())
				.createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));
		// The angle is unitless and is bound directly.
		this.addSynchro(getContext().getChamferVNode().getAngleNode().createSynchro(getComponent().getFtfAngle(), "value"));

		// Distance fields use the (2, 3) decimal format from the preferences.
		this.addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));
		this.addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createSynchro(getComponent().getFtfTalon(), "DecimalFormat"));

		this.addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
				.createSynchro(getComponent().getLblUnitEcartement(), "value"));
		this.addSynchro(
				getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitTalon(), "value"));

		// Heel width is a one-way synchro: the model value is shown in the field, and the field is
		// not written back.
		this.addSynchro(getContext().getChamferNode().getHeelWidthNode()
				.getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get())
				.createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
		this.addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
		this.addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
				.createSynchro(getComponent().getLblUnitHeelWidth(), "value"));
	}

	/**
	 * installation du contexte
	 */
	@Override
	protected WeldContext createContext() {
		// Recuperation du Presenter Weld
		return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(),
				UiModifyWeldPr.class).getContext();
	}
}
