/*
 * Wraps a CIVA data folder as an impact data file bound to the shared CIVADataFileController
 * singleton. It can be built from a parent path and name, or from a File. Both constructors pass
 * null as the base class's last argument.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * {@link IImpactDataFile} implementation for CIVA data file.
 *
 *
 */
public class CIVADataFile extends AImpactDataFile {

    // ///////////////////////////////////////////////////
    // / Constructors
    // ///////////////////////////////////////////////////
    /**
     * Default constructor.
     *
     * @param parentFolder
     * @param name
     */
    public CIVADataFile(String parentFolder, String name) {
        super(CIVADataFileController.getSingleton(), parentFolder, name, null);
    }

    public CIVADataFile(File civaDataFile) {
        super(CIVADataFileController.getSingleton(), civaDataFile, null);
    }

    // ///////////////////////////////////////////////////////
    // / AImpactDataFile methods implementation
    // ///////////////////////////////////////////////////////
    @Override
    public IImpactDataFile createImpactDataFile(File file) {
        // Returns a new CIVA wrapper, so instances made through this method keep the CIVA
        // controller.
        return new CIVADataFile(file);
    }
}
