/*
 * Stand-in for the device HAL library: part of the emulated device. Measures the frame rate of
 * the emulated acquisition between start and stop; the decorated methods are only listed.
 */
package fr.m2m.hal.emu;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.LongSupplier;

import fr.m2m.hal.IPerformanceData;
import fr.m2m.hal.IPerformanceMonitoring;

final class EmuPerformanceMonitoring implements IPerformanceMonitoring {

	private final LongSupplier frameCount;
	private final LongSupplier frameSize;
	private final File exchangeFile;
	private final List<String> decorations = new ArrayList<>();
	private long startNanos;
	private long startFrames;
	private long stopNanos = -1;
	private long stopFrames;

	EmuPerformanceMonitoring(LongSupplier frameCount, LongSupplier frameSize, File exchangeFile) {
		this.frameCount = frameCount;
		this.frameSize = frameSize;
		this.exchangeFile = exchangeFile;
		reset();
	}

	@Override
	public synchronized void decorateClass(String className, String methodName, Class<?>[] parameterTypes) {
		decorations.add(className + "." + methodName + (parameterTypes == null ? "" : Arrays.toString(parameterTypes)));
	}

	@Override
	public void commitAllClassDecoration() {
	}

	@Override
	public synchronized void start() {
		reset();
	}

	@Override
	public synchronized void stop() {
		stopNanos = System.nanoTime();
		stopFrames = frameCount.getAsLong();
	}

	@Override
	public synchronized void reset() {
		startNanos = System.nanoTime();
		startFrames = frameCount.getAsLong();
		stopNanos = -1;
	}

	private synchronized double framesPerSecond() {
		long end = stopNanos >= 0 ? stopNanos : System.nanoTime();
		long frames = (stopNanos >= 0 ? stopFrames : frameCount.getAsLong()) - startFrames;
		return end > startNanos ? frames * 1e9 / (end - startNanos) : 0;
	}

	@Override
	public void printStat() {
		System.out.println("Emulated device: " + framesPerSecond() + " frames/s");
	}

	/** The rates measured: the emulated frames are all received, so device and program rates agree. */
	@Override
	public IPerformanceData getPerformanceData() {
		double fps = framesPerSecond();
		long size = frameSize.getAsLong();
		IPerformanceData.IStreamPerformanceData stream = new IPerformanceData.IStreamPerformanceData() {
			@Override
			public double getFramePerSecond() {
				return fps;
			}

			@Override
			public double getFrameDataRate() {
				return fps * size;
			}

			@Override
			public long getFrameSize() {
				return size;
			}
		};
		return new IPerformanceData() {
			@Override
			public IStreamPerformanceData getStreamPerformanceDataFw() {
				return stream;
			}

			@Override
			public IStreamPerformanceData getStreamPerformanceDataSw() {
				return stream;
			}

			@Override
			public IStreamPerformanceData getStreamWithDropPerformanceDataFw() {
				return stream;
			}

			@Override
			public IPerformanceData getSnapshot() {
				return this;
			}
		};
	}

	@Override
	public void exportToCSV(File file) {
		List<String> lines = new ArrayList<>();
		lines.add("measure;value");
		lines.add("framesPerSecond;" + framesPerSecond());
		synchronized (this) {
			for (String decoration : decorations)
				lines.add("decorated;" + decoration);
		}
		try {
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void exportToSdtExchangeFile() {
		write("framesPerSecond=" + framesPerSecond());
	}

	@Override
	public void exportMissedDataRateToSdtExchangeFile(Double missedDataRate) {
		write("missedDataRate=" + missedDataRate);
	}

	private void write(String line) {
		try {
			Files.write(exchangeFile.toPath(), List.of(line), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
