/*
 * Groups the plain action objects that callers fill and submit to the OneDrive mediator, each
 * carrying only the inputs its handler needs, together with static helpers used by the UI. The
 * helpers take the path lists published by the context nodes (in transfer, synchronized,
 * unsynchronized, upload status). From them they decide whether a file action may run, which
 * OneDrive icon a file gets and what upload percentage to show. All comparisons use
 * File.getAbsolutePath strings, so entries in those lists must be absolute paths to match.
 */
package fr.privenex.capture.onedrive;

import priroVio.gui.icon.IconResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.privenex.capture.repository.IRepository;
import fr.privenex.onedrive.IOneDriveAuthentification;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CaptureOneDriveUtil {

    private CaptureOneDriveUtil() {
    }

    /*
     *  DTO ****************************************************************************************************
     */

    public static class SignInOneDriveAction implements IOneDriveAction {

        public IOneDriveAuthentification.MethodAuthentification authentification;
        public Runnable runnable;
    }

    public static class SignOutOneDriveAction implements IOneDriveAction {
        /**
         * Permet d'appeler une callback une fois la deconnexion.
         */
        public Runnable runnable;
    }

    public static class RenameOneDriveAction implements IOneDriveAction {
        public String absolutePathToRemane;
        public String newName;
        public boolean isDirectory;
    }

    public static class UploadInspectionFileOneDriveAction implements IOneDriveAction {
        /**
         * Final and created up front, like the path lists in DeleteOneDriveAction and
         * StopUploadDriveAction, so callers add entries instead of assigning a list; an action
         * built without entries carries an empty list, not null.
         */
        public final List<File> list = new ArrayList<>();
    }

    public static class MoveOneDriveAction implements IOneDriveAction {
        public String absolutePathToMove;
        public String absolutePathFolderDestination;
    }

    public static class CleanOneDriveAction implements IOneDriveAction {
        public String absolutePathToClean;
    }

    public static class ResetOneDriveAction implements IOneDriveAction {
        public String absolutePathToReset;
    }

    public static class DeleteOneDriveAction implements IOneDriveAction {
        public final List<String> absolutePathToDeleted = new ArrayList<>();
    }

    public static class SaveOneDriveAction implements IOneDriveAction {
        public String absolutePathToSave;
    }

    public static class SynchroTreeOneDriveAction implements IOneDriveAction {
        public IRepository repository;
        public String extension;
    }

    public static class StopUploadDriveAction implements IOneDriveAction {
        public final List<String> absolutePath = new ArrayList<>();
    }

    /*******************************************************************************************************************
     * Methods Static
     *******************************************************************************************************************/

    public static boolean isActionAvailable(List<String> value, IImpactSelectedItem selectedItems) {
        // A null or empty transfer list, no selection, or a selection count of zero means nothing
        // can conflict, so the action is allowed.
        if (value == null || value.isEmpty() || selectedItems == null || selectedItems.getCountItemSelected() <= 0) {
            return true;
        }
        return isActionAvailableInternal(value, selectedItems.getSelectedTreeNodes());
    }

    private static boolean isActionAvailableInternal(List<String> value, AImpactTreeNode[] nodes) {
        for (int i = 0; i < nodes.length; i++) {
            File file = nodes[i].getFile();
            // For a folder, the action is blocked when any listed path contains the folder's
            // absolute path as a substring; for example, folder /data/a with /data/a/f.jpg in
            // transfer returns false.
            if (file.isDirectory()) {
                // AtomicBoolean because the lambda cannot assign a local variable.
                AtomicBoolean available = new AtomicBoolean(true);
                value.forEach(s -> {
                    if (s.contains(file.getAbsolutePath())) {
                        //On tente de faire une action sur un dossier qui contient un fichier qui est transferé à OneDrive.
                        //On ne peut pas faire l'action.
                        available.set(false);
                    }
                });
                if (!available.get()) {
                    return false;
                }
            } else {
                // A plain file is blocked only on an exact absolute-path match.
                if (value.contains(file.getAbsolutePath())) {
                    //C'est un fichier qui est transferé à OneDrive. On ne peut pas faire l'action.
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isActionAvailable(List<String> value, File file) {
        if (value == null || value.isEmpty() || file == null) {
            return true;
        }
        // Single-file variant with no folder check; null inputs or an empty list allow the action.
        return !value.contains(file.getAbsolutePath());
    }

    /**
     * Lists are checked in the order uploaded, then unsynchronized, then synchronized, so a file
     * present in several lists shows only the first match. All three lists must be non-null.
     */
    public static Optional<IResourcePropertyKey> getOneDriveIcon(File file, List<String> uploadedFiles, List<String> synchroFiles, List<String> unSynchroFiles) {
        if (uploadedFiles.contains(file.getAbsolutePath())) {
            return Optional.of(IconResources.OneDrive.UPLOADED);
        }
        if (unSynchroFiles.contains(file.getAbsolutePath())) {
            return Optional.of(IconResources.OneDrive.UNSYNCHRO);
        }
        if (synchroFiles.contains(file.getAbsolutePath())) {
            return Optional.of(IconResources.OneDrive.SYNCHRO);
        }
        return Optional.empty();
    }

    /**
     * Progress of one upload, keyed by filePathAbsolute; OneDriveContext keeps one status per path
     * and publishes them as a list.
     */
    public static class UploadedStatus {
        public String filePathAbsolute;
        public long currentBytes;
        public long maxBytes;
        /**
         * Shown as-is by getOneDriveUploadedInfo; it is not computed from the byte counts here.
         */
        public int pct;
    }

    /**
     * Returns the first status whose path equals the file's absolute path, formatted as a
     * percentage: pct 42 gives "42%". No match gives empty.
     */
    public static Optional<String> getOneDriveUploadedInfo(File file, List<UploadedStatus> value) {
        for (UploadedStatus status : value) {
            if (status.filePathAbsolute.equals(file.getAbsolutePath())) {
                return Optional.of(status.pct + "%");
            }
        }
        return Optional.empty();
    }

    /**
     * Returns pathFirst relative to pathSecond: /a/b/c.txt against /a gives b/c.txt, with the
     * platform separator.
     */
    protected static String getRelativePath(String pathFirst, String pathSecond) {
        return Path.of(pathSecond).relativize(Path.of(pathFirst)).toString();
    }
}
