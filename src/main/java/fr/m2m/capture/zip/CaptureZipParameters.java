package fr.m2m.capture.zip;

import java.util.Locale;
import java.util.Set;

/**
 * How the entries of a zipped data file are written: text entries (models, settings) are
 * compressed at the given level, every other entry is stored as is, so that binary data can be
 * read at any position without unpacking it.
 */
public final class CaptureZipParameters
{
    private final int compressionLevel;
    private final Set<String> compressedExtensions;

    /**
     * @param compressionLevel     the deflate level (0-9, or -1 for the default)
     * @param compressedExtensions the extensions (lower case, without the dot) of the entries to
     *                             compress
     */
    public CaptureZipParameters(final int compressionLevel, final Set<String> compressedExtensions)
    {
        this.compressionLevel = compressionLevel;
        // The set is copied, so later changes to the caller's set have no effect; Set.copyOf also
        // rejects null elements.
        this.compressedExtensions = Set.copyOf(compressedExtensions);
    }

    public int getCompressionLevel()
    {
        return compressionLevel;
    }

    /**
     * True when the entry of that name is written compressed.
     */
    public boolean isCompressed(final String entryName)
    {
        // Only the text after the last dot counts, in any case: "a.XML" and "b.tar.xml" are
        // compressed, but "data.bin", a name without a dot and "dir.xml/img" are not.
        final int dot = entryName.lastIndexOf('.');
        return dot >= 0 && compressedExtensions.contains(entryName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
