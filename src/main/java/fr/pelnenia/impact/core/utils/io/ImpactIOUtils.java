package fr.pelnenia.impact.core.utils.io;

import fr.m2m.capture.zip.CaptureZipModel;
import fr.m2m.capture.zip.CaptureZipParameters;
import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * File and data file entry copies and deletions.
 */
public final class ImpactIOUtils
{
    /**
     * This is 64 KiB per copy. The buffer is allocated for each call, so concurrent copies share
     * no state.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    private ImpactIOUtils()
    {
        throw new UnsupportedOperationException();
    }

    //<editor-fold defaultstate="collapsed" desc="Streams and entries">
    /**
     * Copies the whole input into the output; neither stream is closed.
     */
    public static void copyStream(final InputStream input, final OutputStream output) throws IOException
    {
        final byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        // read returns -1 only at end of stream; a zero-length read writes nothing and the loop
        // goes on.
        while ((count = input.read(buffer)) != -1)
            output.write(buffer, 0, count);
    }

    /**
     * Writes the content of the source entry into the target entry, replacing it.
     */
    public static void copyStream(final IEntry source, final IEntry target) throws IOException
    {
        // Both streams are closed, output first, even when the copy throws. A failed copy can
        // leave the target partly written.
        try (InputStream input = source.read(); OutputStream output = target.create())
        {
            copyStream(input, output);
        }
    }

    public static void copyStream(final File source, final IEntry target) throws IOException
    {
        // Wraps the file as an entry so that the same opening and closing rules apply.
        copyStream(new CaptureFileEntry(source), target);
    }

    public static void copyStream(final IEntry source, final File target) throws IOException
    {
        copyStream(source, new CaptureFileEntry(target));
    }

    /**
     * Same as copyStream, for a source entry that may be missing: then nothing is copied.
     */
    public static void copyStreamIfExists(final IEntry source, final IEntry target) throws IOException
    {
        // A null source is treated like a missing one.
        if (source != null && source.exists())
            copyStream(source, target);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Files and folders">
    /**
     * Copies the file into the destination folder (created when missing) under its own name.
     */
    public static void copyFile(final File source, final File destinationFolder, final boolean preserveFileDate) throws IOException
    {
        // An existing file of the same name in the destination folder is overwritten.
        FileUtils.copyFileToDirectory(source, destinationFolder, preserveFileDate);
    }

    public static void copyFile(final File source, final String destinationFolder, final boolean preserveFileDate) throws IOException
    {
        copyFile(source, new File(destinationFolder), preserveFileDate);
    }

    public static void copyFile(final String source, final String destinationFolder, final boolean preserveFileDate) throws IOException
    {
        copyFile(new File(source), new File(destinationFolder), preserveFileDate);
    }

    /**
     * Copies the file to the destination file, replacing it.
     */
    public static void copyFile(final File source, final File destination) throws IOException
    {
        FileUtils.copyFile(source, destination);
    }

    /**
     * Copies a file to the destination file, or a folder and its content to the destination folder;
     * an existing destination is refused, as the callers offer to overwrite it.
     */
    public static void copyDir(final File source, final File destination) throws IOException
    {
        // Checked first because copyDirectory alone would merge into an existing folder instead of
        // refusing.
        if (destination.exists())
            throw new java.nio.file.FileAlreadyExistsException(destination.getPath());
        // A missing source is not a directory, so it goes to copyFile, which fails for it.
        if (source.isDirectory())
            FileUtils.copyDirectory(source, destination);
        else
            FileUtils.copyFile(source, destination);
    }

    /**
     * Copies the content of the source folder into the destination folder.
     */
    public static void copyDirectory(final File source, final File destination) throws IOException
    {
        // Unlike copyDir, an existing destination is merged into, and files of the same name are
        // overwritten.
        FileUtils.copyDirectory(source, destination);
    }

    /**
     * Copies the source folder, with its name, into the destination folder.
     */
    public static void copyDirectoryToDirectory(final File source, final File destinationFolder) throws IOException
    {
        FileUtils.copyDirectoryToDirectory(source, destinationFolder);
    }

    /**
     * Deletes the folder and its content; a missing folder is not an error.
     */
    public static void deleteDirectory(final File directory) throws IOException
    {
        FileUtils.deleteDirectory(directory);
    }

    /**
     * Deletes the file, or the folder and its content; fails when the file does not exist.
     */
    public static void forceDelete(final File file) throws IOException
    {
        FileUtils.forceDelete(file);
    }

    /**
     * Deletes the folder and its content, or the file; a missing file is not an error.
     */
    public static void deleteDirOrFile(final File file) throws IOException
    {
        // A missing path is neither a directory nor an existing file, so nothing is done.
        if (file.isDirectory())
            FileUtils.deleteDirectory(file);
        else if (file.exists())
            FileUtils.forceDelete(file);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Zipped data files">
    /**
     * The entries of a zipped data file; null when the data file is a folder (or does not exist).
     */
    public static CaptureZipModel getCaptureZipModel(final File dataFile, final CaptureZipParameters parameters) throws IOException
    {
        // isFile is false for folders and for missing paths alike, so a null result does not tell
        // them apart.
        if (!dataFile.isFile())
            return null;
        return CaptureZipModel.read(dataFile, parameters);
    }

    /**
     * Removes the entries of those names (or folders) from the zipped data file.
     */
    public static void deleteEntries(final File dataFile, final CaptureZipModel zipModel, final List<String> entryNames) throws IOException
    {
        CaptureZipModel.deleteEntries(dataFile, zipModel.getParameters(), entryNames);
    }
    //</editor-fold>

    /**
     * The files from the oldest to the most recently modified; null stays null.
     */
    public static File[] sortFilesByLastModified(final File[] files)
    {
        if (files == null)
            return null;
        // Sorts a copy so the caller's array keeps its order.
        final File[] sorted = files.clone();
        // Equal times keep their input order, because Arrays.sort on objects is stable. A missing
        // file has lastModified 0 and sorts first.
        Arrays.sort(sorted, Comparator.comparingLong(File::lastModified));
        return sorted;
    }

    /**
     * The names of the files, in their order; none for null.
     */
    public static List<String> toNameList(final File[] files)
    {
        // Always a new list, never null, even for a null array.
        final List<String> names = new ArrayList<>();
        if (files != null)
        {
            for (final File file : files)
                names.add(file.getName());
        }
        return names;
    }
}
