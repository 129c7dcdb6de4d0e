/*
 * Presents the layout-loading chooser. install binds each button to an event topic, and the
 * subscribed handlers below route to base-class file actions (validate, cancel, delete, new
 * folder, cut, paste) or perform renaming here. The validate button's enabled state is a computed
 * node fed by the file selection and a validator built by UiLayoutsPr, shared statically. On
 * validate, the handler resets the layout index in UiLayouts' context and records the chosen
 * folder and name as the last saved layout. In EXTERNAL mode it also updates the acquisition step
 * state. The context pairs the global layout acquisition node with the one in UiLayoutsPr's
 * context and remaps all-salvos scans on validation.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.context.LayoutsChoiceContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.gui.reglages.layouts.UiChoixLayouts;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.util.ModelConstants;

import java.io.File;
import java.nio.file.Paths;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiChoixLayoutsPr extends AChoixLayoutsPr<UiChoixLayouts> {

   /**
    * Static, so it is built once, lazily in getPojoValidatorNode, and shared by every instance of
    * this presenter.
    */
   private static IMultiValidatorNode layoutsValidatorNode;

   /* Enable Validate Button */
   private AComputeNode<Boolean> enableBtnValid;


   public UiChoixLayoutsPr(UiChoixLayouts component) {
      super(component);
   }

   @Override
   public void install() {
      // Each topic string registered below is the one a handler in this class subscribes to,
      // pairing every button, including the popup buttons, with its handler.
      super.install();
      addAction("Settings_Layouts_LoadLayout_Cancel", getComponent().getBtnCancel());
      addAction("Settings_Layouts_LoadLayout_Validate", getComponent().getBtnOk());

      addAction("Settings_Layouts_LoadLayout_Delete", getComponent().getBtnDelete());
      addAction("Settings_Layouts_LoadLayout_DeletePopup_Validate", getComponent().getDeleteFilePopup().getBtnOk());
      addAction("Settings_Layouts_LoadLayout_DeletePopup_Cancel", getComponent().getDeleteFilePopup().getBtnCancel());

      addAction("Settings_Layouts_LoadLayout_NewFolder", getComponent().getBtnNewFolder());
      addAction("Settings_Layouts_LoadLayout_NewFolderPopup_Validate", getComponent().getNewFolderPopup().getBtnOk());
      addAction("Settings_Layouts_LoadLayout_NewFolderPopup_Cancel", getComponent().getNewFolderPopup().getBtnCancel());

      addAction("Settings_Layouts_LoadLayout_Cut", getComponent().getBtnCut());
      addAction("Settings_Layouts_LoadLayout_Paste", getComponent().getBtnPaste());

      addAction("Settings_Layouts_LoadLayout_Rename", getComponent().getBtnRename());
      addAction("Settings_Layouts_LoadLayout_Rename_Validate", getComponent().getRenameFilePopup().getBtnOk());
      addAction("Settings_Layouts_LoadLayout_Rename_Cancel", getComponent().getRenameFilePopup().getBtnCancel());
   }


   /**
    * Active le bouton valider selon l'état des noeuds sélectionné : fichier sélectionné
    *
    * @return est-ce qu'on peut activer le bouton valid
    */
   @Override
   public AComputeNode<Boolean> getEnableBtnValid() {
      // Created once on first call. It is true only when a file is selected and the selected tree
      // node reports it can be loaded, and it is recomputed when the file selection node or the
      // validator node changes.
      if (this.enableBtnValid == null) {
         this.enableBtnValid = new AComputeNode<Boolean>(Boolean.class) {
            @Override
            protected Boolean computePropertyValue() {
               UiChoixBasePr.EquipmentSelectedFileNode equipmentSelectedFileNode = getFileSelectedNode();
               // The && short-circuits, so the selected tree node is not queried when nothing is
               // selected.
               return getFileSelectedNode().hasSelection() &&
                     equipmentSelectedFileNode.getImpactTreeNodeSelected().canBeLoaded();
            }
         };
         this.enableBtnValid.addDependency(getFileSelectedNode());
         this.enableBtnValid.addDependency(getPojoValidatorNode());
      }
      return this.enableBtnValid;
   }



   @EventTopicSubscriber(topic = "Settings_Layouts_LoadLayout_Cancel")
   public void onChoixLayoutsAnnuler(String topic, Object data) {
      annuler();
   }

   @EventTopicSubscriber(topic = "Settings_Layouts_LoadLayout_Validate")
   public void onChoixLayoutsValider(String topic, Object data) {

      // The base validation runs first; afterwards UiLayouts' current layout index is set back to
      // 0.
      valider();

      LayoutsContext layoutContext = ACVPresenter.getUiPresenter(getFrameImpact().getUiReglage().getUiLayouts(), UiLayoutsPr.class).getContext();
      layoutContext.getCurrentLayoutIndexNode().setValue(0);

      LayoutAcquisitionNode layoutAcquisitionNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

      // In EXTERNAL mode the step state is first set to ENATTENTE, and only after the folder and
      // name are recorded is it set to VALIDE or NONVALIDE from the validator's value; other modes
      // leave it untouched.
      if (getContext().getMode() == AChoiceContext.ChoiceMode.EXTERNAL) {
         layoutAcquisitionNode.getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
      }

      // store directory and name of last saved file
      getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.LAYOUT, getFileSelectedNode().getDirNode().getValue());
      // The name comes from the visualized node's getIdNom, so a node must be visualized when
      // validating; the folder comes from the selection node's directory.
      getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.LAYOUT, getNodeVisualized().getValue().getIdNom());

      if (getContext().getMode() == AChoiceContext.ChoiceMode.EXTERNAL) {
         layoutAcquisitionNode.getEtatNode().setValue(getPojoValidatorNode().getValue() ? EnumEtatEtape.VALIDE : EnumEtatEtape.NONVALIDE);
      }
   }

   /*----------------------------------- Supprimer ------------------------------------*/
   @EventTopicSubscriber(topic = "Settings_Layouts_LoadLayout_Delete")
   public void onChoixLayoutsSupprimer(String topic, Object data) {
      showDeletePopup();
   }

   /**
    * Only this popup button actually deletes the selected file; the popup cancel just closes it.
    */
   @EventTopicSubscriber(topic = "Settings_Layouts_LoadLayout_DeletePopup_Validate")
   public void onChoixLayoutsSupprimerYes(String topic, Object data) {
      deleteFileSelected();
   }

   @EventTopicSubscriber(topic = "Settings_Layouts_LoadLayout_DeletePopup_Cancel")
   public void onChoixLayoutsSupprimerNo(String topic, Object data) {
      closeDeletePopup();
   }

   /*----------------------------------- Créer nouveau dossier ------------------------------------*/
   @EventTopicSubscriber(topic = "Settings_Layouts_LoadLayout_NewFolder")
   public void onChoixBaseNewFolder(String topic, Object data) {
      putNewFolderPopup();
   }

   @EventTopicSubscriber(topic = "Settings_Layouts_LoadLayout_NewFolderPopup_Validate")
   public void onChoixBaselNewFolderValider(String topic, Object data) {
      validNewFolder();
   }

   @EventTopicSubscriber(topic = "Settings_Layouts_LoadLayout_NewFolderPopup_Cancel")
   public void onChoixBaseNewFolderAnnuler(String topic, Object data) {
      // Cancelling only removes the popup; no folder is created.
      getFrameImpact().removePanel(getComponent().getNewFolderPopup());
   }

   /*----------------------------------- Couper coller ------------------------------------*/
   @EventTopicSubscriber(topic = "Settings_Layouts_LoadLayout_Cut")
   public void onChoixBaseCut(String topic, Object data) {
      cutFile();
   }

   @EventTopicSubscriber(topic = "Settings_Layouts_LoadLayout_Paste")
   public void onChoixBasePaste(String topic, Object data) {
      pasteFile();
   }

   @EventTopicSubscriber(topic = "Settings_Layouts_LoadLayout_Rename")
   public void onChoixLayoutsRename(String topic, Object data) {
      // Prepares the rename popup. Its root is the parent folder. For a regular file, the
      // extension is shown separately and stripped from the editable name; otherwise the whole
      // name is shown with an empty extension. For example, /data/layouts/scan1.ext with
      // getFileExtension returning .ext gives root /data/layouts, name scan1 and extension .ext.
      File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();

      RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
      renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());

      String popupfileName = file.getName();
      String extension = getFileExtension();
      String popupFileExtension = "";

      // isFile is false for folders and for paths that do not exist, so both keep their full name
      // in the popup.
      if(file.isFile()) {
         popupFileExtension = extension;

         if(popupfileName.endsWith(extension)) {
            popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
         }
      }

      renameFilePopup.setFileExtension(popupFileExtension);
      renameFilePopup.setFilename(popupfileName);

      getFrameImpact().putPanel(renameFilePopup);
   }

   @EventTopicSubscriber(topic = "Settings_Layouts_LoadLayout_Rename_Validate")
   public void onChoixLayoutsRenameValider(String topic, Object data) {
      // Renames within the same parent folder, appending the extension to a file's new name when
      // it is missing, so typing scan2 for scan1.ext yields scan2.ext. The finally block closes
      // the popup even if an exception escapes.
      RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();

      try {
         File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();

         String fileName = renameFilePopup.getFileName();
         String extension = getFileExtension();

         if(file.isFile() && !fileName.endsWith(extension)) {
            fileName += extension;
         }

         File targetFile = new File(file.getParentFile(), fileName);

         // renameTo reports failure by returning false rather than throwing; either outcome is
         // only logged, and nothing is shown to the user.
         if(file.renameTo(targetFile)) {
            LogSettings.printLn(String.format("File %s successfuly renamed to %s", file, targetFile));
         } else {
            LogSettings.printLn(String.format("Failed to rename file %s to %s", file, targetFile));
         }
      } finally {
         getFrameImpact().removePanel(renameFilePopup);
      }
   }

   @EventTopicSubscriber(topic = "Settings_Layouts_LoadLayout_Rename_Cancel")
   public void onChoixLayoutsRenameAnnuler(String topic, Object data) {
      getFrameImpact().removePanel(getComponent().getRenameFilePopup());
   }


   // Override pour utiliser le validate d'UiLayouts
   @Override
   protected IMultiValidatorNode getPojoValidatorNode() {
      // The first call builds the validator from UiLayoutsPr; later calls, from any instance,
      // reuse it.
      if (layoutsValidatorNode == null) {
         layoutsValidatorNode = UiLayoutsPr.buildValidatorNode();
      }
      return layoutsValidatorNode;
   }

   @Override
   public LayoutsChoiceContext createContext() {
      // The external node is the global application's layout acquisition node; the internal one
      // comes from the UiLayoutsPr presenter's context, so that presenter must already exist.
      LayoutAcquisitionNode externalNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

      LayoutAcquisitionNode internalNode = ACVPresenter.getPresenter(UiLayoutsPr.class).getContext().getLayoutAcquisitionNode();

      return new LayoutsChoiceContext(externalNode, internalNode) {
         @Override
         public void validate() {
            // The walk runs on the original node after the base validation. SalvoComboBoxModel can
            // produce ALL_SALVOS_ID entries, so any scan still carrying that id leaves validation
            // pointing at salvo 0.
            super.validate();
            // Scans using salvo -1 are reset to salvo 0
            for (Layout layouts : ((LayoutAcquisitionNode)getOriginalNode()).getLayoutsNode()) {
               for (Scan scan : layouts.getScans()) {
                  if (scan.getNumRafale() == ModelConstants.ALL_SALVOS_ID) {
                     scan.setNumRafale(0);
                  }
               }
            }
         }
      };
   }
}
