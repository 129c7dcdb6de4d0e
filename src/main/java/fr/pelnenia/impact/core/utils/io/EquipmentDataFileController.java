/*
 * Shared base for equipment file controllers whose subclasses supply the extension: it checks
 * files by a case-insensitive suffix, lists a directory's subfolders and matching files, and names
 * a file by its name without the extension. The last-modification version is the creation version,
 * which subclasses read.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.util.VersionTools;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public abstract class EquipmentDataFileController extends AImpactDataFileController
{
    protected EquipmentDataFileController(String extension)
    {
        super(extension);
    }

    @Override
    public boolean isValid(File file)
    {
        return file != null && file.exists() && file.getName().toLowerCase().endsWith(getDefaultExtension());
    }

    @Override
    public String getLastModificationSoftwareVersion(File file)
    {
        // Both version queries return the same value, whatever the subclass reads for the creation
        // version.
        return getCreationSoftwareVersion(file);
    }

    @Override
    public List<File> getFileList(File directory)
    {
        if(directory != null && directory.isDirectory())
        {
            File[] files = directory.listFiles(new FileFilter()
                                              {
                                                  @Override
                                                  public boolean accept(File file)
                                                  {
                                                      // Folders named "images", in any case, are hidden;
                                                      // the file test is case-sensitive, so
                                                      // "probe.SCANNER" is not listed for a ".scanner"
                                                      // controller.
                                                      return (file.isDirectory() && !file.getName().equalsIgnoreCase("images")) || file.getName().endsWith(getDefaultExtension());
                                                  }
                                              });
            if(files == null)
            {
                return Collections.emptyList();
            }
            else
            {
                return Arrays.asList(files);
            }
        }
        else
        {
            // A null or non-directory path gives an empty modifiable list, never null.
            return new ArrayList<>();
        }
    }

    @Override
    public String getName(File rootFolder)
    {
        // For example "probe.scanner" gives "probe"; rootFolder must not be null.
        return FilenameUtils.removeExtension(rootFolder.getName());
    }

    protected boolean isTooOld(VersionTools.VersionId fileVersionId)
    {
        // No file version counts as too old here.
        return false;
    }

}
