/*
 * Runs the application in a second JVM started from the test and reads that JVM's output. The
 * second JVM's main drives the screens through EventBus topics and prints a single line starting
 * with MEASURED. The parent keeps the last 40 output lines for the failure message, kills the
 * process once the line arrives or the output ends, and checks the five values on that line.
 * MEASURED and POINTS_PER_SECOND are shared by both sides.
 */
package priroVio.presenter.panels.assistants.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.m2m.capture.application.CaptureApplication;
import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileEntry;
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

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.Assume;
import org.junit.Test;

import priroVio.gui.panels.assistants.scanner.UiScanner;
import priroVio.gui.panels.assistants.scanner.UiScannerCalibration;
import priroVio.gui.tools.ACVPresenter;

/**
 * The scanner's resolution calibration counts the emulated device's encoder, in a second JVM
 * started as WedgeVelocityScreenOpenTest starts it: an application from the Linear wizard (a
 * one-axis quadrature scanner on input 0), the scanner screen's axis calibration popup, the
 * device's encoder simulated at 1000 points a second (as the inspection's coder simulation sets
 * it), then Play, three seconds, Stop over the default 100 mm. The scanner screen shows its name,
 * load button and resolution field without scrolling sideways, the popup shows its fields at their
 * size, the travel is the points counted meanwhile and the resolution that travel over 100 mm.
 */
public class EncoderResolutionCalibrationTest {

    /**
     * Both JVMs must use the same prefix, because it is how the result line is picked out among
     * the log lines.
     */
    private static final String MEASURED = "EncoderResolutionCalibrationTest: ";
    /**
     * The same rate is published to the simulation and used for the expected travel. Three seconds
     * gives 3000 points, and the 25% tolerance accepts strictly between 2250 and 3750.
     */
    private static final int POINTS_PER_SECOND = 1000;

    /**
     * Six minutes, longer than the four minutes the second JVM's waits allow.
     */
    @Test(timeout = 360000)
    public void stopGivesTheCountedTravelOverTheLength() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // A fresh temporary directory holds the child's external repository, logs and CIVA
        // resources, so runs do not share files.
        final Path tmp = Files.createTempDirectory("capture-encoder");
        final String javaHome = System.getProperty("java.home");
        // The same java binary and class path are used, and the main class is this class, so the
        // child runs main below. The logging manager is given on the command line because
        // java.util.logging reads that property once, at startup.
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), EncoderResolutionCalibrationTest.class.getName());
        final Map<String, String> env = builder.environment();
        // Resolved against the working directory, so the repository folder must sit where the test
        // runs.
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // Merging stderr into stdout lets one reader see everything, and an unread stderr pipe
        // cannot fill and block the child.
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        final ArrayDeque<String> lastLines = new ArrayDeque<>();
        String[] measured = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // The loop ends at the result line or when the output ends; in the second case
            // measured stays null.
            while (measured == null && (line = reader.readLine()) != null) {
                if (line.startsWith(MEASURED)) {
                    // The printed values contain no spaces, so each value becomes one array entry.
                    measured = line.substring(MEASURED.length()).split(" ");
                }
                lastLines.addLast(line);
                // Only the last 40 lines are kept for the failure message.
                if (lastLines.size() > 40) {
                    lastLines.removeFirst();
                }
            }
        } finally {
            // In finally, so the child is ended even if reading throws.
            process.destroyForcibly();
        }
        assertNotNull("no measure; last output:\n" + String.join("\n", lastLines), measured);
        // fields' widths, travel (points), resolution (points/mm), seconds between Play and Stop, scanner fields seen
        assertEquals("scanner screen's fields inside its panel's view", "true", measured[4]);
        final double width = Double.parseDouble(measured[0]), travel = Double.parseDouble(measured[1]);
        final double resolution = Double.parseDouble(measured[2]), seconds = Double.parseDouble(measured[3]);
        // The narrowest of the popup's three fields must be at least 75 px wide.
        assertTrue("narrowest field " + width + " px", width >= 75);
        // The resolution is the travel over the 100 mm length; 3000 points gives 30.
        assertEquals(travel / 100, resolution, 0.01);
        assertTrue("travel " + travel + " in " + seconds + " s", Math.abs(travel - POINTS_PER_SECOND * seconds) < 0.25 * POINTS_PER_SECOND * seconds);
    }

    /**
     * Returns once no transition has been seen for three seconds in a row, sampling every 100 ms,
     * or when the deadline passes; each transition seen restarts the three seconds.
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

    /** Whether the component lies wholly in the visible part of the view that scrolls it. */
    private static boolean insideView(final JComponent component) {
        // The component must sit inside a JViewport; otherwise viewport is null and getSize
        // throws.
        final JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, component);
        // The component's bounds are converted from its parent's coordinates into the viewport's
        // coordinates and compared with the viewport's own rectangle at the origin.
        return SwingUtilities.isRectangleContainingRectangle(new java.awt.Rectangle(viewport.getSize()),
                SwingUtilities.convertRectangle(component.getParent(), component.getBounds(), viewport));
    }

    private static UiScannerCalibration popup() {
        // The popup is looked up through the frame each time instead of being kept.
        return ((FrameImpact) LaunchApp.getApplication().getFrame()).getUiImpact().getUiPrepVerif().getUiScanner().getUiScannerCalibration();
    }

    /** The second JVM; it ends itself after the line or after four minutes. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        // One deadline bounds every wait in this JVM; when a wait ends at the deadline, the later
        // steps still run.
        final long deadline = System.currentTimeMillis() + 240000;
        while (System.currentTimeMillis() < deadline && !LaunchApp.isGuiReady()) {
            Thread.sleep(200);
        }
        final FrameImpact frame = (FrameImpact) LaunchApp.getApplication().getFrame();
        // On the event dispatch thread, creates a "Linear" application file in the external
        // repository from the wizard and launches it on the EQUIPMENT menu.
        SwingUtilities.invokeAndWait(() -> {
            final CaptureApplication application = (CaptureApplication) LaunchApp.getApplication();
            final File destination = new File(application.getAppProperties().getApplicationRepository().getExternalPath(),
                    "Linear" + ApplicationImpactDataFileController.EXTENSION);
            final IApplicationImpactDataFile newApplication = new ApplicationImpactDataFileEntry(destination);
            application.createApplicationFromWizard(new WizardImpactDataFileEntry(new File("repository/wizards/Linear.capture_wiz")),
                    newApplication.getRootFolder());
            ACVPresenter.getUiPresenter(frame.getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(newApplication, EnumNavigationMenu.EQUIPMENT, destination.getName());
        });
        // A one-element array lets the lambdas run on the event dispatch thread set a flag that
        // this thread reads.
        final boolean[] state = new boolean[1];
        while (System.currentTimeMillis() < deadline && !state[0]) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> state[0] = frame.getUiEquipment().getUiResumePrepVerif().isShowing());
        }
        // Transitions are let settle before each topic is published, so the scanner screen is
        // checked once it is in place.
        waitTransitions(deadline);
        EventBus.publish("Equipment_EditScanner", null);
        waitTransitions(deadline);
        final boolean[] seen = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            final UiScanner scanner = frame.getUiImpact().getUiPrepVerif().getUiScanner();
            // True only if the name field, the load button and the resolution field all lie inside
            // their viewport.
            seen[0] = insideView(scanner.getFtfName()) && insideView(scanner.getBtnLoad()) && insideView(scanner.getFtfResolution());
        });
        EventBus.publish("Equipment_Scanner_ConfigurationTab_Calibration", null);
        // The flag is reset and reused to wait for the popup.
        state[0] = false;
        while (System.currentTimeMillis() < deadline && !state[0]) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> state[0] = popup().isShowing());
        }
        // The simulation starts one second before Start.
        EventBus.publish("Inspection_StartCoderSimulation", POINTS_PER_SECOND);
        Thread.sleep(1000);
        EventBus.publish("Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Start", null);
        // Timing starts just after Start is published and ends just after Stop has run on the
        // event dispatch thread, so seconds is a little over 3.
        final long start = System.nanoTime();
        Thread.sleep(3000);
        SwingUtilities.invokeAndWait(() -> EventBus.publish("Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Stop", null));
        final double seconds = (System.nanoTime() - start) / 1e9;
        // the value shown stays the travel at Stop
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> {
            final UiScannerCalibrationPr presenter = ACVPresenter.getUiPresenter(popup(), UiScannerCalibrationPr.class);
            // The smallest width of the three popup fields, read on the event dispatch thread.
            final int width = Math.min(popup().getFtfScannerValue().getWidth(), Math.min(popup().getFtfLength().getWidth(), popup().getFtfResolution().getWidth()));
            System.out.println(MEASURED + width + " " + presenter.getCoderValueNode().getValue() + " " + presenter.getContext().getResolutionNode().getValue() + " " + seconds + " " + seen[0]);
        });
        // Flushed first because halt ends the JVM at once without running shutdown hooks, and the
        // parent needs the line.
        System.out.flush();
        Runtime.getRuntime().halt(0);
    }
}
