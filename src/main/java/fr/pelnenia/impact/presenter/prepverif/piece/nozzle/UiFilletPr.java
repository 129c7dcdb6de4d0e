/*
 * Presenter for the fillet part of the nozzle configuration that links the inner and outer fillet
 * radius fields to the radius nodes of the nozzle's fillet node. Each field gets a value binding
 * through a millimetre/inch conversion node, a decimal format binding and a unit label binding,
 * all from the shared preferences. The context is borrowed from UiNozzleConfigurationPopupPr, so
 * edits land on the same nozzle node that the popup validates. The static validator builder is
 * called by the popup and is not used inside this presenter.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.NozzleContext;
import fr.pelnenia.impact.core.node.ExternalValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.FilletNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.UiFillet;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;

public class UiFilletPr extends ACVContextPresenter<UiFillet, NozzleContext> {
	
	public UiFilletPr(UiFillet component) {
		super(component);
	}

	/**
	 * Returns a validator on the nozzle node that checks the fillet radii only when the fillet
	 * applies, and passes in every other case.
	 */
	public static IValidatorNode<Nozzle> buildValidatorNode(final NozzleNode localNozzleNode, final NozzleWeldNode<NozzleWeld> nozzleWeldNode) {
        final FilletNode filletNode = localNozzleNode.getFilletNode();
        final IRONode<Double> outerRadiusNode = filletNode.getOuterRadiusNode();
        final IRONode<Double> innerRadiusNode = filletNode.getInnerRadiusNode();
        return new ExternalValidatorNode<Nozzle>(localNozzleNode) {
            {
                // Registering these nodes as dependencies lets the validator re-run when the
                // fillet, either radius or the weld selection changes.
                this.addDependencies(filletNode, outerRadiusNode,innerRadiusNode, nozzleWeldNode);
            }
            @Override
            public boolean verify(Nozzle model) { 
            	boolean result = true;
            	// Radii are checked only with a non-null model, no nozzle weld and an existing
            	// fillet. For example, once a weld is set, an invalid radius no longer blocks
            	// validation.
            	if( model != null && nozzleWeldNode.getValue() == null && filletNode.getValue() != null) {
            		return outerRadiusNode.getValidatorNode().getValue() && innerRadiusNode.getValidatorNode().getValue();
                }
            	return true; 
            }
        };
	}
	
	@Override
	public void install() {
		super.install();
		// The radius node is wrapped in a mm/inch node so the field shows and edits the value in
		// the preferred distance unit.
		this.addSynchro(NodeFactory.getInstance().createMmInchNode(this.getLocalNozzleNode().getFilletNode().getInnerRadiusNode())
				.createSynchro(this.getComponent().getFtfInnerFilletRadius(),"value"));
		this.addSynchro(NodeFactory.getInstance().createMmInchNode(this.getLocalNozzleNode().getFilletNode().getOuterRadiusNode())
				.createSynchro(this.getComponent().getFtfOuterFilletRadius(),"value"));
		
		// Both radius fields use the same preference-driven decimal format node with arguments 2
		// and 3.
		this.addSynchro(this.getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(this.getComponent().getFtfInnerFilletRadius(), "DecimalFormat"));
		this.addSynchro(this.getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(this.getComponent().getFtfOuterFilletRadius(), "DecimalFormat"));
		this.addSynchro(this.getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(this.getComponent().getLblUnitInnerFilletRadius(), "value"));
		this.addSynchro(this.getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(this.getComponent().getLblUnitOuterFilletRadius(), "value"));
	}
	
	/**
     * Local Context for NozzleConfiguration Window
     * @return NozzleNode from local context
     */
    private NozzleNode getLocalNozzleNode(){
    	return this.getContext().getNozzleNode();
    }

	@Override
	public NozzleContext createContext() {
		// This looks up the registered popup presenter and reuses its context rather than creating
		// a new one.
		UiNozzleConfigurationPopupPr uiNozzleConfigurationPopupPr = ACVPresenter.getPresenter(UiNozzleConfigurationPopupPr.class);
	  	return uiNozzleConfigurationPopupPr.getContext();
	}

	@Override
	protected void preInitModel() {
	}

}
