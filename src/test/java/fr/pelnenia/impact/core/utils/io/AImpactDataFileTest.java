package fr.pelnenia.impact.core.utils.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A data folder renamed on the home screen: the file then stands for the folder under its new name.
 */
public class AImpactDataFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void renamedFolderIsTheOneUnderTheNewName() throws Exception {
        folder.newFolder("Old" + ApplicationImpactDataFileController.EXTENSION);
        // The root holds one folder with the data extension, so index 0 is that folder.
        final IApplicationImpactDataFile app = ApplicationImpactDataFileController.getSingleton().getApplicationImpactDataFiles(folder.getRoot()).get(0);

        app.rename("New");

        final File renamed = new File(folder.getRoot(), "New" + ApplicationImpactDataFileController.EXTENSION);
        assertTrue(renamed.isDirectory());
        // After rename, the object must point at the folder under its new name, not the old path.
        assertEquals(renamed, app.getRootFolder());
        assertTrue(app.exists());
    }
}
