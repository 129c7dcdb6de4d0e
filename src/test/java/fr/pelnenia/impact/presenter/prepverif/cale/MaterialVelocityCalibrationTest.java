/*
 * Runs the specimen velocity calibration end to end in a child JVM and checks the velocity it
 * reports. The test method starts the child on this class's own main, using the parent's Java,
 * class path and library path, with environment variables that put the repository, logs and
 * resources under a fresh temporary directory. It then reads the child's merged output until a
 * line starting with MEASURED appears. The child drives the application through the Swing event
 * thread and the event bus, and polls until Measure reports done. It then prints the velocity and
 * halts itself, so the MEASURED line is the only link between the two processes.
 */
package fr.pelnenia.impact.presenter.prepverif.cale;

import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.uimodel.Parallelepipede;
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

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.Assume;
import org.junit.Test;

import priroVio.gui.tools.ACVPresenter;

/**
 * The specimen velocity calibration measures the velocity from the emulated device's echoes, in a
 * second JVM started as WedgeVelocityScreenOpenTest starts it: an application from the Plain PE
 * wizard (a 20 mm steel plate at 5900 m/s) whose plate is made 30 mm thick, the specimen screen's
 * Velocity calibration, D1 = 20 mm and D2 = 40 mm typed, the gate set over the first two back-wall
 * echoes (12 to 32 us, past the 10 mm delay line's first echo at 8.6 us), then Measure. Two
 * successive back-wall echoes are 2 x 30 mm / 5900 m/s apart: 2 x (40 - 20) mm over that gives
 * 3933 m/s.
 */
public class MaterialVelocityCalibrationTest {

    /**
     * The child writes this prefix before the number and the parent strips it before parsing, so
     * both sides must use the same text or the parent never finds the line.
     */
    private static final String MEASURED = "MaterialVelocityCalibrationTest: measured ";

    /**
     * The 360 s limit is longer than the child's own 240 s deadline, so a child that gives up
     * still lets the parent report its last output.
     */
    @Test(timeout = 360000)
    public void measureGivesTheVelocityOfTheEchoes() throws Exception {
        // A headless machine skips the test rather than failing it, since the child opens the
        // application's window.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-material-velocity");
        final String javaHome = System.getProperty("java.home");
        // The child runs this class's main with the same Java executable, class path and native
        // library path as the parent.
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), MaterialVelocityCalibrationTest.class.getName());
        final Map<String, String> env = builder.environment();
        // The application home is the repository directory relative to the working directory, the
        // same tree the child reads the wizard from; the other variables point into the new
        // temporary directory, so each run has its own external repository and logs.
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // Merging standard error into standard output lets one reader drain both streams and puts
        // error lines into the failure message.
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        final ArrayDeque<String> lastLines = new ArrayDeque<>();
        // NaN marks that no measure has been read yet. If the child stops without the line, NaN
        // reaches the assertion, and since any comparison with NaN is false, the test fails.
        double velocity = Double.NaN;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // Reading stops at the first measured line or at end of stream, whichever comes first.
            while (Double.isNaN(velocity) && (line = reader.readLine()) != null) {
                if (line.startsWith(MEASURED)) {
                    velocity = Double.parseDouble(line.substring(MEASURED.length()));
                }
                // Only the last 40 lines are kept, as context for the failure message.
                lastLines.addLast(line);
                if (lastLines.size() > 40) {
                    lastLines.removeFirst();
                }
            }
        } finally {
            // The child is killed whether reading stopped at the measured line, at end of stream
            // or on an exception.
            process.destroyForcibly();
        }
        // A tolerance of 40 around 3933 accepts 3893 to 3973 m/s.
        assertTrue("measured " + velocity + " m/s; last output:\n" + String.join("\n", lastLines), Math.abs(velocity - 3933) < 40);
    }

    /**
     * Returns once no transition effect has been seen for 3 s, sampled every 100 ms, or at the
     * deadline. For example, a transition running from 0 to 1.2 s keeps resetting idle, so the
     * wait ends near 4.2 s.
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
     * The presenter bound to the velocity calibration screen is looked up afresh on each call; the
     * child calls this inside invokeAndWait.
     */
    private static UiMaterialVelocityPr presenter(final FrameImpact frame) {
        return ACVPresenter.getUiPresenter(frame.getUiEquipment().getUiMaterialVelocity(), UiMaterialVelocityPr.class);
    }

    /** The second JVM; it ends itself after the line or after four minutes. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        // The four-minute deadline starts after LaunchApp.main returns and bounds every wait
        // below; a wait that runs out does not stop the later steps, it only lets them go on.
        final long deadline = System.currentTimeMillis() + 240000;
        while (System.currentTimeMillis() < deadline && !LaunchApp.isGuiReady()) {
            Thread.sleep(200);
        }
        final FrameImpact frame = (FrameImpact) LaunchApp.getApplication().getFrame();
        final String name = "Plain" + ApplicationImpactDataFileController.EXTENSION;
        // The new application file goes into the application repository's external directory,
        // named Plain plus the data file extension.
        final File app = new File(LaunchApp.getApplication().getAppProperties().getApplicationRepository().getExternalPath(), name);
        // Creating the application and opening it on the equipment menu run on the Swing event
        // thread; invokeAndWait blocks until both are done.
        SwingUtilities.invokeAndWait(() -> {
            LaunchApp.getApplication().createApplicationFromWizard(new WizardImpactDataFile(new File("repository/wizards/Plain PE.capture_wiz").getAbsoluteFile()), app);
            ACVPresenter.getUiPresenter(frame.getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(new ApplicationImpactDataFileEntry(app), EnumNavigationMenu.EQUIPMENT, name);
        });
        // A one-element array lets the lambdas, which need effectively final variables, write a
        // flag the loop reads; it is reused later for the measure state.
        final boolean[] state = new boolean[1];
        while (System.currentTimeMillis() < deadline && !state[0]) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> state[0] = frame.getUiEquipment().getUiResumePrepVerif().isShowing());
        }
        waitTransitions(deadline);
        // The cast requires the wizard's specimen to be a Parallelepipede, and any other geometry
        // would throw ClassCastException. The 30 mm thickness is set in the model before the
        // specimen screen opens.
        SwingUtilities.invokeAndWait(() -> ((Parallelepipede) DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
                .getPieceParametriqueNode().getValue().getGeometrie()).setEpaisseur(30.0));
        // Each event-bus navigation is followed by waitTransitions, so the next step runs on a
        // screen that has finished appearing.
        EventBus.publish("Equipment_EditSpecimen", null);
        waitTransitions(deadline);
        EventBus.publish("Equipment_Specimen_MaterialTab_VelocityCalibration", null);
        waitTransitions(deadline);
        SwingUtilities.invokeAndWait(() -> {
            final SpecimenSpeedContext context = presenter(frame).getContext();
            // D1 and D2 give the 40 − 20 mm difference used in the class comment's 2 × (40 − 20)
            // mm formula.
            context.getD1Node().setValue(20.0);
            context.getD2Node().setValue(40.0);
            final SoundpathRange range = new SoundpathRange();
            range.setStart(12.0);
            range.setEnd(32.0);
            context.getPorteNode().getRangeNode().getSoundpathRangeNode().setValue(range);
        });
        // Measure is republished each second until the measure mode reads MeasureDone.
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(1000);
            EventBus.publish("Equipment_Specimen_VelocityCalibration_Measure", null);
            SwingUtilities.invokeAndWait(() -> state[0] = presenter(frame).getMeasureNPoints().getMeasureModeNode().getValue() == MeasureNPoints.EnumMeasureMode.MeasureDone);
            if (state[0]) {
                final double[] velocity = new double[1];
                SwingUtilities.invokeAndWait(() -> velocity[0] = presenter(frame).getSpeedNode().getValue());
                // The flush comes before halt because halt ends the JVM at once, without shutdown
                // hooks.
                System.out.println(MEASURED + velocity[0]);
                System.out.flush();
                Runtime.getRuntime().halt(0);
            }
        }
        // Exit status 1 after the deadline means the parent finds no measured line and fails with
        // the last output.
        Runtime.getRuntime().halt(1);
    }
}
