/*
 * Stand-in for the OneDrive client library (fr.privenex.onedrive), a sign-in and cloud service that
 * is not to be had here and is not rebuilt. Written from the program's callers
 * (fr.privenex.capture.onedrive, UiPrefOneDrivePanelPr).
 */
package fr.privenex.onedrive;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import fr.privenex.onedrive.models.DriveInfo;
import fr.privenex.onedrive.models.DriveItem;
import fr.privenex.onedrive.models.FileInfo;
import fr.privenex.onedrive.models.FileUploadInfo;
import fr.privenex.onedrive.models.FolderInfo;
import fr.privenex.onedrive.models.User;

/**
 * A drive that is never signed in: signing in fails, and so does every call that needs an account;
 * signing out succeeds.
 */
public class OneDrive implements IOneDrive {

	private OneDrive() {
	}

	public static Builder builder() {
		return new Builder();
	}

	/** Options of the real client (monitoring window, console log, dialog owner); kept for its callers. */
	public static class Builder {

		public Builder monitoringUI() {
			return this;
		}

		public Builder logInConsole() {
			return this;
		}

		public Builder locationReference(Component owner) {
			return this;
		}

		public IOneDrive build() {
			return new OneDrive();
		}
	}

	private static <T> CompletableFuture<T> notSignedIn() {
		return CompletableFuture.failedFuture(new IllegalStateException("OneDrive is not available on this machine: not signed in"));
	}

	@Override
	public CompletableFuture<User> signInAsync(IOneDriveAuthentification.MethodAuthentification method) {
		return notSignedIn();
	}

	@Override
	public CompletableFuture<Void> signOutAsync() {
		return CompletableFuture.completedFuture(null);
	}

	@Override
	public CompletableFuture<User> userAsync() {
		return notSignedIn();
	}

	@Override
	public CompletableFuture<DriveInfo> driveInfoAsync() {
		return notSignedIn();
	}

	@Override
	public CompletableFuture<Boolean> createFolderAsync(FolderInfo folder) {
		return notSignedIn();
	}

	@Override
	public CompletableFuture<List<DriveItem>> childrensAsync(FolderInfo folder) {
		return notSignedIn();
	}

	@Override
	public CompletableUtil.CompletableFuturAdv<Boolean, CompletableUtil.ITaskCancellation> uploadFileAsync(FileUploadInfo file) {
		CompletableUtil.CompletableFuturAdv<Boolean, CompletableUtil.ITaskCancellation> future =
				new CompletableUtil.CompletableFuturAdv<>(() -> { });
		future.completeExceptionally(new IllegalStateException("OneDrive is not available on this machine: not signed in"));
		return future;
	}

	@Override
	public CompletableFuture<Boolean> renameFileAsync(FileInfo file, String newName) {
		return notSignedIn();
	}

	@Override
	public CompletableFuture<Boolean> moveFileAsync(FileInfo file, FolderInfo destination) {
		return notSignedIn();
	}
}
