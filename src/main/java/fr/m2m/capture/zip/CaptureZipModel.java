package fr.m2m.capture.zip;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

/**
 * The entries of a zipped data file, as read from its central directory. A name ending the path
 * of other entries ("indications" for "indications/a.xml") stands for the folder of those entries.
 * A missing or empty (0 byte) file is an archive without entries. Changes rewrite the archive
 * through a temporary file, one change at a time per archive.
 */
public final class CaptureZipModel
{
    /**
     * One lock object per absolute path, kept for the life of the class; it orders rewrites within
     * this process only.
     */
    private static final Map<String, Object> LOCKS = new ConcurrentHashMap<>();

    private final File zipFile;
    private final CaptureZipParameters parameters;
    /** The entries in their order in the file. */
    private final Map<String, ZipArchiveEntry> entries;

    private CaptureZipModel(final File zipFile, final CaptureZipParameters parameters, final Map<String, ZipArchiveEntry> entries)
    {
        this.zipFile = zipFile;
        this.parameters = parameters;
        this.entries = entries;
    }

    /**
     * Reads the entries of the archive.
     *
     * @throws IOException when the file is not a readable zip archive
     */
    public static CaptureZipModel read(final File zipFile, final CaptureZipParameters parameters) throws IOException
    {
        final Map<String, ZipArchiveEntry> entries = new LinkedHashMap<>();
        // A missing or empty file is not opened, since it holds no zip structure to read.
        if (zipFile.isFile() && zipFile.length() > 0)
        {
            try (ZipFile zip = open(zipFile))
            {
                // The order in the file is kept, so rewrites copy entries in the same order.
                final Enumeration<ZipArchiveEntry> all = zip.getEntriesInPhysicalOrder();
                while (all.hasMoreElements())
                {
                    final ZipArchiveEntry entry = all.nextElement();
                    // For a name found twice, the later entry replaces the earlier one but keeps
                    // its first position in the map.
                    entries.put(entry.getName(), entry);
                }
            }
        }
        return new CaptureZipModel(zipFile, parameters, entries);
    }

    private static ZipFile open(final File zipFile) throws IOException
    {
        return ZipFile.builder().setFile(zipFile).get();
    }

    public File getZipFile()
    {
        return zipFile;
    }

    public CaptureZipParameters getParameters()
    {
        return parameters;
    }

    public List<String> getEntryNames()
    {
        // A copy: later changes to the model do not show in the returned list.
        return Collections.unmodifiableList(new ArrayList<>(entries.keySet()));
    }

    /**
     * True when the archive holds the entry, or entries in the folder of that name.
     */
    public boolean contains(final String name)
    {
        if (entries.containsKey(name))
            return true;
        // The trailing "/" keeps "ind" from matching "indications/a.xml".
        final String folder = folderPrefix(name);
        for (final String entryName : entries.keySet())
        {
            if (entryName.startsWith(folder))
                return true;
        }
        return false;
    }

    /**
     * The names of the entries directly in the folder (without the folder path).
     */
    public List<String> getChildNames(final String folderName)
    {
        final String folder = folderPrefix(folderName);
        final List<String> names = new ArrayList<>();
        for (final String entryName : entries.keySet())
        {
            // The length test leaves out the folder entry itself ("indications/").
            if (entryName.startsWith(folder) && entryName.length() > folder.length())
            {
                final String child = entryName.substring(folder.length());
                // Entries of subfolders are skipped: "indications/sub/b.xml" adds nothing for
                // "indications".
                if (child.indexOf('/') < 0)
                    names.add(child);
            }
        }
        return names;
    }

    /**
     * The uncompressed size of the entry.
     */
    public long getSize(final String name) throws NoSuchFileException
    {
        return getEntry(name).getSize();
    }

    private ZipArchiveEntry getEntry(final String name) throws NoSuchFileException
    {
        final ZipArchiveEntry entry = entries.get(name);
        if (entry == null)
            throw new NoSuchFileException(zipFile.getPath(), name, "no such entry in the archive");
        return entry;
    }

    /**
     * The content of the entry; closing the stream closes the archive.
     */
    public InputStream openStream(final String name) throws IOException
    {
        // A name unknown to the model fails here, before the file is opened.
        getEntry(name);
        final ZipFile zip = open(zipFile);
        try
        {
            final ZipArchiveEntry entry = zip.getEntry(name);
            // The file may have been rewritten since it was read, so the entry is looked up again
            // in the archive just opened.
            if (entry == null)
                throw new NoSuchFileException(zipFile.getPath(), name, "no such entry in the archive");
            return new FilterInputStream(zip.getInputStream(entry))
            {
                @Override
                public void close() throws IOException
                {
                    try
                    {
                        super.close();
                    }
                    finally
                    {
                        // The archive is closed even when closing the entry stream throws.
                        zip.close();
                    }
                }
            };
        }
        catch (IOException | RuntimeException e)
        {
            // Until the stream is handed out, no caller can close the archive, so it is closed
            // here.
            zip.close();
            throw e;
        }
    }

    /**
     * A read-only channel on the content of the entry: straight on the archive for a stored entry,
     * on the unpacked content in memory for a compressed one.
     */
    public SeekableByteChannel openChannel(final String name) throws IOException
    {
        final ZipArchiveEntry entry = getEntry(name);
        // Stored entries are read in place at their data offset; compressed ones are unpacked
        // whole into memory, so their content must fit in one byte array.
        if (entry.getMethod() == ZipArchiveEntry.STORED)
        {
            return new EntryChannel(zipFile.toPath(), entry.getDataOffset(), entry.getSize());
        }
        try (InputStream input = openStream(name))
        {
            return new SeekableInMemoryByteChannel(input.readAllBytes());
        }
    }

    /**
     * Removes the entries (and the content of the folders) of those names from the archive.
     */
    public void deleteEntries(final Collection<String> names) throws IOException
    {
        // Read again after the rewrite, and the map is refilled in place, so this model matches
        // the new file.
        deleteEntries(zipFile, parameters, names);
        final CaptureZipModel updated = read(zipFile, parameters);
        entries.clear();
        entries.putAll(updated.entries);
    }

    public static void deleteEntries(final File zipFile, final CaptureZipParameters parameters, final Collection<String> names) throws IOException
    {
        rewrite(zipFile, parameters, names, null, null, null);
    }

    /**
     * Adds to the target archive the entries of the source archive that it does not hold yet,
     * copied as they are.
     */
    public static void copyMissingEntries(final File source, final File target, final CaptureZipParameters parameters) throws IOException
    {
        rewrite(target, parameters, Collections.emptyList(), null, null, source);
    }

    /**
     * Writes the files of the folder, under their paths relative to it, into a new archive.
     */
    public static void writeFolder(final File folder, final File zipFile, final CaptureZipParameters parameters) throws IOException
    {
        final Path root = folder.toPath();
        final List<Path> files;
        try (Stream<Path> walk = Files.walk(root))
        {
            // Sorted so that the same folder always gives the same order of entries.
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        try (ZipArchiveOutputStream output = new ZipArchiveOutputStream(zipFile))
        {
            output.setLevel(parameters.getCompressionLevel());
            for (final Path file : files)
            {
                final StringBuilder name = new StringBuilder();
                // Parts are joined with "/" whatever the separator of the platform.
                for (final Path part : root.relativize(file))
                    name.append(name.length() > 0 ? "/" : "").append(part);
                putEntry(output, parameters, name.toString(), file.toFile());
            }
            output.finish();
        }
    }

    private static void putEntry(final ZipArchiveOutputStream output, final CaptureZipParameters parameters, final String name, final File content) throws IOException
    {
        final ZipArchiveEntry entry = new ZipArchiveEntry(name);
        // Each name is compressed or stored as the parameters decide for that name.
        entry.setMethod(parameters.isCompressed(name) ? ZipArchiveEntry.DEFLATED : ZipArchiveEntry.STORED);
        output.putArchiveEntry(entry);
        Files.copy(content.toPath(), output);
        output.closeArchiveEntry();
    }

    /**
     * Writes the content of the file as the entry of that name, replacing a former one; the
     * parameters decide whether it is compressed.
     */
    public static void writeEntry(final File zipFile, final CaptureZipParameters parameters, final String name, final File content) throws IOException
    {
        rewrite(zipFile, parameters, Collections.emptyList(), name, content, null);
    }

    /**
     * Rewrites the archive without the removed entries (and without the former entry "name"),
     * then adds the entry "name" from the content file when there is one, and the entries of the
     * other archive that it does not hold when there is one. The other entries are copied as they
     * are, without unpacking them.
     */
    private static void rewrite(final File zipFile, final CaptureZipParameters parameters, final Collection<String> removed,
                                final String name, final File content, final File otherArchive) throws IOException
    {
        synchronized (LOCKS.computeIfAbsent(zipFile.getAbsolutePath(), key -> new Object()))
        {
            // Read again under the lock, so the copy starts from the file as it is now, not from
            // any earlier model.
            final CaptureZipModel current = read(zipFile, parameters);
            final List<String> removedFolders = new ArrayList<>();
            for (final String removedName : removed)
                removedFolders.add(folderPrefix(removedName));
            final File parent = zipFile.getAbsoluteFile().getParentFile();
            // The temporary file is in the same folder as the archive, so the move stays on the
            // same file system.
            final File tmp = File.createTempFile(zipFile.getName(), ".tmp", parent);
            try
            {
                try (ZipArchiveOutputStream output = new ZipArchiveOutputStream(tmp))
                {
                    // A missing or empty archive is not opened; there is nothing to copy from it.
                    if (!current.entries.isEmpty())
                    {
                        try (ZipFile zip = open(zipFile))
                        {
                            for (final ZipArchiveEntry entry : current.entries.values())
                            {
                                // The entry being written is dropped here, so its name appears
                                // once, at the end.
                                if (entry.getName().equals(name) || isRemoved(entry.getName(), removed, removedFolders))
                                    continue;
                                try (InputStream raw = zip.getRawInputStream(entry))
                                {
                                    // Copied as raw bytes: entries keep their compression and are
                                    // never unpacked or packed again.
                                    output.addRawArchiveEntry(entry, raw);
                                }
                            }
                        }
                    }
                    if (otherArchive != null && otherArchive.length() > 0)
                    {
                        try (ZipFile zip = open(otherArchive))
                        {
                            final Enumeration<ZipArchiveEntry> all = zip.getEntriesInPhysicalOrder();
                            while (all.hasMoreElements())
                            {
                                final ZipArchiveEntry entry = all.nextElement();
                                // Tested against the names the target held before this rewrite.
                                if (current.entries.containsKey(entry.getName()))
                                    continue;
                                try (InputStream raw = zip.getRawInputStream(entry))
                                {
                                    output.addRawArchiveEntry(entry, raw);
                                }
                            }
                        }
                    }
                    if (name != null)
                    {
                        // The level is set after the raw copies, so it only affects the new entry.
                        output.setLevel(parameters.getCompressionLevel());
                        putEntry(output, parameters, name, content);
                    }
                    output.finish();
                }
                // The archive is replaced only once the temporary file is fully written; a failure
                // before this leaves it unchanged.
                Files.move(tmp.toPath(), zipFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            finally
            {
                // After a successful move the temporary file no longer exists; this only removes
                // it when something failed.
                Files.deleteIfExists(tmp.toPath());
            }
        }
    }

    private static boolean isRemoved(final String entryName, final Collection<String> removed, final List<String> removedFolders)
    {
        // Exact names first, then everything under a removed name taken as a folder.
        if (removed.contains(entryName))
            return true;
        for (final String folder : removedFolders)
        {
            if (entryName.startsWith(folder))
                return true;
        }
        return false;
    }

    private static String folderPrefix(final String name)
    {
        // "indications" becomes "indications/", and a name that already ends with "/" is kept as
        // it is.
        return name.endsWith("/") ? name : name + "/";
    }

    /**
     * Read-only view of the bytes of a stored entry inside the archive file.
     */
    private static final class EntryChannel implements SeekableByteChannel
    {
        private final Path path;
        private FileChannel channel;
        private boolean closed;
        private final long offset;
        private final long size;
        private long position;

        EntryChannel(final Path path, final long offset, final long size) throws IOException
        {
            this.path = path;
            // The channel is used only for positional reads, so the position of the entry is kept
            // here, apart from the channel.
            this.channel = FileChannel.open(path, StandardOpenOption.READ);
            this.offset = offset;
            this.size = size;
        }

        @Override
        public int read(final ByteBuffer dst) throws IOException
        {
            if (position >= size)
                return -1;
            // Never more than what is left in the entry; the minimum with an int keeps the cast
            // exact.
            final int wanted = (int) Math.min(dst.remaining(), size - position);
            // A reader interrupted while reading (a cancelled task) closes the file channel:
            // the entry stays readable by the next readers.
            if (!channel.isOpen() && !closed)
                channel = FileChannel.open(path, StandardOpenOption.READ);
            // The limit is set on a duplicate so the limit of the caller's buffer is unchanged;
            // only its position moves, by the bytes read.
            final ByteBuffer window = dst.duplicate();
            window.limit(window.position() + wanted);
            // Positional read: offset 100 and position 20 read from byte 120 of the archive file.
            final int count = channel.read(window, offset + position);
            // A count of 0 or -1 leaves both positions unchanged.
            if (count > 0)
            {
                dst.position(dst.position() + count);
                position += count;
            }
            return count;
        }

        @Override
        public int write(final ByteBuffer src)
        {
            throw new NonWritableChannelException();
        }

        @Override
        public long position()
        {
            return position;
        }

        @Override
        public SeekableByteChannel position(final long newPosition)
        {
            if (newPosition < 0)
                throw new IllegalArgumentException("Negative position " + newPosition);
            // A position past the size is allowed; the next read then returns -1.
            position = newPosition;
            return this;
        }

        @Override
        public long size()
        {
            return size;
        }

        @Override
        public SeekableByteChannel truncate(final long newSize)
        {
            throw new NonWritableChannelException();
        }

        @Override
        public boolean isOpen()
        {
            return !closed;
        }

        @Override
        public void close() throws IOException
        {
            // Marked closed first, so a later read does not reopen the file.
            closed = true;
            channel.close();
        }
    }
}
