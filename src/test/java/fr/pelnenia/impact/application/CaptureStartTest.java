package fr.pelnenia.impact.application;

import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.gui.main.FrameImpact;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * Starts the application as the README does (LaunchApp with CaptureAppFactory) in a second JVM,
 * on the display CI provides (xvfb), and checks that the main frame shows the home screen. The
 * second JVM keeps the program's exit on an uncaught error (quit, then System.exit) away from the
 * test JVM, and gets the environment variables the program reads.
 */
public class CaptureStartTest {

    private static final String HOME_SHOWING = "CaptureStartTest: home screen showing";

    @Test(timeout = 240000)
    public void startShowsMainFrameWithHomeScreen() throws Exception {
        // Skipped rather than failed where no display exists.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-start");
        final String javaHome = System.getProperty("java.home");
        // Same java, class path and library path as the test JVM. The log manager must be named on
        // the command line because it is fixed when logging first starts.
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), CaptureStartTest.class.getName());
        final Map<String, String> env = builder.environment();
        // The configuration comes from repository in the working directory. Everything written
        // goes under tmp.
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // Both streams share one pipe, and the loop drains it, so the child never blocks on a full
        // stderr.
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        final ArrayDeque<String> lastLines = new ArrayDeque<>();
        boolean homeShowing = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // Stops at the marker or at end of output, which comes when the child dies.
            while (!homeShowing && (line = reader.readLine()) != null) {
                homeShowing = line.contains(HOME_SHOWING);
                lastLines.addLast(line);
                // Only the last 40 lines are kept for the failure message.
                if (lastLines.size() > 40) {
                    lastLines.removeFirst();
                }
            }
        } finally {
            // Also on success, because the child may still be alive.
            process.destroyForcibly();
        }
        assertTrue("home screen showing; last output:\n" + String.join("\n", lastLines), homeShowing);
    }

    /**
     * The second JVM: the program's own start, then a line once the main frame and its home
     * screen show; it ends itself after that line or after two minutes.
     */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        final long deadline = System.currentTimeMillis() + 120000;
        final boolean[] homeShowing = new boolean[1];
        while (System.currentTimeMillis() < deadline) {
            // Swing state is read on the event dispatch thread.
            SwingUtilities.invokeAndWait(() -> {
                final Object frame = LaunchApp.getApplication().getFrame();
                // Ready once the home screen is installed and the splash is gone.
                homeShowing[0] = LaunchApp.isGuiReady() && frame instanceof FrameImpact && ((FrameImpact) frame).isShowing()
                        && ((FrameImpact) frame).getUiImpact().getUiAccueil().isShowing();
            });
            if (homeShowing[0]) {
                System.out.println(HOME_SHOWING);
                System.out.flush();
                // halt skips shutdown hooks, so the program's own quit path never runs; the exit
                // code alone reports the result.
                Runtime.getRuntime().halt(0);
            }
            Thread.sleep(200);
        }
        // Exit code 1 after two minutes, inside the parent's 240 s timeout.
        Runtime.getRuntime().halt(1);
    }
}
