/*
 * Presents the set-in K-bevel nozzle weld profile, binding its model nodes to the form and
 * checking their values. The static builders gather validators into one multi-validator node:
 * those of weld length and throat, those of the chamfer's two angles and spacing, a check of the
 * chamfer height against the nozzle's main wall thickness, and the heel check shared with the V
 * profiles. install runs the base presenter's setup first, then binds each chamfer and weld value
 * to its field. Length values go through mm/inch nodes. It also colours the height field from a
 * fresh height check.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld;

import priroVio.presenter.panels.assistants.specimen.UiWeldPr;

import fr.pelnenia.impact.core.node.ExternalValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferKNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldSetInKNode;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeldProfile;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;

/**
 * Manage a {@link UiNozzleWeldSetInK}.
 */
public class UiNozzleWeldSetInKPr extends UiNozzleWeldProfilePr<UiNozzleWeldSetInK>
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
		// Collects the per-field validators and the two cross-checks below into one node that is
		// handed back to the caller.
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		// The set-in K node is reached through the weld's K node; the chamfer validated below is
		// taken from this set-in node.
		NozzleWeldSetInKNode nozzleWeldSetInKNode = nozzleWeldNode.getNozzleWeldKNode().getNozzleWeldSetInKNode();
		validatorNode.addValidatorNode(nozzleWeldSetInKNode.getLengthNode().getValidatorNode());
		validatorNode.addValidatorNode(nozzleWeldSetInKNode.getThroatNode().getValidatorNode());

		ChamferKNode<ChamferK> chamferKNode = nozzleWeldSetInKNode.getChamferNode();
		validatorNode.addValidatorNode(chamferKNode.getAngle1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferKNode.getAngle2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferKNode.getSpacingNode().getValidatorNode());
		// The height cross-check is built anew on each call, so this node and the one bound in
		// install are separate instances.
		validatorNode.addValidatorNode(buildNozzleWeldHeightValidatorNode(nozzleWeldNode, nozzleNode));

		// The heel check comes from the shared UiWeldPr helper, which the set-in and set-on V
		// presenters also call.
		validatorNode.addValidatorNode(UiWeldPr.buildNozzleWeldHeelValidatorNode(nozzleWeldNode, nozzleNode));
		return validatorNode;
	}

	//----------------------------------------------------------------------
	//  Validator node weld height
	//----------------------------------------------------------------------

										/**
										 * Build an {@link IValidatorNode} allowing to verify if the 'h' dimension
										 * of K bevel is inside cylinder.
										 * @param nozzleWeldNode nozzle weld node
										 * @param nozzleNode associated nozzle node
										 * @return the validator node
										 */
	public static IValidatorNode<NozzleWeld> buildNozzleWeldHeightValidatorNode(
			NozzleWeldNode<NozzleWeld> nozzleWeldNode,
			NozzleNode nozzleNode) {

		// The height h is read from the chamfer under the K node, and the limit is the thickness
		// of the nozzle's first cylinder.
		IRONode<Double> chamferKHeightNode = nozzleWeldNode.getNozzleWeldKNode().getChamferNode().getHNode();
		IRONode<Double> epaisseurPrincipalNode = nozzleNode.getFirstCylinderNode().getEpaisseurNode();
		return new ExternalValidatorNode<NozzleWeld>(nozzleWeldNode) {
			{
				// Registers the nozzle node, the h node and the thickness node as dependencies,
				// matching the three nodes that verify reads.
				addDependencies(nozzleNode, chamferKHeightNode);
				addDependencies(epaisseurPrincipalNode);
			}

			@Override
			public boolean verify(NozzleWeld nozzleWeld) {
				boolean result = true;
				// Passes when the nozzle has no value or the weld is not a set-in K weld, so other
				// profiles are never flagged. Otherwise h must be strictly below the thickness and
				// h's own validator must hold. With a thickness of 10, an h of 8 passes, while an
				// h of 10 fails.
				if (nozzleNode.getValue() != null && nozzleWeld instanceof NozzleWeldSetInK) {
					result = ((NozzleWeldSetInK)nozzleWeld).getChamfer().getH() < epaisseurPrincipalNode.getValue() &&
							 chamferKHeightNode.getValidatorNode().getValue();
				}
				return result;
			}
		 };
	}

	//----------------------------------------------------------------------
	//  Presentation
	//----------------------------------------------------------------------

								/**
								 * Constructor.
								 * @param component associated UiNozzleWeldSetInK
								 */
	public UiNozzleWeldSetInKPr(UiNozzleWeldSetInK component)
	{
		super(component);
	}

	@Override
	public void install()
	{
		// Lets the base presenter install its own bindings before the K-specific ones are added.
		super.install();
		UiNozzleWeldProfile	ui = getComponent();
		ChamferKNode<ChamferK>	chamferKNode = getChamferNode();
		// The two chamfer angles are bound without an mm/inch node, unlike the length fields
		// below.
		addSynchro(chamferKNode.getAngle1Node().createSynchro(ui.getFtfAngle1(), "value"));
		addSynchro(chamferKNode.getAngle2Node().createSynchro(ui.getFtfAngle2(), "value"));

		// Spacing, h and s are each wrapped in an mm/inch node before binding, so the field reads
		// and writes through that conversion node.
		addSynchro(NodeFactory.getInstance().createMmInchNode(chamferKNode.getSpacingNode()).createSynchro(ui.getFtfGap(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(chamferKNode.getHNode()).createSynchro(ui.getFtfHeight(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(chamferKNode.getSNode()).createSynchro(ui.getFtfHeel(), "value"));
		NozzleWeldSetInKNode	nozzleWeldSetInKNode = getNozzleWeldSetInKNode(); 
		addSynchro(NodeFactory.getInstance().createMmInchNode(nozzleWeldSetInKNode.getLengthNode()).createSynchro(ui.getFtfLength(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(nozzleWeldSetInKNode.getThroatNode()).createSynchro(ui.getFtfThroat(), "value"));
		// Binds a new height check to the height field through a uni-colour synchro, so the
		// field's colour follows the check's result; the nozzle node comes from the context's
		// geometry node.
		addSynchro(buildNozzleWeldHeightValidatorNode(getNozzleWeldNode(), getContext().getGeometrieNode().getNozzleNode()).createUniColorSynchro(ui.getFtfHeight()));
	}

										/**
										 * Returns the specific nozzle weld node.
										 * @return the specific nozzle weld node
										 */
	protected NozzleWeldSetInKNode getNozzleWeldSetInKNode()
	{
		// Resolved on each call through the inherited K node rather than cached.
		return getNozzleWeldKNode().getNozzleWeldSetInKNode();
	}

										/**
										 * Returns the model chamfer node.
										 * @return the model chamfer node
										 */
	protected ChamferKNode<ChamferK> getChamferNode()
	{
		// Takes the chamfer directly from the K node, the same path the height check uses.
		return getNozzleWeldKNode().getChamferNode();
	}
}
