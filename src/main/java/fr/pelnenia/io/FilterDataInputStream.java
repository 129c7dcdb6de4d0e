/*
 * Reads primitive values and strings from the wrapped stream in DataInput form. Every multi-byte
 * read is built from single bytes taken through readByteOrFail, and chars, unsigned shorts,
 * floats, doubles and the UTF length all go through readShort, readInt or readLong, so a subclass
 * that overrides those three changes the byte order everywhere. Running out of input throws
 * EOFException, except in readLine and skipBytes.
 */
package fr.pelnenia.io;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Reads primitive values from a stream, multi-byte values in big-endian order (as
 * DataInputStream). Unlike DataInputStream the reads can be overridden, which
 * LittleEndianDataInputStream does to change the byte order.
 */
public class FilterDataInputStream extends FilterInputStream implements DataInput {

	public FilterDataInputStream(final InputStream in) {
		super(in);
	}

	/** The next byte, failing at the end of the stream. */
	protected final int readByteOrFail() throws IOException {
		// A byte value is 0..255 with its upper bits clear, which the shifts and ORs in readShort
		// and readInt rely on; -1 marks the end of the stream.
		final int b = in.read();
		if (b < 0) {
			throw new EOFException();
		}
		return b;
	}

	@Override
	public void readFully(final byte[] b) throws IOException {
		readFully(b, 0, b.length);
	}

	@Override
	public void readFully(final byte[] b, final int off, final int len) throws IOException {
		int n = 0;
		while (n < len) {
			// A single read may return fewer bytes than asked, so the loop continues until len
			// bytes have arrived; a len of zero reads nothing.
			final int count = in.read(b, off + n, len - n);
			if (count < 0) {
				throw new EOFException();
			}
			n += count;
		}
	}

	@Override
	public int skipBytes(final int n) throws IOException {
		int total = 0;
		int cur;
		// The loop stops when skip returns zero, for example at the end of the stream, so the
		// count returned can be less than n.
		while (total < n && (cur = (int) in.skip(n - total)) > 0) {
			total += cur;
		}
		return total;
	}

	@Override
	public boolean readBoolean() throws IOException {
		return readByteOrFail() != 0;
	}

	@Override
	public byte readByte() throws IOException {
		return (byte) readByteOrFail();
	}

	@Override
	public int readUnsignedByte() throws IOException {
		return readByteOrFail();
	}

	@Override
	public short readShort() throws IOException {
		final int b1 = readByteOrFail();
		final int b2 = readByteOrFail();
		// Bytes 0xFF then 0x01 give 0xFF01, which the short cast makes -255.
		return (short) ((b1 << 8) | b2);
	}

	@Override
	public int readUnsignedShort() throws IOException {
		// The mask undoes sign extension: -255 becomes 65281.
		return readShort() & 0xFFFF;
	}

	@Override
	public char readChar() throws IOException {
		return (char) readShort();
	}

	@Override
	public int readInt() throws IOException {
		final int b1 = readByteOrFail();
		final int b2 = readByteOrFail();
		final int b3 = readByteOrFail();
		final int b4 = readByteOrFail();
		return (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
	}

	@Override
	public long readLong() throws IOException {
		// Without the mask, a negative low int would sign-extend and set all 32 high bits through
		// the OR.
		final long hi = readInt() & 0xFFFFFFFFL;
		final long lo = readInt() & 0xFFFFFFFFL;
		return (hi << 32) | lo;
	}

	@Override
	public float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}

	@Override
	public double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	/** Reads bytes up to an end of line, as DataInputStream.readLine. */
	@Override
	public String readLine() throws IOException {
		final StringBuilder sb = new StringBuilder();
		// Null is returned only when the stream is already at its end; an empty line gives an
		// empty string. Each byte becomes one char with no charset decoding.
		int c = in.read();
		if (c < 0) {
			return null;
		}
		while (c >= 0 && c != '\n') {
			if (c == '\r') {
				if (in.markSupported()) {
					in.mark(1);
					if (in.read() != '\n') {
						in.reset();
					}
				} else {
					final int c2 = in.read();
					if (c2 >= 0 && c2 != '\n') {
						// The byte after a lone '\r' is pushed back; `in` is replaced by a
						// pushback wrapper that later reads go through.
						if (!(in instanceof PushbackInputStream)) {
							in = new PushbackInputStream(in);
						}
						((PushbackInputStream) in).unread(c2);
					}
				}
				break;
			}
			sb.append((char) c);
			c = in.read();
		}
		return sb.toString();
	}

	/** Modified UTF-8 preceded by its length, which is read with this stream's byte order. */
	@Override
	public String readUTF() throws IOException {
		final int len = readUnsignedShort();
		final byte[] bytes = new byte[len + 2];
		// The length was read in this stream's byte order but DataInputStream expects it
		// big-endian, so it is rewritten that way: 300 becomes bytes 1 and 44.
		bytes[0] = (byte) (len >> 8);
		bytes[1] = (byte) len;
		readFully(bytes, 2, len);
		return DataInputStream.readUTF(new DataInputStream(new java.io.ByteArrayInputStream(bytes)));
	}
}
