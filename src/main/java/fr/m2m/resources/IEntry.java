package fr.m2m.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.SeekableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Path;

/**
 * One stored item (a file, or a file inside a data file) that can be read and written as text
 * stream or as binary channel.
 */
public interface IEntry {

    /**
     * False for an entry not yet written or already deleted.
     */
    boolean exists();

    /**
     * The folder or data file holding this entry.
     */
    Path getRootPath();

    /**
     * The name of the entry within {@link #getRootPath()}.
     */
    String getEntryName();

    /**
     * Text view of the entry; readBinary gives the same content as a seekable channel.
     */
    InputStream read() throws IOException;

    SeekableByteChannel readBinary() throws IOException;

    /**
     * Opens the entry for writing, replacing its former content.
     */
    OutputStream create() throws IOException;

    /**
     * Opens the entry for binary writing, replacing its former content.
     */
    WritableByteChannel createBinary() throws IOException;

    /**
     * Size in bytes of the stored content.
     */
    long getFileSize() throws IOException;

    /**
     * Removes the entry from its root path.
     */
    void delete() throws IOException;
}
