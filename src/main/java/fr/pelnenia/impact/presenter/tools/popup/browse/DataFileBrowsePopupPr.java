/*
 * Presents a data-file browse popup on top of ABrowsePopupPr, adding OK, delete and new-folder
 * buttons plus add-folder and delete popups. Three lazily built computed nodes derive each
 * button's enabled state from the displayed directory and selected file, and install binds them,
 * together with the new folder name, to the component. The onSaveFilePopup handlers react to popup
 * events: back and new-folder requests act only while the presenter is showing, add creates the
 * folder then closes the panel, and cancel closes the panel in every case.
 * displayDeleteFolderPopup prepares the confirmation panel, while deleteFile and deleteFolder do
 * the removal and can be overridden.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringFormattedConstantArg;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.gui.tools.popup.browse.DataFileBrowsePopup;
import fr.privenex.capture.onedrive.CaptureOneDrive;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;

public class DataFileBrowsePopupPr<C extends DataFileBrowsePopup> extends ABrowsePopupPr<C>
{
	
	
	/**
	 * Text of the add-folder popup's name field, created as an external node holding "" so it
	 * exists before install binds it.
	 */
	protected INode<String>						fileNameNewFolderNode;

	/**
	 * Enabled states of the OK, delete and new-folder buttons, each built on first access by its
	 * getter.
	 */
	protected IRONode<Boolean>					enabledBtnValid;
	
	protected IRONode<Boolean> 					enabledBtnDelete;
	
	protected IRONode<Boolean>					enabledBtnNewFolder;
	
	

	
	
	public DataFileBrowsePopupPr(C component, ILocalizedString rootFolderName) 
	{
		super(component, rootFolderName);
	}
	
	
	
	
	@Override
	public void install()
	{			
		super.install();

		// The getters build the computed nodes here if needed; each enabled value goes to its
		// button's "enabled" property through createUniSynchro, while the folder-name node is
		// joined to the name field's "text" through createSynchro.
		addSynchro(getEnabledBtnValid().createUniSynchro(((DataFileBrowsePopup) getComponent()).getBtnOk(), "enabled"));
		addSynchro(getEnabledBtnDelete().createUniSynchro(((DataFileBrowsePopup) getComponent()).getBtnDelete(), "enabled"));
		addSynchro(getEnabledBtnNewFolder().createUniSynchro(((DataFileBrowsePopup) getComponent()).getBtnNew(), "enabled"));
		
		addSynchro(getFileNameNewFolderNode().createSynchro(((DataFileBrowsePopup) getComponent()).getAddNewFolderPopup().getFtfName(), "text"));
	}


	protected void onSaveFilePopupBackInternal(String topic, Object data)
	{
		if(isPresenterShowing())
		{
			goBack();
		}
	}

	protected void onSaveFilePopupNewFolderPopupInternal(String topic, Object data)
	{
		if(isPresenterShowing())
		{
			displayAddNewFolderPopup();
		}
	}
	
	/**
	 * Cancel closes the add-folder panel without checking isPresenterShowing.
	 */
	protected void onSaveFilePopupNewFolderCancelInternal(String topic, Object data)
	{
		getFrameImpact().removePanel(((DataFileBrowsePopup) getComponent()).getAddNewFolderPopup());
	}
	
	protected void onSaveFilePopupNewFolderAddInternal(String topic, Object data)
	{
		if(isPresenterShowing())
		{
			addNewFolder();
			getFrameImpact().removePanel(((DataFileBrowsePopup) getComponent()).getAddNewFolderPopup());
		}
	}
	
	

	
	
	protected INode<String> getFileNameNewFolderNode() 
	{
		if(fileNameNewFolderNode == null)
		{
			fileNameNewFolderNode = NodeFactory.getInstance().createExternalNode("");
		}
		return fileNameNewFolderNode;
	}
	
	protected IRONode<Boolean> getEnabledBtnValid()
	{
		if(enabledBtnValid==null)
		{
			// Declares the displayed directory, the selected file and the folder name as
			// dependencies, though the base computeEnabledValidButton reads only the displayed
			// directory.
			enabledBtnValid = new AComputeNode<Boolean>(Boolean.class, this)
			{
				{
					addDependency(getCurrentDirDisplayedNode());
					addDependency(getCurrentFileSelectedNode());
					addDependency(getFileNameNewFolderNode());
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue() 
				{
					return computeEnabledValidButton();
				}
			};
		}
		return enabledBtnValid;
	}
	
	/**
	 * OK is enabled whenever some directory is displayed; being protected, the rule can be
	 * replaced in a subclass.
	 */
	protected Boolean computeEnabledValidButton()
	{
		return getCurrentDirDisplayedNode().getValue() != null;
	}
	
	protected void displayAddNewFolderPopup()
	{
		((DataFileBrowsePopup) getComponent()).getAddNewFolderPopup().setRootPath(((DataFileBrowsePopup) getComponent()).getSelectedDirectory().getAbsolutePath());
		getFrameImpact().putPanel(((DataFileBrowsePopup) getComponent()).getAddNewFolderPopup());
	}
	
	protected void addNewFolder()
	{
		
		String folderName =  StringUtil.rtrim(((DataFileBrowsePopup) getComponent()).getAddNewFolderPopup().getFtfName().getText());
		File dst = new File(((DataFileBrowsePopup) getComponent()).getSelectedDirectory(),folderName);
		
		try
		{
			dst.mkdir();
		}
		catch (Throwable e)
		{
			// Any Throwable from mkdir is rethrown as a RuntimeException, after the finally block
			// has run.
			throw new RuntimeException(e);
		}
		finally
		{
			// The finally block runs whether or not the folder was made: it closes the add-folder
			// panel and makes dst the displayed directory.
			getFrameImpact().removePanel(((DataFileBrowsePopup) getComponent()).getAddNewFolderPopup());
			setDirectoryDisplayed(dst);
		}
	}
	
	public IRONode<Boolean> getEnabledBtnDelete()
	{
		if(enabledBtnDelete == null)
		{
			enabledBtnDelete = new AComputeNode<Boolean>(Boolean.class, this)
			{
				{
					addDependency(getCurrentDirDisplayedNode());
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// Delete is disabled inside OneDrive folders; otherwise it needs a displayed
					// directory that is not the root and no file selected, so it always targets
					// the displayed folder itself. Example: at the root it is false.
					File file = getCurrentDirDisplayedNode().getValue();
					if (CaptureOneDrive.getInstance().isFolderOneDrive(file))
						return false;
					
					boolean result = !isCurrentRoot() && (file != null) && getCurrentFileSelectedNode().getValue() == null;
					return result;
				}
			};
			
		}
		return enabledBtnDelete;
	}
	
	public IRONode<Boolean> getEnabledBtnNewFolder()
	{
		if(enabledBtnNewFolder == null)
		{
			enabledBtnNewFolder = new AComputeNode<Boolean>(Boolean.class, this)
			{
				{
					addDependency(getCurrentDirDisplayedNode());
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// New folder is disabled inside OneDrive folders and when no directory is
					// displayed.
					File file = getCurrentDirDisplayedNode().getValue();
					if (CaptureOneDrive.getInstance().isFolderOneDrive(file))
						return false;
					
					return file != null;
				}
			};
			
		}
		return enabledBtnNewFolder;
	}
	
	protected void displayDeleteFolderPopup()
	{
		// The message names the selected file if there is one, otherwise the displayed directory,
		// with the extension dropped by FilenameUtils.removeExtension, e.g. "survey.bin" becomes
		// "survey".
		String filename = "";
		if(getCurrentFileSelectedNode().getValue()!=null)
		{
			filename = FilenameUtils.removeExtension(getCurrentFileSelectedNode().getValue().getName());
		}
		else
		{
			filename = FilenameUtils.removeExtension(getCurrentDirDisplayedNode().getValue().getName());
		}
		((DataFileBrowsePopup) getComponent()).getDeletePopup().setMessage(new LocalizedStringFormattedConstantArg(getBundle(), LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_DELETE_FIELD_MSG ,filename));
		getFrameImpact().putPanel(((DataFileBrowsePopup) getComponent()).getDeletePopup());
	}
	
	protected void deleteFile(){
		// Expects a file to be selected; the boolean returned by File.delete is not examined.
		getCurrentFileSelectedNode().getValue().delete();
	}
	
	protected void deleteFolder(){
		try
		{
			// Deletes the selected directory recursively, then calls goBack; on IOException the
			// trace is printed and goBack is skipped, while the delete panel is closed in both
			// cases.
			ImpactIOUtils.deleteDirectory(getSelectedDirectory());
			goBack();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		getFrameImpact().removePanel(((DataFileBrowsePopup) getComponent()).getDeletePopup());

	}
	
}
