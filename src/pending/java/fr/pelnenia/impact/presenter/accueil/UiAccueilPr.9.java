package fr.pelnenia.impact.presenter.accueil;
import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.utils.io.AcquireImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.ImportException;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactTreeModel;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.DataFileBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDataFileBrowsePopup;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.presenter.tools.popup.browse.BrowseFileControllerSupport;
import fr.pelnenia.impact.util.FullDiskException;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil;
import fr.privenex.capture.repository.IRepository;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.SwingUtilities;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter for the home screen's import and export of data files. Pending overwrite pairs and the
 * last import error are kept in fields so the follow-up popups and their handlers can act on them
 * after the background task ends.
 */
public class UiAccueilPr extends ACVPresenter<UiAccueil> {

   private static final IResourceBundle resourceBundle = getBundle();
   /**
    * Each entry is {source, destination directory} for an item whose copy failed because the
    * target already existed. The overwrite handlers replay and then clear this list. It is a
    * copy-on-write list because it is filled from the background copy task and read in the end
    * callbacks.
    */
   final List<File[]> alreadyExistingFiles = new CopyOnWriteArrayList<>();
   /**
    * Holds the message of the last ImportException. It is reset at the start of every copy() call,
    * so only the outcome of the most recent item survives a multi-item import.
    */
   private String importErrorMessage;

   /**
    * Runs the import on a WaitingTask. The source is copied whole when a controller accepts it;
    * otherwise its tree is walked and each recognised item is copied. endTaskInSwing runs after
    * the work so the popups can be updated.
    */
   private void onImportValider(String message, String repositoryDirPath, File directorySourceSelected, Runnable endTaskInSwing) {
      try {
         MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
         // The tree selection is read here, before the task starts, so the destination does not
         // change while the copy is running.
         AImpactDataFileTreeNode<?> accueilFileSelected = getAccueilFileSelectedNode().getValue();

         WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), () -> {

            List<IBrowseFileController> browseFileControllerList;
            // The controllers used are chosen by matching the exact external path of a repository.
            // Any other path falls back to the generic support controller.
            if (repositoryDirPath.equals(getAppProperties().getApplicationRepository().getExternalPath())) {
               ApplicationImpactDataFileController applicationController = ApplicationImpactDataFileController.getSingleton();
               browseFileControllerList = Collections.singletonList(applicationController);
            } else if (repositoryDirPath.equals(getAppProperties().getInspectionRepository().getExternalPath())) {
               InspectionImpactDataFileController captureInspectionController = InspectionImpactDataFileController.getSingleton();
               AcquireImpactDataFileController acquireInspectionController = AcquireImpactDataFileController.getSingleton();
               browseFileControllerList = Arrays.asList(captureInspectionController, acquireInspectionController);
            } else {
               browseFileControllerList = Collections.singletonList(BrowseFileControllerSupport.getSingleton());
            }

            // With no file selected in the tree, items land at the root of the target repository.
            File dst = (accueilFileSelected != null) ? accueilFileSelected.getFile() : new File(repositoryDirPath);
            try {
               boolean validFile = false;
               IBrowseFileController validBrowseFileController = null;
               // This loop does not stop at the first match, so when several controllers accept
               // the source the last one in the list wins.
               for (IBrowseFileController browseFileController : browseFileControllerList) {
                  if (browseFileController.isValid(directorySourceSelected)) {
                     validFile = true;
                     validBrowseFileController = browseFileController;
                  }
               }
               if (validFile) {
                  copy(message, directorySourceSelected, dst, validBrowseFileController);
               } else {
                  // The source is not a data item itself, so its tree is walked. Each recognised
                  // directory or file is copied into a mirror of its relative path under
                  // dst/<source name>.
                  Files.walkFileTree(directorySourceSelected.toPath(), new SimpleFileVisitor<Path>() {
                     @Override
                     public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                        // For example, with dst=/repo, source=/in/A and dir=/in/A/x/y, this gives
                        // /repo/A/x/y. The copy goes into the parent, /repo/A/x, because the
                        // controller copies the item into a directory.
                        Path destDir = Paths.get(dst.toPath().toString()
                              , directorySourceSelected.getName()
                              , directorySourceSelected.toPath().relativize(dir).toString());

                        for (IBrowseFileController browseFileController : browseFileControllerList) {
                           if (browseFileController.isValid(dir.toFile())) {
                              destDir.getParent().toFile().mkdirs();
                              copy(message, dir.toFile(), destDir.getParent().toFile(), browseFileController);
                              // A recognised directory is copied as one unit, so its contents are
                              // not visited again.
                              return FileVisitResult.SKIP_SUBTREE;
                           }
                        }
                        return FileVisitResult.CONTINUE;
                     }

                     @Override
                     public FileVisitResult visitFile(Path fileSrc, BasicFileAttributes attrs) throws IOException {
                        Path destDir = Paths.get(dst.toPath().toString()
                              , directorySourceSelected.getName()
                              , directorySourceSelected.toPath().relativize(fileSrc).toString());

                        // Unlike the directory case, every controller that accepts a file copies
                        // it, so one file can be copied more than once.
                        for (IBrowseFileController browseFileController : browseFileControllerList) {
                           if (browseFileController.isValid(fileSrc.toFile())) {
                              destDir.getParent().toFile().mkdirs();
                              copy(message, fileSrc.toFile(), destDir.getParent().toFile(), browseFileController);
                           }
                        }
                        return FileVisitResult.CONTINUE;
                     }

                  });
               }
            } catch (IOException e) {
               e.printStackTrace();
            }
         }, endTaskInSwing);
         waitingTask.runTask();
      } catch (Throwable t) {
         // Anything thrown while the task is being set up or started is rethrown unchecked.
         throw new RuntimeException(t);
      }
   }

   /**
    * Copies a single item and sorts its failure: an existing target queues the item for the
    * overwrite popup, and an ImportException keeps its message for the error popup.
    */
   private void copy(String message, File itemSrcFile, File dst, IBrowseFileController browseFileController) {
      MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
      importErrorMessage = null;
      String name;
      try {
         // Corrupted data files cannot supply a decorated name, so the plain name is used for the
         // progress label instead.
         name = browseFileController.getName(itemSrcFile);
      } catch (HALDataFileCorruptedException e) {
         name = browseFileController.getNameWithoutDecoration(itemSrcFile);
      }
      // message is a format string with one placeholder, which is filled with the item's name.
      waitPopup.setLblProcessing(new _C(String.format(message, name)));
      try {
         browseFileController.copy(itemSrcFile, dst);
      } catch (FileAlreadyExistsException | DirectoryNotEmptyException e) {
         alreadyExistingFiles.add(new File[]{itemSrcFile, dst});
      } catch (ImportException e) {
         importErrorMessage = e.getMessage();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Import from a browse popup. A selected file takes precedence over the selected directory.
    */
   private void onImportValider(IResourcePropertyKey bundleKeyImport, String repositoryDirPath, ImportDataFileBrowsePopup importPopup) {

      String message = resourceBundle.getString(bundleKeyImport);
      File directorySourceSelected = importPopup.getSelectedFile();
      if (directorySourceSelected == null) {
         directorySourceSelected = importPopup.getSelectedDirectory();
      }
      onImportValider(message, repositoryDirPath, directorySourceSelected, () -> {
         // The end callback closes the browse popup and then shows the error popup, the overwrite
         // popup, or both.
         getFrameImpact().removePanel(importPopup);

         if (importErrorMessage != null) {
            getComponent().getImportErrorVersionPopup().getEditorPane().setText(importErrorMessage);
            getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
         }

         if (!alreadyExistingFiles.isEmpty()) {
            getFrameImpact().putPanel(getComponent().getImportOverridePopup());
         }

         // This runs only after a clean import with nothing selected in the tree. It selects and
         // expands the repository root node so the imported items become visible.
         if (importErrorMessage == null && alreadyExistingFiles.isEmpty() && !getAccueilFileSelectedNode().hasSelection()) {
            ImpactTree model;
            IRepository repository;
            UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
            switch (enumHomeTab) {
               case APPLICATION:
                  model = getComponent().getApplicationTree();
                  repository = getAppProperties().getApplicationRepository();
                  break;
               case CONTROL:
                  model = getComponent().getInspectionTree();
                  repository = getAppProperties().getInspectionRepository();
                  break;
               default:
                  // Only the APPLICATION and CONTROL tabs have a tree and repository to refresh.
                  throw new UnsupportedOperationException();
            }
            AImpactTreeNode aImpactTreeNode = ImpactTreeNodeUtil.getNodeFromName(model.getImpactTreeModel().getRoot(), repository.getExternalRootName());
            if (aImpactTreeNode != null) {
               model.setSelectionPath(aImpactTreeNode.getPath());
               model.expandPath(aImpactTreeNode.getPath());
            }
         }

      });
   }

   @EventTopicSubscriber(topic = "Home_ImportApplicationPopup_Validate")
   public void onAccueilImportApplicationValider(String topic, Object data) {
      onImportValider(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_APP
            , getAppProperties().getApplicationRepository().getExternalPath()
            , getComponent().getImportApplicationPopup());
   }

   /**
    * Drag-and-drop variant. data must be the dropped File. There is no browse popup to close, and
    * at most one result popup is shown, with the error taking priority.
    */
   @EventTopicSubscriber(topic = "Home_ImportApplicationPopup_ValidateDnD")
   public void onAccueilImportApplicationValiderDnD(String topic, Object data) {
      String message = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_APP);
      onImportValider(message
            , getAppProperties().getApplicationRepository().getExternalPath()
            , (File) data, () -> {
               if (importErrorMessage != null) {
                  getComponent().getImportErrorVersionPopup().getEditorPane().setText(importErrorMessage);
                  getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
               } else if (!alreadyExistingFiles.isEmpty()) {
                  getFrameImpact().putPanel(getComponent().getImportOverridePopup());
               }
            });
   }

   @EventTopicSubscriber(topic = "Home_ImportInspectionPopup_Cancel")
   public void onImportInspectionBrowsePopupAnnuler(String topic, Object data) {
      getFrameImpact().removePanel(getComponent().getImportInspectionPopup());
   }

   @EventTopicSubscriber(topic = "Home_ImportInspectionPopup_Validate")
   public void onAccueilImportInspectionValider(String topic, Object data) {
      onImportValider(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_INSPECTION
            , getAppProperties().getInspectionRepository().getExternalPath()
            , getComponent().getImportInspectionPopup());
   }

   @EventTopicSubscriber(topic = "Home_ImportInspectionPopup_ValidateDnD")
   public void onAccueilImportInspectionValiderDnD(String topic, Object data) {
      String message = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_INSPECTION);
      onImportValider(message
            , getAppProperties().getInspectionRepository().getExternalPath()
            , (File) data, () -> {
               if (importErrorMessage != null) {
                  getComponent().getImportErrorVersionPopup().getEditorPane().setText(importErrorMessage);
                  getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
               } else if (!alreadyExistingFiles.isEmpty()) {
                  getFrameImpact().putPanel(getComponent().getImportOverridePopup());
               }
            });
   }

   /**
    * Replays the queued conflicts with the overwrite flag set, always through the generic support
    * controller, whichever controller was used the first time.
    */
   @EventTopicSubscriber(topic = "Home_ImportOverwritePopup_Validate")
   public void onAccueilImportOverrideValider(String topic, Object data) {
      IBrowseFileController browseFileController = BrowseFileControllerSupport.getSingleton();
      MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();

      WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), () -> {
         String msg = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_FILE_MSG);
         for (File[] files : alreadyExistingFiles) {
            String name;
            try {
               name = browseFileController.getName(files[0]);
            } catch (HALDataFileCorruptedException e) {
               name = browseFileController.getNameWithoutDecoration(files[0]);
            }
            waitPopup.setLblProcessing(new _C(String.format(msg, name)));
            try {
               browseFileController.copy(files[0], files[1], true);
            } catch (ImportException e) {
               importErrorMessage = e.getMessage();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }, () -> {
         // The queue is cleared only after the replay, so a conflict seen during the replay is
         // dropped rather than queued again.
         alreadyExistingFiles.clear();
         getFrameImpact().removePanel(getComponent().getImportOverridePopup());

         if (importErrorMessage != null) {
            getComponent().getImportErrorVersionPopup().getEditorPane().setText(importErrorMessage);
            getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
         }
      });
      waitingTask.runTask();
   }

   /**
    * Cancelling drops every pending overwrite.
    */
   @EventTopicSubscriber(topic = "Home_ImportOverwritePopup_Cancel")
   public void onAccueilImportOverrideAnnuler(String topic, Object data) {
      alreadyExistingFiles.clear();
      getFrameImpact().removePanel(getComponent().getImportOverridePopup());
   }

   @EventTopicSubscriber(topic = "Home_Export")
   public void onAccueilExport(String topic, Object data) {
      DataFileBrowsePopup popup = null;
      UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
      switch (enumHomeTab) {
         case APPLICATION:
            popup = getComponent().getExportApplicationPopup();
            break;
         case CONTROL:
            popup = getComponent().getExportInspectionPopup();
            break;
         default:
            throw getExceptionInvalidValue(enumHomeTab);
      }
      getFrameImpact().putPanel(popup);
   }

   @EventTopicSubscriber(topic = "Home_ExportApplicationPopup_Cancel")
   public void onExportApplicationBrowsePopupAnnuler(String topic, Object data) {
      getFrameImpact().removePanel(getComponent().getExportApplicationPopup());
   }

   /**
    * Exports the tree selection to the chosen directory. A OneDrive target is uploaded
    * asynchronously; any other target is copied on a WaitingTask.
    */
   private void onExportValider(IResourcePropertyKey bundleKeyExport, DataFileBrowsePopup exportPopup) {
      IBrowseFileController browseFileController = BrowseFileControllerSupport.getSingleton();

      MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
      IImpactSelectedItem impactSelectedItem = getAccueilItemsSelectedNode().getValue();

      IImpactTreeModel model;
      UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
      switch (enumHomeTab) {
         case APPLICATION:
            model = getComponent().getApplicationTree().getImpactTreeModel();
            break;
         case CONTROL:
            model = getComponent().getInspectionTree().getImpactTreeModel();
            break;
         default:
            throw new UnsupportedOperationException();
      }

      File fileDst = exportPopup.getSelectedDirectory();
      if (CaptureOneDrive.getInstance().isFolderOneDrive(fileDst)) {
         List<File> dirSrc = new ArrayList<>();
         boolean containOldFormat = false;
         // Items in the old format cannot be sent to OneDrive. A single such item cancels the
         // whole upload and shows a dedicated popup instead.
         if (impactSelectedItem.getCountItemSelected() > 0) {
            for (AImpactTreeNode node : impactSelectedItem.getSelectedTreeNodes()) {
               dirSrc.add(node.getFile());
               if (node instanceof InspectionImpactTreeNode) {
                  if (((InspectionImpactTreeNode) node).isOldFormatFile()) {
                     containOldFormat = true;
                  }
               }
            }
         }
         if (containOldFormat) {
            getFrameImpact().removePanel(exportPopup);
            getFrameImpact().putPanel(getComponent().getOneDriveOldFormatPopup());
            return;
         }
         CaptureOneDriveUtil.UploadInspectionFileOneDriveAction uploadFileAction = new CaptureOneDriveUtil.UploadInspectionFileOneDriveAction();
         uploadFileAction.list.addAll(dirSrc);
         CaptureOneDrive.getInstance().handleAsync(uploadFileAction);
         getFrameImpact().removePanel(exportPopup);
         return;
      }

      List<File> list = new ArrayList<>();
      boolean rootLibraryPath;
      if (impactSelectedItem.getSelectedTreeNodes().length > 0) {
         // In multi-selection mode a node is skipped when its parent is also selected and is not
         // the root, because copying the parent already covers it. This avoids copying the same
         // item twice.
         if (getAccueilModeMultiSelectionNode().getValue()) {
            for (AImpactTreeNode node : impactSelectedItem.getSelectedTreeNodes()) {
               if (node.getParent() == model.getRoot()) {
                  list.add(node.getFile());
               } else if (!node.getParent().isSelected()) {
                  list.add(node.getFile());
               }
            }
         } else {
            // In single-selection mode only the first selected node is exported.
            list.add(impactSelectedItem.getSelectedTreeNodes()[0].getFile());
         }
         rootLibraryPath = false;
      } else {
         // With nothing selected, the whole repository is exported. rootLibraryPath makes the walk
         // place its contents directly under the destination instead of under a folder named after
         // the repository.
         switch (enumHomeTab) {
            case APPLICATION:
               list.add(new File(getAppProperties().getApplicationRepository().getExternalPath()));
               rootLibraryPath = true;
               break;
            case CONTROL:
               list.add(new File(getAppProperties().getInspectionRepository().getExternalPath()));
               rootLibraryPath = true;
               break;
            default:
               throw new UnsupportedOperationException();
         }
      }

      // Free space is checked before any copy starts. On a shortfall nothing is copied and only
      // the full-disk warning is shown.
      if (!hasEnoughDiskForListFile(fileDst, list)) {
         getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
      } else {
         WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), new Runnable() {
            @Override
            public void run() {
               try {
                  File fileDst = exportPopup.getSelectedDirectory();
                  for (File fileSrc : list) {
                     java.nio.file.Files.walkFileTree(fileSrc.toPath(), new SimpleFileVisitor<Path>() {
                        @Override
                        public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                           FileVisitResult result = FileVisitResult.CONTINUE;
                           // For example, with fileDst=/out, fileSrc=/lib/B and dir=/lib/B/c, this
                           // gives /out/B/c, or /out/c when rootLibraryPath is true. The item is
                           // copied into the parent directory.
                           Path destDir = Paths.get(fileDst.toPath().toString(), rootLibraryPath ? "" : fileSrc.getName(), fileSrc.toPath().relativize(dir).toString());
                           if (browseFileController.isValid(dir.toFile())) {
                              destDir.getParent().toFile().mkdirs();
                              copy(dir.toFile(), destDir.getParent().toFile());
                              result = FileVisitResult.SKIP_SUBTREE;
                           }
                           return result;
                        }

                        @Override
                        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                           FileVisitResult result = FileVisitResult.CONTINUE;
                           Path destDir = Paths.get(fileDst.toPath().toString(), rootLibraryPath ? "" : fileSrc.getName(), fileSrc.toPath().relativize(file).toString());
                           if (browseFileController.isValid(file.toFile())) {
                              destDir.getParent().toFile().mkdirs();
                              copy(file.toFile(), destDir.getParent().toFile());
                           }
                           return result;
                        }

                        private void copy(File itemSrcFile, File dst) throws IOException {
                           String name;
                           try {
                              name = browseFileController.getName(itemSrcFile);
                           } catch (HALDataFileCorruptedException e) {
                              name = browseFileController.getNameWithoutDecoration(itemSrcFile);
                           }
                           waitPopup.setLblProcessing(new _C(String.format(resourceBundle.getString(bundleKeyExport), name)));
                           try {
                              browseFileController.copy(itemSrcFile, dst);
                           } catch (FullDiskException e) {
                              getFrameImpact().putPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
                           } catch (FileAlreadyExistsException e) {
                              alreadyExistingFiles.add(new File[]{itemSrcFile, dst});
                           }
                        }

                     });
                  }

               } catch (Throwable t) {
                  // Any other failure aborts the rest of the export. The warning popup is shown on
                  // the Swing thread because this code runs in the background task.
                  t.printStackTrace();
                  SwingUtilities.invokeLater(() -> {
                     getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
                  });
               }
            }

         }, () -> {
            getFrameImpact().removePanel(exportPopup);
            // Conflicts found during the export are offered in the export overwrite popup.
            if (!alreadyExistingFiles.isEmpty()) {
               getFrameImpact().putPanel(getComponent().getExportOverridePopup());
            }
         });
         waitingTask.runTask();
      }

   }

}
