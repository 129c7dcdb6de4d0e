package fr.pelnenia.impact.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The installer's version tool writes the Windows form of a software version into WinVersion.txt
 * in the folder it is given: hotfix * 10000 + category * 100 + build.
 */
public class VersionToolsInstallerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheWindowsVersionInTheGivenFolder() throws Exception {
        VersionToolsInstaller.main(new String[] { "3.4.2 b7", folder.getRoot().getPath() });

        // 3.4 is kept, then 21107 = 2 * 10000 + 11 * 100 + 7. The file holds only these
        // characters, with no line end.
        assertEquals("3.4.21107", new String(Files.readAllBytes(new File(folder.getRoot(), "WinVersion.txt").toPath())));
    }
}
