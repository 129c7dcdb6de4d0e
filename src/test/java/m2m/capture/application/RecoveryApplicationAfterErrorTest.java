/*
 * Runs the application in a child JVM and checks that an uncaught error there leads to a non-empty
 * recovery file. The test method starts this class's main in a child JVM with the same class path,
 * library path and log manager, with its repository, log and resource variables pointing at a
 * fresh temp folder. It then reads the child's output until the SAVED marker appears or the stream
 * ends. The child waits for the home screen, opens an application built from a wizard, throws from
 * a new thread, waits for the file, prints the marker and halts.
 */
package m2m.capture.application;

import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Assume;
import org.junit.Test;

import priroVio.gui.tools.ACVPresenter;

/**
 * Starts the application as the README does (a second JVM, the internal repository given by the
 * application properties as the relative "repository"), opens an application made from the plain
 * pulse-echo wizard behind the licence gate (as AcquisitionScreenOpenTest does), and lets a thread
 * end with an uncaught error: the error handler writes the recovery copy of the open application.
 */
public class RecoveryApplicationAfterErrorTest {

    /**
     * Marker the child prints once the recovery file is non-empty; the parent stops reading at the
     * first line containing it.
     */
    private static final String SAVED = "RecoveryApplicationAfterErrorTest: recovery application written";

    @Test(timeout = 240000)
    public void uncaughtErrorWritesTheRecoveryApplication() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-recovery");
        // Relative to the working directory, like the "repository" the child gets as GEK_APP_HOME;
        // cleanup deletes it only if it did not exist before the run.
        final File recoveryFolder = new File("repository/recoveryApp");
        final boolean existed = recoveryFolder.exists();
        final String javaHome = System.getProperty("java.home");
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), RecoveryApplicationAfterErrorTest.class.getName());
        final Map<String, String> env = builder.environment();
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // Merges stderr into stdout so that one reader sees both streams and the failure message
        // can show either.
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        // Only the last 40 lines are kept, for the failure message.
        final ArrayDeque<String> lastLines = new ArrayDeque<>();
        boolean saved = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // Ends at the marker or at end of stream, which comes when the child halts, whether
            // with 0 after the marker or with 1 from a wait that timed out.
            while (!saved && (line = reader.readLine()) != null) {
                saved = line.contains(SAVED);
                lastLines.addLast(line);
                if (lastLines.size() > 40) {
                    lastLines.removeFirst();
                }
            }
        } finally {
            // Killed in every case, including a failed read; on success the child has already
            // halted.
            process.destroyForcibly();
            if (!existed) {
                FileUtils.deleteDirectory(recoveryFolder);
            }
        }
        assertTrue("recovery application written; last output:\n" + String.join("\n", lastLines), saved);
    }

    /** The second JVM: start, application from the wizard, then an uncaught error. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        final FrameImpact[] frame = new FrameImpact[1];
        waitUntil(() -> {
            final Object f = LaunchApp.getApplication().getFrame();
            // The frame counts only once it is a FrameImpact, the GUI is ready and the home screen
            // shows; until then the slot stays null and polling goes on.
            frame[0] = f instanceof FrameImpact && LaunchApp.isGuiReady() && ((FrameImpact) f).getUiImpact().getUiAccueil().isShowing() ? (FrameImpact) f : null;
            return frame[0] != null;
        });

        final File wizard = new File("repository/wizards/Plain PE.capture_wiz").getAbsoluteFile();
        final String name = "Plain" + ApplicationImpactDataFileController.EXTENSION;
        final File app = new File(LaunchApp.getApplication().getAppProperties().getApplicationRepository().getExternalPath(), name);
        // Both steps run on the event thread in this order, so the file written from the wizard is
        // the one the home presenter opens on the equipment screen.
        SwingUtilities.invokeAndWait(() -> {
            LaunchApp.getApplication().createApplicationFromWizard(new WizardImpactDataFile(wizard), app);
            ACVPresenter.getUiPresenter(frame[0].getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(new ApplicationImpactDataFileEntry(app), EnumNavigationMenu.EQUIPMENT, name);
        });
        // Opened means the global context holds an application data file and the layered pane
        // shows the equipment screen.
        waitUntil(() -> DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue() != null
                && frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.EQUIPMENT);

        final File recovery = new File(LaunchApp.getApplication().getAppProperties().getApplicationRepository().getRecoveryApplicationFolder(), name);
        // The thread ends with this exception uncaught; the test relies on the application's
        // handling of it to write the recovery file.
        new Thread(() -> {
            throw new IllegalStateException("error no one catches");
        }).start();
        waitUntil(() -> recovery.length() > 0);
        System.out.println(SAVED);
        System.out.flush();
        // halt exits at once with 0, without shutdown hooks, after the marker has been flushed.
        Runtime.getRuntime().halt(0);
    }

    /**
     * Evaluates done on the event thread every 200 ms so it can read Swing state; after 90 seconds
     * the JVM halts with 1, so the parent's stream ends without the marker.
     */
    private static void waitUntil(final BooleanSupplier done) throws Exception {
        final long deadline = System.currentTimeMillis() + 90000;
        final boolean[] ok = new boolean[1];
        while (!ok[0] && System.currentTimeMillis() < deadline) {
            SwingUtilities.invokeAndWait(() -> ok[0] = done.getAsBoolean());
            Thread.sleep(200);
        }
        if (!ok[0]) {
            Runtime.getRuntime().halt(1);
        }
    }
}
