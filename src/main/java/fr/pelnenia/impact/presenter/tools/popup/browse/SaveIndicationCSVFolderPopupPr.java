/*
 * Presenter for the popup that saves indications as a CSV file, where the only handled save mode
 * is INDICATIONS_CSV and every other mode throws. On entry it picks the start folder and default
 * filename from the per-mode maps of last saved directory and filename on the component. Button
 * and checkbox actions are published as event topics in addActionInternal and handled by the
 * subscriber methods below. Validation checks for an existing .csv file and either asks to
 * overwrite or hands the path to the save callback. Compute nodes derive the enabled state of the
 * OK and delete buttons from the filename, displayed-directory and selected-file nodes.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedStringFormattedConstantArg;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.AImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.CSVTextFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveIndicationCSVFolderPopup;
import fr.pelnenia.impact.uimodel.EnumIncrementType;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class SaveIndicationCSVFolderPopupPr extends ASaveFileFolderPopupPr<SaveIndicationCSVFolderPopup> {

	/**
	 * Mirrors the screenshot-export checkbox: set from the checkbox on install and on every
	 * checkbox event, and read by other code through getExportScreenshotsSelected.
	 */
	private final INode<Boolean> exportScreenshotsSelected = NodeFactory.getInstance().createExternalNode(false);

	public SaveIndicationCSVFolderPopupPr(SaveIndicationCSVFolderPopup component) {
		super(component);
	}

	/**
	 * Get the last saved filename
	 * @return Last saved filename
	 */
	private String getLastSavedFilename() {
		String filename = "";
		// Can return null when nothing was saved yet for the mode, so callers must treat null and
		// empty alike.
		filename = getComponent().getLastSavedFilenameMap().get(getCurrentMode());
		return filename;
	}



	/**
	 * Returns one more than the highest trailing number found, creating the folder first if it
	 * does not exist. Only files from the inspection file controller whose names contain both the
	 * extension and fileName are scanned; for example indications_3 and indications_7 give 8, and
	 * no matching file gives 1.
	 */
	private int getMaxNumber(String folderName,String fileName) {
		int max = 0;
		List<Integer> listInt = new ArrayList<Integer>();

		File folder = new File(folderName);
		if (folder.exists()==false)
			folder.mkdirs();

		AImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();
		List<File> inspectionFiles = controller.getFileList(folder);


		// A null list returns 1 directly; an empty list falls through and also ends at 0 + 1 = 1.
		if (inspectionFiles == null)
		{
			//No file in the folder
			return 1;
		}
		else
		{
			for (File f:inspectionFiles)
			{
				String name = f.getName();
				if (name.contains(InspectionImpactDataFileController.EXTENSION) && name.contains(fileName))
				{
					// Everything from the extension onward is cut, so the number must sit just
					// before it.
					name = name.substring(0, name.indexOf(InspectionImpactDataFileController.EXTENSION));
					int i=name.length();
					boolean found = false;
					// Scans right to left for underscores; when the text after an underscore is
					// not all digits, it keeps looking at earlier underscores.
					while (i>0 && found==false)
					{
						if (name.charAt(i-1) == '_')
						{
							String result = name.substring(i);
							String tmp = result.replaceAll("[0-9]+","");
							if (tmp.isEmpty() && !result.isEmpty() )
							{
								//Number found
								Integer nb = null; 
								try {
									// All-digit text can still exceed the int range, in which case
									// parsing fails and that file is skipped.
									nb = Integer.parseInt(result);
								} catch (NumberFormatException e) {
									System.err.println(e);
								}
								if (nb != null)
								{
									listInt.add(nb);
									found = true;
								}
							}
						}
						i--;
					}
				}
			}
			//Search for the max of all number extracted.
			for (Integer i:listInt)
			{
				if (i>max)
					max = i;
			}
			max++;
		}
		return max;
	}

	private String getSuffix(EnumIncrementType incrementType,String fileName)
	{
		StringBuilder builder = new StringBuilder();
		// Path.resolve returns the relative path unchanged when the job destination is already
		// absolute.
		Path rootPath = Paths.get(getAppProperties().getInspectionRepository().getExternalPath());
		Path relativePath = Paths.get(getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getDestinationNode().getValue());

		Path absolutePath = rootPath.resolve(relativePath);
		if (incrementType == EnumIncrementType.NUMBER)
		{
			builder.append("_");
			builder.append( getMaxNumber(absolutePath.toString(),fileName));
		}
		else if (incrementType == EnumIncrementType.DATE_TIME)
		{
			// The time part is written as seconds, minutes, hours, so the suffix reads
			// _yyyyMMdd_ssmmHH.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_ssmmHH");
			Date resultdate = new Date(System.currentTimeMillis());
			builder.append("_");
			builder.append(sdf.format(resultdate));
		}
		// Any other increment type yields an empty suffix, leaving the name unchanged.
		return builder.toString();
	}

	/**
	 * Get the name of the inspection file
	 * @param incrementType Increment type
	 * @param fileName filename (without extension)
	 * @return File name of the inspection.
	 */
	@Override
	public String getInspectionFileName(EnumIncrementType incrementType,String fileName)
	{
		// With NUMBER and existing indications_2, passing indications gives indications_3.
		return fileName + getSuffix(incrementType,fileName);
	}

	/**
	 * Get the last save directory
	 * @return Last save directory
	 */
	private String getLastSavedDir() {
		String dirName = getComponent().getLastSavedDirMap().get(getCurrentMode());
		if(dirName == null){
			// An absent entry becomes the empty string, so File constructors here never receive
			// null.
			dirName = "";
		}
		return dirName;
	}

	@Override
	public IRONode<Boolean> getEnabledBtnValid() {
		if(enabledBtnValid == null){
			// Built lazily once; it recomputes when the filename or the displayed directory
			// changes.
			enabledBtnValid = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getFilenameNode());
					addDependency(getCurrentDirDisplayedNode());

					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					// True only with a displayed directory and a non-empty filename, so OK stays
					// disabled for a blank name.
					return getCurrentDirDisplayedNode().getValue() != null 
							&& getFilenameNode().getValue() != null 
							&& (!getFilenameNode().getValue().isEmpty());
				}
			};			
		}
		return enabledBtnValid;
	}

	@Override
	public IRONode<Boolean> getEnabledBtnDelete() {
		if(enabledBtnDelete == null){
			enabledBtnDelete = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependency(getCurrentDirDisplayedNode());
					addDependency(getCurrentFileSelectedNode());
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					boolean result;
					boolean isRoot = false;
					// In RAPPORT, CSV and TCG modes the root test is on the selected file against
					// filesystem roots, otherwise on the current directory.
					if(getCurrentMode() == SaveFileFolderPopup.EnumSaveFileMode.RAPPORT || getCurrentMode() == SaveFileFolderPopup.EnumSaveFileMode.CSV || getCurrentMode() == SaveFileFolderPopup.EnumSaveFileMode.TCG ){
						isRoot = isSystemRoot(getCurrentFileSelectedNode().getValue());
					}else{
						isRoot = isCurrentRoot();
					}
					// Any selected file counts, otherwise the displayed directory must be a real
					// directory; deletion is allowed only outside a root.
					boolean isFolder = (getCurrentFileSelectedNode().getValue() != null) 
							|| (getCurrentDirDisplayedNode().getValue() != null && getCurrentDirDisplayedNode().getValue().isDirectory());
					result = !isRoot && isFolder;
					return result;
				}
			};			
		}
		return enabledBtnDelete;
	}

	/**
	 * Check if the given File is a system root
	 * @param dir known file or directory
	 * @return True if the given file is a system root
	 */
	private boolean isSystemRoot(File dir)
	{
		// Matching uses File.equals, so a null or differently written path gives false.
		List<File> files = Arrays.asList(File.listRoots());
		return files.contains(dir);
	}

	@Override
	public void install() {
		super.install();

		// Runs after the base install so the node starts from the checkbox's actual state.
		exportScreenshotsSelected.setValue(getComponent().getChbExpScreen().isSelected());
	}


	@EventTopicSubscriber(topic = "_SaveIndicationCSVPopup_ExportScreenshot")
	public void onScreenshotsExportCheckBoxChange(String topic, Object data) {
		exportScreenshotsSelected.setValue(getComponent().getChbExpScreen().isSelected());
	}

	@EventTopicSubscriber(topic = "_SaveIndicationCSVPopup_Validate")
	public void onSaveFilePopupValid(String topic, Object data) {
		checkAndSaveFile();
	}

	@EventTopicSubscriber(topic = "_SaveIndicationCSVPopup_Cancel")
	public void onSaveFilePopupCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "_SaveIndicationCSVPopup_GotoParent")
	public void onSaveFilePopupBack(String topic, Object data) {
		goBack();
	}

	@EventTopicSubscriber(topic = "_SaveIndicationCSVPopup_NewFolder")
	public void onSaveFilePopupNewFolderPopup(String topic, Object data) {
		displayAddNewFolderPopup();
	}

	@EventTopicSubscriber(topic = "_SaveIndicationCSVPopup_NewFolderPopup_Validate")
	public void onSaveFilePopupNewFolderAdd(String topic, Object data) {
		addNewFolder();
		getFrameImpact().removePanel(getComponent().getAddNewFolderPopup());
	}

	@EventTopicSubscriber(topic = "_SaveIndicationCSVPopup_NewFolderPopup_Cancel")
	public void onSaveFilePopupNewFolderCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getAddNewFolderPopup());
	}
	
	@EventTopicSubscriber(topic = "_SaveIndicationCSVPopup_OverwritePopup_Validate")
	public void onSaveFilePopupOverwritePopupValid(String topic, Object data) {
		// The overwrite popup only appears when the file exists, so the same panels the direct
		// save path removes are closed here before saving.
		getFrameImpact().removePanel(getFrameImpact().getUiImpact().getResumeAccueilPopup());// Remove the panel under the overwrite panel
		getFrameImpact().removePanel(getComponent());// Remove  the save panel
		getFrameImpact().removePanel(getComponent().getOverwritePopup()); 
		saveFile();
		// Refreshes after the save so the file list shows the overwritten file.
		refresh();
	}	

	@EventTopicSubscriber(topic = "_SaveIndicationCSVPopup_OverwritePopup_Cancel")
	public void onSaveFilePopupOverwritePopupCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getOverwritePopup());
	}


	@Override
	protected void entryRoutine() {
		getComponent().setCellRenderer();

		// For INDICATIONS_CSV the root folder is the empty string.
		File rootFolder = new File(getRootFolder());
		if(!rootFolder.exists()) rootFolder.mkdirs();

		setRootDirectory(getRootFolder());
		// The directory must be displayed before setDefaultFilename, because setSelectFile does
		// nothing while the current directory node is null.
		setDirectoryDisplayed();//Display default folder

		setDefaultFilename();
	}

	private void setDefaultFilename() {
		String filename = getLastSavedFilename();

		// The fallback applies only when no filename was remembered; other modes throw here only
		// in that case.
		if(filename == null || filename.isEmpty()){
			switch (getCurrentMode()) {

			case INDICATIONS_CSV:
				filename = "indications";
				break;
			default:
				throw new RuntimeException("Unknown save mode");
			}
		}
		
		// The name is kept without extension; the .csv extension is appended when checking,
		// selecting or deleting.
		getFilenameNode().setValue(filename);
		setSelectFile(filename);
	}

	private void setDirectoryDisplayed() {
		File folder = null;
		switch (getCurrentMode()) {
		case INDICATIONS_CSV:
			// In INDICATIONS_CSV mode the last saved directory is used as is, which is empty
			// before the first save.
			folder = new File(getLastSavedDir());
			break;
		default:
			folder = getDestinationFolder();
			break;
		}
		setDirectoryDisplayed(folder);
	}


	private File getDestinationFolder() {
		File folder = new File(getRootFolder() + File.separator + getLastSavedDir());
		// Falls back to the root folder when the remembered subfolder no longer exists.
		if(!folder.exists()) folder = new File(getRootFolder());
		return folder;
	}

	private String getRootFolder() {
		switch (getCurrentMode()) {
		case INDICATIONS_CSV:
			return "";
		default:
			throw new RuntimeException("Unknown save mode");
		}
	}

	@Override
	public IBrowseFileController getBrowseCellController() {
		switch (getCurrentMode()) {
		case INDICATIONS_CSV:
			return CSVTextFileController.getSingleton();
		default:
			throw new RuntimeException("Unknown save mode");
		}
	}

	private SaveFileFolderPopup.EnumSaveFileMode getCurrentMode() {
		return getComponent().getSaveFileMode();
	}

	private void saveFile() {
		File dstFolder = getComponent().getSelectedDirectory();
		switch (getCurrentMode()) {
		case  INDICATIONS_CSV:
			if (saveCallBack != null) {
				// The callback receives folder plus name without extension, taken from the
				// component's selected directory rather than the current directory node.
				saveCallBack.save(dstFolder + File.separator + getFilenameNode().getValue());
				// Remembering the absolute folder makes the next opening in this mode start there.
				getComponent().getLastSavedDirMap().put(getCurrentMode(), dstFolder.getAbsolutePath());
			} else {
				// A save callback must be set before validating, otherwise saving fails with this
				// exception.
				throw new RuntimeException("No callback set");
			}
			break;

		default:
			throw new RuntimeException("Unknown save mode");
		}
	}

	protected void checkAndSaveFile() {
		boolean fileExist = false;
		String filename = getFilenameNode().getValue();
		switch (getCurrentMode()) {
		case INDICATIONS_CSV :
			// Check if file already exists
			File fileIndicCSV = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator + filename + ".csv");
			fileExist = fileIndicCSV.exists();
			if (fileExist) { 
				// The overwrite message is built with the filename as its argument; the save
				// itself waits for the overwrite popup's OK event.
				getComponent().getOverwritePopup().setMessage(new LocalizedStringFormattedConstantArg(getBundle(), LocalizedResources.Specific.Configuration.MSG_OVERWRITE, filename));
				getFrameImpact().putPanel( getComponent().getOverwritePopup());
			} else {
				// No conflict: both panels are closed and the file is saved at once.
				getFrameImpact().removePanel(getFrameImpact().getUiImpact().getResumeAccueilPopup());// Remove the panel under the overwrite panel
				getFrameImpact().removePanel(getComponent());// Remove the save panel
				saveFile();
			}
			break;
		default :
			throw new RuntimeException("Unknown save mode");
		}
	}

	@Override
	protected void deleteFile() {
		String filename = getFilenameNode().getValue();
		switch (getCurrentMode()) {
		case INDICATIONS_CSV :
			// Targets the typed filename with .csv in the current directory, not the selected list
			// entry.
			File fileIndicCSV = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator + filename + ".csv");
			fileIndicCSV.delete();
			break;
		default :
			throw new RuntimeException("Unknown save mode");
		}
	}

	private void setSelectFile(String filenameWithoutExt) {
		// Requires a non-null name; setDefaultFilename always provides one.
		if(getCurrentDirectoryNode().getValue() != null && !filenameWithoutExt.isEmpty()){	
			String filename = getCurrentDirectoryNode().getValue().getAbsolutePath()+ File.separator + filenameWithoutExt;
			switch (getCurrentMode()) {
			case INDICATIONS_CSV :
				// The extension comes from the CSV controller, and the list selection changes only
				// when that file exists.
				filename = filename + CSVTextFileController.getSingleton().getDefaultExtension();
				File file = new File(filename);
				if(file.exists()) getComponent().getSliderList().setSelectedValue(file, true);
				break;
			default :
				throw new RuntimeException("Unknown save mode");
			}
		}
	}

	public INode<Boolean> getExportScreenshotsSelected() {
		return exportScreenshotsSelected;
	}

	@Override
	protected void addActionInternal() {
		// Each topic here matches an EventTopicSubscriber method in this class, so renaming one
		// requires renaming the other.
		addAction("_SaveIndicationCSVPopup_Validate", getComponent().getBtnOk());
		addAction("_SaveIndicationCSVPopup_Cancel", getComponent().getBtnCancel());
		addAction("_SaveIndicationCSVPopup_GotoParent", getComponent().getBtnBack());
		addAction("_SaveIndicationCSVPopup_ExportScreenshot", getComponent().getChbExpScreen());
		addAction("_SaveIndicationCSVPopup_NewFolder", getComponent().getBtnNew());
		addAction("_SaveIndicationCSVPopup_NewFolderPopup_Validate", getComponent().getAddNewFolderPopup().getBtnOk());
		addAction("_SaveIndicationCSVPopup_NewFolderPopup_Cancel", getComponent().getAddNewFolderPopup().getBtnCancel());
		addAction("_SaveIndicationCSVPopup_OverwritePopup_Validate", getComponent().getOverwritePopup().getBtnOk());
		addAction("_SaveIndicationCSVPopup_OverwritePopup_Cancel", getComponent().getOverwritePopup().getBtnCancel());
	}
}
