/*
 * Binds a chamfer KUU edit panel to the shared weld context and builds the checks that the
 * chamfer's values must pass. The static builders assemble validators from the geometry and
 * chamfer nodes and need no presenter instance. Each presenter instance keeps one S validator and
 * one H validator, created lazily, and hands them to the field synchros. install runs the parent
 * install, fills the orientation combo, binds each widget to its node and then hooks up the
 * heel-width update trigger. The context comes from the modify-weld presenter, so both presenters
 * read and write the same nodes.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferKUUNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferKUU;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

import javax.swing.DefaultComboBoxModel;

/**
 * Presenter for chamfer KUU piece
 *
 */
public class UiChamferKUUPr extends AContextPresenter<UiChamferKUU, WeldContext> {

	/**
	 * Cached S validator. It stays null until getSValidatorNode first runs, and is then reused so
	 * the talon field always reports against the same instance.
	 */
	private IValidatorNode<Double> sValidatorNode;
	/**
	 * Cached H validator, filled in the same way on the first call of getHValidatorNode.
	 */
	private IValidatorNode<Double> hValidatorNode;

	/**
	 * Builds and returns a validator node for a chamfer KUU
	 * 
	 * @param geometrieNode
	 * @param chamferKUUNode
	 * @return
	 */
	public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferKUUNode chamferKUUNode) {
		// Gathers every check of a KUU chamfer in one node: the two cross-field validators built
		// in this class, then the validator of each chamfer sub-node. Each call builds fresh S and
		// H validators rather than using the cached ones of a presenter instance.
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferKUUNode));
		validatorNode.addValidatorNode(buildHValidatorNode(geometrieNode, chamferKUUNode));
		// These per-node validators are used as the nodes supply them. Only S and H get the extra
		// range checks defined in this class.
		validatorNode.addValidatorNode(chamferKUUNode.getEnumOrientationChamferNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferKUUNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferKUUNode.getAngle1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferKUUNode.getAngle2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferKUUNode.getR1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferKUUNode.getR2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferKUUNode.getHNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferKUUNode.getSNode().getValidatorNode());
		return validatorNode;
	}

	/**
	 * Retourne un validator du talon
	 * 
	 * @param geometrieNode
	 * @param chamferNode
	 * @return
	 */
	public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferKUUNode chamferNode) {
		// The talon check itself lives in ChamferSValidatorNode. This method only pairs the plate
		// thickness node with the chamfer's S node.
		return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
	}

	/**
	 * Retourne un validator de la hauteur
	 * 
	 * @param geometrieNode
	 * @param chamferNode
	 * @return
	 */
	public static IValidatorNode<Double> buildHValidatorNode(GeometrieNode geometrieNode, ChamferKUUNode chamferNode) {
		// The nodes are read once, so the anonymous validator below captures them as final locals.
		// It also captures the chamferNode parameter and reads it on every verify.
		final IRONode<Double> thicknessNode = geometrieNode.getEpaisseurNode();
		final IRONode<Double> r1Node = chamferNode.getR1Node();
		final IRONode<Double> r2Node = chamferNode.getR2Node();
		final IRONode<Double> sNode = chamferNode.getSNode();
		return new AValidatorNode<Double>(chamferNode.getHNode()) {			
			{
				// Registers as dependencies of this validator the four nodes that H is checked
				// against, since each of them moves a bound of the allowed range.
				addDependency(thicknessNode);
				addDependency(r1Node);
				addDependency(r2Node);
				addDependency(sNode);
			}
			@Override
			public boolean verify(Double h) {
				// When the chamfer node holds no value, H passes whatever it contains, so the
				// range checks below apply only once a KUU chamfer value is present.
				if (chamferNode.getValue() == null) {
					return true;
				}
				// A null h, thickness, r1, r2 or s fails validation before any unboxing.
				if (h == null || thicknessNode.getValue() == null || r1Node.getValue() == null
					|| r2Node.getValue() == null || sNode.getValue() == null) return false;
				double thickness = thicknessNode.getValue();
				double r1 = r1Node.getValue();
				double r2 = r2Node.getValue();
				double s = sNode.getValue();
				// H must lie between r2 + s/2 and thickness - (r1 + s/2), with both ends included.
				// For example, thickness 20, r1 3, r2 2 and s 4 give a range of 4 to 15, so h 10
				// passes while 3 and 16 fail.
				if (h < r2+s/2.0) {
					return false;
				}
				// The upper bound leaves room for r1 plus half the talon above H. If r1 + r2 + s
				// exceeds the thickness, the lower bound rises above the upper one and every h
				// fails.
				if (h > thickness-(r1+s/2.0)) {
					return false;
				}
				return true;
			}			
		};
	}
	

	/**
	 * @param component the view
	 */
	public UiChamferKUUPr(UiChamferKUU component) {
		super(component);
	}


	/**
	 * @return the sValidatorNode not null singleton
	 */
	public IValidatorNode<Double> getSValidatorNode() {
		// Lazy creation needs getContext to return a context that holds geometry and KUU chamfer
		// nodes. initSynchro, reached through install, is the caller in this class.
		if (sValidatorNode == null) {
			sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferKUUNode());
		}
		return sValidatorNode;
	}

	/**
	 * @return the hValidatorNode not null singleton
	 */
	public IValidatorNode<Double> getHValidatorNode() {
		// Built from the same two context nodes as the S validator, and only once per presenter.
		if (hValidatorNode == null) {
			hValidatorNode = buildHValidatorNode(getContext().getGeometrieNode(), getContext().getChamferKUUNode());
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
		// The parent install runs first. The steps after it use getContext and getComponent, which
		// this class never sets itself.
		super.install();
		// The combo model is filled before initSynchro binds the combo's selectedItem to the
		// orientation node, so the binding starts on a model that already holds the enum values.
		fillCbbOrientation();
		initSynchro();
		initListeners();
	}
	
	
	/**
	 * init listeners
	 */
	private void initListeners() {
		// Builds one trigger from the parametric piece node and the weld's STS node. UiWeldPr then
		// attaches it to the geometry and weld nodes, and the trigger is passed to
		// addActivityUpdate.
		AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(getContext().getPieceParametriqueNode(), getContext().getWeldNode().getWeldSTSNode());
		UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);
		addActivityUpdate(trigger);
	}


	/**
	 * fill cbb enum
	 */
	private void fillCbbOrientation() {
		// The model holds every EnumOrientationChamfer constant in the order values() returns
		// them.
		getComponent().getCbbOrientation().setModel(new DefaultComboBoxModel<EnumOrientationChamfer>(EnumOrientationChamfer.values()));
	}

	/**
	 * synchro widgets
	 */
	private void initSynchro() {
		// The orientation combo is bound through its selectedItem property to the chamfer's
		// orientation node, with no conversion.
		addSynchro(getContext().getChamferKUUNode().getEnumOrientationChamferNode().createSynchro(getComponent().getCbbOrientation(), "selectedItem"));
		// Distance nodes pass through getConvertNode with the resolution preference and
		// MmInchConverter before being bound. The angle nodes below are bound directly.
		addSynchro(getContext().getChamferKUUNode().getSpacingNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfEcartement(), "value"));
		// Only the talon and H fields are given a validator, and they receive the cached instances
		// from the getters.
		addSynchro(getContext().getChamferKUUNode().getSNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));
		addSynchro(getContext().getChamferKUUNode().getAngle1Node().createSynchro(getComponent().getFtfAngle1(), "value"));
		addSynchro(getContext().getChamferKUUNode().getAngle2Node().createSynchro(getComponent().getFtfAngle2(), "value"));
		// Angle fields take the (2, 2) decimal format and distance fields the (2, 3) one. Each
		// format is its own synchro on the DecimalFormat property, separate from the value synchro
		// of the same field.
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngle1(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngle2(), "DecimalFormat"));
		addSynchro(getContext().getChamferKUUNode().getR1Node().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfRayon1(), "value"));
		addSynchro(getContext().getChamferKUUNode().getR2Node().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfRayon2(), "value"));
		addSynchro(getContext().getChamferKUUNode().getHNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfH(), "value", getHValidatorNode()));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfH(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfRayon1(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfRayon2(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfTalon(), "DecimalFormat"));
		// Each distance field has a unit label bound to the distance unit preference.
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitEcartement(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitTalon(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitH(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitRayon1(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitRayon2(), "value"));
		
		// Heel width comes from the general chamfer node, not the KUU one. It is bound with
		// createUniSynchro and no validator, unlike the editable fields above.
		addSynchro(getContext().getChamferNode().getHeelWidthNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createUniSynchro(getComponent().getFieldHeelWidth(), "value"));

		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitHeelWidth(), "value"));
	}

	
	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.presenter.tools.AContextPresenter#createContext()
	 */
	@Override
	protected WeldContext createContext() {
		// Reaches the modify-weld view through the frame and returns its presenter's context, so
		// this panel works on the same WeldContext instead of creating its own.
		return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(), UiModifyWeldPr.class).getContext();
	}

}
