/*
 * Presents the set-in V-bevel nozzle weld profile, binding its model nodes to the form and
 * checking their values. buildValidatorNode gathers several validators into one multi-validator
 * node: those of penetration, length and throat, those of the chamfer spacing and angle, and the
 * heel check built by UiWeldPr. Unlike the K profile there is no height check here. install runs
 * the base presenter's setup first, then binds the same chamfer and weld values to their fields,
 * with lengths going through mm/inch nodes.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld;

import priroVio.presenter.panels.assistants.specimen.UiWeldPr;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferYNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldSetInVNode;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeldProfile;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeld;

/**
 * Manage a {@link UiNozzleWeldSetInV}.
 */
public class UiNozzleWeldSetInVPr extends UiNozzleWeldProfilePr<UiNozzleWeldSetInV>
{
	//----------------------------------------------------------------------
	//  Static UiModel Validator
	//----------------------------------------------------------------------

											/**
											 * Build a validator node from the specified nozzle weld and associated
											 * nozzle.
											 * @param nozzleWeldNode nozzle weld node (must not be {@code null})
											 * @param nozzleNode associated nozzle node (must not be {@code null})
											 * @return the built validator node
											 */
	public static IMultiValidatorNode buildValidatorNode(
																NozzleWeldNode<NozzleWeld> nozzleWeldNode,
																NozzleNode nozzleNode
															)
	{
		// Every validator added below becomes a child of this node, which is returned to the
		// caller.
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		// The set-in V node is reached through the weld's V node; its chamfer is a single-angle Y
		// chamfer.
		NozzleWeldSetInVNode nozzleWeldSetInVNode = nozzleWeldNode.getNozzleWeldVNode().getNozzleWeldSetInVNode();
		validatorNode.addValidatorNode(nozzleWeldSetInVNode.getPenetrationNode().getValidatorNode());
		validatorNode.addValidatorNode(nozzleWeldSetInVNode.getLengthNode().getValidatorNode());
		validatorNode.addValidatorNode(nozzleWeldSetInVNode.getThroatNode().getValidatorNode());
		ChamferYNode chamferYNode = nozzleWeldSetInVNode.getChamferNode();
		validatorNode.addValidatorNode(chamferYNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferYNode.getAngleNode().getValidatorNode());
		// The heel check is the shared one, also added by the K and set-on V presenters.
		validatorNode.addValidatorNode(UiWeldPr.buildNozzleWeldHeelValidatorNode(nozzleWeldNode, nozzleNode));
		return validatorNode;
	}

	//----------------------------------------------------------------------
	//  Presentation
	//----------------------------------------------------------------------

								/**
								 * Constructor.
								 * @param component associated UiNozzleWeldSetInV
								 */
	public UiNozzleWeldSetInVPr(UiNozzleWeldSetInV component)
	{
		super(component);
	}

	@Override
	public void install()
	{
		// The base presenter's bindings are installed before the V-specific ones.
		super.install();
		UiNozzleWeldProfile	ui = getComponent();
		ChamferYNode			chamferYNode = getChamferNode();
		// Gap and heel are wrapped in mm/inch nodes, while the angle on the next lines is bound to
		// its raw node.
		addSynchro(NodeFactory.getInstance().createMmInchNode(chamferYNode.getSpacingNode()).createSynchro(ui.getFtfGap(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(chamferYNode.getSNode()).createSynchro(ui.getFtfHeel(), "value"));
		addSynchro(chamferYNode.getAngleNode().createSynchro(ui.getFtfAngle(), "value"));
		// The weld-level values come from the set-in V node, and each of them passes through an
		// mm/inch node.
		NozzleWeldSetInVNode	nozzleWeldSetInVNode = getNozzleWeldSetInVNode(); 
		addSynchro(NodeFactory.getInstance().createMmInchNode(nozzleWeldSetInVNode.getPenetrationNode()).createSynchro(ui.getFtfPenetration(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(nozzleWeldSetInVNode.getLengthNode()).createSynchro(ui.getFtfLength(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(nozzleWeldSetInVNode.getThroatNode()).createSynchro(ui.getFtfThroat(), "value"));
	}

										/**
										 * Returns the specific nozzle weld node.
										 * @return the specific nozzle weld node
										 */
	protected NozzleWeldSetInVNode getNozzleWeldSetInVNode()
	{
		// Looked up on each call through the inherited V node.
		return getNozzleWeldVNode().getNozzleWeldSetInVNode();
	}

										/**
										 * Returns the model chamfer node.
										 * @return the model chamfer node
										 */
	protected ChamferYNode getChamferNode()
	{
		// The chamfer is taken from the V node itself, not from the set-in V node that
		// buildValidatorNode reads it from.
		return getNozzleWeldVNode().getChamferNode();
	}
}
