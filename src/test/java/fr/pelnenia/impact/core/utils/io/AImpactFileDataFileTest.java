/*
 * Builds an AImpactFileDataFile over a proxy controller whose getName throws
 * HALInvalidDataException and whose getNameWithoutDecoration returns "measures". Both of the data
 * file's names must then be "measures", and the file must not be marked corrupted.
 */
package fr.pelnenia.impact.core.utils.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Test;

import fr.m2m.hal.exceptions.HALInvalidDataException;

/**
 * A plain data file listed on the home screen whose content its controller cannot read.
 */
public class AImpactFileDataFileTest {

    @Test
    public void unreadableFileIsListedUnderItsUndecoratedName() {
        final File file = new File("measures.csv");
        // The proxy throws for getName, answers "measures" for getNameWithoutDecoration, and
        // returns null for every other method.
        final IBrowseFileController controller = (IBrowseFileController) Proxy.newProxyInstance(IBrowseFileController.class.getClassLoader(),
                new Class<?>[] { IBrowseFileController.class }, (p, m, a) -> {
                    if (m.getName().equals("getName")) {
                        throw new HALInvalidDataException(file);
                    }
                    return m.getName().equals("getNameWithoutDecoration") ? "measures" : null;
                });

        final AImpactFileDataFile dataFile = new AImpactFileDataFile(controller, file);

        assertEquals("measures", dataFile.getName());
        assertEquals("measures", dataFile.getNameWithoutDecoration());
        assertFalse(dataFile.isCorrupted());
    }
}
