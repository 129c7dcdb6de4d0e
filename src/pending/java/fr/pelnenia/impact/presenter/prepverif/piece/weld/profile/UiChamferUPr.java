package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferUNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferU;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

/**
 * The Class UiChamferUPr : Presenter de la GUI du Chanfrein en U de soudure
 */
public class UiChamferUPr extends AContextPresenter<UiChamferU, WeldContext> {
	/**
	 * Condition de validation : construction du verifier de talon au
	 *
	 * @param geometrieNode neouds de dépendance
	 * @param chamferUNode neouds de dépendance
	 * @return l'objet IRO correspondant à la condition de validité
	 */
	public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferUNode chamferUNode) {
		// The thickness-dependent S rule comes first, followed by the default validators of each
		// U-chamfer field.
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		// A new S validator instance, separate from the one cached in sValidatorNode.
		validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferUNode));
		// Les même validateurs par défaut
		validatorNode.addValidatorNode(chamferUNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferUNode.getSNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferUNode.getAngleNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferUNode.getRNode().getValidatorNode());
		return validatorNode;
	}

	/**
	 * Condition de validation du talon
	 *
	 * @param geometrieNode : neouds de dépendance
	 * @param chamferNode : neouds de dépendance
	 * @return l'objet IRO correspondant à la condition de validité
	 */
	public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferUNode chamferNode) {
		return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
	}

	/** The s validator node : condition de validation */
	private IValidatorNode<Double> sValidatorNode;

	/** Instantiates a new ui chamfer U pr : Presenter de la GUI du Chanfrein en U de soudure */
	public UiChamferUPr(UiChamferU component) {
		super(component);
	}

	/**
	 * Gets the s validator node : condition de validation
	 *
	 * @return the s validator node
	 */
	public IValidatorNode<Double> getSValidatorNode() {
		// Built lazily because the context only exists after installation; the same instance is
		// used by the talon synchro.
		if (sValidatorNode == null) {
			sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferUNode());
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
		// The trigger watches the parametric piece and the weld STS node so the heel width is
		// recomputed when they change.
		AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(
				getContext().getPieceParametriqueNode(), getContext().getWeldNode().getWeldSTSNode());
		// Binds the trigger to the geometry and weld before it is registered as an activity
		// update.
		UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);
		addActivityUpdate(trigger);
	}

	/**
	 * Installation des synchronisations swing vers le model et du model vers le
	 * swing
	 */
	private void initSynchro() {
		// Here lengths are converted through createMmInchNode, with no explicit resolution node,
		// unlike the sibling presenters.
		this.addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferUNode().getSpacingNode())
				.createSynchro(getComponent().getFtfEcartement(), "value"));
		// The format uses a one-way synchro on the "decimalFormat" property in lower case; the
		// heel width field below uses "DecimalFormat".
		this.addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createUniSynchro(getComponent().getFtfEcartement(), "decimalFormat"));
		// Talon edits are checked by the cached S validator.
		this.addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferUNode().getSNode())
				.createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));
		this.addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createUniSynchro(getComponent().getFtfTalon(), "decimalFormat"));
		// The angle is bound without unit conversion or a decimal format synchro.
		this.addSynchro(getContext().getChamferUNode().getAngleNode().createSynchro(getComponent().getFtfAngle(), "value"));
		this.addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferUNode().getRNode())
				.createSynchro(getComponent().getFtfRayon(), "value"));
		this.addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createUniSynchro(getComponent().getFtfRayon(), "decimalFormat"));
		this.addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
				.createSynchro(getComponent().getLblUnitEcartement(), "value"));
		this.addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
				.createSynchro(getComponent().getLblUnitTalon(), "value"));
		this.addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
				.createSynchro(getComponent().getLblUnitRayon(), "value"));

		// Heel width is a one-way synchro from the model to the field.
		this.addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferNode().getHeelWidthNode())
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
