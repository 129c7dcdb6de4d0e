/*
 * Runs the dialog for picking, validating and managing layout acquisition files for the
 * UiRelectureLayoutsPr screen. install binds each button to an event-bus topic, and the matching
 * @EventTopicSubscriber handler either calls the inherited operation (annuler, valider, delete,
 * new folder, cut, paste) or handles renaming itself. createContext joins the global application's
 * layout acquisition node (external) with the review presenter's node (internal). The validate
 * button's enabled state comes from a computed node that depends on the file selection and on a
 * validator node that is built once and cached.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.context.LayoutsChoiceContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.gui.reglages.layouts.UiChoixRelectureLayouts;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.tools.UiChoixBasePr;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;

import java.io.File;
import java.nio.file.Paths;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiChoixRelectureLayoutsPr extends AChoixLayoutsPr<UiChoixRelectureLayouts> {
      /**
       * Created on the first call to getPojoValidatorNode and then reused, so the enable node and
       * the validation handler both read the same validator.
       */
      private IMultiValidatorNode layoutsValidatorNode;
   private AComputeNode<Boolean> enableBtnValid;
   public UiChoixRelectureLayoutsPr(UiChoixRelectureLayouts component) {
      super(component);
   }
   @Override
   protected IMultiValidatorNode getPojoValidatorNode() {
      // Built only once, so the dependency that getEnableBtnValid registers stays on the same
      // instance that onChoixRelectureLayoutsValider later reads.
      if(layoutsValidatorNode == null) {
         layoutsValidatorNode = UiRelectureLayoutsPr.buildValidatorNode();


      }
      return layoutsValidatorNode;
   }
   @Override
   public LayoutsChoiceContext createContext() {
      // The external node comes from the global application tree and the internal one from the
      // UiRelectureLayoutsPr presenter's own context; LayoutsChoiceContext takes them in that
      // order.
      LayoutAcquisitionNode externalNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
      LayoutAcquisitionNode internalNode = ACVPresenter.getPresenter(UiRelectureLayoutsPr.class).getContext().getLayoutAcquisitionNode();
      return new LayoutsChoiceContext(externalNode, internalNode);
   }
   @Override
   public void install() {
      // The parent install runs first. Each button is then bound to a topic string that must match
      // the topic of one handler below, so a topic renamed in one place must be renamed in the
      // other.
      super.install();
      addAction("Settings_RelectureLayouts_LoadLayout_Cancel", this.getComponent().getBtnCancel());
      addAction("Settings_RelectureLayouts_LoadLayout_Validate", this.getComponent().getBtnOk());
      addAction("Settings_RelectureLayouts_LoadLayout_Delete", this.getComponent().getBtnDelete());
      addAction("Settings_RelectureLayouts_LoadLayout_DeletePopup_Validate", this.getComponent().getDeleteFilePopup().getBtnOk());
      addAction("Settings_RelectureLayouts_LoadLayout_DeletePopup_Cancel", this.getComponent().getDeleteFilePopup().getBtnCancel());
      addAction("Settings_RelectureLayouts_LoadLayout_NewFolder", this.getComponent().getBtnNewFolder());
      addAction("Settings_RelectureLayouts_LoadLayout_NewFolderPopup_Validate", this.getComponent().getNewFolderPopup().getBtnOk());
      addAction("Settings_RelectureLayouts_LoadLayout_NewFolderPopup_Cancel", this.getComponent().getNewFolderPopup().getBtnCancel());
      addAction("Settings_RelectureLayouts_LoadLayout_Cut", this.getComponent().getBtnCut());
      addAction("Settings_RelectureLayouts_LoadLayout_Paste", this.getComponent().getBtnPaste());
      addAction("Settings_RelectureLayouts_LoadLayout_Rename", this.getComponent().getBtnRename());
      addAction("Settings_RelectureLayouts_LoadLayout_Rename_Validate", this.getComponent().getRenameFilePopup().getBtnOk());
      addAction("Settings_RelectureLayouts_LoadLayout_Rename_Cancel", this.getComponent().getRenameFilePopup().getBtnCancel());
   }
   @Override
   public AComputeNode<Boolean> getEnableBtnValid() {
      // Built once. The value is true only when a file is selected and the selected tree node
      // reports canBeLoaded. The selection node and the validator node are both registered as
      // dependencies.
      if(enableBtnValid == null) {
         enableBtnValid = new AComputeNode<Boolean>(Boolean.class) {
            @Override
            protected Boolean computePropertyValue() {
               UiChoixBasePr<LayoutAcquisition, INode<LayoutAcquisition>>.EquipmentSelectedFileNode equipmentSelectedFileNode = UiChoixRelectureLayoutsPr.this.getFileSelectedNode();
               // Because && short-circuits, getImpactTreeNodeSelected is not called when nothing
               // is selected.
               return UiChoixRelectureLayoutsPr.this.getFileSelectedNode().hasSelection() && equipmentSelectedFileNode.getImpactTreeNodeSelected().canBeLoaded();
            }
         };
         enableBtnValid.addDependency(getFileSelectedNode());
         enableBtnValid.addDependency(getPojoValidatorNode());
      }
      return enableBtnValid;
   }
   @EventTopicSubscriber(topic="Settings_RelectureLayouts_LoadLayout_Cancel")
   public void onChoixRelectureLayoutsAnnuler(String topic, Object data) {
      annuler();
   }
   @EventTopicSubscriber(topic="Settings_RelectureLayouts_LoadLayout_Validate")
   public void onChoixRelectureLayoutsValider(String topic, Object data) {
      // valider runs first. The review presenter's current layout index is then set back to 0, so
      // it starts again from the first layout.
      valider();
      LayoutsContext layoutContext = ACVPresenter.getUiPresenter(this.getFrameImpact().getUiAnalysis().getUiRelectureLayouts(), UiRelectureLayoutsPr.class).getContext();
      layoutContext.getCurrentLayoutIndexNode().setValue(0);
      LayoutAcquisitionNode layoutAcquisitionNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
      // Only in EXTERNAL mode is the step state set to ENATTENTE here and then, after the popup
      // maps are updated, replaced by VALIDE or NONVALIDE according to the validator's value.
      // INTERNAL mode leaves the state as it is.
      if (getContext().getMode() == AChoiceContext.ChoiceMode.EXTERNAL)
         layoutAcquisitionNode.getEtatNode().setValue(EnumEtatEtape.ENATTENTE);

      // Stores the selected directory and the visualized layout's IdNom under the LAYOUT key of
      // the save popup's last-saved maps.
      getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.LAYOUT, getFileSelectedNode().getDirNode().getValue());
      getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.LAYOUT, getNodeVisualized().getValue().getIdNom());
      if(getContext().getMode() == AChoiceContext.ChoiceMode.EXTERNAL)
         layoutAcquisitionNode.getEtatNode().setValue(getPojoValidatorNode().getValue() ? EnumEtatEtape.VALIDE : EnumEtatEtape.NONVALIDE);
   }
   @EventTopicSubscriber(topic="Settings_RelectureLayouts_LoadLayout_Delete")
   public void onChoixRelectureLayoutsSupprimer(String topic, Object data) {
      showDeletePopup();
   }
   @EventTopicSubscriber(topic="Settings_RelectureLayouts_LoadLayout_DeletePopup_Validate")
   public void onChoixRelectureLayoutsSupprimerYes(String topic, Object data) {
      deleteFileSelected();
   }
   @EventTopicSubscriber(topic="Settings_RelectureLayouts_LoadLayout_DeletePopup_Cancel")
   public void onChoixRelectureLayoutsSupprimerNo(String topic, Object data) {
      closeDeletePopup();
   }
   @EventTopicSubscriber(topic="Settings_RelectureLayouts_LoadLayout_NewFolder")
   public void onChoixBaseNewFolder(String topic, Object data) {
      putNewFolderPopup();
   }
   @EventTopicSubscriber(topic="Settings_RelectureLayouts_LoadLayout_NewFolderPopup_Validate")
   public void onChoixBaselNewFolderValider(String topic, Object data) {
      validNewFolder();
   }
   @EventTopicSubscriber(topic="Settings_RelectureLayouts_LoadLayout_NewFolderPopup_Cancel")
   public void onChoixBaseNewFolderAnnuler(String topic, Object data) {
      // Cancel only removes the popup panel and creates no folder.
      getFrameImpact().removePanel(getComponent().getNewFolderPopup());
   }
   @EventTopicSubscriber(topic="Settings_RelectureLayouts_LoadLayout_Cut")
   public void onChoixBaseCut(String topic, Object data) {
      cutFile();
   }
   @EventTopicSubscriber(topic="Settings_RelectureLayouts_LoadLayout_Paste")
   public void onChoixBasePaste(String topic, Object data) {
      pasteFile();
   }
   @EventTopicSubscriber(topic="Settings_RelectureLayouts_LoadLayout_Rename")
   public void onChoixRelectureLayoutsRename(String topic, Object data) {
      // Fills the rename popup with the parent directory as its root. For a regular file the
      // extension is moved out of the name: if getFileExtension returns ".xml", then "plan.xml"
      // shows as "plan" with extension ".xml". A directory keeps its full name and gets an empty
      // extension.
      File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
      RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
      renameFilePopup.setRootPath(file.getParentFile().getAbsolutePath());
      String popupfileName = file.getName();
      String extension = getFileExtension();
      String popupFileExtension = "";
      if(file.isFile()) {
         popupFileExtension = extension;
         // The extension is cut off only when the name ends with it, by removing
         // extension.length() characters from the end.
         if(popupfileName.endsWith(extension))
            popupfileName = popupfileName.substring(0, popupfileName.length() - extension.length());
      }

      renameFilePopup.setFileExtension(popupFileExtension);
      renameFilePopup.setFilename(popupfileName);
      getFrameImpact().putPanel(renameFilePopup);
   }
   @EventTopicSubscriber(topic="Settings_RelectureLayouts_LoadLayout_Rename_Validate")
   public void onChoixRelectureLayoutsRenameValider(String topic, Object data) {
      RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
      try {
         // The selected path is read again at validation time. For a regular file the extension is
         // added back when the typed name lacks it, so "plan" becomes "plan.xml" and "plan.xml"
         // stays the same. The target stays in the same parent directory.
         File file = Paths.get(getFileSelectedNode().getFileSelectedName()).toFile();
         String fileName = renameFilePopup.getFileName();
         String extension = getFileExtension();
         if(file.isFile() && !fileName.endsWith(extension))
            fileName += extension;
         File targetFile = new File(file.getParentFile(), fileName);
         // File.renameTo reports failure by returning false instead of throwing, and either
         // outcome is only written to the settings log.
         if(file.renameTo(targetFile))
            LogSettings.printLn(String.format("File %s successfuly renamed to %s", new Object[] {file, targetFile}));
         else
            LogSettings.printLn(String.format("Failed to rename file %s to %s", new Object[] {file, targetFile}));
      }
      finally {
         // Placed in finally so the popup closes even if resolving the path or renaming throws.
         getFrameImpact().removePanel(renameFilePopup);
      }
   }
   @EventTopicSubscriber(topic="Settings_RelectureLayouts_LoadLayout_Rename_Cancel")
   public void onChoixRelectureLayoutsRenameAnnuler(String topic, Object data) {
      getFrameImpact().removePanel(getComponent().getRenameFilePopup());
   }
}
