/*
 * Stand-in for the device HAL library (fr.m2m.hal.IAcquisitionEngine): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal;

import java.io.File;

import fr.m2m.resources.IImpactDataEntry;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

/**
 * Runs the acquisition: once started, the device produces one frame per trigger. The last frame
 * can be locked for display; in the lossless modes every frame is handed over in turn.
 */
public interface IAcquisitionEngine {

	/** Errors the engine met since started. */
	enum EAcquisitionStatus {
		NO_ERROR, DISK_FULL, LOSSLESS_STREAM_ERROR, MEMORY_FULL
	}

	/** Pause or resume asked from the device itself (button, input). */
	enum EExternalAcquisitionEvent {
		NoEvent, PauseEvent, ResumeEvent
	}

	EAcquisitionStatus checkAcquisitionStatus();

	/** The event asked since the last call, NoEvent if none. */
	EExternalAcquisitionEvent getExternalAcquisitionEvent();

	/** Copies the recorded acquisition into the data entry. */
	void saveAcquisitionFile(IImpactDataEntry acquisitionFile);

	/** False when the frames of the configured settings do not fit in memory. */
	boolean start(EAcquisitionMode mode);

	void stop();

	void pause();

	void resume();

	boolean isStarted();

	boolean isPaused();

	EAcquisitionMode getCurrentMode();

	boolean hasDataReady();

	IFrame lockVisualizationData();

	void unlockVisualizationData();

	int getVisualizationLockedFrameId();

	IFrameInfo getVisualizationLockedFrameInfo();

	IFrameExtractor getVisualizationLockedFrameExtractor();

	void exportVisualizationDataWithInfo(File outputRoot);

	int getLosslessFrameProcessedCount();

	IFrame lockLosslessFrame();

	int getLosslessLockedFrameId();

	IFrameInfo getLosslessLockedFrameInfo();

	IFrameExtractor getLosslessLockedFrameExtractor();

	void markLosslessLockedFrameIdToRecording();

	void unlockLosslessFrame();

	void startPeakRecording();

	void stopPeakRecording();

	void setFifoMaxFrameCount(int frameCount);

	void resetFifoMaxFrameCount();

	boolean acquisitionFileExists();

	void deleteAcquisitionFile();

	boolean isRecordStoppedAutomatically();

	void enableExternalAcquisitionEvents(boolean enable);

	void configureAutoStopCondition(IAutoStopCondition condition);

	void clearAutoStopCondition();

	void setCoderValue(int input, int value);

	void setCoderValues(int[] values);

	void incrementCoderValue(int input, int increment);

	void decrementCoderValue(int input, int decrement);

	void resetAllCoders();

	void doOneTrigger();

	int getHardwareTimestamp();

	IIOManager getIOManager();

	void exportAllBuffers(File directory);

	void importAllBuffers(File directory);

	void generateNativeCrash();
}
