/*
 * Checks that cloning a flipped buffer copies its whole capacity, not just up to its limit, and
 * leaves the source's limit unchanged.
 */
package fr.pelnenia.impact.core.utils.io;

import java.nio.ByteBuffer;

import org.junit.Assert;
import org.junit.Test;

public class ByteBufferToolsTest
{
    @Test
    public void cloneCopiesTheWholeCapacityOfAFlippedBuffer()
    {
        final ByteBuffer src = ByteBuffer.allocate(8);
        src.put(new byte[] {1, 2, 3, 4});
        src.flip();

        // The source has capacity 8 and, after the flip, a limit of 4.
        final ByteBuffer copy = ByteBufferTools.clone(src);

        Assert.assertEquals(8, copy.capacity());
        Assert.assertEquals(4, copy.get(3));
        Assert.assertEquals(4, src.limit());
    }
}
