/*
 * Starts a second JVM that runs this class's main, and reads its merged output until the marker
 * line appears. main drives the GUI through EventBus topics. It creates and launches an
 * application from the wizard on the equipment step, opens the settings summary and adds a gate.
 * It then opens the TCG screen, validates it and asks for Save As. The two JVMs share only the
 * marker text and the end of the child's output. When a wait in main times out, main halts with
 * status 1, so the output ends without the marker.
 */
package fr.pelnenia.impact.presenter.main;

import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.calibration.UiResumeCalibrationPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.mono.UiCalibrationAmplitudeMonoPr;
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
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.Assume;
import org.junit.Test;

import priroVio.gui.tools.ACVPresenter;

/**
 * Settings of an application made from the plain pulse-echo wizard (launched past the licence
 * gate by the home screen's two calls, as AcquisitionScreenOpenTest does), in a second JVM: one
 * gate as the gates settings add it, the TCG screen opened by its summary's edit topic and
 * validated, then Save As opens its popup over the settings summary.
 */
public class SaveAsAfterTcgTest {

    /**
     * The parent looks for this text anywhere in a line, so a prefix added by logging does not
     * matter.
     */
    private static final String SHOWN = "SaveAsAfterTcgTest: save-as popup showing";

    @Test(timeout = 240000)
    public void saveAsOpensAfterTheTcgScreenIsValidated() throws Exception {
        // Without a display the test is skipped rather than failed.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-tcg");
        final String javaHome = System.getProperty("java.home");
        // The child uses this JVM's java executable, library path and classpath, and runs this
        // class's main.
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), SaveAsAfterTcgTest.class.getName());
        final Map<String, String> env = builder.environment();
        // The child's repository, logs and resources go under the fresh temporary folder. The
        // application home is relative to the working directory, as is the wizard path in main.
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // Merging stderr into stdout gives one stream to read, so the child cannot block on an
        // unread error pipe.
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        final ArrayDeque<String> lastLines = new ArrayDeque<>();
        boolean shown = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // Stops at the marker; readLine returns null once the child has ended.
            while (!shown && (line = reader.readLine()) != null) {
                shown = line.contains(SHOWN);
                lastLines.addLast(line);
                // Only the last 40 lines are kept, for the failure message.
                if (lastLines.size() > 40) {
                    lastLines.removeFirst();
                }
            }
        } finally {
            // Kills the child however the reading ended, including when the child is waiting or
            // stuck.
            process.destroyForcibly();
        }
        assertTrue("save-as popup shown; last output:\n" + String.join("\n", lastLines), shown);
    }

    /** The second JVM: start, application from the wizard, Settings, TCG, Save As. */
    public static void main(final String[] args) throws Exception {
        // The GUI comes up asynchronously, so the next step polls for it.
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        final FrameImpact[] frame = new FrameImpact[1];
        waitUntil(() -> {
            final Object f = LaunchApp.getApplication().getFrame();
            // The frame is recorded only once the GUI is ready and the home screen is showing;
            // until then the slot stays null and polling goes on.
            frame[0] = f instanceof FrameImpact && LaunchApp.isGuiReady() && ((FrameImpact) f).getUiImpact().getUiAccueil().isShowing() ? (FrameImpact) f : null;
            return frame[0] != null;
        });

        final File wizard = new File("repository/wizards/Plain PE.capture_wiz").getAbsoluteFile();
        final String name = "Plain" + ApplicationImpactDataFileController.EXTENSION;
        final File app = new File(LaunchApp.getApplication().getAppProperties().getApplicationRepository().getExternalPath(), name);
        // The mode change, the creation and the launch run as one event-thread task, in this
        // order.
        SwingUtilities.invokeAndWait(() -> {
            ACVPresenter.getPresenter(UiImpactPr.class).getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
            LaunchApp.getApplication().createApplicationFromWizard(new WizardImpactDataFile(wizard), app);
            ACVPresenter.getUiPresenter(frame[0].getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(new ApplicationImpactDataFileEntry(app), EnumNavigationMenu.EQUIPMENT, name);
        });
        // The launch counts as done when the impact node has a value and the layered pane shows
        // the equipment screen.
        waitUntil(() -> DefaultContext.getGlobalContext().getImpactNode().getValue() != null
                && frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.EQUIPMENT);

        // The summary's presenter is taken once, because it is polled twice: after Settings, and
        // again after the TCG screen is validated.
        final UiResumeCalibrationPr resume = ACVPresenter.getUiPresenter(frame[0].getUiImpact().getUiCalibration().getUiResumeCalibration(), UiResumeCalibrationPr.class);
        EventBus.publish("Settings", null);
        waitUntil(resume::isPresenterShowing);
        SwingUtilities.invokeAndWait(() -> {
            // One gate over the middle of the window, as the gates settings add it.
            final PortesNode portes = DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode();
            final double start = portes.getDepartNode().getValue();
            final double depth = portes.getProfondeurNode().getValue();
            // The gate spans the middle half of the window: with a start of 10 and a depth of 40
            // it runs from 20 to 40.
            portes.getListPorteNode().add(ObjectFactoryEx.createPorte(start + 0.25 * depth, start + 0.75 * depth, 0.5, UiColorFactory.General.Gate.GATE_1));
        });
        EventBus.publish("Settings_AmplitudeCalibrationEdit", null);
        waitUntil(() -> ACVPresenter.getPresenter(UiCalibrationAmplitudeMonoPr.class).isPresenterShowing());
        EventBus.publish("Settings_AmplitudeCalibration_TCGMono_Validate", null);
        waitUntil(resume::isPresenterShowing);
        EventBus.publish("Configuration_SaveAs", null);
        waitUntil(() -> frame[0].getUiImpact().getSaveFileFolderPopup().isShowing());
        // halt ends the JVM at once without shutdown hooks, so the marker is flushed first.
        System.out.println(SHOWN);
        System.out.flush();
        Runtime.getRuntime().halt(0);
    }

    /**
     * Polls the condition on the event thread every 200 ms for up to 90 seconds. On timeout it
     * halts with status 1, so the parent sees the output end without the marker.
     */
    private static void waitUntil(final BooleanSupplier done) throws Exception {
        final long deadline = System.currentTimeMillis() + 90000;
        final boolean[] ok = new boolean[1];
        while (!ok[0] && System.currentTimeMillis() < deadline) {
            // The condition reads Swing state, so it is evaluated on the event thread; the array
            // carries its result out of the lambda.
            SwingUtilities.invokeAndWait(() -> ok[0] = done.getAsBoolean());
            Thread.sleep(200);
        }
        if (!ok[0]) {
            Runtime.getRuntime().halt(1);
        }
    }
}
