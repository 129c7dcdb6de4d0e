/*
 * Stand-in for the OneDrive client library (fr.privenex.onedrive), a sign-in and cloud service that
 * is not to be had here and is not rebuilt. Written from the program's callers
 * (fr.privenex.capture.onedrive, UiPrefOneDrivePanelPr).
 */
package fr.privenex.onedrive;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import fr.privenex.onedrive.models.DriveInfo;
import fr.privenex.onedrive.models.DriveItem;
import fr.privenex.onedrive.models.FileInfo;
import fr.privenex.onedrive.models.FileUploadInfo;
import fr.privenex.onedrive.models.FolderInfo;
import fr.privenex.onedrive.models.User;

/** The account's drive; every call runs asynchronously. */
public interface IOneDrive {

	CompletableFuture<User> signInAsync(IOneDriveAuthentification.MethodAuthentification method);

	CompletableFuture<Void> signOutAsync();

	CompletableFuture<User> userAsync();

	CompletableFuture<DriveInfo> driveInfoAsync();

	CompletableFuture<Boolean> createFolderAsync(FolderInfo folder);

	CompletableFuture<List<DriveItem>> childrensAsync(FolderInfo folder);

	CompletableUtil.CompletableFuturAdv<Boolean, CompletableUtil.ITaskCancellation> uploadFileAsync(FileUploadInfo file);

	CompletableFuture<Boolean> renameFileAsync(FileInfo file, String newName);

	CompletableFuture<Boolean> moveFileAsync(FileInfo file, FolderInfo destination);
}
