/*
 * Drives a dialog for picking a stored assisted-analysis settings file, and for browsing,
 * deleting, cutting, pasting and renaming files and creating folders in the assisted-analysis
 * repository. install maps each dialog button to an event topic, and the matching
 * @EventTopicSubscriber methods below either call into the base presenter or handle renaming
 * directly. A compute node enables the validate button after checking the selection, the shared
 * validator node and whether the visualized settings match the chamfer mode of the current
 * application. On validation, the visualized settings are pushed into
 * CaptureAssistAnalysisContext. The repository, the extension and the browse controller come from
 * the application properties and AASettingsDataFileController.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.context.CaptureAssistAnalysisContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AssistAnalysisPaNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.io.AASettingsDataFile;
import fr.pelnenia.impact.core.utils.io.AASettingsDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AASettingsTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.controle.relecture.UiChoixAASettings;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoAssistAnalysisPa;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.uimodel.AssistAnalysisPa;
import fr.privenex.capture.repository.IRepository;
import fr.privenex.impact.analysisassist.CaptureAssistApplicationPA;
import fr.privenex.impact.analysisassist.CaptureAssistValidationPA;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.nio.file.Paths;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiChoixAASettingsPr extends UiChoixBasePr<AssistAnalysisPa,AssistAnalysisPaNode> {

	/**
	 * Static, so one validator node is created on the first getPojoValidatorNode call and then
	 * shared by every instance of this presenter.
	 */
	private static IMultiValidatorNode indicatorsValidatorNode;
	private AComputeNode<Boolean> choixEnableNode;
	/**
	 * Node holding the settings object returned by getNode; it is reset to an empty
	 * AssistAnalysisPa each time the listener's entry routine runs.
	 */
	final INode<AssistAnalysisPa> assitNode;

	public UiChoixAASettingsPr(UiChoixAASettings component) {
		super(component);
		assitNode = NodeFactory.getInstance().createExternalNode(AssistAnalysisPa.class);
		// listener is declared below, but as an instance field initializer it is already assigned
		// when this constructor body runs, so it is not null here.
		addActivityUpdate(listener);
	}

	/**
	 * Ignores property changes; its only effect is the entry routine, which replaces whatever
	 * value assitNode held with a new AssistAnalysisPa.
	 */
	final fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener listener = new PresenterPropertyChangeListener(this) {
		@Override
		protected void propertyChangeRoutine(PropertyChangeEvent evt) {
		}

		@Override
		protected void entryRoutine() {
			assitNode.setValue(new AssistAnalysisPa());
		};
	};

	@Override
	public void install() {
		// Each topic string here is the same text as the topic of one handler below, which is how
		// a button reaches its handler.
		super.install();
		addAction("Settings_LoadContextAASettings_Cancel",		getComponent().getBtnCancel());
		addAction("Settings_LoadContextAASettings_Validate",		getComponent().getBtnOk());
		addAction("Settings_LoadContextAASettings_Delete",		getComponent().getBtnDelete());
		addAction("Settings_LoadContextAASettings_DeletePopup_Validate",		getComponent().getDeleteFilePopup().getBtnOk());
		addAction("Settings_LoadContextAASettings_DeletePopup_Cancel",		getComponent().getDeleteFilePopup().getBtnCancel());
		addAction("Settings_LoadContextAASettings_NewFolder",		getComponent().getBtnNewFolder());
		addAction("Settings_LoadContextAASettings_NewFolderPopup_Validate",		getComponent().getNewFolderPopup().getBtnOk());
		addAction("Settings_LoadContextAASettings_NewFolderPopup_Cancel",		getComponent().getNewFolderPopup().getBtnCancel());
		addAction("Settings_LoadContextAASettings_Cut",		getComponent().getBtnCut());
		addAction("Settings_LoadContextAASettings_Paste",		getComponent().getBtnPaste());
		addAction("Settings_LoadContextAASettings_Rename",		getComponent().getBtnRename());
		addAction("Settings_LoadContextAASettings_Rename_Validate",		getComponent().getRenameFilePopup().getBtnOk());
		addAction("Settings_LoadContextAASettings_Rename_Cancel",		getComponent().getRenameFilePopup().getBtnCancel());
	}

	@Override
	public AComputeNode<Boolean> getEnableBtnValid() {
		if (choixEnableNode == null) {
			choixEnableNode = new AComputeNode<Boolean>(Boolean.class) {

				@Override
				protected Boolean computePropertyValue() {
					boolean valid;
					EquipmentSelectedFileNode equipmentSelectedFileNode = getFileSelectedNode();

					// The base conditions are a selection, a loadable selected tree node and a
					// true value from the pojo validator node; only then are the chamfer checks
					// reached, and every other path ends in false.
					valid = getFileSelectedNode().hasSelection() && equipmentSelectedFileNode.getImpactTreeNodeSelected().canBeLoaded() && getPojoValidatorNode().getValue();
					if(valid) {
						CaptureAssistApplicationPA applicationPA = CaptureAssistValidationPA.getInstance().getApplicationNode().getValue();
						if( applicationPA == null) {
							return false;
						}
						AssistAnalysisPa assistPa = getNodeVisualized().getValue();
						if( assistPa == null) {
							return false;
						}
						// The settings must support the application's chamfer mode, with V checked
						// first. For example, an application in X mode with settings that have
						// chanferV true and chanferX false gives false, and an application in
						// neither mode always gives false.
						if ( applicationPA.isChamferV() ) {
							return assistPa.isChanferV();
						}
						else if( applicationPA.isChamferX() ) {
							return assistPa.isChanferX();
						}
					}

					return false;
				}
			};
			// The enabled state is recomputed from these three nodes.
			choixEnableNode.addDependency(getFileSelectedNode());
			choixEnableNode.addDependency(getPojoValidatorNode());
			choixEnableNode.addDependency(getNodeVisualized());
		}
		return choixEnableNode;
	}

	@Override
	public final IFrameImpact getFrameImpact() {
		return getComponent().getFrameImpact();
	}

	@EventTopicSubscriber(topic = "Settings_LoadContextAASettings_Cancel")
	public void onChoixContextAASettingsAnnuler(String topic, Object data) {
		annuler();
	}
	@EventTopicSubscriber(topic = "Settings_LoadContextAASettings_Validate")
	public void onChoixContextAASettingsValider(String topic, Object data) {
		// valider() runs first; the visualized settings are then read and restored into the shared
		// analysis context.
		valider();
		AssistAnalysisPa assistAnalysisPa = getNodeVisualized().getValue();
		CaptureAssistAnalysisContext.getInstance().restoreContext(assistAnalysisPa);
	}
	@EventTopicSubscriber(topic = "Settings_LoadContextAASettings_Delete")
	public void onChoixContextAASettingsSupprimer(String topic, Object data) {
		showDeletePopup();
	}
	@EventTopicSubscriber(topic = "Settings_LoadContextAASettings_DeletePopup_Validate")
	public void onChoixContextAASettingsSupprimerYes(String topic, Object data) {
		deleteFileSelected();
	}
	@EventTopicSubscriber(topic = "Settings_LoadContextAASettings_DeletePopup_Cancel")
	public void onChoixContextAASettingsSupprimerNo(String topic, Object data) {
		closeDeletePopup();
	}
	@EventTopicSubscriber(topic = "Settings_LoadContextAASettings_NewFolder")
	public void onChoixContextAASettingsNewFolder(String topic, Object data) {
		putNewFolderPopup();
	}
	@EventTopicSubscriber(topic = "Settings_LoadContextAASettings_NewFolderPopup_Validate")
	public void onChoixContextAASettingsNewFolderValider(String topic, Object data) {
		validNewFolder();
	}
	@EventTopicSubscriber(topic = "Settings_LoadContextAASettings_NewFolderPopup_Cancel")
	public void onChoixContextAASettingsNewFolderAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getNewFolderPopup());
	}
	@EventTopicSubscriber(topic = "Settings_LoadContextAASettings_Cut")
	public void onChoixContextAASettingsCut(String topic, Object data) {
		cutFile();
	}
	@EventTopicSubscriber(topic = "Settings_LoadContextAASettings_Paste")
	public void onChoixContextAASettingsPaste(String topic, Object data) {
		pasteFile();
	}
	@EventTopicSubscriber(topic = "Settings_LoadContextAASettings_Rename")
	public void onChoixContextAASettingsRename(String topic, Object data) {
		// The popup edits only the name. For a file, the extension is split off and passed
		// separately; for a folder, it stays in the name and the extension is empty. For example,
		// a file run1.ext with extension .ext shows run1 with .ext, and a folder plans shows plans
		// with no extension.
		File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
		RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
		// Renaming stays within the parent folder of the selected entry.
		renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());
		String popupfileName = file.getName();
		String extension = getFileExtension();
		String popupFileExtension = "";
		if (file.isFile()) {
			popupFileExtension = extension;
			if (popupfileName.endsWith(extension)) {
				popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
			}
		}
		renameFilePopup.setFileExtension(popupFileExtension);
		renameFilePopup.setFilename(popupfileName);

		getFrameImpact().putPanel(renameFilePopup);
	}
	@EventTopicSubscriber(topic = "Settings_LoadContextAASettings_Rename_Validate")
	public void onChoixContextAASettingsRenameValider(String topic, Object data) {
		RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
		try {
			File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();

			String fileName = renameFilePopup.getFileName();
			String extension = getFileExtension();
			// The extension is added back only for files and only if the user did not type it:
			// run2 becomes run2.ext, while run2.ext is kept as is.
			if (file.isFile() && !fileName.endsWith(extension)) {
				fileName += extension;
			}
			File targetFile = new File(file.getParentFile(), fileName);
			// File.renameTo reports failure by returning false rather than throwing, so a failed
			// rename is only logged.
			if (file.renameTo(targetFile)) {
				LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
			} else {
				LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));
			}
		} finally {
			// Runs in finally, so the popup is removed even when reading the selection or renaming
			// throws.
			getFrameImpact().removePanel(renameFilePopup);
		}
	}
	@EventTopicSubscriber(topic = "Settings_LoadContextAASettings_Rename_Cancel")
	public void onChoixContextAASettingsRenameAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getRenameFilePopup());
	}
	@Override
	protected Class<AssistAnalysisPa> getPojoClass() {
		return AssistAnalysisPa.class;
	}
	@Override
	protected ImageConverterService<AssistAnalysisPa> getImageConverterService() {
		// Converter that yields no image for any settings value.
		return new ImageConverterService<AssistAnalysisPa>() {
			@Override
			public Image convertForward(AssistAnalysisPa value) {
				return null;
			}
		};
	}
	@Override
	protected String getFolderName() {
		// Last path segment of the repository's external path, e.g. settings for a path ending in
		// a folder named settings.
		return new File(getRepoFolder()).getName();
	}
	@Override
	protected void preInitModel() {
	}
	@Override
	protected final String getRepoFolder() {
		return getRepository().getExternalPath();
	}
	@Override
	protected final IRepository getRepository() {
		return getAppProperties().getAssistedAnalysisRepository();
	}
	@Override
	protected final String getFileExtension() {
		return AASettingsDataFileController.getSingleton().getDefaultExtension();
	}
	@Override
	protected IMultiValidatorNode getPojoValidatorNode() {
		// Lazily created and stored in the static field, so the first call from any instance
		// decides the node that every later instance uses.
		if (indicatorsValidatorNode == null) {
			indicatorsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		}
		return indicatorsValidatorNode;
	}
	@Override
	protected Class<? extends AInfoTool<? extends INode<AssistAnalysisPa>, AssistAnalysisPa>> getInfoToolClass() {
		return InfoAssistAnalysisPa.class;
	}
	@Override
	protected INode<AssistAnalysisPa> getNode() {
		return assitNode;
	}
	@Override
	protected AImpactTreeNode createImpactTreeNode(boolean useFormatDateTime) {
		// Root tree node built from the repository root file with no parent; the useFormatDateTime
		// flag is not used here.
		return new AASettingsTreeNode(null, new AASettingsDataFile<>(getRepository().createRepositoryRootFile()));
	}
	@Override
	protected IBrowseFileController getBrowseFileController() {
		return AASettingsDataFileController.getSingleton();
	}
	@Override
	protected IResourcePropertyKey getExportKey() {
		return LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_AA;
	}
	@Override
	protected IResourcePropertyKey getImportKey() {
		return LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_AA;
	}
}
