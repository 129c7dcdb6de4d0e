/*
 * Wraps a characteristics file as an impact data file bound to the shared
 * CharacteristicsDataFileController singleton. Its factory method returns another such wrapper for
 * a given file.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * {@link IImpactDataFile} implementation for Characteristics data file.
 *
 *
 */
public class CharacteristicsDataFile<C extends CharacteristicsDataFileController> extends AImpactDataFile {

    /**
     * Default constructor.
     */
    public CharacteristicsDataFile(File impactDataFile) {
        super(CharacteristicsDataFileController.getSingleton(), impactDataFile, null);
    }

    @Override
    protected IImpactDataFile createImpactDataFile(File file) {
        return new CharacteristicsDataFile<>(file);
    }

}
