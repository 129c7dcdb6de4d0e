/*
 * Presents and checks the second cylinder of a nozzle. install binds the nozzle angle, length,
 * thickness and diameter fields, their inch labels, number formats and unit labels to nodes of the
 * shared nozzle context. The diameter shown is derived from the stored outer radius. The diameter
 * field is coloured by a validator that compares the outer radii of both cylinders, with a looser
 * rule once a weld exists. A lazily built computed node sets the visibility of the
 * weld-not-available label from the nozzle angle, and the static builders let other code reuse the
 * same checks without this panel.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.NozzleContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ExternalValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.operators.MultiplicationNode;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.UiSecondCylinder;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;

public class UiSecondCylinderPr extends ACVContextPresenter<UiSecondCylinder, NozzleContext>{
	/**
	 * Filled by getWeldNotAvailableNode on its first call, so the computed node and its activity
	 * registration are created once per presenter.
	 */
	private AComputeNode<Boolean> weldNotAvailableNode = null;
	
	/**
	 * Groups the length, thickness and outer-radius checks of the second cylinder into one
	 * multi-validator node; the radius check is a new node on each call, built by the method
	 * below.
	 */
	public static IMultiValidatorNode buildValidatorNode(final NozzleNode nozzleNode, final NozzleWeldNode<NozzleWeld> nozzleWeldNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(nozzleNode.getSecondCylinderNode().getLongueurNode().getValidatorNode());
		validatorNode.addValidatorNode(nozzleNode.getSecondCylinderNode().getEpaisseurNode().getValidatorNode());
		validatorNode.addValidatorNode(buildNozzleSecondCylinderRayonExterneValidatorNode(nozzleNode, nozzleWeldNode));
		
		return validatorNode;
	}
	
	/**
	 * The second cylinder's outer radius must be smaller than the first one's,
	 * or may be equal when a weld is defined.
	 */
	public static IValidatorNode<Nozzle> buildNozzleSecondCylinderRayonExterneValidatorNode(final NozzleNode nozzleNode, final NozzleWeldNode<NozzleWeld> nozzleWeldNode) {
		final IRONode<Double>rayonPrincipalNode = nozzleNode.getFirstCylinderNode().getRayonExterneNode();		
		final IRONode<Double>rayonSecondaireNode = nozzleNode.getSecondCylinderNode().getRayonExterneNode();	
		
		// The anonymous node validates the Nozzle value held by nozzleNode; both radius nodes and
		// the weld node are also registered as its dependencies.
		return new ExternalValidatorNode<Nozzle>(nozzleNode) {
			{
				addDependencies(rayonPrincipalNode, rayonSecondaireNode, nozzleWeldNode);
			}
			
			@Override
			public boolean verify(Nozzle nozzle) {
				boolean result = true;
				
				// A null nozzle leaves result true, so it counts as valid.
				if (nozzle != null) {
					// Example: radii of 40 and 40 fail in this branch but pass in the else branch.
					// Both branches also require the second radius node's own validator to be
					// true.
					if (nozzleWeldNode.getValue() == null){
						result = nozzle.getFirstCylinder().getRayonExterne() > nozzle.getSecondCylinder().getRayonExterne() && (boolean)rayonSecondaireNode.getValidatorNode().getValue();	
					} else {
						result = nozzle.getFirstCylinder().getRayonExterne() >= nozzle.getSecondCylinder().getRayonExterne() && (boolean)rayonSecondaireNode.getValidatorNode().getValue();	
					}
						
				}
				
				return result;
			}
		};
	}

	public UiSecondCylinderPr(UiSecondCylinder component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		
		// angle, longueur, épaisseur
		addSynchro(getLocalNozzleNode().getNozzleAngleNode().createSynchro(getComponent().getFtfNozzleAngle(), "value"));
		// Length and thickness pass through mm/inch nodes created by NodeFactory before being
		// bound to their fields.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getLocalNozzleNode().getSecondCylinderNode().getLongueurNode()).createSynchro(getComponent().getFtfLength(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getLocalNozzleNode().getSecondCylinderNode().getEpaisseurNode()).createSynchro(getComponent().getFtfThickness(), "value"));
		// The diameter field edits twice the outer radius, so a radius of 25 shows as 50 after the
		// mm/inch node. It uses createSynchro, while the colour and visibility bindings below use
		// the one-way uni variants.
		addSynchro(NodeFactory.getInstance().createMmInchNode(new MultiplicationNode(getLocalNozzleNode().getSecondCylinderNode().getRayonExterneNode(), NodeFactory.getInstance().getTwoConstNode())).createSynchro(getComponent().getFtfDiameter(), "value"));
		
		// inch UI
		addSynchro(new MultiplicationNode(getLocalNozzleNode().getSecondCylinderNode().getRayonExterneNode(), NodeFactory.getInstance().getTwoConstNode()).
				createSynchro(getComponent().getLblDiameterInch(), "localizedString", UiFirstCylinderPr.getInchConverter()));
		// Like the diameter label above it, the thickness label shows its value through the inch
		// converter of UiFirstCylinderPr.
		addSynchro(getLocalNozzleNode().getSecondCylinderNode().getEpaisseurNode().
				createSynchro(getComponent().getLblThicknessInch(), "localizedString", UiFirstCylinderPr.getInchConverter()));
		
		// DecimalFormat
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfLength(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfDiameter(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfThickness(), "DecimalFormat"));
		// The angle field gets a decimal format node built with different arguments from the three
		// distance fields.
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfNozzleAngle(), "DecimalFormat"));
		
		// Units
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitLength(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblDiameterUnit(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitThickness(), "value"));
		
		// rayon externe
		addSynchro(UiSecondCylinderPr.buildNozzleSecondCylinderRayonExterneValidatorNode(getLocalNozzleNode(), getContext().getNozzleWeldNode()).
				createUniColorSynchro(getComponent().getFtfDiameter()));
		
		// weld availability label
		addSynchro(getWeldNotAvailableNode().createUniSynchro(getComponent().getLblWeldNotAvailable(), "visible"));
	}

	/**
	 * Reads the nozzle node from the context on each call instead of keeping a reference to it.
	 */
	private NozzleNode getLocalNozzleNode() {
		return getContext().getNozzleNode();
	}
		
	@Override
	protected void preInitModel() { }

	@Override
	public NozzleContext createContext() {
		// Reuses the context of the nozzle configuration popup presenter, so this panel reads and
		// writes the same nozzle and weld nodes as that popup.
		return ACVPresenter.getPresenter(UiNozzleConfigurationPopupPr.class).getContext();
	}

	/**
	 * The weld is not available when the nozzle angle is not 90 degrees.
	 */
	private IRONode<Boolean> getWeldNotAvailableNode() {
		// The node is built on the first call, and the same instance is returned afterwards.
		if(weldNotAvailableNode == null) {
			final NozzleWeldNode<NozzleWeld> nozzleWeldNode = getContext().getNozzleWeldNode();
			final IRONode<Double> nozzleAngleNode = getContext().getNozzleNode().getNozzleAngleNode();
			
			// The weld node and the angle node are handed to the constructor as the nodes this
			// value is computed from.
			weldNotAvailableNode = new AComputeNode<Boolean>(Boolean.class, this, nozzleWeldNode, nozzleAngleNode) {
				{
					// to compute the node value
					UiSecondCylinderPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					boolean result = false;
					NozzleWeld nozzleWeld = nozzleWeldNode.getValue();
										
					// Example: an angle of 90 gives false, which hides the label bound to visible,
					// while 45 gives true and shows it.
					result = nozzleAngleNode.getValue() != 90;
											
					return result;
				}
			};
		}
		
		return weldNotAvailableNode;
	}
}
