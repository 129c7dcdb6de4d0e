/*
 * Copies a file into a folder that already holds a file of the same name and checks that, with
 * override set, the returned copy has the source's contents.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BrowseFileControllerSupportTest {

    /**
     * The rule gives each test a fresh temporary folder and deletes it afterwards.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copyWithOverrideReplacesAnExistingPlainFile() throws Exception {
        final File src = new File(folder.newFolder("src"), "notes.bin");
        Files.write(src.toPath(), "new".getBytes(StandardCharsets.UTF_8));
        final File dstDir = folder.newFolder("dst");
        Files.write(new File(dstDir, "notes.bin").toPath(), "old".getBytes(StandardCharsets.UTF_8));

        // true asks for the existing notes.bin to be overridden.
        final File copy = BrowseFileControllerSupport.getSingleton().copy(src, dstDir, true);

        assertEquals("new", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }
}
