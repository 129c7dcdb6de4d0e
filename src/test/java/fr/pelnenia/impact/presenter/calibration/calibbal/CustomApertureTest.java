/*
 * Exercises the sectorial sweep's custom aperture with a real mouse click, in a child JVM started
 * by the JUnit method. The parent reads lines until one starts with DONE and compares its six
 * booleans with the expected string. main creates an application from the linear-array wizard and
 * opens the focal-law screen. It sets a fixed PRF, chooses Custom, measures the popup and clicks
 * an element with Robot, then validates, computes laws and takes out one more element. Every wait
 * goes through waitUntil, which halts the child with status 1 on timeout; the parent then reaches
 * the end of the stream with done still null.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ApertureNode;
import fr.pelnenia.impact.core.node.model.RafaleParamAcqNode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileEntry;
import fr.pelnenia.impact.gui.calibration.calibbal.UiApertureCustomPopup;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageSectoriel;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import org.bushe.swing.event.EventBus;
import org.junit.Assume;
import org.junit.Test;

import priroVio.gui.tools.ACVPresenter;

/**
 * On an application made from the linear-array wizard (second JVM, as EquipmentFromWizardTest),
 * the sectorial sweep's custom aperture: "Custom" enables its Options button, the popup shows its
 * TR-pattern combo whole, its items' texts within it, and starts from the standard aperture, a
 * real click on an element label takes it out, and the laws computed (a fixed PRF lets the
 * settings be made) are no longer valid once another element is taken out.
 */
public class CustomApertureTest {

    /**
     * Prefix of the child's single result line, followed by six booleans in the order the
     * assertion message names them.
     */
    private static final String DONE = "CustomApertureTest:";

    /**
     * Each waitUntil allows up to 90 s, so a single stuck wait stays within this 180 s timeout.
     */
    @Test(timeout = 180000)
    public void customApertureByClicks() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-custom-aperture");
        final String javaHome = System.getProperty("java.home");
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), CustomApertureTest.class.getName());
        final Map<String, String> env = builder.environment();
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        String done = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while (done == null && (line = reader.readLine()) != null) {
                // done is set only by the marker line; every other line is read and dropped, so
                // the child's pipe never fills.
                done = line.startsWith(DONE) ? line.substring(DONE.length()).trim() : null;
            }
        } finally {
            process.destroyForcibly();
        }
        // The last value is false because the laws stop being valid once element 4 is taken out.
        assertEquals("Options enabled, combo whole, its items fit, popup starts from the standard aperture, clicked element unselected, laws valid once an element is taken out",
                "true true true true true false", done);
    }

    /** The second JVM: application from the wizard, focal-law screen, custom aperture by clicks. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        final FrameImpact[] frame = new FrameImpact[1];
        // Waits for a FrameImpact that is GUI-ready with its home view showing before anything
        // uses frame[0].
        waitUntil(() -> {
            final Object f = LaunchApp.getApplication().getFrame();
            frame[0] = f instanceof FrameImpact && LaunchApp.isGuiReady() && ((FrameImpact) f).getUiImpact().getUiAccueil().isShowing() ? (FrameImpact) f : null;
            return frame[0] != null;
        });
        final File app = new File(LaunchApp.getApplication().getAppProperties().getApplicationRepository().getExternalPath(),
                "Linear" + ApplicationImpactDataFileController.EXTENSION);
        // On the EDT, the mode is set, the application is created from the Linear wizard into the
        // entry's root folder, and it is launched onto the equipment view.
        SwingUtilities.invokeAndWait(() -> {
            ACVPresenter.getPresenter(UiImpactPr.class).getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
            final IApplicationImpactDataFile newApplication = new ApplicationImpactDataFileEntry(app);
            LaunchApp.getApplication().createApplicationFromWizard(new WizardImpactDataFileEntry(new File("repository/wizards/Linear.capture_wiz")), newApplication.getRootFolder());
            ACVPresenter.getUiPresenter(frame[0].getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(newApplication, EnumNavigationMenu.EQUIPMENT, app.getName());
        });
        // Settings is published only once an impact node exists and the equipment view is current.
        waitUntil(() -> DefaultContext.getGlobalContext().getImpactNode().getValue() != null
                && frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.EQUIPMENT);
        EventBus.publish("Settings", null);
        waitUntil(() -> frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.SETTINGS);
        // The presenter is fetched before the edit event, so its showing state can be polled.
        final UiCalibrationBalayagePr lawsScreen = ACVPresenter.getPresenter(UiCalibrationBalayagePr.class);
        EventBus.publish("Settings_SweepCalibrationEdit", null);
        waitUntil(lawsScreen::isPresenterShowing);
        // An error reaches the thread's handler here instead of the error report in the repository.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());

        // A fixed PRF the licence allows (the settings are made from the new laws), then "Custom".
        final UiBalayageSectoriel sweep = frame[0].getUiCalibration().getUiCalibrationBalayage().getUiScanConfiguration().getUiBalayageSectoriel();
        final boolean[] optionsEnabled = new boolean[1];
        // An exception on the EDT comes back wrapped in InvocationTargetException. Its cause is
        // printed and the run goes on, with optionsEnabled left as the lambda had set it.
        try {
            SwingUtilities.invokeAndWait(() -> {
                final RafaleParamAcqNode acquisition = DefaultContext.getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode();
                // Manual PRF mode with a fixed value of 10000.
                acquisition.getPrfCalculationModeNode().setValue(EnumPrfCalculationMode.MANUAL);
                acquisition.getPRFNode().setValue(10000d);
                // Custom is clicked before the Options button is read, since the check is that
                // this choice enables it.
                sweep.getCustomSelectorGrp().getButtonForKey(ApertureNode.ApertureType.Custom).doClick();
                optionsEnabled[0] = sweep.getConfigFilterBtn().isEnabled();
            });
        } catch (final InvocationTargetException e) {
            e.getCause().printStackTrace();
        }

        // The popup: its combo inside its panel, each item's text within the combo beside its arrow;
        // element 3 of the emission row clicked with the mouse.
        final UiApertureCustomPopup popup = sweep.getUiApertureCustomPopup();
        EventBus.publish("Settings_FocalLaws_SectorialSweep_Aperture_Custom", null);
        waitUntil(popup::isShowing);
        // The pause gives the popup time to lay out before its sizes and screen positions are
        // read.
        Thread.sleep(1000);
        final boolean[] comboWhole = new boolean[1];
        final boolean[] itemsFit = { true };
        final boolean[] prefilled = new boolean[1];
        final Point[] element = new Point[1];
        SwingUtilities.invokeAndWait(() -> {
            final JComboBox<?> combo = popup.getCbbTRPatternMode();
            // The combo is whole when its vertical extent lies within its parent's height.
            comboWhole[0] = combo.getY() >= 0 && combo.getY() + combo.getHeight() <= combo.getParent().getHeight();
            // The item list is taken from the combo UI's first accessible child, cast to
            // ComboPopup.
            final JList<Object> list = ((ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
            // The room left for text is the combo width minus every JButton child. A 120 px combo
            // with a 20 px arrow leaves 100 px.
            int room = combo.getWidth();
            for (final Component arrow : combo.getComponents()) {
                room -= arrow instanceof JButton ? arrow.getWidth() : 0;
            }
            // Each item is rendered unselected and without focus, and its preferred width must fit
            // the room; a single wide item makes itemsFit false.
            for (int i = 0; i < combo.getItemCount(); i++) {
                itemsFit[0] &= list.getCellRenderer().getListCellRendererComponent(list, combo.getItemAt(i), i, false, false)
                        .getPreferredSize().width <= room;
            }
            // Element 3 is already selected when the popup opens, which is the standard aperture
            // the test checks for.
            prefilled[0] = popup.getTransmissionNumberingPreview().isElementSelected(3);
            for (final Component label : popup.getTransmissionNumberingPreview().getComponents()) {
                if (label instanceof JLabel && "3".equals(((JLabel) label).getText())) {
                    // The click point is the centre of the label whose text is "3", in screen
                    // coordinates.
                    element[0] = label.getLocationOnScreen();
                    element[0].translate(label.getWidth() / 2, label.getHeight() / 2);
                }
            }
        });
        // Robot sends a real press and release through the windowing system, unlike doClick.
        final Robot robot = new Robot();
        robot.mouseMove(element[0].x, element[0].y);
        robot.delay(200);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Waits for the Robot's events to be processed, then pauses before reading the selection.
        robot.waitForIdle();
        Thread.sleep(500);
        final boolean[] unselected = new boolean[1];
        SwingUtilities.invokeAndWait(() -> unselected[0] = !popup.getTransmissionNumberingPreview().isElementSelected(3));
        // Laws computed without element 3, then element 4 taken out too.
        EventBus.publish("Settings_FocalLaws_SectorialSweep_Aperture_Custom_Validate", null);
        waitUntil(() -> !popup.isShowing());
        final IRONode<Boolean> lawsValid = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
                .getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode();
        // The laws are computed without element 3, and the wait lasts until the validity node
        // turns true.
        EventBus.publish("Settings_FocalLaws_ComputeLaws", null);
        waitUntil(lawsValid::getValue);
        EventBus.publish("Settings_FocalLaws_SectorialSweep_Aperture_Custom", null);
        waitUntil(popup::isShowing);
        // Element 4 is taken out directly on the preview, not by a click.
        SwingUtilities.invokeAndWait(() -> popup.getTransmissionNumberingPreview().setElementSelected(4, false));
        EventBus.publish("Settings_FocalLaws_SectorialSweep_Aperture_Custom_Validate", null);
        waitUntil(() -> !popup.isShowing());
        // Printed from the EDT, so the validity node is read there after the second Validate.
        SwingUtilities.invokeAndWait(() -> System.out.println(DONE + " " + optionsEnabled[0] + " " + comboWhole[0] + " " + itemsFit[0] + " " + prefilled[0] + " "
                + unselected[0] + " " + lawsValid.getValue()));
        System.out.flush();
        // halt skips shutdown hooks; the flush before it delivers the result line.
        Runtime.getRuntime().halt(0);
    }

    /**
     * Polls the condition on the EDT every 200 ms for up to 90 s. On timeout it halts the JVM with
     * status 1, so the parent reads no DONE line.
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
