/*
 * Builds a temporary folder holding one zipped application, one application folder inside a
 * subfolder and an unrelated text file. It then checks that the controller lists exactly the two
 * applications, each as the data-file type that matches its form.
 */
package fr.pelnenia.impact.core.utils.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The applications the converter and the updater go through: zipped applications, as the program
 * saves them, and old application folders, in the folder and its subfolders.
 */
public class ApplicationImpactDataFileControllerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void findsSavedZipApplicationsAndApplicationFolders() throws Exception {
        final File saved = folder.newFile("Saved" + ApplicationImpactDataFileController.EXTENSION);
        // The zip holds a root.xml entry, which the zipped data file later reports as existing.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(saved))) {
            zip.putNextEntry(new ZipEntry("root.xml"));
            zip.write("<impact/>".getBytes(StandardCharsets.UTF_8));
        }
        final File old = folder.newFolder("sub", "Old" + ApplicationImpactDataFileController.EXTENSION);
        // A file without the application extension must not be listed.
        folder.newFile("notes.txt");

        final List<IApplicationImpactDataFile> apps = ApplicationImpactDataFileController.getSingleton().getApplicationImpactDataFiles(folder.getRoot());

        assertEquals(2, apps.size());
        // The zipped application is found by its root folder being the archive file itself.
        final IApplicationImpactDataFile zipped = apps.stream().filter(a -> a.getRootFolder().equals(saved)).findFirst().get();
        assertTrue(zipped instanceof ApplicationImpactDataFileEntry);
        assertTrue(zipped.getRootXmlEntry().exists());
        // The nested folder is found too, so the search goes down into subfolders.
        assertTrue(apps.stream().anyMatch(a -> a.getRootFolder().equals(old) && a instanceof ApplicationImpactDataFile));
    }
}
