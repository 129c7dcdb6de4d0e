/*
 * Immutable bit set of computation options held in an int. Each constant holds one bit, and and,
 * or, xor and not build new values without changing either operand, for example
 * COMPUTE.or(ASYNCH). isSet and isClear pass the bit test on to Flags.
 */
package fr.pelnenia.util;

import fr.pelnenia.civa.util.Flags;

import java.io.Serializable;

public final class OptionNoyauCalcul implements Serializable
{
	private static final long serialVersionUID = 4102263609581311145L;

	public static final OptionNoyauCalcul NONE = new OptionNoyauCalcul(0x0000);
	public static final OptionNoyauCalcul COMPUTE = new OptionNoyauCalcul(1 << 0);
	/**
	 * The bit positions are not contiguous: bits 1, 3 and 6 are unused.
	 */
	public static final OptionNoyauCalcul WITHIMH = new OptionNoyauCalcul(1 << 2);
	public static final OptionNoyauCalcul COMPUTE_REGLAGE = new OptionNoyauCalcul(1 << 4);
	public static final OptionNoyauCalcul FORCE_COMPUTE_REGLAGE = new OptionNoyauCalcul(1 << 5);
	public static final OptionNoyauCalcul USE_BACKUP = new OptionNoyauCalcul(1 << 7);
	public static final OptionNoyauCalcul ASYNCH = new OptionNoyauCalcul(1 << 8);
	public static final OptionNoyauCalcul TERMINATE_DISTRIBUTED = new OptionNoyauCalcul(1 << 9);
	public static final OptionNoyauCalcul TERMINATE_RMI = new OptionNoyauCalcul(1 << 10);

	public static final OptionNoyauCalcul COMPUTE_CZ1 = new OptionNoyauCalcul(1 << 11);
	public static final OptionNoyauCalcul COMPUTE_CZ2 = new OptionNoyauCalcul(1 << 12);

	private final int value;

	private OptionNoyauCalcul(int value)
	{
		this.value = value;
	}

	public OptionNoyauCalcul and(OptionNoyauCalcul other)
	{
		return new OptionNoyauCalcul(this.value & other.value);
	}

	public OptionNoyauCalcul or(OptionNoyauCalcul other)
	{
		return new OptionNoyauCalcul(this.value | other.value);
	}

	public OptionNoyauCalcul xor(OptionNoyauCalcul other)
	{
		return new OptionNoyauCalcul(this.value ^ other.value);
	}

	public OptionNoyauCalcul not(OptionNoyauCalcul other)
	{
		// Clears the other value's bits from this one. With this 0b110 and other 0b010 the result
		// is 0b100.
		return new OptionNoyauCalcul(this.value & ~other.value);
	}

	public boolean isSet(OptionNoyauCalcul other)
	{
		return Flags.valueOf(this.value).isSet(other.value);
	}

	public boolean isClear(OptionNoyauCalcul other)
	{
		return Flags.valueOf(this.value).isClear(other.value);
	}

	@Override
	public boolean equals(Object obj)
	{
		// Compares only the bits. A null argument throws NullPointerException, and an argument of
		// another type throws ClassCastException.
		return this.value == ((OptionNoyauCalcul) obj).value;
	}

	@Override
	public String toString()
	{
		// Prints the bits in binary after a 0x prefix. For example, COMPUTE.or(ASYNCH) is 257 and
		// prints as 0x100000001.
		return "0x" + Integer.toBinaryString(this.value);
	}
}
