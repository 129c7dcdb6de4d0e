/*
 * Binds the planar sub-panel of the 2.5D specimen to the model's extrusion-length and direction
 * nodes, and builds the validator for those two values. It shares the specimen presenter's
 * context, so it edits the same model as the other specimen panels.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.panels.assistants.specimen.UiCao2D5Plate;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.Cao2D5PlaneNode;
import fr.m2m.capture.license.LICFeature;

public class UiCao2D5PlatePr extends ACVContextPresenter<UiCao2D5Plate, SpecimenContext> {
	/**
	 * Groups the extrusion-length and direction validators. When checkLicense is true, the
	 * advanced specimen license feature is also added, so the result depends on it as well.
	 */
	public static IMultiValidatorNode buildValidatorNode(Cao2D5PlaneNode cao2D5PlaneNode, boolean checkLicense) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(cao2D5PlaneNode.getDimExtrusionNode().getValidatorNode());
		validatorNode.addValidatorNode(cao2D5PlaneNode.getDirectionNode().getValidatorNode());
		//Check license feature
		if (checkLicense) {
			validatorNode.addValidatorNode(getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Advanced).getValidatorNode());
		}
		return validatorNode;
	}
	public UiCao2D5PlatePr(UiCao2D5Plate component) {
		super(component);
	}
	@Override
	public SpecimenContext createContext() {
		// Same shared SpecimenContext as the specimen presenter, not a fresh one.
		return ACVPresenter.getPresenter(UiSpecimenPr.class).getContext();
	}
	@Override
	protected void preInitModel() {
		// do nothing
	}
	@Override
	public void install() {
		// super.install runs first so the component and context are ready before the synchros
		// below are added.
		super.install();
		Cao2D5PlaneNode cao2D5PlaneNode = getCao2D5PlaneNode();

		// The length passes through a mm/inch node, so the field displays it in the preferred
		// distance unit shown by the label bound two lines below.
		addSynchro(NodeFactory.getInstance().createMmInchNode(cao2D5PlaneNode.getDimExtrusionNode()).createSynchro(getComponent().getFtfLength(), "value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfLength(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblLengthUnit(), "value"));
		// The direction is bound directly, with no unit conversion or decimal-format binding.
		addSynchro(cao2D5PlaneNode.getDirectionNode().createSynchro(getComponent().getFtfDirection(), "value"));
	}

	// Private helpers
	private Cao2D5PlaneNode getCao2D5PlaneNode() {
		return getContext().getGeometrieNode().getCao2D5PlaneNode();
	}
}
