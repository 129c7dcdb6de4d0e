/*
 * Binds the revolution sub-panel of the 2.5D specimen to the model's revolution-radius and
 * angular-sector nodes, and builds the validator for those two values. The context is borrowed
 * from the specimen presenter, so this panel edits the same specimen model as its sibling panels.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.panels.assistants.specimen.UiCao2D5Cyl;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.Cao2D5CylNode;
import fr.m2m.capture.license.LICFeature;

public class UiCao2D5CylPr extends ACVContextPresenter<UiCao2D5Cyl, SpecimenContext> {
	/**
	 * Combines the radius and angular-sector validators into one multi-validator. When
	 * checkLicense is true, the advanced specimen license feature is added as a third member, so
	 * the result also depends on that feature.
	 */
	public static IMultiValidatorNode buildValidatorNode(Cao2D5CylNode cao2D5CylNode, boolean checkLicense) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(cao2D5CylNode.getRayonRevolNode().getValidatorNode());
		validatorNode.addValidatorNode(cao2D5CylNode.getSecteurAngulaireNode().getValidatorNode());
		//Check license feature
		if (checkLicense) {
			// getApplication is reached statically here, so this check works without a presenter
			// instance.
			validatorNode.addValidatorNode(getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Advanced).getValidatorNode());
		}
		return validatorNode;
	}
	public UiCao2D5CylPr(UiCao2D5Cyl component) {
		super(component);
	}
	@Override
	public SpecimenContext createContext() {
		// Reuses the specimen presenter's context instead of creating one, so edits made here land
		// in the shared specimen model.
		return ACVPresenter.getPresenter(UiSpecimenPr.class).getContext();
	}
	@Override
	protected void preInitModel() {
		// do nothing	
	}
	@Override
	public void install() {
		super.install();
		Cao2D5CylNode cao2D5CylNode = getCao2D5CylNode();
		//radiusNode
		addSynchro(NodeFactory.getInstance().createMmInchNode(cao2D5CylNode.getRayonRevolNode()).createSynchro(getComponent().getFtfRadius(), "value"));
		// The radius is wrapped in a mm/inch node before binding, so the field shows the value in
		// the current distance unit; the format and unit label follow the same preferences node.
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfRadius(), "DecimalFormat"));	
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblRadiusUnit(), "value"));
		//angle node
		addSynchro(cao2D5CylNode.getSecteurAngulaireNode().createSynchro(getComponent().getFtfAngularSector(), "value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngularSector(), "DecimalFormat"));
	}

	// Private helpers
	private Cao2D5CylNode getCao2D5CylNode() {
		return getContext().getGeometrieNode().getCao2D5CylNode();
	}
}
