package fr.pelnenia.civa.util;

/**
 * Helpers for flag instances
 */
public final class Flags {
	
	/**
	 * Null flags.
	 */
	public static final Flags NULL = new Flags(0);
	
	/**
	 * The flags value is an int data type. The high-order bit indicates the sign. 
	 * A positive number is indicated by 0, a negative number by 1. 
	 * The remainder of the bits in the field indicate the magnitude of the integer 
	 */
	private final int flags;
	
	/**
	 * Private constructor.
	 */
	private Flags(final int flags) {
		this.flags = flags;
	}
	
	/**
	 * True if any bit of value is set: with flags 0b0101, isSet(0b0110) is true.
	 */
	public boolean isSet(final int value) {
		return (this.flags & value) != 0;
	}
	
	/**
	 * True only if all bits of value are clear.
	 */
	public boolean isClear(final int value) {
		return (this.flags & value) == 0;
	}
	
	public Flags and(final Flags tmp) {
		return new Flags(this.flags & tmp.flags);
	}

	public Flags or(final Flags tmp) {
		return new Flags(this.flags | tmp.flags);
	}

	public Flags xor(final Flags tmp) {
		return new Flags(this.flags ^ tmp.flags);
	}

	/**
	 * Clears the bits of tmp: 0b0111 with tmp 0b0010 gives 0b0101.
	 */
	public Flags not(final Flags tmp) {
		return new Flags(this.flags & ~tmp.flags);
	}

	public static Flags valueOf(final int value) {
		return new Flags(value);
	}

	@Override
	public int hashCode() {
		return this.flags;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		} else if (obj == this) {
			return true;
		}
		// A non-Flags argument throws ClassCastException instead of returning false.
		return this.flags == ((Flags) obj).flags;
	}
}
