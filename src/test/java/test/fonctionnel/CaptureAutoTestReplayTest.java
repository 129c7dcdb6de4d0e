/*
 * Starts CaptureAutoTest as a child JVM on a carnet holding one COMMAND line. The test passes when
 * the child's output reports line L1 being replayed within 120 seconds. A daemon thread reads the
 * merged output and releases a latch at the first marker. The test thread waits on that latch and
 * always destroys the child afterwards.
 */
package test.fonctionnel;

import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;

/**
 * Runs the auto-test runner as the README does, in a second JVM, with a carnet of one command:
 * the runner waits for the end of the splash (the progress reaching 1), then replays the line.
 */
public class CaptureAutoTestReplayTest {

    @Test(timeout = 240000)
    public void replayStartsAfterSplash() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-autotest");
        // Short synchronisation and wait times are written to test.properties in tmp, the
        // directory GEK_CFG_HOME is later set to.
        Files.write(tmp.resolve("test.properties"),
                "synchroTimeoutMin=1000\nwaitTimeMax=5000\nwaitTimeMin=100\nsynchroTimeoutCoeff=1\n".getBytes(StandardCharsets.UTF_8));
        // A single line whose path reaches the runner through the CARNET_LOG system property.
        final Path carnet = Files.write(tmp.resolve("carnet.txt"),
                "COMMAND 500 Home_SystemInformationPopup\n".getBytes(StandardCharsets.UTF_8));
        final String javaHome = System.getProperty("java.home");
        // The runner class is the main class, and the application factory's name is its only
        // argument.
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"), "-DCARNET_LOG=" + carnet,
                "-cp", System.getProperty("java.class.path"), CaptureAutoTest.class.getName(),
                "fr.pelnenia.impact.application.CaptureAppFactory");
        final Map<String, String> env = builder.environment();
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("GEK_CFG_HOME", tmp.toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        final CountDownLatch replayed = new CountDownLatch(1);
        // The thread keeps reading after the marker, so the child's output pipe stays drained
        // until the process is destroyed.
        final Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.contains("[TEST_AUTO] L1 ")) {
                        replayed.countDown();
                    }
                }
            } catch (final Exception e) {
                // the process was ended
            }
        });
        // Daemon, so a reader still blocked on the stream cannot keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        try {
            // await returns false if 120 s pass without the marker, which fails the assertion.
            assertTrue("the carnet's first line is replayed", replayed.await(120, TimeUnit.SECONDS));
        } finally {
            process.destroyForcibly();
        }
    }
}
