package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.tools.popup.browse.DirectoryBrowsePopup;
import priroVio.gui.lang.localized.ILocalizedString;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class is a mutualized presenter for directory browse popup
 * it can be re used in any place where you want to configure a folder
 * 
 *
 *
 * @param <C> is here the directory browse popup view element
 */
public class DirectoryBrowsePopupPr<C extends DirectoryBrowsePopup> extends AExportDataFileBrowsePopupPr<C> {

	/***
	 * ComputeNode to check if delete field button is enabled
	 */
	private AComputeNode<Boolean> enabledBtnDelete;
	
	/***
	 * ComputeNode to check if add new folder button is enabled
	 */
	private AComputeNode<Boolean> enabledBtnNewFolder;
	
	
	/***
	 * Create a Presenter for directory browse popup
	 * 
	 * @param context
	 * @param component
	 * @param rootFolderName
	 */
	public DirectoryBrowsePopupPr(IGlobalContext context, C component, ILocalizedString rootFolderName) {
		super(context, component, rootFolderName);
	}
	
	/**
	 * Get the computeNode to enable delete button
	 * @return 
	 */
	public AComputeNode<Boolean> getEnabledBtnDelete(){
		if(enabledBtnDelete == null) {
			// This node is built without the presenter argument, unlike the nodes in the base
			// class.
			enabledBtnDelete = new AComputeNode<Boolean>(Boolean.class) {

				@Override
				protected Boolean computePropertyValue() {
					// Deletion is blocked at the browse root, when no directory is displayed, or
					// when a file is selected.
					boolean result = !isCurrentRoot() 
							&& getCurrentDirDisplayedNode().getValue() != null
							&& getCurrentFileSelectedNode().getValue() == null;
					return result;
				}};
				// The displayed-directory and file-selection nodes are dependencies. Changes to the
				// root state do not trigger a recompute on their own.
				enabledBtnDelete.addDependency(getCurrentDirDisplayedNode());
				enabledBtnDelete.addDependency(getCurrentFileSelectedNode());
			}
			return enabledBtnDelete;
		}
	
	
	/**
	 * get computeNode to enable new folder button
	 * @return
	 */
	public AComputeNode<Boolean> getEnabledBtnNewFolder(){
		if(enabledBtnNewFolder == null) {
			enabledBtnNewFolder = new AComputeNode<Boolean>(Boolean.class) {

				@Override
				protected Boolean computePropertyValue() {
					return getCurrentDirDisplayedNode().getValue() != null;
				}};
				enabledBtnNewFolder.addDependency(getCurrentDirDisplayedNode());
			}
			return enabledBtnNewFolder;
	}
	
	@Override
	public void install() {
		super.install();
		// These synchros bind the same buttons that the base class already bound to its own
		// management node.
		addSynchro(getEnabledBtnDelete().createUniSynchro(getComponent().getBtnDelete(), "enabled"));
		addSynchro(getEnabledBtnNewFolder().createUniSynchro(getComponent().getBtnNew(), "enabled"));
		
		PropertyChangeListener validListener = new PresenterPropertyChangeListener(this) {
			@Override
			public void propertyChangeRoutine(PropertyChangeEvent evt) {
				updateValidButtonValidity();
			}
		};
		
		getComponent().getAddNewFolderPopup().getFtfName().addPropertyChangeListener("value", validListener);
	}
	
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Valider is re-evaluated on each entry so the add-folder popup reflects any value left
		// from the previous use.
		updateValidButtonValidity();

	}

	private void updateValidButtonValidity() {
		if ((getComponent().getAddNewFolderPopup().getFtfName().getValue() != null) &&
				!getComponent().getAddNewFolderPopup().getFtfName().getValue().toString()
				.isEmpty()) {
			getComponent().getAddNewFolderPopup().getBtnValider().setEnabled(true);
		} else {
			getComponent().getAddNewFolderPopup().getBtnValider().setEnabled(false);
		}
		
	}

}
