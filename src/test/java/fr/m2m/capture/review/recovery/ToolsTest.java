package fr.m2m.capture.review.recovery;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The recovery of a data file whose recording was cut: frames of another size and a last frame cut
 * short are dropped, the good frames are kept in their order.
 */
public class ToolsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A frame: the header marker, the frame size, then the payload filled with the given byte. */
    private static byte[] frame(final int frameSize, final int payload) {
        // A frame is laid out as a 4-byte marker, a 4-byte size, then the payload, so frame(16, …)
        // carries 8 payload bytes.
        final ByteBuffer bb = ByteBuffer.allocate(frameSize).order(ByteOrder.nativeOrder());
        bb.putInt(0xFFCEACEA);
        bb.putInt(frameSize);
        while (bb.hasRemaining()) {
            bb.put((byte) payload);
        }
        return bb.array();
    }

    @Test
    public void aLastFrameCutShortIsDroppedWithTheBadFrames() throws Exception {
        final byte[] a = frame(16, 1);
        final byte[] odd = frame(12, 2);
        final byte[] c = frame(16, 3);
        final byte[] d = frame(16, 4);
        final byte[] cut = frame(16, 5);
        // 16 + 12 + 16 + 16 + 10 = 70 bytes: three good frames, one frame of another size, and a
        // last frame cut at 10 of its 16 bytes.
        final ByteBuffer data = ByteBuffer.allocate(16 + 12 + 16 + 16 + 10);
        data.put(a).put(odd).put(c).put(d).put(cut, 0, 10);
        final File src = folder.newFile("data.bin");
        final File dst = new File(folder.getRoot(), "dataFixed.bin");
        Files.write(src.toPath(), data.array());

        Tools.recoverDataBinFile(src, dst);

        // 48 bytes is a, c and d, in that order; the 12-byte frame and the cut frame are gone.
        final ByteBuffer expected = ByteBuffer.allocate(48);
        expected.put(a).put(c).put(d);
        assertArrayEquals(expected.array(), Files.readAllBytes(dst.toPath()));
    }
}
