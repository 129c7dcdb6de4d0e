/*
 * Binds the K chamfer panel to the K chamfer node of the shared specimen context, and builds the
 * validators for its values. install() fills the orientation combo, then initSynchro() registers
 * one synchro per field and property. Lengths are wrapped by createMmInchNode, angles bind
 * directly, and decimal format and unit labels follow the preferences node. The S and H
 * cross-field validators are created lazily by getters and attached to the heel and H synchros.
 * The static buildValidatorNode gathers fresh copies of both checks plus each sub-node's own
 * validator.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.panels.assistants.specimen.UiChamferK;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferKNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferXHValidatorNode;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

public class UiChamferKPr extends ACVContextPresenter<UiChamferK, SpecimenContext> {
	/**
	 * Cached S validator, shared by the heel synchro and later getter calls.
	 */
	private IValidatorNode<Double> sValidatorNode;
	/**
	 * Cached H validator, shared by the H field synchro and later getter calls.
	 */
	private IValidatorNode<Double> hValidatorNode;

	/**
	 * Order of checks: S cross-field, H cross-field, then the own validators of spacing, S, angle
	 * 1, angle 2 and H. The chamfer node is typed ChamferKNode<ChamferK>, so only nodes with that
	 * type argument are accepted.
	 */
	public static IMultiValidatorNode buildValidatorNode(final GeometrieNode geometrieNode,
			final ChamferKNode<ChamferK> chamferKNode) {
		final IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferKNode));
		validatorNode.addValidatorNode(buildHValidatorNode(geometrieNode, chamferKNode));
		validatorNode.addValidatorNode(chamferKNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferKNode.getSNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferKNode.getAngle1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferKNode.getAngle2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferKNode.getHNode().getValidatorNode());
		return validatorNode;
	}

	public static IValidatorNode<Double> buildSValidatorNode(final GeometrieNode geometrieNode,
			final ChamferKNode<ChamferK> chamferNode) {
		// S is checked against the geometry's epaisseur node.
		return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
	}

	public static IValidatorNode<Double> buildHValidatorNode(final GeometrieNode geometrieNode,
			final ChamferKNode<ChamferK> chamferNode) {
		// Unlike the double-V panel, this check uses ChamferXHValidatorNode on the epaisseur, S
		// and H nodes, so H is judged together with S and the geometry.
		return new ChamferXHValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode(),
				chamferNode.getHNode());
	}

	public UiChamferKPr(final UiChamferK component) {
		super(component);
	}

	/**
	 * Built from the context on the first call only; the cached instance keeps the nodes it was
	 * built with.
	 */
	public IValidatorNode<Double> getSValidatorNode() {
		if (sValidatorNode == null) {
			sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(),
					getContext().getChamferKNode());
		}
		return sValidatorNode;
	}
	
	/**
	 * Same lazy pattern as getSValidatorNode(), for the H check.
	 */
	public IValidatorNode<Double> getHValidatorNode() {
		if (hValidatorNode == null) {
			hValidatorNode = buildHValidatorNode(getContext().getGeometrieNode(),
					getContext().getChamferKNode());
		}
		return hValidatorNode;
	}

	@Override
	public void install() {
		super.install();
		// Orientation values are loaded before initSynchro() binds the combo's "selectedItem".
		fillCbbOrientation();
		initSynchro();
		initListeners();
	}

	private void initListeners() {
	}

	private void fillCbbOrientation() {
		getComponent().getCbbOrientation().setListModel(new CVCbbListModel(EnumOrientationChamfer.values()));
	}

	private void initSynchro() {
		// Orientation is bound to the combo's selected item without any wrapper node.
		addSynchro(getContext().getChamferKNode()
				.getEnumOrientationChamferNode()
				.createSynchro(getComponent().getCbbOrientation(), "selectedItem"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferKNode().getSpacingNode()).
				createSynchro(getComponent().getFtfSpacing(), "value"));
		// The heel field shows S and carries the cached S validator.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferKNode().getSNode()).
				createSynchro(getComponent().getFtfHeel(), "value", getSValidatorNode()));
		addSynchro(getContext().getChamferKNode().getAngle1Node().
				createSynchro(getComponent().getFtfAngle1(), "value"));
		addSynchro(getContext().getChamferKNode().getAngle2Node().
				createSynchro(getComponent().getFtfAngle2(), "value"));
		// Both angle fields take getDecimalFormatNode(2, 2), while lengths take (2, 3).
		addSynchro(getContext().getPreferencesNode()
				.getDecimalFormatNode(2, 2).createSynchro(
						getComponent().getFtfAngle1(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode()
				.getDecimalFormatNode(2, 2).createSynchro(
						getComponent().getFtfAngle2(), "DecimalFormat"));
		// The H field is bound through createMmInchNode and carries the cached H validator.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferKNode().getHNode()).
				createSynchro(getComponent().getFtfH(), "value", getHValidatorNode()));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(
				getComponent().getFtfSpacing(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(
				getComponent().getFtfH(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(
				getComponent().getFtfHeel(), "DecimalFormat"));
		// Only spacing and heel get unit labels here; the H field has no unit-label synchro in
		// this method.
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblSpacingUnit(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblHeelUnit(), "value"));

		// Add synchronization between "Heel Width" field and model
		addSynchro(NodeFactory.getInstance()
				.createMmInchNode(getContext().getChamferNode().getHeelWidthNode())
				.createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
		// Heel width comes from the context's generic chamfer node with a createUniSynchro
		// binding. Its label getter here is getLblUnitHeelWidth, which differs from the double-V
		// and J panels.
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
				.createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
				.createSynchro(getComponent().getLblUnitHeelWidth(), "value"));
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public SpecimenContext createContext() {
		// Uses the SpecimenContext owned by the UiSpecimenPr presenter.
		return getPresenter(UiSpecimenPr.class).getContext();
	}
}
