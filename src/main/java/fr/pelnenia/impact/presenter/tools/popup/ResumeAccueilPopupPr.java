/*
 * Handles the buttons of the resume-home popup through event-bus topics. Yes, when the popup's
 * check box is ticked, shows the save-folder popup. Yes without the box publishes the No topic. No
 * closes the popup and deletes the global context's data file when it is a recovery entry. It then
 * either goes to acquisition or cancels the edition bar and resumes home, depending on the popup's
 * destination. Cancel reselects the workflow ribbon step that matches the navigation page
 * currently shown.
 */
package fr.pelnenia.impact.presenter.tools.popup;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.panels.assistants.StepAssistantPanel;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.editionBars.UiUTEditionBarPr;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.utils.io.RecoveryApplicationImpactDataFileEntry;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.popup.ResumeAccueilPopup;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.prepverif.sabot.UiSabotGeometriePr;
import fr.pelnenia.impact.swing.RequestServiceProvider;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class ResumeAccueilPopupPr extends ACVPresenter<ResumeAccueilPopup>
{

	public ResumeAccueilPopupPr(ResumeAccueilPopup component)
	{
		super(component);
	}

	/* (non-Javadoc)
	 * @see priroVio.gui.tools.ACVPresenter#install()
	 */
	@Override
	public void install()
	{
		super.install();
		// Each action name matches the topic of a subscriber method below; the No topic has no
		// button of its own and is reached only from the Yes handler.
		addAction("_SaveApplicationPopup_Yes", getComponent().getBtnOk());
		addAction("_SaveApplicationPopup_Cancel", getComponent().getBtnCancel());
	}


	/* (non-Javadoc)
	 * @see priroVio.gui.tools.ACVPresenter#preInitModel()
	 */
	@Override
	protected void preInitModel()
	{}

	@EventTopicSubscriber(topic = "_SaveApplicationPopup_Yes")
	public void onResumeAccueilSaveConfig(String topic, Object data)
	{
		// With the box ticked, the save-folder popup is shown and the request for this topic is
		// completed here; without it, a Yes behaves exactly like a No.
		if (getComponent().getCheckBox().isSelected())
		{
			getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
			RequestServiceProvider.getInstance().complete(topic);
		}
		else
		{
			EventBus.publish("_SaveApplicationPopup_No", null);
		}
	}

	@EventTopicSubscriber(topic = "_SaveApplicationPopup_No")
	public void onResumeAccueilSaveConfigNo(String topic, Object data)
	{
		// The popup is closed before the recovery file is deleted and before any navigation
		// starts.
		getFrameImpact().removePanel(getComponent());

		// Only a recovery entry is deleted; any other kind of data file held by the global context
		// node is left as it is.
		if (DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue() instanceof RecoveryApplicationImpactDataFileEntry)
		{
			RecoveryApplicationImpactDataFileEntry recoveryApplicationImpactDataFile = (RecoveryApplicationImpactDataFileEntry) DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue();
			recoveryApplicationImpactDataFile.delete();
		}

		// The INSPECTION destination goes to acquisition and completes the request here; every
		// other destination cancels the edition bar and passes the topic on to resumeAccueil
		// instead of completing it here.
		if (getComponent().getDestination() == ResumeAccueilPopup.DESTINATION.INSPECTION)
		{
			getUiImpactPr().toAcquisition();
			RequestServiceProvider.getInstance().complete(topic);
		}
		else
		{
			getUiUTEditionBarPr().cancel();
			getUiImpactPr().resumeAccueil(topic);
		}

        ((UiSabotGeometriePr) GekkoUtil.getFrame().getUiEquipment().getUiSonde().getUiSabotGeometrie().getPresenter()).getWedgeConverterChoice().clear();
	}

	private UiUTEditionBarPr getUiUTEditionBarPr()
	{
		return getFrameImpact().getUiUTEditionBar().getPresenter();
	}

	@EventTopicSubscriber(topic = "_SaveApplicationPopup_Cancel")
	public void onResumeAccueilCancel(String topic, Object data)
	{
		// cancel() restores the ribbon selection and returns the main presenter, whose component
		// holds the popup instance that is then removed.
		final UiImpactPr uiImpactPr = cancel();
		getFrameImpact().removePanel(uiImpactPr.getComponent().getResumeAccueilPopup());
	}

	private UiImpactPr cancel()
	{
		final UiImpactPr uiImpactPr = (UiImpactPr) getFrameImpact().getUiImpact().getPresenter();
		final EnumNavigationMenu enumNavigationMenu = (EnumNavigationMenu) uiImpactPr.getComponent().getLayeredPane().getCurrentKey();
		final ICVButtonGroup<StepAssistantPanel.EnumStep> wfRibbonBtnGp = uiImpactPr.getComponent().getWorkflowRibbon().getWorkflowButtonGroup();

		// Maps the navigation page on top of the layered pane to the ribbon step of the same name,
		// e.g. a SETTINGS page selects the SETTINGS step; any other page leaves the ribbon
		// unchanged.
		switch (enumNavigationMenu)
		{
		case EQUIPMENT:
			wfRibbonBtnGp.setSelectedItem(StepAssistantPanel.EnumStep.EQUIPMENT);
			break;
		case SETTINGS:
			wfRibbonBtnGp.setSelectedItem(StepAssistantPanel.EnumStep.SETTINGS);
			break;
		case CONFIGURATION:
			wfRibbonBtnGp.setSelectedItem(StepAssistantPanel.EnumStep.CONFIGURATION);
			break;
		case INSPECTION:
			wfRibbonBtnGp.setSelectedItem(StepAssistantPanel.EnumStep.INSPECTION);
			break;
		default:
			break;
		}

		return uiImpactPr;
	}

	public UiImpactPr getUiImpactPr()
	{
	    // Looks the main presenter up by type, whereas cancel() casts getPresenter() directly.
	    return getUiPresenter(getFrameImpact().getUiImpact(), UiImpactPr.class);
	}

}
