/*
 * Keeps no state; both constructors are empty and ignore the file.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class ImageImpactFile
{
    public ImageImpactFile()
    {
    }

    public ImageImpactFile(File file)
    {
    }
}
