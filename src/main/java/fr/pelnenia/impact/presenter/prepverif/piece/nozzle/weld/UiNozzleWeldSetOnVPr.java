/*
 * Presents the set-on V-bevel nozzle weld profile, binding its model nodes to the form and
 * checking their values. buildValidatorNode gathers several validators into one multi-validator
 * node: those of penetration, length and throat, those of the chamfer spacing and angle, and the
 * heel check from UiWeldPr. This is the same set the set-in V presenter uses, but read from the
 * set-on node. install runs the base presenter's setup first and binds the chamfer and weld values
 * to their fields, with lengths going through mm/inch nodes. It also binds a variable-angle flag
 * to a check box.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld;

import priroVio.presenter.panels.assistants.specimen.UiWeldPr;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferYNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldSetOnVNode;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeldProfile;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeldSetOnV;
import fr.pelnenia.impact.presenter.converter.BooleanConverterWithNullSource;
import fr.pelnenia.impact.uimodel.NozzleWeld;

/**
 * Manage a {@link UiNozzleWeldSetOnV}.
 */
public class UiNozzleWeldSetOnVPr extends UiNozzleWeldProfilePr<UiNozzleWeldSetOnV>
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
		// Collects the set-on field validators and the shared heel check into one node returned to
		// the caller.
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		// The set-on node hangs off the same V node that the set-in V profile uses.
		NozzleWeldSetOnVNode nozzleWeldSetOnVNode = nozzleWeldNode.getNozzleWeldVNode().getNozzleWeldSetOnVNode();
		validatorNode.addValidatorNode(nozzleWeldSetOnVNode.getPenetrationNode().getValidatorNode());
		validatorNode.addValidatorNode(nozzleWeldSetOnVNode.getLengthNode().getValidatorNode());
		validatorNode.addValidatorNode(nozzleWeldSetOnVNode.getThroatNode().getValidatorNode());
		ChamferYNode chamferYNode = nozzleWeldSetOnVNode.getChamferNode();
		validatorNode.addValidatorNode(chamferYNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferYNode.getAngleNode().getValidatorNode());
		// The heel check is built by UiWeldPr from the whole weld node and the nozzle node, not
		// from the set-on node alone.
		validatorNode.addValidatorNode(UiWeldPr.buildNozzleWeldHeelValidatorNode(nozzleWeldNode, nozzleNode));
		return validatorNode;
	}

	//----------------------------------------------------------------------
	//  Presentation
	//----------------------------------------------------------------------

								/**
								 * Constructor.
								 * @param component associated UiNozzleWeldSetOnV
								 */
	public UiNozzleWeldSetOnVPr(UiNozzleWeldSetOnV component)
	{
		super(component);
	}

	@Override
	public void install()
	{
		// The base presenter's bindings come first, then the set-on specific ones.
		super.install();
		UiNozzleWeldProfile	ui = getComponent();
		ChamferYNode			chamferYNode = getChamferNode();
		// Gap and heel are wrapped in mm/inch nodes before binding, while the angle on the next
		// line is bound to its raw node.
		addSynchro(NodeFactory.getInstance().createMmInchNode(chamferYNode.getSpacingNode()).createSynchro(ui.getFtfGap(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(chamferYNode.getSNode()).createSynchro(ui.getFtfHeel(), "value"));
		addSynchro(chamferYNode.getAngleNode().createSynchro(ui.getFtfAngle(), "value"));

		NozzleWeldSetOnVNode	nozzleWeldSetOnVNode = getNozzleWeldSetOnVNode(); 
		// Penetration, length and throat all pass through mm/inch nodes, as in the set-in V
		// presenter.
		addSynchro(NodeFactory.getInstance().createMmInchNode(nozzleWeldSetOnVNode.getPenetrationNode()).createSynchro(ui.getFtfPenetration(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(nozzleWeldSetOnVNode.getLengthNode()).createSynchro(ui.getFtfLength(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(nozzleWeldSetOnVNode.getThroatNode()).createSynchro(ui.getFtfThroat(), "value"));
		// This is the only binding here to a check box's "selected" property and the only one
		// given a converter, BooleanConverterWithNullSource. The variable-angle value exists only
		// on the set-on node.
		addSynchro(nozzleWeldSetOnVNode.getVariableAngleNode().createSynchro(ui.getChbVariableAngle(), "selected", new BooleanConverterWithNullSource()));
	}

										/**
										 * Returns the specific nozzle weld node.
										 * @return the specific nozzle weld node
										 */
	protected NozzleWeldSetOnVNode getNozzleWeldSetOnVNode()
	{
		// Looked up on each call through the inherited V node.
		return getNozzleWeldVNode().getNozzleWeldSetOnVNode();
	}

										/**
										 * Returns the model chamfer node.
										 * @return the model chamfer node
										 */
	protected ChamferYNode getChamferNode()
	{
		// The chamfer is taken from the V node, while buildValidatorNode reads it from the set-on
		// node.
		return getNozzleWeldVNode().getChamferNode();
	}
}
