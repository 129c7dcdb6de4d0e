/*
 * Holds the application until closed; afterwards getApp throws InterruptedException, so callers
 * see closure as an interruption.
 */
package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;

import javax.swing.SwingUtilities;

class IbstApplicationProxy {
	private IIBSTApplication app = null;

	IbstApplicationProxy(IIBSTApplication app) {
		this.app = app;
	}

	IIBSTApplication getApp() throws InterruptedException {
		if (app != null) {
			return app;
		} else {
			throw new InterruptedException();
		}
	}

	void close() {
		// Closing is meant to happen only on the Swing event thread.
		assert SwingUtilities.isEventDispatchThread();
		app = null;
	}

	boolean isClosed() {
		return app == null;
	}
}
