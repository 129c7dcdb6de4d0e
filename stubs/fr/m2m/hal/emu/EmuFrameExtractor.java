/*
 * Stand-in for the device HAL library: part of the emulated device. Reads the parts of the frames
 * written by EmuFrameGenerator (layout in EmuFrameLayout); each buffer starts at its part.
 */
package fr.m2m.hal.emu;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import fr.m2m.hal.access.IFrameExtractor;

final class EmuFrameExtractor implements IFrameExtractor {

	private final EmuFrameLayout layout;

	EmuFrameExtractor(EmuFrameLayout layout) {
		this.layout = layout;
	}

	private static ByteBuffer part(ByteBuffer buffer) {
		return buffer.slice().order(ByteOrder.nativeOrder());
	}

	@Override
	public ITrigger extractTrigger(ByteBuffer buffer) {
		ByteBuffer b = part(buffer);
		float time = b.getFloat(0);
		int[] coders = new int[b.getInt(4)];
		for (int i = 0; i < coders.length; i++)
			coders[i] = b.getInt(8 + 4 * i);
		return new ITrigger() {
			@Override
			public float getTime() {
				return time;
			}

			@Override
			public int getCoderCount() {
				return coders.length;
			}

			@Override
			public int getCoderValue(int coderIdx) {
				return coders[coderIdx];
			}
		};
	}

	@Override
	public IFrameStatistics extractFrameStatisticsData(ByteBuffer buffer) {
		ByteBuffer b = part(buffer);
		float fw = b.getFloat(0);
		float sw = b.getFloat(4);
		return new IFrameStatistics() {
			@Override
			public float getFwDuration() {
				return fw;
			}

			@Override
			public float getSwDuration() {
				return sw;
			}
		};
	}

	@Override
	public IShotStatistics extractShotStatisticsData(ByteBuffer buffer, int salvoId, int dataId, int shotIdx) {
		throw new IllegalArgumentException("The emulated device sends no shot statistics");
	}

	@Override
	public IDataStatistics extractDataStatisticsData(ByteBuffer buffer, int salvoId, int dataId) {
		throw new IllegalArgumentException("The emulated device sends no data statistics");
	}

	@Override
	public IChannelSaturationData extractChannelSaturationData(ByteBuffer buffer, int salvoId, int dataId, int shotIdx) {
		throw new IllegalArgumentException("The emulated device sends no saturation data");
	}

	@Override
	public ISampleSaturationData extractSampleSaturationData(ByteBuffer buffer, int salvoId, int dataId, int shotIdx) {
		throw new IllegalArgumentException("The emulated device sends no saturation data");
	}

	@Override
	public IPeakData extractPeakData(ByteBuffer buffer, int salvoId, int dataId, int shotIdx) {
		IEchoData peaks = echo(part(buffer), 1);
		return new IPeakData() {
			@Override
			public boolean isValid() {
				return peaks.isValid(0);
			}

			@Override
			public boolean isSynchroLoss() {
				return peaks.isSynchroLoss(0);
			}

			@Override
			public boolean isNotDetected() {
				return !peaks.isValid(0);
			}

			@Override
			public int getSampleIndex() {
				return peaks.getSampleIndex(0);
			}

			@Override
			public float getValue() {
				return peaks.getValue(0);
			}
		};
	}

	@Override
	public IEchoData extractPeakEchoData(ByteBuffer buffer, int salvoId, int dataId) {
		ByteBuffer b = part(buffer);
		return echo(b, b.remaining() / EmuFrameLayout.PEAK_SIZE);
	}

	private static IEchoData echo(ByteBuffer b, int count) {
		return new IEchoData() {
			@Override
			public int getPeakCount() {
				return count;
			}

			@Override
			public boolean isValid(int peakIdx) {
				return b.getInt(EmuFrameLayout.PEAK_SIZE * peakIdx + 8) != 0;
			}

			@Override
			public boolean isSynchroLoss(int peakIdx) {
				return b.getInt(EmuFrameLayout.PEAK_SIZE * peakIdx + 12) != 0;
			}

			@Override
			public int getSampleIndex(int peakIdx) {
				return b.getInt(EmuFrameLayout.PEAK_SIZE * peakIdx);
			}

			@Override
			public float getValue(int peakIdx) {
				return b.getFloat(EmuFrameLayout.PEAK_SIZE * peakIdx + 4);
			}
		};
	}

	@Override
	public ICurveData extractSignalData(ByteBuffer buffer, int salvoId, int dataId, int compressionFactor, int shotIdx) {
		ByteBuffer b = part(buffer);
		int count = b.remaining() / EmuFrameLayout.SAMPLE_SIZE;
		return new ICurveData() {
			@Override
			public int getSampleCount() {
				return count;
			}

			@Override
			public float getValue(int sampleIdx) {
				return b.getShort(EmuFrameLayout.SAMPLE_SIZE * sampleIdx);
			}
		};
	}

	@Override
	public IImageData extractImageData(ByteBuffer buffer, int salvoId, int dataId) {
		ByteBuffer b = part(buffer);
		EmuFrameLayout.DataPart data = layout.data(salvoId, dataId);
		return new IImageData() {
			@Override
			public int getColumnCount() {
				return data.columns;
			}

			@Override
			public int getRowCount() {
				return data.rows;
			}

			@Override
			public float getValue(int columnIdx, int rowIdx) {
				return b.getFloat(4 * (rowIdx * data.columns + columnIdx));
			}
		};
	}

	@Override
	public IEchoData extractHEchoData(ByteBuffer buffer, int salvoId, int dataId) {
		return extractPeakEchoData(buffer, salvoId, dataId);
	}

	@Override
	public IEchoData extractVEchoData(ByteBuffer buffer, int salvoId, int dataId) {
		return extractPeakEchoData(buffer, salvoId, dataId);
	}

	@Override
	public ICurveData extractProfileData(ByteBuffer buffer, int salvoId, int dataId) {
		ByteBuffer b = part(buffer);
		int count = b.remaining() / 4;
		return new ICurveData() {
			@Override
			public int getSampleCount() {
				return count;
			}

			@Override
			public float getValue(int sampleIdx) {
				return b.getFloat(4 * sampleIdx);
			}
		};
	}

	@Override
	public IGain extractGain(ByteBuffer buffer, int salvoId) {
		ByteBuffer b = part(buffer);
		float ana = b.getFloat(0);
		float num1 = b.getFloat(4);
		float num2 = b.getFloat(8);
		return new IGain() {
			@Override
			public float getGainAna() {
				return ana;
			}

			@Override
			public float getGainNum1() {
				return num1;
			}

			@Override
			public float getGainNum2() {
				return num2;
			}
		};
	}
}
