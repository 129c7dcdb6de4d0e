package fr.pelnenia.impact.gui.accueil.ImpactTree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.FormatOptionsFactory;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The home screen's file operations on inspection data files, the way its presenter runs them:
 * rename through the selected tree node, paste (move) of the cut file into a folder, import
 * through the inspection controller's copy. A name that is already taken is refused (the screen
 * then offers to overwrite), never silently replaced.
 */
public class HomeFileOperationsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A zipped inspection data file holding its acquisition info, as the program saves it. */
    private File inspection(final File parent, final String name, final String info) throws IOException {
        final File file = new File(parent, name + InspectionImpactDataFileController.EXTENSION);
        final InspectionImpactDataFileEntry entry = new InspectionImpactDataFileEntry(file, FormatOptionsFactory.getSingleton().getOnlyNameOptions());
        try (OutputStream output = entry.getAcqInfoEntry().create()) {
            output.write(info.getBytes(StandardCharsets.UTF_8));
        }
        entry.save();
        return file;
    }

    private static String info(final File file) throws IOException {
        final InspectionImpactDataFileEntry entry = new InspectionImpactDataFileEntry(file, FormatOptionsFactory.getSingleton().getOnlyNameOptions());
        try (InputStream input = entry.getAcqInfoEntry().read()) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void renameKeepsTheExtensionAndRefusesATakenName() throws IOException {
        final File weld = inspection(folder.getRoot(), "weld", "weld");
        final File pipe = inspection(folder.getRoot(), "pipe", "pipe");

        new InspectionImpactTreeNode(weld).rename("pipe");
        assertTrue(weld.exists());
        assertEquals("pipe", info(pipe));

        new InspectionImpactTreeNode(weld).rename(" weld2 ");
        assertFalse(weld.exists());
        assertEquals("weld", info(new File(folder.getRoot(), "weld2" + InspectionImpactDataFileController.EXTENSION)));
    }

    /** An application's tree entry is renamed by its folder-form data file, as the Applications tab does. */
    @Test
    public void applicationRenameRefusesATakenName() throws IOException {
        final File[] apps = new File[2];
        final String[] names = { "Alpha Bravo", "Charlie" };
        for (int i = 0; i < 2; i++) {
            apps[i] = new File(folder.getRoot(), names[i] + ApplicationImpactDataFileController.EXTENSION);
            try (OutputStream output = new ApplicationImpactDataFileEntry(apps[i]).getRootXmlEntry().create()) {
                output.write(names[i].getBytes(StandardCharsets.UTF_8));
            }
        }

        new ApplicationImpactTreeNode(apps[0]).rename("Charlie");
        assertTrue(apps[0].exists());
        try (InputStream input = new ApplicationImpactDataFileEntry(apps[1]).getRootXmlEntry().read()) {
            assertEquals("Charlie", new String(input.readAllBytes(), StandardCharsets.UTF_8));
        }

        new ApplicationImpactTreeNode(apps[0]).rename("Delta");
        assertTrue(new File(folder.getRoot(), "Delta" + ApplicationImpactDataFileController.EXTENSION).isFile());
    }

    @Test
    public void pasteMovesIntoTheFolderButNotOntoATakenName() throws IOException {
        final File target = folder.newFolder("site");
        final File weld = inspection(folder.getRoot(), "weld", "new");
        final File inTarget = inspection(target, "weld", "old");

        try {
            new InspectionImpactDataFile(weld, FormatOptionsFactory.getSingleton().getOnlyNameOptions()).move(target);
            fail("the name is taken in the folder");
        } catch (IOException expected) {
            // the home screen shows its overwrite popup
        }
        assertEquals("old", info(inTarget));
        assertTrue(weld.exists());

        new InspectionImpactDataFile(weld, FormatOptionsFactory.getSingleton().getOnlyNameOptions()).move(folder.newFolder("other"));
        assertFalse(weld.exists());
        assertEquals("new", info(new File(folder.getRoot(), "other/" + weld.getName())));
    }

    @Test
    public void importCopiesRecognisedFilesOnlyAndOverwritesOnlyWhenAsked() throws IOException {
        final InspectionImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();
        final File repository = folder.newFolder("repository");
        final File source = inspection(folder.newFolder("usb"), "weld", "usb");
        final File notes = folder.newFile("notes.txt");
        final File copy = new File(repository, source.getName());
        inspection(repository, "weld", "local");

        assertFalse(controller.isValid(notes));
        assertTrue(controller.isValid(source));
        try {
            controller.copy(source, repository);
            fail("the name is taken in the repository");
        } catch (FileAlreadyExistsException expected) {
            // queued for the overwrite popup
        }
        assertEquals("local", info(copy));

        assertEquals(copy, controller.copy(source, repository, true));
        assertEquals("usb", info(copy));
        assertTrue(Files.isRegularFile(source.toPath()));
    }
}
