/*
 * Binds a chamfer KUV edit panel, which has a single radius, to the shared weld context and builds
 * the checks on the chamfer's values. Static builders combine a talon validator, a height range
 * validator and the validators of each chamfer sub-node. A presenter instance lazily creates one S
 * validator and one H validator and reuses them in the field synchros. install runs the parent
 * install, fills the orientation combo, binds the widgets and then registers the heel-width update
 * trigger. The context is borrowed from the modify-weld presenter, so edits land in the nodes that
 * presenter uses.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferKUVNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferKUV;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

import javax.swing.DefaultComboBoxModel;

/**
 * Presenter for ChamferKUV piece
 * 
 */
public class UiChamferKUVPr extends AContextPresenter<UiChamferKUV, WeldContext> {

	/**
	 * Null until getSValidatorNode first runs, and after that the single S validator attached to
	 * the talon field.
	 */
	private IValidatorNode<Double> sValidatorNode;
	/**
	 * Null until getHValidatorNode first runs, and after that the single H validator attached to
	 * the H field.
	 */
	private IValidatorNode<Double> hValidatorNode;

	/**
	 * Builds and returns a validator node for a chamfer KUV
	 * 
	 * @param geometrieNode
	 * @param chamferKUVNode
	 * @return
	 */
	public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferKUVNode chamferKUVNode) {
		// Collects the KUV checks: the S and H range validators built here, plus the validator of
		// each chamfer sub-node, with one R node where KUU has two radii. Fresh S and H validators
		// are created on every call.
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferKUVNode));
		validatorNode.addValidatorNode(buildHValidatorNode(geometrieNode, chamferKUVNode));
		validatorNode.addValidatorNode(chamferKUVNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferKUVNode.getEnumOrientationChamferNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferKUVNode.getSNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferKUVNode.getAngle1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferKUVNode.getAngle2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferKUVNode.getRNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferKUVNode.getHNode().getValidatorNode());
		return validatorNode;
	}

	/**
	 * Retourne un validator du talon
	 * 
	 * @param geometrieNode
	 * @param chamferNode
	 * @return
	 */
	public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferKUVNode chamferNode) {
		// Delegates the talon rule to ChamferSValidatorNode, given the plate thickness node and
		// this chamfer's S node.
		return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
	}

	/**
	 * Retourne un validator de la hauteur
	 * 
	 * @param geometrieNode
	 * @param chamferNode
	 * @return
	 */
	public static IValidatorNode<Double> buildHValidatorNode(GeometrieNode geometrieNode, ChamferKUVNode chamferNode) {
		// Captured as final locals by the anonymous validator below, together with the chamferNode
		// parameter, which is read on every verify.
		final IRONode<Double> thicknessNode = geometrieNode.getEpaisseurNode();
		final IRONode<Double> rNode = chamferNode.getRNode();
		final IRONode<Double> sNode = chamferNode.getSNode();
		return new AValidatorNode<Double>(chamferNode.getHNode()) {			
			{
				// Thickness, r and s are the three values the H range depends on, so they are
				// registered as dependencies of this validator.
				addDependency(thicknessNode);
				addDependency(rNode);
				addDependency(sNode);
			}
			@Override
			public boolean verify(Double h) {
				// With no chamfer value present, H is accepted unchecked.
				if (chamferNode.getValue() == null) {
					return true;
				}
				// A null h, thickness, r or s fails validation before any unboxing.
				if (h == null || thicknessNode.getValue() == null || rNode.getValue() == null || sNode.getValue() == null) {
					return false;
				}
				double thickness = thicknessNode.getValue();
				double r = rNode.getValue();
				double s = sNode.getValue();
				// The lower bound is half the talon alone, with no radius term: h must be at least
				// s/2 and at most thickness - (r + s/2), with both ends included. With thickness
				// 20, r 3 and s 4 the range is 2 to 15, so h 1 fails, 2 and 15 pass, and 15.5
				// fails.
				if (h < s/2.0) {
					return false;
				}
				// If r + s exceeds the thickness, the upper bound falls below s/2 and no h can
				// pass.
				if (h > thickness-(r+s/2.0)) {
					return false;
				}
				return true;
			}			
		};
	}
	
	/**
	 * 
	 * @param component the view
	 */
	public UiChamferKUVPr(UiChamferKUV component) {
		super(component);
	}

	/**
	 * @return the sValidatorNode not null singleton
	 */
	public IValidatorNode<Double> getSValidatorNode() {
		// Built on the first call from the context's geometry node and KUV chamfer node, so
		// getContext must already hold them.
		if (sValidatorNode == null) {
			sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferKUVNode());
		}
		return sValidatorNode;
	}

	/**
	 * @return the hValidatorNode not null singleton
	 */
	public IValidatorNode<Double> getHValidatorNode() {
		// Built once in the same way, so the H field synchro and any later caller share one
		// validator.
		if (hValidatorNode == null) {
			hValidatorNode = buildHValidatorNode(getContext().getGeometrieNode(), getContext().getChamferKUVNode());
		}
		return hValidatorNode;
	}

	
	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.presenter.tools.AContextPresenter#preInitModel()
	 */
	@Override
	protected void preInitModel() {
		
	}



	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.presenter.tools.AModelPresenter#install()
	 */
	@Override
	public void install() {
		// The parent install comes first. The following steps rely on getContext and getComponent.
		super.install();
		// The combo model is filled before the selectedItem synchro is created, so the binding
		// applies to a model that already lists the orientations.
		fillCbbOrientation();
		initSynchro();
		// The heel-width trigger is set up after all widget synchros.
		initListeners();
	}
	
	
	/**
	 * init listeners
	 */
	private void initListeners() {
		// One trigger built from the parametric piece node and the weld's STS node is attached by
		// UiWeldPr to the geometry and weld nodes, then handed to addActivityUpdate.
		AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(getContext().getPieceParametriqueNode(), getContext().getWeldNode().getWeldSTSNode());
		UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);
		addActivityUpdate(trigger);
	}


	/**
	 * fill cbb enum
	 */
	private void fillCbbOrientation() {
		// Lists every EnumOrientationChamfer constant in values() order.
		getComponent().getCbbOrientation().setModel(new DefaultComboBoxModel<EnumOrientationChamfer>(EnumOrientationChamfer.values()));
	}

	/**
	 * synchro widgets
	 */
	private void initSynchro() {
		// Binds the orientation node to the combo's selectedItem without any conversion.
		addSynchro(getContext().getChamferKUVNode().getEnumOrientationChamferNode().createSynchro(getComponent().getCbbOrientation(), "selectedItem"));
		// Spacing, talon, radius and H are distances, so each goes through getConvertNode with the
		// resolution preference and MmInchConverter before being bound to its field.
		addSynchro(getContext().getChamferKUVNode().getSpacingNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfEcartement(), "value"));
		// The talon field gets the cached S validator. Only this field and H carry a validator.
		addSynchro(getContext().getChamferKUVNode().getSNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));
		addSynchro(getContext().getChamferKUVNode().getAngle1Node().createSynchro(getComponent().getFtfAngle1(), "value"));
		addSynchro(getContext().getChamferKUVNode().getAngle2Node().createSynchro(getComponent().getFtfAngle2(), "value"));
		// Angles use the (2, 2) decimal format and distances use the (2, 3) format, each bound
		// through its own DecimalFormat synchro.
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngle1(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngle2(), "DecimalFormat"));
		addSynchro(getContext().getChamferKUVNode().getRNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfRayon(), "value"));
		addSynchro(getContext().getChamferKUVNode().getHNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfH(), "value", getHValidatorNode()));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfH(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfRayon(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfTalon(), "DecimalFormat"));
		// Each distance field's unit label follows the distance unit preference.
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitEcartement(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitTalon(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitH(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitRayon(), "value"));
		

		// Heel width is read from the general chamfer node and bound with createUniSynchro,
		// without a validator.
		addSynchro(getContext().getChamferNode().getHeelWidthNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createUniSynchro(getComponent().getFieldHeelWidth(), "value"));


		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitHeelWidth(), "value"));
	}

	
	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.presenter.tools.AContextPresenter#createContext()
	 */
	@Override
	protected WeldContext createContext() {
		// Returns the context of the presenter behind the modify-weld view, so this panel shares
		// that WeldContext rather than building one.
		return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(), UiModifyWeldPr.class).getContext();
	}

}
