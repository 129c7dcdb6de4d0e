/*
 * Stand-in for the OneDrive client library (fr.privenex.onedrive), a sign-in and cloud service that
 * is not to be had here and is not rebuilt. Written from the program's callers
 * (fr.privenex.capture.onedrive, UiPrefOneDrivePanelPr).
 */
package fr.privenex.onedrive;

import java.util.concurrent.CompletableFuture;

public final class CompletableUtil {

	private CompletableUtil() {
	}

	/** Stops a running task. */
	public interface ITaskCancellation {
		void cancel();
	}

	/** A future that also carries a second value, such as the way to cancel its task. */
	public static class CompletableFuturAdv<T, P> extends CompletableFuture<T> {

		private final P param2;

		public CompletableFuturAdv(P param2) {
			this.param2 = param2;
		}

		public P getParam2() {
			return param2;
		}
	}
}
