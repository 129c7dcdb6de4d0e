/*
 * Stand-in for fr.m2m.remote.IRemoteServerProvider of the remote acquisition protocol library,
 * which is not to be had here. Written from the program's caller (RemoteServerTask).
 */
package fr.m2m.remote;

import java.io.IOException;

public interface IRemoteServerProvider {

	/**
	 * Waits for a client on this machine: it connects to the connection port, then the ask port,
	 * then (TCP streaming) the stream port; with UDP streaming, frames go to the client's address on
	 * the stream port.
	 */
	IRemoteServer accept(int portConnexion, int portAsk, int portStream, boolean udp) throws IOException;

	/** Ends a pending accept, or the connection, on that connection port. */
	void cancel(int portConnexion);
}
