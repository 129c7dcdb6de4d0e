package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferKVUNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferKVU;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

import javax.swing.DefaultComboBoxModel;

/**
 * The Class UiChamferKVUPr : Presenter de la GUI du Chanfrein KVU de soudure
 */
public class UiChamferKVUPr extends AContextPresenter<UiChamferKVU, WeldContext> {
	/**
	 * Condition de validation : construction du verifier de talon au
	 *
	 * @param geometrieNode : neouds de dépendance
	 * @param chamferKVUNode : neouds de dépendance
	 * @return l'objet IRO correspondant à la condition de validité
	 */
	public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferKVUNode chamferKVUNode) {
		// The S and H rules built here are new instances, separate from the ones the presenter
		// caches in sValidatorNode and hValidatorNode, so they can be used without a presenter.
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		// The S rule needs the part thickness, which the per-node default validators added below
		// do not see.
		validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferKVUNode));
		// The H rule ties h to r, s and the thickness, so it is checked alongside the default
		// bounds of each node.
		validatorNode.addValidatorNode(buildHValidatorNode(geometrieNode, chamferKVUNode));
		// Les même validateurs par défaut
		validatorNode.addValidatorNode(chamferKVUNode.getSpacingNode().getValidatorNode());
		// The default validator of every KVU field is also added, so the combined node only passes
		// when each field passes its own rule too.
		validatorNode.addValidatorNode(chamferKVUNode.getEnumOrientationChamferNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferKVUNode.getSNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferKVUNode.getAngle1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferKVUNode.getAngle2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferKVUNode.getRNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferKVUNode.getHNode().getValidatorNode());
		return validatorNode;
	}

	/**
	 * Condition de validation du talon
	 *
	 * @param geometrieNode : neouds de dépendance
	 * @param chamferNode : neouds de dépendance
	 * @return l'objet IRO correspondant à la condition de validité
	 */
	public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferKVUNode chamferNode) {
		return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
	}

	/**
	 * Condition de validation : r + s/2 <= h <= épaisseur - s/2
	 *
	 * @param geometrieNode : neouds de dépendance
	 * @param chamferKVUNode : neouds de dépendance
	 * @return l'objet IRO correspondant à la condition de validité
	 */
	public static IValidatorNode<Double> buildHValidatorNode(GeometrieNode geometrieNode,
			ChamferKVUNode chamferKVUNode) {
		IRONode<Double> thicknessNode = geometrieNode.getEpaisseurNode();
		IRONode<Double> rNode = chamferKVUNode.getRNode();
		IRONode<Double> sNode = chamferKVUNode.getSNode();
		// The validator is attached to the H node; the dependencies declared below make it re-run
		// when thickness, r or s change, not only when h changes.
		return new AValidatorNode<Double>(chamferKVUNode.getHNode()) {
			{ // initialiser
				addDependency(thicknessNode);
				addDependency(rNode);
				addDependency(sNode);
			}

			@Override
			public boolean verify(Double h) {
				// While no KVU chamfer is set, the rule is skipped and h is accepted.
				if (chamferKVUNode.getValue() == null) {
					return true;
				}
				// A null h, thickness, r or s fails validation before any unboxing.
				if (h == null || thicknessNode.getValue() == null || rNode.getValue() == null || sNode.getValue() == null) {
					return false;
				}
				double thickness = thicknessNode.getValue();
				double r = rNode.getValue();
				double s = sNode.getValue();
				// Lower bound: h >= r + s/2. For example, r = 3 and s = 2 give a minimum of 4.
				if (h < (r + s / 2))
					return false;
				// Upper bound: h <= thickness - s/2. For example, thickness 20 and s = 2 give a
				// maximum of 19. If r + s > thickness, no h can pass.
				if (h > (thickness - s / 2))
					return false;
				return true;
			}
		};
	}

	/** The s validator node : condition de validation du neu S */
	private IValidatorNode<Double> sValidatorNode;

	/** The h validator node : condition de validation du neu h */
	private IValidatorNode<Double> hValidatorNode;

	/**
	 * Instantiates a new ui chamfer KVU pr : Presenter de la GUI du Chanfrein KVU
	 * de soudure
	 *
	 * @param component : composant graphique
	 */
	public UiChamferKVUPr(UiChamferKVU component) {
		super(component);
	}

	/**
	 * Gets the s validator node : condition de validation du neu S
	 *
	 * @return the s validator node
	 */
	public IValidatorNode<Double> getSValidatorNode() {
		// Built lazily on first use, because the context is only reachable after installation; the
		// same instance is then reused by the talon field synchro.
		if (sValidatorNode == null) {
			sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferKVUNode());
		}
		return sValidatorNode;
	}

	/**
	 * Gets the h validator node : condition de validation du neu h
	 *
	 * @return the h validator node
	 */
	public IValidatorNode<Double> getHValidatorNode() {
		if (hValidatorNode == null) {
			// Built lazily and cached, like the S validator, and passed to the h field synchro.
			hValidatorNode = buildHValidatorNode(getContext().getGeometrieNode(), getContext().getChamferKVUNode());
		}
		return hValidatorNode;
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

		// 2. Remplissage
		fillCbbOrientation();

		// 3. Synchronisation
		initSynchro();

		// 4. Ecouteur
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
		// Binds the trigger to this context's geometry and weld before it is registered, so the
		// activity update has targets.
		UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);
		addActivityUpdate(trigger);
	}

	/**
	 * ComboBox remplissage des valeurs
	 */
	private void fillCbbOrientation() {
		// The combo is filled with every orientation value before initSynchro binds its
		// selectedItem, so the model value has a matching entry.
		getComponent().getCbbOrientation()
				.setModel(new DefaultComboBoxModel<EnumOrientationChamfer>(EnumOrientationChamfer.values()));
	}

	/**
	 * Installation des synchronisations swing vers le model et du model vers le
	 * swing
	 */
	private void initSynchro() {
		// Orientation is unitless, so it is bound directly without an mm/inch conversion.
		this.addSynchro(getContext().getChamferKVUNode().getEnumOrientationChamferNode()
				.createSynchro(getComponent().getCbbOrientation(), "selectedItem"));
		this.addSynchro(getContext().getChamferKVUNode().getSpacingNode()
				.getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get())
				.createSynchro(getComponent().getFtfEcartement(), "value"));
		// Talon is displayed through the mm/inch conversion at the preferred resolution, and edits
		// are checked by the cached S validator.
		this.addSynchro(getContext().getChamferKVUNode().getSNode()
				.getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get())
				.createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));
		// Angles are bound without unit conversion.
		this.addSynchro(
				getContext().getChamferKVUNode().getAngle1Node().createSynchro(getComponent().getFtfAngle1(), "value"));
		this.addSynchro(
				getContext().getChamferKVUNode().getAngle2Node().createSynchro(getComponent().getFtfAngle2(), "value"));

		// Angles use the (2, 2) decimal format, while distances below use (2, 3).
		this.addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2)
				.createSynchro(getComponent().getFtfAngle1(), "DecimalFormat"));
		this.addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2)
				.createSynchro(getComponent().getFtfAngle2(), "DecimalFormat"));

		this.addSynchro(getContext().getChamferKVUNode().getRNode()
				.getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get())
				.createSynchro(getComponent().getFtfRayon(), "value"));
		// h is converted like the other lengths and checked by the cached H validator.
		this.addSynchro(getContext().getChamferKVUNode().getHNode()
				.getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get())
				.createSynchro(getComponent().getFtfH(), "value", getHValidatorNode()));

		this.addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));
		this.addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createSynchro(getComponent().getFtfH(), "DecimalFormat"));
		this.addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createSynchro(getComponent().getFtfRayon(), "DecimalFormat"));
		this.addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createSynchro(getComponent().getFtfTalon(), "DecimalFormat"));

		// Each distance field has a unit label that follows the preferred distance unit.
		this.addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
				.createSynchro(getComponent().getLblUnitEcartement(), "value"));
		this.addSynchro(
				getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitTalon(), "value"));
		this.addSynchro(
				getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitH(), "value"));
		this.addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
				.createSynchro(getComponent().getLblUnitRayon(), "value"));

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
