/*
 * Binds the double-V chamfer panel's fields to the double-V chamfer node of the shared specimen
 * context, and builds the validators that check its values. install() runs the base setup and then
 * initSynchro(), which registers one synchro per field and property. Length values pass through a
 * node made by createMmInchNode, angles bind directly, and format and unit-label synchros follow
 * the preferences node. Two cross-field validators are built lazily by getters and attached to the
 * heel and H field synchros. The static buildValidatorNode assembles the same checks plus each
 * sub-node's own validator, without needing a presenter.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.panels.assistants.specimen.UiChamferDoubleV;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferDoubleVNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferDoubleHValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;

public class UiChamferDoubleVPr extends ACVContextPresenter<UiChamferDoubleV, SpecimenContext> {

	/**
	 * Cached cross-field validator for S. It is created on the first getSValidatorNode() call and
	 * reused afterwards, so the heel synchro and any later caller share one instance.
	 */
	private IValidatorNode<Double> sValidatorNode;
	private IValidatorNode<Double> h2ValidatorNode;

	/**
	 * Collects the double-V checks into one multi-validator: first the S and H2 cross-field
	 * validators, built fresh here rather than taken from a presenter's cache, then the own
	 * validator of spacing, S, both angles and H2. It is static, so it needs only the geometry and
	 * chamfer nodes and no installed panel.
	 */
	public static IMultiValidatorNode buildValidatorNode(final GeometrieNode geometrieNode,
			final ChamferDoubleVNode chamferDoubleVNode) {
		final IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferDoubleVNode));
		validatorNode.addValidatorNode(buildH2ValidatorNode(geometrieNode, chamferDoubleVNode));
		validatorNode.addValidatorNode(chamferDoubleVNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferDoubleVNode.getSNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferDoubleVNode.getAngle1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferDoubleVNode.getAngle2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferDoubleVNode.getH2Node().getValidatorNode());
		return validatorNode;
	}

	/**
	 * The S check reads two nodes, the geometry's epaisseur node and the chamfer's S node, so S is
	 * judged against the geometry rather than alone.
	 */
	public static IValidatorNode<Double> buildSValidatorNode(final GeometrieNode geometrieNode,
			final ChamferDoubleVNode chamferNode) {
		return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
	}

	/**
	 * The H2 check reads three nodes (geometry epaisseur, S and H2), so a change to S can affect
	 * whether H2 is accepted.
	 */
	public static IValidatorNode<Double> buildH2ValidatorNode(final GeometrieNode geometrieNode,
			final ChamferDoubleVNode chamferNode) {
		return new ChamferDoubleHValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode(),
				chamferNode.getH2Node());
	}

	public UiChamferDoubleVPr(final UiChamferDoubleV component) {
		super(component);
	}

	/**
	 * Builds from the current context on the first call and caches the result. Nothing resets the
	 * field, so later calls return the same object even if the context's nodes were replaced.
	 */
	public IValidatorNode<Double> getSValidatorNode() {
		if (sValidatorNode == null) {
			sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(),
					getContext().getChamferDoubleVNode());
		}
		return sValidatorNode;
	}

	public IValidatorNode<Double> getH2ValidatorNode() {
		if (h2ValidatorNode == null) {
			h2ValidatorNode = buildH2ValidatorNode(getContext().getGeometrieNode(),
					getContext().getChamferDoubleVNode());
		}
		return h2ValidatorNode;
	}

	@Override
	public void install() {
		// Base install runs first; initSynchro() then reads getContext() and getComponent() and
		// triggers the lazy validator getters.
		super.install();
		initSynchro();
		initListeners();
	}

	private void initListeners() {
	}

	private void initSynchro() {
		// Spacing is wrapped by createMmInchNode before binding to the field's "value" property,
		// and no validator is passed, unlike the heel and H fields.
		addSynchro(NodeFactory.getInstance()
				.createMmInchNode(getContext().getChamferDoubleVNode().getSpacingNode())
				.createSynchro(getComponent().getFtfSpacing(), "value"));
		// The heel field displays the S node, and the cached S validator is handed to this
		// synchro.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferDoubleVNode().getSNode()).
				createSynchro(getComponent().getFtfHeel(), "value", getSValidatorNode()));

		addSynchro(getContext().getChamferDoubleVNode().getAngle1Node()
				.createSynchro(getComponent().getFtfAngle1(), "value"));
		addSynchro(getContext().getChamferDoubleVNode().getAngle2Node()
				.createSynchro(getComponent().getFtfAngle2(), "value"));
		// Angle fields take getDecimalFormatNode(2, 2), while the length fields below take (2, 3).
		addSynchro(getContext().getPreferencesNode()
				.getDecimalFormatNode(2, 2).createSynchro(
						getComponent().getFtfAngle1(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode()
				.getDecimalFormatNode(2, 2).createSynchro(
						getComponent().getFtfAngle2(), "DecimalFormat"));
		// H2 is shown in the H field, with the cached H2 validator attached.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferDoubleVNode().getH2Node())
				.createSynchro(getComponent().getFtfH(), "value", getH2ValidatorNode()));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(
				getComponent().getFtfSpacing(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(
				getComponent().getFtfH(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(
				getComponent().getFtfHeel(), "DecimalFormat"));
		// The unit labels of the three length fields each follow the preferences' distance unit
		// node.
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblSpacingUnit(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblHUnit(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblHeelUnit(), "value"));

		// Add synchronization between "Heel Width" field and model
		addSynchro(NodeFactory.getInstance()
				.createMmInchNode(getContext().getChamferNode().getHeelWidthNode())
				.createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
		// Heel width comes from the context's generic chamfer node rather than the double-V node,
		// and it is bound with createUniSynchro instead of createSynchro. Its format and unit
		// label follow the same preferences as the other lengths.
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
		// Returns the context of the UiSpecimenPr presenter, so this panel edits the same
		// SpecimenContext instance as that presenter.
		return getPresenter(UiSpecimenPr.class).getContext();
	}
}
