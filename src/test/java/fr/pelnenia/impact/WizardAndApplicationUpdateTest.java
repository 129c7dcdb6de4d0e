/*
 * Copies the repository folder, leaving out anything named ErrorReporting, into a temporary
 * folder. It writes a zip into the copy's Application files folder holding the root XML entry of
 * the wizard named Plain PE, then runs WizardAndApplicationUpdate's main in a child JVM on this
 * test's class path. The child's environment points its home at the copy and its external
 * repository, log and resource folders into the temporary folder, and its merged output goes to a
 * file. The test passes when the child exits with 0 within 150 seconds and its output shows the
 * Plain application being updated.
 */
package fr.pelnenia.impact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.IWizardImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The wizard and application updater, run from its main in a second JVM on a copy of repository/
 * whose application folder holds an application saved from the plain wizard: it updates the
 * application and ends.
 */
public class WizardAndApplicationUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 180000)
    public void updatesTheApplicationsAndEnds() throws Exception {
        final File repository = new File(folder.getRoot(), "repository");
        // The filter is applied to each file and folder, so anything named ErrorReporting is
        // skipped at any depth.
        FileUtils.copyDirectory(new File("repository"), repository, f -> !f.getName().equals("ErrorReporting"));
        // Wizards are read from the project's own repository/wizards; the copy holds the same
        // files.
        final List<IWizardImpactDataFile> wizards = WizardImpactDataFileController.getSingleton().getWizardImpactDataFiles(new File("repository/wizards"));
        // get() throws NoSuchElementException when no wizard is named Plain PE, which fails the
        // test before the child starts.
        final IWizardImpactDataFile plain = wizards.stream().filter(w -> w.getName().equals("Plain PE")).findFirst().get();
        final File app = new File(repository, "Application files/Plain" + ApplicationImpactDataFileController.EXTENSION);
        app.getParentFile().mkdirs();
        // Both streams close at the end of the block, which also finishes the zip, so the child
        // reads a complete archive.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(app)); InputStream root = plain.getRootXmlEntry().read()) {
            zip.putNextEntry(new ZipEntry("root.xml"));
            // The wizard's root XML is copied byte for byte as the application's root.xml entry.
            root.transferTo(zip);
        }

        // It runs in the copy's parent folder, where the properties' relative "repository" is the
        // copy: the class path is made absolute.
        final String classPath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                .map(p -> new File(p).getAbsolutePath()).collect(Collectors.joining(File.pathSeparator));
        // The child uses this JVM's own java binary and native library path, so native libraries
        // resolve in the child as they do in the tests.
        final ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", classPath, WizardAndApplicationUpdate.class.getName());
        builder.directory(folder.getRoot());
        final Map<String, String> env = builder.environment();
        // The child's home is the copy, so the update works on the application written above and
        // not on the project's repository.
        env.put("GEK_APP_HOME", repository.getPath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", new File(folder.getRoot(), "external").getPath());
        env.put("GEK_LOG_HOME", new File(folder.getRoot(), "log").getPath());
        env.put("CIVA_RESOURCES", new File(folder.getRoot(), "civa").getPath());
        env.put("CAP_SESSION_ID", "1");
        final File out = folder.newFile("out.txt");
        // Standard error is merged into the same file, so the assertion messages below show
        // everything the child wrote.
        builder.redirectErrorStream(true).redirectOutput(out);
        final Process process = builder.start();

        // The 150 s wait stays under the 180 s test timeout, which leaves time for the setup
        // above.
        assertTrue("ends", process.waitFor(150, TimeUnit.SECONDS));
        final String output = new String(Files.readAllBytes(out.toPath()));
        // The child's output is passed as the message, so a non-zero exit shows what the child
        // printed.
        assertEquals(output, 0, process.exitValue());
        // (?s) lets .* span lines, and \R matches any line break; "Updated !" must follow on the
        // line right after the update message.
        assertTrue(output, output.matches("(?s).*Update <Plain> application\\.\\.\\.\\R[^\\n]*Updated !.*"));
    }
}
