package fr.pelnenia.impact.presenter.calibration.calibbal;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.gui.calibration.calibbal.ChooseInspectionFacePopup;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of {@link ChooseInspectionFacePopup}
 */
public class ChooseInspectionFacePopupPr extends ACVPresenter<ChooseInspectionFacePopup>{
	
	/** Local node use during the presentation */
	private INode<EnumInspectionFace> localNode;
	
	/**
	 * Constructor of {@link ChooseInspectionFacePopupPr}
	 * 
	 * @param component {@link ChooseInspectionFacePopup}
	 */
	public ChooseInspectionFacePopupPr(ChooseInspectionFacePopup component) {
		super(component);
	}
	
	// {@inheritDoc}
	@Override
	public void install()
	{
		super.install();
		
		addAction("Settings_FocalLaws_ConfigurationTab_InspectionFacePopup_Validate", getComponent().getBtnOk());
		addAction("Settings_FocalLaws_ConfigurationTab_InspectionFacePopup_Cancel", getComponent().getBtnCancel());
		
		// The radio group and local node stay in sync, so edits change only the local copy until
		// Validate.
		addSynchro(getLocalNode().createSynchro(getComponent().getBgChooseFace(), "selectedItem"));
	}
	
	/**
	 * Return the {@link TransducerPositionningNode} linked to the transducer emission node of the current rafale.
	 * @return {@link TransducerPositionningNode}
	 */
	private TransducerPositionningNode getTransducerPositionningNode()
	{
		return getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().
				getMapTransducerPositionningNode().getElementNode(getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode());
	}
	
	/**
	 * Return or create and return the {@link INode} linked to the {@link EnumInspectionFace}
	 * @return {@link INode}
	 */
	public INode<EnumInspectionFace> getLocalNode()
	{
		if(localNode == null)
		{
			localNode = NodeFactory.getInstance().createExternalNode(getTransducerPositionningNode().getEnumInspectionFaceNode().getValue());
		}
		return localNode;
	}

	// {@inheritDoc}
	@Override
	protected void preInitModel()
	{}
	
	// {@inheritDoc}
	@Override
	protected void entryRoutine() 
	{
		// Reloads the stored face on each entry, so a cancelled earlier choice does not show
		// again.
		getLocalNode().setValue(getTransducerPositionningNode().getEnumInspectionFaceNode().getValue());
	}
	
	/**
	 * Action performed when the face of the component inspected by the focused 
	 * critical component of the current rafale has been validate.
	 * @param topic Event topic
	 * @param data User data
	 */
	@EventTopicSubscriber(topic = "Settings_FocalLaws_ConfigurationTab_InspectionFacePopup_Validate")
	public void onBalayageChooseInspectionFaceValid(String topic, Object data) 
	{
		// Only Validate writes the chosen face back to the current rafale's transducer node; both
		// buttons then close the popup.
		getTransducerPositionningNode().getEnumInspectionFaceNode().setValue(getLocalNode().getValue());
		getFrameImpact().removePanel(getComponent());
	}
	
	/**
	 * Action performed when the face of the component inspected by the focused 
	 * critical component of the current rafale has been cancel.
	 * @param topic Event topic
	 * @param data User data
	 */
	@EventTopicSubscriber(topic = "Settings_FocalLaws_ConfigurationTab_InspectionFacePopup_Cancel")
	public void onBalayageChooseInspectionFaceCancel(String topic, Object data) 
	{
		getFrameImpact().removePanel(getComponent());
	}

}
