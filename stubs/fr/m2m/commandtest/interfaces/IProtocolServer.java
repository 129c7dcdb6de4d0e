/*
 * Stand-in for fr.m2m.commandtest.interfaces.IProtocolServer of the test-command protocol library,
 * which is not to be had here. Written from the program's handler (CommandGuiServer).
 */
package fr.m2m.commandtest.interfaces;

public interface IProtocolServer {

	/** Decides, once a client has arrived, whether it is kept. */
	interface IConnectionFinalizer {
		boolean run();
	}

	/** True while a client is being served. */
	boolean isConnected();

	/**
	 * Listens on the first free port from portFirst to portLast, waits for one client (blocking),
	 * asks the finalizer whether to keep it, and if so serves its requests on another thread.
	 */
	void connect(int portFirst, int portLast, IConnectionFinalizer finalizer);
}
