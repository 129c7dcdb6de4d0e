/*
 * Wraps a settings file as an impact data file bound to the shared AASettingsDataFileController
 * singleton. The base class receives that controller, the file and null as its third argument.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 *
 * {@link IImpactDataFile} implementation for AA settings data file.
 *
 *
 */
public class AASettingsDataFile<C extends AASettingsDataFileController> extends AImpactDataFile {

    // ///////////////////////////////////////////////////
    // / Constructors
    // ///////////////////////////////////////////////////

    /**
     * Default constructor.
     *
     * @param impactDataFile
     */
    public AASettingsDataFile(File impactDataFile) {
        // The only constructor shown, so every instance uses the one shared controller and its
        // ".aas" rules.
        super(AASettingsDataFileController.getSingleton(), impactDataFile, null);
    }

    // ///////////////////////////////////////////////////////
    // / AImpactDataFile methods implementation
    // ///////////////////////////////////////////////////////

    @Override
    protected IImpactDataFile createImpactDataFile(File file) {
        // Returns a new wrapper of the same type for the given file, so instances made through
        // this method keep the settings controller.
        return new AASettingsDataFile<>(file);
    }

}
