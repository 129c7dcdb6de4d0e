package fr.pelnenia.impact.presenter.accueil;
import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ApplicationImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.WizardImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.Impact;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.resources.IEntry;

import java.awt.AWTEvent;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.bushe.swing.event.EventBus;

public class UiAccueilPr extends ACVPresenter<UiAccueil> {
   /**
    * Bundle de resources
    */
   private static final IResourceBundle resourceBundle = getBundle();

   /**
    * Nœud du fichier sélectionné
    */
   private AccueilFileSelectedNode accueilFileSelectedNode = null;

   @Override
   public void install() {
      super.install();

      this.addGuiConstraints();

      // The free-space check uses the external inspection repository path; when space is low a
      // warning panel is shown, but installation goes on.
      File externalRepositoryFile = Paths.get(GekkoUtil.getApplication().getAppProperties().getInspectionRepository().getExternalPath()).toFile();
      if (!hasEnoughDisk(externalRepositoryFile)) {
         GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
      }

      // **************************
      // Actions bound to buttons

      this.addAction("Home_ApplicationsTab", this.getComponent().getBtnApplications());
      this.addAction("Home_WizardsTab", this.getComponent().getBtnWizard());
      this.addAction("Home_InspectionFilesTab", this.getComponent().getBtnControls());
      this.addAction("Home_Start", this.getComponent().getBtnReadBegin());
      this.addAction("Home_Quit", this.getComponent().getBtnQuit());
      this.addAction("Home_Merge", this.getComponent().getBtnMerge());
      this.addAction("Home_GeneralSettings", this.getFrameImpact().getUiFirstRibbon().getSettingsButton());
      this.addAction("Home_UserManagerAccess", this.getFrameImpact().getUiFirstRibbon().getBtnUser());
      this.addAction("Home_LogOffPopup_Validate", this.getComponent().getLogOffPopup().getBtnOk());
      this.addAction("Home_LogOffPopup_Cancel", this.getComponent().getLogOffPopup().getBtnCancel());
      this.addAction("Home_ScreenshotManagerPopup", this.getFrameImpact().getUiFirstRibbon().getBtnScreenshotManager());
      this.addAction("Home_SystemInformationPopup", this.getFrameImpact().getUiFirstRibbon().getInfoButton());
      this.addAction("Home_ManageScreenshotPopup_OK", this.getFrameImpact().getUiFirstRibbon().getManageScreenshotPopup().getBtnOk());
      this.addAction("Home_LicenseAgreementPopup_Agree", this.getComponent().getLicenseAgreementPopup().getBtnOk());
      this.addAction("Home_LicenseAgreementPopup_NOTAgree", this.getComponent().getLicenseAgreementPopup().getBtnCancel());

      // * Import file actions
      this.addAction("Home_Import", this.getComponent().getBtnImport());
      this.addAction("Home_ImportApplicationPopup_Cancel", this.getComponent().getImportApplicationPopup().getBtnCancel());
      this.addAction("Home_ImportApplicationPopup_Validate", this.getComponent().getImportApplicationPopup().getBtnOk());
      this.addAction("Home_ImportInspectionPopup_Cancel", this.getComponent().getImportInspectionPopup().getBtnCancel());
      this.addAction("Home_ImportInspectionPopup_Validate", this.getComponent().getImportInspectionPopup().getBtnOk());
      this.addAction("Home_ImportOverwritePopup_Validate", this.getComponent().getImportOverridePopup().getBtnOk());
      this.addAction("Home_ImportOverwritePopup_Cancel", this.getComponent().getImportOverridePopup().getBtnCancel());

      // * Export file actions
      this.addAction("Home_Export", this.getComponent().getBtnExport());
      this.addAction("Home_ExportApplicationPopup_Cancel", this.getComponent().getExportApplicationPopup().getBtnCancel());
      this.addAction("Home_ExportApplicationPopup_Validate", this.getComponent().getExportApplicationPopup().getBtnOk());
      this.addAction("Home_ExportInspectionPopup_Cancel", this.getComponent().getExportInspectionPopup().getBtnCancel());
      this.addAction("Home_ExportInspectionPopup_Validate", this.getComponent().getExportInspectionPopup().getBtnOk());
      this.addAction("Home_ExportOverwritePopup_Validate", this.getComponent().getExportOverridePopup().getBtnOk());
      this.addAction("Home_ExportOverwritePopup_Cancel", this.getComponent().getExportOverridePopup().getBtnCancel());

      // * Manage file actions
      this.addAction("Home_NewFolder", this.getComponent().getBtnNewFolder());
      this.addAction("Home_NewFolderPopup_Validate", this.getComponent().getNewFolderPopup().getBtnOk());
      this.addAction("Home_NewFolderPopup_Cancel", this.getComponent().getNewFolderPopup().getBtnCancel());

      this.addAction("Home_Remove", this.getComponent().getBtnRemove());
      this.addAction("Home_RemovePopup_Cancel", this.getComponent().getDeletePopup().getBtnCancel());
      this.addAction("Home_RemovePopup_Validate", this.getComponent().getDeletePopup().getBtnOk());

      this.addAction("Home_Rename", this.getComponent().getBtnRename());
      this.addAction("Home_RenamePopup_Cancel", this.getComponent().getRenameFilePopup().getBtnCancel());
      this.addAction("Home_RenamePopup_Validate", this.getComponent().getRenameFilePopup().getBtnOk());

      this.addAction("Home_Cut", this.getComponent().getBtnCut());
      this.addAction("Home_Paste", this.getComponent().getBtnPaste());
      this.addAction("Home_Paste_OverwritePopup_Validate", this.getComponent().getOverwritePopup().getBtnOk());
      this.addAction("Home_Convert_OverwritePopup_Validate", this.getComponent().getConvertOverwritePopup().getBtnOk());

      // * MultipleSelection bar actions
      this.addAction("Home_MultipleSelections", this.getComponent().getBtnMultipleSelection());
      this.addAction("Home_MultipleSelections_WithMerge", this.getComponent().getBtnMultipleSelectionWithMerge());
      this.addAction("Home_SelectAll", this.getComponent().getCheckBoxMultipleSelection());

      // * Quit actions
      this.addAction("Home_Quit_Shutdown", this.getComponent().getUiEndPopup().getBtnOk());
      this.addAction("Home_Quit_Cancel", this.getComponent().getUiEndPopup().getBtnCancel());

      // * one drive end actions
      this.addAction("OneDrivePopupEndValider", this.getComponent().getOneDriveEndPopup().getBtnOk());
      this.addAction("OneDrivePopupEndAnnuler", this.getComponent().getOneDriveEndPopup().getBtnCancel());
      this.addAction("OneDrivePopupOldFormatValider", this.getComponent().getOneDriveOldFormatPopup().getBtnOk());

      // * Preview & report
      this.addAction("Home_Show_Preview", this.getComponent().getPreviewButton());
      this.addAction("Home_Show_Report", this.getComponent().getReportButton());
      this.addAction("Home_Repair_Application", this.getComponent().getRepairApplicationButton());
      this.addAction("Home_Repair_Application_Validate", this.getComponent().getConfirmRepairApplicationPopup().getBtnOk());
      this.addAction("Home_Repair_Application_Cancel", this.getComponent().getConfirmRepairApplicationPopup().getBtnCancel());
      this.addAction("Home_Cleanup_Inspection", this.getComponent().getCleanUpInspectionButton());
      this.addAction("Home_Cleanup_Inspection_Valid", this.getComponent().getConfirmCleanUpInspectionPopup().getBtnOk());
      this.addAction("Home_Cleanup_Inspection_Cancel", this.getComponent().getConfirmCleanUpInspectionPopup().getBtnCancel());
      this.addAction("Home_Convert_File", this.getComponent().getConvertFileButton());
      this.addAction("Home_Convert_File_Valid", this.getComponent().getConfirmConvertFilePopup().getBtnOk());
      this.addAction("Home_Convert_File_Cancel", this.getComponent().getConfirmConvertFilePopup().getBtnCancel());
      this.addAction("Home_Reset_Analysis", this.getComponent().getResetAnalysisButton());
      this.addAction("Home_Reset_Analysis_Valid", this.getComponent().getConfirmResetAnalysisPopup().getBtnOk());
      this.addAction("Home_Reset_Analysis_Cancel", this.getComponent().getConfirmResetAnalysisPopup().getBtnCancel());

      this.addAction("Home_CancelUpload", this.getComponent().getBtnCancelUpload());

      this.addAction("Home_PlatformChoice_Validate", this.getComponent().getPlatformSelectionValidMuxSimuPopup().getBtnOk());

      // **************************

      this.getComponent().getApplicationTree().getImpactTreeModel().setRoot(new ApplicationImpactTreeNode(getAppProperties()
            .getApplicationRepository().createRepositoryRootFile()));
      this.getComponent().getApplicationTree().setMainHolder(this.getComponent());
      this.getComponent().getInspectionTree().getImpactTreeModel().setRoot(new InspectionImpactTreeNode(getAppProperties()
            .getInspectionRepository().createRepositoryRootFile()));
      this.getComponent().getInspectionTree().setMainHolder(this.getComponent());
      this.getComponent().getWizardTree().getImpactTreeModel().setRoot(new WizardImpactTreeNode(getAppProperties()
            .getWizardRepository().createRepositoryRootFile()));
      this.getComponent().getWizardTree().setMainHolder(this.getComponent());
      // Only the application and inspection trees watch their repositories; the wizard tree is not
      // watched.
      this.getComponent().getApplicationTree().getImpactTreeModel().startWatch();
      this.getComponent().getInspectionTree().getImpactTreeModel().startWatch();

      // ****************************************************************************************************
      // Invalidate preview nodes when the previewed item changes
      TreeModelListener treeModelListener = new TreeModelListener() {

         @SuppressWarnings("unchecked")
         @Override
         public void treeNodesRemoved(TreeModelEvent e) {
         }

         @SuppressWarnings("unchecked")
         @Override
         public void treeNodesInserted(TreeModelEvent e) {
         }

         @SuppressWarnings("unchecked")
         @Override
         public void treeNodesChanged(TreeModelEvent e) {
            // Reads the node that is selected now, so that only a change to that exact tree node
            // refreshes the preview; changes to other nodes are ignored.
            @SuppressWarnings("rawtypes")
            AImpactDataFileTreeNode accueilFileSelectedNode = (AImpactDataFileTreeNode<?>) UiAccueilPr.this.getAccueilFileSelectedNode().getValue();

            Object[] children = e.getChildren();

            // getChildren() is null when the event describes the root itself, so root changes
            // never refresh the preview.
            if (children != null) {
               for (Object child : children) {
                  if (child instanceof AImpactTreeNode) {
                     AImpactTreeNode impactTreeNode = (AImpactTreeNode) child;

                     // Compares by reference: the event must carry the same node instance that is
                     // selected, not just an equal one.
                     if (impactTreeNode == accueilFileSelectedNode) {
                        UiAccueilPr.this.getPreviewTitleNode().invalidate();
                        UiAccueilPr.this.getPreviewContentNode().invalidate();
                        UiAccueilPr.this.getMergeContentNode().invalidate();
                        UiAccueilPr.this.getResetAnalysisButtonVisibleNode().invalidate();
                        UiAccueilPr.this.getWidgetConstraint_btnMerge_visible_node().invalidate();
                        UiAccueilPr.this.getCleanUpInspectionButtonVisibleNode().invalidate();
                        // The reset-analysis node is invalidated twice; only the first call has an
                        // effect, because invalidation marks the node stale and a second call
                        // changes nothing.
                        UiAccueilPr.this.getResetAnalysisButtonVisibleNode().invalidate();
                        UiAccueilPr.this.getConvertFileButtonVisibleNode().invalidate();
                     }
                  }
               }
            }
         }

         @SuppressWarnings("unchecked")
         @Override
         public void treeStructureChanged(TreeModelEvent e) {
         }
      };

      // The wizard tree has no model listener, so changes to a selected wizard node do not refresh
      // the preview.
      this.getComponent().getApplicationTree().getModel().addTreeModelListener(treeModelListener);
      this.getComponent().getInspectionTree().getModel().addTreeModelListener(treeModelListener);

      // If the time mode changes, we have to refresh the tree of the current tab
      DefaultContext.getGlobalContext().getPreferencesNode().getEnumTimeModeNode().addListener(new ChangeListener<EnumTimeMode>() {

         @Override
         public void changed(ObservableValue<? extends EnumTimeMode> paramObservableValue,
               EnumTimeMode paramT1, EnumTimeMode paramT2) {

            UiHome.EnumHomeTab enumHomeTab = (UiHome.EnumHomeTab) getEnumHomeTabNode().getValue();
            ImpactTree impactTree = null;

            switch (enumHomeTab) {
               case APPLICATION: {
                  impactTree = getComponent().getApplicationTree();
                  break;
               }

               case CONTROL: {
                  impactTree = getComponent().getInspectionTree();
                  break;
               }

               case WIZARD: {
                  impactTree = getComponent().getWizardTree();
                  break;
               }

               // A tab value outside the three handled cases throws here, on the listener thread,
               // and no tree is refreshed.
               default: {
                  throw getExceptionInvalidValue(enumHomeTab);
               }
            }
            // Only the tree of the visible tab is refreshed; the other trees keep their old
            // display until they are refreshed some other way.
            impactTree.getImpactTreeModel().refreshModel();
         }
      });

      // ****************************************************************************************************
      // selection change listener
      TreeSelectionListener treeSelectionListener = new TreeSelectionListener() {

         @Override
         public void valueChanged(TreeSelectionEvent paramArg0) {
            UiAccueilPr.this.getAccueilFileSelectedNode().invalidate();
         }
      };

      // Any selection change in any of the three trees marks the selected file node stale so that
      // it is worked out again.
      this.getComponent().getApplicationTree().addTreeSelectionListener(treeSelectionListener);
      this.getComponent().getInspectionTree().addTreeSelectionListener(treeSelectionListener);
      this.getComponent().getWizardTree().addTreeSelectionListener(treeSelectionListener);

      // The ending message depends on whether the platform is emulated.
      this.getComponent().getUiEndPopup().setEndingMessage(this.getApplication().getHAL().getPlatform().isEmu());
      // ************************************************************************************************************************
      // Synchronisations avec les widgets de la vue
      // ************************************************************************************************************************

      // Text du bouton départ
      this.addSynchro(this.getLblReadBeginNode().createUniSynchro(this.getComponent().getBtnReadBegin(), "localizedString"));

      // Texte du titre de l'aperçu
      this.addSynchro(this.getPreviewTitleNode().createUniSynchro(this.getComponent().getPreviewTitleTextComponent(),
            "localizedString"));

      // Texte de l'aperçu des informations de l'application/contrôle
      this.addSynchro(this.getPreviewContentNode().createUniSynchro(this.getComponent().getPreviewTextComponent(),
            "text"));

      this.addSynchro(this.getMergeContentNode().createUniSynchro(this.getComponent().getMergeTextComponent(),
            "text"));

      this.addSynchro(this.getMergeTitleNode().createUniSynchro(this.getComponent().getMergeTitleTextComponent(),
    		  "localizedString",  new AForwardConverter<IResourcePropertyKey, ILocalizedString>() {

            @Override
            public ILocalizedString convertForward(IResourcePropertyKey paramIn) {
               // The merge title node holds a resource key, which becomes a localized string bound
               // to this presenter's bundle.
               return new LocalizedString(UiAccueilPr.resourceBundle, paramIn);
            }
         }));

      // Rapport HTML affiché dans l'aperçu
      this.addSynchro(this.getAccueilFileSelectedNode().createUniSynchro(this.getComponent().getUiHomePreviewReport(),
            "htmlContentAsync", new AForwardConverter<AImpactDataFileTreeNode<?>, String>() {

               @SuppressWarnings("unchecked")
               @Override
               public String convertForward(AImpactDataFileTreeNode<?> paramIn) {
                  String report = "";
                  // A node already marked corrupted gets an empty report and its file is never
                  // opened, so one broken file does not fail on every selection.
                  if (!paramIn.isCorrupted()) {
                     if ((paramIn instanceof ApplicationImpactTreeNode) || (paramIn instanceof InspectionImpactTreeNode)) {
                        IImpactDataFile impactDataFile = paramIn.getImpactDataFile();
                        IEntry rootXmlEntry = impactDataFile.getRootXmlEntry();
                        try {
                           // The model is loaded only when the root XML entry exists and the node
                           // says it can be loaded; otherwise the report stays empty.
                           if (rootXmlEntry.exists() && paramIn.canBeLoaded()) {
                              Impact modelImpact = getFacade().loadModelForPreview(impactDataFile);
                              report = ImpactModelPreviewBuilder.buildHTMLReport(modelImpact, rootXmlEntry.getRootPath().toString(), impactDataFile);
                           }
                        } catch (HALFileAccessException e) {
                           // A file access error marks the data file as corrupted at the failing
                           // entry, so the isCorrupted() check above skips it next time.
                           impactDataFile.markAsCorrupted(e.getEntry());
                        } catch (Exception e) {
                           LogSettings.printLn(e);
                           e.printStackTrace();
                        }
                     }
                  }

                  return report;
               }
            }));

      // Image affichée
      this.addSynchro(this.getDisplayedImageNode().createUniSynchro(this.getComponent().getImpactImageSettablePanel(), "image"));


      ChangeListener comparaisonNodeListener = new ChangeListener() {
       @Override
       public void changed(ObservableValue observable, Object oldValue, Object newValue) {
    	   // Both the selected file and the multi-selection mode republish the preview action, so
    	   // every change of either one rebuilds the preview.
    	   EventBus.publish("Home_Show_Preview", null);
       }
 	  };

      // Listener qui affiche l'aperçu lorsque la sélection change
 	  this.getAccueilFileSelectedNode().addListener(comparaisonNodeListener);
 	  this.getAccueilModeMultiSelectionNode().addListener(comparaisonNodeListener);

      // Synchronisation du choix courant dans les tabs de l'aperçu
      this.addSynchro(this.getPreviewModeNode().createUniSynchro(this.getComponent(), "selectedPreviewTab"));

      // Texte des instructions
      this.addSynchro(this
            .getEnumHomeTabNode()
            .createUniSynchro(this.getComponent().getInstructionTitleTextComponent(), "localizedString",
                  new AForwardConverter<UiHome.EnumHomeTab, ILocalizedString>() {

                     @Override
                     public ILocalizedString convertForward(UiHome.EnumHomeTab arg0) {
                        IResourcePropertyKey bundleKey = null;

                        switch (arg0) {
                           case APPLICATION: {
                              bundleKey = LocalizedResources.Specific.Home.Application.LBL_INSTRUCTIONS_CONTENT;
                              break;
                           }
                           case CONTROL: {
                              bundleKey = LocalizedResources.Specific.Home.Inspection.LBL_INSTRUCTIONS_CONTENT;
                              break;
                           }

                           case WIZARD: {
                              bundleKey = LocalizedResources.Specific.Home.Wizard.LBL_INSTRUCTIONS_CONTENT;
                              break;
                           }

                           // Unlike the logo converter below, an unknown tab does not throw here;
                           // it shows the text for INVALID_KEY instead.
                           default: {
                              bundleKey = IResourcePropertyKey.INVALID_KEY;
                              break;
                           }
                        }

                        return new LocalizedString(UiAccueilPr.resourceBundle, bundleKey);
                     }
                  }));

      // Logo des instructions
      this.addSynchro(this.getEnumHomeTabNode().createUniSynchro(((UiAccueil) getComponent()).getInstructionLogo(), "image",
            new AForwardConverter<UiHome.EnumHomeTab, Image>() {

               @Override
               public Image convertForward(UiHome.EnumHomeTab arg0) {
                  // Récupération de l'image
                  String id = null;
                  switch (arg0) {
                     case APPLICATION: {
                        id = "Applications.png";
                        break;
                     }
                     case CONTROL: {
                        id = "Inspections.png";
                        break;
                     }
                     case WIZARD: {
                        id = "wizard.png";
                        break;
                     }
                     // An unknown tab throws instead of returning a null image, so a new tab value
                     // must be added to this switch too.
                     default: {
                        throw getExceptionInvalidValue(arg0);
                     }
                  }

                  return ResourceService.getImageFor(id);
               }
            }));

      // Synchroniser et lier le tab sélectionné dans la vue avec la valeurs sélectionnée dans le présenteur
      this.addSynchro(this.getEnumHomeTabNode().createSynchro(((UiAccueil) getComponent()).getTabbedCardPanel(), "selectedItem"));

      // Synchroniser le champ, sélection multi noeud dans ce tab contient tous les noeuds
      this.addSynchro(this.getAccueilItemsSelectedNode().createUniSynchro(((UiAccueil) getComponent()).getCheckBoxMultipleSelection(),
            "selected", new AForwardConverterWithNullSource<IImpactSelectedItem, Boolean>() {

               @Override
               public Boolean convertForward(IImpactSelectedItem arg0) {
                  // A null selection makes the select-all checkbox unchecked rather than giving
                  // null to a Boolean property.
                  if (arg0 == null) return getValueIfSourceNull();

                  // The checkbox is only set from the model here; clicking it goes through the
                  // "Home_SelectAll" action registered above.
                  Boolean isAllSelected = arg0.isAllNodeSelected();
                  return isAllSelected;
               }

               @Override
               public Boolean getValueIfSourceNull() {
                  return false;
               }
            }));

      // Permet de recalculer l'activité de l'utilisateur

      this.addActivityUpdate(this.getDisplayLoginPopupTrigger());
      // Invalidated once at install, so the login popup trigger is evaluated right away and not
      // only after the first activity update.
      this.getDisplayLoginPopupTrigger().invalidate();

      addSynchroForIllustrationPanel();
      this.addAction("Home_Edit_Logo_Validate",  this.getComponent().getImageChooserPopup().getBtnOk());
      this.addAction("Home_Edit_Logo_Cancel",  this.getComponent().getImageChooserPopup().getBtnCancel());


      this.getApplication().getLicenseManager().getLicenseFeatureNode().addListener(new ChangeListener<Set<LICFeature>>() {

         @Override
         public void changed(ObservableValue<? extends Set<LICFeature>> observable, Set<LICFeature> paramT1, Set<LICFeature> paramT2) {
        	 onLicenseChanged();
         }
      });

      // *********
      // Repaint the inspection tree when the OneDrive file lists or upload statuses change
      ChangeListener<List<String>> changeListener = new ChangeListener<List<String>>() {

         @Override
         public void changed(ObservableValue<? extends List<String>> observable, List<String> arg1, List<String> arg2) {
            // Repaints only while the inspection tree is visible; a hidden tree gets no repaint
            // from these OneDrive changes.
            if (getComponent().getInspectionTree().isVisible()) {
               getComponent().getInspectionTree().getImpactTreeContext().forceRepaint();
            }
         }
      };
      ChangeListener<List<CaptureOneDriveUtil.UploadedStatus>> changeStatiusListener = new ChangeListener<List<CaptureOneDriveUtil.UploadedStatus>>() {
         @Override
         public void changed(ObservableValue<? extends List<CaptureOneDriveUtil.UploadedStatus>> observable, List<CaptureOneDriveUtil.UploadedStatus> arg1, List<CaptureOneDriveUtil.UploadedStatus> arg2) {
            if (getComponent().getInspectionTree().isVisible()) {
               getComponent().getInspectionTree().getImpactTreeContext().forceRepaint();
            }
         }
      };
      // One listener covers the uploaded, synchronized and unsynchronized lists, since all three
      // need the same repaint.
      CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().addListener(changeListener);
      CaptureOneDrive.getInstance().getOneDriveFileSynchronizedNode().addListener(changeListener);
      CaptureOneDrive.getInstance().getOneDriveFileUnSynchronizedNode().addListener(changeListener);
      CaptureOneDrive.getInstance().getOneDriveFileUploadedStatusNode().addListener(changeStatiusListener);


      // Refresh the trees when the option hiding unlicensed items changes
      this.getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().addListener(new ChangeListener<Boolean>() {

         @Override
         public void changed(ObservableValue<? extends Boolean> arg0, Boolean arg1, Boolean arg2) {
            refreshTreeViews();
         }
      });

      getLicenseFeatureNode(LICFeature.LICF_Application_Visible).addListener(new ChangeListener<Boolean>() {

          @Override
          public void changed(ObservableValue<? extends Boolean> paramObservableValue, Boolean paramT1, Boolean paramT2) {
        	  // When the application feature becomes unlicensed, the home page switches to the
        	  // inspection tab so no tab without a license stays selected.
        	  setAccueilMode(paramT2 ? UiHome.EnumHomeTab.APPLICATION : UiHome.EnumHomeTab.CONTROL);
          }
       });

      this.getBartServerAllowedNode().addListener(new ChangeListener<Boolean>() {

         @Override
         public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
            // The server is only opened when the option turns on; turning it off does not close it
            // here.
            if (newValue.booleanValue()) {
               GekkoUtil.getBartServer().open();
            }
         }
      });

      this.getApplication().getAppPropertyNodesProvider().getSDTServerEnableNode().addListener(new ChangeListener<Boolean>() {

         @Override
         public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
            // Opening happens on every false-to-true change; the startup case is handled by the
            // check at the end of install().
            if (newValue.booleanValue()) {
               GekkoUtil.getCommandGuiServer().open();
            }
         }
      });

      // A failure to start HCM events is only logged; installation carries on.
      if (!this.getApplication().getHAL().getHCMSystem().startEvents()) {
         LogSettings.printLn("Fail to start HCMClient events !");
      }

      // The launch stage is ended before recovery or the last opened file is loaded, so that
      // loading starts from the finished home page.
      LaunchApp.stopAppLaunch();
      launchRecoveryOrLastOpennedFile();

      // Ctrl+X / Ctrl+V shortcuts for cut and paste on the application and inspection tabs
      Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {

         @Override
         public void eventDispatched(AWTEvent event) {
            // The listener is added for the whole toolkit, so it sees every key event in the
            // application; it acts only while this presenter is active and the tab is applications
            // or inspections.
            if (isActive() && (getAccueilMode() == UiHome.EnumHomeTab.APPLICATION
                  || getAccueilMode() == UiHome.EnumHomeTab.CONTROL) && event instanceof KeyEvent) {
               KeyEvent keyEvent = (KeyEvent) event;
               // Checks that the Ctrl bit is set; other modifiers held with Ctrl still trigger the
               // shortcut.
               if ((keyEvent.getModifiers() & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK) {
                  if (keyEvent.getKeyCode() == KeyEvent.VK_X) {
                     EventBus.publish("Home_Cut", null);
                     String infoLog = "noinfoclass noinfo";
                     Logger.getLogger(null).info("COMMAND Home_Cut " + infoLog + " TIME " + System.currentTimeMillis());
                  } else if (keyEvent.getKeyCode() == KeyEvent.VK_V) {
                     EventBus.publish("Home_Paste", null);
                     String infoLog = "noinfoclass noinfo";
                     Logger.getLogger(null).info("COMMAND Home_Paste " + infoLog + " TIME " + System.currentTimeMillis());
                  }
               }
            }
         }
      }, AWTEvent.KEY_EVENT_MASK);

      getApplication().getLicenseManager().getLicenseFeatureNode().addListener(new ChangeListener<Set<LICFeature>>() {

         // The cast assumes that every node in these trees, the root included, is an
         // AImpactDataFileTreeNode; any other node type would throw ClassCastException.
         private void invalidateLicenseInfo(AImpactTreeNode node) {
            ((AImpactDataFileTreeNode<?>) node).getImpactDataFile().invalidateLicenseInfo();

            // Descente récursive
            for (AImpactTreeNode childNode: node.getChildren()) {
               invalidateLicenseInfo(childNode);
            }
         }

         @Override
         public void changed(ObservableValue<? extends Set<LICFeature>> paramObservableValue, Set<LICFeature> paramT1, Set<LICFeature> paramT2) {
            // Only the application and inspection trees are walked; the wizard tree keeps its
            // cached license info.
            invalidateLicenseInfo(getComponent().getApplicationTree().getImpactTreeModel().getRoot());
            invalidateLicenseInfo(getComponent().getInspectionTree().getImpactTreeModel().getRoot());
         }
      });

      // *******************************
      // GPU & PLATFORM SELECTION
      // *******************************
      this.addAction("Home_Gpu_Valid", this.getComponent().getGpuFoundPopup().getBtnOk());
      this.addAction("Home_Gpu_Cancel", this.getComponent().getGpuFoundPopup().getBtnCancel());

      this.addAction("Home_PlatformSelection_Valid", this.getComponent().getPlatformSelectionPopup().getBtnOk());
      this.addAction("Home_PlatformSelection_Cancel", this.getComponent().getPlatformSelectionPopup().getBtnCancel());

      // *******************************
      // PANTHER BUTTONS
      // *******************************
      this.addAction("Home_PantherConnection_Usb", this.getComponent().getPantherConnectionPopup().getUsbButton());
      this.addAction("Home_PantherConnection_Fiber", this.getComponent().getPantherConnectionPopup().getFiberButton());
      this.addAction("Home_PantherConnection_Emulation", this.getComponent().getPantherConnectionPopup().getBtnCancel());

      this.addAction("Home_PantherUsbConnection_Valid", this.getComponent().getPantherUsbConnectionPopup().getBtnOk());
      this.addAction("Home_PantherUsbConnection_Cancel", this.getComponent().getPantherUsbConnectionPopup().getBtnCancel());

      this.addAction("Home_PantherFiberConnection_Valid", this.getComponent().getPantherFiberConnectionPopup().getBtnOk());
      this.addAction("Home_PantherFiberConnection_Cancel", this.getComponent().getPantherFiberConnectionPopup().getBtnCancel());
      this.addAction("Home_PantherFiberConnection_Scan", this.getComponent().getPantherFiberConnectionPopup().getBtnScanButton());
      this.addAction("Home_PantherFiberConnection_Detect_IP", this.getComponent().getPantherFiberConnectionPopup().getBtnDetectButton());

      this.addAction("Home_PantherUsbConnection_Detection_Valid", this.getComponent().getPantherUsbConnectionValidPopup().getBtnOk());
      this.addAction("Home_PantherFiberConnection_Detection_Valid", this.getComponent().getPantherFiberConnectionValidPopup().getBtnOk());

      //Network Card
      this.addSynchro(this.getNetworkNode().createSynchro(this.getComponent().getPantherFiberConnectionPopup().getCbNetwork(), "selectedItem"));
      this.addSynchro(this.getNetworkAddressNode().createUniSynchro(this.getComponent().getPantherFiberConnectionPopup().getTfNetworkIp(), "text"));

      // The network listener is added after the synchros, so that it follows the values bound to
      // the combo box.
      this.getNetworkNode().addListener(this.getNetworkListener());
      //Panther
      this.addSynchro(this.getPantherNode().createSynchro(this.getComponent().getPantherFiberConnectionPopup().getCbPanther(), "selectedItem"));
      this.addSynchro(this.getPantherAddressNode().createSynchro(this.getComponent().getPantherFiberConnectionPopup().getTfPantherIp(), "text"));
      //listen to panther selection changes
      this.getPantherNode().addListener(this.getPantherListener());


      // **************************************************************
      // Gestion de la popup de contrat de licence
      // **************************************************************
      this.displayLicenseAgreementPopup();

      // **************************************************************
	  // Gestion du message quand la licence est expirée
      // **************************************************************
      this.displayLicenseFailurePopup();

      // Start the command GUI server when enabled
      if (this.getApplication().getAppPropertyNodesProvider().getSDTServerEnableNode().getValue().booleanValue()) {
         GekkoUtil.getCommandGuiServer().open();
      }
      // ************************************************************************************************************************
      // ACTIVATION TOUCH SCREEN
      // ************************************************************************************************************************
      checkTouchScreenState();
   }

}
