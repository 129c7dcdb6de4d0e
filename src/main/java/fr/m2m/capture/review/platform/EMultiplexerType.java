/*
 * Lists the multiplexer sizes as pairs of channel counts. In every constant the first count is at
 * most the second. Both getters return the values fixed at declaration.
 */
package fr.m2m.capture.review.platform;

/** Multiplexer sizes: channels fired at once and channels reachable. */
public enum EMultiplexerType {
    MUX_16x64(16, 64),
    MUX_32x64(32, 64),
    MUX_32x128(32, 128),
    MUX_64x64(64, 64),
    MUX_64x128(64, 128),
    MUX_64x256(64, 256),
    MUX_128x128(128, 128),
    MUX_128x256(128, 256),
    MUX_256x256(256, 256);

    /**
     * First count of the pair; for MUX_32x128 it is 32.
     */
    private final int originalChannelCount;

    /**
     * Second count of the pair; for MUX_32x128 it is 128, never below the first count.
     */
    private final int multiplexedChannelCount;

    EMultiplexerType(int originalChannelCount, int multiplexedChannelCount) {
        this.originalChannelCount = originalChannelCount;
        this.multiplexedChannelCount = multiplexedChannelCount;
    }

    public int getOriginalChannelCount() {
        return originalChannelCount;
    }

    public int getMultiplexedChannelCount() {
        return multiplexedChannelCount;
    }
}
