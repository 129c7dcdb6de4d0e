/*
 * Checks that a second single-shot calibration, done in TCG display after a first one in DAC
 * display, keeps the stored curve. It uses the same two-JVM layout as the detection test: the
 * parent starts this class's main in a child JVM and reads its output for one marker line. main
 * opens the TCG screen and calls calibrate twice, with a click on the selector's TCG key in
 * between. Both calls append to one shared StringBuilder, so the printed line carries the stored
 * gains after each Apply, in that order.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.mono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;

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
 * A second single-shot calibration of the same echoes after a DAC one, in a second JVM started as
 * TcgDetectTest starts it (Plain PE, the wizard's gate, the TCG screen): Start, Detect, Apply in
 * DAC display (the stored curve is drawn, not sent), then the Tcg button, Start, Detect, Apply. With
 * Tcg the stored curve is sent to the device, so the second detection measures what is left over
 * and Apply keeps the curve (its gains are added to the stored ones), instead of doubling it.
 */
public class TcgSecondCalibrationTest {

    /**
     * The line reads "prefix | g1 g2 g3 | h1 h2 h3 h4". Splitting on "|" puts the prefix at index
     * 0, the first Apply at 1 and the second at 2.
     */
    private static final String CURVES = "TcgSecondCalibrationTest: gains";

    /**
     * The timeout exceeds main's 240 s deadline.
     */
    @Test(timeout = 360000)
    public void aSecondCalibrationInTcgKeepsTheCurveOfTheFirstInDac() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-tcg-second");
        final String javaHome = System.getProperty("java.home");
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), TcgSecondCalibrationTest.class.getName());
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
        String gains = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // Reading stops at the marker line or at the end of the child's output; the last 40
            // lines are kept for the failure message.
            while (gains == null && (line = reader.readLine()) != null) {
                if (line.startsWith(CURVES)) {
                    gains = line.substring(CURVES.length()).trim();
                }
                lastLines.addLast(line);
                if (lastLines.size() > 40) {
                    lastLines.removeFirst();
                }
            }
        } finally {
            process.destroyForcibly();
        }
        assertNotNull("no curve; last output:\n" + String.join("\n", lastLines), gains);
        // the stored gains (dB) after the first Apply (the gate's three back-wall echoes, 80, 64 and
        // 51 %, over its 50 % threshold) | after the second (the TCG may raise a further echo over the
        // threshold: a point after the first three)
        final String[] first = gains.split("\\|")[1].trim().split(" "), second = gains.split("\\|")[2].trim().split(" ");
        // The first Apply must store exactly three gains.
        assertEquals(gains, 3, first.length);
        // Only the first two gains are compared, within 0.3 dB, because the second curve may hold
        // extra points after them.
        assertEquals(gains, Double.parseDouble(first[0]), Double.parseDouble(second[0]), 0.3);
        assertEquals(gains, Double.parseDouble(first[1]), Double.parseDouble(second[1]), 0.3);
    }

    /** The second JVM; it ends itself after the line or after four minutes. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        // One deadline bounds every wait below.
        final long deadline = System.currentTimeMillis() + 240000;
        while (System.currentTimeMillis() < deadline && !LaunchApp.isGuiReady()) {
            Thread.sleep(200);
        }
        final FrameImpact frame = (FrameImpact) LaunchApp.getApplication().getFrame();
        final String name = "Plain" + ApplicationImpactDataFileController.EXTENSION;
        final File app = new File(LaunchApp.getApplication().getAppProperties().getApplicationRepository().getExternalPath(), name);
        SwingUtilities.invokeAndWait(() -> {
            ACVPresenter.getPresenter(UiImpactPr.class).getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
            LaunchApp.getApplication().createApplicationFromWizard(new WizardImpactDataFile(new File("repository/wizards/Plain PE.capture_wiz").getAbsoluteFile()), app);
            ACVPresenter.getUiPresenter(frame.getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(new ApplicationImpactDataFileEntry(app), EnumNavigationMenu.EQUIPMENT, name);
        });
        final boolean[] state = new boolean[1];
        while (System.currentTimeMillis() < deadline && !state[0]) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> state[0] = frame.getUiEquipment().getUiResumePrepVerif().isShowing());
        }
        waitTransitions(deadline);
        EventBus.publish("Settings", null);
        waitTransitions(deadline);
        // The amplitude calibration's on node is set to true on the EDT before its edit screen is
        // opened.
        SwingUtilities.invokeAndWait(() -> DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getOnNode().setValue(true));
        EventBus.publish("Settings_AmplitudeCalibrationEdit", null);
        state[0] = false;
        while (System.currentTimeMillis() < deadline && !state[0]) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> state[0] = ACVPresenter.getPresenter(UiCalibrationAmplitudeMonoPr.class).isPresenterShowing());
        }
        waitTransitions(deadline);
        // Shared by both calibrate calls, which append to it in order.
        final StringBuilder gains = new StringBuilder(CURVES);
        // The first calibration runs in the display the screen opens with.
        calibrate(gains);
        // Clicking the TCG key of the selector switches the display before the second calibration.
        SwingUtilities.invokeAndWait(() -> frame.getUiImpact().getUiCalibration().getUiCalibrationAmplitudeMono()
                .getDacTcgSelector().getButtonForKey(EnumDisplayDac.TCG).doClick());
        calibrate(gains);
        System.out.println(gains);
        System.out.flush();
        // halt skips shutdown hooks; the flush just before it delivers the line to the parent.
        Runtime.getRuntime().halt(0);
    }

    /** Start, Detect and Apply; appends " | " and the stored gains. */
    private static void calibrate(final StringBuilder gains) throws Exception {
        // Start is not polled, so these pauses give the acquisition time to run before detection.
        Thread.sleep(2000);
        EventBus.publish("Settings_AmplitudeCalibration_TCGMono_Start", null);
        Thread.sleep(3000);
        // Detect and Apply go through separate invokeAndWait calls, so Apply is queued on the EDT
        // after Detect and the read after both.
        SwingUtilities.invokeAndWait(() -> EventBus.publish("Settings_AmplitudeCalibration_TCGMono_Detect", null));
        SwingUtilities.invokeAndWait(() -> EventBus.publish("Settings_AmplitudeCalibration_TCGMono_Apply", null));
        // Reads the gains of the DAC node's first curve and strips brackets and commas from their
        // toString, so "[1.0, 2.5]" becomes "1.0 2.5".
        SwingUtilities.invokeAndWait(() -> gains.append(" | ").append(DefaultContext.getGlobalContext().getCurrentRafaleNode()
                .getCalibrationAmplitudeNode().getDacNode().getValue().getCurve().get(0).getGains().toString().replaceAll("[\\[\\],]", "")));
    }

    /**
     * Returns after 3 s with no transition reported, or at the deadline; each busy poll restarts
     * the 3 s.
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
}
