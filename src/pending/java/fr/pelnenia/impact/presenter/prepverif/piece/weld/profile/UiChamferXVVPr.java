/*
 * Binds the XVV chamfer fields of a weld profile form to the nodes of the shared WeldContext and
 * supplies their validators. Static builders make a ChamferSValidatorNode on S against the part
 * thickness and a ChamferXHValidatorNode over thickness, S and H. buildValidatorNode joins these
 * two with the validators each chamfer node carries. Instance getters cache the same two
 * validators so install can attach them to the S and H field synchros, then install adds format
 * and unit synchros and registers a heel-width update trigger. This form has no R field, so
 * neither an R node nor an R-based validator appears.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferXVVNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferXVV;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferXHValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

public class UiChamferXVVPr extends AContextPresenter<UiChamferXVV, WeldContext>
{
	/**
	 * Static, so an XVV chamfer can be validated without a presenter; the S and H checks against
	 * thickness are added first, followed by the node validators for spacing, S, both angles and
	 * H.
	 */
	public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferXVVNode chamferXVVNode)
	{
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferXVVNode));
		validatorNode.addValidatorNode(buildHValidatorNode(geometrieNode, chamferXVVNode));
		validatorNode.addValidatorNode(chamferXVVNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVNode.getSNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVNode.getAngle1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVNode.getAngle2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVVNode.getHNode().getValidatorNode());
		return validatorNode;
	}

	public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferXVVNode chamferNode)
	{
		return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
	}

	public static IValidatorNode<Double> buildHValidatorNode(GeometrieNode geometrieNode, ChamferXVVNode chamferNode)
	{
		return new ChamferXHValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode(), chamferNode.getHNode());
	}

	/**
	 * Built on first request from the context's geometry and chamfer nodes and then reused, so the
	 * validator on a field synchro is the same instance later callers receive.
	 */
	private IValidatorNode<Double> sValidatorNode;
	private IValidatorNode<Double> hValidatorNode;

	public UiChamferXVVPr(UiChamferXVV component)
	{
		super(component);
	}

	public IValidatorNode<Double> getSValidatorNode()
	{
		if (sValidatorNode == null)
		{
			sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXVVNode());
		}
		return sValidatorNode;
	}

	public IValidatorNode<Double> getHValidatorNode()
	{
		if (hValidatorNode == null)
		{
			hValidatorNode = buildHValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXVVNode());
		}
		return hValidatorNode;
	}

	@Override
	public void install()
	{
		// Synchros and the trigger are set up only after the superclass install has run;
		// initSynchro is the first caller of the cached validator getters.
		super.install();
		initSynchro();
		initListeners();
	}

	private void initListeners()
	{
		// Builds the heel-width trigger from the parametric piece node and the weld's STS node,
		// has UiWeldPr attach it to the geometry and weld nodes, and also registers it as an
		// activity update here.
		AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(getContext().getPieceParametriqueNode(), getContext().getWeldNode().getWeldSTSNode());
		UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);
		addActivityUpdate(trigger);
	}

	private void initSynchro()
	{
		// Distance values go through getConvertNode with the preferred resolution node and the
		// mm/inch converter, rather than through a factory-made mm/inch node; the S and H synchros
		// also carry the cached validators.
		addSynchro(getContext().getChamferXVVNode().getSpacingNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfEcartement(), "value"));
		addSynchro(getContext().getChamferXVVNode().getSNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));
		addSynchro(getContext().getChamferXVVNode().getAngle1Node().createSynchro(getComponent().getFtfAngle1(), "value"));
		addSynchro(getContext().getChamferXVVNode().getAngle2Node().createSynchro(getComponent().getFtfAngle2(), "value"));
		// Angle fields use the (2, 2) format node and distance fields the (2, 3) one; each unit
		// label follows the preferred distance unit node.
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngle1(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngle2(), "DecimalFormat"));
		addSynchro(getContext().getChamferXVVNode().getHNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfH(), "value", getHValidatorNode()));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfH(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfTalon(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitEcartement(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitTalon(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitH(), "value"));
		// Unlike the other fields, heel width is bound with createUniSynchro and has no validator.
		addSynchro(getContext().getChamferNode().getHeelWidthNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitHeelWidth(), "value"));
	}

	@Override
	protected void preInitModel()
	{
	}

	@Override
	protected WeldContext createContext()
	{
		// Reuses the context of the modify-weld presenter, reached through the frame's UI tree, so
		// this form works on the same WeldContext nodes.
		return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(), UiModifyWeldPr.class).getContext();
	}
}
