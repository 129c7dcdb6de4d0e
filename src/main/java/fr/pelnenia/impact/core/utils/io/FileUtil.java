package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * File system facts about data files.
 */
public final class FileUtil
{
    private FileUtil()
    {
        // Throws so that not even reflection can create an instance of this static helper.
        throw new UnsupportedOperationException();
    }

    /**
     * The creation date recorded by the file system.
     */
    public static Date getCreationDate(final File file) throws IOException
    {
        // Throws IOException when the attributes cannot be read, for example when the file is
        // missing.
        final BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
        return new Date(attributes.creationTime().toMillis());
    }

    /**
     * The size in bytes of the folder content (of the file for a file); 0 when it does not exist.
     */
    public static long getDirectorySize(final File folder)
    {
        if (!folder.exists())
            return 0;
        // Folder sizes are summed recursively by Commons IO.
        return folder.isDirectory() ? FileUtils.sizeOfDirectory(folder) : folder.length();
    }
}
