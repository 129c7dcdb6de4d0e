/*
 * Immutable values of one grid cell; when deciding whether a new acquisition replaces a stored
 * cell, AGridAlgo's selection reads getAmpAlongMax and getNumEch_reference from that cell.
 */
package fr.pelnenia.civavisu.us.common.algo;

public final class CellData implements ICellData {
    private final short numPass;
    private final long index;
    private final short ampAlongRef;
    /**
     * Held as a double, unlike the short reference amplitude, and may be negative; selection
     * compares its absolute value.
     */
    private final double ampAlongMax;
    private final int numEch_Relatif;
    /**
     * Sample number used by the TPS_MAX and TPS_MIN criteria and to break MAX_AMP ties.
     */
    private final int numEch_Reference;
    private final float depth;

    public CellData(final short numPass, final long index, final short ampAlongRef, final double ampAlongMax, final int numEch_Relatif, final int numEch_Reference, final float depth) {
        this.numPass = numPass;
        this.index = index;
        this.ampAlongRef = ampAlongRef;
        this.ampAlongMax = ampAlongMax;
        this.numEch_Relatif = numEch_Relatif;
        this.numEch_Reference = numEch_Reference;
        this.depth = depth;
    }

    @Override
    public String toString() {
        // The printed amp is ampAlongRef; ampAlongMax does not appear in this text.
        return "numPass: " + numPass + ", index: " + index + ", amp: " + ampAlongRef + ", tof (relative): " + numEch_Relatif + ", tof (reference): " + numEch_Reference + ", depth: " + depth;
    }

    @Override
    public short getNumPass() {
        return numPass;
    }

    @Override
    public long getIndex() {
        return index;
    }

    @Override
    public short getAmpAlongRef() {
        return ampAlongRef;
    }

    @Override
    public double getAmpAlongMax() {
        return ampAlongMax;
    }

    @Override
    public int getNumEch_relative() {
        return numEch_Relatif;
    }

    @Override
    public int getNumEch_reference() {
        return numEch_Reference;
    }

    @Override
    public float getDepth() {
        return depth;
    }
}
