package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;

/**
 * The converted data file would replace an existing file, and overwriting was not allowed.
 */
public class CaptureConvertFileExistException extends IOException
{
    private static final long serialVersionUID = 1L;

    public CaptureConvertFileExistException(final File existingFile)
    {
        // The message is the absolute path of the file that would be replaced.
        super(existingFile.getAbsolutePath());
    }
}
