/*
 * Handles CSV text files, accepting ".csv" and also the legacy ".txt" suffix. A lazily created
 * singleton builds generic AImpactFileDataFile wrappers for these files. isValid requires an
 * existing file whose extension the inherited getExtension recognises. getFileList lists a
 * directory through one shared static FileFilter, and getName returns the platform's display name.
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
 * {@link AImpactDataFileController} implementation for CSV file.
 *
 */
public class CSVTextFileController extends AImpactDataFileController {

    /**
     * Non-final statics that the filter reads each time accept runs.
     */
    private static String EXTENSION = ".csv";
    private static List<String> OLD_EXTENSIONS = Arrays.asList(".txt");

    /**
     * Shared icon file name.
     */
    private static final String ICON_FILENAME = "file.png";

    /**
     * Singleton
     */
    private static CSVTextFileController SINGLETON;

    /**
     * File filter
     */
    private static FileFilter csvFilter;

    /**
     * Gets the singleton.
     *
     * @return
     */
    public static CSVTextFileController getSingleton() {
        if (SINGLETON == null) {
            // Created on the first call and then reused for all later calls.
            SINGLETON = new CSVTextFileController();
        }
        return SINGLETON;
    }

    // //////////////////////////////////////
    // / Constructors
    // //////////////////////////////////////
    private CSVTextFileController() {
        super(EXTENSION, OLD_EXTENSIONS);
    }

    @Override
    public IImpactDataFile getImpactDataFileFrom(File file) {
        // Uses the generic wrapper with this controller instead of a CSV-specific class.
        return new AImpactFileDataFile(this, file);
    }

    @Override
    public boolean isValid(File file) {
         // Validity rests on the inherited getExtension returning non-null for this file's name.
         return file != null && file.exists() && getExtension(file) != null;
    }

    @Override
    public List<File> getFileList(File directory) {
        // A null directory yields a new mutable list. A path that listFiles cannot list yields the
        // immutable empty list.
        if (directory == null) {
            return new ArrayList<>();
        }
         File[] files = directory.listFiles(getCsvFilter());

        if (files == null) {
            return Collections.emptyList();
        }

        return Arrays.asList(files);
    }

    @Override
    public String getName(File rootFolder) {
        // Taken from the platform file system view, so the result can differ from the raw file
        // name.
        return FileSystemView.getFileSystemView().getSystemDisplayName(rootFolder);
    }

    /**
     * Returns the file filter for CSV import/export dialog.
     *
     * @return The file filter.
     */
    public static FileFilter getCsvFilter() {
        // Static and created once, so every caller shares the same filter.
        if (csvFilter == null) {
            csvFilter = new FileFilter() {

                @Override
                public boolean accept(File file) {
                    String fileName = file.getName();
                    // Example: "data.csv" gives ".csv", which is accepted, and "log.txt" is
                    // accepted through OLD_EXTENSIONS. "DATA.CSV" is rejected because the
                    // comparison is case-sensitive. "README" has no dot and is accepted even if it
                    // is a plain file.
                    int lastPointOccurence = fileName.lastIndexOf('.');
                    // There is no extension -> directory
                    if (lastPointOccurence == -1) {
                        return true;
                    }

                    // extension is in string
                    String extension = fileName.substring(lastPointOccurence);

                    if (!extension.isEmpty()) {
                        return extension.equals(EXTENSION) || OLD_EXTENSIONS.contains(extension);
                    }

                    return file.isDirectory();
                }
            };
        }

        return csvFilter;
    }
}
