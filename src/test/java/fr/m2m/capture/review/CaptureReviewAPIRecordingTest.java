package fr.m2m.capture.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.gate.IGate;
import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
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
import org.junit.Assume;
import org.junit.Test;

import priroVio.gui.tools.ACVPresenter;

/**
 * A second JVM records with the plain pulse-echo wizard and saves the inspection by the end
 * popup's Analysis (as ReviewScreenOpenTest); this JVM, as an outside program, reads the zipped
 * file it wrote through the review API: valid, its version, and the peak of its gate in a frame.
 */
public class CaptureReviewAPIRecordingTest {

    private static final String SAVED = "CaptureReviewAPIRecordingTest saved:";

    @Test(timeout = 240000)
    public void inspectionFileTheProgramSavedIsReadThroughTheApi() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-review-api");
        final String javaHome = System.getProperty("java.home");
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), CaptureReviewAPIRecordingTest.class.getName());
        final Map<String, String> env = builder.environment();
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        String saved = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while (saved == null && (line = reader.readLine()) != null) {
                saved = line.startsWith(SAVED) ? line.substring(SAVED.length()) : null;
            }
        } finally {
            process.destroyForcibly();
        }
        assertNotNull("inspection saved", saved);
        final File file = new File(saved);
        assertTrue(file.isFile());

        final CaptureReviewAPI api = new CaptureReviewAPI();
        assertEquals(EAcquisitionStatus.VALID, api.checkAcquisition(file));
        assertEquals(api.getCaptureSoftwareVersion(), api.getAcquisitionSoftwareVersion(file));
        final IAcquisition acquisition = api.openAcquisition(file);
        try {
            final IGate gate = acquisition.getSalvos().get(0).asStandardSalvo().getGates().stream()
                    .filter(g -> g.getRecording().hasPeak()).findFirst().get();
            final int frame = acquisition.getTriggerIds().iterator().next();
            final List<ISampleData> peaks = gate.getRecording().createPeakDataAccess().getPeaks(frame);
            assertTrue(peaks.get(0).isValid());
        } finally {
            acquisition.close();
        }
    }

    /** The second JVM: application from the wizard, record, then save by the end popup's Analysis. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        final FrameImpact[] frame = new FrameImpact[1];
        waitUntil(() -> {
            final Object f = LaunchApp.getApplication().getFrame();
            frame[0] = f instanceof FrameImpact && LaunchApp.isGuiReady() && ((FrameImpact) f).getUiImpact().getUiAccueil().isShowing() ? (FrameImpact) f : null;
            return frame[0] != null;
        });

        final File wizard = new File("repository/wizards/Plain PE.capture_wiz").getAbsoluteFile();
        final String name = "Plain" + ApplicationImpactDataFileController.EXTENSION;
        final File app = new File(LaunchApp.getApplication().getAppProperties().getApplicationRepository().getExternalPath(), name);
        SwingUtilities.invokeAndWait(() -> {
            ACVPresenter.getPresenter(UiImpactPr.class).getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
            LaunchApp.getApplication().createApplicationFromWizard(new WizardImpactDataFile(wizard), app);
            ACVPresenter.getUiPresenter(frame[0].getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(new ApplicationImpactDataFileEntry(app), EnumNavigationMenu.EQUIPMENT, name);
        });
        waitUntil(() -> DefaultContext.getGlobalContext().getImpactNode().getValue() != null
                && frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.EQUIPMENT);

        SwingUtilities.invokeAndWait(() -> DefaultContext.getGlobalContext().getModelModeNode().setValue(ModelMode.Acquisition_Enregistrement));
        EventBus.publish("Inspection", null);
        final UiAcquisitionDepartPr acquisition = ACVPresenter.getPresenter(UiAcquisitionDepartPr.class);
        waitUntil(() -> acquisition.getState() == EnumAcquisitionState.ETimerPlayState);
        EventBus.publish("Inspection_Start", null);
        waitUntil(() -> acquisition.getState() == EnumAcquisitionState.ERecordState);
        Thread.sleep(1000);
        EventBus.publish("Inspection_Stop", null);
        waitUntil(() -> acquisition.getState() == EnumAcquisitionState.EPreStopRecordState);

        EventBus.publish("Inspection_EndPopup_Analysis", null);
        final SaveFileFolderPopup save = frame[0].getUiImpact().getSaveFileFolderPopup();
        waitUntil(() -> save.getFtfName().isShowing());
        SwingUtilities.invokeAndWait(() -> {
            save.getFtfName().setText("Insp1");
            save.getBtnOk().doClick();
        });
        // The review opens on the file once it is saved.
        waitUntil(() -> frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.ANALYSIS
                && DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue() != null);
        final File file = new File(LaunchApp.getApplication().getAppProperties().getInspectionRepository().getExternalPath(),
                "Insp1" + InspectionImpactDataFileController.EXTENSION);
        System.out.println(SAVED + file.getAbsolutePath());
        System.out.flush();
        Runtime.getRuntime().halt(0);
    }

    private static void waitUntil(final BooleanSupplier done) throws Exception {
        final long deadline = System.currentTimeMillis() + 90000;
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
