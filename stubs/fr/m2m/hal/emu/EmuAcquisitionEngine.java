/*
 * Stand-in for the device HAL library: part of the emulated device. The acquisition engine: once
 * started it produces one frame per trigger (at the timer frequency of the settings, else 30 per
 * second), of the layout of the settings the HAL was given. The last frame is there for display,
 * also while paused (a paused recording still shows frames); in the lossless and recording modes
 * each frame taken while not paused is also queued, and the frames marked for recording are
 * written to the acquisition file.
 */
package fr.m2m.hal.emu;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.function.Supplier;

import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IAutoStopCondition;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.IIOManager;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.hal.settings.data.interfaces.ECoderInput;
import fr.m2m.hal.settings.data.interfaces.ETriggerType;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;
import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.resources.IImpactDataEntry;

final class EmuAcquisitionEngine implements IAcquisitionEngine {

	private static final int DEFAULT_FIFO_MAX = 64;
	private static final double DEFAULT_FREQUENCY = 30;
	private static final double MAX_FREQUENCY = 100;

	private final Supplier<EmuFrameLayout> layoutSupplier;
	private final Supplier<ITrigger> triggerSupplier;
	private final File acquisitionFile;
	private final EmuIOManager ioManager = new EmuIOManager();
	private final long startNanos = System.nanoTime();

	private EmuFrameLayout layout;
	private EAcquisitionMode mode;
	private Thread thread;
	private volatile boolean paused;
	private int nextFrameId;
	private float time;
	private int[] coders;
	/** The simulated coders' travel not yet counted (a fraction of a point). */
	private double[] coderTravel;
	private ICoderSimu coderSimu;
	private IAutoStopCondition autoStopCondition;
	private boolean recordStoppedAutomatically;
	private boolean externalEvents;
	private boolean peakRecording;
	private int fifoMax = DEFAULT_FIFO_MAX;
	private FileChannel recording;

	private EmuFrame lastFrame;
	private int lastFrameId = -1;
	private EmuFrame visualizationLocked;
	private int visualizationLockedId = -1;
	private final Deque<Object[]> lossless = new ArrayDeque<>();
	private Object[] losslessLocked;
	private int losslessProcessed;
	private long frameCount;

	EmuAcquisitionEngine(Supplier<EmuFrameLayout> layoutSupplier, Supplier<ITrigger> triggerSupplier, File acquisitionFile, int coderCount) {
		this.layoutSupplier = layoutSupplier;
		this.triggerSupplier = triggerSupplier;
		this.acquisitionFile = acquisitionFile;
		this.coders = new int[coderCount];
		this.coderTravel = new double[coderCount];
	}

	synchronized void setCoderSimu(ICoderSimu coderSimu) {
		this.coderSimu = coderSimu;
	}

	synchronized long getFrameCount() {
		return frameCount;
	}

	/** Bytes of the frames of the running acquisition, 0 when none ran. */
	synchronized long getFrameSize() {
		return layout == null ? 0 : layout.getFrameSize();
	}

	File getAcquisitionFile() {
		return acquisitionFile;
	}

	private static boolean losslessMode(EAcquisitionMode mode) {
		return mode != EAcquisitionMode.VISUALIZATION;
	}

	private static boolean recordingMode(EAcquisitionMode mode) {
		return mode == EAcquisitionMode.RECORDING || mode == EAcquisitionMode.RECORDING_PAUSED || mode == EAcquisitionMode.RECORDING_SNAPSHOT;
	}

	@Override
	public synchronized boolean start(EAcquisitionMode mode) {
		if (thread != null)
			stop();
		closeRecording();
		layout = layoutSupplier.get();
		long needed = layout.getFrameSize() * (long) (fifoMax + 2);
		if (layout.getFrameSize() > Integer.MAX_VALUE || needed > Runtime.getRuntime().maxMemory() / 4)
			return false;
		this.mode = mode;
		paused = mode == EAcquisitionMode.RECORDING_PAUSED;
		recordStoppedAutomatically = false;
		lossless.clear();
		losslessProcessed = 0;
		lastFrame = null;
		// The device counts a recording's time and frames from its start.
		time = 0;
		nextFrameId = 0;
		if (recordingMode(mode)) {
			try {
				recording = FileChannel.open(acquisitionFile.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
				EmuFrameFile.writeHeader(recording, layout);
			} catch (IOException e) {
				recording = null;
				return false;
			}
		}
		ITrigger trigger = triggerSupplier.get();
		double frequency = trigger != null && trigger.getType() == ETriggerType.TIMER && trigger.getTimerFrequency() > 0 ? trigger.getTimerFrequency() : DEFAULT_FREQUENCY;
		long periodNanos = (long) (1e9 / Math.min(frequency, MAX_FREQUENCY));
		Thread t = new Thread(() -> run(periodNanos), "Emulated device acquisition");
		t.setDaemon(true);
		thread = t;
		t.start();
		return true;
	}

	private void run(long periodNanos) {
		long next = System.nanoTime();
		while (true) {
			synchronized (this) {
				if (thread != Thread.currentThread())
					return;
				trigger(periodNanos / 1e9f);
			}
			next += periodNanos;
			long wait = next - System.nanoTime();
			if (wait > 0) {
				try {
					Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** Produces the next frame. */
	private void trigger(float dt) {
		if (coderSimu != null)
			for (ECoderInput input : ECoderInput.values())
				if (input.getIdx() < coders.length && coderSimu.isSimuEnabled(input) && coderSimu.getFreq(input) != null) {
					// freq points a second: the fraction of a point left is counted with the next frames
					coderTravel[input.getIdx()] += coderSimu.getFreq(input) * dt * (coderSimu.isDirectionInverted(input) ? -1 : 1);
					int points = (int) coderTravel[input.getIdx()];
					coders[input.getIdx()] += points;
					coderTravel[input.getIdx()] -= points;
				}
		ByteBuffer buffer = EmuFrameGenerator.allocate(layout);
		int frameId = nextFrameId++;
		EmuFrameGenerator.fill(buffer, layout, frameId, time, coders);
		time += dt;
		EmuFrame frame = new EmuFrame(buffer);
		lastFrame = frame;
		lastFrameId = frameId;
		frameCount++;
		if (losslessMode(mode) && !paused) {
			if (lossless.size() >= fifoMax)
				lossless.pollFirst();
			lossless.addLast(new Object[] { frameId, frame });
		}
		if (autoStopCondition != null && recordingMode(mode)) {
			IFrameExtractor.ITrigger trigger = new EmuFrameExtractor(layout).extractTrigger(frame.getBufferView(0, layout.getTriggerSize(frameId)));
			if (autoStopCondition.isAutoStopConditionReached(trigger)) {
				recordStoppedAutomatically = true;
				paused = true;
			}
		}
	}

	/** Gains set by partial settings while running: the next frames carry them, their echoes follow them. */
	synchronized void setGains(int salvoId, float[] gains) {
		if (thread != null)
			layout.setGains(salvoId, gains);
	}

	/** Gates set by partial settings while running: the next frames take their peaks and signals in them. */
	synchronized void setGates(int salvoId, List<IGate> gates) {
		if (thread != null)
			layout.setGates(salvoId, gates);
	}

	/** The emulated device meets no disk, stream or memory error once started. */
	@Override
	public synchronized EAcquisitionStatus checkAcquisitionStatus() {
		return EAcquisitionStatus.NO_ERROR;
	}

	/** The emulated device has no button or input to pause or resume from. */
	@Override
	public EExternalAcquisitionEvent getExternalAcquisitionEvent() {
		return EExternalAcquisitionEvent.NoEvent;
	}

	@Override
	public synchronized void saveAcquisitionFile(IImpactDataEntry acquisitionFileEntry) {
		closeRecording();
		try (java.io.OutputStream out = acquisitionFileEntry.getDataEntry().create()) {
			Files.copy(acquisitionFile.toPath(), out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The frames queued before the stop stay to be read (and recorded); the mode goes null once they are. */
	@Override
	public synchronized void stop() {
		thread = null;
		paused = false;
		if (lossless.isEmpty())
			endStop();
	}

	private void endStop() {
		mode = null;
		closeRecording();
	}

	private void closeRecording() {
		if (recording != null) {
			try {
				recording.close();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} finally {
				recording = null;
			}
		}
	}

	@Override
	public synchronized void pause() {
		paused = true;
	}

	/** A recording started paused starts at its first resume. */
	@Override
	public synchronized void resume() {
		if (recordingMode(mode) && losslessProcessed + lossless.size() == 0) {
			time = 0;
			nextFrameId = 0;
		}
		paused = false;
	}

	@Override
	public synchronized boolean isStarted() {
		return thread != null;
	}

	@Override
	public synchronized boolean isPaused() {
		return paused;
	}

	@Override
	public synchronized EAcquisitionMode getCurrentMode() {
		return mode;
	}

	@Override
	public synchronized boolean hasDataReady() {
		return lastFrame != null;
	}

	@Override
	public synchronized IFrame lockVisualizationData() {
		visualizationLocked = lastFrame;
		visualizationLockedId = lastFrameId;
		return visualizationLocked;
	}

	@Override
	public synchronized void unlockVisualizationData() {
		visualizationLocked = null;
	}

	@Override
	public synchronized int getVisualizationLockedFrameId() {
		return visualizationLockedId;
	}

	@Override
	public synchronized IFrameInfo getVisualizationLockedFrameInfo() {
		return layout;
	}

	@Override
	public synchronized IFrameExtractor getVisualizationLockedFrameExtractor() {
		return new EmuFrameExtractor(layout);
	}

	@Override
	public synchronized void exportVisualizationDataWithInfo(File outputRoot) {
		if (lastFrame != null)
			writeFrames(new File(outputRoot, "visualization.emu"), lastFrameId, lastFrame);
	}

	private void writeFrames(File file, int frameId, EmuFrame frame) {
		try {
			file.getParentFile().mkdirs();
			try (FileChannel out = FileChannel.open(file.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
				EmuFrameFile.writeHeader(out, layout);
				EmuFrameFile.writeFrame(out, frameId, frame.buffer());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The frames the device has processed in lossless mode: those already read and those waiting. */
	@Override
	public synchronized int getLosslessFrameProcessedCount() {
		return losslessProcessed + lossless.size();
	}

	@Override
	public synchronized IFrame lockLosslessFrame() {
		losslessLocked = lossless.pollFirst();
		return losslessLocked == null ? null : (IFrame) losslessLocked[1];
	}

	@Override
	public synchronized int getLosslessLockedFrameId() {
		return losslessLocked == null ? -1 : (Integer) losslessLocked[0];
	}

	@Override
	public synchronized IFrameInfo getLosslessLockedFrameInfo() {
		return layout;
	}

	@Override
	public synchronized IFrameExtractor getLosslessLockedFrameExtractor() {
		return new EmuFrameExtractor(layout);
	}

	@Override
	public synchronized void markLosslessLockedFrameIdToRecording() {
		if (losslessLocked != null && recording != null && !paused) {
			try {
				EmuFrameFile.writeFrame(recording, (Integer) losslessLocked[0], ((EmuFrame) losslessLocked[1]).buffer());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	@Override
	public synchronized void unlockLosslessFrame() {
		if (losslessLocked != null)
			losslessProcessed++;
		losslessLocked = null;
		if (thread == null && lossless.isEmpty())
			endStop();
	}

	@Override
	public synchronized void startPeakRecording() {
		peakRecording = true;
	}

	@Override
	public synchronized void stopPeakRecording() {
		peakRecording = false;
	}

	@Override
	public synchronized void setFifoMaxFrameCount(int frameCount) {
		fifoMax = Math.max(1, frameCount);
	}

	@Override
	public synchronized void resetFifoMaxFrameCount() {
		fifoMax = DEFAULT_FIFO_MAX;
	}

	@Override
	public boolean acquisitionFileExists() {
		return acquisitionFile.exists();
	}

	@Override
	public synchronized void deleteAcquisitionFile() {
		closeRecording();
		try {
			Files.deleteIfExists(acquisitionFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public synchronized boolean isRecordStoppedAutomatically() {
		return recordStoppedAutomatically;
	}

	@Override
	public synchronized void enableExternalAcquisitionEvents(boolean enable) {
		externalEvents = enable;
	}

	@Override
	public synchronized void configureAutoStopCondition(IAutoStopCondition condition) {
		autoStopCondition = condition;
	}

	@Override
	public synchronized void clearAutoStopCondition() {
		autoStopCondition = null;
	}

	@Override
	public synchronized void setCoderValue(int input, int value) {
		coders[input] = value;
	}

	@Override
	public synchronized void setCoderValues(int[] values) {
		System.arraycopy(values, 0, coders, 0, Math.min(values.length, coders.length));
	}

	@Override
	public synchronized void incrementCoderValue(int input, int increment) {
		coders[input] += increment;
	}

	@Override
	public synchronized void decrementCoderValue(int input, int decrement) {
		coders[input] -= decrement;
	}

	@Override
	public synchronized void resetAllCoders() {
		java.util.Arrays.fill(coders, 0);
	}

	/** Produces one frame at once (started engine only). */
	@Override
	public synchronized void doOneTrigger() {
		if (thread != null)
			trigger(0);
	}

	/** Milliseconds since the device started. */
	@Override
	public int getHardwareTimestamp() {
		return (int) ((System.nanoTime() - startNanos) / 1_000_000);
	}

	@Override
	public IIOManager getIOManager() {
		return ioManager;
	}

	@Override
	public synchronized void exportAllBuffers(File directory) {
		if (lastFrame != null)
			writeFrames(new File(directory, "buffers.emu"), lastFrameId, lastFrame);
	}

	/** Makes the frame exported by exportAllBuffers the last frame again. */
	@Override
	public synchronized void importAllBuffers(File directory) {
		try (EmuFrameFile file = EmuFrameFile.open(new File(directory, "buffers.emu").toPath())) {
			if (file.getAvailableFrameCount() == 0)
				return;
			layout = file.getLayout();
			ByteBuffer buffer = EmuFrameGenerator.allocate(layout);
			lastFrameId = file.getAvailableFrameId(0);
			file.readFrame(lastFrameId, buffer);
			lastFrame = new EmuFrame(buffer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The emulated device has no native part to crash: the request is refused. */
	@Override
	public void generateNativeCrash() {
		throw new UnsupportedOperationException("The emulated device has no native part");
	}
}
