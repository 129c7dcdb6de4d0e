package fr.m2m.resources;

import fr.m2m.capture.zip.CaptureZipModel;
import fr.m2m.capture.zip.CaptureZipParameters;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Collections;

/**
 * An {@link IEntry} inside a zipped data file: its root is the archive and its name the path of
 * the entry in it ("screenshot/a.png"). What is written is kept in a temporary file until the
 * stream or channel is closed, then put in the archive in place of the former content.
 */
public class CaptureZipFileEntry implements IEntry {

    private final File zipFile;
    private final String entryName;
    private final CaptureZipParameters parameters;

    public CaptureZipFileEntry(File _zipFile, String _entryName, CaptureZipParameters _parameters) {
        zipFile = _zipFile;
        entryName = _entryName;
        parameters = _parameters;
    }

    /**
     * The archive is read afresh on every call, so each call sees it as it is now.
     */
    private CaptureZipModel model() throws IOException {
        return CaptureZipModel.read(zipFile, parameters);
    }

    /**
     * False also when the archive cannot be read.
     */
    @Override
    public boolean exists() {
        try {
            // The isFile check skips reading when there is no archive; a folder of that name also
            // gives false.
            return zipFile.isFile() && model().contains(entryName);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public Path getRootPath() {
        // The root is the archive file itself, unlike CaptureFileEntry where it is the folder.
        return zipFile.getAbsoluteFile().toPath();
    }

    @Override
    public String getEntryName() {
        return entryName;
    }

    @Override
    public InputStream read() throws IOException {
        return model().openStream(entryName);
    }

    @Override
    public SeekableByteChannel readBinary() throws IOException {
        return model().openChannel(entryName);
    }

    @Override
    public OutputStream create() throws IOException {
        // Bytes go to a temporary file next to the archive, and the archive is rewritten once, on
        // close.
        final File content = createContentFile();
        return new FilterOutputStream(Files.newOutputStream(content.toPath())) {
            private boolean closed;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Passes whole arrays straight on, because FilterOutputStream would otherwise
                // write them one byte at a time.
                out.write(b, off, len);
            }

            @Override
            public void close() throws IOException {
                // A second close does nothing, so the archive is not rewritten twice.
                if (closed)
                    return;
                closed = true;
                try {
                    // The content file is closed before it is copied into the archive. If the
                    // write fails, the temporary file is still deleted and the exception
                    // propagates.
                    super.close();
                    CaptureZipModel.writeEntry(zipFile, parameters, entryName, content);
                } finally {
                    Files.deleteIfExists(content.toPath());
                }
            }
        };
    }

    @Override
    public WritableByteChannel createBinary() throws IOException {
        final File content = createContentFile();
        // WRITE without CREATE is enough because createTempFile has already made the empty file.
        final FileChannel channel = FileChannel.open(content.toPath(), StandardOpenOption.WRITE);
        return new WritableByteChannel() {
            @Override
            public int write(ByteBuffer src) throws IOException {
                return channel.write(src);
            }

            @Override
            public boolean isOpen() {
                return channel.isOpen();
            }

            @Override
            public void close() throws IOException {
                // A second close does nothing, so the archive is rewritten only once.
                if (!channel.isOpen())
                    return;
                try {
                    channel.close();
                    CaptureZipModel.writeEntry(zipFile, parameters, entryName, content);
                } finally {
                    Files.deleteIfExists(content.toPath());
                }
            }
        };
    }

    private File createContentFile() throws IOException {
        // The temporary file is made in the archive's folder, like the temporary file of the
        // rewrite.
        return File.createTempFile("entry", ".tmp", zipFile.getAbsoluteFile().getParentFile());
    }

    /** A missing entry (one about to be written) has size 0, as File.length gives. */
    @Override
    public long getFileSize() throws IOException {
        return exists() ? model().getSize(entryName) : 0;
    }

    /**
     * Removes the entry (or the folder and its content) from the archive; a missing one is not an
     * error.
     */
    @Override
    public void delete() throws IOException {
        if (!zipFile.exists())
            return;
        final CaptureZipModel model = model();
        // contains also matches a folder name, so deleting "screenshot" removes every entry under
        // it.
        if (model.contains(entryName))
            model.deleteEntries(Collections.singletonList(entryName));
    }

    @Override
    public String toString() {
        return zipFile.getPath() + "!/" + entryName;
    }
}
