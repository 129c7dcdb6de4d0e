/*
 * Stand-in for fr.m2m.remote.IRemoteServer of the remote acquisition protocol library, which is not
 * to be had here. Written from the program's caller (RemoteServerTask).
 */
package fr.m2m.remote;

import java.io.IOException;
import java.nio.ByteBuffer;

/** One connected remote client: its control, ask and stream channels. */
public interface IRemoteServer {

	/** Next request on the ask channel. */
	Command waitAskRequest() throws IOException;

	/** Answers an ask request. */
	void answer(Command request, ByteBuffer answer) throws IOException;

	/** Next command on the control channel: the start of a stream and what it is for. */
	Command waitStartStreamRequest() throws LostClientConnectionException, InterruptedException;

	/** Waits for the next command on the control channel, which ends the stream. */
	void waitEndStreamRequest() throws LostClientConnectionException, InterruptedException;

	/** Sends one frame on the stream channel; a frame that cannot be sent is dropped. */
	void stream(Command command, ByteBuffer frame);

	void close();
}
