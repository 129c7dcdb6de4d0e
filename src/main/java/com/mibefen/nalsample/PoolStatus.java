/*
 * Maps the integer pool-status codes -5 through 1 to named constants, and maps back from a code by
 * scanning all constants.
 */
package com.mibefen.nalsample;

public enum PoolStatus {
    POOLSTATUS_EXPIRED(-5),
    POOLSTATUS_UNAUTH(-4),
    POOLSTATUS_DENIED(-3),
    POOLSTATUS_UNKNOWN(-2),
    POOLSTATUS_ERROR(-1),
    POOLSTATUS_UNSET(0),
    POOLSTATUS_AUTH(1);

    private final int value;

    private PoolStatus(int value) {
	this.value = value;
    }

    public int getValue() {
	return value;
    }

    /**
     * A linear search over values(); a code with no constant, such as 2, throws
     * IllegalArgumentException.
     */
    public static PoolStatus getPoolStatus(int value) {
	for (PoolStatus l : values()) {
	    if (l.value == value)
		return l;
	}
	throw new IllegalArgumentException("License status not found");
    }
}
