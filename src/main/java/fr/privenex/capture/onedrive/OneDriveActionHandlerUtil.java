/*
 * Turns OneDrive actions into asynchronous drive calls and keeps a shared OneDriveContext in step
 * with them. That context holds the client, the list of synchronized paths (fileToCheck), the
 * unsynchronized list, the in-progress and waiting upload lists, the cancellation map and the UI
 * nodes. Completion callbacks post their list and node changes to the Swing thread through
 * SwingUtilities.invokeLater. Sign-in creates the client if none exists, sign-out throws without
 * one, and every other handler silently does nothing until a client exists. Uploads all go through
 * uploadFileAsync, either queued one at a time or started together, and clean, reset and save send
 * an upload action back through the dispatcher.
 */
package fr.privenex.capture.onedrive;

import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.privenex.onedrive.CompletableUtil;
import fr.privenex.onedrive.models.DriveItem;
import fr.privenex.onedrive.models.FileInfo;
import fr.privenex.onedrive.models.FileUploadInfo;
import fr.privenex.onedrive.models.FolderInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

/**
 * Holds the handler classes as static nested types plus two static helpers, and the private
 * constructor prevents any instance.
 */
public final class OneDriveActionHandlerUtil {

    private OneDriveActionHandlerUtil() {}

    /**
     * Signs in and, on success, loads drive and user info and makes sure the remote
     * device/external folder exists before running the action's callback.
     */
    public static class SignInActionHandler extends AOneDriveActionHandle<CaptureOneDriveUtil.SignInOneDriveAction>{

        public SignInActionHandler(OneDriveContext contextOneDrive) {
            super(contextOneDrive);
        }

        @Override
        public void handle(CaptureOneDriveUtil.SignInOneDriveAction oneDriveAction) {
            // The client is built lazily on first sign-in and reused afterwards, so later handlers
            // see it as non-null even after a failed sign-in.
            if ( contextOneDrive.oneDrive == null ) {
                contextOneDrive.oneDrive = contextOneDrive.buildOneDrive();
            }
            // The outcome is handled on the Swing thread, and all cached state is reset first so
            // that a failed or repeated sign-in never leaves stale lists, user or drive info
            // behind.
            contextOneDrive.oneDrive.signInAsync(oneDriveAction.authentification).whenComplete((user, error) -> SwingUtilities.invokeLater(() -> {
                contextOneDrive.clearList();
                // The connected flag is true only when a user came back and no error was raised.
                contextOneDrive.oneDriveConnectedNode.setValue(user != null && error == null );
                contextOneDrive.oneDriveInfoNode.setValue(null);
                contextOneDrive.oneDriveUserNode.setValue(null);
                if ( user != null && error == null ) {
                    // Drive info and user info are requested in parallel, and each result is
                    // posted to its own node on the Swing thread when it arrives.
                    CompletableFuture<Void> taskUSer = contextOneDrive.oneDrive.driveInfoAsync().thenAccept(driveInfo -> {
                        SwingUtilities.invokeLater(() -> contextOneDrive.oneDriveInfoNode.setValue(driveInfo));
                    });
                    CompletableFuture<Void> taskDrive = contextOneDrive.oneDrive.userAsync().thenAccept(userInfo -> {
                        SwingUtilities.invokeLater(() -> contextOneDrive.oneDriveUserNode.setValue(userInfo));
                    });
                    // Requests the folder named by the repository at device/external relative to
                    // the drive root, the same location that the tree sync lists.
                    CompletableFuture<Boolean> taskCreation = contextOneDrive.oneDrive.createFolderAsync(FolderInfo.builder(contextOneDrive.getNameRepository()).pathRelativeToDrive(contextOneDrive.getNameDevice() + File.separator + contextOneDrive.getNameExternal()).build());
                    // allOf completes once all three tasks finish, failed or not, and err is
                    // ignored, so the callback always runs; whenCompleteAsync without an executor
                    // runs it on a pool thread, not the Swing thread.
                    CompletableFuture.allOf(taskUSer, taskDrive, taskCreation).whenCompleteAsync((v, err) -> {
                        oneDriveAction.runnable.run();
                    });
                }else {
                    // On a failed sign-in the callback runs straight away, on the Swing thread.
                    oneDriveAction.runnable.run();
                }
            }));
        }
    }

    /**
     * Signs out and clears all local connection state, then runs the action's callback.
     */
    public static class SignOutActionHandler extends AOneDriveActionHandle<CaptureOneDriveUtil.SignOutOneDriveAction>{

        public SignOutActionHandler(OneDriveContext contextOneDrive) {
            super(contextOneDrive);
        }

        @Override
        public void handle(CaptureOneDriveUtil.SignOutOneDriveAction oneDriveAction) {
            // Unlike the other handlers, which return quietly, sign-out without a client is
            // treated as a caller error.
            if ( contextOneDrive.oneDrive == null ) {
                throw new RuntimeException("sign in first");
            }
            // The sign-out error is ignored, so local state is cleared even when the remote
            // sign-out failed.
            contextOneDrive.oneDrive.signOutAsync().whenCompleteAsync((v, error) -> SwingUtilities.invokeLater(() -> {
                try{
                    contextOneDrive.oneDriveUserNode.setValue(null);
                    contextOneDrive.oneDriveInfoNode.setValue(null);
                    contextOneDrive.oneDriveConnectedNode.setValue(false);
                    contextOneDrive.clearList();
                }finally {
                    oneDriveAction.runnable.run();
                }

            }));
        }
    }

    /**
     * Queues uploads and runs them strictly one after another, each finished upload starting the
     * next.
     */
    public static class UploadInspectionsSerializerActionHandler extends AOneDriveActionHandle<CaptureOneDriveUtil.UploadInspectionFileOneDriveAction>{
        /**
         * The upload currently running. It is null before the first upload and is used by nextTask
         * to keep at most one upload active.
         */
        transient CompletableFuture<Boolean> task;
        public UploadInspectionsSerializerActionHandler(OneDriveContext contextOneDrive) {
            super(contextOneDrive);
        }

        private void nextTask() {
            // Returns while an upload is still running; the completion hook of that upload will
            // call back in.
            if ( task != null && task.isDone() == false ) return;
            if ( contextOneDrive.fileWaitingToUploaded.size() > 0 ) {
                // Takes the oldest queued path first, so uploads run in the order they were
                // queued.
                task = uploadFileAsync(contextOneDrive, new File(contextOneDrive.fileWaitingToUploaded.remove(0)));
                // Each completion, success or failure, schedules another nextTask on the Swing
                // thread, so the queue drains until it is empty.
                task.whenCompleteAsync((val, error) -> SwingUtilities.invokeLater(() -> nextTask()));
            }
        }

        @Override
        public void handle(CaptureOneDriveUtil.UploadInspectionFileOneDriveAction oneDriveAction) {
            if ( contextOneDrive.oneDrive == null ) return;
            oneDriveAction.list.forEach(file -> {
                // Skips files the data controller rejects and directories, so only inspection
                // files are queued.
                if ( !InspectionImpactDataFileController.getSingleton().isValid(file) ) return;
                if ( file.isDirectory() ) return;
                // A path that is already uploading or already waiting is not queued twice.
                if ( contextOneDrive.fileUploadedInProgress.contains(file.getAbsolutePath()) ) return;
                if ( contextOneDrive.fileWaitingToUploaded.contains(file.getAbsolutePath()) ) return;
                contextOneDrive.fileWaitingToUploaded.add(file.getAbsolutePath());
                // Marks the file in progress as soon as it is queued, so the UI shows it before
                // its upload starts; StopUpload relies on this mark to drop queued files.
                contextOneDrive.addFileUploaded(file.getAbsolutePath());
                // Publishes a first status holding only the path and total size, shown until
                // progress reports arrive.
                CaptureOneDriveUtil.UploadedStatus context = new CaptureOneDriveUtil.UploadedStatus();
                context.filePathAbsolute = file.getAbsolutePath();
                context.maxBytes = file.length();
                contextOneDrive.submitUploadedStatus(file.getAbsolutePath(), context);
            });
            // Starts the queue if nothing is running; otherwise the running upload's hook picks up
            // the new entries.
            nextTask();
        }
    }
    /**
     * Starts one upload and returns its future. On completion the stream is closed and the file's
     * bookkeeping is moved, on the Swing thread, into the checked list (success) or the
     * unsynchronized list (failure). Invalid (e.g. vanished) files and directories, or a file that
     * cannot be opened, give an already completed false and have their in-progress marks cleared.
     */
    private static CompletableFuture<Boolean> uploadFileAsync(OneDriveContext contextOneDrive, File file) {
        // Invalid files and directories are turned into FileNotFoundException so they share the
        // cleanup in the catch block with files that fail to open.
        try {
            if ( !InspectionImpactDataFileController.getSingleton().isValid(file) || file.isDirectory() ) {
                throw new FileNotFoundException(file.getAbsolutePath());
            }
            // The remote folder mirrors the file's local parent folder relative to the
            // repository's external path, placed under the context's drive-relative path.
            String relativePath = CaptureOneDriveUtil.getRelativePath(file.getParentFile().getAbsolutePath(), contextOneDrive.getDataFilesRepository().getExternalPath());
            String path = Path.of(contextOneDrive.getPathRelativeToDrive(), relativePath).toString();
            // Marks the file in progress again, which covers callers that did not queue it first,
            // such as UploadInspectionsActionHandler.
            contextOneDrive.addFileUploaded(file.getAbsolutePath());
            FileUploadInfo.IProgressCallback progressCallback = new FileUploadInfo.IProgressCallback() {
                // Reports are throttled to steps of about 1% of the file size; for a
                // 5,000,000-byte file this is 50,000, and for files under 100 bytes it is 0, so
                // every progress call is reported.
                final long SIZE_CALL = file.length() * 1 / 100;
                long sliceToMonitor = 0;

                @Override
                public void progress(long current, long max) {
                    // The first report, at 0, always goes out; after that one goes out only when
                    // progress passes the current threshold.
                    if ( current == 0 || current > sliceToMonitor) {
                        SwingUtilities.invokeLater(() -> {
                            // Checked on the Swing thread so that a late report, posted after
                            // completion or a stop has removed the in-progress mark, does not
                            // bring back a status for that file.
                            if ( contextOneDrive.fileUploadedInProgress.contains(file.getAbsolutePath()) ){
                                CaptureOneDriveUtil.UploadedStatus context1 = new CaptureOneDriveUtil.UploadedStatus();
                                context1.filePathAbsolute = file.getAbsolutePath();
                                context1.currentBytes = current;
                                context1.maxBytes = max;
                                // Whole percentage: 250,000 of 1,000,000 bytes gives 25.
                                context1.pct = (int) (current * 100 / max);
                                contextOneDrive.submitUploadedStatus(file.getAbsolutePath(), context1);
                            }
                        });
                        // The threshold moves at once on the upload thread, not in the posted
                        // task, so a burst of calls does not flood the Swing queue; at 50,000-byte
                        // steps, the report at 120,000 sets the next threshold to 170,000.
                        this.sliceToMonitor = current + SIZE_CALL;
                    }
                }
            };
            // Resets the displayed status to zero progress before the transfer begins.
            CaptureOneDriveUtil.UploadedStatus context = new CaptureOneDriveUtil.UploadedStatus();
            context.filePathAbsolute = file.getAbsolutePath();
            context.maxBytes = file.length();
            contextOneDrive.submitUploadedStatus(file.getAbsolutePath(), context);
            // The stream stays open for the whole asynchronous upload and is only closed in the
            // completion callback. If the file vanished, its bookkeeping is cleared and an already
            // completed false is returned.
            InputStream inputStream = new FileInputStream(file);

            CompletableUtil.CompletableFuturAdv<Boolean, CompletableUtil.ITaskCancellation> future = contextOneDrive.oneDrive.uploadFileAsync(FileUploadInfo.builder(inputStream, file.getName(), file.length())
                    .pathRelativeToDrive(path).setProgressCallback(progressCallback).build());
            // The cancellation handle is stored by absolute path so that
            // StopUploadDriveActionHandler can cancel this upload.
            contextOneDrive.mapfileUploadTaskCancellation.put(file.getAbsolutePath(), future.getParam2());
            // Runs on whichever thread completes the upload; the stream is closed there first,
            // then the bookkeeping is posted to the Swing thread.
            future.whenComplete((val, error) -> {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                SwingUtilities.invokeLater(() -> {
                    contextOneDrive.mapfileUploadTaskCancellation.remove(file.getAbsolutePath());
                    contextOneDrive.rmFileUpload(file.getAbsolutePath());
                    contextOneDrive.rmUploadedStatus(file.getAbsolutePath());
                    // Success moves the path into the synchronized list and clears any earlier
                    // unsynchronized mark; any error marks it unsynchronized.
                    if ( error == null ) {
                        contextOneDrive.addFileToCheck(file.getAbsolutePath());
                        contextOneDrive.rmFileUnsynchronized(file.getAbsolutePath());
                    }else {
                        contextOneDrive.addFileUnsynchronized(file.getAbsolutePath());
                    }
                });
            });
            // The returned future is the upload itself, not the whenComplete stage, so callers can
            // see it complete before the posted bookkeeping has run.
            return future;
        } catch (FileNotFoundException e) {
            contextOneDrive.rmFileUpload(file.getAbsolutePath());
            contextOneDrive.rmUploadedStatus(file.getAbsolutePath());
            return CompletableFuture.completedFuture(false);
        }
    }
    /**
     * Starts one upload per listed file at the same time, with no queue.
     */
    public static class UploadInspectionsActionHandler extends AOneDriveActionHandle<CaptureOneDriveUtil.UploadInspectionFileOneDriveAction>{

        public UploadInspectionsActionHandler(OneDriveContext contextOneDrive) {
            super(contextOneDrive);
        }

        @Override
        public void handle(CaptureOneDriveUtil.UploadInspectionFileOneDriveAction oneDriveAction) {
            if ( contextOneDrive.oneDrive == null ) return;
            oneDriveAction.list.forEach(file -> {
                // Only files already uploading are skipped; validity and directory checks are left
                // to uploadFileAsync, which clears their marks and returns false.
                if ( contextOneDrive.fileUploadedInProgress.contains(file.getAbsolutePath()) ) return;
                uploadFileAsync(contextOneDrive, file);
            });
        }

    }

    /**
     * Renames a synchronized file on the drive and updates its entry in the synchronized list to
     * the new local path.
     */
    public static class RenameActionHandler extends AOneDriveActionHandle<CaptureOneDriveUtil.RenameOneDriveAction>{

        public RenameActionHandler(OneDriveContext contextOneDrive) {
            super(contextOneDrive);
        }

        @Override
        public void handle(CaptureOneDriveUtil.RenameOneDriveAction oneDriveAction) {
            if ( contextOneDrive.oneDrive == null ) return;
            // Only paths already in the synchronized list are renamed remotely; others have no
            // known remote copy.
            if (!contextOneDrive.fileToCheck.contains(oneDriveAction.absolutePathToRemane))  return;
            File fileSrc = new File(oneDriveAction.absolutePathToRemane);
            // The original extension is kept, in lower case: renaming "a.INS" to "b" gives
            // "b.ins", and a name with no dot gets no extension added.
            String extension = getExtension(fileSrc.getName());
            String relativePath = CaptureOneDriveUtil.getRelativePath(fileSrc.getParentFile().getAbsolutePath(), contextOneDrive.getDataFilesRepository().getExternalPath());
            String path = Path.of(contextOneDrive.getPathRelativeToDrive(), relativePath).toString();
            String newFileName = oneDriveAction.newName + (extension != null ? extension : "");
            // The remote file is looked up by its old name in the folder that mirrors its local
            // parent.
            contextOneDrive.oneDrive.renameFileAsync(FileInfo.builder(fileSrc.getName()).pathRelativeToDrive(path).build(), newFileName)
                    .whenComplete((vl, error) -> {
                        SwingUtilities.invokeLater(() -> {
                            // The old path is dropped whatever the outcome; the new path is added
                            // only if the remote rename succeeded, so a failed rename leaves the
                            // file untracked.
                            contextOneDrive.fileToCheck.remove(oneDriveAction.absolutePathToRemane);
                            if ( error == null ) {
                                contextOneDrive.fileToCheck.add(fileSrc.getParentFile().getAbsolutePath() + File.separator + newFileName);
                            }
                            // Publishes the updated list to the synchronized-files node.
                            OneDriveContext.notifyNode(contextOneDrive.fileToCheck, contextOneDrive.oneDriveFileSynchronizedNode);
                        });
                    });
        }
    }
    /**
     * Handles renames of both tracked files and folders that contain tracked files, keeping the
     * synchronized list in step with the drive.
     */
    public static class RenameSyncActionHandler extends AOneDriveActionHandle<CaptureOneDriveUtil.RenameOneDriveAction>{

        public RenameSyncActionHandler(OneDriveContext contextOneDrive) {
            super(contextOneDrive);
        }

        @Override
        public void handle(CaptureOneDriveUtil.RenameOneDriveAction oneDriveAction) {
            if ( contextOneDrive.oneDrive == null ) return;
            // A path that is not tracked itself may still be a folder whose contents are tracked;
            // any other untracked path is ignored.
            if (!contextOneDrive.fileToCheck.contains(oneDriveAction.absolutePathToRemane)) {
                if (oneDriveAction.isDirectory )  {
                    File file = new File(oneDriveAction.absolutePathToRemane);
                    File newDirectory = new File(file.getParentFile().getAbsolutePath(), oneDriveAction.newName);
                    // The new folder must already exist locally, so this expects the local rename
                    // to have happened before the action arrives.
                    if (!newDirectory.exists()) return;
                    List<String> toAdded = new ArrayList<>();
                    List<String> toRemoved = new ArrayList<>();
                    AtomicBoolean rename = new AtomicBoolean(false);
                    contextOneDrive.fileToCheck.forEach(s -> {
                        // The trailing separator makes sure only entries inside the folder match:
                        // "/ext/site1" does not match "/ext/site10/a.ins".
                        if ( s.startsWith(file.getAbsolutePath() + File.separator) ) {
                            toRemoved.add(s);
                            // Each tracked entry is moved to the same relative place under the new
                            // folder: "/ext/site1/a.ins" with new name "site2" becomes
                            // "/ext/site2/a.ins".
                            String vv = StringUtil.getRelativePath(s, file.getAbsolutePath());
                            Path path1 = Paths.get(newDirectory.toPath().toString(), vv);
                            toAdded.add(path1.toFile().getAbsolutePath());
                            rename.set(true);
                        }
                    });
                    // The drive is asked to rename only when at least one tracked file lies inside
                    // the folder.
                    if ( rename.get() ) {
                        String relativePath = StringUtil.getRelativePath(file.getParentFile().getAbsolutePath(), contextOneDrive.getDataFilesRepository().getExternalPath());
                        // Here the parts are joined by plain string concatenation instead of
                        // Path.of, so any separator between them has to come from the strings
                        // themselves.
                        String path = contextOneDrive.getPathRelativeToDrive() + relativePath;
                        contextOneDrive.oneDrive.renameFileAsync(FileInfo.builder(file.getName()).pathRelativeToDrive(path).build(), oneDriveAction.newName)
                                .whenCompleteAsync((ret, error2) -> {
                                    // Success requires no error and a true result; a null or false
                                    // result counts as failure.
                                    if ( error2 == null && ret != null && ret ) {
                                        SwingUtilities.invokeLater(() -> {
                                            contextOneDrive.fileToCheck.removeAll(toRemoved);
                                            contextOneDrive.fileToCheck.addAll(toAdded);
                                            List<String> newFilesToCheck = new ArrayList<>();
                                            newFilesToCheck.addAll(contextOneDrive.fileToCheck);
                                            contextOneDrive.oneDriveFileSynchronizedNode.setValue(newFilesToCheck);
                                        });
                                    }else {
                                        // On failure the old entries are still removed and no new
                                        // ones are added, so the folder's files fall out of the
                                        // synchronized list.
                                        SwingUtilities.invokeLater(() -> {
                                            contextOneDrive.fileToCheck.removeAll(toRemoved);
                                            List<String> newFilesToCheck = new ArrayList<>();
                                            newFilesToCheck.addAll(contextOneDrive.fileToCheck);
                                            contextOneDrive.oneDriveFileSynchronizedNode.setValue(newFilesToCheck);
                                        });
                                    }
                                });
                    }
                }
                return;
            }
            // For a tracked file the flow matches RenameActionHandler, with the same extension
            // rule and the same add-only-on-success update.
            File fileSrc = new File(oneDriveAction.absolutePathToRemane);
            String extension = getExtension(fileSrc.getName());
            String relativePath = StringUtil.getRelativePath(fileSrc.getParentFile().getAbsolutePath(), contextOneDrive.getDataFilesRepository().getExternalPath());
            String path = contextOneDrive.getPathRelativeToDrive() + relativePath;
            String newFileName = oneDriveAction.newName + (extension != null ? extension : "");
            contextOneDrive.oneDrive.renameFileAsync(FileInfo.builder(fileSrc.getName()).pathRelativeToDrive(path).build(), newFileName)
                    .whenComplete((vl, error) -> {
                        SwingUtilities.invokeLater(() -> {
                            contextOneDrive.fileToCheck.remove(oneDriveAction.absolutePathToRemane);
                            if ( error == null ) {
                                contextOneDrive.fileToCheck.add(fileSrc.getParentFile().getAbsolutePath() + File.separator + newFileName);
                            }
                            // A fresh copy of the list is set on the node instead of the list
                            // itself.
                            List<String> newFilesToCheck = new ArrayList<>();
                            newFilesToCheck.addAll(contextOneDrive.fileToCheck);
                            contextOneDrive.oneDriveFileSynchronizedNode.setValue(newFilesToCheck);
                        });
                    });
        }
    }
    /**
     * Moves a synchronized file to another local folder's remote counterpart and updates its
     * tracked path.
     */
    public static class MoveActionHandler extends AOneDriveActionHandle<CaptureOneDriveUtil.MoveOneDriveAction>{

        public MoveActionHandler(OneDriveContext contextOneDrive) {
            super(contextOneDrive);
        }

        @Override
        public void handle(CaptureOneDriveUtil.MoveOneDriveAction oneDriveAction) {
            if ( contextOneDrive.oneDrive == null ) return;
            if (!contextOneDrive.fileToCheck.contains(oneDriveAction.absolutePathToMove))  return;
            File fileSrc = new File(oneDriveAction.absolutePathToMove);
            String relativePath = CaptureOneDriveUtil.getRelativePath(fileSrc.getParentFile().getAbsolutePath(), contextOneDrive.getDataFilesRepository().getExternalPath());
            String path = Path.of(contextOneDrive.getPathRelativeToDrive(), relativePath).toString();
            File fileDst = new File(oneDriveAction.absolutePathFolderDestination);
            // The destination folder is addressed by its name inside the remote folder that
            // mirrors its local parent.
            String relativePath2 = CaptureOneDriveUtil.getRelativePath(fileDst.getParentFile().getAbsolutePath(), contextOneDrive.getDataFilesRepository().getExternalPath());
            String path2 = Path.of(contextOneDrive.getPathRelativeToDrive(), relativePath2).toString();
            // When the destination is the external root itself, the folder path is set to
            // device/external, the base location that sign-in creates and the tree sync lists.
            if ( oneDriveAction.absolutePathFolderDestination.equals(contextOneDrive.getDataFilesRepository().getExternalPath()) ) {
                path2 = contextOneDrive.getNameDevice() + File.separator + contextOneDrive.getNameExternal();
            }
            contextOneDrive.oneDrive.moveFileAsync(FileInfo.builder(fileSrc.getName()).pathRelativeToDrive(path).build(), FolderInfo.builder(fileDst.getName()).pathRelativeToDrive(path2).build())
                    .whenComplete((vl, error) -> {
                        SwingUtilities.invokeLater(() -> {
                            contextOneDrive.fileToCheck.remove(oneDriveAction.absolutePathToMove);
                            if ( error == null ) {
                                // The new tracked path is the destination folder plus the
                                // unchanged file name, added only if the move succeeded.
                                contextOneDrive.fileToCheck.add(oneDriveAction.absolutePathFolderDestination + File.separator + fileSrc.getName());
                            }
                            OneDriveContext.notifyNode(contextOneDrive.fileToCheck, contextOneDrive.oneDriveFileSynchronizedNode);
                        });
                    });
        }
    }
    /**
     * Re-uploads a synchronized file by sending a one-file upload action back through the
     * dispatcher.
     */
    public static class CleanActionHandler extends AOneDriveActionHandle<CaptureOneDriveUtil.CleanOneDriveAction>{

        public CleanActionHandler(OneDriveContext contextOneDrive) {
            super(contextOneDrive);
        }

        @Override
        public void handle(CaptureOneDriveUtil.CleanOneDriveAction oneDriveAction) {
            if ( contextOneDrive.oneDrive == null ) return;
            if (!contextOneDrive.fileToCheck.contains(oneDriveAction.absolutePathToClean))  return;
            CaptureOneDriveUtil.UploadInspectionFileOneDriveAction uploadFileAction = new CaptureOneDriveUtil.UploadInspectionFileOneDriveAction();
            uploadFileAction.list.add(new File(oneDriveAction.absolutePathToClean));
            // The upload is handled by whichever handler the dispatcher has registered for upload
            // actions, and goes through its filters.
            CaptureOneDrive.getInstance().handleAsync(uploadFileAction);
        }
    }
    /**
     * Same re-upload path as clean and save, triggered by a reset action on a synchronized file.
     */
    public static class ResetActionHandler extends AOneDriveActionHandle<CaptureOneDriveUtil.ResetOneDriveAction>{

        public ResetActionHandler(OneDriveContext contextOneDrive) {
            super(contextOneDrive);
        }

        @Override
        public void handle(CaptureOneDriveUtil.ResetOneDriveAction oneDriveAction) {
            if ( contextOneDrive.oneDrive == null ) return;
            if (!contextOneDrive.fileToCheck.contains(oneDriveAction.absolutePathToReset))  return;
            CaptureOneDriveUtil.UploadInspectionFileOneDriveAction uploadFileAction = new CaptureOneDriveUtil.UploadInspectionFileOneDriveAction();
            uploadFileAction.list.add(new File(oneDriveAction.absolutePathToReset));
            CaptureOneDrive.getInstance().handleAsync(uploadFileAction);
        }
    }
    /**
     * Same re-upload path as clean and reset, triggered by a save action on a synchronized file.
     */
    public static class SaveActionHandler extends AOneDriveActionHandle<CaptureOneDriveUtil.SaveOneDriveAction>{

        public SaveActionHandler(OneDriveContext contextOneDrive) {
            super(contextOneDrive);
        }

        @Override
        public void handle(CaptureOneDriveUtil.SaveOneDriveAction oneDriveAction) {
            if ( contextOneDrive.oneDrive == null ) return;
            if (!contextOneDrive.fileToCheck.contains(oneDriveAction.absolutePathToSave))  return;
            CaptureOneDriveUtil.UploadInspectionFileOneDriveAction uploadFileAction = new CaptureOneDriveUtil.UploadInspectionFileOneDriveAction();
            uploadFileAction.list.add(new File(oneDriveAction.absolutePathToSave));
            CaptureOneDrive.getInstance().handleAsync(uploadFileAction);
        }
    }
    /**
     * Drops deleted paths from the synchronized and unsynchronized lists only; no call is made to
     * the drive.
     */
    public static class DeletedActionHandler extends AOneDriveActionHandle<CaptureOneDriveUtil.DeleteOneDriveAction>{

        public DeletedActionHandler(OneDriveContext contextOneDrive) {
            super(contextOneDrive);
        }

        @Override
        public void handle(CaptureOneDriveUtil.DeleteOneDriveAction oneDriveAction) {
            // Runs on the calling thread, and each node is notified once after its list has been
            // fully updated.
            if ( contextOneDrive.oneDrive == null ) return;
            oneDriveAction.absolutePathToDeleted.forEach(f -> {
                contextOneDrive.fileToCheck.remove(f);
            });
            OneDriveContext.notifyNode(contextOneDrive.fileToCheck, contextOneDrive.oneDriveFileSynchronizedNode);
            oneDriveAction.absolutePathToDeleted.forEach(f -> {
                contextOneDrive.fileUnSynchronized.remove(f);
            });
            OneDriveContext.notifyNode(contextOneDrive.fileUnSynchronized, contextOneDrive.oneDriveFileUnSynchronizedNode);
        }

    }
    /**
     * Rebuilds the synchronized and unsynchronized lists by comparing the remote folder's items
     * with matching local files.
     */
    public static class SynchroTreeOneDriveActionHandler extends AOneDriveActionHandle<CaptureOneDriveUtil.SynchroTreeOneDriveAction> {

        public SynchroTreeOneDriveActionHandler(OneDriveContext contextOneDrive) {
            super(contextOneDrive);
        }

        @Override
        public void handle(CaptureOneDriveUtil.SynchroTreeOneDriveAction oneDriveAction) {
            if ( contextOneDrive.oneDrive == null ) return;
            // The local scan and comparison run in thenAcceptAsync, off the Swing thread, once the
            // remote listing has arrived.
            contextOneDrive.oneDrive.childrensAsync(FolderInfo.builder(contextOneDrive.getNameRepository()).pathRelativeToDrive(contextOneDrive.getNameDevice() + File.separator + contextOneDrive.getNameExternal()).build()).thenAcceptAsync(items ->{
                File file = new File(oneDriveAction.repository.getExternalPath());
                List<File> files = new ArrayList<>();
                // Gathers every local file under the external path whose lower-case extension
                // equals the action's extension.
                collect(file, oneDriveAction.extension, files);
                List<String> synchro = new ArrayList<>();
                List<String> unSynchro = new ArrayList<>();
                // Each remote item is compared with each local file, so the cost grows with the
                // product of the two counts.
                for ( DriveItem di : items) {
                    for (File f : files) {
                        if ( di.name.equals(f.getName()) )
                        {
                            String pathFile = CaptureOneDriveUtil.getRelativePath(f.getParentFile().getAbsolutePath(), oneDriveAction.repository.getExternalPath());
                            // Strips the "/drive/root:/" prefix so the remote path can be made
                            // relative to the context's drive path and compared with the local
                            // relative folder.
                            String pathDrive = CaptureOneDriveUtil.getRelativePath(di.path.replaceFirst("/drive/root:/", ""), contextOneDrive.getPathRelativeToDrive());
                            // Same-name files in different folders are not paired.
                            if ( !pathFile.equals(pathDrive) ) continue;
                            synchro.add(f.getAbsolutePath());
                            // A paired file is always added to the synchronized list; it is also
                            // marked unsynchronized when the sizes differ or when sizes match but
                            // the local file was modified after the remote one.
                            if ( (f.length() == di.size) ) {
                                if (  di.dateTime.toInstant().toEpochMilli() < f.lastModified() ) {
                                    unSynchro.add(f.getAbsolutePath());
                                }
                            }
                            else {
                                unSynchro.add(f.getAbsolutePath());
                            }
                        }
                    }
                }
                // The results are only added to the shared lists, on the Swing thread, and each
                // node is then notified.
                SwingUtilities.invokeLater(() -> {
                    contextOneDrive.fileToCheck.addAll(synchro);
                    contextOneDrive.fileUnSynchronized.addAll(unSynchro);
                    OneDriveContext.notifyNode(contextOneDrive.fileToCheck, contextOneDrive.oneDriveFileSynchronizedNode);
                    OneDriveContext.notifyNode(contextOneDrive.fileUnSynchronized, contextOneDrive.oneDriveFileUnSynchronizedNode);
                });
            });
        }

        /**
         * Walks the folder tree depth-first and adds matching files to the given list.
         */
        private static void collect(File file, String extension, List<File> files) {
            File[] children = file.listFiles();
            // listFiles() returns null when the folder is missing or unreadable
            if ( children == null ) return;
            for ( File f : children ) {
                // Subfolders are searched recursively; the isFile check below keeps folders
                // themselves out even when their name has a matching extension.
                if (f.isDirectory() ){
                    collect(f, extension, files);
                }
                String fileExtension = getExtension(f.getName());
                // The extension to match must include the dot and be lower case, since
                // getExtension returns, for example, ".ins".
                if ( f.isFile() && fileExtension != null && fileExtension.equals(extension) ) files.add(f);
            }
        }
    }
    /**
     * Stops listed uploads, whether they are running or still waiting in the queue.
     */
    public static class StopUploadDriveActionHandler extends AOneDriveActionHandle<CaptureOneDriveUtil.StopUploadDriveAction>{

        public StopUploadDriveActionHandler(OneDriveContext contextOneDrive) {
            super(contextOneDrive);
        }

        @Override
        public void handle(CaptureOneDriveUtil.StopUploadDriveAction oneDriveAction) {
            if ( contextOneDrive.oneDrive == null ) return;
            oneDriveAction.absolutePath.forEach(file -> {
                CompletableUtil.ITaskCancellation cancellation = contextOneDrive.mapfileUploadTaskCancellation.get(file);
                // A running upload is cancelled through its handle; the callback registered in
                // uploadFileAsync clears its bookkeeping when the future completes.
                if ( cancellation != null ) {
                    cancellation.cancel();
                }
                else if ( contextOneDrive.fileUploadedInProgress.contains(file) ) {
                    contextOneDrive.fileWaitingToUploaded.remove(file);
                    contextOneDrive.rmFileUpload(file);
                    contextOneDrive.rmUploadedStatus(file);
                }
            });
        }
    }
    /**
     * Returns the text from the last dot to the end, dot included and in lower case, or null when
     * there is no dot: "r.tar.GZ" gives ".gz" and "README" gives null.
     */
    private static String getExtension(String fileName) {
        if (fileName.lastIndexOf(".") != -1) {
            String extension = fileName.substring(fileName.lastIndexOf("."));
            return extension.toLowerCase();
        }
        return null;
    }
}
