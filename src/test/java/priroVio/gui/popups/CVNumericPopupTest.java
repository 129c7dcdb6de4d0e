/*
 * Runs the application in a child JVM, which opens the numeric popup for a bounded double field
 * and presses its plus button. The child prints one line with the popup's x, y, width and height
 * relative to the frame's content pane, followed by the field's text. The parent parses those five
 * values and checks that the rectangle fits within the GeneralInfo size and that the text is
 * 60.25. Each wait in the child halts with status 1 after 120 seconds.
 */
package priroVio.gui.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.GeneralInfo;
import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.gui.main.FrameImpact;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.textFields.CVNumberTextField;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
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

import org.bushe.swing.event.EventBus;
import org.junit.Assume;
import org.junit.Test;

/**
 * In the started application (second JVM, as HomeScreensOpenTest), a bounded double field of the
 * screens' factory opens the numeric popup inside the frame, and the popup's "+" steps the field's
 * value (a double field took the integer branch: NumberFormatException on "50.25",
 * ClassCastException on a whole number).
 */
public class CVNumericPopupTest {

    /**
     * Prefix of the child's result line; the parent takes the rest, trimmed, as five
     * space-separated values.
     */
    private static final String STEPPED = "CVNumericPopupTest stepped:";

    @Test(timeout = 240000)
    public void popupLiesInsideTheFrameAndItsPlusStepsTheField() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-numeric-popup");
        final String javaHome = System.getProperty("java.home");
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), CVNumericPopupTest.class.getName());
        final Map<String, String> env = builder.environment();
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        final ArrayDeque<String> lastLines = new ArrayDeque<>();
        String stepped = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while (stepped == null && (line = reader.readLine()) != null) {
                // Any line without the prefix leaves stepped null, so reading goes on until the
                // result line or the end of the stream.
                stepped = line.startsWith(STEPPED) ? line.substring(STEPPED.length()).trim() : null;
                lastLines.addLast(line);
                if (lastLines.size() > 40) {
                    lastLines.removeFirst();
                }
            }
        } finally {
            // Killed in every case; on success the child has already halted.
            process.destroyForcibly();
        }
        assertTrue("popup stepped; last output:\n" + String.join("\n", lastLines), stepped != null);
        // In order: x, y, width, height, then the field text, as main builds the line.
        final String[] values = stepped.split(" ");
        final Rectangle popup = new Rectangle(Integer.parseInt(values[0]), Integer.parseInt(values[1]),
                Integer.parseInt(values[2]), Integer.parseInt(values[3]));
        assertTrue("popup " + popup, new Rectangle(0, 0, GeneralInfo.WIDTH, GeneralInfo.HEIGHT).contains(popup));
        assertEquals("50.25 stepped by 100 x the resolution 0.1", "60.25", values[4]);
    }

    /** The second JVM: home screen, a field of 0..100 at 50.25 clicked, then the popup's "+". */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        final FrameImpact[] frame = new FrameImpact[1];
        waitUntil(() -> {
            final Object f = LaunchApp.getApplication().getFrame();
            // Ready only once it is a FrameImpact, the GUI is ready and the home screen is
            // showing.
            frame[0] = f instanceof FrameImpact && LaunchApp.isGuiReady() && ((FrameImpact) f).getUiImpact().getUiAccueil().isShowing() ? (FrameImpact) f : null;
            return frame[0] != null;
        });
        final CVNumberTextField<Double> field = ComponentFactory.getSingleton().createDoubleField(160, 40);
        // Set on the event thread before the popup is requested, so the popup opens on a bounded
        // field holding 50.25.
        SwingUtilities.invokeAndWait(() -> {
            field.installPropertyValidator(new BasicDoubleValidator(100.0, 0.0, 0.1));
            field.setValue(50.25);
        });
        // What a click on the field publishes (ComponentFactory's mouse adapter).
        EventBus.publish("NumericPopupEnter", field);
        // Taken from the frame before it shows; the wait checks both the frame's open flag and
        // that this popup is on screen.
        final CVNumericPopup popup = frame[0].getNumericPopup();
        waitUntil(() -> frame[0].isNumericPopupOpen() && popup.isShowing());
        SwingUtilities.invokeAndWait(() -> popup.getPlusButton().doClick());
        // Polls until the field holds something other than 50.25, so the text printed below comes
        // after the step.
        waitUntil(() -> !Double.valueOf(50.25).equals(field.getValue()));
        final String[] shown = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            // Screen positions are made relative to the content pane, so the parent can compare
            // them with a rectangle at 0, 0 of the GeneralInfo size.
            final Point at = popup.getLocationOnScreen();
            final Point content = frame[0].getContentPane().getLocationOnScreen();
            shown[0] = (at.x - content.x) + " " + (at.y - content.y) + " " + popup.getWidth() + " " + popup.getHeight() + " " + field.getText();
        });
        System.out.println(STEPPED + " " + shown[0]);
        System.out.flush();
        // Exits at once with 0 once the line is flushed; the parent needs nothing further.
        Runtime.getRuntime().halt(0);
    }

    /**
     * Evaluates done on the event thread every 200 ms; after 120 seconds the JVM halts with 1, so
     * the parent's stream ends without the result line.
     */
    private static void waitUntil(final BooleanSupplier done) throws Exception {
        final long deadline = System.currentTimeMillis() + 120000;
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
