/*
 * Checks that formatted English texts show their values by running the real application in a child
 * JVM and reading what it prints. The test creates a temporary repository holding one folder and
 * starts this class's main with the same classpath. The child waits for the home screen, selects
 * the folder and prints the preview text, then triggers Remove and prints the delete popup
 * message, each on a line starting "TEXT ". The parent matches those two lines.
 */
package fr.pelnenia.impact.presenter.accueil;

import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.main.FrameImpact;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.Assume;
import org.junit.Test;

/**
 * Starts the application in a second JVM with a folder in the inspection library, selects it on
 * the home screen and asks to remove it: the English texts the program formats with values show
 * them (the preview's created and modified day and hour, the folder's name in the delete popup).
 */
public class HomeTextsWithValuesTest {

    @Test(timeout = 180000)
    public void homePreviewDatesAndDeletePopupNameAreShown() throws Exception {
        // The child opens Swing windows, so the test is skipped without a display.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-texts");
        Files.createDirectories(tmp.resolve("repository/Inspection files/Folder1"));
        final String javaHome = System.getProperty("java.home");
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), HomeTextsWithValuesTest.class.getName());
        final Map<String, String> env = builder.environment();
        // The application home comes from the working directory, while the inspection repository,
        // logs and resources point into the temporary folder.
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // Merging stderr into stdout means one reader drains all of the child's output.
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        final List<String> texts = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // Reading stops after two TEXT lines or when the child's output ends, for example
            // after a halt.
            while (texts.size() < 2 && (line = reader.readLine()) != null) {
                if (line.startsWith("TEXT ")) {
                    texts.add(line.substring(5));
                }
            }
        } finally {
            // The child is killed even on success, because the parent stops reading early.
            process.destroyForcibly();
        }
        // The optional non-space run after the first time allows for a suffix such as a seconds or
        // am/pm part.
        assertTrue("preview: " + texts, texts.size() == 2 && texts.get(0).matches(
                ".*Created \\d\\d/\\d\\d/\\d{4} \\d{1,2}:\\d\\d\\S* +Modified \\d\\d/\\d\\d/\\d{4} \\d{1,2}:\\d\\d.*"));
        assertTrue("delete popup: " + texts, texts.get(1).contains("Folder1"));
    }

    /** The second JVM: start, select the folder on the home screen, then its Remove. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        final FrameImpact[] frame = new FrameImpact[1];
        waitUntil(() -> {
            final Object f = LaunchApp.getApplication().getFrame();
            // The frame is taken only once it is the main frame, the GUI is ready and the home
            // screen is showing.
            frame[0] = f instanceof FrameImpact && LaunchApp.isGuiReady() && ((FrameImpact) f).getUiImpact().getUiAccueil().isShowing() ? (FrameImpact) f : null;
            return frame[0] != null;
        });
        final UiAccueil home = frame[0].getUiImpact().getUiAccueil();
        waitUntil(() -> home.getInspectionTree().getRowCount() > 0);
        // Selecting row 0 picks Folder1, the only entry, and the selection happens on the event
        // thread.
        SwingUtilities.invokeAndWait(() -> home.getInspectionTree().setSelectionRow(0));
        waitUntil(() -> home.getPreviewTextComponent().getText().contains("Modified"));
        // Tags are stripped and whitespace is collapsed so the parent's regex sees plain words on
        // one line.
        System.out.println("TEXT " + home.getPreviewTextComponent().getText().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " "));
        EventBus.publish("Home_Remove", null);
        waitUntil(() -> home.getDeletePopup().isShowing());
        System.out.println("TEXT " + home.getDeletePopup().getMessage().getValue());
        System.out.flush();
        // halt ends the child at once without running shutdown hooks.
        Runtime.getRuntime().halt(0);
    }

    private static void waitUntil(final BooleanSupplier done) throws Exception {
        // Each wait allows 90 s, which is within the 180 s test timeout.
        final long deadline = System.currentTimeMillis() + 90000;
        final boolean[] ok = new boolean[1];
        while (!ok[0] && System.currentTimeMillis() < deadline) {
            // The condition is evaluated on the event thread because it reads Swing components.
            SwingUtilities.invokeAndWait(() -> ok[0] = done.getAsBoolean());
            Thread.sleep(200);
        }
        if (!ok[0]) {
            // A timed-out wait ends the child before it prints, so the parent sees fewer than two
            // texts and fails.
            Runtime.getRuntime().halt(1);
        }
    }
}
