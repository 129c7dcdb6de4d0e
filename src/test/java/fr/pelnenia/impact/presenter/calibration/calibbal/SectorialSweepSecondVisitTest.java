/*
 * Starts the whole application in a second JVM, builds an application from the linear-array wizard
 * and drives the focal-law screen there by EventBus topics, with one run per test. Each test
 * passes its job name ("sweep", "prf" or "auto") to runSecondJvm, which launches this class's main
 * and reads back the one output line that starts with DONE. main waits for the home screen,
 * creates and opens the application on the equipment screen, goes to Settings, then runs the
 * chosen job and prints its values. Every wait goes through waitUntil, which halts the child with
 * status 1 on timeout, so the parent then reads null and its assertion fails.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileEntry;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageSectoriel;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.main.UiImpactPr;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.Assume;
import org.junit.Test;

import priroVio.gui.popups.prf.UiNavigationConfigPopup;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.popups.prf.UiNavigationConfigPopupPr;

/**
 * On an application made from the linear-array wizard (second JVM, as EquipmentFromWizardTest):
 * the focal-law screen opened, cancelled and opened again still writes its sectorial sweep's
 * start angle field to the model; after Compute laws its PRF popup shows the AUTO PRF of the laws,
 * and without the popup the salvo's PRF in AUTO is that of the laws and the screen's Ok is enabled.
 */
public class SectorialSweepSecondVisitTest {

    /**
     * Prefix that picks the child's answer line out of its log output, which shares the same
     * stream.
     */
    private static final String DONE = "SectorialSweepSecondVisitTest:";

    @Test(timeout = 180000)
    public void secondVisitWritesTheSweep() throws Exception {
        // The expected text is the sweep presenter's showing flag, then the model's start angle,
        // as printed by the child's default branch.
        assertEquals("sweep presenter showing, model's start angle after the field's write", "true 40.0", runSecondJvm("sweep"));
    }

    /** After Compute laws, the PRF popup's first show gives the AUTO PRF of the laws' window (80 % of 9.09 kHz), editable. */
    @Test(timeout = 180000)
    public void prfPopupShowsTheAutoPrfOfTheComputedLaws() throws Exception {
        assertEquals("PRF field text and enabled on the popup's first show", "7.27 true", runSecondJvm("prf"));
    }

    /** After Compute laws in AUTO, without the PRF popup: the salvo's PRF is the laws' AUTO PRF (not the no-laws 16 kHz), Ok enabled. */
    @Test(timeout = 180000)
    public void computedLawsGiveTheSalvoTheirAutoPrf() throws Exception {
        assertEquals("salvo's PRF and the focal-law Ok after Compute laws", "7272.7 true", runSecondJvm("auto"));
    }

    /**
     * Returns the text after DONE on the child's first such line, or null if the child ends
     * without printing one.
     */
    private static String runSecondJvm(final String job) throws Exception {
        // Skips, rather than fails, on a headless machine, because the child builds a Swing frame.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-sweep-visit");
        final String javaHome = System.getProperty("java.home");
        // Same Java binary, class path and library path as this JVM, so the child sees the same
        // classes and native libraries; the job becomes args[0] of main.
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), SectorialSweepSecondVisitTest.class.getName(), job);
        final Map<String, String> env = builder.environment();
        // The application home is the project's repository directory, while the external
        // repository, logs and resources go under a fresh temporary directory, so each run starts
        // without earlier applications.
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // Merging stderr into stdout lets the single reader below drain both, so neither pipe
        // fills up and blocks the child.
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        String done = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while (done == null && (line = reader.readLine()) != null) {
                // Lines without the prefix leave done null, so the loop only stops on the answer
                // or at end of stream.
                done = line.startsWith(DONE) ? line.substring(DONE.length()).trim() : null;
            }
        } finally {
            // Kills the child whatever happened, including when reading ends early or throws.
            process.destroyForcibly();
        }
        return done;
    }

    /** The second JVM: application from the wizard, focal-law screen twice, start angle written. */
    public static void main(final String[] args) throws Exception {
        // Starts the application in this JVM; the frame appears asynchronously, hence the wait
        // that follows.
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        // One-slot array so the polling lambda can hand the frame out.
        final FrameImpact[] frame = new FrameImpact[1];
        waitUntil(() -> {
            final Object f = LaunchApp.getApplication().getFrame();
            // The frame counts only once it is a FrameImpact, the GUI is ready and its home screen
            // is showing.
            frame[0] = f instanceof FrameImpact && LaunchApp.isGuiReady() && ((FrameImpact) f).getUiImpact().getUiAccueil().isShowing() ? (FrameImpact) f : null;
            return frame[0] != null;
        });
        // The new application's file, named Linear plus the data-file extension, inside the
        // external repository set by the parent.
        final File app = new File(LaunchApp.getApplication().getAppProperties().getApplicationRepository().getExternalPath(),
                "Linear" + ApplicationImpactDataFileController.EXTENSION);
        // On the event thread: sets the model mode, creates the application from the wizard file
        // into the entry's root folder, then opens it on the equipment screen.
        SwingUtilities.invokeAndWait(() -> {
            ACVPresenter.getPresenter(UiImpactPr.class).getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
            final IApplicationImpactDataFile newApplication = new ApplicationImpactDataFileEntry(app);
            LaunchApp.getApplication().createApplicationFromWizard(new WizardImpactDataFileEntry(new File("repository/wizards/Linear.capture_wiz")), newApplication.getRootFolder());
            ACVPresenter.getUiPresenter(frame[0].getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(newApplication, EnumNavigationMenu.EQUIPMENT, app.getName());
        });
        // Waits for both the loaded model and the equipment screen before navigating away.
        waitUntil(() -> DefaultContext.getGlobalContext().getImpactNode().getValue() != null
                && frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.EQUIPMENT);
        EventBus.publish("Settings", null);
        waitUntil(() -> frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.SETTINGS);

        // Looked up once and used by each branch to wait for the focal-law screen to show or hide.
        final UiCalibrationBalayagePr lawsScreen = ACVPresenter.getPresenter(UiCalibrationBalayagePr.class);
        if (args[0].equals("prf")) {
            EventBus.publish("Settings_SweepCalibrationEdit", null);
            waitUntil(lawsScreen::isPresenterShowing);
            SwingUtilities.invokeAndWait(() -> EventBus.publish("Settings_FocalLaws_ComputeLaws", null));
            // The salvo's validator node turning true is taken as the sign that Compute laws has
            // finished.
            waitUntil(() -> UiCalibrationBalayagePr.getValidatorNode(DefaultContext.getGlobalContext().getCurrentRafaleNode()).getValue());
            SwingUtilities.invokeAndWait(() -> EventBus.publish("_NavigationBar_AdvancedSettings", null));
            final UiNavigationConfigPopup popup = frame[0].getUiImpact().getUiNavigationConfigPopup();
            // Waits for a non-empty PRF text as well, so the popup's first filled value is the one
            // printed.
            waitUntil(() -> ACVPresenter.getUiPresenter(popup, UiNavigationConfigPopupPr.class).isPresenterShowing() && !popup.getFtfPrf().getText().isEmpty());
            SwingUtilities.invokeAndWait(() -> System.out.println(DONE + " " + popup.getFtfPrf().getText() + " " + popup.getFtfPrf().isEnabled()));
            System.out.flush();
            // halt ends the JVM at once, without shutdown hooks, so the open frame cannot keep it
            // alive and the later branches never run.
            Runtime.getRuntime().halt(0);
        }
        if (args[0].equals("auto")) {
            EventBus.publish("Settings_SweepCalibrationEdit", null);
            waitUntil(lawsScreen::isPresenterShowing);
            SwingUtilities.invokeAndWait(() -> EventBus.publish("Settings_FocalLaws_ComputeLaws", null));
            waitUntil(() -> UiCalibrationBalayagePr.getValidatorNode(DefaultContext.getGlobalContext().getCurrentRafaleNode()).getValue());
            final AbstractButton ok = frame[0].getUiCalibration().getUiCalibrationBalayage().getBtnOk();
            final boolean[] enabled = new boolean[1];
            // Polls Ok for at most 50 × 200 ms = 10 s; if it is still disabled, the printed flag
            // is false instead of the run halting.
            for (int i = 0; i < 50 && !enabled[0]; i++) {
                Thread.sleep(200);
                SwingUtilities.invokeAndWait(() -> enabled[0] = ok.isEnabled());
            }
            // Locale.ROOT keeps the decimal point as '.', so a PRF of 7272.72… prints as 7272.7 on
            // any platform locale.
            SwingUtilities.invokeAndWait(() -> System.out.println(DONE + " " + String.format(Locale.ROOT, "%.1f",
                    DefaultContext.getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPRFNode().getValue()) + " " + ok.isEnabled()));
            System.out.flush();
            Runtime.getRuntime().halt(0);
        }
        // First visit, left by Cancel; then the second visit.
        EventBus.publish("Settings_SweepCalibrationEdit", null);
        waitUntil(lawsScreen::isPresenterShowing);
        // Waiting for the screen to hide makes the next edit a genuine second opening rather than
        // a repeat on the same showing.
        EventBus.publish("Settings_SweepCalibration_Cancel", null);
        waitUntil(() -> !lawsScreen.isPresenterShowing());
        EventBus.publish("Settings_SweepCalibrationEdit", null);
        waitUntil(lawsScreen::isPresenterShowing);
        SwingUtilities.invokeAndWait(() -> {
            final UiBalayageSectoriel sweep = frame[0].getUiCalibration().getUiCalibrationBalayage().getUiScanConfiguration().getUiBalayageSectoriel();
            // Writing and reading in one event-thread task means the printed angle reflects what
            // the field's write put into the model synchronously.
            sweep.getFtfAngleDebut().setValue(40.0);
            System.out.println(DONE + " " + ACVPresenter.getPresenter(UiBalayageSectorielPr.class).isPresenterShowing() + " "
                    + DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
                            .getBalayageNode().getBalayageSectorielNode().getAngleDebutNode().getValue());
        });
        // Flushes before halt so the answer line reaches the parent's pipe.
        System.out.flush();
        Runtime.getRuntime().halt(0);
    }

    /**
     * Evaluates the condition on the event thread every 200 ms for up to 90 s, because it reads
     * Swing and model state.
     */
    private static void waitUntil(final BooleanSupplier done) throws Exception {
        final long deadline = System.currentTimeMillis() + 90000;
        final boolean[] ok = new boolean[1];
        while (!ok[0] && System.currentTimeMillis() < deadline) {
            SwingUtilities.invokeAndWait(() -> ok[0] = done.getAsBoolean());
            Thread.sleep(200);
        }
        if (!ok[0]) {
            // Exit status 1 without a DONE line is how a timeout reaches the parent.
            Runtime.getRuntime().halt(1);
        }
    }
}
