/*
 * Checks single-shot TCG detection end to end by running the real application in a child JVM. The
 * JUnit method starts this class's main in that JVM with the parent's classpath and an environment
 * that points the repository, logs and resources into a temporary folder. It then reads the
 * child's merged output until it sees the marker lines and checks the values they carry. main
 * drives the application from screen to screen through EventBus topics and EDT calls, polling for
 * each view before the next step. The only thing linking the two sides is the pair of marker
 * prefixes, which both ends must spell the same way.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.mono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeMonoNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiCalibrationAmplitudeMono;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.util.ObjectFactoryEx;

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

import org.bushe.swing.event.EventBus;
import org.junit.Assume;
import org.junit.Test;

import priroVio.gui.tools.ACVPresenter;

/**
 * The single-shot TCG screen detects the emulated device's echoes and makes its points, in a
 * second JVM started as SaveAsAfterTcgTest starts it: an application from the Plain PE wizard (a
 * 10 mm delay line echoing at 8.56 us, then a 20 mm steel plate at 5900 m/s whose back wall echoes
 * every 6.78 us, at 15.34 and 22.12 us, each 0.8 times the one before), a gate added as the gates
 * settings add it, the TCG screen opened, its gate set over 12 to 24 us at 50 %, then Start and
 * Detect. The delay line's second echo (17.12 us) stays under the threshold: two points, at the two
 * back-wall echoes, the second 20 log(1 / 0.8) = 1.94 dB above the first, both shown as rows of the
 * screen's point list.
 */
public class TcgDetectTest {

    /**
     * Prefix of the last line main prints; the rest holds the tof and gain of each list point in
     * turn, so "points 15.3 0.0 22.1 1.9" yields four values for two points.
     */
    private static final String DETECTED = "TcgDetectTest: points";
    /**
     * Prefix of the line main prints just before DETECTED: the number of rows lying wholly in the
     * list's visible rectangle, the visible height and the preferred viewport height.
     */
    private static final String SHOWN = "TcgDetectTest: rows shown ";

    /**
     * The timeout exceeds main's own 240 s deadline, which leaves room for the child's startup and
     * for reading its output.
     */
    @Test(timeout = 360000)
    public void detectMakesAPointAtEachEchoOverTheThreshold() throws Exception {
        // The child opens the application frame, so without a display the test is skipped rather
        // than failed.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-tcg-detect");
        final String javaHome = System.getProperty("java.home");
        // The child reuses this JVM's java binary, classpath and native library path, so it sees
        // the same compiled test classes and libraries.
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), TcgDetectTest.class.getName());
        // The application home stays on the repository folder, while the external repository, logs
        // and resources go under tmp; the application created by main is therefore written into a
        // fresh folder on each run.
        final Map<String, String> env = builder.environment();
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // stderr is merged into stdout so one reader sees both the markers and any stack trace,
        // and the child cannot block on an unread error pipe.
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        // Only the last 40 lines are kept, to go into the failure message.
        final ArrayDeque<String> lastLines = new ArrayDeque<>();
        String points = null;
        String shown = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // Reading stops at the DETECTED line. main prints SHOWN first, so shown is already set
            // when the loop ends. If the child ends before printing, readLine returns null and
            // points stays null.
            while (points == null && (line = reader.readLine()) != null) {
                if (line.startsWith(SHOWN)) {
                    shown = line.substring(SHOWN.length()).trim();
                }
                if (line.startsWith(DETECTED)) {
                    points = line.substring(DETECTED.length()).trim();
                }
                lastLines.addLast(line);
                if (lastLines.size() > 40) {
                    lastLines.removeFirst();
                }
            }
        } finally {
            // The child is ended whether or not the marker arrived, for example while it is still
            // waiting out its deadline.
            process.destroyForcibly();
        }
        assertNotNull("no detection; last output:\n" + String.join("\n", lastLines), points);
        // tof (us) and gain (dB) of each point
        final String[] values = points.isEmpty() ? new String[0] : points.split(" ");
        // Four values mean exactly two points, laid out as tof, gain, tof, gain.
        assertEquals("points " + points, 4, values.length);
        assertEquals(15.34, Double.parseDouble(values[0]), 0.25);
        assertEquals(22.12, Double.parseDouble(values[2]), 0.25);
        // The gains are compared as a difference, so the check does not depend on the absolute
        // gain the TCG settles on.
        assertEquals(1.94, Double.parseDouble(values[3]) - Double.parseDouble(values[1]), 0.6);
        // The point list shows its rows, at the height it asks for (its pane was laid out 4 px high).
        final String[] rows = shown.split(" ");
        assertEquals("rows shown", "2", rows[0]);
        // An equal visible and preferred height means the list got the height it asked for.
        assertEquals("list height", rows[2], rows[1]);
    }

    /**
     * Returns once no transition has been reported for 3 s in a row, or at the deadline. Each busy
     * poll moves the idle start, so a transition still running at 1.2 s pushes the return to about
     * 4.2 s.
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

    /** The second JVM; it ends itself after the line or after four minutes. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        // A single deadline bounds every wait below. Once it passes, the loops fall through and
        // main carries on regardless.
        final long deadline = System.currentTimeMillis() + 240000;
        while (System.currentTimeMillis() < deadline && !LaunchApp.isGuiReady()) {
            Thread.sleep(200);
        }
        final FrameImpact frame = (FrameImpact) LaunchApp.getApplication().getFrame();
        final String name = "Plain" + ApplicationImpactDataFileController.EXTENSION;
        // The wizard's application is written to the external repository, which the parent points
        // at tmp.
        final File app = new File(LaunchApp.getApplication().getAppProperties().getApplicationRepository().getExternalPath(), name);
        // On the EDT, the mode is set first, then the application is created from the Plain PE
        // wizard and launched onto the equipment view.
        SwingUtilities.invokeAndWait(() -> {
            ACVPresenter.getPresenter(UiImpactPr.class).getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
            LaunchApp.getApplication().createApplicationFromWizard(new WizardImpactDataFile(new File("repository/wizards/Plain PE.capture_wiz").getAbsoluteFile()), app);
            ACVPresenter.getUiPresenter(frame.getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(new ApplicationImpactDataFileEntry(app), EnumNavigationMenu.EQUIPMENT, name);
        });
        // A one-element array lets the EDT lambdas pass their result back to this thread.
        final boolean[] state = new boolean[1];
        while (System.currentTimeMillis() < deadline && !state[0]) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> state[0] = frame.getUiEquipment().getUiResumePrepVerif().isShowing());
        }
        // Settings is published only once the equipment view is showing and its transitions have
        // settled.
        waitTransitions(deadline);
        EventBus.publish("Settings", null);
        waitTransitions(deadline);
        SwingUtilities.invokeAndWait(() -> {
            // One gate over the middle of the window, as the gates settings add it.
            final PortesNode portes = DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode();
            // The gate spans the middle half of the window. With a start of 0 and a depth of 40,
            // it runs from 10 to 30.
            final double start = portes.getDepartNode().getValue();
            final double depth = portes.getProfondeurNode().getValue();
            portes.getListPorteNode().add(ObjectFactoryEx.createPorte(start + 0.25 * depth, start + 0.75 * depth, 0.5, UiColorFactory.General.Gate.GATE_1));
        });
        EventBus.publish("Settings_AmplitudeCalibrationEdit", null);
        state[0] = false;
        while (System.currentTimeMillis() < deadline && !state[0]) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> state[0] = ACVPresenter.getPresenter(UiCalibrationAmplitudeMonoPr.class).isPresenterShowing());
        }
        waitTransitions(deadline);
        SwingUtilities.invokeAndWait(() -> {
            final CalibrationAmplitudeMonoNode tcg = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode();
            // The TCG gate starts after the delay-line echo at 8.56 us and covers both back-wall
            // echoes.
            final SoundpathRange range = new SoundpathRange();
            range.setStart(12.0);
            range.setEnd(24.0);
            tcg.getPorteNode().getRangeNode().getSoundpathRangeNode().setValue(range);
            tcg.getPorteNode().getThresholdNode().getLevelNode().setValue(0.5);
        });
        // Start and Detect are not polled, so fixed pauses give the acquisition time to run before
        // detection.
        Thread.sleep(2000);
        EventBus.publish("Settings_AmplitudeCalibration_TCGMono_Start", null);
        Thread.sleep(3000);
        // Detect is published from the EDT, and the block that reads the list is queued after it.
        SwingUtilities.invokeAndWait(() -> EventBus.publish("Settings_AmplitudeCalibration_TCGMono_Detect", null));
        SwingUtilities.invokeAndWait(() -> {
            final UiCalibrationAmplitudeMono screen = frame.getUiImpact().getUiCalibration().getUiCalibrationAmplitudeMono();
            final StringBuilder points = new StringBuilder(DETECTED);
            int shown = 0;
            for (int i = 0; i < screen.getList().getModel().getSize(); i++) {
                final IDacPoint point = screen.getList().getModel().getElementAt(i);
                points.append(' ').append(point.getTof()).append(' ').append(point.getGain());
                // A row counts only when its cell bounds lie wholly within the list's visible
                // rectangle.
                shown += screen.getList().getVisibleRect().contains(screen.getList().getCellBounds(i, i)) ? 1 : 0;
            }
            System.out.println(SHOWN + shown + " " + screen.getList().getVisibleRect().height + " " + screen.getList().getPreferredScrollableViewportSize().height);
            System.out.println(points);
        });
        System.out.flush();
        // halt ends the JVM at once without running shutdown hooks; the flush before it makes sure
        // the marker lines reach the parent.
        Runtime.getRuntime().halt(0);
    }
}
