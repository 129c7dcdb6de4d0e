/*
 * Writes one extra file into a temporary directory from a prefix and an id, returns that file, and
 * throws IOException on failure.
 */
package fr.pelnenia.util;

import java.io.File;
import java.io.IOException;

public interface IWriterAdditionalFiles
{
    File writeFile(File tmpDirectory, String filePrefixName, String serializeID)
            throws IOException;

}
