/*
 * Presents the editing panel of one chamfer profile, bound to the context's ChamferXVVUNode. It
 * takes its weld context from the modify-weld presenter. On install it binds spacing, S, three
 * angles, R, H and H2 to form fields, passing length values through mm/inch nodes, and binds
 * shared number formats and unit labels from the preferences node. Cross-field validators come
 * from public static builders: the presenter caches them lazily for its field synchros, while
 * buildValidatorNode gathers fresh ones, with each node's own validator, into one multi-validator
 * that needs no presenter. After the synchros, install registers a heel-width update trigger.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferXVVUNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferXVVU;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferURValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferXDoubleHValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferXHValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

public class UiChamferXVVUPr extends AContextPresenter<UiChamferXVVU, WeldContext>  {
	/**
	 * Returns a new multi-validator combining four cross-field checks with the validators already
	 * held by each of the eight parameter nodes. The builders create new instances on every call,
	 * so these are not the ones cached by the getters below, and the whole profile can be
	 * validated from the model nodes alone.
	 */
	public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferXVVUNode chamferXVVUNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		
		validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferXVVUNode));
		validatorNode.addValidatorNode(buildHValidatorNode(geometrieNode, chamferXVVUNode));
		validatorNode.addValidatorNode(buildH2ValidatorNode(geometrieNode, chamferXVVUNode));
		validatorNode.addValidatorNode(buildR3ValidatorNode(chamferXVVUNode));

		// Each parameter node carries its own validator; adding them here makes the combined
		// result cover rules tied to a single value as well as the cross-field ones above.
		validatorNode.addValidatorNode(chamferXVVUNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVUNode.getSNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVUNode.getAngle1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVUNode.getAngle2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVUNode.getAngle3Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVUNode.getRNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVUNode.getHNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVUNode.getH2Node().getValidatorNode());
		
		return validatorNode;
	}

	/**
	 * The S validator also reads the geometry's getEpaisseurNode, so its result depends on both
	 * nodes.
	 */
	public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferXVVUNode chamferNode) {
		return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
	}
	
	/**
	 * The H validator takes four nodes, getEpaisseurNode, S, H2 and H, so H is judged against S
	 * and H2 as well as the geometry.
	 */
	public static IValidatorNode<Double> buildHValidatorNode(GeometrieNode geometrieNode, ChamferXVVUNode chamferNode) {
		return new ChamferXDoubleHValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode(), chamferNode.getH2Node(),
				chamferNode.getHNode());
	}

	/**
	 * H2 is checked with getEpaisseurNode and S only; H does not enter this check.
	 */
	public static IValidatorNode<Double> buildH2ValidatorNode(GeometrieNode geometrieNode, ChamferXVVUNode chamferNode) {
		return new ChamferXHValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode(), chamferNode.getH2Node());
	}
	
	
	
	/**
	 * Caches for the getters below. Each stays null until its getter first runs, and that same
	 * instance is then handed to the matching field synchro.
	 */
	private IValidatorNode<Double> sValidatorNode;
	private IValidatorNode<Double> hValidatorNode;
	private IValidatorNode<Double> h2ValidatorNode;
	private IValidatorNode<Double> r3ValidatorNode;
	
	/**
	 * The first call builds the validator from the context's chamfer node and later calls return
	 * that instance. It needs getContext() to be usable; within this class it is first called from
	 * initSynchro during install.
	 */
	public IValidatorNode<Double> getRValidatorNode() {
		if (r3ValidatorNode == null) {
			r3ValidatorNode = buildR3ValidatorNode(getContext().getChamferXVVUNode());
		}
		return r3ValidatorNode;
	}
	
	/**
	 * The R validator reads R, H2 and S and needs no geometry, so unlike the other builders it
	 * takes only the chamfer node.
	 */
	public static IValidatorNode<Double> buildR3ValidatorNode(ChamferXVVUNode chamferNode) {
	    return new ChamferURValidatorNode(chamferNode.getRNode(), chamferNode.getH2Node(), chamferNode.getSNode());
	}

	public UiChamferXVVUPr(UiChamferXVVU component) {
		super(component);
	}
	
	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.presenter.tools.AContextPresenter#preInitModel()
	 */
	@Override
	protected void preInitModel() { }
	
	/**
	 * Same lazy pattern as getRValidatorNode: the first call builds from the context's geometry
	 * and chamfer nodes, and later calls return the cached node even if those context nodes were
	 * later replaced.
	 */
	public IValidatorNode<Double> getSValidatorNode() {
		if (sValidatorNode == null) {
			sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXVVUNode());
		}
		return sValidatorNode;
	}
	public IValidatorNode<Double> getHValidatorNode() {
		if (hValidatorNode == null) {
			hValidatorNode = buildHValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXVVUNode());
		}
		return hValidatorNode;
	}
	public IValidatorNode<Double> getH2ValidatorNode() {
		if (h2ValidatorNode == null) {
			h2ValidatorNode = buildH2ValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXVVUNode());
		}
		return h2ValidatorNode;
	}
	

	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.presenter.tools.AContextPresenter#createContext()
	 */
	@Override
	protected WeldContext createContext() {
		// Shares the context of the modify-weld presenter, found through the frame's component
		// path, instead of creating one, so edits made here reach the same WeldContext nodes that
		// presenter works on.
		return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(),
				UiModifyWeldPr.class).getContext();
	}

	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.presenter.tools.AContextPresenter#install()
	 */
	@Override
	public void install() {
		// super.install() runs before the synchros and listeners, which read getContext() and
		// getComponent().
		super.install();
		initSynchro();
		initListeners();
	}
	
	/**
	 * Init listeners. 
	 */
	private void initListeners() {
		// The trigger is created from the piece's parametric node and the weld's STS node, then
		// handed to UiWeldPr with the geometry and weld node; addActivityUpdate also registers
		// that same trigger with this presenter.
		AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(
				getContext().getPieceParametriqueNode(),
				((WeldContext) getContext()).getWeldNode().getWeldSTSNode());
		UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(),
				((WeldContext) getContext()).getWeldNode(), trigger);		
		
		addActivityUpdate(trigger);		
	}

	private void initSynchro() {
		// Length fields are bound through an mm/inch node wrapping the model node, so values pass
		// through that conversion between field and model; spacing gets no cross-field validator.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXVVUNode().getSpacingNode())
				.createSynchro(getComponent().getFtfEcartement(), "value"));
		// S is shown in getFtfTalon and gets getSValidatorNode() as its validator; this call also
		// builds and caches it on first use.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXVVUNode().getSNode())
				.createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));
		// Angles are bound directly, with no unit conversion and no cross-field validator.
		addSynchro(getContext().getChamferXVVUNode().getAngle1Node().createSynchro(
				getComponent().getFtfAngle1(), "value"));
		addSynchro(getContext().getChamferXVVUNode().getAngle2Node().createSynchro(
				getComponent().getFtfAngle2(), "value"));
		addSynchro(getContext().getChamferXVVUNode().getAngle3Node().createSynchro(
				getComponent().getFtfAngle3(), "value"));
		// Format synchros target the "DecimalFormat" property rather than "value". The three angle
		// fields share getDecimalFormatNode(2,2), while the length fields below use
		// getDecimalFormatNode(2,3).
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,2).createSynchro(
				getComponent().getFtfAngle1(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,2).createSynchro(
				getComponent().getFtfAngle2(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,2).createSynchro(
				getComponent().getFtfAngle3(), "DecimalFormat"));
		// R, H and H2 each receive the cached validator from their getter.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXVVUNode().getRNode())
				.createSynchro(getComponent().getFtfRayon(), "value", getRValidatorNode()));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXVVUNode().getHNode())
				.createSynchro(getComponent().getFtfH1(), "value", getHValidatorNode()));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXVVUNode().getH2Node())
				.createSynchro(getComponent().getFtfH2(), "value", getH2ValidatorNode()));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfEcartement(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfH1(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfH2(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfRayon(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfTalon(), "DecimalFormat"));
		// The unit label of each length field follows the preferences distance unit node.
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitEcartement(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitRayon(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitTalon(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitH1(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitH2(), "value"));
		
		// Heel width is read from the WeldContext's getChamferNode() rather than from the chamfer
		// node used above. It is bound with createUniSynchro instead of createSynchro and has no
		// validator.
		addSynchro(NodeFactory.getInstance().createMmInchNode(((WeldContext) getContext())
				.getChamferNode().getHeelWidthNode()).createUniSynchro(getComponent().getFieldHeelWidth(),
				"value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFieldHeelWidth(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitHeelWidth(), "value"));
	}
}
