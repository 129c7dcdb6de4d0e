/*
 * Presenter for choosing a saved indicator set for the layout and managing the indicator files it
 * lists, wired to the manager from getRelIndicatorManager. install binds each dialog and popup
 * button to a "Settings_LoadContextRel_*" topic, and the annotated handlers below receive those
 * topics and delegate to the base presenter. Validation loads the chosen set into the internal
 * node, writes its entries into the acquisition layout's indicator nodes, rebinds the manager's
 * measurement contexts to those nodes and runs the indicator check. Rename, delete, cut, paste and
 * new-folder operate on the file selected in the browser.
 */
package fr.pelnenia.impact.presenter.reglages.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.gui.reglages.indicators.UiChoixIndicatorsRel;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoIndicatorsRel;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Indicators;

import java.io.File;
import java.nio.file.Paths;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiChoixIndicatorsRelPr extends UiChoixIndicatorsPr {

	/**
	 * Manager fetched from the global singleton's getRelIndicatorManager at construction; its
	 * measurement context i is rebound during validation and it is passed to the indicator check.
	 */
	ICaptureIndicatorManager<? extends ICaptureIndicatorContext> manager = CaptureMeasGlobalManager.getInstance().getRelIndicatorManager();

	/**
	 * Constructeur.
	 * @param instance
	 */
	public UiChoixIndicatorsRelPr(final UiChoixIndicatorsRel instance) {
		super(instance);
	}
	
	/**
	 * Créer la classe d'informations sur le composant
	 */
	@Override
	protected Class<? extends AInfoTool<? extends INode<Indicators>, Indicators>> getInfoToolClass() {
		return InfoIndicatorsRel.class;
	}		

	
	@Override
	public void install() {
		// Base wiring runs first; every topic below must equal an @EventTopicSubscriber topic in
		// this class, otherwise the button reaches no handler here.
		super.install();
		addAction("Settings_LoadContextRel_Cancel",getComponent().getBtnCancel());
		addAction("Settings_LoadContextRel_Validate",getComponent().getBtnOk());
		addAction("Settings_LoadContextRel_Delete",getComponent().getBtnDelete());
		addAction("Settings_LoadContextRel_DeletePopup_Validate",getComponent().getDeleteFilePopup().getBtnOk());
		addAction("Settings_LoadContextRel_DeletePopup_Cancel",getComponent().getDeleteFilePopup().getBtnCancel());
		addAction("Settings_LoadContextRel_NewFolder",getComponent().getBtnNewFolder());
		addAction("Settings_LoadContextRel_NewFolderPopup_Validate",getComponent().getNewFolderPopup().getBtnOk());
		addAction("Settings_LoadContextRel_NewFolderPopup_Cancel",getComponent().getNewFolderPopup().getBtnCancel());
		addAction("Settings_LoadContextRel_Cut",getComponent().getBtnCut());
		addAction("Settings_LoadContextRel_Paste",getComponent().getBtnPaste());
		addAction("Settings_LoadContextRel_Rename",getComponent().getBtnRename());
		addAction("Settings_LoadContextRel_Rename_Validate",getComponent().getRenameFilePopup().getBtnOk());
		addAction("Settings_LoadContextRel_Rename_Cancel",getComponent().getRenameFilePopup().getBtnCancel());
	}


	/**
	 * Action sur le bouton annuler .
	 */
	@EventTopicSubscriber(topic = "Settings_LoadContextRel_Cancel")
	public void onChoixContextRelAnnuler (String topic, Object data) {
		annuler();
	}


	/**
	 * Action sur le bouton valider .
	 */
	@EventTopicSubscriber(topic = "Settings_LoadContextRel_Validate")
	public void onChoixContextRelValider (String topic, Object data) {
		//On charge uniquement en interne le context
		getContext().setMode(AChoiceContext.ChoiceMode.INTERNAL);

		// Internal mode is set before valider, and the result is then read from the internal node
		// rather than the external one.
		valider();
		Indicators indicators = getNodeInternal().getValue();
		// Same acquisition layout indicators node as the list the other presenter fills, matched
		// to file entries by index.
		ListPropertyNode<Indicator> list = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getIndicatorsNode();

		// Nothing loaded leaves every layout node untouched, but the check below still runs.
		if (indicators != null) {
			// The loop stops at the smaller of the layout list's size and the file's size. Layout
			// nodes beyond the file's entries keep their current value and binding.
			for (int i = 0 ; i < Math.min(list.size(), indicators.getIndicator().size()) ; i++) {
				// For 3 layout nodes and 5 file entries only indexes 0 to 2 are copied; file
				// entries 3 and 4 are dropped.
				Indicator indicator = indicators.getIndicator().get(i);
				// Salvo of each loaded indicator is zeroed before it goes into the layout node.
				indicator.setSalvo(0); 
				// The cast needs an IndicatorNode at each index, else a ClassCastException ends
				// the loop midway. Here node i takes the new indicator first, then context i is
				// unbound and bound to that node.
				IndicatorNode node = (IndicatorNode) list.getNodeAt(Indicator.class, i);
				node.setValue(indicator);
				((ICaptureIndicatorContext)manager.getMeasGeneralContext().getMeasContext(i)).unBind();
				((ICaptureIndicatorContext)manager.getMeasGeneralContext().getMeasContext(i)).bind(node);
			}
		}
		// Checks the indicators after the copy using the global context, the factory model and
		// this presenter's manager.
		UiAcquisitionDepartPr.checkIndicators(DefaultContext.getGlobalContext(), GekkoUtil.getApplication().getImpactModelFacade().getFactoryModel(), manager);
	}


	/**
	 * Action sur le bouton supprimer .
	 */
	@EventTopicSubscriber(topic = "Settings_LoadContextRel_Delete")
	public void onChoixContextRelSupprimer (String topic, Object data) {
		showDeletePopup();
	}

	/**
	 * Action sur le bouton supprimer yes.
	 */
	@EventTopicSubscriber(topic = "Settings_LoadContextRel_DeletePopup_Validate")
	public void onChoixContextRelSupprimerYes (String topic, Object data) {
		deleteFileSelected();
	}

	/**
	 * Action sur le bouton supprimer no.
	 */
	@EventTopicSubscriber(topic = "Settings_LoadContextRel_DeletePopup_Cancel")
	public void onChoixContextRelSupprimerNo (String topic, Object data) {
		closeDeletePopup();
	}

	/**
	 * Action sur le bouton New folder .
	 */
	@EventTopicSubscriber(topic = "Settings_LoadContextRel_NewFolder")
	public void onChoixRelBaseNewFolder(String topic, Object data) {
		putNewFolderPopup();
	}

	/**
	 * Action sur le bouton valider du popup de creation d'un new folder.
	 */
	@EventTopicSubscriber(topic = "Settings_LoadContextRel_NewFolderPopup_Validate")
	public void onChoixRelBaselNewFolderValider(String topic, Object data) {
		validNewFolder();
	}

	/**
	 * Action sur le bouton annuler du popup de creation d'un new folder.
	 */
	@EventTopicSubscriber(topic = "Settings_LoadContextRel_NewFolderPopup_Cancel")
	public void onChoixRelBaseNewFolderAnnuler(String topic, Object data) {
		// Only removes the popup panel; no folder is created.
		getFrameImpact().removePanel(getComponent().getNewFolderPopup());
	}

	/**
	 * Action sur le bouton couper
	 */
	@EventTopicSubscriber(topic = "Settings_LoadContextRel_Cut")
	public void onChoixRelBaseCut(String topic, Object data) {
		cutFile();
	}

	/**
	 * Action sur le bouton paste
	 */
	@EventTopicSubscriber(topic = "Settings_LoadContextRel_Paste")
	public void onChoixRelBasePaste(String topic, Object data) {
		pasteFile();
	}

	/**
	 * Action sur le bouton renommer.
	 */
	@EventTopicSubscriber(topic = "Settings_LoadContextRel_Rename")
	public void onChoixContextRelRename (String topic, Object data) {

		// The selected name is read as a path; its parent directory is shown as the popup's root
		// and receives the renamed entry.
		File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();

		RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();

		renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());
		String popupfileName = file.getName();
		String extension = getFileExtension();
		String popupFileExtension = "";

		// Files show their name without the extension plus the extension on its own, e.g. "base"
		// plus the extension for a file named that way. Directories show the whole name with an
		// empty extension.
		if (file.isFile()) {
			popupFileExtension = extension;

			if (popupfileName.endsWith(extension)) {
				popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
			}
		}

		renameFilePopup.setFileExtension(popupFileExtension);
		renameFilePopup.setFilename(popupfileName);
		// Displayed only after the name and extension fields are set.
		getFrameImpact().putPanel(renameFilePopup);
	}

	/**
	 * Action sur le bouton valider du popup de renommage.
	 */
	@EventTopicSubscriber(topic = "Settings_LoadContextRel_Rename_Validate")
	public void onChoixContextRelRenameValider (String topic, Object data) {

		RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();

		try {
			// Reads the selection again, so the entry renamed is the one selected when OK is
			// pressed.
			File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
			String fileName = renameFilePopup.getFileName();
			String extension = getFileExtension();

			// Files get the extension appended when the typed name lacks it; a directory keeps the
			// typed name exactly.
			if (file.isFile() && !fileName.endsWith(extension)) {
				fileName += extension;
			}

			File targetFile = new File(file.getParentFile(), fileName);

			// A false return from File.renameTo is only logged; the entry keeps its old name and
			// no error reaches the user.
			if (file.renameTo(targetFile)) {
				LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
			} else {
				LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));
			}

		} finally {
			// In finally, so the popup is removed whether the rename succeeds, fails or throws.
			getFrameImpact().removePanel(renameFilePopup);
		}
	}

	/**
	 * Action sur le bouton annuler du popup de renommage.
	 */
	@EventTopicSubscriber(topic = "Settings_LoadContextRel_Rename_Cancel")
	public void onChoixContextRelRenameAnnuler (String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getRenameFilePopup());
	}
}
