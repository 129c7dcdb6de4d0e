/*
 * Writes shorts, ints and longs least significant byte first, and through them chars, floats,
 * doubles and the UTF length; bytes, booleans and writeBytes are unchanged.
 */
package fr.pelnenia.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes multi-byte values in little-endian order (least significant byte first).
 */
public class LittleEndianDataOutputStream extends FilterDataOutputStream {

	public LittleEndianDataOutputStream(final OutputStream out) {
		super(out);
	}

	@Override
	public void writeShort(final int v) throws IOException {
		out.write(v & 0xFF);
		out.write((v >>> 8) & 0xFF);
	}

	@Override
	public void writeInt(final int v) throws IOException {
		out.write(v & 0xFF);
		out.write((v >>> 8) & 0xFF);
		out.write((v >>> 16) & 0xFF);
		out.write((v >>> 24) & 0xFF);
	}

	@Override
	public void writeLong(final long v) throws IOException {
		// The low half comes first, so writeLong(1L) writes 0x01 then seven zero bytes.
		writeInt((int) v);
		writeInt((int) (v >>> 32));
	}
}
