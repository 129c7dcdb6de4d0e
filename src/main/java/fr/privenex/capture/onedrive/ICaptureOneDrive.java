package fr.privenex.capture.onedrive;

import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.onedrive.models.DriveInfo;
import fr.privenex.onedrive.models.User;

import java.io.File;
import java.util.List;
import java.util.Optional;

public interface ICaptureOneDrive {

    <T extends IOneDriveAction> void handleAsync(T captureOneDriveAction);

    /**
     * Use to know which user is connected.
     */
    IRONode<User> getOneDriveUserNode();

    /**
     * Strorage of OneDrive
     */
    IRONode<DriveInfo> getOneDriveInfoNode();

    /**
     * Connected or not.
     */
    IRONode<Boolean> getOneDriveConnectedNode();

    /**
     * Path file uploaded in progress
     */
    IRONode<List<String>> getOneDriveFileUploadedNode();

    /**
     * Status upload file
     */
    IRONode<List<CaptureOneDriveUtil.UploadedStatus>> getOneDriveFileUploadedStatusNode();

    /**
     * Path file synchronized.
     */
    IRONode<List<String>> getOneDriveFileSynchronizedNode();

    /**
     * Path file unsynchronized.
     */
    IRONode<List<String>> getOneDriveFileUnSynchronizedNode();

    /**
     * No communication with OneDrive server.
     * Use to manipulate file force online.
     *
     * @return Le noeud move OneDrive
     */
    Optional<File> buildFolderOneDrive();

    /**
     * @param fileDst
     * @return TRUE si le fichier sélectionné est le noeud pour OneDrive.
     */
    boolean isFolderOneDrive(File fileDst);
}
