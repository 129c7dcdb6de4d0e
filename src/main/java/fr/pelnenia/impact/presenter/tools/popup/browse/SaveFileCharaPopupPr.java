/*
 * Binds the OK, Cancel, Back and New buttons of a SaveFileCharaPopup, plus the OK and Cancel
 * buttons of its new-folder and overwrite sub-popups, to eight topics that start with
 * _SaveFileChara_. Each topic's EventBus subscriber hands the topic and payload directly to the
 * inherited routine in ASaveFileFolderPopupPr. The distinct prefix keeps these events apart from
 * those of the other save presenters that share the same base routines.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileCharaPopup;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class SaveFileCharaPopupPr 
	extends ASaveFileFolderPopupPr<SaveFileCharaPopup>
{
	public SaveFileCharaPopupPr(SaveFileCharaPopup _component) 
	{
		super(_component);
	}

	/**
	 * Topic strings must match the annotations below character for character, or a button loses
	 * its link to its handler.
	 */
	@Override
	protected void addActionInternal() 
	{
		addAction("_SaveFileChara_Valid", getComponent().getBtnOk());
		addAction("_SaveFileChara_Cancel", getComponent().getBtnCancel());
		addAction("_SaveFileChara_Back", getComponent().getBtnBack());
		addAction("_SaveFileChara_NewFolder", getComponent().getBtnNew());
		// Uses the component's new-folder and overwrite sub-popups, which must be non-null when
		// bindings are added.
		addAction("_SaveFileChara_NewFolderAdd", getComponent().getAddNewFolderPopup().getBtnOk());
		addAction("_SaveFileChara_NewFolderCancel", getComponent().getAddNewFolderPopup().getBtnCancel());
		addAction("_SaveFileChara_OverValid", getComponent().getOverwritePopup().getBtnOk());
		addAction("_SaveFileChara_OverCancel", getComponent().getOverwritePopup().getBtnCancel());
	}

	
	//Valid
	@EventTopicSubscriber(topic="_SaveFileChara_Valid")
	public void onSaveFileCharaPopupValid(String _topic, Object _data) 
	{
		// Invoked when EventBus delivers _SaveFileChara_Valid; all save logic sits in the base
		// routine.
		onSaveFilePopupValidInternal(_topic, _data);
	}
	
	//Cancel
	@EventTopicSubscriber(topic="_SaveFileChara_Cancel")	
	public void onSaveFileCharaPopupCancel(String _topic, Object _data) 
	{
		onSaveFilePopupCancelInternal(_topic, _data);
	}
	
	//Back
	@EventTopicSubscriber(topic="_SaveFileChara_Back")
	public void onSaveFileCharaPopupBack(String _topic, Object _data) 
	{
		onSaveFilePopupBackInternal(_topic, _data);
	}
	
	//New folder popup
	@EventTopicSubscriber(topic="_SaveFileChara_NewFolder")
	public void onSaveFileCharaPopupNewFolderPopup(String _topic, Object _data) 
	{
		// Fired by the New button; it leads only to the sub-popup, whose OK and Cancel have their
		// own topics below.
		onSaveFilePopupNewFolderPopupInternal(_topic, _data);
	}
	
	//New folder popup - Valid
	@EventTopicSubscriber(topic="_SaveFileChara_NewFolderAdd")
	public void onSaveFileCharaPopupNewFolderAdd(String _topic, Object _data) 
	{
		onSaveFilePopupNewFolderAddInternal(_topic, _data);
	}
	
	//New folder popup - Cancel
	@EventTopicSubscriber(topic="_SaveFileChara_NewFolderCancel")
	public void onSaveFileCharaPopupNewFolderCancel(String _topic, Object _data) 
	{
		onSaveFilePopupNewFolderCancelInternal(_topic, _data);
	}
	
	//Overwrite File popup - Valid
	@EventTopicSubscriber(topic="_SaveFileChara_OverValid")
	public void onSaveFileCharaPopupOverwritePopupValid(String _topic, Object _data) 
	{
		// Reached from the overwrite sub-popup's OK button, not from the main OK button.
		onSaveFilePopupOverwritePopupValidInternal(_topic, _data);
	}
	
	//Overwrite File popup - Cancel
	@EventTopicSubscriber(topic="_SaveFileChara_OverCancel")
	public void onSaveFileCharaPopupOverwritePopupCancel(String _topic, Object _data) 
	{
		onSaveFilePopupOverwritePopupCancelInternal(_topic, _data);
	}
}
