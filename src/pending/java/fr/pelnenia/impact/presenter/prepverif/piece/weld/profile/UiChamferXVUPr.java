/*
 * Binds the XVU chamfer fields of a weld profile form to the nodes of a shared WeldContext and
 * supplies the validators that check them. Static builders create three cross-field validators:
 * one on S against the part thickness, an inline range check on H, and a ChamferURValidatorNode
 * over R, H and S. buildValidatorNode gathers these with each node's own validator into one multi
 * validator. Instance getters cache the same validators so that install can attach them to the S,
 * R and H field synchros. install then adds the field, format and unit synchros and registers a
 * heel-width update trigger.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferXVUNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferXVU;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferURValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

public class UiChamferXVUPr extends AContextPresenter<UiChamferXVU, WeldContext>
{
	/**
	 * Static, so the complete check for an XVU chamfer can be built from the geometry and chamfer
	 * nodes alone, without a presenter; the cross-field validators are added first, then the
	 * validator each chamfer node already carries.
	 */
	public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferXVUNode chamferXVUNode)
	{
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferXVUNode));
		validatorNode.addValidatorNode(buildHValidatorNode(geometrieNode, chamferXVUNode));
		validatorNode.addValidatorNode(buildR2ValidatorNode(chamferXVUNode));
		validatorNode.addValidatorNode(chamferXVUNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVUNode.getSNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVUNode.getAngle1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVUNode.getAngle2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVUNode.getRNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXVUNode.getHNode().getValidatorNode());
		return validatorNode;
	}

	public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferXVUNode chamferNode)
	{
		return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
	}

	public static IValidatorNode<Double> buildHValidatorNode(GeometrieNode geometrieNode, ChamferXVUNode chamferNode)
	{
		IRONode<Double> thicknessNode = geometrieNode.getEpaisseurNode();
		IRONode<Double> rNode = chamferNode.getRNode();
		IRONode<Double> sNode = chamferNode.getSNode();
		// Validates the H node given to the constructor, and registers thickness, R and S as
		// dependencies because verify reads all three alongside H.
		return new AValidatorNode<Double>(chamferNode.getHNode())
		{
			{
				addDependency(thicknessNode);
				addDependency(rNode);
				addDependency(sNode);
			}

			@Override
			public boolean verify(Double h)
			{
				// With no chamfer value there is nothing to check, so H passes. Once a chamfer
				// exists, a null H, thickness, R or S fails before they are unboxed to double.
				if (chamferNode.getValue() == null) return true;
				if (h == null || thicknessNode.getValue() == null || rNode.getValue() == null || sNode.getValue() == null) return false;
				double thickness = thicknessNode.getValue();
				double r = rNode.getValue();
				double s = sNode.getValue();

				// h must lie between r + s/2 and thickness - s/2
				if (h < r + s / 2) return false;
				// Both bounds are inclusive. With thickness 20, R 3 and S 2, H is accepted from 4
				// to 19, so 3.5 and 19.5 fail; with thickness 5 and the same R and S, both bounds
				// are 4 and only 4 passes.
				if (h > thickness - s / 2) return false;

				return true;
			}
		};
	}

	/**
	 * Built on first request from the context's geometry and chamfer nodes and then reused, so the
	 * instance attached to a field synchro is the same one later callers get.
	 */
	private IValidatorNode<Double> sValidatorNode;
	private IValidatorNode<Double> hValidatorNode;
	private IValidatorNode<Double> r2ValidatorNode;

	public UiChamferXVUPr(UiChamferXVU component)
	{
		super(component);
	}

	public IValidatorNode<Double> getSValidatorNode()
	{
		if (sValidatorNode == null)
		{
			sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXVUNode());
		}
		return sValidatorNode;
	}

	public IValidatorNode<Double> getHValidatorNode()
	{
		if (hValidatorNode == null)
		{
			hValidatorNode = buildHValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXVUNode());
		}
		return hValidatorNode;
	}

	public IValidatorNode<Double> getR2ValidatorNode()
	{
		if (r2ValidatorNode == null)
		{
			r2ValidatorNode = buildR2ValidatorNode(getContext().getChamferXVUNode());
		}
		return r2ValidatorNode;
	}

	public static IValidatorNode<Double> buildR2ValidatorNode(ChamferXVUNode chamferNode)
	{
		return new ChamferURValidatorNode(chamferNode.getRNode(), chamferNode.getHNode(), chamferNode.getSNode());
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
		// activity update of this presenter.
		AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(getContext().getPieceParametriqueNode(), getContext().getWeldNode().getWeldSTSNode());
		UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);
		addActivityUpdate(trigger);
	}

	private void initSynchro()
	{
		// Distance values (spacing, S, R, H) are bound through mm/inch nodes, while both angles
		// are bound to their nodes directly; only the S, R and H synchros carry an extra
		// validator, with R checked by the R2 validator.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXVUNode().getSpacingNode()).createSynchro(getComponent().getFtfEcartement(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXVUNode().getSNode()).createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));
		addSynchro(getContext().getChamferXVUNode().getAngle1Node().createSynchro(getComponent().getFtfAngle1(), "value"));
		addSynchro(getContext().getChamferXVUNode().getAngle2Node().createSynchro(getComponent().getFtfAngle2(), "value"));
		// Angle fields use the (2, 2) format node and distance fields the (2, 3) one; each unit
		// label follows the preferred distance unit node.
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngle1(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngle2(), "DecimalFormat"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXVUNode().getRNode()).createSynchro(getComponent().getFtfRayon(), "value", getR2ValidatorNode()));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXVUNode().getHNode()).createSynchro(getComponent().getFtfH(), "value", getHValidatorNode()));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfH(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfRayon(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfTalon(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitEcartement(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitTalon(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitH(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitRayon(), "value"));
		// Unlike the other fields, heel width is bound with createUniSynchro and has no validator.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferNode().getHeelWidthNode()).createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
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
		// this form reads and writes the same WeldContext nodes.
		return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(), UiModifyWeldPr.class).getContext();
	}
}
