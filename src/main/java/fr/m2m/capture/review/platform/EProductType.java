/*
 * Names each acquisition product as a pair of platform family and multiplexer size. The pair is
 * stored in fields, not parsed from the constant name. Channel counts are reached through the
 * multiplexer, e.g. GEKKO_32x128 to MUX_32x128 to 32 and 128.
 */
package fr.m2m.capture.review.platform;

/** Acquisition products: platform and multiplexer size. */
public enum EProductType {
    /**
     * PANTHER comes in all nine multiplexer sizes, from 16x64 up to 256x256.
     */
    PANTHER_16x64(EPlatformType.PANTHER, EMultiplexerType.MUX_16x64),
    PANTHER_32x64(EPlatformType.PANTHER, EMultiplexerType.MUX_32x64),
    PANTHER_32x128(EPlatformType.PANTHER, EMultiplexerType.MUX_32x128),
    PANTHER_64x64(EPlatformType.PANTHER, EMultiplexerType.MUX_64x64),
    PANTHER_64x128(EPlatformType.PANTHER, EMultiplexerType.MUX_64x128),
    PANTHER_64x256(EPlatformType.PANTHER, EMultiplexerType.MUX_64x256),
    PANTHER_128x128(EPlatformType.PANTHER, EMultiplexerType.MUX_128x128),
    PANTHER_128x256(EPlatformType.PANTHER, EMultiplexerType.MUX_128x256),
    PANTHER_256x256(EPlatformType.PANTHER, EMultiplexerType.MUX_256x256),
    /**
     * GEKKO comes in three sizes: 64x64, 32x128 and 64x128.
     */
    GEKKO_64x64(EPlatformType.GEKKO, EMultiplexerType.MUX_64x64),
    GEKKO_32x128(EPlatformType.GEKKO, EMultiplexerType.MUX_32x128),
    GEKKO_64x128(EPlatformType.GEKKO, EMultiplexerType.MUX_64x128),
    /**
     * MANTIS comes in one size, 16x64, the same multiplexer as PANTHER_16x64.
     */
    MANTIS_16x64(EPlatformType.MANTIS, EMultiplexerType.MUX_16x64);

    /**
     * Set once per constant; two products can share a platform but differ in multiplexer.
     */
    private final EPlatformType platformType;

    /**
     * Shared between products: PANTHER_64x64 and GEKKO_64x64 hold the same MUX_64x64 constant.
     */
    private final EMultiplexerType multiplexerType;

    EProductType(EPlatformType platformType, EMultiplexerType multiplexerType) {
        this.platformType = platformType;
        this.multiplexerType = multiplexerType;
    }

    public EPlatformType getPlatformType() {
        return platformType;
    }

    public EMultiplexerType getMultiplexerType() {
        return multiplexerType;
    }
}
