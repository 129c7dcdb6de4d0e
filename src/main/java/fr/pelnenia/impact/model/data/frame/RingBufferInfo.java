/*
 * Carries in final fields the ring buffer, the offset where reading begins and the count of bytes
 * left to read, which the frame iterators take as their starting state.
 */
package fr.pelnenia.impact.model.data.frame;

import java.nio.ByteBuffer;

public final class RingBufferInfo {

    private final ByteBuffer frame;
    private final int readBegin;
    private final int nbBytes;

    public RingBufferInfo(ByteBuffer frame, int readBegin, int nbBytes) {
        this.frame = frame;
        this.readBegin = readBegin;
        this.nbBytes = nbBytes;
    }

    public ByteBuffer getFrame() { return frame; }
    public int getReadBegin() { return readBegin; }
    public int getNbBytes() { return nbBytes; }

}
