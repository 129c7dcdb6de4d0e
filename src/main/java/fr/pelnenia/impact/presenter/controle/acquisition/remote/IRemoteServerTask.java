/*
 * Controls a background server that waits for remote client commands and streams frame buffers
 * back to the client.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.remote;

import fr.m2m.remote.Command;

import java.nio.ByteBuffer;

public interface IRemoteServerTask {

	void start();
	boolean isStarted();
	void stop();
	Command getReceivedCommand();
	boolean hasReceivedCommand();
	void stream(Command command, ByteBuffer frame);
}
