/*
 * Recognises CIVA data as directories whose names end in ".civa" (any case) and builds
 * CIVADataFile wrappers for them. getCIVADataFiles lists the matching subfolders of a directory,
 * keeping only those that also pass the inherited isValid. The controller is a lazily created
 * singleton, and its version check always reports the data as compatible.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link IImpactDataFileController} implementation for CIVA data file (folder
 * with .civa extension).
 *
 *
 */
public class CIVADataFileController extends AImpactDataFileController {

    /**
     * Not final, but only read: by the constructor and by the listing filter.
     */
    private static String EXTENSION = ".civa";

    /**
     * Shared icon file name.
     */
    private static final String ICON_FILENAME = "civa_file.png";

    /**
     * Singleton
     */
    private static CIVADataFileController SINGLETON;

    /**
     * Gets the singleton.
     *
     * @return
     */
    public static CIVADataFileController getSingleton() {
        if (SINGLETON == null) {
            // Created on the first call and then reused for all later calls.
            SINGLETON = new CIVADataFileController();
        }
        return SINGLETON;
    }

    // //////////////////////////////////////
    // / Constructors
    // //////////////////////////////////////
    private CIVADataFileController() {
        super(EXTENSION);
    }

    // ////////////////////////////////////////
    // / AImpactDataFileController
    // ////////////////////////////////////////
    @Override
    public IImpactDataFile getImpactDataFileFrom(File file) {
        return new CIVADataFile(file);
    }

    public List<CIVADataFile> getCIVADataFiles(File file) {
        // A null argument or a non-directory returns null, not an empty list. A directory that
        // cannot be listed returns an empty list.
        if ((file != null) && (file.isDirectory())) {
            List<CIVADataFile> result = new ArrayList<>();
            final String extension = EXTENSION;

            File[] files = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File candidate) {
                    // Example: a folder "Weld.CIVA" is accepted because the name is lowercased. A
                    // plain file "x.civa" is rejected because it is not a directory.
                    return ((candidate.isDirectory()) && (candidate.getName().toLowerCase().endsWith(extension)));
                }
            });

            if (files != null) {
                for (File f : files) {
                    // Each candidate must also pass the inherited isValid before it is wrapped.
                    if (isValid(f)) {
                        result.add(new CIVADataFile(f));
                    }
                }
            }
            return result;
        }
        return null;
    }

    @Override
    public boolean isIncompatibleVersion(File rootFolder) {
        // Always false, so any CIVA folder is treated as version-compatible.
        return false;
    }

}
