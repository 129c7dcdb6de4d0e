/*
 * Writes primitive values and strings in DataOutput form straight to the wrapped stream,
 * big-endian by default. Chars, floats, doubles, writeChars and the UTF length are written through
 * writeShort, writeInt or writeLong, so a subclass that overrides those three changes the byte
 * order for all of them.
 */
package fr.pelnenia.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes primitive values to a stream, multi-byte values in big-endian order (as
 * DataOutputStream). Unlike DataOutputStream the writes can be overridden, which
 * LittleEndianDataOutputStream does to change the byte order.
 */
public class FilterDataOutputStream extends FilterOutputStream implements DataOutput {

	public FilterDataOutputStream(final OutputStream out) {
		super(out);
	}

	@Override
	public void write(final byte[] b, final int off, final int len) throws IOException {
		// FilterOutputStream would write the array one byte at a time; this passes it through in a
		// single call.
		out.write(b, off, len);
	}

	@Override
	public void writeBoolean(final boolean v) throws IOException {
		out.write(v ? 1 : 0);
	}

	@Override
	public void writeByte(final int v) throws IOException {
		out.write(v);
	}

	@Override
	public void writeShort(final int v) throws IOException {
		// 0x1234 is written as 0x12 then 0x34; bits above the low 16 are ignored.
		out.write((v >>> 8) & 0xFF);
		out.write(v & 0xFF);
	}

	@Override
	public void writeChar(final int v) throws IOException {
		writeShort(v);
	}

	@Override
	public void writeInt(final int v) throws IOException {
		out.write((v >>> 24) & 0xFF);
		out.write((v >>> 16) & 0xFF);
		out.write((v >>> 8) & 0xFF);
		out.write(v & 0xFF);
	}

	@Override
	public void writeLong(final long v) throws IOException {
		// The high half is written first, matching readLong in FilterDataInputStream.
		writeInt((int) (v >>> 32));
		writeInt((int) v);
	}

	@Override
	public void writeFloat(final float v) throws IOException {
		writeInt(Float.floatToIntBits(v));
	}

	@Override
	public void writeDouble(final double v) throws IOException {
		writeLong(Double.doubleToLongBits(v));
	}

	@Override
	public void writeBytes(final String s) throws IOException {
		for (int i = 0; i < s.length(); i++) {
			out.write((byte) s.charAt(i));
		}
	}

	@Override
	public void writeChars(final String s) throws IOException {
		for (int i = 0; i < s.length(); i++) {
			writeChar(s.charAt(i));
		}
	}

	/** Modified UTF-8 preceded by its length, which is written with this stream's byte order. */
	@Override
	public void writeUTF(final String s) throws IOException {
		final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// DataOutputStream encodes the string with its own big-endian two-byte length in front;
		// that prefix is skipped and the length is written again through writeShort so it follows
		// this stream's byte order.
		new DataOutputStream(buf).writeUTF(s);
		final byte[] bytes = buf.toByteArray();
		writeShort(bytes.length - 2);
		out.write(bytes, 2, bytes.length - 2);
	}
}
