/*
 * Serves as the shared controller for ".law" files: it wraps a file as a CivaLawDataFile, accepts
 * existing files that pass the inherited extension check, gives a folder's system display name,
 * and lists a directory through a per-instance filter. The instance is created on first use in a
 * synchronized getSingleton, so concurrent first calls still get one instance. The filter is a
 * field set during construction, so it is ready before getFileList can be called on that instance.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/**
 * Controller of law files.
 * A law file is defined by the pattern *.law.
 */
public final class CivaLawDataFileController extends AImpactDataFileController
{
    /** The law file extension. */
    private static String                  EXTENSION     = ".law";

    /** The icon file name. */
    private static final String            ICON_FILENAME = "civa_file.png";

    /**
     * Sole instance, written and read only inside the synchronized getSingleton.
     */
    private static CivaLawDataFileController singleton;

    public static synchronized CivaLawDataFileController getSingleton()
    {
        if(singleton == null)
        {
            singleton = new CivaLawDataFileController();
        }
        return singleton;
    }

    /** Hidden constructor. */
    private CivaLawDataFileController()
    {
        super(EXTENSION);
    }

    @Override
    public IImpactDataFile getImpactDataFileFrom(File file)
    {
        return new CivaLawDataFile(file);
    }

    @Override
    public boolean isValid(File rootFolder)
    {
        // Requires a non-null, existing path; the extension test itself is delegated to
        // isValidExtension in the base controller.
        return rootFolder != null && rootFolder.exists() && isValidExtension(rootFolder);
    }

    @Override
    public String getName(File rootFolder)
    {
        return FileSystemView.getFileSystemView().getSystemDisplayName(rootFolder);
    }

    @Override
    public List<File> getFileList(File directory)
    {
        if(directory == null)
        {
            return new ArrayList<File>();
        }

        // The filter field is set when the instance is constructed, so it is never null here;
        // listFiles still returns null for a path that is not a readable directory.
        File[] files = directory.listFiles(fileLawFilter);

        if(files == null)
        {
            // An unreadable directory gives the immutable empty list, while a null one above gives
            // a modifiable ArrayList.
            return Collections.emptyList();
        }
        else
        {
            return Arrays.asList(files);
        }
    }

    /** The law file filter. */
    private final FileFilter fileLawFilter = new FileFilter()
                                             {
                                                 @Override
                                                 public boolean accept(File file)
                                                 {
                                                     String fileName = file.getName();
                                                     // Names without a dot are accepted, so both
                                                     // extensionless folders and extensionless files are
                                                     // listed.
                                                     int lastPointOccurence = fileName.lastIndexOf('.');
                                                     if(lastPointOccurence == -1)
                                                     {
                                                         return true;
                                                     }
                                                     // The dot is kept, so "case.law" gives ".law" and
                                                     // matches, while "case.LAW" does not.
                                                     String extension = fileName.substring(lastPointOccurence);
                                                     if(!extension.isEmpty())
                                                     {
                                                         return extension.equals(EXTENSION);
                                                     }
                                                     else
                                                     {
                                                         return file.isDirectory();
                                                     }
                                                 }
                                             };
}
