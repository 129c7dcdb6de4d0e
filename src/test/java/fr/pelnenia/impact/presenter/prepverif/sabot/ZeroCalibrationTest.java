/*
 * Runs the zero calibration in a child JVM and judges it only from what that JVM prints. The JUnit
 * method starts this class's main with the same class path and native library path, plus
 * environment variables that point at a fresh temporary directory. It then reads the merged output
 * until a line starting with MEASURED appears. Main drives the application on the Swing thread
 * through invokeAndWait and EventBus topics, and waits out screen transitions with
 * waitTransitions. It prints that one line and halts, and the parent asserts on the three values
 * the line carries.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import static org.junit.Assert.assertTrue;

import fr.m2m.capture.application.CaptureApplication;
import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.core.node.model.ZeroCalibrationNode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.uimodel.SoundpathRange;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Map;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.Assume;
import org.junit.Test;

import priroVio.gui.tools.ACVPresenter;

/**
 * The probe's zero (wedge delay) calibration measures the delay line's height from the emulated
 * device's echoes, in a second JVM started as MaterialVelocityCalibrationTest starts it: an
 * application from the Plain PE wizard (a 10 mm delay line at 2337 m/s, its bottom echoes every
 * 8.56 us), the probe screen's zero calibration, 25 mm typed as the height, then the Measure
 * button, enabled by the peak in the gate, clicked on the first echo (gate 5 to 12 us) and on the
 * second (gate 16.5 to 19 us): the echoes' spacing gives back the line's 10 mm, shown whole in
 * the height field; cancelled and opened again, the screen has Measure enabled by the gate's peak.
 */
public class ZeroCalibrationTest {

    /**
     * Prefix of the line the child prints for the parent. Three space-separated values follow in a
     * fixed order, which main and the reader must both keep: the height in mm, the spare pixels of
     * the height field, and whether Measure is enabled after reopening.
     */
    private static final String MEASURED = "ZeroCalibrationTest: measured ";

    /**
     * Six minutes leaves room for JVM start-up plus the child's own four-minute deadline, so a
     * stuck child normally ends through halt(1) before JUnit's timeout.
     */
    @Test(timeout = 360000)
    public void measureGivesTheHeightOfTheDelayLineEchoes() throws Exception {
        // The child opens a real Swing frame, so a headless machine skips the test instead of
        // failing it.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-zero");
        final String javaHome = System.getProperty("java.home");
        // Using the same java executable and class path lets the child load this test class. The
        // add-exports flag opens com.sun.media.sound of java.desktop to class-path code.
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), ZeroCalibrationTest.class.getName());
        final Map<String, String> env = builder.environment();
        // The working directory's repository folder is the same place main later reads the wizard
        // from by a relative path, so the test must run from the directory that holds it.
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // With stderr merged into stdout, only one stream needs draining, and a child writing a
        // lot to stderr cannot stall on an unread pipe.
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        // Holds the last 40 output lines, which the height assertion shows when no marker line
        // arrives.
        final ArrayDeque<String> lastLines = new ArrayDeque<>();
        // NaN means no marker line yet. If the child ends without printing one, height stays NaN,
        // and Math.abs(NaN - 10) < 0.1 is false, so the first assertion fails.
        double height = Double.NaN;
        int spare = 0;
        boolean enabledAgain = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // Stops at the first marker line, or at end of stream once the child has halted.
            while (Double.isNaN(height) && (line = reader.readLine()) != null) {
                if (line.startsWith(MEASURED)) {
                    // For example, "ZeroCalibrationTest: measured 10.0 12 true" splits into
                    // "10.0", "12" and "true".
                    final String[] values = line.substring(MEASURED.length()).split(" ");
                    height = Double.parseDouble(values[0]);
                    spare = Integer.parseInt(values[1]);
                    enabledAgain = Boolean.parseBoolean(values[2]);
                }
                lastLines.addLast(line);
                if (lastLines.size() > 40) {
                    lastLines.removeFirst();
                }
            }
        } finally {
            // Kills the child even when parsing throws or the read is cut short.
            process.destroyForcibly();
        }
        // Allows 0.1 mm around the wizard's 10 mm delay line.
        assertTrue("measured " + height + " mm; last output:\n" + String.join("\n", lastLines), Math.abs(height - 10) < 0.1);
        // A negative spare means the text is wider than the field's inner width; negating it
        // reports the shortfall as a positive number of pixels.
        assertTrue("the height field is " + -spare + " px narrower than its text", spare >= 0);
        assertTrue("Measure disabled on the screen opened again after a Cancel", enabledAgain);
    }

    /**
     * Returns once no transition has been seen running for 3 s in a row, polling every 100 ms, or
     * when the deadline passes. Each transition seen restarts the 3 s window, so a chain of
     * transitions is waited out as a whole: if the last one stops at 1.2 s, the method returns
     * near 4.2 s.
     */
    private static void waitTransitions(final long deadline) throws InterruptedException {
        long idle = System.currentTimeMillis();
        while (System.currentTimeMillis() - idle < 3000 && System.currentTimeMillis() < deadline) {
            if (TransitionEffectFactory.isTransitionPerforming()) {
                idle = System.currentTimeMillis();
            }
            Thread.sleep(100);
        }
    }

    /**
     * The cast assumes the window built by the launch in main, which these tests treat as a
     * FrameImpact.
     */
    private static FrameImpact frame() {
        return (FrameImpact) LaunchApp.getApplication().getFrame();
    }

    /**
     * Main uses this presenter only to read the measure mode of its MeasureNPoints.
     */
    private static UiZeroCalibrationPr presenter() {
        return ACVPresenter.getUiPresenter(frame().getUiEquipment().getUiZeroCalibration(), UiZeroCalibrationPr.class);
    }

    /** Sets the calibration's gate over start..end us at the threshold, then clicks Measure. */
    private static void measure(final double start, final double end, final double threshold) throws Exception {
        // The gate is set on the model nodes of the current transducer's zero calibration, on the
        // event thread.
        SwingUtilities.invokeAndWait(() -> {
            final ZeroCalibrationNode zero = DefaultContext.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode();
            final SoundpathRange range = new SoundpathRange();
            range.setStart(start);
            range.setEnd(end);
            zero.getPorteNode().getRangeNode().getSoundpathRangeNode().setValue(range);
            zero.getPorteNode().getThresholdNode().getLevelNode().setValue(threshold);
        });
        // The 2 s pause gives the gate time to find the peak before the click.
        Thread.sleep(2000);
        // a click on the button, which does nothing while the gate's peak leaves it disabled
        SwingUtilities.invokeAndWait(() -> frame().getUiEquipment().getUiZeroCalibration().getBtnCompute().doClick());
        // Leaves 1 s for the measure to finish before the caller reads the mode.
        Thread.sleep(1000);
    }

    /** The second JVM; it ends itself after the line or after four minutes. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        // One four-minute deadline bounds every wait below.
        final long deadline = System.currentTimeMillis() + 240000;
        while (System.currentTimeMillis() < deadline && !LaunchApp.isGuiReady()) {
            Thread.sleep(200);
        }
        SwingUtilities.invokeAndWait(() -> {
            final CaptureApplication application = (CaptureApplication) LaunchApp.getApplication();
            // Creating the application file from the wizard and opening it on the Equipment menu
            // run in a single event-thread task.
            final File destination = new File(application.getAppProperties().getApplicationRepository().getExternalPath(),
                    "Plain" + ApplicationImpactDataFileController.EXTENSION);
            application.createApplicationFromWizard(new WizardImpactDataFile(new File("repository/wizards/Plain PE.capture_wiz").getAbsoluteFile()), destination);
            ACVPresenter.getUiPresenter(frame().getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(new ApplicationImpactDataFileEntry(destination), EnumNavigationMenu.EQUIPMENT, destination.getName());
        });
        // A one-element array lets lambdas run by invokeAndWait write a flag; it is reused for
        // three different flags below.
        final boolean[] state = new boolean[1];
        while (System.currentTimeMillis() < deadline && !state[0]) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> state[0] = frame().getUiEquipment().getUiResumePrepVerif().isShowing());
        }
        // Each topic changes the screen with a transition, and waiting after each one keeps the
        // next topic from arriving mid-transition.
        waitTransitions(deadline);
        EventBus.publish("Equipment_EditProbe", null);
        waitTransitions(deadline);
        EventBus.publish("Equipment_ProbeConv_ReferenceTab_ZeroCalibration", null);
        waitTransitions(deadline);
        // With 25 mm as the start, a final 10 can only come from the measure.
        SwingUtilities.invokeAndWait(() -> DefaultContext.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode().getHauteurNode().setValue(25.0));
        measure(5, 12, 0.5);
        // The second-echo measure is retried until the mode reports MeasureDone or the deadline
        // passes, so a click that found Measure disabled is simply repeated.
        while (System.currentTimeMillis() < deadline) {
            measure(16.5, 19, 0.3);
            SwingUtilities.invokeAndWait(() -> state[0] = presenter().getMeasureNPoints().getMeasureModeNode().getValue() == MeasureNPoints.EnumMeasureMode.MeasureDone);
            if (state[0]) {
                final double[] height = new double[1];
                final int[] spare = new int[1];
                SwingUtilities.invokeAndWait(() -> {
                    height[0] = DefaultContext.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode().getHauteurNode().getValue();
                    final JTextField field = frame().getUiEquipment().getUiZeroCalibration().getFtfHeight();
                    // The field's width minus its left and right insets minus the text's pixel
                    // width. For example, width 80, insets 4 and 4 and text 60 px give 12.
                    spare[0] = field.getWidth() - field.getInsets().left - field.getInsets().right
                            - field.getFontMetrics(field.getFont()).stringWidth(field.getText());
                });
                // Cancel, then reopen the same tab, to read whether Measure is enabled on the
                // fresh screen.
                SwingUtilities.invokeAndWait(() -> frame().getUiEquipment().getUiZeroCalibration().getBtnCancel().doClick());
                waitTransitions(deadline);
                EventBus.publish("Equipment_ProbeConv_ReferenceTab_ZeroCalibration", null);
                waitTransitions(deadline);
                SwingUtilities.invokeAndWait(() -> state[0] = frame().getUiEquipment().getUiZeroCalibration().getBtnCompute().isEnabled());
                System.out.println(MEASURED + height[0] + " " + spare[0] + " " + state[0]);
                // Flushed before halt, because halt skips shutdown hooks and the parent needs this
                // line.
                System.out.flush();
                // Halting ends the JVM at once, with no need to close the running application.
                Runtime.getRuntime().halt(0);
            }
        }
        // Reached only when the deadline passes without MeasureDone; the parent then sees no
        // marker line.
        Runtime.getRuntime().halt(1);
    }
}
