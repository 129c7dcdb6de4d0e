/*
 * Holds the same cell values as CellData but can be refilled in place through init. Every method
 * locks the instance, so init writes all seven fields as one step, and each getter or toString
 * sees the state left by a single init call.
 */
package fr.pelnenia.civavisu.us.common.algo;

/**
 * Donnes d'une cellule d'une grille
 */
public final class MutableCellData implements ICellData {
    private short numPass;
    private long index;
    private short ampAlongRef;
    private double ampAlongMax;
    private int numEch_Relatif;
    private int numEch_Reference;
    private float depth;

    /**
     * Delegates to init so that construction and refilling set the fields the same way.
     */
    public MutableCellData(final short numPass, final long index, final short ampAlongRef, final double ampAlongMax, final int numEch_Relatif, final int numEch_Reference, final float depth) {
        init(numPass, index, ampAlongRef, ampAlongMax, numEch_Relatif, numEch_Reference, depth);
    }

    /**
     * Calling several getters one after another is not atomic: an init from another thread between
     * two calls can mix values from two cells, whereas toString reads all fields under one lock.
     */
    public synchronized void init(final short numPass, final long index, final short ampAlongRef, final double ampAlongMax, final int numEch_Relatif, final int numEch_Reference, final float depth) {
        this.numPass = numPass;
        this.index = index;
        this.ampAlongRef = ampAlongRef;
        this.ampAlongMax = ampAlongMax;
        this.numEch_Relatif = numEch_Relatif;
        this.numEch_Reference = numEch_Reference;
        this.depth = depth;
    }

    @Override
    public synchronized String toString() {
        return "numPass: " + numPass + ", index: " + index + ", amp: " + ampAlongRef + ", tof (relative): " + numEch_Relatif + ", tof (reference): " + numEch_Reference + ", depth: " + depth;
    }

    @Override
    public synchronized short getNumPass() {
        return numPass;
    }

    @Override
    public synchronized long getIndex() {
        return index;
    }

    @Override
    public synchronized short getAmpAlongRef() {
        return ampAlongRef;
    }

    @Override
    public synchronized double getAmpAlongMax() {
        return ampAlongMax;
    }

    @Override
    public synchronized int getNumEch_relative() {
        return numEch_Relatif;
    }

    @Override
    public synchronized int getNumEch_reference() {
        return numEch_Reference;
    }

    @Override
    public synchronized float getDepth() {
        return depth;
    }

}
