/*
 * Drives a popup that picks one file to load in either characteristics or BART mode; each mode has
 * its own root repository, file controller, extension and default name. On entry it creates the
 * root if needed, opens the last used subfolder and prefills the name field. filenameNode, bound
 * to that field, and the displayed directory together decide whether OK is enabled. Validating
 * closes the popup, passes the full path to the load callback and records the folder and name per
 * mode for the next visit; setLoadCallBack must be called before then.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.CSVTextFileController;
import fr.pelnenia.impact.core.utils.io.CharacteristicsDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.ILoadCallBack;
import fr.pelnenia.impact.gui.tools.popup.browse.LoadFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.LoadFileFolderPopup.EnumLoadFileMode;
import fr.pelnenia.impact.presenter.main.UiImpactPr;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class LoadFileFolderPopupPr extends ABrowsePopupPr<LoadFileFolderPopup>
{
	/**
	 * Built lazily by getEnabledBtnValid and cached, so install binds the OK button to a single
	 * instance.
	 */
	private AComputeNode<Boolean> enabledBtnValid;
	private ILoadCallBack loadCallBack;

	/**
	 * Holds the file name without extension, kept in sync with the name text field; it starts
	 * empty.
	 */
	private final INode<String> filenameNode = NodeFactory.getInstance().createExternalNode("");

	public LoadFileFolderPopupPr(LoadFileFolderPopup component)
	{
		super(component, LocalizedStringEmpty.INSTANCE);
	}

	public void updateLoadFileMode(EnumLoadFileMode loadFileMode)
	{
		updateRootFolderName(getLocalizedString(loadFileMode));
	}

	private static ILocalizedString getLocalizedString(EnumLoadFileMode loadFileMode)
	{
		IResourcePropertyKey key = getBundleKey(loadFileMode);
		return key == null ? LocalizedStringEmpty.INSTANCE : new LocalizedString(getBundle(), key);
	}

	/**
	 * Maps each mode to the resource key of its root-folder label; any other mode gets INVALID_KEY
	 * rather than an exception.
	 */
	private static IResourcePropertyKey getBundleKey(EnumLoadFileMode loadFileMode)
	{
		switch (loadFileMode)
		{
			case CHARACTERISTICS:
				return LocalizedResources.General.PopUp.Browse.LBL_CHARACTERISTICS;
			case BART:
				return LocalizedResources.General.PopUp.Browse.LBL_BART;
			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	@Override
	public final IFrameImpact getFrameImpact()
   	{
    	return getComponent().getFrameImpact();
    }

	/**
	 * Null when nothing has been loaded in the current mode yet; callers treat null and empty
	 * alike.
	 */
	private String getLastLoadedFilename()
	{
		return getComponent().getLastLoadedFilenameMap().get( getCurrentMode() );
	}
	/**
	 * Returns the subfolder name recorded by loadFile for the current mode, or empty so that
	 * getDestinationFolder resolves to the root itself.
	 */
	private String getLastLoadedDir()
	{
		String dirName = getComponent().getLastLoadedDirMap().get( getCurrentMode() );
		if (dirName == null)
			dirName = "";
		return dirName;
	}
	public AComputeNode<Boolean> getEnabledBtnValid()
	{
		if (enabledBtnValid == null)
		{
			enabledBtnValid = new AComputeNode<Boolean>(Boolean.class)
			{
				@Override
				protected Boolean computePropertyValue()
				{
					// Disabled while no directory is displayed or the name is null or empty;
					// otherwise enabled only if the file built by getSelectedFile exists on disk.
					if (	getCurrentDirDisplayedNode().getValue() == null ||
							filenameNode.getValue() == null || filenameNode.getValue().isEmpty())
						return false;
					return getSelectedFile().exists();
				}
			};
			// Both dependencies are needed so that typing a name or changing folder re-evaluates
			// the button.
			enabledBtnValid.addDependency(filenameNode);
			enabledBtnValid.addDependency( getCurrentDirDisplayedNode() );

			addActivityUpdate( enabledBtnValid );
		}
		return enabledBtnValid;
	}

	/**
	 * Joins the current directory, the typed name and the mode's extension; any mode other than
	 * the two supported throws.
	 */
	private File getSelectedFile()
	{
		String filename = filenameNode.getValue();
		switch (getCurrentMode())
		{
			case CHARACTERISTICS:
				// The extension is hardcoded as ".xml" here, while setSelectFile uses the
				// characteristics controller's default extension. Example: dir C:\t, name
				// "characteristics" gives C:\t\characteristics.xml.
				return new File( getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator + filename + ".xml" );
			case BART:
				return new File( getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator + filename + CSVTextFileController.getSingleton().getDefaultExtension() );
			default:
				throw new RuntimeException("Unknown load mode");
		}
	}

	@Override
	public void install()
	{
		super.install();

		// Binds the text field's text to filenameNode, which feeds both getSelectedFile and the
		// enabled check.
		addSynchro(filenameNode.createSynchro(getComponent().getFtfName(), "text"));
		addSynchro(getEnabledBtnValid().createSynchro(getComponent().getBtnOk(), "enabled"));

		// These topics match the EventTopicSubscriber methods below.
		addAction("_LoadFilePopup_Validate", getComponent().getBtnOk());
		addAction("_LoadFilePopup_Cancel", getComponent().getBtnCancel());

		addAction("_LoadFilePopup_GotoParent", getComponent().getBtnBack());
	}

	@EventTopicSubscriber(topic="_LoadFilePopup_Validate")
	public void onLoadFilePopupValid(String topic, Object data)
	{
		// Suppression fiche résumé
		getFrameImpact().removePanel(getFrameImpact().getUiImpact().getResumeAccueilPopup());

		// The popup is closed before loadFile runs the callback.
		getFrameImpact().removePanel( getComponent() );
		loadFile();
	}

	@EventTopicSubscriber(topic="_LoadFilePopup_Cancel")
	public void onLoadFilePopupCancel(String topic, Object data)
	{
		getFrameImpact().removePanel( getComponent() );
	}

	@EventTopicSubscriber(topic="_LoadFilePopup_GotoParent")
	public void onLoadFilePopupBack(String topic, Object data)
	{
		goBack();
	}

	@Override
	protected void entryRoutine() {
        // The root folder is created first so setRootDirectory and the fallback in
        // getDestinationFolder point at an existing directory; setDefaultFilename runs last
        // because setSelectFile reads the current directory node.
        getComponent().setCellRenderer();
		File rootFolder = new File(getRootFolder());
		if (!rootFolder.exists())
			rootFolder.mkdirs();

		setRootDirectory( getRootFolder() );

		setDirectoryDisplayed();
		setDefaultFilename();
	}

	/**
	 * Uses the last loaded name for this mode, else a per-mode default; BART with no history gives
	 * "bart export", which setSelectFile then looks for with the CSV extension added.
	 */
	private void setDefaultFilename()
	{
		String filename = getLastLoadedFilename();
		if (filename == null || filename.isEmpty())
		{
			switch (getCurrentMode())
			{
				case CHARACTERISTICS:
					filename = "characteristics";
					break;
				case BART:
					filename = "bart export";
					break;
				default:
					throw new RuntimeException("Unknown load mode");
			}
		}

		filenameNode.setValue(filename);
		setSelectFile(filename);
	}

	private void setDirectoryDisplayed() {
		File folder = getDestinationFolder();

		// on the file chooser dialog, shows the last loaded file dir
		setDirectoryDisplayed(folder);
	}

	/**
	 * Example: root R with last dir "run1" gives R/run1 if that exists, otherwise R; with no
	 * history the empty dir gives R plus a separator.
	 */
	private File getDestinationFolder()
	{
		File folder = new File(getRootFolder() + File.separator + getLastLoadedDir());

		if (!folder.exists()) {
			folder = new File(getRootFolder());
		}

		return folder;
	}

	/**
	 * Each mode reads its root path from its own repository in the application properties.
	 */
	private String getRootFolder()
	{
		switch (getCurrentMode())
		{
			case CHARACTERISTICS:
				return getAppProperties().getIndicationTableRepository().getExternalPath();
			case BART:
				return getAppProperties().getBartRepository().getExternalPath();
			default:
				throw new RuntimeException("Unknown load mode");
		}
	}

	/**
	 * Chooses the controller for the current mode; selectListItem also uses it to decide whether a
	 * clicked file is accepted.
	 */
	@Override
	public IBrowseFileController getBrowseCellController() {
		switch (getCurrentMode())
		{
			case CHARACTERISTICS:
				return CharacteristicsDataFileController.getSingleton();
			case BART:
				return CSVTextFileController.getSingleton();
			default:
				throw new RuntimeException("Unknown load mode");
		}
	}

	private EnumLoadFileMode getCurrentMode() {
		return getComponent().getLoadFileMode();
	}

	@Override
	protected File selectListItem()
	{
		File selectedFile = super.selectListItem();
		String filename = getLastLoadedFilename();

		// Example: clicking data.csv in BART mode sets the name to data, provided the CSV
		// controller accepts the file; otherwise the last loaded name, if any, is restored.
		if (selectedFile != null && getBrowseCellController().isValid(selectedFile) ) // fichier reconnu par le contrôleur
		{
			filename = FilenameUtils.removeExtension( selectedFile.getName() );
		}

		if (filename != null && !filename.isEmpty())
			filenameNode.setValue(filename);

		return selectedFile;
	}

	private void loadFile()
	{
		// A callback is required; without one a RuntimeException is thrown.
		if (loadCallBack != null)
		{
			loadCallBack.load( getSelectedFile().getAbsolutePath() );
			// Only the directory's simple name is stored, and getDestinationFolder resolves it
			// under the root on the next visit.
			getComponent().getLastLoadedDirMap().put( getCurrentMode(), getCurrentDirectoryNode().getValue().getName() );
			getComponent().getLastLoadedFilenameMap().put( getCurrentMode(), filenameNode.getValue() );
		}
		else
			throw new RuntimeException("No callback set");
	}

	protected void deleteFile()
	{
		getSelectedFile().delete();
	}

	/**
	 * Selects the matching list entry only when that file exists; a null directory or an empty
	 * name leaves the selection unchanged.
	 */
	private void setSelectFile( String filenameWithoutExt )
	{
		if (getCurrentDirectoryNode().getValue() != null && !filenameWithoutExt.isEmpty() )
		{
			String filename = (getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator + filenameWithoutExt);

			switch (getCurrentMode())
			{
				case CHARACTERISTICS:
					filename += CharacteristicsDataFileController.getSingleton().getDefaultExtension();
					break;
				case BART:
					filename += CSVTextFileController.getSingleton().getDefaultExtension();
					break;
				default:
					throw new RuntimeException("Unknown load mode");
			}
			File file = new File( filename );
			if (file.exists())
				getComponent().getSliderList().setSelectedValue(file, true);
		}
	}

	/**
	 * Looks up the UiImpactPr presenter attached to the frame's UiImpact.
	 */
	public UiImpactPr getUiImpactPr() {
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact(), UiImpactPr.class);
	}

	public void setLoadCallBack(ILoadCallBack cb) {
		this.loadCallBack = cb;
	}

}
