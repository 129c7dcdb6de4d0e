package fr.m2m.capture.zip;

import java.util.Set;
import java.util.zip.Deflater;

/**
 * The archive settings of the program's zipped data files.
 */
public final class CaptureZipConstants
{
    /** Models, settings and reports are compressed; acquired data and images are stored. */
    public static final CaptureZipParameters zipConfig = new CaptureZipParameters(Deflater.DEFAULT_COMPRESSION,
            Set.of("xml", "properties", "txt", "csv", "json"));

    /**
     * Throws so that even reflection cannot make an instance of this holder of constants.
     */
    private CaptureZipConstants()
    {
        throw new UnsupportedOperationException();
    }
}
