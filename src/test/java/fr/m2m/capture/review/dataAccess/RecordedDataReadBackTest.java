/*
 * Holds a recorded acquisition in memory and reads it back through StandardSignalDataAccessImpl
 * and StandardPeakDataAccessImpl. recordAcquisition fills a map from frame id to part address to
 * floats before each test; frameAccess builds proxies that derive each part's address and size
 * from the frame and shot, copy its floats into the reader's buffer and decode them by byte
 * offset. The tests check raw values turned into amplitude ratios and sample indices into times, a
 * signal limited to a time window, and peaks with and without a valid detection.
 */
package fr.m2m.capture.review.dataAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;
import fr.pelnenia.impact.access.HardwareInfoProperties;

/**
 * Reads the signals and the gate peaks of a recorded acquisition back through the review API.
 * The recorded frames are held in memory: for each frame, the parts of one gate of salvo 0.
 */
public class RecordedDataReadBackTest {

    /**
     * Salvo and gate passed to the readers; the proxies ignore them and find parts only by frame
     * and shot.
     */
    private static final int SALVO = 0;
    private static final int GATE = 1;
    /**
     * Each signal sample read back spans 2 raw steps of PERIOD, so samples lie 20 apart.
     */
    private static final int COMPRESSION = 2;
    private static final float PERIOD = 10f;
    /**
     * Raw values are divided by this, so 36 reads as 0.36.
     */
    private static final float AMPLITUDE_REF = 100f;

    /** frame id -> part address -> recorded values */
    private final Map<Integer, Map<Long, float[]>> recorded = new HashMap<>();
    /**
     * Insertion-ordered and free of duplicates, so frames 7 and 9 appear once each in recording
     * order although every part adds its frame again.
     */
    private final Set<Integer> triggers = new LinkedHashSet<>();
    private HardwareInfoProperties hardware;

    /**
     * Stores one part of a frame under its address and adds the frame to the trigger ids.
     */
    private void record(int frameId, long address, float... values) {
        recorded.computeIfAbsent(frameId, id -> new HashMap<>()).put(address, values);
        triggers.add(frameId);
    }

    @Before
    public void recordAcquisition() {
        // signals: shot 0 at address 100, shot 1 at 101; peaks (valid, synchro loss, sample, value) at 200+shot
        record(7, 100, 10f, 20f, 30f, 40f);
        record(7, 101, 15f, 25f, 35f, 45f);
        record(7, 200, 1f, 0f, 3f, 50f);
        record(7, 201, 0f, 1f, 0f, 0f);
        record(9, 100, 11f, 21f, 31f, 41f);
        record(9, 101, 16f, 26f, 36f, 46f);
        record(9, 200, 0f, 0f, 0f, 0f);
        record(9, 201, 1f, 0f, 1f, 80f);
        hardware = new HardwareInfoProperties();
        hardware.setConvAmplitudeRefValue(AMPLITUDE_REF);
    }

    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
    }

    private IFrameAccess frameAccess() {
        final IFrameInfo info = proxy(IFrameInfo.class, (p, m, a) -> {
            switch (m.getName()) {
            // a[4] carries the shot for signal parts and a[3] for peak parts; a[0] is the frame
            // id.
            case "getSignalDataAddress": return 100L + (Integer) a[4];
            // The size is 4 bytes per recorded float, 16 for each signal here.
            case "getSignalDataSize": return 4 * recorded.get(a[0]).get(100L + (Integer) a[4]).length;
            case "getPeakDataAddress": return 200L + (Integer) a[3];
            // Every peak part holds four floats: valid, synchro loss, sample index, value.
            case "getPeakDataSize": return 16;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
        final IFrameExtractor extractor = proxy(IFrameExtractor.class, (p, m, a) -> {
            final ByteBuffer part = (ByteBuffer) a[0];
            switch (m.getName()) {
            case "extractSignalData":
                return new IFrameExtractor.ICurveData() {
                    @Override
                    public int getSampleCount() {
                        return part.limit() / 4;
                    }

                    @Override
                    public float getValue(int sampleIdx) {
                        return part.getFloat(4 * sampleIdx);
                    }
                };
            case "extractPeakData":
                return new IFrameExtractor.IPeakData() {
                    @Override
                    public boolean isValid() {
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
            // Any other extractor method fails the test.
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
        return proxy(IFrameAccess.class, (p, m, a) -> {
            switch (m.getName()) {
            case "getFrameInfo": return info;
            case "createFrameExtractor": return extractor;
            case "allocateBuffer": return ByteBuffer.allocate((Integer) a[0]);
            case "readFramePart":
                final ByteBuffer buffer = (ByteBuffer) a[3];
                // The map keys were boxed from long, so a[1] must be a Long to match; a[3] is the
                // buffer allocateBuffer made.
                for (float v : recorded.get(a[0]).get(a[1])) {
                    buffer.putFloat(v);
                }
                return null;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    @Test
    public void signalsAreReadBackInAmplitudeRatioAndTime() throws Exception {
        // Two shots, with start times 100 and 200 and end times 180 and 280.
        final IStandardSignalDataAccess access = new StandardSignalDataAccessImpl(SALVO, GATE, 2,
                new FloatArrayList(new float[] { 100f, 200f }), new FloatArrayList(new float[] { 180f, 280f }),
                PERIOD, COMPRESSION, frameAccess(), triggers, hardware, true);

        // Frame 9 shot 1 is the part at address 101: 16, 26, 36, 46.
        final ISignalData signal = access.getSignal(9, 1);
        final List<ISampleData> samples = signal.getSamples();

        assertEquals(4, samples.size());
        // Sample 2 is 36 / 100 = 0.36, at 200 + 2 × 2 × 10 = 240 from the shot's start time 200.
        assertEquals(0.36f, samples.get(2).getValue(), 1e-6f);
        assertEquals(240f, samples.get(2).getTime(), 1e-6f);
        // between 215 and 245 ns lie the samples at 220 and 240 ns
        assertEquals(2, signal.limit(215f, 245f).getSamples().size());
    }

    @Test
    public void gatePeaksAreReadBackPerShot() throws Exception {
        final IStandardPeakDataAccess access = new StandardPeakDataAccessImpl(SALVO, GATE, 2,
                new FloatArrayList(new float[] { 100f, 200f }), new FloatArrayList(new float[] { 180f, 280f }),
                PERIOD, frameAccess(), triggers, hardware, true);

        // Frame 7 holds the peak parts at 200 and 201 for shots 0 and 1.
        final List<ISampleData> peaks = access.getPeaks(7);

        final ISampleData first = peaks.get(0);
        assertTrue(first.isValid());
        // Shot 0 is valid at sample 3: value 50 / 100 = 0.5 and time 100 + 3 × 10 = 130, without
        // the compression.
        assertEquals(0.5f, first.getValue(), 1e-6f);
        assertEquals(130f, first.getTime(), 1e-6f);
        final ISampleData lost = peaks.get(1);
        // Shot 1 has only its synchro-loss flag set: it reads as invalid, with value 0 and a NaN
        // time.
        assertFalse(lost.isValid());
        assertEquals(0f, lost.getValue(), 0f);
        assertTrue(Float.isNaN(lost.getTime()));
    }
}
