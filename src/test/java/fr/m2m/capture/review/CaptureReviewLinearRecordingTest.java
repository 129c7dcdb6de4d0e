/*
 * Runs the Capture application in a child JVM that drives its screens from the Linear wizard to a
 * saved inspection, then tests that saved file in this JVM through CaptureReviewAPI. The child
 * runs main, waits for each screen state through waitUntil, prints SAVED followed by the file path
 * and halts; recordAndOpen reads the child's output until that line and opens the file once into
 * static fields. Each test reads another part of that one acquisition: status and peaks, delay
 * laws, raypaths, the depth gate and the scan axis.
 */
package fr.m2m.capture.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.sweep.IRaypath;
import fr.m2m.capture.review.sweep.IShot;
import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileEntry;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.calibration.UiResumeCalibrationPr;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.main.UiImpactPr;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.assistants.gates.UiGateMultiPr;

/**
 * A second JVM makes an application from the Linear wizard, computes its focal laws (Compute laws,
 * Ok), sets its first gate in true depth, records its encoded scan (0 to 100 mm) and saves the
 * inspection (a zip); this JVM, as an outside program, checks and opens the file it saved through
 * the review API.
 */
public class CaptureReviewLinearRecordingTest {

    /**
     * Marker the child prints before the saved path; the parent takes the rest of the first line
     * that starts with it as the file path.
     */
    private static final String SAVED = "CaptureReviewLinearRecordingTest saved:";

    /**
     * Set once by recordAndOpen and read by every test, so all tests share one recording.
     */
    private static File inspection;

    private static IAcquisition acquisition;

    /**
     * Skips on a headless machine, starts this class's main in a new JVM with the same java, class
     * path and library path, and reads its merged output until the SAVED line. The environment
     * points the external repository, logs and CIVA resources at a fresh temporary directory, so
     * each run saves into its own folder.
     */
    @BeforeClass
    public static void recordAndOpen() throws Exception {
        // An Assume failing in @BeforeClass marks every test of the class as skipped rather than
        // failed.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-review-linear");
        final String javaHome = System.getProperty("java.home");
        // The child's main class is this test class, so it runs main below; the add-exports option
        // exports com.sun.media.sound of java.desktop to class-path code.
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), CaptureReviewLinearRecordingTest.class.getName());
        final Map<String, String> env = builder.environment();
        // The wizard file main reads, repository/wizards/Linear.capture_wiz, resolves against the
        // same working directory as this folder.
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // Merging standard error into standard output lets one reader drain both, so the child
        // cannot stall on a full error pipe.
        builder.redirectErrorStream(true);
        final Process process = builder.start();
        String saved = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while (saved == null && (line = reader.readLine()) != null) {
                // Lines without the marker leave saved null, so the loop ends at the first marker
                // line, or at the end of output when the child exits without one.
                saved = line.startsWith(SAVED) ? line.substring(SAVED.length()) : null;
            }
        } finally {
            // Runs whether or not the marker was found, so a child still waiting on a screen does
            // not outlive the test.
            process.destroyForcibly();
        }
        // Fails here when the child timed out in waitUntil and halted with status 1 before
        // printing the marker.
        assertNotNull("inspection saved", saved);
        inspection = new File(saved);
        // Opened once for the whole class and closed in close.
        acquisition = new CaptureReviewAPI().openAcquisition(inspection);
    }

    @AfterClass
    public static void close() throws Exception {
        // Stays null when the class was skipped or opening failed, leaving nothing to close.
        if (acquisition != null) {
            acquisition.close();
        }
    }

    @Test
    public void theSavedZipIsValidAndGivesItsGatesPeaks() throws Exception {
        final CaptureReviewAPI api = new CaptureReviewAPI();
        // The file was written by the same class path that runs this check, so the version read
        // from it must equal the running version.
        assertEquals(EAcquisitionStatus.VALID, api.checkAcquisition(inspection));
        assertEquals(api.getCaptureSoftwareVersion(), api.getAcquisitionSoftwareVersion(inspection));
        // Takes the first gate of salvo 0 whose recording has peaks; get throws if none has them.
        final IGate gate = acquisition.getSalvos().get(0).asStandardSalvo().getGates().stream()
                .filter(g -> g.getRecording().hasPeak()).findFirst().get();
        // The first trigger id of the acquisition is used as the frame to read.
        final int frame = acquisition.getTriggerIds().iterator().next();
        assertTrue(gate.getRecording().createPeakDataAccess().getPeaks(frame).get(0).isValid());
    }

    @Test
    public void eachShotGivesItsDelayLaws() {
        final List<IShot> shots = acquisition.getSalvos().get(0).getSweep().getShots();
        // Shot 0 is at 35° and shot 35 at 70°, as the next test reads them; shot 35 sets delays on
        // 16 channels for emission and 16 for reception.
        assertEquals(36, shots.size());
        assertEquals(16, shots.get(35).getEmissionDelays().size());
        assertEquals(16, shots.get(35).getReceptionDelays().size());
        // the single probe receives on the channels it emits on
        assertEquals(shots.get(0).getEmissionDelays().keySet(), shots.get(0).getReceptionDelays().keySet());
    }

    @Test
    public void theShotsRaypathsGoThroughTheWedgeIntoTheSpecimenAtTheirAngles() {
        final List<IShot> shots = acquisition.getSalvos().get(0).getSweep().getShots();
        // shot 0 at 35°, shot 35 at 70°: from the element, above the specimen, to the specimen input
        // (soundpath 0), then refracted at the shot's angle
        for (final int shot : new int[] { 0, 35 }) {
            // The specimen input index splits the raypath: the point before it lies in the wedge,
            // the point after it in the specimen.
            final IRaypath raypath = shots.get(shot).getRaypath();
            final int input = raypath.getSpecimenInputIndex();
            // A negative z for the point before the input places it above the specimen.
            assertTrue(raypath.getPoints().get(input - 1).getZ() < 0.);
            assertEquals(0., raypath.getSoundpaths().get(input), 0.);
            // atan2 of the x step over the z step gives the angle from the z axis of the first leg
            // inside the specimen; a leg of 1 in x and 1 in z would give 45°.
            final double refraction = Math.toDegrees(Math.atan2(raypath.getPoints().get(input + 1).getX() - raypath.getPoints().get(input).getX(),
                    raypath.getPoints().get(input + 1).getZ() - raypath.getPoints().get(input).getZ()));
            assertEquals(shot == 0 ? 35. : 70., refraction, 0.01);
        }
    }

    @Test
    public void theGateSetInDepthEndsWhereEachShotsRayReachesItsDepth() {
        // The cast to GateImpl reaches getEndTimes; the gate chosen is the first whose range has a
        // depth form.
        final GateImpl gate = (GateImpl) acquisition.getSalvos().get(0).asStandardSalvo().getGates().stream()
                .filter(g -> g.getRange().asDepthRange() != null).findFirst().get();
        final List<IShot> shots = acquisition.getSalvos().get(0).getSweep().getShots();
        // shots 0 (35°) and 17 (52°) reach the end depth within the digitization: the input time
        // plus the way there and back in the steel at its shear velocity, 3.23 mm/µs
        for (final int shot : new int[] { 0, 17 }) {
            final IRaypath raypath = shots.get(shot).getRaypath();
            // Length of the refracted ray down to the end depth: at 35° a depth d gives d / cos
            // 35°, about 1.22 d.
            final double way = gate.getRange().asDepthRange().getEndDepth() / Math.cos(Math.toRadians(shots.get(shot).getAngle()));
            // End time is the time at the specimen input plus the round trip 2 · way divided by
            // 3.23, compared shot by shot with the list getEndTimes gives for the count of 36
            // shots, within 0.01.
            assertEquals(raypath.getTimes().get(raypath.getSpecimenInputIndex()) + 2 * way / 3.23, gate.getEndTimes(shots.size()).get(shot), 0.01);
        }
    }

    @Test
    public void theEncodedScanAxisIsAsLongAsItsSpan() {
        // The expected length 100 is the 0 to 100 mm span of the recorded scan.
        assertEquals(100.0, acquisition.getScan().asEncodedScan().getMainAxis().getLength(), 0.);
    }

    /** The second JVM: application from the Linear wizard, focal laws, record, save. */
    public static void main(final String[] args) throws Exception {
        // Starts the application with its factory; main then polls its state from this thread
        // through waitUntil.
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        // A one-element array lets the lambda store the frame it found, since a lambda can only
        // capture effectively final locals.
        final FrameImpact[] frame = new FrameImpact[1];
        waitUntil(() -> {
            final Object f = LaunchApp.getApplication().getFrame();
            // The frame is kept only once it is a FrameImpact, the GUI is ready and the home
            // screen shows, which the wizard launch below relies on.
            frame[0] = f instanceof FrameImpact && LaunchApp.isGuiReady() && ((FrameImpact) f).getUiImpact().getUiAccueil().isShowing() ? (FrameImpact) f : null;
            return frame[0] != null;
        });
        final File app = new File(LaunchApp.getApplication().getAppProperties().getApplicationRepository().getExternalPath(),
                "Linear" + ApplicationImpactDataFileController.EXTENSION);
        // Runs on the event thread in one go: sets the recording model mode, writes the Linear
        // application from the wizard file, then opens it from the home presenter on the equipment
        // screen.
        SwingUtilities.invokeAndWait(() -> {
            ACVPresenter.getPresenter(UiImpactPr.class).getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
            LaunchApp.getApplication().createApplicationFromWizard(new WizardImpactDataFileEntry(new File("repository/wizards/Linear.capture_wiz")), app);
            ACVPresenter.getUiPresenter(frame[0].getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(new ApplicationImpactDataFileEntry(app), EnumNavigationMenu.EQUIPMENT, app.getName());
        });
        // Both the loaded impact node and the equipment screen must be there before any settings
        // topic is published.
        waitUntil(() -> DefaultContext.getGlobalContext().getImpactNode().getValue() != null
                && frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.EQUIPMENT);

        // The focal-law screen: Compute laws once its focusing view is computed, then its Ok.
        EventBus.publish("Settings", null);
        // Each step publishes a string topic on EventBus and then waits for the state it leads to
        // before publishing the next.
        waitUntil(() -> frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.SETTINGS);
        EventBus.publish("Settings_SweepCalibrationEdit", null);
        final UiCalibrationBalayagePr lawsScreen = ACVPresenter.getPresenter(UiCalibrationBalayagePr.class);
        waitUntil(lawsScreen::isPresenterShowing);
        final INode<ServicesCivaModel.ResultStatus> focusing = lawsScreen.getModelImpact().getServicesCiva().getFocusingModelComputationStatusNode();
        final INode<ServicesCivaModel.ResultStatus> status = lawsScreen.getModelImpact().getServicesCiva().getLawsComputationStatusNode();
        // The button is clicked only once the focusing result is Pass and no screen transition is
        // running.
        waitUntil(() -> focusing.getValue() == ServicesCivaModel.ResultStatus.Pass && !TransitionEffectFactory.isTransitionPerforming());
        SwingUtilities.invokeAndWait(lawsScreen.getComponent().getBtnCalcLois()::doClick);
        // Ok is published only when the laws status is Pass and the frame reports no processing.
        waitUntil(() -> status.getValue() == ServicesCivaModel.ResultStatus.Pass && !frame[0].isProcessing());
        EventBus.publish("Settings_SweepCalibration_Validate", null);
        // Reaching the calibration summary shows the laws screen was closed by its Ok.
        waitUntil(() -> ACVPresenter.getUiPresenter(frame[0].getUiImpact().getUiCalibration().getUiResumeCalibration(), UiResumeCalibrationPr.class).isPresenterShowing());

        // The gates screen: its first gate in true depth, then its Ok.
        EventBus.publish("Settings_GatesEdit", null);
        final UiGateMultiPr gatesScreen = ACVPresenter.getPresenter(UiGateMultiPr.class);
        // The Depth button must be enabled, not only shown, before it is clicked.
        waitUntil(() -> gatesScreen.isPresenterShowing() && !TransitionEffectFactory.isTransitionPerforming()
                && gatesScreen.getComponent().getRangeTypeSelector().getButtonForKey(RangeNode.RangeType.Depth).isEnabled());
        // doClick runs on the event thread like every Swing call in main.
        SwingUtilities.invokeAndWait(gatesScreen.getComponent().getRangeTypeSelector().getButtonForKey(RangeNode.RangeType.Depth)::doClick);
        EventBus.publish("Settings_Gates_Validate", null);
        waitUntil(() -> ACVPresenter.getUiPresenter(frame[0].getUiImpact().getUiCalibration().getUiResumeCalibration(), UiResumeCalibrationPr.class).isPresenterShowing());

        // Inspection: Start, Stop, then the end popup's Save analysis under a new name.
        EventBus.publish("Inspection", null);
        final UiAcquisitionDepartPr acquisition = ACVPresenter.getPresenter(UiAcquisitionDepartPr.class);
        // Start is published only once the inspection screen is in its timer play state.
        waitUntil(() -> acquisition.getState() == EnumAcquisitionState.ETimerPlayState);
        EventBus.publish("Inspection_Start", null);
        waitUntil(() -> acquisition.getState() == EnumAcquisitionState.ERecordState);
        // Recording runs for one second before Stop.
        Thread.sleep(1000);
        EventBus.publish("Inspection_Stop", null);
        // The end popup's save topic is published only in the pre-stop state.
        waitUntil(() -> acquisition.getState() == EnumAcquisitionState.EPreStopRecordState);
        EventBus.publish("Inspection_EndPopup_SaveInspection", null);
        final SaveFileFolderPopup save = frame[0].getUiImpact().getSaveFileFolderPopup();
        waitUntil(() -> save.getFtfName().isShowing());
        SwingUtilities.invokeAndWait(() -> save.getFtfName().setText("Linear1"));
        // Ok is clicked only once it is enabled after the name was typed.
        waitUntil(() -> save.getBtnOk().isEnabled());
        SwingUtilities.invokeAndWait(() -> save.getBtnOk().doClick());
        final File file = new File(LaunchApp.getApplication().getAppProperties().getInspectionRepository().getExternalPath(),
                "Linear1" + InspectionImpactDataFileController.EXTENSION);
        // A non-empty file together with the return to the timer play state marks the save as
        // done.
        waitUntil(() -> file.length() > 0 && acquisition.getState() == EnumAcquisitionState.ETimerPlayState);
        System.out.println(SAVED + file.getAbsolutePath());
        // Flushes so the marker line reaches the parent before halt stops the JVM.
        System.out.flush();
        // halt ends the child at once, without shutdown hooks and without closing the application.
        Runtime.getRuntime().halt(0);
    }

    /**
     * Polls done every 200 ms for at most 90 seconds, evaluating it on the event thread where the
     * Swing state changes. On timeout it halts the JVM with status 1: the parent then sees the
     * output end without a SAVED line, and its assertNotNull fails.
     */
    private static void waitUntil(final BooleanSupplier done) throws Exception {
        final long deadline = System.currentTimeMillis() + 90000;
        // A one-element array carries the result out of the event-thread lambda.
        final boolean[] ok = new boolean[1];
        while (!ok[0] && System.currentTimeMillis() < deadline) {
            SwingUtilities.invokeAndWait(() -> ok[0] = done.getAsBoolean());
            // The sleep also follows the last, successful check, so each wait lasts at least 200
            // ms.
            Thread.sleep(200);
        }
        if (!ok[0]) {
            Runtime.getRuntime().halt(1);
        }
    }
}
