/*
 * Relays frames to the remote client as the plain remote grid does, and also measures throughput
 * and latency. For each streamed frame it compares a timestamp stored in the frame with the
 * hardware timestamp counter, once before the send and once after. The figures build up in fields
 * that registerFrame alone updates. When at least five seconds have passed since the last report,
 * registerFrame logs the averages and maxima and then clears the counters for the next window.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.remote;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

import java.nio.ByteBuffer;

public class RemoteFrameGridWithStat extends FrameGridNotImplemented implements IFrameGrid {

	private final IRemoteServerTask remoteServerTask;

	public RemoteFrameGridWithStat(IRemoteServerTask remoteServerTask) {
		this.remoteServerTask = remoteServerTask;
	}

	/**
	 * Byte count of the current reporting window; the window's other counters follow.
	 */
	long totalDataSize = 0;
	long frameCount = 0;
	long totalLatencyBefore = 0;
	long latencyBeforeMax = 0;
	long totalLatencyAfter = 0;
	long latencyAfterMax = 0;

	/**
	 * System.nanoTime value of the last report; the next window is measured from it.
	 */
	long lastPrint = 0;

	@Override
	public boolean registerFrame(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor,
			IFrame frame) {

		// 42: stream request received from the remote client
		if(remoteServerTask.hasReceivedCommand() && remoteServerTask.getReceivedCommand().getID() == 42) {

			ByteBuffer bbFrame = frame.getBufferView(0, (int) frameInfo.getFrameSize(frameId));

			// t0 is the int at byte offset 32 of the frame; it is subtracted from the hardware
			// counter, so both values must use the same units.
			int t0 = bbFrame.getInt(32);
			int t1 = GekkoUtil.getApplication().getHAL().getAcquisitionEngine().getHardwareTimestamp();
			// Latency before the send, e.g. t0 = 1000 and t1 = 1003 gives 3.
			int latencyBefore = t1 - t0;

			remoteServerTask.stream(remoteServerTask.getReceivedCommand(), bbFrame);

			int t2 = GekkoUtil.getApplication().getHAL().getAcquisitionEngine().getHardwareTimestamp();
			// Measured from the same t0, so it includes the time the stream call blocked.
			int latencyAfter = t2 - t0;

			// Calcul latences
			totalLatencyBefore += latencyBefore;
			if(latencyBefore > latencyBeforeMax) {
				latencyBeforeMax = latencyBefore;
			}

			totalLatencyAfter += latencyAfter;
			if(latencyAfter > latencyAfterMax) {
				latencyAfterMax = latencyAfter;
			}

			// Calcul taille trame
			frameCount++;
			// Counts the buffer's capacity, which is the view length set by getFrameSize.
			totalDataSize += bbFrame.capacity();
			// Converts nanoseconds to seconds, e.g. 5,200,000,000 ns gives 5.2 s.
			double deltaT = (System.nanoTime() - lastPrint) / 1E9D;

			if(deltaT >= 5.0) {
				// Rate in megabytes per second, e.g. 250,000,000 bytes over 5.0 s gives 250 / 5.0
				// = 50.00.
				double stream = (totalDataSize / 1E6D) / deltaT;
				// The cast to double avoids integer division, e.g. a total of 7 over 2 frames
				// gives 3.5, not 3.
				double latencyBeforeAvg = totalLatencyBefore / (double) frameCount;
				double latencyAfterAvg = totalLatencyAfter / (double) frameCount;

				String chaine = String.format("[DataServer] LAN Stream: %.2f Mo/s   -   Latency avg: Before=%.2f ms After=%.2f ms   -   Latency max: Before=%d ms After=%d ms", stream, latencyBeforeAvg, latencyAfterAvg, latencyBeforeMax, latencyAfterMax);
				LogSettings.printLn(chaine);

				// Counters and maxima are cleared so each report covers only its own window.
				totalLatencyBefore = 0;
				totalLatencyAfter = 0;
				totalDataSize = 0;
				frameCount = 0;
				latencyBeforeMax = 0;
				latencyAfterMax = 0;

				lastPrint = System.nanoTime();
			}
		}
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
