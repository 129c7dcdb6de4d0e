package fr.pelnenia.impact.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The error report run after a session that ended without its result (ErrorReport's main, in a
 * second JVM with the environment it reads): the configuration and the logs are archived by the
 * archiving program, found on the PATH (its stand-in in stubs/bin), into a .capture_errlog.
 */
public class ErrorReportArchiveTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 120000)
    public void writesTheErrorReportArchive() throws Exception {
        final File home = runErrorReport("carnet.log", "session log");

        // The report's file name is not fixed, so it is found by extension, and exactly one must
        // exist.
        final File[] reports = new File(home, "ErrorReporting").listFiles((d, n) -> n.endsWith(".capture_errlog"));
        assertNotNull(reports);
        assertEquals(1, reports.length);
        try (ZipFile zip = new ZipFile(reports[0])) {
            assertNotNull(zip.getEntry("cfg/errorReport.properties"));
            assertNotNull(zip.getEntry("log/carnet.log"));
        }
        // No partial working folder may remain once the archive is written.
        assertFalse(new File(home, "ErrorReporting/ErrorReport_partial1").exists());
    }

    /** A session's result.exec holding its failing code on a line of its own gives the report too. */
    @Test(timeout = 120000)
    public void failingResultOnItsOwnLineGivesTheReport() throws Exception {
        final File home = runErrorReport("result.exec", "1\n");

        final File[] reports = new File(home, "ErrorReporting").listFiles((d, n) -> n.endsWith(".capture_errlog"));
        assertNotNull(reports);
        assertEquals(1, reports.length);
    }

    /** Runs ErrorReport's main with one file in the session's logs; returns the home it reports into. */
    private File runErrorReport(final String logFile, final String content) throws Exception {
        final File home = folder.newFolder("home");
        // The real configuration is copied in so that cfg/errorReport.properties exists to be
        // archived.
        FileUtils.copyDirectory(new File("repository/cfg"), new File(home, "cfg"));
        final File log = folder.newFolder("logs", "log");
        Files.write(new File(log, logFile).toPath(), content.getBytes());

        // main runs in a separate JVM with the test's classpath, because it reads environment
        // variables, and this JVM cannot set its own.
        final ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), ErrorReport.class.getName());
        final Map<String, String> env = builder.environment();
        env.put("GEK_APP_HOME", home.getPath());
        env.put("GEK_LOG_HOME", log.getPath());
        env.put("CAP_SESSION_ID", "1");
        // The stubs folder comes first on PATH, so its archiving program is found before any
        // installed one.
        env.put("PATH", new File("stubs/bin").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        // Output goes to a file so that a full pipe cannot block the child process.
        builder.redirectErrorStream(true).redirectOutput(folder.newFile("out.txt"));
        final Process process = builder.start();
        // Fails instead of hanging if the child never exits, and stays under the 120 s test
        // timeout.
        assertTrue(process.waitFor(100, TimeUnit.SECONDS));
        return home;
    }
}
