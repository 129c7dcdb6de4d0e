/*
 * Holds the OneDrive state shared by the action handlers: the client, the working path lists, the
 * upload-status map, and the nodes through which that state is published to the UI. The add,
 * remove and clear methods for the path lists must be called on the Swing event dispatch thread
 * and throw otherwise. Each change that alters a list republishes a copy to the matching node, so
 * readers never hold the internal list. The class also builds the OneDrive client from application
 * properties and derives the drive-relative folder path from the device, external repository and
 * inspection repository names.
 */
package fr.privenex.capture.onedrive;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil.UploadedStatus;
import fr.privenex.capture.repository.IRepository;
import fr.privenex.onedrive.CompletableUtil;
import fr.privenex.onedrive.IOneDrive;
import fr.privenex.onedrive.OneDrive;
import fr.privenex.onedrive.models.DriveInfo;
import fr.privenex.onedrive.models.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class OneDriveContext {

    /**
     * Paths being uploaded, published through oneDriveFileUploadedNode.
     */
    protected final List<String> fileUploadedInProgress = new ArrayList<>();
    /**
     * Published through oneDriveFileSynchronizedNode, so adding a path here marks it as
     * synchronized for the icon lookup.
     */
    protected final List<String> fileToCheck = new ArrayList<>();
    protected final List<String> fileUnSynchronized = new ArrayList<>();
    protected final List<String> fileWaitingToUploaded = new ArrayList<>();

    /**
     * Latest upload status per absolute path; a new status for the same path replaces the old one.
     */
    protected final Map<String, UploadedStatus> mapfileUploadedInProgress = new HashMap<>();
    /**
     * Cancellation handle per uploading path, keyed like the status map.
     */
    protected final Map<String, CompletableUtil.ITaskCancellation> mapfileUploadTaskCancellation = new HashMap<>();
    /**
     * Null until a client is assigned; CaptureOneDrive.buildFolderOneDrive treats null as OneDrive
     * unavailable.
     */
    protected IOneDrive oneDrive;

    /**
     * The nodes are assigned by CaptureOneDrive's constructor and stay null before that, so the
     * publishing methods here need that wiring done first.
     */
    protected INode<User> oneDriveUserNode;
    protected INode<DriveInfo> oneDriveInfoNode;
    protected INode<Boolean> oneDriveConnectedNode;
    protected INode<List<String>> oneDriveFileUploadedNode;
    protected INode<List<String>> oneDriveFileSynchronizedNode;
    protected INode<List<String>> oneDriveFileUnSynchronizedNode;
    protected INode<List<UploadedStatus>> oneDriveFileUploadedStatusNode;

    /**
     * Two property flags pick one of four builder chains, and every chain anchors the client to
     * the main frame's background panel. For example, logging on and monitoring off adds only
     * logInConsole.
     */
    protected IOneDrive buildOneDrive() {
        boolean logAvailable = GekkoUtil.getApplication().getAppProperties().getOneDriveLogAvailable();
        boolean monitorUI = GekkoUtil.getApplication().getAppProperties().getOneDriveMonitorUiAvailable();
        if (logAvailable && monitorUI) {
            return OneDrive.builder()
                    .monitoringUI()
                    .logInConsole()
                    .locationReference(GekkoUtil.getFrame().getBackgroundPanel())
                    .build();
        } else if (logAvailable) {
            return OneDrive.builder()
                    .logInConsole()
                    .locationReference(GekkoUtil.getFrame().getBackgroundPanel())
                    .build();
        } else if (monitorUI) {
            return OneDrive.builder()
                    .monitoringUI()
                    .locationReference(GekkoUtil.getFrame().getBackgroundPanel())
                    .build();
        }
        return OneDrive.builder()
                .locationReference(GekkoUtil.getFrame().getBackgroundPanel())
                .build();
    }

    /**
     * Joins three names with the platform separator: device CAP01, external path /mnt/ext and
     * repository path /mnt/ext/insp give CAP01/ext/insp.
     */
    protected String getPathRelativeToDrive() {
        return getNameDevice() +
                File.separator +
                getNameExternal() +
                File.separator +
                getNameRepository();
    }

    protected String getNameDevice() {
        return GekkoUtil.getApplication().getHAL().getHCMSystem().getSystemName();
    }

    /**
     * Keeps only the last path element, so /mnt/ext and /other/ext give the same name.
     */
    protected String getNameExternal() {
        File file = new File(GekkoUtil.getApplication().getAppProperties().getExternalRepositoryPath());
        return file.getName();
    }

    protected String getNameRepository() {
        File file = new File(getDataFilesRepository().getExternalPath());
        return file.getName();
    }

    protected IRepository getDataFilesRepository() {
        return GekkoUtil.getApplication().getAppProperties().getInspectionRepository();
    }

    protected void clearList() {
        // Any other thread gets an exception, because these are plain ArrayList and HashMap
        // collections without locking and the nodes feed Swing views.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException();
        }
        fileToCheck.clear();
        fileUploadedInProgress.clear();
        fileUnSynchronized.clear();
        fileWaitingToUploaded.clear();
        mapfileUploadedInProgress.clear();
        mapfileUploadTaskCancellation.clear();

        // The nodes get new empty lists rather than the cleared internal ones, following
        // notifyNode's copy-on-publish rule.
        oneDriveFileUploadedNode.setValue(new ArrayList<>());
        oneDriveFileSynchronizedNode.setValue(new ArrayList<>());
        oneDriveFileUnSynchronizedNode.setValue(new ArrayList<>());
        oneDriveFileUploadedStatusNode.setValue(new ArrayList<>());
    }

    protected void addFileUploaded(String absolutePath) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException();
        }
        // Duplicates are ignored and nothing is published when the list does not change; the other
        // add and remove methods follow the same pattern.
        if (!fileUploadedInProgress.contains(absolutePath)) {
            fileUploadedInProgress.add(absolutePath);
            notifyNode(fileUploadedInProgress, oneDriveFileUploadedNode);
        }
    }

    protected void rmFileUpload(String absolutePath) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException();
        }
        if (fileUploadedInProgress.contains(absolutePath)) {
            fileUploadedInProgress.remove(absolutePath);
            notifyNode(fileUploadedInProgress, oneDriveFileUploadedNode);
        }
    }

    protected void addFileToCheck(String absolutePath) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException();
        }
        if (!fileToCheck.contains(absolutePath)) {
            fileToCheck.add(absolutePath);
            // Feeds the synchronized node, which getOneDriveIcon uses to choose the SYNCHRO icon.
            notifyNode(fileToCheck, oneDriveFileSynchronizedNode);
        }
    }

    public void rmFileToCheck(String absolutePath) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException();
        }
        if (fileToCheck.contains(absolutePath)) {
            fileToCheck.remove(absolutePath);
            notifyNode(fileToCheck, oneDriveFileSynchronizedNode);
        }
    }

    protected void rmFileUnsynchronized(String absolutePath) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException();
        }
        if (fileUnSynchronized.contains(absolutePath)) {
            fileUnSynchronized.remove(absolutePath);
            notifyNode(fileUnSynchronized, oneDriveFileUnSynchronizedNode);
        }
    }

    protected void addFileUnsynchronized(String absolutePath) {
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new RuntimeException();
        }
        if (!fileUnSynchronized.contains(absolutePath)) {
            fileUnSynchronized.add(absolutePath);
            notifyNode(fileUnSynchronized, oneDriveFileUnSynchronizedNode);
        }
    }

    /**
     * Publishes a copy, so later edits to the internal list do not change a value the node has
     * already handed out.
     */
    protected static void notifyNode(List<String> files, INode<List<String>> node) {
        List<String> newList = new ArrayList<>();
        newList.addAll(files);
        node.setValue(newList);
    }

    /**
     * Rebuilds the whole status list from the map after each put, skipping null statuses. HashMap
     * order is unspecified, so the list order can change between updates.
     */
    public void submitUploadedStatus(String absolutePath, UploadedStatus context) {
        mapfileUploadedInProgress.put(absolutePath, context);
        List<UploadedStatus> contexts = new ArrayList<>();
        for (String file : mapfileUploadedInProgress.keySet()) {
            UploadedStatus status = mapfileUploadedInProgress.get(file);
            if (status == null) {
                continue;
            }
            contexts.add(status);
        }
        oneDriveFileUploadedStatusNode.setValue(contexts);
    }

    /**
     * Removing an unknown path still republishes a list with the same content.
     */
    public void rmUploadedStatus(String absolutePath) {
        mapfileUploadedInProgress.remove(absolutePath);
        List<UploadedStatus> contexts = new ArrayList<>();
        for (String file : mapfileUploadedInProgress.keySet()) {
            UploadedStatus status = mapfileUploadedInProgress.get(file);
            if (status == null) {
                continue;
            }
            contexts.add(status);
        }
        oneDriveFileUploadedStatusNode.setValue(contexts);
    }
}
