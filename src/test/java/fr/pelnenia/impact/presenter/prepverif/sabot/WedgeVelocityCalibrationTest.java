/*
 * Runs three probe-screen checks end to end in a child JVM, chosen by the argument passed to main:
 * angleHeight, balancing, or the velocity check for any other argument. secondJvm starts the child
 * with the parent's Java, class path and library path and a temporary repository, and returns the
 * text after the first MEASURED line. The child creates the Linear application from its wizard,
 * waits for the equipment summary and opens the probe screen. It then runs the chosen check and
 * ends through print, which writes the result and halts. The velocity path instead halts with
 * status 1 if its deadline passes.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.m2m.capture.application.CaptureApplication;
import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.core.node.model.EquilibrageNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.VerificationSabotVitesseNode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileEntry;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifAngleHeight;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibrage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibragePopupInfo;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiEquilibragePr;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.VerificationSabotAngleHauteur;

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
 * The probe's checks measure from the emulated device's echoes, in a second JVM started as
 * WedgeVelocityScreenOpenTest starts it, with an application from the Linear wizard: a 64-element
 * probe (pitch 0.5 mm) on a wedge at 36.1 degrees, 30 mm high (A) at 2330 m/s, each element's
 * wedge bottom 2 x (14.96 mm + 0.2946 mm per element) / 2.33 mm/us away, on a 50 mm steel plate.
 * The wedge velocity check: a wedge width typed, the probe screen's Velocity button, 20 mm typed as
 * the wedge thickness, then Measure on the first echo of its aperture (elements 25 to 40, 24.24 mm
 * under their centre: gate 18 to 25 us) and on the second (gate 39 to 44 us): 2 x 20 mm over
 * 20.81 us gives 1922 m/s.
 */
public class WedgeVelocityCalibrationTest {

    /**
     * The prefix links print in the child to secondJvm in the parent.
     */
    private static final String MEASURED = "WedgeVelocityCalibrationTest: measured ";

    @Test(timeout = 360000)
    public void measureGivesTheVelocityOfTheWedgeEchoes() throws Exception {
        final double velocity = Double.parseDouble(secondJvm("velocity"));
        // 2 × 20 mm over 20.81 us is 1.922 mm/us; a tolerance of 10 accepts 1912 to 1932 m/s.
        assertTrue("measured " + velocity + " m/s", Math.abs(velocity - 1922) < 10);
    }

    /**
     * The angle-height check's Measure fits the elements' echoes (one element a shot) with the
     * wedge's angle and height, and its Ok writes them without asking to make the wedge flat.
     */
    @Test(timeout = 360000)
    public void angleHeightMeasureGivesTheWedgesAngleAndHeight() throws Exception {
        // The child prints four space-separated tokens: the measured angle, the measured height,
        // whether the flat-wedge question showed, and the wedge angle after Ok.
        final String[] measured = secondJvm("angleHeight").split(" ");
        assertEquals("measured angle", 36.1, Double.parseDouble(measured[0]), 0.3);
        assertEquals("measured height", 30, Double.parseDouble(measured[1]), 0.3);
        assertEquals("flat-wedge question shown", "false", measured[2]);
        assertEquals("wedge angle written", 36.1, Double.parseDouble(measured[3]), 0.3);
    }

    /**
     * Amplitude balancing, the range widened to 100 mm of steel and its gate (11.8 to 30.4 us) over
     * the elements' first wedge echoes (12.8 to 28.8 us): Balance gives each of the 64 elements its
     * coefficient and no defective channel, and Channel status shows each channel's state; the
     * views' soundpath extent follows the new range at once (0 to 33.9 us).
     */
    @Test(timeout = 360000)
    public void balanceGivesEachElementItsCoefficientAndChannelStatusShowsThem() throws Exception {
        // The five tokens are compared as one string; the views' end of 33.9 us is rounded by
        // Math.round to 34.
        assertEquals("coefficients, defective channels, popup shown, rows passed, views' end", "64 0 true 64 34", secondJvm("balancing"));
    }

    /** Runs the second JVM on the given check; what it prints after MEASURED. */
    private static String secondJvm(final String check) throws Exception {
        // A headless machine skips the test, since the child opens the application's window.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-wedge-velocity");
        final String javaHome = System.getProperty("java.home");
        // The check name is the last argument and reaches main as args[0].
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), WedgeVelocityCalibrationTest.class.getName(), check);
        final Map<String, String> env = builder.environment();
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // One reader drains both output streams, and error lines end up in the failure message.
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        final ArrayDeque<String> lastLines = new ArrayDeque<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // The return inside the try still runs finally, so the child is killed before the
            // value leaves. If the stream ends first, the loop falls through to the
            // AssertionError.
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(MEASURED)) {
                    return line.substring(MEASURED.length());
                }
                // Only the last 40 lines are kept for the failure message.
                lastLines.addLast(line);
                if (lastLines.size() > 40) {
                    lastLines.removeFirst();
                }
            }
        } finally {
            process.destroyForcibly();
        }
        // Reached only when the child's output ended without a MEASURED line, for instance after
        // halt(1).
        throw new AssertionError("nothing measured; last output:\n" + String.join("\n", lastLines));
    }

    /**
     * Returns after 3 s with no transition seen, polled every 100 ms, or at the deadline; a
     * transition that ends at 2 s makes the wait last about 5 s.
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

    private static FrameImpact frame() {
        // The frame is read from the running application on each call, so it is only valid once
        // LaunchApp has started it.
        return (FrameImpact) LaunchApp.getApplication().getFrame();
    }

    private static UiVerifSpeedPr presenter() {
        // This is the velocity check's presenter, read for its measure state.
        return ACVPresenter.getUiPresenter(frame().getUiEquipment().getUiVerifSpeed(), UiVerifSpeedPr.class);
    }

    /** Sets the calibration's gate over start..end us at the threshold, then Measure. */
    private static void measure(final double start, final double end, final double threshold) throws Exception {
        // The gate range and threshold are written on the Swing thread to the current transducer's
        // velocity check node.
        SwingUtilities.invokeAndWait(() -> {
            final VerificationSabotVitesseNode check = DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode();
            final SoundpathRange range = new SoundpathRange();
            range.setStart(start);
            range.setEnd(end);
            check.getPorteNode().getRangeNode().getSoundpathRangeNode().setValue(range);
            check.getPorteNode().getThresholdNode().getLevelNode().setValue(threshold);
        });
        // The fixed pauses, 2 s before and 1 s after the Measure event, are the only wait here;
        // the caller checks the result afterwards.
        Thread.sleep(2000);
        EventBus.publish("Equipment_Probe_WedgeTab_WedgeVelocity_Measure", null);
        Thread.sleep(1000);
    }

    /** The second JVM; it ends itself after the line or after four minutes. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        // The four-minute deadline starts after LaunchApp.main returns and bounds every poll
        // below.
        final long deadline = System.currentTimeMillis() + 240000;
        while (System.currentTimeMillis() < deadline && !LaunchApp.isGuiReady()) {
            Thread.sleep(200);
        }
        SwingUtilities.invokeAndWait(() -> {
            // The cast requires the running application to be a CaptureApplication.
            final CaptureApplication application = (CaptureApplication) LaunchApp.getApplication();
            final File destination = new File(application.getAppProperties().getApplicationRepository().getExternalPath(),
                    "Linear" + ApplicationImpactDataFileController.EXTENSION);
            final IApplicationImpactDataFile newApplication = new ApplicationImpactDataFileEntry(destination);
            // The wizard is expanded into the new application's root folder, and the application
            // is then opened on the equipment menu under its file name.
            application.createApplicationFromWizard(new WizardImpactDataFileEntry(new File("repository/wizards/Linear.capture_wiz")),
                    newApplication.getRootFolder());
            ACVPresenter.getUiPresenter(frame().getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(newApplication, EnumNavigationMenu.EQUIPMENT, destination.getName());
        });
        final boolean[] state = new boolean[1];
        while (System.currentTimeMillis() < deadline && !state[0]) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> state[0] = frame().getUiEquipment().getUiResumePrepVerif().isShowing());
        }
        waitTransitions(deadline);
        EventBus.publish("Equipment_EditProbe", null);
        waitTransitions(deadline);
        // angleHeight and balancing both end in print, which halts the JVM, so neither returns to
        // the velocity steps below.
        if (args.length > 0 && args[0].equals("angleHeight")) {
            angleHeight(deadline);
        } else if (args.length > 0 && args[0].equals("balancing")) {
            balancing(deadline);
        }
        SwingUtilities.invokeAndWait(() -> {
            // The wedge width is set to 30 mm before the Velocity button opens the check.
            DefaultContext.getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getLargeurNode().setValue(30.0);
            frame().getUiEquipment().getUiSonde().getBtnSabotVerifSpeed().doClick();
        });
        waitTransitions(deadline);
        SwingUtilities.invokeAndWait(() -> {
            final VerificationSabotVitesseNode check = DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode();
            check.getDepartNode().setValue(0.0);
            check.getProfondeurNode().setValue(60.0);
            // The 20 mm thickness is the distance in 2 × 20 mm / 20.81 us ≈ 1922 m/s.
            check.getEpaisseurNode().setValue(20.0);
        });
        // The first echo is measured once, at threshold 0.5. The second, at 39 to 44 us and
        // threshold 0.3, is measured repeatedly until the mode reads MeasureDone.
        measure(18, 25, 0.5);
        while (System.currentTimeMillis() < deadline) {
            measure(39, 44, 0.3);
            SwingUtilities.invokeAndWait(() -> state[0] = presenter().getMeasureNPoints().getMeasureModeNode().getValue() == MeasureNPoints.EnumMeasureMode.MeasureDone);
            if (state[0]) {
                final double[] velocity = new double[1];
                // The velocity is read from the check node, not from the presenter.
                SwingUtilities.invokeAndWait(() -> velocity[0] = DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getVitesseNode().getValue());
                print(String.valueOf(velocity[0]));
            }
        }
        // Reached only when the deadline passes without MeasureDone.
        Runtime.getRuntime().halt(1);
    }

    /** The angle-height check: Measure once it is enabled (two peaks in its gate), then Ok. */
    private static void angleHeight(final long deadline) throws Exception {
        SwingUtilities.invokeAndWait(() -> frame().getUiEquipment().getUiSonde().getBtnSabotVerifAngleHeight().doClick());
        waitTransitions(deadline);
        final UiVerifAngleHeight screen = frame().getUiEquipment().getUiVerifAngleHeight();
        final boolean[] enabled = new boolean[1];
        // The Measure button is polled every 200 ms until it is enabled or the deadline passes.
        while (System.currentTimeMillis() < deadline && !enabled[0]) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> enabled[0] = screen.getBtnMeasure().isEnabled());
        }
        final String[] measured = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            // Angle and height are read in the same event-thread task right after the click, so
            // this relies on Measure filling the check before doClick returns; Ok is then clicked.
            screen.getBtnMeasure().doClick();
            final VerificationSabotAngleHauteur check = DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotAngleHauteurNode().getValue();
            measured[0] = check.getAngle() + " " + check.getHeight();
            screen.getBtnOk().doClick();
        });
        waitTransitions(deadline);
        // The cast requires the wedge to still be inclined after Ok. The tokens appended are the
        // flat-wedge question's visibility and the angle now on the wedge.
        SwingUtilities.invokeAndWait(() -> measured[0] += " " + screen.getMessageChangeWedgeTypePopup().isShowing() + " "
                + ((SabotIncline) DefaultContext.getGlobalContext().getCurrentTransducerNode().getValue().getSabot().getGeometrieSabot()).getAngle());
        print(measured[0]);
    }

    /** Amplitude balancing: range and gate over the elements' echoes, Balance, then Channel status. */
    private static void balancing(final long deadline) throws Exception {
        SwingUtilities.invokeAndWait(() -> frame().getUiEquipment().getUiSonde().getBtnEquilibrage().doClick());
        waitTransitions(deadline);
        final UiEquilibrage screen = frame().getUiEquipment().getUiEquilibrage();
        final EquilibrageNode balancing = DefaultContext.getGlobalContext().getCurrentTransducerNode().getEquilibrageNode();
        SwingUtilities.invokeAndWait(() -> {
            // The depth of 33.9 comes back as the views' soundpath maximum, printed rounded to 34.
            balancing.getProfondeurNode().setValue(33.9);
            final PorteNode gate = ACVPresenter.getUiPresenter(screen, UiEquilibragePr.class).getMeasureGateNode(32);
            gate.getRangeNode().getSoundpathRangeNode().getEndNode().setValue(30.4);
            gate.getRangeNode().getSoundpathRangeNode().getStartNode().setValue(11.8);
        });
        // Fixed pauses separate the gate settings, Balance and Channel status; nothing else waits
        // for them.
        Thread.sleep(3000);
        SwingUtilities.invokeAndWait(() -> screen.getBtnBalance().doClick());
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> screen.getBtnAfficher().doClick());
        waitTransitions(deadline);
        final String[] measured = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            final UiEquilibragePopupInfo popup = screen.getPopupInfo();
            int passed = 0;
            for (int row = 0; row < popup.getTable().getRowCount(); row++) {
                // This counts rows whose fourth column holds the Pass constant; the test expects
                // all 64 to pass.
                passed += popup.getTable().getValueAt(row, 3) == UiEquilibragePopupInfo.EnumResult.Pass ? 1 : 0;
            }
            // The tokens, in order, are: coefficient count, defective channel count, popup
            // visibility, passed rows, and the views' soundpath maximum rounded to a whole
            // microsecond.
            measured[0] = balancing.getAmplicationParVoieNode().size() + " " + balancing.getDefectiveChannelsNode().size() + " "
                    + popup.isShowing() + " " + passed + " " + Math.round(ACVPresenter.getUiPresenter(screen, UiEquilibragePr.class)
                    .getZoomNodeManager().getExternalBoundsNode(0, 32, EnumDimension.Soundpath).getValue().getMax());
        });
        print(measured[0]);
    }

    private static void print(final String measured) {
        // The flush comes before halt, which ends the JVM at once without shutdown hooks;
        // secondJvm then returns this line.
        System.out.println(MEASURED + measured);
        System.out.flush();
        Runtime.getRuntime().halt(0);
    }
}
