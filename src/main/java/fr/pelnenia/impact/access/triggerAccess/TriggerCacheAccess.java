/*
 * Serves each frame's trigger data, a timer value and a list of coder values, from an
 * IFrameAccess, reading each frame's trigger block at most once. The constructor maps every
 * available frame id to its position and sizes two per-position caches. getTimer and getCoders
 * turn the id into that position and call readTrigger to fill the caches on first use, then answer
 * from them. One lock guards the lazy read, the caches' fill and the single reusable read buffer.
 */
package fr.pelnenia.impact.access.triggerAccess;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;
import fr.m2m.capture.collection.list.array.IntArrayList;
import fr.m2m.capture.collection.list.tools.IntListTools;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.hal.access.ITriggerAccess;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class TriggerCacheAccess implements ITriggerAccess{

    // Attributes
    // ----------
    private final IFrameAccess frameAccess;
    private final IFrameExtractor frameExtractor;
    private final IFrameInfo frameInfo;
    /**
     * Key is the frame id and value its position in the available-frame list; an id listed twice
     * would keep its last position.
     */
    private final Map<Integer, Integer> frameIndexMap;
    private final float[] timerCache;
    /**
     * A null entry marks a frame not yet read; timerCache has no such marker, so its entries stay
     * 0 until the matching coder entry is filled.
     */
    private final int[][] coderCache;
    /**
     * One lock per instance for all frames, so reads of different frames also run one at a time.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Scratch buffer shared by all frames and only touched while the lock is held.
     */
    private ByteBuffer triggerBuffer;

    // Method
    // ------
    public TriggerCacheAccess(IFrameAccess frameAccess) {
        // Fields
        this.frameAccess = frameAccess;
        this.frameExtractor = frameAccess.createFrameExtractor();
        this.frameInfo = frameAccess.getFrameInfo();

        // Frame index map cache
        int frameCount = frameAccess.getAvailableFrameCount();
        frameIndexMap = new HashMap<>(frameCount);
        for (int frameIndex : MathUtil.count(frameCount)) {
            int frameId = frameAccess.getAvailableFrameId(frameIndex);
            frameIndexMap.put(frameId, frameIndex);
        }

        // Trigger caches
        timerCache = new float[frameCount];
        coderCache = new int[frameCount][];
    }
    // Method
    // ------
    @Override
    public IntList getFrameIds() {
        // Built from frameAccess on each call rather than from frameIndexMap.
        return new IntAdaptedList(frameAccess.getAvailableFrameCount(), frameAccess::getAvailableFrameId);
    }
    @Override
    public float getTimer(int frameId) throws IOException {
        // An id missing from the map yields null, and unboxing it throws NullPointerException
        // before any read.
        int frameIndex = frameIndexMap.get(frameId);
        readTrigger(frameId, frameIndex);
        return timerCache[frameIndex];
    }
    @Override
    public IntList getCoders(int frameId) throws IOException {
        int frameIndex = frameIndexMap.get(frameId);
        readTrigger(frameId, frameIndex);
        return new IntArrayList(coderCache[frameIndex]);
    }
    private void readTrigger(int frameId, int frameIndex) throws IOException {
        lock.lock();

        try {
            // Checked under the lock so concurrent callers read the frame only once and see its
            // cached values.
            if (coderCache[frameIndex] == null) {
                final long triggerDataAddress = frameInfo.getTriggerAddress(frameId);
                final int triggerDataSize = frameInfo.getTriggerSize(frameId);
                // The buffer only grows: sizes 64 then 32 reuse the 64-byte buffer, while 32 then
                // 64 allocate a new one.
                if (triggerBuffer == null || triggerBuffer.capacity() < triggerDataSize)
                    triggerBuffer = frameAccess.allocateBuffer(triggerDataSize);
                frameAccess.readFramePart(frameId, triggerDataAddress, triggerDataSize, triggerBuffer);
                IFrameExtractor.ITrigger trigger = frameExtractor.extractTrigger(triggerBuffer);
                timerCache[frameIndex] = trigger.getTime();
                // The adapted list only wraps the coder count and a lambda over trigger; the
                // copied result is what gets kept per frame.
                coderCache[frameIndex] = IntListTools.copy(new IntAdaptedList(
                        trigger.getCoderCount(),
                        coderIndex -> trigger.getCoderValue(coderIndex)
                ));
            }
        }
        finally {
            lock.unlock();
        }
    }
}
