/*
 * Immutable record of one captured sample, holding its index, frame, shot and sample positions,
 * amplitude, time and depth, exposed through the ICellData methods.
 */
package fr.pelnenia.impact.imagerie;

import fr.pelnenia.civavisu.us.common.algo.ICellData;

public class CaptureCellData implements ICellData
{
    private final long index;
    private final int frameIndex;
    private final int shotIndex;
    private final int sampleIndex;
    private final float amp;
    private final float time;
    private final float depth;

    public CaptureCellData(long index, int frameIndex, int shotIndex, int sampleIndex, float amp, float time, float depth)
    {
        this.index = index;
        this.frameIndex = frameIndex;
        this.shotIndex = shotIndex;
        this.sampleIndex = sampleIndex;
        this.amp = amp;
        this.time = time;
        this.depth = depth;
    }

    @Override
    public short getNumPass()
    {
        // Always pass 0, since no pass number is stored.
        return 0;
    }

    public long getIndex()
    {
        return index;
    }

    public int getFrameIndex()
    {
        return frameIndex;
    }

    public int getShotIndex()
    {
        return shotIndex;
    }

    public int getSampleIndex()
    {
        return sampleIndex;
    }

    public float getAmp()
    {
        return amp;
    }

    public float getTime()
    {
        return time;
    }

    public float getDepth()
    {
        return depth;
    }

    @Override
    public short getAmpAlongRef()
    {
        // The amplitude is scaled by 32767 and narrowed: 0.5 gives 16383.5, truncated to 16383.
        // Values beyond ±1 are not clamped, so 2.0 gives 65534, which wraps to -2.
        return (short) (amp * Short.MAX_VALUE);
    }

    @Override
    public double getAmpAlongMax()
    {
        // Same scaling without narrowing, so 0.5 gives 16383.5.
        return amp * Short.MAX_VALUE;
    }

    @Override
    public int getNumEch_relative()
    {
        // Both the relative and the reference sample numbers return the stored sample index.
        return sampleIndex;
    }

    @Override
    public int getNumEch_reference()
    {
        return sampleIndex;
    }
}
