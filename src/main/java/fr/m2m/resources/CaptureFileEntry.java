/*
 * Backs an IEntry by one file on disk. Each read or write call opens a new stream or channel on
 * the file path, and the caller closes it. The root and name come from splitting the absolute path
 * into its parent folder and file name.
 */
package fr.m2m.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * An {@link IEntry} that is a plain file: its root is the file's folder and its name the file
 * name.
 */
public class CaptureFileEntry implements IEntry {

    private final File file;

    public CaptureFileEntry(File _file) {
        file = _file;
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public Path getRootPath() {
        // Uses the absolute file so that a bare name such as "a.bin" still has a parent;
        // getParentFile on the relative file would return null.
        return file.getAbsoluteFile().getParentFile().toPath();
    }

    @Override
    public String getEntryName() {
        return file.getName();
    }

    @Override
    public InputStream read() throws IOException {
        // Throws NoSuchFileException when the file is missing.
        return Files.newInputStream(file.toPath());
    }

    @Override
    public SeekableByteChannel readBinary() throws IOException {
        // The channel is opened read-only, so a write on it fails.
        return Files.newByteChannel(file.toPath(), StandardOpenOption.READ);
    }

    @Override
    public OutputStream create() throws IOException {
        // With no options, Files.newOutputStream creates the file or truncates an existing one.
        return Files.newOutputStream(file.toPath());
    }

    @Override
    public WritableByteChannel createBinary() throws IOException {
        // Same create-or-truncate behaviour as create, but as a channel; the parent folder must
        // already exist.
        return FileChannel.open(file.toPath(), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING,
                                StandardOpenOption.WRITE);
    }

    /** A missing file (one about to be written) has size 0, as File.length gives. */
    @Override
    public long getFileSize() throws IOException {
        return file.exists() ? Files.size(file.toPath()) : 0;
    }

    @Override
    public void delete() throws IOException {
        // A missing file is not an error, while a non-empty directory at that path throws.
        Files.deleteIfExists(file.toPath());
    }

    @Override
    public String toString() {
        // Shows the path as it was given, relative or absolute.
        return file.getPath();
    }
}
