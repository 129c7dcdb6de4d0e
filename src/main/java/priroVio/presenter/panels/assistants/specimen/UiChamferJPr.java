/*
 * Binds the J chamfer panel to the J chamfer node of the shared specimen context, and builds its
 * validators. install() first fills the orientation combo with every EnumOrientationChamfer value,
 * then registers synchros. These cover orientation, spacing, heel (S), angle and radius, plus
 * format and unit-label synchros from the preferences node. Only S has a cross-field validator,
 * lazily created and attached to the heel synchro. The static buildValidatorNode combines that
 * check with each sub-node's own validator.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.panels.assistants.specimen.UiChamferJ;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferJNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

public class UiChamferJPr extends ACVContextPresenter<UiChamferJ, SpecimenContext> {
	/**
	 * Cached S validator, built on the first getter call and then reused by the heel synchro.
	 */
	private IValidatorNode<Double> sValidatorNode;

	/**
	 * Multi-validator for a J chamfer: the S cross-field check, built fresh here, plus the own
	 * validators of orientation, spacing, S, angle and R. Unlike the double-V and K variants,
	 * there is no second cross-field check.
	 */
	public static IMultiValidatorNode buildValidatorNode(final GeometrieNode geometrieNode,
			final ChamferJNode chamferJNode) {
		final IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferJNode));
		validatorNode.addValidatorNode(chamferJNode.getEnumOrientationChamferNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferJNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferJNode.getSNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferJNode.getAngleNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferJNode.getRNode().getValidatorNode());
		return validatorNode;
	}

	public static IValidatorNode<Double> buildSValidatorNode(final GeometrieNode geometrieNode,
			final ChamferJNode chamferNode) {
		// Compares the chamfer's S node against the geometry's epaisseur node.
		return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
	}

	public UiChamferJPr(final UiChamferJ component) {
		super(component);
	}

	/**
	 * Lazy: the first call fixes the geometry and J chamfer nodes that the validator reads, and
	 * nothing clears the cache afterwards.
	 */
	public IValidatorNode<Double> getSValidatorNode() {
		if (sValidatorNode == null) {
			sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferJNode());
		}
		return sValidatorNode;
	}

	@Override
	public void install() {
		super.install();
		// The combo's list model is set before initSynchro(), so the combo already holds all
		// orientation values when the "selectedItem" synchro is registered.
		fillCbbOrientation();
		initSynchro();
		initListeners();
	}

	private void initListeners() {
	}

	private void fillCbbOrientation() {
		// The list model is built from EnumOrientationChamfer.values(), so the combo order is the
		// enum's declaration order.
		getComponent().getCbbOrientation().setListModel(new CVCbbListModel(EnumOrientationChamfer.values()));
	}

	private void initSynchro() {
		addSynchro(getContext().getChamferJNode().getEnumOrientationChamferNode()
				.createSynchro(getComponent().getCbbOrientation(), "selectedItem"));
		// The S validator is attached to the heel field's synchro.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferJNode().getSpacingNode())
				.createSynchro(getComponent().getFtfSpacing(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferJNode().getSNode())
				.createSynchro(getComponent().getFtfHeel(), "value", getSValidatorNode()));
		// The angle binds directly, without createMmInchNode; only length nodes are wrapped.
		addSynchro(getContext().getChamferJNode().getAngleNode()
				.createSynchro(getComponent().getFtfAngle(), "value"));
		addSynchro(getContext().getPreferencesNode()
				.getDecimalFormatNode(2, 2).createSynchro(
						getComponent().getFtfAngle(), "DecimalFormat"));
		// The radius uses R through createMmInchNode, with no validator passed to this synchro.
		addSynchro(
				NodeFactory.getInstance().createMmInchNode(getContext().getChamferJNode().getRNode())
						.createSynchro(getComponent().getFtfRadius(), "value"));
		// Length fields take getDecimalFormatNode(2, 3), while the angle above takes (2, 2).
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(
				getComponent().getFtfSpacing(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(
				getComponent().getFtfRadius(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(
				getComponent().getFtfHeel(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblSpacingUnit(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblRadiusUnit(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblHeelUnit(), "value"));

		// Add synchronization between "Heel Width" field and model
		addSynchro(NodeFactory.getInstance()
				.createMmInchNode(getContext().getChamferNode().getHeelWidthNode())
				.createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
		// Heel width is read from the context's generic chamfer node, not the J node, and its
		// value binding uses createUniSynchro.
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
				.createSynchro(getComponent().getLblHeelWidthUnit(), "value"));
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public SpecimenContext createContext() {
		// Shares the SpecimenContext held by the UiSpecimenPr presenter.
		return getPresenter(UiSpecimenPr.class).getContext();
	}
}
