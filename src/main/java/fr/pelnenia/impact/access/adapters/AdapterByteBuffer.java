/*
 * Converts ByteBuffer values to and from binary entry names in an impact model entry, moving raw
 * bytes through channels. marshal queues the buffer under a generated name "binaryFile_<n>_bb" and
 * returns it, finalizeSave writes every queued buffer and empties the queue, and unmarshal reads a
 * named entry back into a direct buffer.
 */
package fr.pelnenia.impact.access.adapters;

import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.IImpactModelEntrySettable;
import fr.pelnenia.impact.uimodel.Adapter1;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SeekableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AdapterByteBuffer extends Adapter1 implements IBinaryFileNumbered, IImpactModelEntrySettable {

    private static final String BYTE_BUFFER_EXT = "_bb";

    private static AdapterByteBuffer singleton;

    public static AdapterByteBuffer getSingleton() {
        if (singleton == null) {
            singleton = new AdapterByteBuffer();
        }
        return singleton;
    }

    /**
     * Buffers waiting for finalizeSave, keyed by the names handed out by printBinaryData.
     */
    private final Map<String, ByteBuffer> byteBufferMap = new HashMap<>();
    private IImpactModelEntry modelEntry;

    private boolean loadBinaries = true;
    private int binaryFileNumber;

    private AdapterByteBuffer() {
        super();
    }

    @Override
    public ByteBuffer unmarshal(final String value) {
        if (loadBinaries) {
            return parseBinaryData(value);
        } else {
            return null;
        }
    }

    @Override
    public String marshal(final ByteBuffer value) {
        return printBinaryData(value);
    }

    /**
     * Returns null when no model entry is set or the entry is absent or does not exist, so a
     * missing binary yields an empty field rather than an error. Otherwise the whole channel is
     * read into a direct buffer sized to the channel, in native byte order. Any exception on this
     * path becomes a RuntimeException.
     */
    public ByteBuffer parseBinaryData(final String binaryFile) {
        ByteBuffer result = null;
        try {
            if (modelEntry == null) {
                return result;
            }
            final IEntry entry = modelEntry.getBinaryEntry(Paths.get(binaryFile));
            if (entry == null || !entry.exists()) {
                return result;
            }
            try (SeekableByteChannel channel = entry.readBinary()) {

                // Read the file into a direct buffer; the channel is closed
                // even if an exception occurs
                result = ByteBuffer.allocateDirect((int) channel.size());
                result.order(ByteOrder.nativeOrder());
                channel.read(result);
                // Sets the position back to 0 so the caller reads from the first byte.
                result.rewind();
            }
            return result;
        } catch (final Exception e) {
            throw new RuntimeException();
        }
    }

    public String printBinaryData(final ByteBuffer bb) {
        // For a counter at 0 the name is binaryFile_0_bb.
        final String binaryFile = "binaryFile_" + binaryFileNumber + BYTE_BUFFER_EXT;
        byteBufferMap.put(binaryFile, bb);
        binaryFileNumber++;
        return binaryFile;
    }

    /**
     * Only the counter is reset; queued buffers stay in the map until finalizeSave empties it.
     */
    public void resetBinaryFileNumber() {
        binaryFileNumber = 0;
    }

    public void loadBinaries(final boolean loadBinaries) {
        this.loadBinaries = loadBinaries;
    }

    public void setImpactModelEntry(final IImpactModelEntry modelEntry) {
        this.modelEntry = modelEntry;
    }

    public void finalizeSave() {
        for (final Map.Entry<String, ByteBuffer> entry : byteBufferMap.entrySet()) {
            final String fileName = entry.getKey();
            final ByteBuffer byteBuffer = entry.getValue();
            final IEntry binaryEntry = modelEntry.getBinaryEntry(Paths.get(fileName));
            try (WritableByteChannel channel = binaryEntry.createBinary()) {
                // Rewinding first writes the buffer from position 0 whatever reading the caller
                // has done since marshal.
                byteBuffer.rewind();
                channel.write(byteBuffer);
            } catch (final IOException e) {
                throw new RuntimeException(e);
            }
        }
        // Cleared only after every buffer is written, so a repeat call writes nothing; an
        // IOException leaves the map intact.
        byteBufferMap.clear();
    }
}
