/*
 * Static factory that picks a data-stream wrapper by byte order. LITTLE_ENDIAN yields the
 * little-endian subclass, and the only other ByteOrder value, BIG_ENDIAN, yields the base filter
 * stream. The native-endian variants pass ByteOrder.nativeOrder(), so their result depends on the
 * host CPU.
 */
package fr.pelnenia.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;

public class OrderedStreams {

    public static FilterDataInputStream build(InputStream is, ByteOrder order) {
        if (order == ByteOrder.LITTLE_ENDIAN) {
            return new LittleEndianDataInputStream(is);
        } else {
            return new FilterDataInputStream(is);
        }
    }

    public static FilterDataOutputStream build(OutputStream os, ByteOrder order) {
        if (order == ByteOrder.LITTLE_ENDIAN) {
            return new LittleEndianDataOutputStream(os);
        } else {
            return new FilterDataOutputStream(os);
        }
    }

    public static FilterDataInputStream buildNativeEndian(InputStream is) {
        return build(is, ByteOrder.nativeOrder());
    }

    public static FilterDataOutputStream buildNativeEndian(OutputStream os) {
        return build(os, ByteOrder.nativeOrder());
    }

    private OrderedStreams() {
    }
}
