/*
 * Builds a minimal Impact settings tree with one salvo and one gate, plus a recorded frame made of
 * dynamic proxies, then reads the gate back through GateImpl. The proxies serve one shot: a
 * four-sample signal at address 0 and a four-float peak at address 1; the frame access writes
 * those floats into the buffer the reader allocates, and the extractor decodes them by byte
 * offset. The test checks that a gate starting before the digitization is read from the
 * digitization start, as amplitude ratios and times.
 */
package fr.m2m.capture.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Reads a gate of a recorded acquisition back through the review API: the settings of the
 * acquisition give the gate window, the data file its signal and peak of frame 7.
 */
public class GateRecordingReadBackTest {

    /**
     * Four raw samples; divided by the amplitude reference of 100 they read as 0.1 to 0.4.
     */
    private static final float[] SIGNAL = { 10f, 20f, 30f, 40f };
    /** valid, synchro loss, sample index, value */
    private static final float[] PEAK = { 1f, 0f, 3f, 40f };

    /**
     * Builds one salvo whose emitting and receiving transducer is the same object, with a sampling
     * period of 10000, Depart 100, Profondeur 150 and the given gate as its only gate.
     */
    private static Impact settings(Porte gate) {
        final Transducer transducer = new Transducer();
        final Sonde sonde = new Sonde();
        sonde.setDecoupage(new DecMonoRectangle());
        transducer.setSonde(sonde);
        final ReglageHardTransducer hard = new ReglageHardTransducer();
        hard.setSamplingPeriod(10000);
        transducer.setReglageHardTransducer(hard);
        final RafaleParamAcq param = new RafaleParamAcq();
        param.setDepart(100);
        param.setProfondeur(150);
        final Portes portes = new Portes();
        portes.getPorte().add(gate);
        final Rafale rafale = new Rafale();
        rafale.setTransducerEmission(transducer);
        rafale.setTransducerReception(transducer);
        rafale.setRafaleParamAcq(param);
        rafale.setPortes(portes);
        final Rafales rafales = new Rafales();
        rafales.getRafale().add(rafale);
        final Calibration calibration = new Calibration();
        calibration.setRafales(rafales);
        final Impact impact = new Impact();
        impact.setCalibration(calibration);
        return impact;
    }

    /**
     * Wraps handler in a dynamic proxy for one interface; each handler below answers by method
     * name and throws UnsupportedOperationException for any other method, so an unexpected call
     * fails the test.
     */
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
    }

    private static IFrameAccess recordedFrame() {
        // One shot with both signal and peak data, each 16 bytes at 4 bytes per float; the
        // addresses 0 and 1 only tell the two parts apart.
        final IFrameInfo info = proxy(IFrameInfo.class, (p, m, a) -> {
            switch (m.getName()) {
            case "getShotCount": return 1;
            case "hasSignalData":
            case "hasPeakData": return true;
            case "getSignalDataAddress": return 0L;
            case "getSignalDataSize": return 4 * SIGNAL.length;
            case "getPeakDataAddress": return 1L;
            case "getPeakDataSize": return 4 * PEAK.length;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
        final IFrameExtractor extractor = proxy(IFrameExtractor.class, (p, m, a) -> {
            final ByteBuffer part = (ByteBuffer) a[0];
            // Every extractor call other than extractSignalData is answered with peak data over
            // the same buffer.
            if (m.getName().equals("extractSignalData")) {
                return new IFrameExtractor.ICurveData() {
                    @Override
                    public int getSampleCount() {
                        // The buffer is allocated to exactly the part size, so 16 bytes give 4
                        // samples.
                        return part.limit() / 4;
                    }

                    @Override
                    public float getValue(int sampleIdx) {
                        // Absolute getFloat reads at byte offset 4 · sampleIdx whatever position
                        // putFloat left the buffer at.
                        return part.getFloat(4 * sampleIdx);
                    }
                };
            }
            return new IFrameExtractor.IPeakData() {
                @Override
                public boolean isValid() {
                    // Peak floats sit at offsets 0, 4, 8 and 12 in the PEAK order; a non-zero flag
                    // reads as true.
                    return part.getFloat(0) != 0f;
                }

                @Override
                public boolean isSynchroLoss() {
                    return part.getFloat(4) != 0f;
                }

                @Override
                public boolean isNotDetected() {
                    return !isValid() && !isSynchroLoss();
                }

                @Override
                public int getSampleIndex() {
                    return (int) part.getFloat(8);
                }

                @Override
                public float getValue() {
                    return part.getFloat(12);
                }
            };
        });
        return proxy(IFrameAccess.class, (p, m, a) -> {
            switch (m.getName()) {
            case "getFrameInfo": return info;
            case "createFrameExtractor": return extractor;
            // a[0] is the size the reader asks for, 16 bytes for either part here.
            case "allocateBuffer": return ByteBuffer.allocate((Integer) a[0]);
            case "readFramePart":
                // a[1] is the part address, 0 giving SIGNAL and any other PEAK; a[3] is the buffer
                // to fill.
                for (float v : ((Long) a[1]) == 0L ? SIGNAL : PEAK) {
                    ((ByteBuffer) a[3]).putFloat(v);
                }
                return null;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    @Test
    public void gateStartingBeforeTheDigitizationIsReadFromItsStart() throws Exception {
        final Porte porte = new Porte();
        final SoundpathRange range = new SoundpathRange();
        // The gate spans 80 to 200 while Depart is 100, so the gate begins 20 before the first
        // recorded sample.
        range.setStart(80);
        range.setEnd(200);
        porte.setRange(range);
        porte.setSynchronisation(EnumTypeSynchronisation.NON);
        final Impact impact = settings(porte);
        final Rafale rafale = impact.getCalibration().getRafales().getRafale().get(0);
        final HardwareInfoProperties hardware = new HardwareInfoProperties();
        // Raw values are divided by this reference, so 30 reads as 0.3.
        hardware.setConvAmplitudeRefValue(100);

        // Frame 7 is the only trigger id, the frame read below.
        final IGate gate = new GateImpl(0, 0, impact, rafale, porte, null, recordedFrame(), hardware, Collections.singleton(7));
        final IGateRecording recording = gate.getRecording();

        assertTrue(recording.hasSignal());
        final ISignalData signal = recording.createSignalDataAccess(2).getSignal(7, 0);
        // The signal starts at 100, the digitization start, not at the gate start 80.
        assertEquals(100f, signal.getStartTime(), 1e-4f);
        // Sample 2 lies at 140 = 100 + 2 × 2 × 10: a step of 10 per raw sample, as the peak time
        // below also shows, times the 2 given to createSignalDataAccess.
        assertEquals(140f, signal.getSamples().get(2).getTime(), 1e-4f);
        assertEquals(0.3f, signal.getSamples().get(2).getValue(), 1e-6f);
        final List<ISampleData> peaks = recording.createPeakDataAccess().getPeaks(7);
        // Peak sample index 3 at a step of 10 from 100 gives 130; peak times take no factor of 2.
        assertEquals(130f, peaks.get(0).getTime(), 1e-4f);
        // The gate range keeps its own start of 80 even though the data are read from 100.
        assertEquals(80.0, gate.getRange().asSoundpathRange().getStartTime(), 0.0);
    }
}
