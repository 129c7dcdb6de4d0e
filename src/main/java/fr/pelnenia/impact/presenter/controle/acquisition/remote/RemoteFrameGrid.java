/*
 * Turns frame registration into a relay: when the server task holds a received stream command with
 * ID 42, each registered frame's bytes are sent to the remote client. The grid keeps no frames
 * itself, so the overridden size, rate and registration queries return zero or false. The clear
 * and reset methods do nothing.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.remote;

import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

import java.nio.ByteBuffer;

public class RemoteFrameGrid extends FrameGridNotImplemented implements IFrameGrid {

	private final IRemoteServerTask remoteServerTask;

	public RemoteFrameGrid(IRemoteServerTask remoteServerTask) {
		this.remoteServerTask = remoteServerTask;
	}

	@Override
	public boolean registerFrame(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor,
			IFrame frame) {
		// 42: stream request received from the remote client
		if(remoteServerTask.hasReceivedCommand() && remoteServerTask.getReceivedCommand().getID() == 42) {
			// The view covers the first getFrameSize(frameId) bytes of the frame, and the long
			// size is cast to int before the call.
			ByteBuffer bbFrame = frame.getBufferView(0, (int) frameInfo.getFrameSize(frameId));
			remoteServerTask.stream(remoteServerTask.getReceivedCommand(), bbFrame);
		}
		// Returns false whether or not the frame was streamed.
		return false;
	}

	@Override
	public int getXSize() {
		return 0;
	}

	@Override
	public int getYSize() {
		return 0;
	}

	@Override
	public void clearRefreshWindow() {

	}

	@Override
	public boolean isDataRegistered(int x, int y) {
		return false;
	}

	@Override
	public void reset() {

	}

	@Override
	public float getCoverageRate() {
		return 0;
	}

	@Override
	public float getDataLossRate() {
		return 0;
	}
}
