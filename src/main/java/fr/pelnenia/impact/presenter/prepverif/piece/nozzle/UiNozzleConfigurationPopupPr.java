package fr.pelnenia.impact.presenter.prepverif.piece.nozzle;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

import fr.pelnenia.impact.context.NozzleContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.UiNozzleConfigurationPopup;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.UiNozzleConfigurationPopup.EnumTab;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.uimodel.NozzleWeld;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * The windows presenter of type fr.pelnenia.impact.core.node.model.NozzleNode
 * contains all validators node for the nozzle configuration
 */
public class UiNozzleConfigurationPopupPr extends ACVContextPresenter<UiNozzleConfigurationPopup, NozzleContext>{
    
	/**
	 * Both fields are created lazily on first access.
	 */
	private IMultiValidatorNode multiValidatorNode;
	private INode<EnumTab> tabNode;
	
	/**
	 * Return the multiValidator Node for the nozzleNode in order to check whether or not if the data are valid
	 * @return validatorNode a IMultivalidatorNode
	 */
	public IMultiValidatorNode getValidatorNode() {
		// Cached so install and any other caller share the one validator instance.
		if(multiValidatorNode == null) {
			multiValidatorNode = buildValidatorNode(getContext().getNozzleNode(), getContext().getNozzleWeldNode());
		}
		return multiValidatorNode;
	}
	
	/**
	 * Return the multiValidator based on specified local nozzle node <br/>
	 * @param localNozzleNode: the local nozzle node
	 * @return validatorNode: a IMultivalidatorNode
	 */
	public static IMultiValidatorNode buildValidatorNode(NozzleNode localNozzleNode, NozzleWeldNode<NozzleWeld> nozzleWeldNode) {
		IMultiValidatorNode validatorNode =  NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(UiFirstCylinderPr.buildValidatorNode(localNozzleNode,nozzleWeldNode));
		validatorNode.addValidatorNode(UiSecondCylinderPr.buildValidatorNode(localNozzleNode,nozzleWeldNode));
		validatorNode.addValidatorNode(UiFilletPr.buildValidatorNode(localNozzleNode,nozzleWeldNode));
		return validatorNode;
	}

	@Override
    protected boolean isMaster() {
        // Marks this presenter as the master, whose context the panel presenters reuse through
        // createContext.
        return true;
    }

	/**
     * Presenter constructor
     * @param component the nozzle configuration popup
     */
	public UiNozzleConfigurationPopupPr(UiNozzleConfigurationPopup component) {
		super(component);
	}

	/**
     * Create the tabNode for the control of the cvtab inside the Nozzle Configuration Popup
     * @return the tab node
     */
	public INode<EnumTab> getTabNode(){
		if(tabNode == null) {
			tabNode = NodeFactory.getInstance().createExternalNode(EnumTab.FIRST_CYLINDER);
		}
		return this.tabNode;
	}

	@Override
	public void install() {
		super.install();
		this.addAction("Equipment_Specimen_NozzleConfigurationPopup_Validate", this.getComponent().getBtnOk());
		this.addAction("Equipment_Specimen_NozzleConfigurationPopup_Cancel", this.getComponent().getBtnCancel());
		
		this.addSynchro(this.getValidatorNode().createSynchro(this.getComponent().getBtnOk(), "todo"));
		this.addSynchro(this.getValidatorNode().createSynchro(this.getComponent().getBtnOk(), "enabled"));
		
		NozzleNode localNozzleNode = this.getContext().getNozzleNode();
		NozzleWeldNode<NozzleWeld> nozzleWeldNode = this.getContext().getNozzleWeldNode();
		
		// Each tab button gets its own validator, inverted so an invalid section is marked as
		// still to do.
		this.addSynchro(UiFirstCylinderPr.buildValidatorNode(localNozzleNode, nozzleWeldNode)
				.createUniSynchro(this.getComponent().getFirstCylinderButton(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		this.addSynchro(UiSecondCylinderPr.buildValidatorNode(localNozzleNode, nozzleWeldNode)
				.createUniSynchro(this.getComponent().getSecondCylinderButton(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		this.addSynchro(UiFilletPr.buildValidatorNode(localNozzleNode, nozzleWeldNode)
				.createUniSynchro(this.getComponent().getFilletButton(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		
		// Fillet tab is visible only when no nozzle weld exists, which matches the fillet
		// validator ignoring radii when a weld is present.
		this.addSynchro(nozzleWeldNode.createUniSynchro(this.getComponent(), "filletTabVisible", new ObjectNonExistenceConverter()));
		this.addSynchro(this.getTabNode().createSynchro(this.getComponent().getCVTab(), "selectedItem"));
	}
	
	/**
	 * Called when pressing the Validate button from the Nozzle Configuration Window
	 * @param topic: Name of the event fired
	 * @param data: Object containing extra parameters in case of need
	 */
    @EventTopicSubscriber(topic="Equipment_Specimen_NozzleConfigurationPopup_Validate")
    public void onValidNozzle(String topic, Object data) {
    	// Panel is removed before the validation is applied; Cancel does the same steps in the
    	// opposite order.
    	getFrameImpact().removePanel(this.getComponent());
    	this.onValidate();
    }

    /**
	 * Called when pressing the Cancel button from the Nozzle Configuration Window
	 * @param topic: Name of the event fired
	 * @param data: Object containing extra parameters in case of need
	 */
	@EventTopicSubscriber(topic="Equipment_Specimen_NozzleConfigurationPopup_Cancel")
    public void onCancelNozzle(String topic, Object data) {
    	this.onCancel();
    	getFrameImpact().removePanel(this.getComponent());
    }

	@Override
    public NozzleContext createContext() {
		// Nozzle and weld nodes come from the specimen presenter's parametric piece, so that
		// presenter must already exist.
		PieceParametriqueNode localPieceParametriqueNode = ACVPresenter.getPresenter(UiSpecimenPr.class).getContext().getPieceParametriqueNode();
    	return new NozzleContext(localPieceParametriqueNode.getGeometrieNode().getNozzleNode(),localPieceParametriqueNode.getWeldNode().getNozzleWeldNode());
    }

	@Override
	protected void preInitModel() {
	}
}
