/*
 * Checks that OrderedStreams builds data streams in the requested byte order. In little-endian,
 * the low byte is written first and the stream reads its own output back. In big-endian, the
 * output is byte for byte what java.io.DataInputStream expects.
 */
package fr.pelnenia.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteOrder;

import org.junit.Assert;
import org.junit.Test;

public class OrderedStreamsTest {

	@Test
	public void littleEndianWritesTheLowByteFirstAndReadsItBack() throws Exception {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final FilterDataOutputStream out = OrderedStreams.build(bytes, ByteOrder.LITTLE_ENDIAN);
		out.writeInt(0x01020304);
		out.writeDouble(-2.5);
		// The flush pushes any buffered bytes into the array before toByteArray copies it.
		out.flush();
		final byte[] b = bytes.toByteArray();
		// Little-endian, 0x01020304 is written as the bytes 04 03 02 01.
		Assert.assertArrayEquals(new byte[] {4, 3, 2, 1}, java.util.Arrays.copyOf(b, 4));

		final FilterDataInputStream in = OrderedStreams.build(new ByteArrayInputStream(b), ByteOrder.LITTLE_ENDIAN);
		Assert.assertEquals(0x01020304, in.readInt());
		Assert.assertEquals(-2.5, in.readDouble(), 0.);
	}

	@Test
	public void bigEndianMatchesJavaDataStreams() throws Exception {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final FilterDataOutputStream out = OrderedStreams.build(bytes, ByteOrder.BIG_ENDIAN);
		out.writeShort(0x0102);
		// writeUTF writes a two-byte length followed by modified UTF-8, so é takes two bytes after
		// the length.
		out.writeUTF("é");
		// Reading with the JDK stream shows that the big-endian output has DataOutputStream's
		// format.
		final java.io.DataInputStream in = new java.io.DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		Assert.assertEquals(0x0102, in.readShort());
		Assert.assertEquals("é", in.readUTF());
	}
}
