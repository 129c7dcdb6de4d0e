package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferStraightNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferStraight;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

/**
 * The Class UiChamferStraightPr : Presenter de la GUI du Chanfrein Droit de
 * soudure
 */
public class UiChamferStraightPr extends AContextPresenter<UiChamferStraight, WeldContext> {
	/**
	 * Condition de validation : validateur de l'écartement
	 *
	 * @param chamferStraightNode : neouds de dépendance
	 * @return the multi validator node : l'objet IRO correspondant à la condition
	 *         de validité
	 */
	public static IMultiValidatorNode buildValidatorNode(ChamferStraightNode chamferStraightNode) {
		// A straight chamfer only has a spacing, so its spacing default validator is the only
		// rule; there is no thickness-based check.
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(chamferStraightNode.getSpacingNode().getValidatorNode());
		return validatorNode;
	}

	/**
	 * Instantiates a new ui chamfer straight pr
	 *
	 * @param component : composant graphique
	 */
	public UiChamferStraightPr(UiChamferStraight component) {
		super(component);
	}

	/**
	 * Pre-initialisation modèle
	 */
	@Override
	protected void preInitModel() {
		// Nothing to do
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
		// Binds the trigger to this context's geometry and weld before it is registered as an
		// activity update.
		UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);
		addActivityUpdate(trigger);
	}

	/**
	 * Installation des synchronisations swing vers le model et du model vers le
	 * swing
	 */
	private void initSynchro() {
		// Spacing is shown through the mm/inch conversion at the preferred resolution.
		this.addSynchro(getContext().getChamferStraightNode().getSpacingNode()
				.getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get())
				.createSynchro(getComponent().getFtfEcartement(), "value"));
		// The unit label follows the preferred distance unit.
		this.addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
				.createSynchro(getComponent().getLblUnitEcartement(), "value"));
		this.addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));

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
