/*
 * Receives acquisition frames from the hardware layer and routes them to the grids, the display
 * and the gate data held by a replaceable DataAccessorProvider. Streaming frames go to every grid
 * the provider lists, while readData hands the frame to the display reader and turns any failure
 * into a false return. computeAdditionnalGateData copies digitization-gate samples into gates
 * whose own signal is not enabled. It places each gate within the digitization signal either by
 * its start offset or, for synchronized gates, by following the synchro chain in getSynchroIndex.
 * The constructor also registers two keyboard shortcuts that export or import the acquisition
 * buffers.
 */
package fr.pelnenia.impact.model.data.frame;

import fr.pelnenia.impact.app.IFrameReaderManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.KeyboardShortcuts;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Set;

public class FrameReaderManager implements IFrameReaderManager {

    private final IFrameReaderDisplay frameReaderDisplay;

    private boolean isAcquisitionRunning;

    /**
     * Starts with a provider from a default builder, so the grid and accessor loops have something
     * to use before setDataAccessorProvider replaces it; every later call uses whichever instance
     * was set last.
     */
    private DataAccessorProvider dataAccessorProvider = new DataAccessorProvider.Builder().build();
    
    private final fr.m2m.hal.IHAL hal;

    public FrameReaderManager(IHAL hal, IFrameReaderDisplay frameReaderDisplay) {
        this.frameReaderDisplay = frameReaderDisplay;
        this.hal = hal;
        
        // Both shortcuts use the same folder, HAL under the application's log directory, so an
        // import reads back what an export wrote.
        KeyboardShortcuts.addKeyboardShorcut("Export current frames", true, true, false, KeyEvent.VK_F, new Runnable() {
            @Override
            public void run() {
                hal.getAcquisitionEngine().exportAllBuffers(new File(GekkoUtil.getApplication().getAppProperties().getLogDirPath() + "/HAL/"));
            }
        });

        KeyboardShortcuts.addKeyboardShorcut("Import current frames", true, true, false, KeyEvent.VK_I, new Runnable() {
            @Override
            public void run() {
                hal.getAcquisitionEngine().importAllBuffers(new File(GekkoUtil.getApplication().getAppProperties().getLogDirPath() + "/HAL/"));
            }
        });
    }

    @Override
    public IFrameReaderDisplay getFrameReaderDisplay() {
        return frameReaderDisplay;
    }


    @Override
    public boolean readStreamingData(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {

        // With ATFM firmware on an emulated, non-desktop platform, the frame is reported as not
        // read and no grid sees it.
        if (hal.getFirmwareCategory() == EnumFirmwareCategory.ATFM && hal.getPlatform().isEmu() && !hal.getPlatform().isDesktop()) {
            return false;
        }
        // In snapshot recording mode the frame counts as handled without being registered in any
        // grid.
        if (hal.getAcquisitionEngine().getCurrentMode() == EAcquisitionMode.RECORDING_SNAPSHOT) {
            return true;
        }
        boolean frameContributes = false;
        for (IFrameGrid grid : dataAccessorProvider.getAllGrids()) {
            // registerFrame runs before the OR, so every grid sees the frame even after an earlier
            // grid has returned true; the result is true if at least one grid used it, and false
            // when there are no grids.
            boolean curContrib = grid.registerFrame(frameId, frameInfo, frameExtractor, frame);
            frameContributes = frameContributes || curContrib;
        }
        return frameContributes;
    }

    @Override
    public boolean readData(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        try {
            IFrameReaderDisplay frameReader = getFrameReaderDisplay();
            frameReader.readDataDisplay(frameId, frameInfo, frameExtractor, frame, dataAccessorProvider);

            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            LogSettings.printLn("BAD FRAME !");
            return false;
        }
    }

    /**
     * Fills the signal samples of gates whose signal is not enabled, using the
     * samples of the digitization gate (id 32).
     */
    @Override
    public void computeAdditionnalGateData() {
        GateDataAccessor gateDataAccessor = dataAccessorProvider.getGateDataAccessor();
        if (gateDataAccessor == null) {
            return;
        }
        Set<Integer> salvoIds = gateDataAccessor.getSalvoIds();

        for (int salvoId : salvoIds) {
            // A salvo without a digitization gate has no source signal, so all its gates are
            // skipped.
            IGate digitGate = gateDataAccessor.getGate(salvoId, ModelConstants.NUMERIZATION_GATE_ID);
            if (digitGate == null) {
                continue;
            }
            Set<Integer> gateIds = gateDataAccessor.getGateIds(salvoId);

            for (int gateId : gateIds) {
                Set<Integer> decimationFactors = gateDataAccessor.getDecimationFactors(salvoId, gateId);
                for (int decimationFactor : decimationFactors) {
                    IGate gate = gateDataAccessor.getGate(salvoId, gateId);
                    SignalGateData gateData = gateDataAccessor.getSignalGateData(salvoId, gateId, decimationFactor);
                    SignalGateData digitGateData = gateDataAccessor.getSignalGateData(salvoId, ModelConstants.NUMERIZATION_GATE_ID, decimationFactor);

                    // Only gates that hold data at this decimation factor, whose signal is not
                    // enabled there, and whose digitization gate also has data at the same factor
                    // are filled. The digitization gate itself is among gateIds, but it is skipped
                    // whenever its signal is enabled.
                    if (gateData != null && digitGateData != null && !gate.isSignalEnabled(decimationFactor)) {

                        for (int shotIndex : MathUtil.count(gateData.getShotCount())) {
                            float[] digitSamples = digitGateData.getSamples(shotIndex);
                            float[] samples = gateData.getSamples(shotIndex);
                            if (samples.length > 0) {

                                // Sampling period is the digitization gate length divided by the
                                // number of intervals between samples, for example a length of 10
                                // with 11 samples gives 1.0.
                                double digitSamplingPeriod = digitGate.getLength(shotIndex) / (digitGateData.getSampleCount(shotIndex) - 1);

                                final int firstDigitSampleIndex;
                                final int lastDigitSampleIndex;
                                if (gate.isSynchronized()) {
                                    int synchroId = gate.getSynchroId();

                                    int synchroSampleIndex = getSynchroIndex(salvoId, synchroId, shotIndex, decimationFactor, digitSamplingPeriod);

                                    // Synchronized gate: its start and end are offsets from the
                                    // synchro position. The start is rounded up and the end
                                    // rounded down minus one, then both are clamped to the
                                    // digitization array; for example, with period 1, synchro
                                    // index 100, start 5.2 and end 12.7, the result is first 106
                                    // and last 111.
                                    firstDigitSampleIndex = MathUtil.clamp(
                                            synchroSampleIndex + (int) Math.ceil(gate.getStart(shotIndex) / digitSamplingPeriod),
                                            0, digitSamples.length - 1);
                                    lastDigitSampleIndex = MathUtil.clamp(
                                            synchroSampleIndex + (int) Math.floor(gate.getEnd(shotIndex) / digitSamplingPeriod) - 1,
                                            0, digitSamples.length - 1);
                                } else {
                                    // Unsynchronized gate: offsets are measured from the
                                    // digitization gate start. For example, with digitization
                                    // start 2.0, gate start 5.0, gate end 9.0 and period 0.5, the
                                    // result is first ceil(6) = 6 and last floor(14) - 1 = 13.
                                    firstDigitSampleIndex = MathUtil.clamp(
                                            (int) Math.ceil((gate.getStart(shotIndex) - digitGate.getStart(shotIndex)) / digitSamplingPeriod),
                                            0, digitSamples.length - 1);
                                    lastDigitSampleIndex = MathUtil.clamp(
                                            (int) Math.floor((gate.getEnd(shotIndex) - digitGate.getStart(shotIndex)) / digitSamplingPeriod) - 1,
                                            0, digitSamples.length - 1);
                                }
                                // Copies into samples from index 0 onward, last - first + 1 values
                                // in all, so samples must have room for that many; when first is
                                // greater than last nothing is copied.
                                for (int digitSampleIndex = firstDigitSampleIndex; digitSampleIndex <= lastDigitSampleIndex; digitSampleIndex++) {
                                    int sampleIndex = digitSampleIndex - firstDigitSampleIndex;
                                    samples[sampleIndex] = digitSamples[digitSampleIndex];
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the index, within the digitization signal, of the synchronizing peak of gateId. The
     * caller passes the synchro gate of the gate being filled. The recursion climbs through each
     * gate's synchro gate until it reaches SYNCHRO_GATE_ID, so the chain must end there or the
     * recursion never stops.
     */
    private int getSynchroIndex(int salvoId, int gateId, int shotIndex, int decimationFactor, double digitSamplingPeriod) {
        GateDataAccessor gateDataAccessor = dataAccessorProvider.getGateDataAccessor();
        IGate gate = gateDataAccessor.getGate(salvoId, gateId);
        int synchroId = gate.getSynchroId();
        IGate digitGate = gateDataAccessor.getGate(salvoId, ModelConstants.NUMERIZATION_GATE_ID);
        IGate synchroGate = gateDataAccessor.getGate(salvoId, synchroId);

        double start = digitGate.getStart(shotIndex);
        int synchroIndex;
        // Gate 31 ends the recursion through the synchronizing gates
        if (gateId == ModelConstants.SYNCHRO_GATE_ID) {
            PeakGateData synchroPeakData = gateDataAccessor.getPeakGateData(salvoId, gateId);
            // Start offset truncated toward zero plus the peak index reduced by integer division.
            // For example, synchro start 4.0, digitization start 1.0, period 0.5, peak index 20
            // and decimation 2 give 6 + 10 = 16.
            synchroIndex = (int) ((gate.getStart(shotIndex) - start) / digitSamplingPeriod)
                    + synchroPeakData.getPeakSampleIndex(shotIndex) / decimationFactor;
        } else {
            int synchroSampleIndex = getSynchroIndex(salvoId, synchroId, shotIndex, decimationFactor, digitSamplingPeriod);
            PeakGateData currentPeakData = gateDataAccessor.getPeakGateData(salvoId, gateId);
            int currentPeakIndex = currentPeakData.getPeakSampleIndex(shotIndex) / decimationFactor;
            // Adds this gate's own start, in samples, and its own decimated peak to the index of
            // its synchro gate. For example, a synchro at 16 with start 3.0, period 0.5, peak 8
            // and decimation 2 gives 16 + 6 + 4 = 26.
            synchroIndex = synchroSampleIndex
                    + (int) (gate.getStart(shotIndex) / digitSamplingPeriod)
                    + currentPeakIndex;
        }
        return synchroIndex;
    }

    @Override
    public int[] getEncoders() {
        // Encoders and time are read from the current provider's encoders accessor at call time,
        // so they follow any provider swap.
        return dataAccessorProvider.getEncodersAccessor().getEncoders();
    }

    @Override
    public float getTime() {
        return dataAccessorProvider.getEncodersAccessor().getTime();
    }

    @Override
    public void setDataAccessorProvider(DataAccessorProvider gridAccessorProvider) {
        this.dataAccessorProvider = gridAccessorProvider;
    }

    @Override
    public DataAccessorProvider getDataAccessorProvider() {
        return dataAccessorProvider;
    }

    @Override
    public void setAcquisitionRunning(boolean isAcquisitionRunning) {
        this.isAcquisitionRunning = isAcquisitionRunning;
    }

    public boolean isAcquisitionRunning() {
        return isAcquisitionRunning;
    }

    @Override
    public void clearFrameGridProgressWindow() {
        // Clearing and resetting act on every grid of the provider set at call time; grids of a
        // provider that was replaced earlier are not touched.
        for (IFrameGrid grid : dataAccessorProvider.getAllGrids()) {
            grid.clearRefreshWindow();
        }
    }

    @Override
    public void resetFrameGrid() {
        for (IFrameGrid grid : dataAccessorProvider.getAllGrids()) {
            grid.reset();
        }
    }
}
