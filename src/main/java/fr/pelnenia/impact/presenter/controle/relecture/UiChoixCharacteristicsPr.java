/*
 * Presents a chooser for characteristics table files and links it to the review's table of
 * measures. When the view becomes active, the listener copies the manager's current
 * characteristics, each with its id and unit, into a new Characteristics value held in an external
 * node. On validation, the chosen Characteristics is turned back into capture characteristics
 * through the manager's measures and installed as the new current provider. install binds each
 * button to an event topic, and each subscriber either calls a base-class file operation (delete,
 * new folder, cut, paste) or handles renaming through the rename popup. The repository, file
 * extension and browse controller all come from the indication table repository and the
 * characteristics file controller.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CharacteristicsNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.io.CharacteristicsFile;
import fr.pelnenia.impact.core.utils.io.CharacteristicsFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.CharacteristicsTreeNode;
import fr.pelnenia.impact.gui.controle.relecture.UiChoixCharacteristics;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoCharacteristics;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.presenter.tools.synchro.ImageConverterService;
import fr.pelnenia.impact.uimodel.Characteristic;
import fr.pelnenia.impact.uimodel.Characteristics;
import fr.privenex.capture.repository.IRepository;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiChoixCharacteristicsPr extends UiChoixBasePr<Characteristics, CharacteristicsNode> {

	/**
	 * Static, so every instance of this presenter shares one validator node; getPojoValidatorNode
	 * creates it on first use.
	 */
	private static IMultiValidatorNode indicatorsValidatorNode;
	/**
	 * Read once in the constructor. It supplies the current provider when the view is entered, and
	 * receives the new provider on validation.
	 */
	final ICaptureTableMeasureManager manager;
	/**
	 * External node holding the Characteristics the chooser works on; getNode returns it to the
	 * base class.
	 */
	final INode<Characteristics> characteristicsNode;
	
	// ============================================
	public UiChoixCharacteristicsPr(UiChoixCharacteristics component){
		super(component);
		
		// The field is final and is looked up only here, so a table manager installed later in
		// this chain is not seen by this presenter.
		manager = RelectureViewProvider.getSingleton()
				.getUtilities()
				.getManagerIndications()
				.getIndicationModel()
				.getTableCharacteristicManager();
		characteristicsNode = NodeFactory.getInstance().createExternalNode(Characteristics.class);
		// listener is already non-null here: field initializers run right after super(component),
		// before the rest of this constructor body.
		addActivityUpdate(listener);
	}
	
	/**
	 * Property changes are ignored. All the work happens on entry, which reads manager only when
	 * it runs, after the constructor has assigned it.
	 */
	final PresenterPropertyChangeListener listener = new PresenterPropertyChangeListener(this) {
		
		@Override
		protected void propertyChangeRoutine(PropertyChangeEvent evt) {
			
		}
		
		@Override
		protected void entryRoutine() {
			// Builds a new Characteristics on every entry, keeping the provider's order; an empty
			// provider yields an empty list, not a null value.
			Characteristics characteristics = new Characteristics();
			ICaptureCharacteristicProvider provider = manager.getCharacteristicProviderNode().getValue();
			for (ICaptureCharacteristic chara: provider.getCharacteristics()) {
				Characteristic characteristic = new Characteristic();
				characteristic.setId(chara.getIdentifiant());
				characteristic.setUnit(chara.getEnumUnit());
				characteristics.getCharacteristic().add(characteristic);
			}
			// Replacing the node value with a new object, rather than mutating the old one, hands
			// the chooser a fresh snapshot.
			characteristicsNode.setValue(characteristics);
		}
	};

	// ============================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void install() {
		super.install();

		// Each topic string must match exactly one @EventTopicSubscriber topic below, or the
		// button does nothing.
		addAction("Settings_LoadContextTable_Cancel", getComponent().getBtnCancel());
		addAction("Settings_LoadContextTable_Validate", getComponent().getBtnOk());
		addAction("Settings_LoadContextTable_Delete", getComponent().getBtnDelete());
		addAction("Settings_LoadContextTable_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnOk());
		addAction("Settings_LoadContextTable_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnCancel());

		addAction("Settings_LoadContextTable_NewFolder", getComponent().getBtnNewFolder());
		addAction("Settings_LoadContextTable_NewFolderPopup_Validate", getComponent().getNewFolderPopup().getBtnOk());
		addAction("Settings_LoadContextTable_NewFolderPopup_Cancel" , getComponent().getNewFolderPopup().getBtnCancel());

		addAction("Settings_LoadContextTable_Cut", getComponent().getBtnCut());
		addAction("Settings_LoadContextTable_Paste", getComponent().getBtnPaste());

		addAction("Settings_LoadContextTable_Rename", getComponent().getBtnRename());
		addAction("Settings_LoadContextTable_Rename_Validate", getComponent().getRenameFilePopup().getBtnOk());
		addAction("Settings_LoadContextTable_Rename_Cancel", getComponent().getRenameFilePopup().getBtnCancel());
		
	}

	@Override
	public final IFrameImpact getFrameImpact() {
		return getComponent().getFrameImpact();
	}
	
	@EventTopicSubscriber(topic = "Settings_LoadContextTable_Cancel")
	public void onChoixContextTableAnnuler(String topic, final Object data) {
		annuler();
	}

	@EventTopicSubscriber(topic = "Settings_LoadContextTable_Validate")
	public void onChoixContextTableValider(String topic, final Object data) {
		// valider runs first, so getNodeVisualized afterwards returns the value the user
		// confirmed. For each entry: an unknown id or an id with no measure is dropped; a null
		// unit gives the measure's default; a unit listed in getEnumUnits is kept; any other unit
		// falls back to the default. Example: units null, supported and unsupported give default,
		// that unit, default.
		valider();
		Characteristics characteristics = getNodeVisualized().getValue();
		List<ICaptureCharacteristic> list = new ArrayList<ICaptureCharacteristic>();
		for (Characteristic chara: characteristics.getCharacteristic()) {
			Optional<CaptureCharacteristicUtil.CaptureCharacteristic> charaOpt = CaptureCharacteristicUtil.CaptureCharacteristic.findCharacteristic(chara.getId());
			if (charaOpt.isPresent()) {
				Optional<ICaptureTableMeasure> measOpt = manager.getMeasure(charaOpt.get());
				if (measOpt.isPresent()) {
					ICaptureTableMeasure measure = measOpt.get();
					if (chara.getUnit() == null) {
						list.add(measure.buildDefaultCaptureCharacteristic());
						continue;
					}
					if (measure.getEnumUnits() != null && measure.getEnumUnits().contains(chara.getUnit())) {
						list.add(measure.buildCaptureCharacteristic(chara.getUnit()));
						continue;
					}
					// default unit
					list.add(measure.buildDefaultCaptureCharacteristic());
				}
			}
		}
		// Replaces the current provider even when every entry was dropped and the list is empty.
		manager.setCharacteristicProviderCurrent(new CaptureCharacteristicProvider(list));
	}

	@EventTopicSubscriber(topic = "Settings_LoadContextTable_Delete")
	public void onChoixContextTableSupprimer(String topic, final Object data) {
		showDeletePopup();
	}

	@EventTopicSubscriber(topic = "Settings_LoadContextTable_DeletePopup_Validate")
	public void onChoixContextTableSupprimerYes(String topic, final Object data) {
		// Deletes the selected file through the base class; the delete popup offers a choice
		// between this topic and the cancel topic below.
		deleteFileSelected();
	}

	@EventTopicSubscriber(topic = "Settings_LoadContextTable_DeletePopup_Cancel")
	public void onChoixContextTableSupprimerNo(String topic, final Object data) {
		closeDeletePopup();
	}

	@EventTopicSubscriber(topic = "Settings_LoadContextTable_NewFolder")
	public void onChoixContextTableNewFolder(String topic, final Object data) {
		putNewFolderPopup();
	}

	@EventTopicSubscriber(topic = "Settings_LoadContextTable_NewFolderPopup_Validate")
	public void onChoixContextTableNewFolderValider(String topic, final Object data) {
		validNewFolder();
	}

	@EventTopicSubscriber(topic = "Settings_LoadContextTable_NewFolderPopup_Cancel")
	public void onChoixContextTableNewFolderAnnuler(String topic, final Object data) {
		// Cancelling only removes the popup; no folder is created.
		getFrameImpact().removePanel(getComponent().getNewFolderPopup());
	}

	@EventTopicSubscriber(topic = "Settings_LoadContextTable_Cut")
	public void onChoixContextTableCut(String topic, final Object data) {
		cutFile();
	}

	@EventTopicSubscriber(topic = "Settings_LoadContextTable_Paste")
	public void onChoixContextTablePaste(String topic, final Object data) {
		pasteFile();
	}
	
	@EventTopicSubscriber(topic = "Settings_LoadContextTable_Rename")
	public void onChoixContextTableRename(String topic, final Object data) {
		// Splits the selection for the popup. With extension E and a file named t1 followed by E,
		// the popup shows root = parent path, name t1, extension E. For a directory, or for a path
		// that is not an existing file, the extension stays empty and the name is shown whole.
		File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
		final RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
		renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());
		String popupfileName = file.getName();
		String extension = getFileExtension();
		String popupFileExtension = "";
		if(file.isFile()){
			popupFileExtension = extension;
			if(popupfileName.endsWith(extension)){
				popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
			}
		}
		renameFilePopup.setFileExtension(popupFileExtension);
		renameFilePopup.setFilename(popupfileName);
		getFrameImpact().putPanel(renameFilePopup);
	}

	@EventTopicSubscriber(topic = "Settings_LoadContextTable_Rename_Validate")
	public void onChoixContextTableRenameValider(String topic, final Object data) {
		RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
		try{
			File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
			String fileName = renameFilePopup.getFileName();
			String extension = getFileExtension();
			// Adds the extension back only to files whose typed name lacks it. Typing t2 gives t2
			// followed by E; typing t2 followed by E is not doubled. Directories keep the typed
			// name unchanged.
			if(file.isFile() &&  !fileName.endsWith(extension)){
				fileName += extension;
			}
			File targetFile = new File(file.getParentFile(), fileName);
			// renameTo reports failure by returning false instead of throwing, so a failed rename
			// is only logged.
			if(file.renameTo(targetFile)){
				LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
			} else {
				LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));
			}
		}finally{
			// The finally block closes the popup even when reading the selection or renaming
			// throws.
			getFrameImpact().removePanel(renameFilePopup);
		}
	}

	@EventTopicSubscriber(topic = "Settings_LoadContextTable_Rename_Cancel")
	public void onChoixContextTableRenameAnnuler(String topic, final Object data) {
		// Cancelling only closes the popup; nothing on disk changes.
		getFrameImpact().removePanel(getComponent().getRenameFilePopup());
	}
	

	// =====================================================
	// 				   N O D E S   &   D A T A
	// =====================================================
	
	@Override
	protected void preInitModel() {
	}
	@Override
	protected Class<Characteristics> getPojoClass() {
		return Characteristics.class;
	}
	@Override
	protected ImageConverterService<Characteristics> getImageConverterService() {
		// No image is produced for any Characteristics value.
		return new ImageConverterService<Characteristics>() {					
			@Override
			public Image convertForward(Characteristics value) {
				return null;
			}
		};
	}

	@Override
	protected final String getRepoFolder() {
		// Base folder of the browser; getFolderName takes its last path element.
		return getRepository().getExternalPath();
	}

	@Override
	protected final IRepository getRepository() {
		return getAppProperties().getIndicationTableRepository();
	}

	@Override
	protected final String getFileExtension() {
		return CharacteristicsFileController.getSingleton().getDefaultExtension();
	}
	
	@Override
	protected String getFolderName() {
		// Example: a repository path /data/tables gives the folder name tables.
		return new File(getRepoFolder()).getName();
	}

	@Override
	protected IMultiValidatorNode getPojoValidatorNode() {
		// Created lazily and then reused by every instance, because the field is static.
		if(indicatorsValidatorNode == null){
			indicatorsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		}
		return indicatorsValidatorNode;
	}

	@Override
	protected Class<? extends AInfoTool<? extends INode<Characteristics>, Characteristics>> getInfoToolClass() {
		return InfoCharacteristics.class;
	}

	@Override
	protected INode<Characteristics> getNode() {
		return characteristicsNode;
	}

	@Override
	protected AImpactTreeNode createImpactTreeNode(boolean useFormatDateTime) {
		// The root of the file tree wraps the repository root file and has a null first argument.
		return new CharacteristicsTreeNode(null, new CharacteristicsFile<>(getRepository().createRepositoryRootFile()));
	}

	@Override
	protected IBrowseFileController getBrowseFileController() {
		// The same singleton also supplies the file extension in getFileExtension.
		return CharacteristicsFileController.getSingleton();
	}

	@Override
	protected IResourcePropertyKey getExportKey() {
		// Label key used for the export popup.
		return LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_TABLE;
	}

	@Override
	protected IResourcePropertyKey getImportKey() {
		// Label key used for the import popup.
		return LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_TABLE;
	}

}
