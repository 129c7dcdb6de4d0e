/*
 * Drives the gates and Motion screens in a child JVM and checks three report lines it prints. The
 * JUnit method launches this class's main as a separate process and keeps the latest gates and
 * motion lines it reads, stopping at the reopened line. Main walks the GUI step by step: each step
 * is published as an EventBus topic or a click, then confirmed by waitUntil. waitUntil evaluates a
 * condition on the Swing thread and halts the child with status 1 if it does not hold within 90 s.
 * The reported values come from the model nodes through timeAxis and gateStart, so they reflect
 * what the screens stored, not just what the fields show.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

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
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaFirstAxisBase;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.Assume;
import org.junit.Test;

import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.assistants.gates.UiGateMonoPr;

/**
 * On an application made from the plain pulse-echo wizard (second JVM, as
 * AcquisitionScreenOpenTest): the gates screen's Add button is enabled and copies the wizard's gate
 * into a second one, whose Start field moves it, and its bottom ribbon fits the frame; the Motion
 * screen shows the wizard's duration and step, refuses its Ok at step 0, takes a
 * user's 250 s and 0.5 s and keeps them after its Ok; after Save As the Motion screen opens and
 * validates again and the Inspection step plays with those values.
 */
public class MotionAndGatesScreensTest {

    /**
     * Each prefix is followed by values that the assertions compare as whole strings, so their
     * order and spacing must match the expected texts.
     */
    private static final String GATES = "MotionAndGatesScreensTest gates:";
    private static final String MOTION = "MotionAndGatesScreensTest motion:";
    private static final String REOPENED = "MotionAndGatesScreensTest reopened:";

    /**
     * Four minutes in all, while any single waitUntil may use up to 90 s before the child halts.
     */
    @Test(timeout = 240000)
    public void gatesScreenAddsASecondGateAndMotionScreenKeepsDurationAndStep() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-motion-gates");
        final String javaHome = System.getProperty("java.home");
        // Same java executable, class path and native library path as this JVM, so the child can
        // run this class's main.
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), MotionAndGatesScreensTest.class.getName());
        final Map<String, String> env = builder.environment();
        // The relative repository folder is also where main reads the wizard from, so the working
        // directory must hold it.
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // One merged stream is drained, so stderr output cannot block the child.
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        String gates = null;
        String motion = null;
        String reopened = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // reopened is reset to null on each line without its prefix, so the loop ends right
            // after the reopened line. gates and motion keep their last matching value, and end of
            // stream also stops the loop.
            while (reopened == null && (line = reader.readLine()) != null) {
                gates = line.startsWith(GATES) ? line.substring(GATES.length()).trim() : gates;
                motion = line.startsWith(MOTION) ? line.substring(MOTION.length()).trim() : motion;
                reopened = line.startsWith(REOPENED) ? line.substring(REOPENED.length()).trim() : null;
            }
        } finally {
            process.destroyForcibly();
        }
        // One gate before Add and two after; true because the start grew and stayed finite; true
        // because the ribbon fits.
        assertEquals("gates before and after Add, moved later by Start, bottom ribbon in the frame", "1 2 true true", gates);
        assertNotNull("motion screen values printed", motion);
        // The wizard's shown duration and step, Ok disabled at step 0, then the model's duration
        // and step after Ok.
        assertEquals("shown, Ok refused at step 0, then kept after Ok", "1000.0 0.1 false 250.0 0.5", motion);
        assertEquals("Motion after Save As, then Inspection: state, duration and step", "ETimerPlayState 250.0 0.5", reopened);
    }

    /** The second JVM: application from the wizard, the gates screen, then the Motion screen. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        final FrameImpact[] frame = new FrameImpact[1];
        // Waits until the frame is a FrameImpact, the GUI is ready and the home screen is showing.
        // The frame is stored in the array so later lambdas can use it.
        waitUntil(() -> {
            final Object f = LaunchApp.getApplication().getFrame();
            frame[0] = f instanceof FrameImpact && LaunchApp.isGuiReady() && ((FrameImpact) f).getUiImpact().getUiAccueil().isShowing() ? (FrameImpact) f : null;
            return frame[0] != null;
        });
        final File wizard = new File("repository/wizards/Plain PE.capture_wiz").getAbsoluteFile();
        final String name = "Plain" + ApplicationImpactDataFileController.EXTENSION;
        final File app = new File(LaunchApp.getApplication().getAppProperties().getApplicationRepository().getExternalPath(), name);
        SwingUtilities.invokeAndWait(() -> {
            // The model mode is set in the same event-thread task, just before the application is
            // created and launched on Equipment.
            ACVPresenter.getPresenter(UiImpactPr.class).getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
            LaunchApp.getApplication().createApplicationFromWizard(new WizardImpactDataFile(wizard), app);
            ACVPresenter.getUiPresenter(frame[0].getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(new ApplicationImpactDataFileEntry(app), EnumNavigationMenu.EQUIPMENT, name);
        });
        // The application counts as open once the impact node has a value and the layered pane
        // shows EQUIPMENT.
        waitUntil(() -> DefaultContext.getGlobalContext().getImpactNode().getValue() != null
                && frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.EQUIPMENT);

        // The gates screen and its Add.
        EventBus.publish("Settings", null);
        // Each menu topic is confirmed by the layered pane's current key before the next topic is
        // published.
        waitUntil(() -> frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.SETTINGS);
        EventBus.publish("Settings_GatesEdit", null);
        final UiGateMonoPr gatesScreen = ACVPresenter.getPresenter(UiGateMonoPr.class);
        waitUntil(gatesScreen::isPresenterShowing);
        // count[0] holds the gate count before Add and count[1] the count after it.
        final int[] count = new int[2];
        SwingUtilities.invokeAndWait(() -> count[0] = DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getListPorteNode().size());
        // A click during the screen's transition is dropped, as for a user.
        waitUntil(() -> gatesScreen.getComponent().getBtnAddGate().isEnabled() && !TransitionEffectFactory.isTransitionPerforming());
        SwingUtilities.invokeAndWait(() -> gatesScreen.getComponent().getBtnAddGate().doClick());
        // Waits for the list to grow, because the Add takes effect after the click returns.
        waitUntil(() -> DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getListPorteNode().size() > count[0]);
        SwingUtilities.invokeAndWait(() -> count[1] = DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getListPorteNode().size());
        // The new gate's Start field (a distance) moves its start time.
        final double[] start = new double[2];
        SwingUtilities.invokeAndWait(() -> start[0] = gateStart());
        // Adds 10 to the Start field's current value, for example 12.0 becomes 22.0.
        SwingUtilities.invokeAndWait(() -> gatesScreen.getComponent().getFtfStart().setValue(((Number) gatesScreen.getComponent().getFtfStart().getValue()).doubleValue() + 10));
        // The assignment stores the gate's start on every poll, so start[1] holds the first value
        // that differs from the one before the edit.
        waitUntil(() -> (start[1] = gateStart()) != start[0]);
        // Its bottom ribbon fits the frame: the gate fields and Cancel/Ok at their own widths, in
        // view (the step panel's rows add up to a pixel more than the frame, trimmed at its foot).
        final boolean[] fits = { true };
        SwingUtilities.invokeAndWait(() -> {
            for (final JComponent part : new JComponent[] { gatesScreen.getComponent().getFtfStart(), gatesScreen.getComponent().getBtnCancel(), gatesScreen.getComponent().getBtnOk() }) {
                // Each part's bounds are converted into the content pane's coordinates and clipped
                // to 1024 by 768. A part fits when it has its preferred width, its whole width is
                // visible, and it loses at most one pixel of height: a button at y 740 with height
                // 29 shows 28 rows and passes.
                final Rectangle bounds = SwingUtilities.convertRectangle(part.getParent(), part.getBounds(), frame[0].getContentPane());
                final Rectangle seen = bounds.intersection(new Rectangle(0, 0, 1024, 768));
                fits[0] &= bounds.width == part.getPreferredSize().width && seen.width == bounds.width && seen.height >= bounds.height - 1;
            }
        });
        // The third value is true only when the start grew and is not infinite.
        System.out.println(GATES + " " + count[0] + " " + count[1] + " " + (start[1] > start[0] && !Double.isInfinite(start[1])) + " " + fits[0]);
        // Validating closes the gates screen, confirmed before Configuration is opened.
        EventBus.publish("Settings_Gates_Validate", null);
        waitUntil(() -> !gatesScreen.isPresenterShowing());

        // The Motion screen: the time axis fields, a user's values, then Ok.
        EventBus.publish("Configuration", null);
        waitUntil(() -> frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.CONFIGURATION);
        EventBus.publish("Configuration_Motion_Edit", null);
        // The Motion screen's presenter reports when it is showing, and the first-axis presenter
        // owns the time fields.
        final UiDistancePr motionScreen = ACVPresenter.getPresenter(UiDistancePr.class);
        waitUntil(motionScreen::isPresenterShowing);
        final UiAreaFirstAxisBase axis = ACVPresenter.getPresenter(UiAreaFirstAxisPr.class).getComponent();
        final String[] shown = new String[1];
        // Concatenation turns an unset field value into the text null, so the contains check waits
        // until both fields have a value.
        waitUntil(() -> (shown[0] = axis.getTimeEndField().getValue() + " " + axis.getTimeStepField().getValue()) != null && !shown[0].contains("null"));
        // A zero step should leave Ok disabled; its state is added to the shown text.
        SwingUtilities.invokeAndWait(() -> axis.getTimeStepField().setValue(0.0));
        SwingUtilities.invokeAndWait(() -> shown[0] += " " + motionScreen.getComponent().getBtnOk().isEnabled());
        SwingUtilities.invokeAndWait(() -> {
            // Both user values are set in one event task, before the Validate topic.
            axis.getTimeEndField().setValue(250.0);
            axis.getTimeStepField().setValue(0.5);
        });
        EventBus.publish("Configuration_Motion_Validate", null);
        waitUntil(() -> !motionScreen.isPresenterShowing());
        // After the shown values, timeAxis adds what the model kept after Ok.
        System.out.println(MOTION + " " + shown[0] + " " + timeAxis());

        // Save As under a new name (asked again until its popup shows), the Motion screen again, Inspection.
        final SaveFileFolderPopup save = frame[0].getUiImpact().getSaveFileFolderPopup();
        // Starts at 0, so Save As is published on the first poll, then again at most every 3 s
        // while its popup is not showing.
        final long[] nextAsk = new long[1];
        waitUntil(() -> {
            if (!save.getFtfName().isShowing() && System.currentTimeMillis() > nextAsk[0]) {
                nextAsk[0] = System.currentTimeMillis() + 3000;
                EventBus.publish("Configuration_SaveAs", null);
            }
            return save.getFtfName().isShowing();
        });
        // The new name Plain2 is typed, then Ok is clicked once it is enabled.
        SwingUtilities.invokeAndWait(() -> save.getFtfName().setText("Plain2"));
        waitUntil(() -> save.getBtnOk().isEnabled());
        SwingUtilities.invokeAndWait(() -> save.getBtnOk().doClick());
        final File saved = new File(app.getParentFile(), "Plain2" + ApplicationImpactDataFileController.EXTENSION);
        // The save counts as done when the file in the first application's folder is non-empty and
        // the popup has closed.
        waitUntil(() -> saved.length() > 0 && !save.getFtfName().isShowing());
        // Opening and validating Motion again checks that the saved application's axis still
        // passes validation.
        EventBus.publish("Configuration_Motion_Edit", null);
        waitUntil(motionScreen::isPresenterShowing);
        EventBus.publish("Configuration_Motion_Validate", null);
        waitUntil(() -> !motionScreen.isPresenterShowing());
        EventBus.publish("Inspection", null);
        final UiAcquisitionDepartPr acquisition = ACVPresenter.getPresenter(UiAcquisitionDepartPr.class);
        // Inspection counts as started once the acquisition presenter reaches ETimerPlayState.
        waitUntil(() -> acquisition.getState() == EnumAcquisitionState.ETimerPlayState);
        System.out.println(REOPENED + " " + acquisition.getState() + " " + timeAxis());
        System.out.flush();
        // Halting exits at once, and the parent has already read the reopened line.
        Runtime.getRuntime().halt(0);
    }

    /** The application's time axis: duration and step. */
    private static String timeAxis() throws Exception {
        // The first-axis value is cast to TrajectoryTimeAxis and read on the event thread, giving,
        // for example, "250.0 0.5".
        final String[] kept = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            final TrajectoryTimeAxis axisModel = (TrajectoryTimeAxis) DefaultContext.getGlobalContext().getImpactNode().getReglageNode()
                    .getMotionNode().getTrajectoryNode().getFirstAxisNode().getValue();
            kept[0] = axisModel.getDuration() + " " + axisModel.getStep();
        });
        return kept[0];
    }

    private static double gateStart() {
        // Reads the current gate's range start, cast to SoundpathRange; callers run it on the
        // event thread.
        return ((SoundpathRange) DefaultContext.getGlobalContext().getCurrentPorteNode().getValue().getRange()).getStart();
    }

    /**
     * Polls every 200 ms for up to 90 s, evaluating the condition on the event thread. If it never
     * holds, the child halts with status 1 and no reopened line, so the parent's assertions fail.
     */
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
