/*
 * Binds ten controls of a SaveFileFolderPopup to EventBus topics. These are the OK, Cancel, Back
 * and New buttons, the OK and Cancel buttons of the new-folder and overwrite sub-popups, a Delete
 * button and the OK button of a delete-confirmation popup. Each topic has one subscriber that
 * forwards the topic and payload to an inherited routine of ASaveFileFolderPopupPr. Unlike the
 * other save presenters, it also wires deletion, using topics that start with _ExportTxtFile
 * instead of _SaveFilePopup_.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class SaveFileFolderPopupPr 
	extends ASaveFileFolderPopupPr<SaveFileFolderPopup>
{
	public SaveFileFolderPopupPr(SaveFileFolderPopup _component) 
	{
		super(_component);
	}

	@Override
	protected void addActionInternal() 
	{
		// Every string here must match one @EventTopicSubscriber topic below, because that shared
		// string is all that connects a button to its handler.
		addAction("_SaveFilePopup_Validate", getComponent().getBtnOk());
		addAction("_SaveFilePopup_Cancel", getComponent().getBtnCancel());
		addAction("_SaveFilePopup_GotoParent", getComponent().getBtnBack());
		addAction("_SaveFilePopup_NewFolder", getComponent().getBtnNew());
		// These bindings reach the component's sub-popups, so they must exist before this method
		// runs.
		addAction("_SaveFilePopup_NewFolderPopup_Validate", getComponent().getAddNewFolderPopup().getBtnOk());
		addAction("_SaveFilePopup_NewFolderPopup_Cancel", getComponent().getAddNewFolderPopup().getBtnCancel());
		addAction("_SaveFilePopup_OverwritePopup_Validate", getComponent().getOverwritePopup().getBtnOk());
		addAction("_SaveFilePopup_OverwritePopup_Cancel", getComponent().getOverwritePopup().getBtnCancel());
		// The delete pair uses a different prefix from the other bindings; the handlers below
		// subscribe to exactly these two strings.
		addAction("_ExportTxtFileDelete_Popup", getComponent().getBtnDelete());
		addAction("_ExportTxtFileDeletePopup_Validate", getComponent().getDeletePopup().getBtnOk());
	}

	//Delete
	@EventTopicSubscriber(topic = "_ExportTxtFileDelete_Popup")
	public void onExportTxtFileDeletePopup(String _topic, Object _data) 
	{
		// Bound to the Delete button; actual confirmation arrives separately through
		// _ExportTxtFileDeletePopup_Validate.
		onExportTxtFileDeletePopupInternal(_topic, _data);
	}
	
	//Delete - Validate
	@EventTopicSubscriber(topic = "_ExportTxtFileDeletePopup_Validate")
	public void onExportTxtFileDeletePopupValider(String _topic, Object _data) 
	{
		// Reached from the delete popup's OK button and forwarded to the base deletion routine.
		onExportTxtFileDeletePopupValiderInternal(_topic, _data);
	}
	
	
	//Valid
	@EventTopicSubscriber(topic="_SaveFilePopup_Validate")
	public void onSaveFilePopupValid(String _topic, Object _data) 
	{
		onSaveFilePopupValidInternal(_topic, _data);
	}
	
	//Cancel
	@EventTopicSubscriber(topic="_SaveFilePopup_Cancel")	
	public void onSaveFilePopupCancel(String _topic, Object _data) 
	{
		onSaveFilePopupCancelInternal(_topic, _data);
	}
	
	//Back
	@EventTopicSubscriber(topic="_SaveFilePopup_GotoParent")
	public void onSaveFilePopupBack(String _topic, Object _data) 
	{
		// Bound to the Back button, although its topic is named _SaveFilePopup_GotoParent.
		onSaveFilePopupBackInternal(_topic, _data);
	}
	
	//New folder popup
	@EventTopicSubscriber(topic="_SaveFilePopup_NewFolder")
	public void onSaveFilePopupNewFolderPopup(String _topic, Object _data) 
	{
		onSaveFilePopupNewFolderPopupInternal(_topic, _data);
	}
	
	//New folder popup - Valid
	@EventTopicSubscriber(topic="_SaveFilePopup_NewFolderPopup_Validate")
	public void onSaveFilePopupNewFolderAdd(String _topic, Object _data) 
	{
		onSaveFilePopupNewFolderAddInternal(_topic, _data);
	}
	
	//New folder popup - Cancel
	@EventTopicSubscriber(topic="_SaveFilePopup_NewFolderPopup_Cancel")
	public void onSaveFilePopupNewFolderCancel(String _topic, Object _data) 
	{
		onSaveFilePopupNewFolderCancelInternal(_topic, _data);
	}
	
	//Overwrite File popup - Valid
	@EventTopicSubscriber(topic="_SaveFilePopup_OverwritePopup_Validate")
	public void onSaveFilePopupOverwritePopupValid(String _topic, Object _data) 
	{
		// Bound to the overwrite sub-popup's OK button, not the main OK, which has its own topic.
		onSaveFilePopupOverwritePopupValidInternal(_topic, _data);
	}
	
	//Overwrite File popup - Cancel
	@EventTopicSubscriber(topic="_SaveFilePopup_OverwritePopup_Cancel")
	public void onSaveFilePopupOverwritePopupCancel(String _topic, Object _data) 
	{
		onSaveFilePopupOverwritePopupCancelInternal(_topic, _data);
	}
}
