/*
 * Binds the buttons of a SaveFileAASettingsPopup to eight EventBus topics that start with
 * _SaveFileAASettings_. These are the popup's own OK, Cancel, Back and New buttons, plus the OK
 * and Cancel buttons of its new-folder and overwrite sub-popups. Each topic has one subscriber
 * method here, and each one passes the topic and payload straight to the matching inherited
 * routine of ASaveFileFolderPopupPr. The class itself only fixes topic names and button bindings.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileAASettingsPopup;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class SaveFileAASettingsPopupPr
	extends ASaveFileFolderPopupPr<SaveFileAASettingsPopup>
{
	public SaveFileAASettingsPopupPr(SaveFileAASettingsPopup _component)
	{
		super(_component);
	}

	/**
	 * Each string here must equal the topic of exactly one handler below, because that topic is
	 * the only link between a button and its handler.
	 */
	@Override
	protected void addActionInternal() 
	{
		addAction("_SaveFileAASettings_Valid", getComponent().getBtnOk());
		addAction("_SaveFileAASettings_Cancel", getComponent().getBtnCancel());
		addAction("_SaveFileAASettings_Back", getComponent().getBtnBack());
		addAction("_SaveFileAASettings_NewFolder", getComponent().getBtnNew());
		// These bindings reach into the component's sub-popups, so getAddNewFolderPopup() and
		// getOverwritePopup() must return built popups by the time this runs.
		addAction("_SaveFileAASettings_NewFolderAdd", getComponent().getAddNewFolderPopup().getBtnOk());
		addAction("_SaveFileAASettings_NewFolderCancel", getComponent().getAddNewFolderPopup().getBtnCancel());
		addAction("_SaveFileAASettings_OverValid", getComponent().getOverwritePopup().getBtnOk());
		addAction("_SaveFileAASettings_OverCancel", getComponent().getOverwritePopup().getBtnCancel());
	}

	
	//Valid
	@EventTopicSubscriber(topic="_SaveFileAASettings_Valid")
	public void onSaveFileCharaPopupValid(String _topic, Object _data) 
	{
		// Runs when EventBus delivers _SaveFileAASettings_Valid; the topic and payload pass
		// through unchanged.
		onSaveFilePopupValidInternal(_topic, _data);
	}
	
	//Cancel
	@EventTopicSubscriber(topic="_SaveFileAASettings_Cancel")	
	public void onSaveFileCharaPopupCancel(String _topic, Object _data) 
	{
		onSaveFilePopupCancelInternal(_topic, _data);
	}
	
	//Back
	@EventTopicSubscriber(topic="_SaveFileAASettings_Back")
	public void onSaveFileCharaPopupBack(String _topic, Object _data) 
	{
		onSaveFilePopupBackInternal(_topic, _data);
	}
	
	//New folder popup
	@EventTopicSubscriber(topic="_SaveFileAASettings_NewFolder")
	public void onSaveFileCharaPopupNewFolderPopup(String _topic, Object _data) 
	{
		onSaveFilePopupNewFolderPopupInternal(_topic, _data);
	}
	
	//New folder popup - Valid
	@EventTopicSubscriber(topic="_SaveFileAASettings_NewFolderAdd")
	public void onSaveFileCharaPopupNewFolderAdd(String _topic, Object _data) 
	{
		// The new-folder OK button has its own topic, separate from the New button, which only
		// opens the sub-popup.
		onSaveFilePopupNewFolderAddInternal(_topic, _data);
	}
	
	//New folder popup - Cancel
	@EventTopicSubscriber(topic="_SaveFileAASettings_NewFolderCancel")
	public void onSaveFileCharaPopupNewFolderCancel(String _topic, Object _data) 
	{
		onSaveFilePopupNewFolderCancelInternal(_topic, _data);
	}
	
	//Overwrite File popup - Valid
	@EventTopicSubscriber(topic="_SaveFileAASettings_OverValid")
	public void onSaveFileCharaPopupOverwritePopupValid(String _topic, Object _data) 
	{
		// Confirming an overwrite and cancelling it are two topics, each forwarded to its own base
		// routine.
		onSaveFilePopupOverwritePopupValidInternal(_topic, _data);
	}
	
	//Overwrite File popup - Cancel
	@EventTopicSubscriber(topic="_SaveFileAASettings_OverCancel")
	public void onSaveFileCharaPopupOverwritePopupCancel(String _topic, Object _data) 
	{
		onSaveFilePopupOverwritePopupCancelInternal(_topic, _data);
	}
}
