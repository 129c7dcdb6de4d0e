/*
 * Reads shorts, ints and longs least significant byte first; the inherited reads built on them
 * (chars, unsigned shorts, floats, doubles, the UTF length) follow the same order, while
 * single-byte reads are unchanged.
 */
package fr.pelnenia.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads multi-byte values in little-endian order (least significant byte first).
 */
public class LittleEndianDataInputStream extends FilterDataInputStream {

	public LittleEndianDataInputStream(final InputStream in) {
		super(in);
	}

	@Override
	public short readShort() throws IOException {
		final int b1 = readByteOrFail();
		final int b2 = readByteOrFail();
		return (short) ((b2 << 8) | b1);
	}

	@Override
	public int readInt() throws IOException {
		final int b1 = readByteOrFail();
		final int b2 = readByteOrFail();
		final int b3 = readByteOrFail();
		final int b4 = readByteOrFail();
		// Bytes 0x02 0x01 0x00 0x00 give 258.
		return (b4 << 24) | (b3 << 16) | (b2 << 8) | b1;
	}

	@Override
	public long readLong() throws IOException {
		final long lo = readInt() & 0xFFFFFFFFL;
		final long hi = readInt() & 0xFFFFFFFFL;
		return (hi << 32) | lo;
	}
}
