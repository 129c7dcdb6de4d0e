/*
 * Presents the editing panel of a chamfer profile bound to the context's ChamferXVVVNode. It
 * borrows the weld context from the modify-weld presenter. On install it binds spacing, S, three
 * angles, H and H2 to form fields, converting length values through getConvertNode with the
 * preferences resolution node and MmInchConverter, and binds shared number formats and unit
 * labels. Three cross-field validators come from public static builders: the presenter caches them
 * lazily for its synchros, while buildValidatorNode combines fresh ones with each parameter node's
 * own validator. After the synchros, a heel-width update trigger is registered.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferXVVVNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferXVVV;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferXDoubleHValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferXHValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

public class UiChamferXVVVPr extends AContextPresenter<UiChamferXVVV, WeldContext>  {
	/**
	 * Returns a new multi-validator holding the three cross-field checks plus the validators owned
	 * by the seven parameter nodes. Because the builders create new instances, these are not the
	 * ones cached by the getters.
	 */
	public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferXVVVNode chamferXVVVNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		
		validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferXVVVNode));
		validatorNode.addValidatorNode(buildHValidatorNode(geometrieNode, chamferXVVVNode));
		validatorNode.addValidatorNode(buildH2ValidatorNode(geometrieNode, chamferXVVVNode));

		// The parameter nodes' own validators are appended after the cross-field ones; this
		// profile has no R parameter, so none is added for it.
		validatorNode.addValidatorNode(chamferXVVVNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVVNode.getSNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVVNode.getAngle1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVVNode.getAngle2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVVNode.getAngle3Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVVNode.getHNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVVNode.getH2Node().getValidatorNode());
		
		return validatorNode;
	}

	/**
	 * S is checked together with the geometry's getEpaisseurNode, so the result depends on both
	 * nodes.
	 */
	public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferXVVVNode chamferNode) {
		return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
	}
	
	/**
	 * H is checked with getEpaisseurNode, S and H2 as well as H itself.
	 */
	public static IValidatorNode<Double> buildHValidatorNode(GeometrieNode geometrieNode, ChamferXVVVNode chamferNode) {
		return new ChamferXDoubleHValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode(), chamferNode.getH2Node(),
				chamferNode.getHNode());
	}

	/**
	 * The H2 check reads getEpaisseurNode, S and H2; H is not an input here.
	 */
	public static IValidatorNode<Double> buildH2ValidatorNode(GeometrieNode geometrieNode, ChamferXVVVNode chamferNode) {
		return new ChamferXHValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode(), chamferNode.getH2Node());
	}
	
	

	/**
	 * Cached validators stay null until their getters first run. Caching keeps one instance per
	 * field, shared by the field synchro and any later caller.
	 */
	private IValidatorNode<Double> sValidatorNode;
	private IValidatorNode<Double> hValidatorNode;
	private IValidatorNode<Double> h2ValidatorNode;
	
	public UiChamferXVVVPr(UiChamferXVVV component) {
		super(component);
	}
	
	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.presenter.tools.AContextPresenter#preInitModel()
	 */
	@Override
	protected void preInitModel() { }
	
	/**
	 * The first call builds from the context's geometry and chamfer nodes; later calls return that
	 * instance even if the context nodes were later replaced.
	 */
	public IValidatorNode<Double> getSValidatorNode() {
		if (sValidatorNode == null) {
			sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXVVVNode());
		}
		return sValidatorNode;
	}
	public IValidatorNode<Double> getHValidatorNode() {
		if (hValidatorNode == null) {
			hValidatorNode = buildHValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXVVVNode());
		}
		return hValidatorNode;
	}
	public IValidatorNode<Double> getH2ValidatorNode() {
		if (h2ValidatorNode == null) {
			h2ValidatorNode = buildH2ValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXVVVNode());
		}
		return h2ValidatorNode;
	}
	

	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.presenter.tools.AContextPresenter#createContext()
	 */
	@Override
	protected WeldContext createContext() {
		// Takes the context of the modify-weld presenter, reached through the frame's component
		// path, so this panel edits the same WeldContext nodes.
		return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(),
				UiModifyWeldPr.class).getContext();
	}

	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.presenter.tools.AContextPresenter#install()
	 */
	@Override
	public void install() {
		// super.install() comes before initSynchro and initListeners, which both read getContext()
		// and getComponent().
		super.install();
		initSynchro();	
		initListeners();
	}
	
	/**
	 * Init listeners. 
	 */
	private void initListeners() {
		// The trigger is built from the parametric piece node and the weld STS node, registered
		// through UiWeldPr with the geometry and weld node, and also added to this presenter's
		// activity updates.
		AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(
				getContext().getPieceParametriqueNode(),
				((WeldContext) getContext()).getWeldNode().getWeldSTSNode());
		UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(),
				((WeldContext) getContext()).getWeldNode(), trigger);		
		
		addActivityUpdate(trigger);		
	}

	private void initSynchro() {
		// Length values go through getConvertNode with the preferences resolution node and
		// MmInchConverter, so the field edits the converted value; spacing is bound without a
		// cross-field validator.
		addSynchro(getContext().getChamferXVVVNode().getSpacingNode()
				.getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get())
				.createSynchro(getComponent().getFtfEcartement(), "value"));
		// getFtfTalon shows S and receives getSValidatorNode(); that call also creates the cached
		// validator on first use.
		addSynchro(getContext().getChamferXVVVNode().getSNode()
				.getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get())
				.createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));
		// Angles have neither unit conversion nor a cross-field validator.
		addSynchro(getContext().getChamferXVVVNode().getAngle1Node().createSynchro(
				getComponent().getFtfAngle1(), "value"));
		addSynchro(getContext().getChamferXVVVNode().getAngle2Node().createSynchro(
				getComponent().getFtfAngle2(), "value"));
		addSynchro(getContext().getChamferXVVVNode().getAngle3Node().createSynchro(
				getComponent().getFtfAngle3(), "value"));
		// Angle fields use getDecimalFormatNode(2,2) on their "DecimalFormat" property; the length
		// fields below use getDecimalFormatNode(2,3).
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,2).createSynchro(
				getComponent().getFtfAngle1(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,2).createSynchro(
				getComponent().getFtfAngle2(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,2).createSynchro(
				getComponent().getFtfAngle3(), "DecimalFormat"));
		// H and H2 are bound with the cached validators from getHValidatorNode and
		// getH2ValidatorNode.
		addSynchro(getContext().getChamferXVVVNode().getHNode()
				.getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get())
				.createSynchro(getComponent().getFtfH(), "value", getHValidatorNode()));
		addSynchro(getContext().getChamferXVVVNode().getH2Node()
				.getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get())
				.createSynchro(getComponent().getFtfH2(), "value", getH2ValidatorNode()));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfEcartement(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfH(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfH2(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfTalon(), "DecimalFormat"));
		// The unit labels of the four length fields follow the preferences distance unit node.
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitEcartement(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitTalon(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitH(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitH2(), "value"));

		// Heel width is read from the context's getChamferNode(), not from the ChamferXVVVNode. It
		// is converted the same way but bound with createUniSynchro and no validator.
		addSynchro(((WeldContext) getContext())
				.getChamferNode().getHeelWidthNode().getConvertNode(
						getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createUniSynchro(
								getComponent().getFieldHeelWidth(), "value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFieldHeelWidth(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitHeelWidth(), "value"));
	}
}
