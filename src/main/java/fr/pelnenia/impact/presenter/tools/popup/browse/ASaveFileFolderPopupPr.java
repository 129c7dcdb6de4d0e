/*
 * Saves or exports the current data in one of many EnumSaveFileMode modes: applications, wizards,
 * inspections, merges, equipment, layouts, reports, CSV views and callback-driven exports. For
 * each mode the presenter chooses a repository root, a starting folder, a default file name, an
 * extension and a list cell controller. When the popup opens, entryRoutine prepares the folder and
 * the name. Validating runs checkAndSaveFile, which either saves at once or shows an overwrite
 * popup whose OK handler calls saveFile. The name, export type and upload choice live in nodes
 * that install binds to the widgets, and computed nodes derive button and panel states from them.
 * After a save, the folder and name are recorded per mode so the next opening proposes them.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.LocalizedResources.LangResourcePropertyKey;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.lang.localized.LocalizedStringFormattedConstantArg;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVKeyboard;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.CVUnitStringUtilities;
import priroVio.presenter.panels.assistants.scanner.UiScannerPr;
import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.utils.CSVExporter;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.io.AASettingsDataFileController;
import fr.pelnenia.impact.core.utils.io.AImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.CSVTextFileController;
import fr.pelnenia.impact.core.utils.io.CharacteristicsDataFileController;
import fr.pelnenia.impact.core.utils.io.CoderDataFileController;
import fr.pelnenia.impact.core.utils.io.FormatOptionsFactory;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IWizardImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImageImpactFileController;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.IndicatorsFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.LayoutDataFileController;
import fr.pelnenia.impact.core.utils.io.MaterialDataFileController;
import fr.pelnenia.impact.core.utils.io.RecoveryApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.SpecimenDataFileController;
import fr.pelnenia.impact.core.utils.io.TCGFileController;
import fr.pelnenia.impact.core.utils.io.TransducerDataFileController;
import fr.pelnenia.impact.core.utils.io.WedgeDataFileController;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileEntry;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.controle.rapport.RapportTypeControl;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumCsvSelectExport;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumExportDataType;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureMergeContext;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.rapport.UiGenerationRapportPr;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.reglages.jobdetails.PreviewReportPopupPr;
import fr.pelnenia.impact.presenter.reglages.layouts.LayoutsContext;
import fr.pelnenia.impact.presenter.reglages.layouts.UiLayoutsPr;
import fr.pelnenia.impact.presenter.reglages.layouts.UiRelectureLayoutsPr;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.InfoVersion;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.Layouts;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.CaptureFileLockedException;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.m2m.capture.review.CaptureReviewInformation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.bushe.swing.event.EventBus;

/**
 * Browse file / folder popup presenter for save action.<br/>
 *
 */

public abstract class ASaveFileFolderPopupPr<C extends SaveFileFolderPopup> extends DataFileBrowsePopupPr<C>
{

	/**
	 * Resource bundle read once, when the instance is built, from the localization singleton. It
	 * formats the overwrite and delete messages, the default merge name and the cursor axis labels
	 * in CSV export names.
	 */
	protected final IResourceBundle	bundle								= LocalizationResourceManager.getSingleton()
	        .getLangManager()
	        .getBundle();

	/**
	 * Holds the CSV export sub-choice bound to the CSV selector. It is created lazily with CAP as
	 * its first value, so always read it through getCsvSelectExportNode.
	 */
	private INode<EnumCsvSelectExport>			enumCsvSelectExportNode;
	/**
	 * Holds the name without extension typed in the name field. Every existence check, save path
	 * and delete in this class builds its path from it. It stays null until getFilenameNode first
	 * runs, so code should go through that getter.
	 */
	protected INode<String>						filenameNode;
	/**
	 * View whose data CSV mode exports and whose scan type names the CSV file. It is set only by
	 * setViewToExport. getExportTxtFileName and the history step of saveFile dereference it, so it
	 * must be set before the popup opens in CSV mode.
	 */
	private IView								viewToExport;
	protected RapportTypeControl				rapportType;
	protected ISaveCallBack						saveCallBack;
	/**
	 * Version string supplied by setLastModifiedVersion. In ANALYSIS_SAVEAS, checkAndSaveFile
	 * compares it with the running software version to choose the overwrite message that mentions
	 * the version.
	 */
	protected String							lastVersion;
	/**
	 * Set only by checkAndSaveFile in ANALYSIS_SAVEAS. It is true when the target has the same
	 * name and parent folder as the inspection opened for review, false otherwise. isOverwrite
	 * exposes it.
	 */
	private boolean								overwriteSaveAs						= false;
	private PropertyChangeListener				rapportSelectExportListener;
	/**
	 * Scan model node supplied with the export view. Its salvo and gate numbers select which
	 * cursor nodes feed the CSV file name and the enabling of the export type selector.
	 */
	private ScanNode							scanNode;
	private IRONode<Boolean>					exportDataTypeVisibleNode;
	private IRONode<Boolean>					oneDrivePanelVisibleNode;
	private IRONode<Boolean>					exportDataTypeEnabledNode;
	private PresenterPropertyChangeListener		updateExportDataTypePCL;

	/**
	 * Whole-number format for metric cursor bounds in CSV names: 12.6 becomes "13" and 40.0
	 * becomes "40".
	 */
	private final DecimalFormat					exportTxtFileFmt					= new DecimalFormat("0");
	/**
	 * Format for inch cursor bounds, with at most two decimals and no trailing zeros: 0.5 becomes
	 * "0.5" and 1.257 becomes "1.26".
	 */
	private final DecimalFormat					exportTxtFileFmtInch				= new DecimalFormat("0.##");
	/**
	 * Last folder used for a CSV export, stored as an absolute path. It is kept apart from the
	 * component's per-mode map, which holds folder names for most modes.
	 */
	private INode<String>						exportTxtFileLastSavedDirPathNode;
	/**
	 * When false, validation in ANALYSIS_SAVEAS and MERGE refuses targets that already exist or
	 * clash with the selection. resetAuthorizedOverwrite puts it back to true on entry in every
	 * other mode, so callers of those two modes must set it before opening.
	 */
	private boolean								authorizedOverwrite					= Boolean.TRUE;
	/**
	 * Merge selection consulted only by MERGE validation. While it is null and overwrite is not
	 * authorized, the validate button stays disabled.
	 */
	private CaptureMergeContext captureMergeContext;
	/**
	 * User's upload choice, bound to the OneDrive radio group in install. It starts as true once
	 * created.
	 */
	INode<Boolean> oneDriveSelectorNode;
	/**
	 * Derived upload flag handed to saveNewInspection. It is true only when the user chose upload
	 * and the upload panel is visible.
	 */
	IRONode<Boolean>oneDriveUploadedNode;
	/**
	 * Creates a new {@link ASaveFileFolderPopupPr}.
	 *
	 * @param component
	 *            The associated component.
	 */

	public ASaveFileFolderPopupPr(C component)
	{
		// The title starts empty. updateSaveFileMode later sets the root folder label from the
		// mode.
		super(component, LocalizedStringEmpty.INSTANCE);
	}

	/**
	 * Export content choice for CSV views, created lazily with ALLDATA. A listener in install puts
	 * it back to ALLDATA whenever its selector becomes disabled.
	 */
	private INode<EnumExportDataType> exportDataTypeNode;

	/**
	 * Give the filename Node.
	 *
	 * @return filenameNode
	 */
	public INode<String> getFilenameNode()
	{
		// Lazy creation with an empty name, so the node exists before install binds it to the text
		// field.
		if (this.filenameNode == null)
		{
			this.filenameNode = NodeFactory.getInstance().createExternalNode("");
		}
		return this.filenameNode;
	}

	/**
	 * Publishes the mode to the save mode node, which feeds the panel visibility nodes. It also
	 * relabels the root folder and shows the report export panel only for RAPPORT. The rapport
	 * listener calls it again so the label and panel follow a report type change.
	 */
	public void updateSaveFileMode(EnumSaveFileMode mode)
	{
		getSaveFileModeNode().setValue(mode);
		// CSV and RAPPORT map to no key, so their root label is empty.
		this.updateRootFolderName(getLocalizedString(mode));
		// Show/hide report export combo box
		if (mode == EnumSaveFileMode.RAPPORT)
		{
			getComponent().getExportReportPanel().setVisible(true);
		}
		else
		{
			getComponent().getExportReportPanel().setVisible(false);
		}

	}


	/**
	 * Lazily built report type control tied to the global context. It owns the report export
	 * selection and supplies the report extension and the cell controller used in RAPPORT mode.
	 */
	public RapportTypeControl getRapportType()
	{
		if (rapportType == null)
		{
			this.rapportType = new RapportTypeControl(getGlobalContext());
		}
		return rapportType;
	}

	/**
	 * A null key gives the shared empty string. Any other key, including the INVALID_KEY of
	 * unlisted modes, is wrapped in a LocalizedString over the bundle.
	 */
	private static ILocalizedString getLocalizedString(EnumSaveFileMode mode)
	{
		final IResourcePropertyKey key = getBundleKey(mode);

		if (key == null)
		{
			return LocalizedStringEmpty.INSTANCE;
		}
		return new LocalizedString(getBundle(), key);
	}

	/**
	 * Chooses the root folder label for each mode. ACCUEIL, APPLICATION and WIZARD share the
	 * applications label, and ANALYSIS_SAVEAS, INSPECTION and MERGE share the acquisition label.
	 */
	private static IResourcePropertyKey getBundleKey(EnumSaveFileMode mode)
	{
		switch (mode)
		{
			case ACCUEIL:
			case APPLICATION:
			case WIZARD:
				return new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_APPLICATIONS
						.getResourceKey());

			case CSV:
				return null;
			case ANALYSIS_SAVEAS:
			case INSPECTION:
			case MERGE:
				return new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_ACQUISITION
						.getResourceKey());
			case MATERIAL:
				return new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_MATERIAL
						.getResourceKey());
			case RAPPORT:
				return null;
			case SCANNER:
				return new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_ENCODER
						.getResourceKey());
			case SPECIMEN:
				return new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_SPECIMEN
						.getResourceKey());
			case TCG:
				return new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_TITLE_TCG
						.getResourceKey());
			case TRANSDUCER:
				return new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_TRANSDUCER
						.getResourceKey());
			case WEDGE:
				return new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_WEDGE.getResourceKey());
			case LAYOUT:
				return new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_LAYOUT.getResourceKey());
			case RELECTURE_LAYOUT:
				return new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_RELECTURE_LAYOUT.getResourceKey());
			case CHARACTERISTICS:
				return new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_CHARACTERISTICS
						.getResourceKey());
			case INDICATIONS_CSV:
				return new LangResourcePropertyKey(
						LocalizedResources.General.PopUp.Browse.LBL_INDICATIONS_CSV.getResourceKey());
			case INDICATORS:
				return new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_INDICATORS
						.getResourceKey());
			case AA_SETTINGS:
				return new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_AA_SETTINGS
						.getResourceKey());
			case BART:
				return new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_BART
						.getResourceKey());
			// Unlisted modes get INVALID_KEY rather than null, so getLocalizedString does not fall
			// back to the empty string for them.
			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Get the frame impact
	 *
	 * @return the frame
	 */
	@Override
	public IFrameImpact getFrameImpact()
	{
		return getComponent().getFrameImpact();
	}

	/**
	 * Return the last saved filename
	 *
	 * @return the last saved filename
	 */
	private String getLastSavedFilename()
	{
		// Starts from "" so WIZARD never proposes a stored name. Other modes read the per-mode
		// map, which holds null when nothing was saved yet. INSPECTION may replace that value with
		// a generated name, and APPLICATION returns the job recording's application name
		// regardless of the map.
		String filename = "";
		if (getCurrentMode() != EnumSaveFileMode.WIZARD)
		{
			filename = getComponent().getLastSavedFilenameMap().get(getCurrentMode());
			if (getCurrentMode() == EnumSaveFileMode.INSPECTION)
			{
				EnumIncrementType incrementType = getGlobalContext().getImpactNode().getReglageNode()
						.getJobDetailsNode().getJobRecordingNode().getEnumIncrementTypeNode().getValue();
				// With NUMBER or DATE_TIME increments, the name is regenerated at each opening
				// from the job's base name; otherwise this happens only when nothing was saved
				// before. For example, base "weld" with NUMBER gives "weld_3" when "weld_1" and
				// "weld_2" already exist.
				if ((incrementType == EnumIncrementType.NUMBER) || (incrementType == EnumIncrementType.DATE_TIME) || (filename == null) )
				{
					filename = getInspectionFileName(incrementType, getGlobalContext().getImpactNode()
									.getReglageNode().getJobDetailsNode().getJobRecordingNode()
									.getInspectionFileNameNode().getValue());
				}
			}
			else if (getCurrentMode() == EnumSaveFileMode.APPLICATION)
			{
				return getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode()
						.getJobRecordingNode().getApplicationFileNameNode().getValue();
			}
		}

		return filename;
	}

	/**
	 * Returns one more than the largest trailing number among the inspection files in the folder
	 * whose names contain fileName. With "weld_2" and "weld_10" present it returns 11. It returns
	 * 1 when there is no match or the controller lists nothing, and it creates the folder if it is
	 * missing.
	 */
	private int getMaxNumber(String folderName, String fileName)
	{
		int max = 0;
		List<Integer> listInt = new ArrayList<>();

		File folder = new File(folderName);

		if (!folder.exists())
		{
			// Side effect: the destination folder is created here, even if no save follows.
			folder.mkdirs();
		}

		AImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();
		// A null list means nothing could be listed, so numbering starts at 1.
		List<File> inspectionFiles = controller.getFileList(folder);
		if (inspectionFiles == null)
		{
			return 1;
		}

		for (File f : inspectionFiles)
		{
			String name = f.getName();

			if (name.contains(InspectionImpactDataFileController.EXTENSION))
			{
				// This is a substring match, not a prefix match: with fileName "weld", a file
				// "preweld_7" also counts toward the maximum.
				if (name.contains(fileName))
				{
					// Cuts the name at the first occurrence of the extension, leaving the base
					// name to search for a numeric suffix.
					name = name.substring(0, name.indexOf(InspectionImpactDataFileController.EXTENSION));
					// seek last '_' from right
					int i = name.length();
					boolean found = false;
					// Walks from the right, testing the text after each underscore, and stops at
					// the first all-digit suffix. For "weld_3" the suffix "3" is taken. For
					// "weld_3_a" the suffixes "a" and "3_a" both fail, so that file adds nothing.
					while (i >   0  && found == false)
					{
						if (name.charAt(i - 1) == '_')
						{
							String result = name.substring(i);

							String tmp = result.replaceAll("[0-9]+", "");

							// Removing every digit run leaves nothing only if the suffix is all
							// digits. The non-empty test rejects a trailing underscore such as
							// "weld_".
							if (tmp.isEmpty() && !result.isEmpty())
							{
								Integer nb = null;
								try
								{
									// Digits that overflow an int, for example "99999999999",
									// raise NumberFormatException. The error is printed and that
									// file is ignored.
									nb = Integer.parseInt(result);
								}
								catch (NumberFormatException e)
								{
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
		}

		for (Integer i : listInt)
		{
			if (i > max)
			{
				max = i;
			}
		}

		// An empty list leaves max at 0, so the first inspection gets number 1.
		max++;

		return max;
	}

	/**
	 * Builds the suffix for the chosen increment type. NUMBER gives "_" plus the next free number
	 * in the destination folder; DATE_TIME gives "_" plus the current time as year, month, day, a
	 * dash, hours and minutes; any other type gives "".
	 */
	private String getSuffix(EnumIncrementType incrementType, String fileName)
	{
		StringBuilder builder = new StringBuilder();

		Path rootPath = Paths.get(getAppProperties().getInspectionRepository().getExternalPath());
		String destValue = getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getDestinationNode().getValue();
		// A null destination becomes an empty path, so the resolve below yields the inspection
		// repository root itself.
		Path relativePath = Paths.get(destValue == null ? "" : destValue);

		// The destination is stored relative to the repository root (see the INSPECTION branch of
		// saveFile). Resolving it here numbers files in the folder where they will actually be
		// saved.
		Path absolutePath = rootPath.resolve(relativePath);

		if (incrementType == EnumIncrementType.NUMBER)
		{

			// Associate a number to the inspection name
			builder.append("_");
			builder.append(getMaxNumber(absolutePath.toString(), fileName));

		}
		else if (incrementType == EnumIncrementType.DATE_TIME)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmm");
			Date resultdate = new Date(System.currentTimeMillis());

			builder.append("_");
			builder.append(sdf.format(resultdate));
		}

		return builder.toString();

	}

	/**
	 * The generated inspection name is the base name followed by the suffix. For example, "weld"
	 * with NUMBER in a folder that holds "weld_1" and "weld_2" gives "weld_3".
	 */
	public String getInspectionFileName(EnumIncrementType incrementType, String fileName)
	{
		return fileName + getSuffix(incrementType, fileName);
	}

	/**
	 * Lazily created with "". setDirectoryDisplayed turns "" into a folder that does not exist and
	 * then falls back to the mode's map entry.
	 */
	private INode<String> getExportTxtFileLastSavedDirPathNode()
	{
		if (this.exportTxtFileLastSavedDirPathNode == null)
		{
			this.exportTxtFileLastSavedDirPathNode = NodeFactory.getInstance().createExternalNode("");
		}
		return this.exportTxtFileLastSavedDirPathNode;
	}

	/**
	 * Never returns null. For most modes the value is a folder name relative to the root; for
	 * RAPPORT, INDICATIONS_CSV and ANALYSIS_SAVEAS, saveFile stores an absolute path.
	 */
	private String getLastSavedDir()
	{
		String dirName = getComponent().getLastSavedDirMap().get(getCurrentMode());
		if (dirName == null)
		{
			dirName = "";
		}
		return dirName;
	}

	/**
	 * The validate button is enabled when a directory is displayed and the file name is valid for the current
	 * platform and may be written in the selected directory.
	 */
	@Override
	public IRONode<Boolean> getEnabledBtnValid()
	{
		// The declared dependencies are the name, the displayed folder and CaptureOneDrive's
		// uploaded-file list. The mode, authorizedOverwrite and captureMergeContext are read
		// during the computation but not declared, so they should be set before the popup opens.
		if (enabledBtnValid == null)
		{
			enabledBtnValid = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					this.addDependency(getFilenameNode());
					this.addDependency(getCurrentDirDisplayedNode());
					this.addDependency(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode());

					ASaveFileFolderPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// Check filename present
					boolean valid = (getCurrentDirDisplayedNode().getValue() != null) && (getFilenameNode().getValue() != null)
							&& !getFilenameNode().getValue().isEmpty();
					// The platform check runs only once a folder is displayed and the name is
					// non-empty; on failure the method returns false.
					if (valid)
					{
						// Check name valid with current platform
						valid = CVKeyboard.keyValidForPlatform(GekkoUtil.getApplication().getHAL().getPlatform(),
								getFilenameNode().getValue());
						if (valid)
						{
							// A folder picked in the list is the save target. It may be null, and
							// the overwrite branches below test for that.
							File dstFolder = getComponent().getSelectedDirectory();
							String fileNameToCheck = getFilenameNode().getValue();

							// ANALYSIS_SAVEAS refuses a path that CaptureOneDrive reports as
							// uploaded. Without overwrite permission it also requires an opened
							// inspection and a target file that does not exist yet.
							if (getCurrentMode() == EnumSaveFileMode.ANALYSIS_SAVEAS)
							{
								File file = new File(dstFolder,
										fileNameToCheck
												+ InspectionImpactDataFileController.getSingleton().getDefaultExtension());

								// The uploaded list is compared with the absolute path of name
								// plus inspection extension, so the same name in another folder
								// stays allowed.
								if(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue().contains(file.getAbsolutePath())){
									return false;
								} else if (!authorizedOverwrite)
								{

									IInspectionImpactDataFile impactDataFile = RelectureViewProvider.getSingleton()
											.getControlImpactDataFile();

									if ( (impactDataFile == null) ||
											(dstFolder == null) ||
											file.exists()
											)
									{
										return false;
									}
								}
							}
							else if (getCurrentMode() == EnumSaveFileMode.INSPECTION)
							{
								// INSPECTION runs only the uploaded-file check. An existing file
								// is left to the overwrite popup of checkAndSaveFile.
								File file = new File(dstFolder,
										fileNameToCheck
												+ InspectionImpactDataFileController.getSingleton().getDefaultExtension());
								if(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue().contains(file.getAbsolutePath())){
									return false;
								} 
							}
							else if (getCurrentMode() == EnumSaveFileMode.MERGE && !authorizedOverwrite)
							{
								// The MERGE rules apply only without overwrite permission, and a
								// missing merge context alone disables the button.
								if (captureMergeContext == null){
									return false;
								}

								// parcours des inspections selectionnees
								IImpactSelectedItem impactSelectedItem = captureMergeContext.getSelectionNode().getValue();

								// interdiction du merge si il y a une seule
								// inspection !
								if (impactSelectedItem.getCountItemSelected() <= 1)
								{
									// At least two inspections must be selected to merge.
									return false;
								}

								// Every selected node is checked in turn, and any node that breaks
								// a rule disables the button at once.
								List<AImpactTreeNode> impactTreeNodes = java.util.Arrays.asList(impactSelectedItem.getSelectedTreeNodes());

								for (AImpactTreeNode aImpactTreeNode : impactTreeNodes)
								{
									// pas d'ecrasement d'un fichier
									// d'inspection pour le merge
									if (aImpactTreeNode instanceof InspectionImpactTreeNode)
									{
										// The target clashes with a selected inspection when both
										// the name without decoration and the parent folder match.
										// The same name in another folder is accepted.
										IInspectionImpactDataFile impactDataFile = ((InspectionImpactTreeNode) aImpactTreeNode)
												.getImpactDataFile();

										// on ne peut pas enregistrer sous le meme
										// nom qu'une inspection selectionnee
										// dans le meme dossier
										if (((impactDataFile != null) &&
												(dstFolder != null) &&
												impactDataFile.getNameWithoutDecoration().equals(fileNameToCheck)) &&
												impactDataFile.getRootFolder().getParentFile().getAbsolutePath()
														.equals(dstFolder.getAbsolutePath())
												)
										{
											return false;
										}
									}
									else
									{
										// A selected node that is not an inspection disables
										// merging.
										return false;
									}
								}
							}
						}
					}
					return valid;
				}
			};
		}

		return enabledBtnValid;
	}

	/**
	 * Delegates to the report type control so that both listeners in install observe the same
	 * node.
	 */
	public INode<EnumRapportSelectExport> getRapportSelectExportNode()
	{
		return getRapportType().getRapportSelectExportNode();
	}

	/**
	 * Lazily created with CAP, the initial CSV export sub-choice.
	 */
	public INode<EnumCsvSelectExport> getCsvSelectExportNode()
	{
		if (this.enumCsvSelectExportNode == null)
		{
			this.enumCsvSelectExportNode = NodeFactory.getInstance().createExternalNode(EnumCsvSelectExport.CAP);
		}
		return this.enumCsvSelectExportNode;
	}

	/**
	 * Defaults to true once created, so uploading is proposed whenever the panel is shown.
	 */
	private INode<Boolean> getOneDriveSelectorNode(){
		if(oneDriveSelectorNode == null){
			oneDriveSelectorNode = NodeFactory.getInstance().createExternalNode(true);
		}
		return oneDriveSelectorNode;
	}

	public IRONode<Boolean> getOneDriveUploadedNode()
	{
		if(oneDriveUploadedNode == null)
		{
			// The uploaded flag is the selector AND the panel visibility. A hidden panel therefore
			// gives false even if the selector remained true.
			oneDriveUploadedNode = new AComputeNode<Boolean>(Boolean.class, this){
				{
					addActivityUpdate(this);
					addDependencies(getOneDriveSelectorNode());
					addDependencies(getOneDrivePanelVisibleNode());
				}

				@Override
				protected Boolean computePropertyValue()
				{
					return getOneDriveSelectorNode().getValue() && getOneDrivePanelVisibleNode().getValue();
				}
			};
		}

		return oneDriveUploadedNode;
	}

	/**
	 * Visibility of the OneDrive panel: OneDrive is connected and the mode is INSPECTION or ANALYSIS_SAVEAS.
	 */
	private IRONode<Boolean> getOneDrivePanelVisibleNode()
	{
		// The mode is read from the save mode node, which updateSaveFileMode sets.
		if (oneDrivePanelVisibleNode == null)
		{
			oneDrivePanelVisibleNode = new AComputeNode<Boolean>(Boolean.class, this)
			{
				{
					addActivityUpdate(this);
					addDependencies(getSaveFileModeNode());
					addDependencies(CaptureOneDrive.getInstance().getOneDriveConnectedNode());
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// Without a OneDrive connection the panel is hidden whatever the mode.
					if(!CaptureOneDrive.getInstance().getOneDriveConnectedNode().getValue()){
						return false;
					}

					return getSaveFileModeNode().getValue() == EnumSaveFileMode.INSPECTION
							||	getSaveFileModeNode().getValue() == EnumSaveFileMode.ANALYSIS_SAVEAS;
				}
			};
		}
		return oneDrivePanelVisibleNode;
	}

	/**
	 * Visibilité du bloc Export.
	 */
	public IRONode<Boolean> getExportDataTypePanelVisibleNode()
	{
		// Visible only in CSV mode and only while the globally selected view has essentials. The
		// same node also drives the delete button's visibility in install.
		if (exportDataTypeVisibleNode == null)
		{

			exportDataTypeVisibleNode = new AComputeNode<Boolean>(Boolean.class, this)
			{

				{
					addActivityUpdate(this);
					addDependencies(getSelectedViewNode());
					addDependencies(getSaveFileModeNode());
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// It defaults to hidden, so a missing view or view essentials gives false
					// without reading the mode.
					boolean flag = false;

					// Check selected view
					if (getSelectedViewNode().getValue() != null
							&& getSelectedViewNode().getValue().getViewEssentials() != null)
					{

						// Check save mode
						flag = (getSaveFileModeNode().getValue() == EnumSaveFileMode.CSV);

					}

					return flag;
				}

			};
		}

		return exportDataTypeVisibleNode;
	}

	/**
	 * Activation du bloc Export.
	 */
	public IRONode<Boolean> getExportDataTypePanelEnabledNode()
	{
		// Enabled only for a C_SCAN view in CSV mode whose third scan-dimension cursor is visible
		// for the current salvo and gate. Only the selected view and the mode are declared as
		// dependencies, so a cursor visibility change is not among them.
		if (exportDataTypeEnabledNode == null)
		{

			exportDataTypeEnabledNode = new AComputeNode<Boolean>(Boolean.class, this)
			{

				{
					addActivityUpdate(this);
					addDependencies(getSelectedViewNode());
					addDependencies(getSaveFileModeNode());
				}

				@Override
				protected Boolean computePropertyValue()
				{
					boolean flag = false;

					// Check selected view
					if (getSelectedViewNode().getValue() != null
							&& getSelectedViewNode().getValue().getViewEssentials() != null)
					{

						// Check scan type
						EnumScanType scanType = getSelectedViewNode().getValue().getViewEssentials()
								.getScanType();
						if ((scanType == EnumScanType.C_SCAN)
								&& getSaveFileModeNode().getValue() == EnumSaveFileMode.CSV)
						{

							// Faut-il afficher le curseur 3?
							int salvoId = scanNode.getNumRafaleNode().getValue();
							int gateId = scanNode.getNumPorteNode().getValue();
							flag = (boolean) getCursorNodeManager()
									.getThirdCursorNodeProvider(salvoId,
											gateId, 0, EnumDimension.Scan)
									.getVisibleNode().getValue();
						}

					}

					return flag;
				}
			};
		}

		return exportDataTypeEnabledNode;
	}

	/**
	 * The delete button is enabled in CSV mode when a view is selected and a file is selected.
	 */
	@Override
	public IRONode<Boolean> getEnabledBtnDelete()
	{
		// Delete is possible only in CSV mode, with a selected view that has essentials and a file
		// selected in the list.
		if (enabledBtnDelete == null)
		{
			enabledBtnDelete = new AComputeNode<Boolean>(Boolean.class, this)
			{
				{
					addActivityUpdate(this);
					addDependencies(getSelectedViewNode());
					addDependencies(getSaveFileModeNode());
					addDependencies(getCurrentFileSelectedNode());
				}

				@Override
				protected Boolean computePropertyValue()
				{
					boolean flag = false;

					// Check selected view
					if (getSelectedViewNode().getValue() != null
							&& getSelectedViewNode().getValue().getViewEssentials() != null)
					{

						// Check save mode
						if (getSaveFileModeNode().getValue() == EnumSaveFileMode.CSV)
						{
							flag = (getCurrentFileSelectedNode().getValue() != null);
						}

					}

					return flag;
				}
			};
		}
		return enabledBtnDelete;

	}

	/**
	 * This is the globally selected view, which can differ from viewToExport. It only gates the
	 * CSV panels and the delete button.
	 */
	private INode<IView> getSelectedViewNode()
	{
		return DefaultContext.getGlobalContext().getSelectedViewNode();
	}

	/**
	 * Give the export data type node
	 *
	 * @return exportDataTypeNode
	 */
	private INode<EnumExportDataType> getExportDataTypeNode()
	{
		// Lazily created with ALLDATA, the value the reset listener in install restores.
		if (this.exportDataTypeNode == null)
		{
			this.exportDataTypeNode = NodeFactory.getInstance().createExternalNode(EnumExportDataType.ALLDATA);
		}
		return this.exportDataTypeNode;
	}

	@Override
	public void install()
	{
		// The parent's install runs first so its bindings exist before these. addActionInternal
		// runs last, once every node is bound.
		super.install();

		// The new folder button follows the parent's enabling rule.
		this.addSynchro(getEnabledBtnNewFolder().createUniSynchro(
				getComponent().getBtnNew(), "enabled"));
		// The report export selector is shown only in RAPPORT, and the CSV selector below only in
		// CSV.
		this.addSynchro(getSaveFileModeNode().createUniSynchro(getComponent().getSelectorReportExport(), "visible",
				new AForwardConverter<EnumSaveFileMode, Boolean>()
				{
					@Override
					public Boolean convertForward(EnumSaveFileMode fileMode)
					{
						return fileMode == EnumSaveFileMode.RAPPORT;
					}
				}));
		this.addSynchro(getSaveFileModeNode().createUniSynchro(getComponent().getSelectorCsvExport(), "visible",
				new AForwardConverter<EnumSaveFileMode, Boolean>()
				{
					@Override
					public Boolean convertForward(EnumSaveFileMode fileMode)
					{
						return fileMode == EnumSaveFileMode.CSV;
					}
				}));

		// The export data panel uses the same visibility rule as the delete button, bound further
		// down.
		this.addSynchro(
				this.getExportDataTypePanelVisibleNode().createUniSynchro(getComponent().getExportDataPanel(), "visible"));

		this.addSynchro(getOneDrivePanelVisibleNode().createUniSynchro(getComponent().getOneDrivePanel(), "visible"));
		// The radio group and the upload selector node are linked, so the user's choice reaches
		// getOneDriveUploadedNode.
		this.addSynchro(getOneDriveSelectorNode().createSynchro(getComponent().getOneDriveActiveSelectorGroup(), "selectedItem"));

		this.addSynchro(
				this.getExportDataTypePanelVisibleNode().createUniSynchro(
						getComponent().getBtnDelete(), "visible"));
		this.addSynchro(
				getEnabledBtnDelete().createUniSynchro(
						getComponent().getBtnDelete(), "enabled"));

		// While the third cursor is not shown, the export type selector is disabled, and the
		// listener below forces ALLDATA.
		this.addSynchro(getExportDataTypePanelEnabledNode().createUniSynchro(
				getComponent().getSelectorExportDataType(), "enabled"));
		this.addSynchro(
				getExportDataTypeNode().createSynchro(getComponent().getSelectorExportDataType(), "selectedItem"));
		// When the selector becomes disabled, ALLDATA is restored so that a CURSORS choice cannot
		// remain in effect without visible cursor bounds.
		this.updateExportDataTypePCL = new PresenterPropertyChangeListener(this) {

			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt)
			{
				if (!getExportDataTypePanelEnabledNode().getValue())
				{
					// Remet ALLDATA comme valeur de mode d'export
					getExportDataTypeNode().setValue(EnumExportDataType.ALLDATA);
				}

			}
		};
		this.getExportDataTypePanelEnabledNode().addPropertyChangeListener("value",
				updateExportDataTypePCL);

		// Changing the export type forges the default name again: CURSORS appends the gate and
		// cursor ranges, ALLDATA keeps only the scan type.
		PropertyChangeListener resetExportDataTypeCSVNameListener = new PresenterPropertyChangeListener(this) {
			@Override
			public void propertyChangeRoutine(PropertyChangeEvent evt)
			{
				setDefaultFilename();
			}
		};
		this.getExportDataTypeNode().addPropertyChangeListener("value",
				resetExportDataTypeCSVNameListener);

		this.addSynchro(this.getRapportSelectExportNode().createSynchro(getComponent().getSelectorReportExport(), "selectedItem"));
		this.addSynchro(this.getCsvSelectExportNode().createSynchro(getComponent().getSelectorCsvExport(), "selectedItem"));
		// A report type change reapplies the mode and refreshes the list, so files with the new
		// report extension are listed.
		this.getRapportSelectExportNode().addPropertyChangeListener("value", getRapportSelectExportListener());

		// The name field and filenameNode are linked, so typing updates the value that validation
		// and saving read.
		this.addSynchro(getFilenameNode().createSynchro(getComponent().getFtfName(), "text"));
		this.addSynchro(getEnabledBtnValid().createUniSynchro(getComponent().getBtnOk(), "enabled"));

		// A second listener on the same report node also proposes a default name again after a
		// report type change.
		PropertyChangeListener addNameRapportListener = new PresenterPropertyChangeListener(this) {
			@Override
			public void propertyChangeRoutine(PropertyChangeEvent evt)
			{
				setDefaultFilename();
			}
		};
		this.getRapportType().getRapportSelectExportNode().addPropertyChangeListener("value",
				addNameRapportListener);

		// Subclass hook that wires event actions. It runs after all bindings above.
		addActionInternal();

	}

	protected abstract void addActionInternal();

	/**
	 * Created once and reused, so the same instance is registered in install.
	 */
	public PropertyChangeListener getRapportSelectExportListener()
	{
		if (rapportSelectExportListener == null)
		{
			rapportSelectExportListener = new PresenterPropertyChangeListener(this)
			{
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt)
				{
					updateSaveFileMode(getCurrentMode());
					refresh();
				}
			};
		}
		return rapportSelectExportListener;
	}

	/**
	 * Save the selected file when the user clicks "Valider"
	 *
	 * @param topic
	 * @param data
	 */
	protected void onSaveFilePopupValidInternal(String topic, Object data)
	{
		// Validation delegates entirely to checkAndSaveFile, which decides between saving at once
		// and asking to overwrite.
		checkAndSaveFile(topic);
	}

	/**
	 * When the user click on "Annuler"<br/>
	 *
	 * @param topic
	 * @param data
	 */
	protected void onSaveFilePopupCancelInternal(String topic, Object data)
	{
		// Cancelling restores what was changed for the save: in ANALYSIS_SAVEAS the cursor and
		// gate managers get a constant-false disable node, and in INSPECTION the acquisition
		// presenter is told the save was cancelled. Every mode then closes the popup.
		switch (getCurrentMode())
		{
			case ANALYSIS_SAVEAS:
				RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
				RelectureViewProvider.getSingleton().getUtilities().getGateNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
				break;

			case INSPECTION:

				ACVPresenter.getPresenter(UiAcquisitionDepartPr.class).cancelSaveInspection();
				break;

			case SCANNER:
			case SPECIMEN:
			case TRANSDUCER:
			case WEDGE:
				break;
			default:
				break;
		}
		getFrameImpact().removePanel(getComponent());
	}

	protected void onExportTxtFileDeletePopupInternal(String topic, Object data)
	{
		// Runs only while the popup is active and a file is selected. The confirmation names the
		// file without its extension.
		if (isActive())
		{
			String filename = "";
			if (getCurrentFileSelectedNode().getValue() != null)
			{
				filename = FilenameUtils.removeExtension(getCurrentFileSelectedNode().getValue().getName());

				getComponent().getDeletePopup().setMessage(
						new LocalizedStringFormattedConstantArg(bundle, new LangResourcePropertyKey(
								LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_DELETE_FIELD_MSG
										.getResourceKey()),
								new Object[] { filename }));

				getFrameImpact().putPanel(getComponent().getDeletePopup());
			}
		}
	}

	protected void onExportTxtFileDeletePopupValiderInternal(String topic, Object data)
	{
		if (isActive())
		{
			if (getCurrentFileSelectedNode().getValue() != null)
			{
				// The boolean result of File.delete is ignored. The confirm popup closes only when
				// a file was selected, and the list is refreshed in both cases.
				getCurrentFileSelectedNode().getValue().delete();
				getFrameImpact().removePanel(getComponent().getDeletePopup());
			}
			refresh();
		}
	}

	/**
	 * When the user click on "OK" in the overwritting message popup<br/>
	 *
	 * @param topic
	 * @param data
	 */
	protected void onSaveFilePopupOverwritePopupValidInternal(String topic, Object data)
	{
		// Remove popups
		getFrameImpact().removePanel(getFrameImpact().getUiImpact().getResumeAccueilPopup());
		// The resume-home popup, the browser and the overwrite popup all close before saving, so
		// no popup is left open whatever the save does.
		getFrameImpact().removePanel(getComponent());
		getFrameImpact().removePanel(getComponent().getOverwritePopup());

		// Delete the old file if we import a wizard
		if (getCurrentMode() == EnumSaveFileMode.WIZARD)
		{
			// Only WIZARD removes the existing application first. The other modes save straight
			// over the existing target.
			deleteFile();
		}

		// Call the same save callback as with a user-named file
		EventBus.publish("_SaveFilePopup_Save_DiscardPopups", null);

		// Save file
		saveFile(topic);

		// Refreshes the list so it shows the file just written.
		refresh();
	}

	/**
	 * When the user click on "Annuler" in the overwritting message popup<br/>
	 *
	 * @param topic
	 * @param data
	 */
	protected void onSaveFilePopupOverwritePopupCancelInternal(String topic, Object data)
	{
		// Only INSPECTION needs the acquisition presenter told of the cancel. The browser was
		// already removed by checkAndSaveFile, so closing the overwrite popup leaves neither open.
		switch (getCurrentMode())
		{
			case INSPECTION:
				ACVPresenter.getPresenter(UiAcquisitionDepartPr.class).cancelSaveInspection();
				break;
			default:
				break;
		}

		// Remove overwritting message popup
		getFrameImpact().removePanel(getComponent().getOverwritePopup());
	}

	@Override
	protected void entryRoutine()
	{
		// Cell rendering is prepared before the folder is listed.
		getComponent().setCellRenderer();
		// Create main folder if needed
		File rootFolder = new File(getRootFolder());
		// The repository root for the mode is created when missing. For CSV, RAPPORT and
		// INDICATIONS_CSV the root is "", which names no folder.
		if (!rootFolder.exists())
		{
			rootFolder.mkdirs();
		}

		// CSV and RAPPORT have no repository root, so the browser root is not reset for them.
		switch (getCurrentMode())
		{

			case CSV:
			case RAPPORT:
				break;
			default:
				setRootDirectory(getRootFolder());
				break;
		}
		// The displayed folder is set before the default name, because setSelectFile looks for the
		// proposed file in the current directory.
		setDirectoryDisplayed();
		setDefaultFilename();
		// Restores overwrite permission on each entry except in ANALYSIS_SAVEAS and MERGE.
		resetAuthorizedOverwrite();

	}

	/**
	 * Set the default filename in the filename field<br/>
	 */
	private void setDefaultFilename()
	{
		// MATERIAL and CSV always forge their names. The other modes keep the last saved name and
		// use the mode's own source only when it is null or empty.
		String filename = getLastSavedFilename();

		// MATERIAL proposes the name typed in the material screen, even if another name was saved
		// before.
		if (getCurrentMode() == EnumSaveFileMode.MATERIAL)
		{
			// Forge le nom à partir du nom du matériau en cours
			filename = getFrameImpact().getUiEquipment().getUiSpecimen().getUiMateriau().getFtfMaterialName().getText();
		}
		else if (getCurrentMode() == EnumSaveFileMode.CSV)
		{
			// The CSV name is forged from the exported view each time; see getExportTxtFileName.
			filename = getExportTxtFileName();
		}
		else if ((filename == null) || filename.isEmpty())
		{
			switch (getCurrentMode())
			{
				case ACCUEIL:
				// Applications fall back to the current application's name without decoration.
				case APPLICATION:
				{
					// S'il n'y a pas de nom sauvegarde, on prend comme reference
					// le nom du fichier d'application courant
					filename = getGlobalContext().getApplicationImpactDataFileNode().getValue().getNameWithoutDecoration();
				}
					break;

				case WIZARD:
				{
					filename = getComponent().getWizardRefNameNode().getValue();
				}
					break;

				// The fallback reads the inspection opened for review. Unlike RAPPORT, it does not
				// test for null first.
				case ANALYSIS_SAVEAS:
					// Proposer le nom de la mesure en cours
					filename = RelectureViewProvider.getSingleton().getControlImpactDataFile()
							.getNameWithoutDecoration();

					break;

				case INSPECTION:
				{
					// Si pas de nom specifie utiliser le nom de fichier d'inspection
					filename = getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode()
							.getInspectionFileNameNode().getValue();
				}
					break;

				case MERGE:
				{
					filename = bundle.getString(new LangResourcePropertyKey(
							LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME_MERGE.getResourceKey()));
				}
					break;

				case RAPPORT:

					// The report is named after the opened inspection, or else after the current
					// application's root folder.
					if (RelectureViewProvider.getSingleton().getControlImpactDataFile() != null)
					{
						filename = RelectureViewProvider.getSingleton().getControlImpactDataFile()
								.getNameWithoutDecoration();
					}
					else
					{
						filename = ApplicationImpactDataFileController.getSingleton()
								.getNameWithoutDecoration(getGlobalContext().getApplicationImpactDataFileNode().getValue().getRootFolder());
					}

					break;
				case SCANNER:
				{
					// Si pas de nom specifie utiliser la reference du codeur
					filename = getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode()
							.getIdNomNode().getValue();
				}
					break;
				case SPECIMEN:
				{
					// Si pas de nom specifie utiliser la reference de la piece
					filename = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
							.getIdNomNode().getValue();
				}
					break;
				case TCG:
				{
					filename = getGlobalContext().getApplicationImpactDataFileNode().getValue().getNameWithoutDecoration();
				}

					break;
				case TRANSDUCER:
				{
					filename = getGlobalContext().getCurrentTransducerNode()
							.getIdNomNode().getValue();
				}
					break;
				case WEDGE:
				{
					filename = getGlobalContext().getCurrentTransducerNode()
							.getSabotNode().getIdNomNode().getValue();
				}
					break;
				case LAYOUT:
				case RELECTURE_LAYOUT:
				{
					filename = getGlobalContext().getImpactNode().getApplicationNode()
							.getFamilleAppNode().getLayoutAcquisitionNode().getIdNomNode().getValue();
				}
					break;
				case CHARACTERISTICS:
				{
					// Si pas de nom specifie on propose "characteristics"
					filename = "characteristics";
				}
					break;
				case INDICATIONS_CSV:
				{
					filename = "indications";
				}
					break;
				case INDICATORS:
				{
					filename = "New readings";
				}
					break;
				case AA_SETTINGS:
				{
					// Si pas de nom specifie on propose"settings"
					filename = "settings";
				}
					break;
				case BART:
				{
					filename = "bart export";
				}
					break;
				default:
				{
					// A mode without a branch here throws instead of leaving the name unset.
					throw new RuntimeException("Unknown save mode");
				}
			}
		}
		// The name is set first, then any existing file with that name is selected in the list.
		getFilenameNode().setValue(filename);
		this.setSelectFile(filename);
	}

	private String getExportTxtFileName()
	{
		// The base name is the translated scan type of the export view. With ALLDATA it is
		// returned unchanged.
		String filename = CVLangUtils.translate(viewToExport.getViewEssentials().getScanType());

		if (getExportDataTypeNode().getValue() == EnumExportDataType.CURSORS)
		{
			// The salvo and gate numbers from scanNode and the skew from the indication manager
			// together choose which cursor nodes are read.
			int salvoId = scanNode.getNumRafaleNode().getValue();
			int gateId = scanNode.getNumPorteNode().getValue();
			ICaptureIndicationManager manager = RelectureViewProvider.getSingleton().getUtilities()
					.getManagerIndications();
			CaptureMeasUtil.SkewViewNode skewViewNode = new CaptureMeasUtil.SkewViewNode(manager.getViewContextToSourceUniqueIdAccessor());
			// When the skew accessor yields no value, 0 is used.
			int skew = skewViewNode.getValue() == null ? 0 : skewViewNode.getValue();
			// The view type gives the X and Y dimensions. Their localized labels prefix each range
			// in the name.
			ViewType viewType = viewToExport.getViewEssentials().getViewType().toViewType();
			EnumDimension xDimension = ImpactView2DTools.getXDim(viewType);
			EnumDimension yDimension = ImpactView2DTools.getYDim(viewType);
			IResourcePropertyKey bundleKeyX = CVLangUtils.getBundleKey(xDimension);
			IResourcePropertyKey bundleKeyY = CVLangUtils.getBundleKey(yDimension);

			// The second and third cursors bound each axis; taking min and max keeps the range
			// ascending whatever the cursor order.
			double scanSecondCursor = (double) getCursorNodeManager().getSecondCursorNode(salvoId, gateId, skew, xDimension)
					.getValue();
			double incSecondCursor = (double) getCursorNodeManager().getSecondCursorNode(salvoId, gateId, skew, yDimension)
					.getValue();
			double scanThirdCursor = (double) getCursorNodeManager().getThirdCursorNode(salvoId, gateId, skew, xDimension)
					.getValue();
			double incThirdCursor = (double) getCursorNodeManager().getThirdCursorNode(salvoId, gateId, skew, yDimension)
					.getValue();
			EnumUnit scanUnit = getCursorNodeManager().getCursorUnitTypeNode(salvoId, gateId, skew, xDimension)
					.getValue();
			EnumUnit incUnit = getCursorNodeManager().getCursorUnitTypeNode(salvoId, gateId, skew, yDimension)
					.getValue();
			// Each axis picks its own format from its unit, so one axis may be in inches and the
			// other metric.
			DecimalFormat scanFormat = (scanUnit == EnumUnit.INCH) ? exportTxtFileFmtInch : exportTxtFileFmt;
			DecimalFormat incFormat = (incUnit == EnumUnit.INCH) ? exportTxtFileFmtInch : exportTxtFileFmt;

			double scanMin = Math.min(scanSecondCursor, scanThirdCursor);
			double scanMax = Math.max(scanSecondCursor, scanThirdCursor);
			double incMin = Math.min(incSecondCursor, incThirdCursor);
			double incMax = Math.max(incSecondCursor, incThirdCursor);

			String gateName = CVModelUtilities.getGateName(gateId).getValue();

			// The name is scan type, gate, X label with min-max and unit, then Y label with
			// min-max and unit, joined by dashes. For example, metric cursors at 40.0 and 12.0 on
			// X write "12-40" after the X label, and inch cursors at 1.257 and 0.5 write
			// "0.5-1.26".
			filename = filename + "-" + gateName + "-"
					+ bundle.getString(bundleKeyX) + scanFormat.format(scanMin) + "-" + scanFormat.format(scanMax)
					+ getUnitName(scanUnit).getValue()
					+ "-"
					+ bundle.getString(bundleKeyY) + incFormat.format(incMin) + "-" + incFormat.format(incMax)
					+ getUnitName(incUnit).getValue();
			return filename;
		}

		return filename;
	}

	private ILocalizedString getUnitName(EnumUnit unit) {
		// A missing unit contributes an empty string, so the name has no unit text for that axis.
		if (unit != null) {
			return CVUnitStringUtilities.createLocalizedUnit(unit);
		} else {
			return new LocalizedStringConstant("");
		}
	}

	/**
	 * Set root directory in folder browser, ie return to the first identified folder.<br/>
	 */
	private void setDirectoryDisplayed()
	{
		File folder = null;
		switch (getCurrentMode())
		{
			// Application modes start where the current application lives. A recovered application
			// starts at the repository root instead.
			case ACCUEIL:
			case APPLICATION:
			{
				IApplicationImpactDataFile appFile = getGlobalContext().getApplicationImpactDataFileNode()
						.getValue();
				if (appFile instanceof RecoveryApplicationImpactDataFileEntry)
				{
					folder = new File(getRootFolder());
					break;
				}
				// Open the folder set in properties only if the application is coming from this one
				if (getAppProperties().getApplicationRepository().fromInternal(appFile.getRootFolder()))
				{
					// An application stored in the internal repository opens the last saved
					// subfolder; any other application opens its own parent folder.
					folder = getDestinationFolder();
				}
				else
				{
					// Return to the parent to show the level of the application
					// - check if the parent folder still exists
					folder = appFile.getRootFolder().getParentFile();
					// The parent folder may have been removed since the application was opened;
					// then the last saved subfolder is used.
					if (!folder.exists())
					{
						folder = getDestinationFolder();
					}
				}
			}
				break;
			case CSV:
				// CSV first tries the absolute folder saved after the last export, then the mode's
				// map entry.
				folder = new File(getExportTxtFileLastSavedDirPathNode().getValue());
				if (!folder.exists())
				{
					folder = new File(getLastSavedDir());
				}
				break;
			case ANALYSIS_SAVEAS:
				String fileAnalysisStr = null;
				// Save As opens the folder that holds the inspection under review, or the
				// repository root when none is open.
				if (RelectureViewProvider.getSingleton().getControlImpactDataFile() != null)
				{
					fileAnalysisStr = RelectureViewProvider.getSingleton().getControlImpactDataFile()
							.getRootFolder().getParent().toString();
				}
				else
				{
					fileAnalysisStr = getRootFolder();
				}
				folder = new File(fileAnalysisStr);
				break;
			case INSPECTION:
				// Acquisitions open at the job's destination, stored relative to the inspection
				// root, and fall back when that folder no longer exists.
				String fileStr = getRootFolder();
				Path rootPath = Paths.get(fileStr);
				// Se positionner sur la derniere destination d'enregistrement
				// d'acquisition
				String destValueFromNode = getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getDestinationNode().getValue();
				if (destValueFromNode == null)
				{
					destValueFromNode = "";
				}
				Path relativePath = Paths.get(destValueFromNode);

				Path absolutePath = rootPath.resolve(relativePath);

				folder = absolutePath.toFile();

				// Si le répertoire d'acquisition n'existe pas, afficher le répertoire par défaut
				if (!folder.exists())
				{
					folder = getDestinationFolder();
				}

				break;

			case MERGE:
				// MERGE, RAPPORT and INDICATIONS_CSV reopen the map entry directly. The path is
				// used as stored, and an empty entry gives an empty path.
				folder = new File(getLastSavedDir());
				break;
			case RAPPORT:
				folder = new File(getLastSavedDir());
				break;
			case INDICATIONS_CSV:
				folder = new File(getLastSavedDir());
				break;
			default:
				folder = getDestinationFolder();
				break;
		}
		setDirectoryDisplayed(folder);
	}

	/**
	 * The map holds a folder name relative to the root. A missing folder falls back to the root.
	 */
	private File getDestinationFolder()
	{
		// Open the last saved dir, if it exists
		File folder = new File(getRootFolder() + File.separator + getLastSavedDir());
		// The map entry is joined to the root: root "/data/probes" with entry "set1" gives
		// "/data/probes/set1". If that folder is missing, the root itself is used.
		if (!folder.exists())
		{
			folder = new File(getRootFolder());
		}
		return folder;
	}

	/**
	 * Returns the repository path defined for the current mode. <br/>
	 *
	 * @return a string corresponding to the path
	 */
	private String getRootFolder()
	{
		// Each mode reads its repository's external path from the application properties. Unknown
		// modes throw, and so do getBrowseCellController, setDefaultFilename and
		// getDefaultExtension.
		switch (getCurrentMode())
		{
			case ACCUEIL:
			case APPLICATION:
			case WIZARD:
				return getAppProperties().getApplicationRepository().getExternalPath();
			case CSV:
			case RAPPORT:
				// These modes have no repository; their folder comes only from the saved history.
				return "";
			case ANALYSIS_SAVEAS:
			case INSPECTION:
			case MERGE:
				return getAppProperties().getInspectionRepository().getExternalPath();
			case MATERIAL:
				return getAppProperties().getMaterialRepository().getExternalPath();
			case SCANNER:
				return getAppProperties().getScannerRepository().getExternalPath();
			case SPECIMEN:
				return getAppProperties().getComponentRepository().getExternalPath();
			case TCG:
				return getAppProperties().getAmplitudeCalibrationRepository().getExternalPath();
			case TRANSDUCER:
				return getAppProperties().getProbeRepository().getExternalPath();
			case WEDGE:
				return getAppProperties().getWedgeRepository().getExternalPath();
			case LAYOUT:
			case RELECTURE_LAYOUT:
				return getAppProperties().getDisplayLayoutRepository().getExternalPath();
			case CHARACTERISTICS:
				return getAppProperties().getIndicationTableRepository().getExternalPath();
			case INDICATIONS_CSV:
				return "";
			case INDICATORS:
				return getAppProperties().getInfoFieldsRepository().getExternalPath();
			case AA_SETTINGS:
				return getAppProperties().getAssistedAnalysisRepository().getExternalPath();
			case BART:
				return getAppProperties().getBartRepository().getExternalPath();
			default:
			{
				throw new RuntimeException("Unknown save mode");
			}
		}
	}

	/**
	 * Return a Wrapper for the current save mode, to manage cell creation in the list. <br/>
	 */
	@Override
	public IBrowseFileController getBrowseCellController()
	{
		// The controller decides which files the list shows and which count as valid. Application
		// and inspection modes share BrowseFileControllerSupport, and the CSV, INDICATIONS_CSV and
		// BART modes share the text file controller.
		switch (getCurrentMode())
		{
			case ACCUEIL:
			case APPLICATION:
			case WIZARD:
			case ANALYSIS_SAVEAS:
			case INSPECTION:
			case MERGE:
				return BrowseFileControllerSupport.getSingleton();
			case CSV:
				return CSVTextFileController.getSingleton();
			case MATERIAL:
				return MaterialDataFileController.getSingleton();
			case RAPPORT:
				return this.getRapportType().getBrowseCellController();
			case SCANNER:
				return CoderDataFileController.getSingleton();
			case SPECIMEN:
				return SpecimenDataFileController.getSingleton();
			case TCG:
				return TCGFileController.getSingleton();
			case TRANSDUCER:
				return TransducerDataFileController.getSingleton();
			case WEDGE:
				return WedgeDataFileController.getSingleton();
			case LAYOUT:
			case RELECTURE_LAYOUT:
				return LayoutDataFileController.getSingleton();
			case CHARACTERISTICS:
				return CharacteristicsDataFileController.getSingleton();
			case INDICATIONS_CSV:
				return CSVTextFileController.getSingleton();
			case INDICATORS:
				return IndicatorsFileController.getSingleton();
			case AA_SETTINGS:
				return AASettingsDataFileController.getSingleton();
			case BART:
				return CSVTextFileController.getSingleton();
			default:
			{
				throw new RuntimeException("Unknown save mode");
			}
		}
	}

	/**
	 * Gives the current save mode.<br/>
	 *
	 * @return the current save mode
	 */
	private EnumSaveFileMode getCurrentMode()
	{
		// The mode is read from the component, not from the save mode node, at every call.
		return getComponent().getSaveFileMode();
	}

	/**
	 * Update the filename when a filename is selected.<br/>
	 */
	@Override
	protected File selectListItem()
	{
		// Picking a file the current controller accepts copies its name without the last extension
		// into the field, so "probeA.ext" gives "probeA". Otherwise the last saved name is
		// proposed. A null or empty result leaves the field as it was.
		File selectedFile = super.selectListItem();
		
		String filename = getLastSavedFilename();
		if ((selectedFile != null) && getBrowseCellController().isValid(selectedFile))
		{
			filename = FilenameUtils.removeExtension(selectedFile.getName());
		}

		if ((filename != null) && !filename.isEmpty())
		{
			getFilenameNode().setValue(filename);
		}

		return selectedFile;
	}

	/**
	 * Save the file according to the current save mode.<br/>
	 */
	private void saveFile(String topic)
	{
		/* Fichier de sauvegarde equipement */
		File fileEquipment = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
				+ getFilenameNode().getValue() + getDefaultExtension());

		// Most modes write into the folder chosen in the list. The equipment file path built just
		// above uses the current directory node instead.
		File dstFolder = getComponent().getSelectedDirectory();

		/* Ficher d'application */
		File appFile = new File(dstFolder.getAbsolutePath(), getFilenameNode().getValue()
				+ ApplicationImpactDataFileController.EXTENSION);
		IApplicationImpactDataFile app;
		// An existing directory with the application name is handled as a folder application,
		// anything else as a single-entry file.
		if (appFile.isDirectory())
		{
			app = new ApplicationImpactDataFile(appFile);
		}
		else
		{
			app = new ApplicationImpactDataFileEntry(appFile);
		}

		UiSpecimenPr piecePr = ACVPresenter.getPresenter(UiSpecimenPr.class);

		IOException exception = null;
		try
		{
			switch (getCurrentMode())
			{
				case ACCUEIL:
					// When saveApp refuses because of disk space, the application is not marked
					// saved and the home screen is not resumed.
					if (!saveApp(app))
						break;

					// Update the application name
					getGlobalContext().getApplicationImpactDataFileNode().setValue(app);
					getGlobalContext().getImpactNode().setAsSaved();

					// The home screen resumes with the same topic; this mode does not complete the
					// topic below.
					getUiImpactPr().resumeAccueil(topic);

					break;

				// An application save also stores the chosen name in the job recording, which
				// getLastSavedFilename proposes next time.
				case APPLICATION:
					if (!saveApp(app))
						break;

					// Update the application name
					getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode()
							.getApplicationFileNameNode().setValue(getFilenameNode().getValue());
					getGlobalContext().getApplicationImpactDataFileNode().setValue(app);
					getGlobalContext().getImpactNode().setAsSaved();

					break;
				case WIZARD:
					createApplicationFromWizard(app);

					break;
				// The view is written to a .txt file; the export failures are handled inside
				// exportView.
				case CSV:
					// save current view to CSV file to generate a text file

					exportView(new File(dstFolder, getFilenameNode().getValue() + ".txt"));

					break;
				case ANALYSIS_SAVEAS:
					// Enregistrer les mesures dans un nouveau fichier via le callback
					if (saveCallBack != null)
					{
						// ANALYSIS_SAVEAS delegates writing to the callback, with the absolute
						// inspection path, and throws when no callback is set.
						String absolutePath = Paths
								.get(dstFolder.getAbsolutePath(),
										getFilenameNode().getValue()
												+ InspectionImpactDataFileController.EXTENSION)
								.toString();
						// The saved path becomes the last opened file in preferences.
						saveCallBack.save(absolutePath);

						// Mise à jour de  la dernière session ouverte
						getGlobalContext().getPreferencesNode().getLastOpenedFileNode().setValue(absolutePath);
					}
					else
					{
						throw new RuntimeException("Only with callback");
					}

					break;

				case INSPECTION:
					// The acquisition presenter writes the inspection, passing the topic and the
					// derived upload flag.
					ACVPresenter.getPresenter(UiAcquisitionDepartPr.class).saveNewInspection(dstFolder.getAbsolutePath(),
							getFilenameNode().getValue(), topic, getOneDriveUploadedNode().getValue());

					// Mise à jour de la destination d'enregistrement d'acquisition,
					// relative au repertoire racine
					Path relativePath = Paths.get(getRootDirectory()).relativize(Paths.get(dstFolder.getAbsolutePath()));

					// The destination is stored relative to the root directory: root "/data/insp"
					// and target "/data/insp/siteA/line2" give "siteA/line2". getSuffix and
					// setDirectoryDisplayed resolve it against the root again.
					getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode()
							.getDestinationNode().setValue(relativePath.toString());

					// Preferences are saved so the new destination is kept.
					getFacade().savePreferences(DefaultContext.getGlobalContext().getPreferencesNode().getValue());
					break;
				case MERGE:
					if (saveCallBack != null)
					{
						// The merge callback gets the target path joined with "/" plus the
						// inspection extension.
						saveCallBack.save(
								dstFolder.getAbsolutePath() + "/" + getFilenameNode().getValue() +
										InspectionImpactDataFileController.getSingleton().getDefaultExtension());
					}
					else
					{
						throw new RuntimeException("Only with callback");
					}

					break;
				case MATERIAL:
					IBrowseFileController controller = MaterialDataFileController.getSingleton();
					// A clone of the material is stamped with the version and date, so the edited
					// model is not changed by the save.
					Materiau material = piecePr.getContext().getPieceNode()
							.getPieceParametriqueNode().getMateriauNode().cloneValue();

					material.setCreationVersion(this.getCurrentVersion());
					material.setCreationDate(this.getCurrentDate());

					// When space is short, the full disk popup is shown and the save is skipped.
					// The code after the switch still runs.
					if (controller.checkFullDisk(fileEquipment, dstFolder))
					{
						getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
						break;
					}

					getFacade().save(fileEquipment, material, Materiau.class);
					break;
				case RAPPORT:

					// The report HTML comes from the report generation panel when it is showing,
					// otherwise from the test report preview popup. Both are built by the
					// generation presenter.
					UiGenerationRapportPr generationPr = ACVPresenter.getUiPresenter(
							getFrameImpact().getUiAnalysis().getUiGenerationRapport(), UiGenerationRapportPr.class);

					// Check if report panel is active
					if (generationPr.isPresenterShowing())
					{
						generationPr.buildReport(dstFolder.getAbsolutePath(), getFilenameNode().getValue(),
								generationPr.getHtmlGeneratedNode().getValue());
					}
					else
					{
						// else use Multi Report panel
						PreviewReportPopupPr previewPr = ACVPresenter.getUiPresenter(
								getFrameImpact().getUiImpact().getUiReglage().getUiJobDetails().getUiTestReport()
										.getPreviewReportPopup(),
								PreviewReportPopupPr.class);

						generationPr.buildReport(dstFolder.getAbsolutePath(), getFilenameNode().getValue(),
								previewPr.getHtmlGeneratedNode().getValue());
					}

					break;

				case SCANNER:
					controller = CoderDataFileController.getSingleton();
					UiScannerPr codeurPr = ACVPresenter.getUiPresenter(
							getFrameImpact().getUiEquipment().getUiScanner(), UiScannerPr.class);

					// The scanner model is cloned, stamped and checked for disk space, the same
					// steps as for material.
					Codeur codeur = codeurPr.getContext().getCodeurNode().cloneValue();

					codeur.setCreationVersion(this.getCurrentVersion());
					codeur.setCreationDate(this.getCurrentDate());

					if (controller.checkFullDisk(fileEquipment, dstFolder))
					{
						getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
						break;
					}

					getFacade().save(fileEquipment, codeur, Codeur.class);

					// Check image
					String pathImage = ResourceService.getDefault().getScannerImagePath(codeur);
					// An image that exists inside the internal scanner repository is copied to the
					// external images folder, when one is configured.
					if (pathImage != null)
					{
						File fileImage = new File(pathImage);
						if (fileImage.exists()
								&& getAppProperties().getScannerRepository().fromInternal(fileImage)
								&& getAppProperties().getScannerRepository().getExternalImagesPath() != null)
						{
							ImageImpactFileController.getSingleton().copy(
									fileImage,
									new File(getAppProperties().getScannerRepository().getExternalImagesPath()),
									true);
						}
					}
					break;
				case SPECIMEN:
					controller = SpecimenDataFileController.getSingleton();

					Piece piece = piecePr.getContext().getPieceNode().cloneValue();

					piece.setCreationVersion(this.getCurrentVersion());
					piece.setCreationDate(this.getCurrentDate());

					if (controller.checkFullDisk(fileEquipment, dstFolder))
					{
						getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
						break;
					}

					getFacade().save(fileEquipment, piece, Piece.class);

					// Check image
					if (piece instanceof PieceParametrique)
					{
						// Only parametric pieces have an image path, so other pieces save without
						// copying an image.
						pathImage = ResourceService.getDefault().getSpecimenImagePath((PieceParametrique) piece);
						if (pathImage != null)
						{
							File fileImage = new File(pathImage);
							if (fileImage.exists()
									&& getAppProperties().getComponentRepository()
											.fromInternal(fileImage)
									&& getAppProperties().getComponentRepository().getExternalImagesPath() != null)
							{
								ImageImpactFileController.getSingleton().copy(
										fileImage,
										new File(getAppProperties().getComponentRepository().getExternalImagesPath()),
										true);
							}
						}
					}
					break;
				case TCG:
					// TCG saves a reduced model built from the current salvo; see saveTcg.
					saveTcg(getGlobalContext().getImpactNode().getValue(),
							new File(dstFolder, getFilenameNode().getValue() + getDefaultExtension()));

					break;
				case TRANSDUCER:
					controller = TransducerDataFileController.getSingleton();
					// The transducer is cloned, stamped and checked for disk space, the same steps
					// as for the other equipment.
					Transducer transducer = getGlobalContext().getCurrentTransducerNode().cloneValue();

					transducer.setCreationVersion(this.getCurrentVersion());
					transducer.setCreationDate(this.getCurrentDate());

					if (controller.checkFullDisk(fileEquipment, dstFolder))
					{
						getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
						break;
					}

					getFacade().save(fileEquipment, transducer, Transducer.class);

					// After saving, the current transducer takes the file name as its identifier,
					// which setDefaultFilename then proposes.
					getGlobalContext().getCurrentTransducerNode().getIdNomNode().setValue(getFilenameNode().getValue());
					// The specimen piece is passed along because the transducer image path depends
					// on it.
					piece = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getValue();
					pathImage = ResourceService.getDefault().getTransducerImagePath(transducer,
							(PieceParametrique) piece);
					if (pathImage != null)
					{
						File fileImage = new File(pathImage);
						if (fileImage.exists()
								&& getAppProperties().getProbeRepository().fromInternal(fileImage)
								&& getAppProperties().getProbeRepository().getExternalImagesPath() != null)
						{
							ImageImpactFileController.getSingleton().copy(
									fileImage,
									new File(getAppProperties().getProbeRepository().getExternalImagesPath()),
									true);
						}
					}
					break;
				case WEDGE:
					controller = WedgeDataFileController.getSingleton();
					// The wedge is taken from the current transducer and saved like the other
					// equipment, image copy included.
					Sabot wedge = getGlobalContext().getCurrentTransducerNode()
							.getSabotNode().cloneValue();

					wedge.setCreationVersion(this.getCurrentVersion());
					wedge.setCreationDate(this.getCurrentDate());

					if (controller.checkFullDisk(fileEquipment, dstFolder))
					{
						getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
						break;
					}

					getFacade().save(fileEquipment, wedge, Sabot.class);

					// Check image
					pathImage = ResourceService.getDefault().getWedgeImagePath(wedge);
					if (pathImage != null)
					{
						File fileImage = new File(pathImage);
						if (fileImage.exists()
								&& getAppProperties().getWedgeRepository().fromInternal(fileImage)
								&& getAppProperties().getWedgeRepository().getExternalImagesPath() != null)
						{
							ImageImpactFileController.getSingleton().copy(
									fileImage,
									new File(getAppProperties().getWedgeRepository().getExternalImagesPath()),
									true);
						}
					}
					break;
				case LAYOUT:
					// The two layout modes differ only in the flag, which picks the review layouts
					// instead of the acquisition layouts.
					saveLayout(getGlobalContext().getImpactNode().getValue(),
							new File(dstFolder, getFilenameNode().getValue() + getDefaultExtension()), false);
					break;
				case RELECTURE_LAYOUT:
					saveLayout(getGlobalContext().getImpactNode().getValue(),
							new File(dstFolder, getFilenameNode().getValue() + getDefaultExtension()), true);
					break;
				case CHARACTERISTICS:
					// These callback modes throw when no callback is set. CHARACTERISTICS,
					// INDICATORS and AA_SETTINGS use the mode's extension, while INDICATIONS_CSV
					// and BART always use ".csv".
					if (saveCallBack != null)
					{
						saveCallBack.save(dstFolder + File.separator + getFilenameNode().getValue() + getDefaultExtension());
					}
					else
					{
						throw new RuntimeException("No callback set");
					}
					break;
				case INDICATIONS_CSV:
					if (saveCallBack != null)
					{
						saveCallBack.save(dstFolder + File.separator + getFilenameNode().getValue() + ".csv");
					}
					else
					{
						throw new RuntimeException("No callback set");
					}
					break;
				case INDICATORS:
					if (saveCallBack != null)
					{
						saveCallBack.save(dstFolder + File.separator + getFilenameNode().getValue() + getDefaultExtension());
					}
					else
					{
						throw new RuntimeException("No callback set");
					}
					break;
				case AA_SETTINGS:
					if (saveCallBack != null)
					{
						saveCallBack.save(dstFolder + File.separator + getFilenameNode().getValue() + getDefaultExtension());
					}
					else
					{
						throw new RuntimeException("No callback set");
					}
					break;

				case BART:
					if (saveCallBack != null)
					{
						saveCallBack.save(dstFolder + File.separator + getFilenameNode().getValue() + ".csv");
					}
					else
					{
						throw new RuntimeException("No callback set");
					}
					break;
				default:
				{
					throw new RuntimeException("Unknown save mode");
				}
			}
		}
		catch (IOException e)
		{
			exception = e;
		}

		if (exception != null)
		{
			// Only full disk and locked file errors produce a popup; any other IOException ends
			// here without one.
			if ((exception instanceof FullDiskException)
					|| FullDiskException.match(exception))
			{
				getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
			}
			else if ((exception instanceof CaptureFileLockedException))
			{
				getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFileLockedWarningPopup());
			}
		}

		// The request topic is completed here for every mode except WIZARD, INSPECTION,
		// ANALYSIS_SAVEAS and ACCUEIL.
		if (!Arrays.asList(
				EnumSaveFileMode.WIZARD,
				EnumSaveFileMode.INSPECTION,
				EnumSaveFileMode.ANALYSIS_SAVEAS,
				EnumSaveFileMode.ACCUEIL).contains(getCurrentMode()))
		{
			RequestServiceProvider.getInstance().complete(topic);
		}

		// ACCUEIL records neither folder nor name.
		if (getCurrentMode() == EnumSaveFileMode.ACCUEIL)
		{
			// No history update in ACCUEIL mode
			return;
		}

		/* Update history of choices for filename and folder */
		// RAPPORT, INDICATIONS_CSV and ANALYSIS_SAVEAS keep the absolute
		// path, CSV keeps it in its own node, the other modes keep the
		// folder name
		if ((getCurrentMode() != EnumSaveFileMode.RAPPORT) &&
				(getCurrentMode() != EnumSaveFileMode.CSV) &&
				(getCurrentMode() != EnumSaveFileMode.INDICATIONS_CSV) &&
				(getCurrentMode() != EnumSaveFileMode.ANALYSIS_SAVEAS))
		{
			// Only the folder's last segment is kept: "/root/a/b" is stored as "b".
			// getDestinationFolder then looks for "/root/b", and if that is missing falls back to
			// the root.
			getComponent().getLastSavedDirMap().put(getCurrentMode(), dstFolder.getName());
		}
		else if (getCurrentMode() == EnumSaveFileMode.CSV)
		{
			// CSV keeps its absolute folder in a separate node, read first by
			// setDirectoryDisplayed.
			getExportTxtFileLastSavedDirPathNode().setValue(dstFolder.getAbsolutePath());
		}
		else
		{
			// The modes that reopen their folder directly store the absolute path.
			getComponent().getLastSavedDirMap().put(getCurrentMode(), dstFolder.getAbsolutePath());
		}

		// File name is not saved as last saved filename if current mode is
		// CSV and the name is the automatically forged one
		if (getCurrentMode() != EnumSaveFileMode.CSV ||
				!getFilenameNode().getValue().equals(
						CVLangUtils.translate(viewToExport.getViewEssentials().getScanType())))
		{
			// A CSV name equal to the bare translated scan type is not recorded. The CSV default
			// name is forged again at each opening in any case.
			getComponent().getLastSavedFilenameMap().put(getCurrentMode(), getFilenameNode().getValue());
		}
	}

	private InfoVersion getCurrentVersion()
	{
		// Creation version stamped on saved models: the software version and its release date from
		// CaptureReviewInformation.
		InfoVersion currentVersion = new InfoVersion();
		currentVersion.setSoftwareVersion(CaptureReviewInformation.get().getCaptureSoftwareVersion());
		currentVersion.setSoftwareDate(CaptureReviewInformation.get().getReleaseDate());
		return currentVersion;
	}

	private int getTimeHrOffsetNode()
	{
		return DefaultContext.getGlobalContext().getPreferencesNode().getTimeHrOffsetNode().getValue();
	}

	private int getTimeMnOffsetNode()
	{
		return DefaultContext.getGlobalContext().getPreferencesNode().getTimeMnOffsetNode().getValue();
	}

	private DateTimeInfo getCurrentDate()
	{
		// The current time, converted with the hour and minute offsets from preferences, is
		// stamped as the creation date.
		return ImpactTools.convert(Calendar.getInstance().getTime(), getTimeHrOffsetNode(), getTimeMnOffsetNode());
	}

	/**
	 * If there is not enough disk space, only the warning is shown and false is returned, so the
	 * caller does not mark the application saved. Saving to the same folder (ignoring case) is a
	 * plain save, and any other folder is a save-as.
	 */
	private boolean saveApp(IApplicationImpactDataFile app)
	{
		// Saving to the current application's folder, compared ignoring case, is a plain save; any
		// other folder is a save-as from the current application.
		IApplicationImpactDataFile applicationImpactDataFile = getGlobalContext().getApplicationImpactDataFileNode()
				.getValue();

		if (!hasEnoughDisk(app.getRootFolder(), applicationImpactDataFile))
		{
			getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
			return false;
		}
		else if ((applicationImpactDataFile.getRootFolder() != null) &&
				applicationImpactDataFile.getRootFolder().getAbsolutePath()
						.equalsIgnoreCase(app.getRootFolder().getAbsolutePath()))
		{
			getApplication().saveApplication(applicationImpactDataFile);
		}
		else
		{
			getApplication().saveApplicationAs(applicationImpactDataFile, app.getRootFolder());
		}
		return true;
	}

	private void createApplicationFromWizard(IApplicationImpactDataFile newApp)
	{
		// The wizard reference is opened as a folder wizard or a single-entry wizard, depending on
		// whether it is a directory.
		File wizardFile = getComponent().getWizardRefFileNode().getValue();
		IWizardImpactDataFile wizard;
		if (wizardFile.isDirectory())
		{
			wizard = new WizardImpactDataFile(wizardFile);
		}
		else
		{
			wizard = new WizardImpactDataFileEntry(wizardFile);
		}

		// Create the application from wizard
		getApplication().createApplicationFromWizard(wizard, newApp.getRootFolder());

		// Open new application
		ACVPresenter.getUiPresenter(
				getFrameImpact().getUiImpact().getUiAccueil(),
				UiAccueilPr.class).launchAppFromWizard(newApp, EnumNavigationMenu.EQUIPMENT,
						getFilenameNode().getValue());
	}

	protected void saveTcg(Impact impact, File file)
	{
		// The saved model is a TCG model built from the current salvo and the full Impact.
		Rafale rafale = getGlobalContext().getCurrentRafaleNode().getValue();
		Impact simplifiedImpact = ImpactCalibrationTools.makeTcgModel(rafale, impact);

		getFacade().save(file, simplifiedImpact, Impact.class);
	}

	protected void saveLayout(Impact impact, File file, boolean isRelecture)
	{
		// The layouts come from the review or the acquisition layouts presenter, depending on the
		// flag. Each one is deep-cloned so the live layouts are not changed.
		List<Layout> layoutList = new ArrayList<Layout>();
		if (isRelecture)
		{
			layoutList = ACVPresenter.getPresenter(UiRelectureLayoutsPr.class).getContext()
					.getLayoutAcquisitionNode()
					.getLayoutsNode().getValue();
		}
		else
		{
			layoutList = ACVPresenter.getPresenter(UiLayoutsPr.class).getContext()
					.getLayoutAcquisitionNode()
					.getLayoutsNode().getValue();
		}

		Layouts layouts = new Layouts();
		for (Layout layout : layoutList)
		{
			Layout tmpLayout = layout.deepClone();
			LayoutConfigurable lc = (LayoutConfigurable) tmpLayout;

			// The layout type fixes how many scans it uses, and any extra scans are dropped from
			// the clone.
			int scanNumber = CVModelUtilities.countOfScan(lc.getType());
			// Removal runs from the end so the remaining indexes stay valid: with 4 scans and a
			// count of 2, indexes 3 and 2 are removed.
			for (int i = layout.getScans().size() - 1; i >= scanNumber; --i)
			{
				tmpLayout.getScans().remove(i);
			}

			// Each kept scan is replaced by its coherent version in the same order.
			List<Scan> newScanList = new ArrayList<Scan>();
			for (Scan scan : tmpLayout.getScans())
			{
				newScanList.add(CVModelUtilities.getScanCoherency(scan));
			}
			// change coherence
			tmpLayout.getScans().clear();
			tmpLayout.getScans().addAll(newScanList);

			layouts.getLayouts().add(tmpLayout);

		}
		// The identifier is first set from the acquisition layout, then replaced below by the file
		// name.
		layouts.setIdNom(impact.getApplication().getFamilleApp().getLayoutAcquisition().getIdNom());

		// Remove the extension
		String s = file.getName();
		// The extension is cut at the last dot: "main.ext" gives "main", which becomes the saved
		// identifier.
		s = s.substring(0, s.lastIndexOf("."));
		layouts.setIdNom(s);

		// The collection is stamped with the version and date, like the equipment saves.
		layouts.setCreationVersion(this.getCurrentVersion());
		layouts.setCreationDate(this.getCurrentDate());

		getFacade().save(file, layouts, Layouts.class);
	}

	private CursorGrObjNodeManager getCursorNodeManager()
	{
		// The cursor manager comes from the main presenter, so the CSV name and the export read
		// the same cursors.
		return getUiImpactPr().getCursorNodeManager();
	}

	protected void exportView(File file) throws CaptureFileLockedException
	{
		try
		{
			IInspectionImpactDataFile inspectionImpactDataFile = getGlobalContext().getInspectionImpactDataFileNode()
					.getValue();
			// The export receives the view's type, context, CSV sub-choice, scan node, opened
			// inspection, Impact, current salvo and export data type.
			CSVExporter.exportView(getCursorNodeManager(), viewToExport.getViewEssentials().getViewType().toCivaType(),
					(IIbstViewContext) viewToExport.getViewEssentials()
							.getViewContext(),
					file,
					getCsvSelectExportNode().getValue(), scanNode, inspectionImpactDataFile,
					getGlobalContext().getImpactNode().getValue(), getGlobalContext().getCurrentRafaleNode().getValue(),
					getExportDataTypeNode().getValue(),
					viewToExport.getViewEssentials().getViewType().toViewType());
		}
		catch (IOException e)
		{
			// Full disk and locked file errors show their own popups; any other IOException is
			// printed and its message is shown in the shared warning popup.
			if (FullDiskException.match(e))
			{
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			}
			else if (CaptureFileLockedException.match(e))
			{
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
			}
			else
			{
				e.printStackTrace();
				// Show a popup to display the exception
				GekkoUtil.getFrame().putPanel(WarningMessagePopup.getSingleton());
				WarningMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));

			}
		}
	}

	@Override
	protected void displayAddNewFolderPopup()
	{
		// The new folder popup is rooted at the folder currently displayed.
		getComponent().getAddNewFolderPopup().setRootPath(getCurrentDirectoryNode().getValue().getAbsolutePath());
		getFrameImpact().putPanel(getComponent().getAddNewFolderPopup());
	}

	/**
	 * Check if the file already exists and call the save or show the overwritten msg popup
	 *
	 * @param topic
	 */
	protected void checkAndSaveFile(String topic)
	{
		// Tests whether the target already exists, using each mode's extension. On a clash it
		// shows the overwrite popup instead of saving; otherwise it closes the popups and saves at
		// once.
		boolean fileExist = false;
		String filename = getFilenameNode().getValue();
		File dstFolder = getComponent().getSelectedDirectory();
		switch (getCurrentMode())
		{
			case ACCUEIL:
			case APPLICATION:
			case WIZARD:
			{
				// An application target exists when the application at the chosen folder and name
				// exists.
				ApplicationImpactDataFile app = new ApplicationImpactDataFile(dstFolder.getAbsolutePath(), filename);
				fileExist = app.exists();

				// A directory with the same name and the ".gekko_app" suffix is deleted here,
				// before the user confirms anything. A failed delete throws a RuntimeException.
				File oldApplicationFile = new File(app.getRootFolder().getParentFile().getPath().toString()
						+ File.separator + app.getNameWithoutDecoration() + ".gekko_app");
				if (oldApplicationFile.exists())
				{
					try
					{
						ImpactIOUtils.deleteDirectory(oldApplicationFile);
					}
					catch (IOException e)
					{
						throw new RuntimeException(e);
					}
				}
				break;
			}
			case CSV:
			{
				File fileCSV = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + ".txt");
				fileExist = fileCSV.exists();
				break;
			}
			case ANALYSIS_SAVEAS:
				IInspectionImpactDataFile analysis = null;

				// The target equals the inspection under review when both the name without
				// decoration and the parent folder match. That file is checked and overwriteSaveAs
				// is set to true.
				if ((RelectureViewProvider.getSingleton().getControlImpactDataFile() != null) &&
						RelectureViewProvider.getSingleton().getControlImpactDataFile()
								.getNameWithoutDecoration().equals(filename) &&
								RelectureViewProvider.getSingleton().getControlImpactDataFile().getRootFolder()
										.getParentFile().getAbsolutePath().equals(dstFolder.getAbsolutePath())
										)
				{
					analysis = RelectureViewProvider.getSingleton().getControlImpactDataFile();
					overwriteSaveAs = true;
				}
				else
				{
					// Otherwise a new inspection handle is built only to test whether that name
					// exists.
					analysis = new InspectionImpactDataFile(dstFolder.getAbsolutePath(), filename, FormatOptionsFactory.getSingleton().getOnlyNameOptions());
					overwriteSaveAs = false;
				}
				fileExist = analysis.exists();
				break;

			case INSPECTION:
			case MERGE:
			{
				File file = new File(dstFolder,
						filename + InspectionImpactDataFileController.getSingleton().getDefaultExtension());
				fileExist = file.exists();

				// As for applications, a directory with the ".gekko_acq" suffix is deleted before
				// any confirmation.
				File oldInspectionFile = new File(dstFolder, filename + ".gekko_acq");
				if (oldInspectionFile.exists())
				{
					try
					{
						ImpactIOUtils.deleteDirectory(oldInspectionFile);
					}
					catch (IOException e)
					{
						throw new RuntimeException(e);
					}
				}
				break;
			}
			case MATERIAL:
			case SCANNER:
			case SPECIMEN:
			case TRANSDUCER:
			case WEDGE:
			{
				File fileEquipment = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				fileExist = fileEquipment.exists();
				break;
			}
			// RAPPORT checks with the current report type's extension, so a report of another type
			// with the same name does not count.
			case RAPPORT:
			{
				// Verify file with current report type
				File filePdf = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getRapportType().getDefaultExtension());
				fileExist = filePdf.exists();
				break;
			}
			case TCG:
			{
				File fileTCG = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());

				fileExist = fileTCG.exists();
				break;
			}
			case LAYOUT:
			case RELECTURE_LAYOUT:
			{
				File fileLayout = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				fileExist = fileLayout.exists();
				break;
			}
			case CHARACTERISTICS:
			{
				File fileCharacteristics = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				fileExist = fileCharacteristics.exists();
				break;
			}
			case INDICATIONS_CSV:
			{
				File fileIndicCSV = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + ".csv");
				fileExist = fileIndicCSV.exists();
				break;
			}
			case INDICATORS:
			{
				File fileIndicators = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				fileExist = fileIndicators.exists();
				break;
			}
			case AA_SETTINGS:
			{
				File fileSettings = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				fileExist = fileSettings.exists();
				break;
			}
			case BART:
			{
				File fileBartExport = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + ".csv");
				fileExist = fileBartExport.exists();
				break;
			}
			default:
				throw new RuntimeException("Unknown save mode");
		}

		if (fileExist)
		{

			LocalizedStringFormattedConstantArg msg;

			// A lastVersion that differs from the running version, null included, selects the
			// message that names the version.
			if (getCurrentMode() == EnumSaveFileMode.ANALYSIS_SAVEAS &&
					!GekkoUtil.getApplication().getAppProperties().getSoftwareVersion().equals(lastVersion))
			{
				msg = new LocalizedStringFormattedConstantArg(
						bundle,
						new LangResourcePropertyKey(
								LocalizedResources.Specific.Configuration.MSG_OVERWRITE_VERSION
										.getResourceKey()),
						new Object[] { filename, GekkoUtil.getApplication().getAppProperties().getSoftwareVersion() });
			}
			else
			{
				msg = new LocalizedStringFormattedConstantArg(
						bundle,
						new LangResourcePropertyKey(
								LocalizedResources.Specific.Configuration.MSG_OVERWRITE
										.getResourceKey()),
						new Object[] { filename });
			}

			LogSettings.printLn(String.format("Target %s file \"%s\" already exists", getCurrentMode(), filename));

			// Show a popup to ask user to choose to overwrite old files or not
			getComponent().getOverwritePopup().setMessage(msg);
			// The browser is replaced by the overwrite popup; OK and Cancel are handled by the
			// overwrite handlers.
			getFrameImpact().removePanel(getComponent());
			getFrameImpact().putPanel(getComponent().getOverwritePopup());

			// The request topic is completed as soon as the popup shows, while the user has not
			// yet chosen.
			RequestServiceProvider.getInstance().complete(topic);
		}
		else
		{
			// Remove popups
			getFrameImpact().removePanel(getFrameImpact().getUiImpact().getResumeAccueilPopup());
			// On the direct path, the popups close and the discard event is published before the
			// save, in the same order as the overwrite OK handler.
			getFrameImpact().removePanel(getComponent());
			EventBus.publish("_SaveFilePopup_Save_DiscardPopups", null);

			// Save file
			saveFile(topic);
		}
	}

	/**
	 * Delete the temporary file/folder - used to replace it by the new one ie the selected file if necessary.<br/>
	 */
	@Override
	protected void deleteFile()
	{
		// Removes the existing target before it is replaced. The overwrite OK handler calls this
		// only in WIZARD.
		String filename = getFilenameNode().getValue();

		switch (getCurrentMode())
		{
			case ACCUEIL:
			case APPLICATION:
			case WIZARD:
			{
				ApplicationImpactDataFile app = new ApplicationImpactDataFile(getComponent()
						.getSelectedDirectory().getAbsolutePath(), filename);
				app.delete();
			}
				break;
			case CSV:
			{
				File fileCSV = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				fileCSV.delete();
			}
				break;
			case ANALYSIS_SAVEAS:
			case INSPECTION:
			{
				RelectureViewUtilities utilities = RelectureViewProvider.getSingleton().getUtilities();
				// When no inspection is opened, or its name equals the target, nothing is deleted,
				// so the opened inspection keeps its file locks.
				if ((utilities.getControlImpactDataFile() == null)
						|| utilities.getControlImpactDataFile().getName().equals(filename))
				{
					// do not delete the file that have been opened to enable
					// correct management of file locks
					break;
				}

				InspectionImpactDataFile inspection = new InspectionImpactDataFile(getComponent()
						.getSelectedDirectory().getAbsolutePath(), filename);
				inspection.delete();
			}
				break;
			case MERGE:
			{
				// MERGE deletes its target without the opened file check.
				InspectionImpactDataFile inspection = new InspectionImpactDataFile(getComponent()
						.getSelectedDirectory().getAbsolutePath(), filename);
				inspection.delete();
			}
				break;
			case MATERIAL:
			case SCANNER:
			case SPECIMEN:
			case TRANSDUCER:
			case WEDGE:

			{
				File fileEquipment = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				fileEquipment.delete();
			}
				break;
			// The path uses getDefaultExtension, which in RAPPORT is the current report type's
			// extension.
			case RAPPORT:
			{
				// Delete file with current report type
				File filePdf = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				filePdf.delete();
			}
				break;
			case TCG:
			{
				File fileTCG = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				fileTCG.delete();
			}
				break;
			case LAYOUT:
			case RELECTURE_LAYOUT:
			{
				File fileLayout = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				fileLayout.delete();
			}
				break;
			case CHARACTERISTICS:
			{
				File fileCharacteristics = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				fileCharacteristics.delete();
			}
				break;
			case INDICATIONS_CSV:
			{
				File fileIndicCSV = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				fileIndicCSV.delete();
			}
				break;
			case INDICATORS:
			{
				File fileIndicators = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				fileIndicators.delete();
			}
				break;
			case AA_SETTINGS:
			{
				File fileSettings = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				fileSettings.delete();
			}
				break;
			case BART:
			{
				File fileBartExport = new File(getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator
						+ filename + getDefaultExtension());
				fileBartExport.delete();
			}
				break;
			default:
				throw new RuntimeException("Unknown save mode");
		}
	}

	/**
	 * Select the file with this name in the current directory if it exists.<br/>
	 *
	 * @param filenameWithoutExt
	 */
	private void setSelectFile(String filenameWithoutExt)
	{
		// Check if a file with this name in current directory
		if ((getCurrentDirectoryNode().getValue() != null) && !filenameWithoutExt.isEmpty())
		{
			// Adds the mode's extension to the name and selects that file in the list when it
			// exists. Nothing happens when no folder is displayed or the name is empty.
			String filename = getCurrentDirectoryNode().getValue().getAbsolutePath() + File.separator + filenameWithoutExt;
			switch (getCurrentMode())
			{
				case ACCUEIL:
				case APPLICATION:
				case WIZARD:
					filename += ApplicationImpactDataFileController.getSingleton().getDefaultExtension();
					break;
				case CSV:
					filename += CSVTextFileController.getSingleton().getDefaultExtension();
					break;
				case ANALYSIS_SAVEAS:
				case INSPECTION:
				case MERGE:
					filename += InspectionImpactDataFileController.getSingleton().getDefaultExtension();
					break;
				case MATERIAL:
					filename += MaterialDataFileController.getSingleton().getDefaultExtension();
					break;
				case RAPPORT:
					filename += getRapportType().getDefaultExtension();
					break;
				case SCANNER:
					filename += CoderDataFileController.getSingleton().getDefaultExtension();
					break;
				case SPECIMEN:
					filename += SpecimenDataFileController.getSingleton().getDefaultExtension();
					break;
				case TCG:
					filename += TCGFileController.getSingleton().getDefaultExtension();
					break;
				case TRANSDUCER:
					filename += TransducerDataFileController.getSingleton().getDefaultExtension();
					break;
				case WEDGE:
					filename += WedgeDataFileController.getSingleton().getDefaultExtension();
					break;
				case LAYOUT:
				case RELECTURE_LAYOUT:
					filename += LayoutDataFileController.getSingleton().getDefaultExtension();
					break;
				case CHARACTERISTICS:
					filename += CharacteristicsDataFileController.getSingleton().getDefaultExtension();
					break;
				case INDICATIONS_CSV:
					filename += CSVTextFileController.getSingleton().getDefaultExtension();
					break;
				case INDICATORS:
					filename += IndicatorsFileController.getSingleton().getDefaultExtension();
					break;
				case AA_SETTINGS:
					filename += AASettingsDataFileController.getSingleton().getDefaultExtension();
					break;
				case BART:
					filename += CSVTextFileController.getSingleton().getDefaultExtension();
					break;
				default:
					throw new RuntimeException("Unknown save mode");
			}

			File file = new File(filename);
			if (file.exists())
			{
				getComponent().getSliderList().setSelectedValue(file, true);
			}
		}
	}

	/**
	 * Gives the file extension for the current mode.
	 *
	 * @return the extension of the current mode
	 */
	private String getDefaultExtension()
	{
		// The extension per mode; RAPPORT follows the current report type and the text modes share
		// one extension.
		switch (getCurrentMode())
		{
			case ACCUEIL:
			case APPLICATION:
			case WIZARD:
				return ApplicationImpactDataFileController.getSingleton().getDefaultExtension();
			case CSV:
				return CSVTextFileController.getSingleton().getDefaultExtension();
			case ANALYSIS_SAVEAS:
			case INSPECTION:
			case MERGE:
				return InspectionImpactDataFileController.getSingleton().getDefaultExtension();
			case MATERIAL:
				return MaterialDataFileController.getSingleton().getDefaultExtension();
			case RAPPORT:
				return getRapportType().getDefaultExtension();
			case SCANNER:
				return CoderDataFileController.getSingleton().getDefaultExtension();
			case SPECIMEN:
				return SpecimenDataFileController.getSingleton().getDefaultExtension();
			case TCG:
				return TCGFileController.getSingleton().getDefaultExtension();
			case TRANSDUCER:
				return TransducerDataFileController.getSingleton().getDefaultExtension();
			case WEDGE:
				return WedgeDataFileController.getSingleton().getDefaultExtension();
			case LAYOUT:
			case RELECTURE_LAYOUT:
				return LayoutDataFileController.getSingleton().getDefaultExtension();
			case CHARACTERISTICS:
				return CharacteristicsDataFileController.getSingleton().getDefaultExtension();
			case INDICATIONS_CSV:
				return CSVTextFileController.getSingleton().getDefaultExtension();
			case INDICATORS:
				return IndicatorsFileController.getSingleton().getDefaultExtension();
			case AA_SETTINGS:
				return AASettingsDataFileController.getSingleton().getDefaultExtension();
			case BART:
				return CSVTextFileController.getSingleton().getDefaultExtension();
			default:
				throw new RuntimeException("Unknown save mode");
		}
	}

	/**
	 * Gives if overwrite is called from SaveAs panel
	 *
	 * @return true if overwrite from SaveAs panel
	 */
	public boolean isOverwrite()
	{
		// Read after ANALYSIS_SAVEAS validation to know whether the inspection under review was
		// the target.
		return overwriteSaveAs;
	}

	public void setViewToExport(IView view, ScanNode scanNode)
	{
		// Must be called before CSV use: the CSV name, the export and the cursor checks read both
		// values.
		this.viewToExport = view;
		this.scanNode = scanNode;
	}

	public UiImpactPr getUiImpactPr()
	{
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact(), UiImpactPr.class);
	}

	/**
	 * Set a callback to notify the save event<br/>
	 *
	 * @param cb
	 */
	public void setSaveCallBack(ISaveCallBack cb)
	{
		// Required by ANALYSIS_SAVEAS, MERGE, CHARACTERISTICS, INDICATIONS_CSV, INDICATORS,
		// AA_SETTINGS and BART, which throw in saveFile when it is null.
		saveCallBack = cb;
	}

	/**
	 * Set the last modified version<br/>
	 *
	 * @param lastVersion
	 */
	public void setLastModifiedVersion(String lastVersion)
	{
		this.lastVersion = lastVersion;
	}

	/**
	 * @param authorizedOverwrite
	 *            the authorizedOverwrite to set
	 */
	public void setAuthorizedOverwrite(boolean authorizedOverwrite)
	{
		// The value survives entry only in ANALYSIS_SAVEAS and MERGE; in the other modes
		// entryRoutine resets it to true.
		this.authorizedOverwrite = authorizedOverwrite;
	}

	private void resetAuthorizedOverwrite()
	{
		// In these two modes the value set by the caller must survive entry, since it tells the
		// two entry points apart.
		switch (getCurrentMode())
		{
			case ANALYSIS_SAVEAS:
			case MERGE:
				// do not reset the field for these two cases, otherwise we do
				// not know if the user clicked on File Merge or File Save As
				break;

			default:
				this.authorizedOverwrite = true;
				break;
		}
	}

	/**
	 * @param captureMergeContext the captureMergeContext to set
	 */
	public void setCaptureMergeContext(CaptureMergeContext captureMergeContext)
	{
		// The context supplies the merge selection checked by the validate button in MERGE.
		this.captureMergeContext = captureMergeContext;
	}
}
