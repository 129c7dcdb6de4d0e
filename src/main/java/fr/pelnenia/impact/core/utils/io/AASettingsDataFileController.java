/*
 * Recognises settings files by the ".aas" suffix and lists them in a directory. getSingleton
 * lazily creates one shared controller, which builds AASettingsDataFile wrappers. isValid checks
 * that the file exists and has the suffix, ignoring case. getFileList passes the directory through
 * a cached FileFilter that accepts ".aas" names and also any name without a dot.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AASettingsDataFileController extends AImpactDataFileController {

    private static AASettingsDataFileController SINGLETON;
    /**
     * Static and created on first use, so every caller of getLayoutFilter gets the same filter
     * instance.
     */
    private static FileFilter settingsFilter;

    private static final String EXTENSION = ".aas";

    public static AASettingsDataFileController getSingleton() {
        // Created on the first call and then reused for all later calls.
        if (SINGLETON == null) {
            SINGLETON = new AASettingsDataFileController();
        }

        return SINGLETON;
    }

    protected AASettingsDataFileController() {
        super(EXTENSION);
    }

    @Override
    public IImpactDataFile getImpactDataFileFrom(File file) {
        return new AASettingsDataFile<>(file);
    }

    @Override
    public boolean isValid(File file) {
        // The name is lowercased before the suffix test, so "Preset.AAS" is valid here, while the
        // filter below compares case-sensitively and rejects it.
        return file != null && file.exists() && file.getName().toLowerCase().endsWith(getDefaultExtension());
    }

    @Override
    public List<File> getFileList(File directory) {
        // A null directory yields a new mutable list. A path that listFiles cannot list (not a
        // directory, or an I/O error) yields the immutable empty list instead.
        if (directory == null) {
            return new ArrayList<>();
        }
        File[] files = directory.listFiles(this.getLayoutFilter());

        if (files == null) {
            return Collections.emptyList();
        }
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove entries.
        return Arrays.asList(files);
    }

    /**
     * Returns a {@link FileFilter} which can be used to filter settings files with
     * its specific extensions in a file chooser dialog.
     *
     * @return A file filter.
     */
    public FileFilter getLayoutFilter() {

        if (settingsFilter == null) {
            settingsFilter = new FileFilter() {

                @Override
                public boolean accept(File file) {
                    String fileName = file.getName();
                    // Example: "run.aas" has its last dot at index 3, giving ".aas", which is
                    // accepted. "notes" has no dot and is accepted whether or not it is a
                    // directory.
                    int lastPointOccurence = fileName.lastIndexOf('.');
                    // There is no extension -> directory
                    if (lastPointOccurence == -1) {
                        return true;
                    }

                    // extension is in string
                    String extension = fileName.substring(lastPointOccurence);

                    if (!extension.isEmpty()) {
                        // The comparison is exact and case-sensitive, so "run.AAS" and "run.txt"
                        // are both rejected.
                        return extension.equals(AASettingsDataFileController.this.getDefaultExtension());
                    }

                    return file.isDirectory();
                }
            };
        }

        return settingsFilter;
    }
}
