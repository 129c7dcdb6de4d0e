/*
 * Stand-in for the device HAL library (fr.m2m.hal.access.IFrameExtractor): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.access;

import java.nio.ByteBuffer;

/** Reads the parts of a frame (ByteBuffers cut by IFrameInfo's addresses and sizes). */
public interface IFrameExtractor {

	/** Trigger of a frame: time in s and coder values. */
	interface ITrigger {
		float getTime();

		int getCoderCount();

		int getCoderValue(int coderIdx);
	}

	/** Samples of a signal or profile. */
	interface ICurveData {
		int getSampleCount();

		float getValue(int sampleIdx);
	}

	/** Peak of a gate for one shot. */
	interface IPeakData {
		boolean isValid();

		boolean isSynchroLoss();

		/** True when no peak was found in the gate for the shot. */
		boolean isNotDetected();

		int getSampleIndex();

		float getValue();
	}

	/** Peaks of a series (shots of a gate, columns or rows of an image). */
	interface IEchoData {
		int getPeakCount();

		boolean isValid(int peakIdx);

		boolean isSynchroLoss(int peakIdx);

		int getSampleIndex(int peakIdx);

		float getValue(int peakIdx);
	}

	interface IImageData {
		int getColumnCount();

		int getRowCount();

		float getValue(int columnIdx, int rowIdx);
	}

	interface IGain {
		float getGainAna();

		float getGainNum1();

		float getGainNum2();
	}

	interface IChannelSaturationData {
		int getChannelCount();

		boolean getSaturation(int channelIdx);
	}

	interface ISampleSaturationData {
		int getSampleCount();

		boolean getSaturation(int sampleIdx);
	}

	interface IFrameStatistics {
		float getFwDuration();

		float getSwDuration();
	}

	interface IShotStatistics {
		float getDuration();

		boolean getHVStatus();
	}

	interface IDataStatistics {
		float getDuration();

		boolean getHVStatus();
	}

	ITrigger extractTrigger(ByteBuffer buffer);

	IFrameStatistics extractFrameStatisticsData(ByteBuffer buffer);

	IShotStatistics extractShotStatisticsData(ByteBuffer buffer, int salvoId, int dataId, int shotIdx);

	IDataStatistics extractDataStatisticsData(ByteBuffer buffer, int salvoId, int dataId);

	IChannelSaturationData extractChannelSaturationData(ByteBuffer buffer, int salvoId, int dataId, int shotIdx);

	ISampleSaturationData extractSampleSaturationData(ByteBuffer buffer, int salvoId, int dataId, int shotIdx);

	IPeakData extractPeakData(ByteBuffer buffer, int salvoId, int dataId, int shotIdx);

	IEchoData extractPeakEchoData(ByteBuffer buffer, int salvoId, int dataId);

	ICurveData extractSignalData(ByteBuffer buffer, int salvoId, int dataId, int compressionFactor, int shotIdx);

	IImageData extractImageData(ByteBuffer buffer, int salvoId, int dataId);

	IEchoData extractHEchoData(ByteBuffer buffer, int salvoId, int dataId);

	IEchoData extractVEchoData(ByteBuffer buffer, int salvoId, int dataId);

	ICurveData extractProfileData(ByteBuffer buffer, int salvoId, int dataId);

	IGain extractGain(ByteBuffer buffer, int salvoId);
}
