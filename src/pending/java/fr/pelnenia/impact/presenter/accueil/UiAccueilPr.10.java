package fr.pelnenia.impact.presenter.accueil;

import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileController;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ApplicationImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.presenter.tools.popup.browse.BrowseFileControllerSupport;
import fr.pelnenia.impact.util.threads.ServiceThread;
import fr.pelnenia.xtools.util.TaskSerializer;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil;
import fr.privenex.capture.repository.IRepository;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.SwingUtilities;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends ACVPresenter<UiAccueil> {

    private static final IResourceBundle resourceBundle = getBundle();

    // Files marked by a cut, waiting to be pasted
    private interface IFilesCut {
        int getCountFiles();

        boolean isAcceptable(String name);

        boolean isAcceptable(AImpactDataFileTreeNode<?> treeNode);

        AImpactTreeNode[] getCutNodes();

        boolean isSameTypeInstance(Class<?> type);
    }

    @EventTopicSubscriber(topic = "Home_ExportApplicationPopup_Validate")
    public void onAccueilExportApplicationValider(String topic, Object data) {
        onExportValider(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_APP, getComponent().getExportApplicationPopup());
    }

    @EventTopicSubscriber(topic = "Home_ExportInspectionPopup_Cancel")
    public void onExportInspectionBrowsePopupAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getExportInspectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_ExportInspectionPopup_Validate")
    public void onAccueilExportInspectionValider(String topic, Object data) {
        onExportValider(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_INSPECTION, getComponent().getExportInspectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_ExportOverwritePopup_Validate")
    public void onAccueilExportOverrideValider(String topic, Object data) {
        IBrowseFileController browseFileController = BrowseFileControllerSupport.getSingleton();
        MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
        WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT),
                () -> {
                    String msg = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_FILE_MSG);
                    // Each entry pairs a source with its destination: index 0 is the source and
                    // index 1 is the target being overwritten.
                    for(File[] files : alreadyExistingFiles) {
                        String name;
                        try {
                            name = browseFileController.getName(files[0]);
                        } catch (HALDataFileCorruptedException e) {
                            name = browseFileController.getNameWithoutDecoration(files[0]);
                        }
                        waitPopup.setLblProcessing(new _C(String.format(msg, name)));
                        try {
                            // The third argument requests an overwrite. A copy that fails is only
                            // logged, and the loop goes on to the next pair.
                            browseFileController.copy(files[0], files[1], true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                },
                () -> {
                    // The list is cleared and the popup closed after the copies, whether or not
                    // individual copies failed.
                    alreadyExistingFiles.clear();
                    getFrameImpact().removePanel(getComponent().getExportOverridePopup());
                }
        );
        waitingTask.runTask();
    }

    @EventTopicSubscriber(topic = "Home_ExportOverwritePopup_Cancel")
    public void onAccueilExportOverrideAnnuler(String topic, Object data) {
        alreadyExistingFiles.clear();
        getFrameImpact().removePanel(getComponent().getExportOverridePopup());
    }

    /**
     * A copy-on-write list allows the background copy to iterate while event handlers may clear
     * the list.
     */
    final List<File[]> alreadyExistingFiles = new CopyOnWriteArrayList<>();

    @EventTopicSubscriber(topic = "Home_Rename")
    public void onAccueilRename(String topic, UiAccueilPr data) {
        // Rename works on exactly one selection. Zero or several selected nodes only log a
        // message.
        if(getAccueilItemsSelectedNode().getValue().getSelectedTreeNodes().length != 1) {
            LogSettings.printLn("No file selected; Can not rename !");
            return;
        }
        AImpactDataFileTreeNode fileSelectedNode = (AImpactDataFileTreeNode)getAccueilItemsSelectedNode().getValue().getSelectedTreeNodes()[0];
        RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
        renameFilePopup.setFileExtension(this.getImpactDataFileExtension(fileSelectedNode));
        renameFilePopup.setRootPath(getEnumHomeTabNode().getValue().getLibraryPath());
        getComponent().getRenameFilePopup().setFilename(fileSelectedNode.getNameWithoutDecoration());
        getFrameImpact().putPanel(renameFilePopup);
    }

    private String getImpactDataFileExtension(AImpactDataFileTreeNode fileSelectedNode) {
        // The extension stays empty for folders and invalid nodes, so the rename popup then adds
        // none.
        String extension = "";
        if(fileSelectedNode != null && fileSelectedNode.isValid()) {
            UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
            switch (enumHomeTab) {
                case APPLICATION:
                    extension = ApplicationImpactDataFileController.getSingleton().getDefaultExtension();
                    break;
                case CONTROL:
                    extension = InspectionImpactDataFileController.getSingleton().getDefaultExtension();
                    break;
                case WIZARD:
                    extension = WizardImpactDataFileController.getSingleton().getDefaultExtension();
                    break;
                default:
                    throw getExceptionInvalidValue(enumHomeTab);
            }
        }
        return extension;
    }

    @EventTopicSubscriber(topic = "Home_RenamePopup_Validate")
    public void onAccueilRenameValider(String topic, UiAccueilPr data) {
        if(getAccueilItemsSelectedNode().getValue().getSelectedTreeNodes().length != 1) {
            LogSettings.printLn("Can not rename file or folder (no selection)");
            return;
        }
        try {
            AImpactDataFileTreeNode fileSelectedNode = (AImpactDataFileTreeNode)getAccueilItemsSelectedNode().getValue().getSelectedTreeNodes()[0];
            // The old path and the directory flag are read before rename(), because after renaming
            // the node's file no longer points to the old path.
            String fileToRename = fileSelectedNode.getFile().getAbsolutePath();
            boolean directory = fileSelectedNode.getFile().isDirectory();

            String newName = getComponent().getRenameFilePopup().getFileName();
            fileSelectedNode.rename(newName);
            CaptureOneDriveUtil.RenameOneDriveAction renameAction = new CaptureOneDriveUtil.RenameOneDriveAction();
            renameAction.absolutePathToRemane = fileToRename;
            renameAction.newName = newName;
            renameAction.isDirectory = directory;
            CaptureOneDrive.getInstance().handleAsync(renameAction);
        } catch(Throwable t) {
            throw new RuntimeException(t);
        } finally {
            getFrameImpact().removePanel(getComponent().getRenameFilePopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_RenamePopup_Cancel")
    public void onAccueilRenameAnnuler(String topic, UiAccueilPr data) {
        getFrameImpact().removePanel(getComponent().getRenameFilePopup());
    }

    @EventTopicSubscriber(topic = "Home_Cut")
    public void onAccueilCut(String topic, UiAccueilPr data) {
        getAccueilFileCutNode().setValue(buildFilesCut(getAccueilItemsSelectedNode().getValue(), getAccueilModeMultiSelectionNode().getValue()));
    }

    @EventTopicSubscriber(topic = "Home_Paste")
    public void onAccueilPaste(String topic, UiAccueilPr data) {
        AImpactTreeNode destTreeNode = (AImpactTreeNode) getAccueilFileSelectedNode().getValue();
        IFilesCut filesCut = getAccueilFileCutNode().getValue();
        // An empty or missing cut means there is nothing to paste. The paste button's enabled
        // state is recomputed so it greys out again.
        if(filesCut == null || filesCut.getCountFiles() == 0) {
            getWidgetConstraint_btnPaste_enabled_node().invalidate();
            return;
        }
        boolean success = true;
        for(AImpactTreeNode srcTreeNode : filesCut.getCutNodes()) {
            AImpactDataFile<?> impactDataFile = null;
            UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
            // Cut nodes whose file no longer exists are skipped silently and do not count as a
            // failure.
            if(srcTreeNode.getFile().exists()) {
                switch (enumHomeTab) {
                    case APPLICATION:
                        impactDataFile = new ApplicationImpactDataFile(srcTreeNode.getFile());
                        break;
                    case CONTROL:
                        impactDataFile = new InspectionImpactDataFile(srcTreeNode.getFile());
                        break;
                    default:
                        throw getExceptionInvalidValue(enumHomeTab);
                }
                try {
                    File dstFile;
                    if(destTreeNode != null) {
                        dstFile = destTreeNode.getFile();
                    } else {
                        dstFile = new File(enumHomeTab.getLibraryPath());
                    }
                    // The source path is captured before the move, because after move() the data
                    // file may report its new location.
                    String fileToMove = impactDataFile.getAbsolutePath();
                    // If the move throws an IOException, the overwrite popup is shown and the cut
                    // is kept, so the overwrite handler can retry the same nodes. Nodes after a
                    // failed one are still attempted.
                    impactDataFile.move(dstFile);
                    // The OneDrive mirror is told about the move only after the local move
                    // succeeds. It runs asynchronously, so its outcome is not checked here.
                    CaptureOneDriveUtil.MoveOneDriveAction moveAction = new CaptureOneDriveUtil.MoveOneDriveAction();
                    moveAction.absolutePathToMove = fileToMove;
                    moveAction.absolutePathFolderDestination = dstFile.getAbsolutePath();
                    CaptureOneDrive.getInstance().handleAsync(moveAction);
                } catch (IOException e) {
                    e.printStackTrace();
                    getFrameImpact().putPanel(getComponent().getOverwritePopup());
                    success = false;
                }
            }
        }
        // The cut is cleared only when every existing source moved without error. A partial
        // failure keeps all cut nodes, including the ones already moved.
        if(success) {
            getAccueilFileCutNode().setValue(null);
        }
    }

    @EventTopicSubscriber(topic = "Home_Paste_OverwritePopup_Validate")
    public void onAccueilPasteOverwriteApplication(String topic, UiAccueilPr data) {
        AImpactTreeNode destTreeNode = (AImpactTreeNode) getAccueilFileSelectedNode().getValue();
        IFilesCut filesCut = getAccueilFileCutNode().getValue();
        // Processing mode is entered before the task is queued. Both postProcess and the failure
        // path leave it again.
        getFrameImpact().enterProcessingMode();

        // The work runs serialized on the shared service thread so the disk moves do not block the
        // UI. postProcess then finishes the job.
        TaskSerializer<Void> serializer = new TaskSerializer<>(ServiceThread.SERVICE);

        TaskSerializer.BackgroundTask<Void> backgroundTask = new TaskSerializer.BackgroundTask<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    // The files are always rebuilt as application data files, whatever tab is
                    // active. This popup is only raised after a failed paste.
                    for (AImpactTreeNode srcTreeNode : filesCut.getCutNodes()) {
                        File srcFile = srcTreeNode.getFile();
                        AImpactDataFile<?> impactDataFile = new ApplicationImpactDataFile(srcFile);
                        File dstFolder = destTreeNode != null ? destTreeNode.getFile() : new File(getEnumHomeTabNode().getValue().getLibraryPath());
                        String filename = impactDataFile.getRootFolder().getName();
                        // Remove the existing target before moving the file over it
                        File dstFile = new File(dstFolder, filename);
                        ImpactIOUtils.deleteDirectory(dstFile);
                        // The move goes into the folder, not onto dstFile, so dstFile is only the
                        // path that the root folder's name will take inside dstFolder.
                        impactDataFile.move(dstFolder);
                        // The new node is built from the bare filename, which resolves against the
                        // working directory rather than dstFolder. With no destination node
                        // selected, null is passed and only the illustration refresh runs.
                        AImpactDataFileTreeNode<IApplicationImpactDataFile> node = destTreeNode != null ? new ApplicationImpactTreeNode(destTreeNode, new ApplicationImpactDataFile(new File(filename))) : null;
                        // The illustration refresh is queued on the event thread, because this
                        // loop runs on the service thread.
                        SwingUtilities.invokeLater(() -> updateIllustration(node));
                    }
                }catch (Exception e) {
                                // On failure, the same cleanup as postProcess runs on the event
                                // thread: processing mode ends, the overwrite popup closes and the
                                // cut is dropped, so the user is never left stuck in processing
                                // mode.
                                SwingUtilities.invokeLater(()-> {
                                    getFrameImpact().exitProcessingMode();
                                    getFrameImpact().removePanel(((UiAccueil)getComponent()).getOverwritePopup());
                                    getAccueilFileCutNode().setValue(null);
                                });
                            }
                            return null;
                        }

            @Override
            public void postProcess(Void result) {
                getFrameImpact().exitProcessingMode();
                getFrameImpact().removePanel(getComponent().getOverwritePopup());
                getAccueilFileCutNode().setValue(null);
            }
        };
        serializer.retry(backgroundTask);
    }


    @EventTopicSubscriber(topic = "Home_MultipleSelections")
    public void onAccueilMultipleSelections(final String topic, final Object data) {
        UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
        switch (enumHomeTab) {
            case APPLICATION:
                getComponent().getApplicationTreeContext().switchStateMultipleSelectionNode(false);
                break;
            case CONTROL:
                getComponent().getInspectionTreeContext().switchStateMultipleSelectionNode(false);
                // Plain multi-selection never merges, so any installed merge context is removed.
                getMergeContext().uninstall();
                break;
            default:
                throw getExceptionInvalidValue(enumHomeTab);
        }
    }

    @EventTopicSubscriber(topic = "Home_MultipleSelections_WithMerge")
    public void onAccueilMultipleSelectionsWithMerge(final String topic, final Object data) {
        UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
        switch (enumHomeTab) {
            case APPLICATION:
                getComponent().getApplicationTreeContext().switchStateMultipleSelectionNode(false);
                break;
            case CONTROL:
                // The merge context follows the new state: it is installed when multi-selection
                // with merge switched on and removed when it switched off.
                if(getComponent().getInspectionTreeContext().switchStateMultipleSelectionNode(true)) {
                    getMergeContext().install();
                } else {
                    getMergeContext().uninstall();
                }
                break;
            default:
                throw getExceptionInvalidValue(enumHomeTab);
        }
    }

    @EventTopicSubscriber(topic = "Home_SelectAll")
    public void onAccueilSelectAll(final String topic, final Object data) {
        UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
        switch (enumHomeTab) {
            case APPLICATION:
                // Selection follows the multi-selection checkbox: the root and all its children
                // are selected when the box is checked and deselected otherwise. Listeners are
                // then fired and the tree repainted so the change becomes visible.
                ImpactTreeNodeUtil.selectNodeAndChild(getComponent().getApplicationTree().getImpactTreeModel().getRoot(),
                        getComponent().getCheckBoxMultipleSelection().isSelected());
                getComponent().getApplicationTree().getImpactTreeModel().getImpactTreeBoxModel().fireListenersSelectedBox();
                getComponent().getApplicationTree().getImpactTreeContext().forceRepaint();
                break;
            case CONTROL:
                ImpactTreeNodeUtil.selectNodeAndChild(getComponent().getInspectionTree().getImpactTreeModel().getRoot(),
                        getComponent().getCheckBoxMultipleSelection().isSelected());
                getComponent().getInspectionTree().getImpactTreeModel().getImpactTreeBoxModel().fireListenersSelectedBox();
                getComponent().getInspectionTree().getImpactTreeContext().forceRepaint();
                break;
            default:
                throw getExceptionInvalidValue(enumHomeTab);
        }
    }

    @EventTopicSubscriber(topic = "Home_NewFolder")
    public void onAccueilNewFolder(String topic, UiAccueilPr data) {
        AImpactDataFileTreeNode<?> impactDataFileTreeNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();
        NewFolderPopup popup = getComponent().getNewFolderPopup();
        UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
        UiHome.EnumHomeTab accueilMode = enumHomeTab;
        switch (accueilMode) {
            case APPLICATION:
            case CONTROL:
                // With no node selected, the new folder goes under the library root; otherwise it
                // goes inside the selected node's file.
                popup.setRootPath(impactDataFileTreeNode == null ? accueilMode.getLibraryPath() : ((AImpactDataFileTreeNode)impactDataFileTreeNode).getFile().getAbsolutePath());
                popup.setFileExtension("");
                getFrameImpact().putPanel(popup);
                break;
            default:
                throw new RuntimeException("Unsupported operation for this mode <" + accueilMode + ">");
        }
    }

    @EventTopicSubscriber(topic = "Home_NewFolderPopup_Validate")
    public void onAccueilNewFolderValider(String topic, UiAccueilPr data) {
        // Only trailing whitespace is trimmed from the typed name. The result of mkdir() is
        // ignored, so an existing folder or a failed creation goes unreported.
        File dst = new File(getComponent().getNewFolderPopup().getRootPath(), StringUtil.rtrim(getComponent().getNewFolderPopup().getFileName()));
        try {
            dst.mkdir();
        } catch(Throwable t) {
            throw new RuntimeException(t);
        } finally {
            try {
                // With nothing selected, the external root node is selected and expanded, so the
                // tree shows where the folder was created. If no node has that name, nothing
                // changes.
                if (!getAccueilFileSelectedNode().hasSelection()) {
                    UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
                    ImpactTree model;
                    IRepository repository;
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
                            throw new UnsupportedOperationException();
                    }
                    AImpactTreeNode aImpactTreeNode = ImpactTreeNodeUtil.getNodeFromName(model.getImpactTreeModel().getRoot(), repository.getExternalRootName());
                    if (aImpactTreeNode != null) {
                        model.setSelectionPath(aImpactTreeNode.getPath());
                        model.expandPath(aImpactTreeNode.getPath());
                    }
                }
            } finally {
                // The inner finally closes the popup even if the tree update throws.
                getFrameImpact().removePanel(getComponent().getNewFolderPopup());
            }
        }
    }

    @EventTopicSubscriber(topic = "Home_NewFolderPopup_Cancel")
    public void onAccueilNewFolderAnnuler(String topic, UiAccueilPr data) {
        getFrameImpact().removePanel(getComponent().getNewFolderPopup());
    }


    @EventTopicSubscriber(topic = "Home_Remove")
    public void onAccueilRemove(String topic, UiAccueilPr data) {
        String messagetoDisplay;
        UiAccueil.EnumDeletePopupMessage deletePopupMessage;
        UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
        IImpactSelectedItem selectedItem = getAccueilItemsSelectedNode().getValue();

        // An empty selection cannot be removed, so no popup is shown.
        if(selectedItem.getSelectedTreeNodes().length == 0) {
            LogSettings.printLn("No file selected; Can not remove !");
            return;
        }

        switch (enumHomeTab) {
            case APPLICATION:
                if (selectedItem.getSelectedTreeNodes().length == 1) {
                    AImpactDataFileTreeNode<?> fileSelected = (AImpactDataFileTreeNode<?>)selectedItem.getSelectedTreeNodes()[0];
                    // An invalid node is taken to be a folder, so the folder wording of the
                    // message is used.
                    deletePopupMessage = fileSelected.isValid() ? UiAccueil.EnumDeletePopupMessage.DELETE_APP_FILE : UiAccueil.EnumDeletePopupMessage.DELETE_APP_FOLDER;
                    messagetoDisplay = fileSelected.getName();
                    break;
                }
                deletePopupMessage = UiAccueil.EnumDeletePopupMessage.DELETE_APP_MULTI_FILE;
                // With several nodes selected, the message shows the selected-item count rather
                // than a name, and that count may differ from the number of tree nodes.
                messagetoDisplay = String.valueOf(selectedItem.getCountItemSelected());
                break;
            case CONTROL:
                if (selectedItem.getSelectedTreeNodes().length == 1) {
                    AImpactDataFileTreeNode<?> fileSelected = (AImpactDataFileTreeNode<?>)selectedItem.getSelectedTreeNodes()[0];
                    deletePopupMessage = fileSelected.isValid() ? UiAccueil.EnumDeletePopupMessage.DELETE_CONTROL_FILE : UiAccueil.EnumDeletePopupMessage.DELETE_CONTROL_FOLDER;
                    messagetoDisplay = fileSelected.getName();
                    break;
                }
                deletePopupMessage = UiAccueil.EnumDeletePopupMessage.DELETE_CONTROL_MULTI_FILE;
                messagetoDisplay = String.valueOf(selectedItem.getCountItemSelected());
                break;
            default:
                throw getExceptionInvalidValue(enumHomeTab);
        }
        getComponent().setDeletePopupMessage(deletePopupMessage, messagetoDisplay);
        getFrameImpact().putPanel(getComponent().getDeletePopup());
    }

}
