/*
 * Holds a native address and schedules its deletion on the Swing event thread, either through
 * freePtr or when the object is finalized.
 */
package fr.pelnenia.apiCivaUT.v3d;

import javax.swing.SwingUtilities;

public class JniNativePtr {

	private long ptr = 0;

	public JniNativePtr() {
		ptr = 0;
	}

	protected JniNativePtr(long ptr) {
		this.ptr = ptr;
	}

	public long getPointer() {
		return ptr;
	}
	
	public void freePtr() {
		if (ptr != 0) {
			SwingUtilities.invokeLater(new CleanUpRunnable(ptr));
			// Zeroing the field keeps finalize from queuing a second delete for the same address.
			ptr = 0;
		}
	}

	public static native void deleteNative(long ptr);

	private static class CleanUpRunnable implements Runnable {

		// Address to destroy.
		private final long ptr;

		public CleanUpRunnable(long ptr) {
			this.ptr = ptr;
		}

		@Override
		public void run() {
			deleteNative(ptr);
		}
	}

	@Override
	protected void finalize() throws Throwable {

		if (ptr != 0) {
			SwingUtilities.invokeLater(new CleanUpRunnable(ptr));
		}

		super.finalize();
	}
}
