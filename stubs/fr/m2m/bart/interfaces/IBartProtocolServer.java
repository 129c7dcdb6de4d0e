/*
 * Stand-in for fr.m2m.bart.interfaces.IBartProtocolServer of the BART test-bench protocol library,
 * which is not to be had here. Written from the program's handler (BartServer).
 */
package fr.m2m.bart.interfaces;

public interface IBartProtocolServer {

	/** Decides, once a client has arrived, whether it is kept. */
	interface IConnectionFinalizer {
		boolean run();
	}

	/**
	 * Waits for one client on the port (blocking), asks the finalizer whether to keep it, and if so
	 * serves its requests on another thread.
	 */
	void connect(int port, IConnectionFinalizer finalizer);
}
