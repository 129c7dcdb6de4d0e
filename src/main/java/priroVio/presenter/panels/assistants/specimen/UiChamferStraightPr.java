/*
 * Binds the straight chamfer panel's spacing and heel-width fields to the shared specimen context,
 * with decimal format and unit labels taken from the preferences node. Its only validation is the
 * spacing node's own validator; there is no cross-field check and no cached validator.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.panels.assistants.specimen.UiChamferStraight;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferStraightNode;

public class UiChamferStraightPr extends ACVContextPresenter<UiChamferStraight, SpecimenContext> {

	/**
	 * The multi-validator holds a single entry, spacing's own validator, since this chamfer has no
	 * geometry-dependent check.
	 */
	public static IMultiValidatorNode buildValidatorNode(final ChamferStraightNode chamferStraightNode) {
		final IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(chamferStraightNode.getSpacingNode().getValidatorNode());
		return validatorNode;
	}

	public UiChamferStraightPr(final UiChamferStraight component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		initSynchro();
		initListeners();
	}

	private void initListeners() {
	}

	private void initSynchro() {
		// Spacing goes through createMmInchNode and is bound without an extra validator.
		addSynchro(NodeFactory.getInstance()
				.createMmInchNode(getContext().getChamferStraightNode().getSpacingNode())
				.createSynchro(getComponent().getFtfSpacing(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblSpacingUnit(), "value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(
				getComponent().getFtfSpacing(), "DecimalFormat"));

		// Add synchronization between "Heel Width" field and model
		addSynchro(NodeFactory.getInstance()
				.createMmInchNode(getContext().getChamferNode().getHeelWidthNode())
				.createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
		// Heel width, read from the generic chamfer node, uses the same (2, 3) format and distance
		// unit as spacing.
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
		// Shares the SpecimenContext held by the UiSpecimenPr presenter.
		return getPresenter(UiSpecimenPr.class).getContext();
	}
}
