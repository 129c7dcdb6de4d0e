package fr.pelnenia.impact.presenter.prepverif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.m2m.capture.application.CaptureApplication;
import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileEntry;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.prepverif.sonde.UiChoixTraducteur;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiSondePr;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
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
 * From the home screen to the first equipment screen, in a second JVM as CaptureStartTest starts
 * the program. Without a licence the home screen hides its wizard tab (LICF_Wizard_Visible); the
 * test then does what the save popup does once a wizard is chosen and named: it creates an
 * application from the wizard library's Linear wizard and launches it, which opens the equipment
 * step on its resume screen (specimen, probe, scanner), whose probe load popup lies inside the
 * frame. The first ribbon's Home goes back to the
 * home screen, and is enabled again when a second application opens on the equipment step, whose
 * probe Save writes the probe in the probe library under the name given.
 */
public class EquipmentFromWizardTest {

    /**
     * Markers printed by the second JVM and matched in its output. The three that end with a space
     * are followed by "true" or "false".
     */
    private static final String WIZARD_TAB_HIDDEN = "EquipmentFromWizardTest: wizard tab hidden";
    private static final String EQUIPMENT_SHOWING = "EquipmentFromWizardTest: equipment showing";
    private static final String LOAD_INSIDE = "EquipmentFromWizardTest: probe load popup inside the frame ";
    private static final String HOME_ENABLED = "EquipmentFromWizardTest: second equipment, Home enabled ";
    private static final String PROBE_SAVED = "EquipmentFromWizardTest: probe saved in the probe library ";

    @Test(timeout = 300000)
    public void wizardLaunchOpensEquipmentResume() throws Exception {
        // The second JVM opens the program's Swing frame, which needs a display.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-equipment");
        final String javaHome = System.getProperty("java.home");
        // Runs main below in a new JVM with this JVM's class path and native library path.
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), EquipmentFromWizardTest.class.getName());
        final Map<String, String> env = builder.environment();
        // Only the application home points at the working folder; the external repository, logs
        // and resources all go under the temporary folder.
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // One reader drains both streams; a stream left unread could fill its pipe and block the
        // child.
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        final ArrayDeque<String> lastLines = new ArrayDeque<>();
        boolean wizardTabHidden = false;
        boolean equipmentShowing = false;
        String homeEnabled = null;
        String loadInside = null;
        String probeSaved = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // Reading stops at the Home marker or at the end of the child's output, whether it
            // halts itself or fails.
            while (homeEnabled == null && (line = reader.readLine()) != null) {
                wizardTabHidden |= line.contains(WIZARD_TAB_HIDDEN);
                equipmentShowing |= line.contains(EQUIPMENT_SHOWING);
                // The load and save markers keep their last value. The Home value falls back to
                // null on every other line, so it ends the loop only on its own line.
                loadInside = line.startsWith(LOAD_INSIDE) ? line.substring(LOAD_INSIDE.length()) : loadInside;
                probeSaved = line.startsWith(PROBE_SAVED) ? line.substring(PROBE_SAVED.length()) : probeSaved;
                homeEnabled = line.startsWith(HOME_ENABLED) ? line.substring(HOME_ENABLED.length()) : null;
                lastLines.addLast(line);
                // Only the last 40 lines are kept, for the failure messages.
                if (lastLines.size() > 40) {
                    lastLines.removeFirst();
                }
            }
        } finally {
            // Runs on failure too, so the child never outlives the test.
            process.destroyForcibly();
        }
        assertTrue("wizard tab hidden without a licence; last output:\n" + String.join("\n", lastLines), wizardTabHidden);
        assertTrue("equipment resume showing; last output:\n" + String.join("\n", lastLines), equipmentShowing);
        assertEquals("probe load popup inside the frame; last output:\n" + String.join("\n", lastLines), "true", loadInside);
        assertEquals("probe saved under its name in the probe library; last output:\n" + String.join("\n", lastLines), "true", probeSaved);
        assertEquals("Home enabled on the second equipment screen; last output:\n" + String.join("\n", lastLines), "true", homeEnabled);
    }

    /**
     * The second JVM: the program's own start, the home screen's wizard tab, then the application
     * from the wizard and its equipment step, Home, and a second application's equipment step; it
     * ends itself after the Home line or after three minutes.
     */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        // A single three-minute deadline is shared by every wait below.
        final long deadline = System.currentTimeMillis() + 180000;
        // Past the deadline the run carries on anyway. A GUI that is not ready then fails the
        // first step that needs it.
        while (System.currentTimeMillis() < deadline && !LaunchApp.isGuiReady()) {
            Thread.sleep(200);
        }
        // state[0] records that the wizard tab is hidden and state[1] that the home screen is
        // showing; arrays let the Swing lambdas write them.
        final boolean[] state = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            final FrameImpact frame = (FrameImpact) LaunchApp.getApplication().getFrame();
            state[0] = !frame.getUiImpact().getUiAccueil().getBtnWizard().isVisible();
        });
        if (state[0]) {
            System.out.println(WIZARD_TAB_HIDDEN);
        }
        launch("Linear");
        waitForEquipment(deadline);
        System.out.println(EQUIPMENT_SHOWING);
        // The probe's load popup, with its buttons, lies inside the frame; Cancel closes it.
        // (asked again until it shows: an ask during the screen's transition is dropped).
        final UiChoixTraducteur load = ACVPresenter.getPresenter(UiSondePr.class).getComponent().getUiChoixTraducteurPopUp();
        while (System.currentTimeMillis() < deadline && !load.isShowing()) {
            EventBus.publish("Equipment_Probe_Load", null);
            Thread.sleep(3000);
        }
        SwingUtilities.invokeAndWait(() -> {
            final Rectangle popup = SwingUtilities.convertRectangle(load.getParent(), load.getBounds(), LaunchApp.getApplication().getFrame().getContentPane());
            // The popup's bounds, converted into the content pane's coordinates, must fit in a
            // 1024 by 768 area from that pane's origin.
            System.out.println(LOAD_INSIDE + new Rectangle(0, 0, 1024, 768).contains(popup));
            load.getBtnCancel().doClick();
        });
        // Home, then a second application on the equipment step (the model mode is already the
        // equipment's).
        final FrameImpact frame = (FrameImpact) LaunchApp.getApplication().getFrame();
        // Clicked again while the screen's transition drops the click, as a user would.
        while (System.currentTimeMillis() < deadline && !state[1]) {
            SwingUtilities.invokeAndWait(() -> frame.getUiFirstRibbon().getHomeButton().doClick());
            Thread.sleep(1000);
            SwingUtilities.invokeAndWait(() -> state[1] = frame.getUiImpact().getUiAccueil().isShowing());
        }
        // A different name gives the second application its own file; both are made from the same
        // Linear wizard.
        launch("Linear2");
        waitForEquipment(deadline);
        // The probe's Save with a name: the probe is written in the probe library under that name.
        final SaveFileFolderPopup save = frame.getUiImpact().getSaveFileFolderPopup();
        EventBus.publish("Equipment_Probe_Save", null);
        while (System.currentTimeMillis() < deadline && !save.getFtfName().isShowing()) {
            Thread.sleep(200);
        }
        SwingUtilities.invokeAndWait(() -> save.getFtfName().setText("pe probe a"));
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> save.getBtnOk().doClick());
        final File probe = new File(LaunchApp.getApplication().getAppProperties().getProbeRepository().getExternalPath(), "pe probe a.probe");
        // The file is checked after a fixed two seconds, so a slower save reads as "false".
        Thread.sleep(2000);
        System.out.println(PROBE_SAVED + probe.isFile());
        // Home gets its own five seconds, apart from the main deadline, and its state is printed
        // either way.
        final long homeDeadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < homeDeadline && !frame.getUiFirstRibbon().getHomeButton().isEnabled()) {
            Thread.sleep(200);
        }
        SwingUtilities.invokeAndWait(() -> System.out.println(HOME_ENABLED + frame.getUiFirstRibbon().getHomeButton().isEnabled()));
        // The flush comes before halt, because halt runs no shutdown hooks and would otherwise
        // drop buffered lines.
        System.out.flush();
        Runtime.getRuntime().halt(0);
    }

    /**
     * On the event thread, creates an application named name plus the data file extension in the
     * application repository, using the Linear wizard, and opens it on the equipment step.
     */
    private static void launch(final String name) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            final CaptureApplication application = (CaptureApplication) LaunchApp.getApplication();
            final FrameImpact frame = application.getFrame();
            final File wizard = new File("repository/wizards/Linear.capture_wiz");
            final File destination = new File(application.getAppProperties().getApplicationRepository().getExternalPath(),
                    name + ApplicationImpactDataFileController.EXTENSION);
            final IApplicationImpactDataFile newApplication = new ApplicationImpactDataFileEntry(destination);
            application.createApplicationFromWizard(new WizardImpactDataFileEntry(wizard), newApplication.getRootFolder());
            ACVPresenter.getUiPresenter(frame.getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(newApplication, EnumNavigationMenu.EQUIPMENT, destination.getName());
        });
    }

    /**
     * Polls the equipment resume screen every 200 ms. Past the deadline the JVM exits with status
     * 1, the Home marker never comes, and the parent's assertions report it.
     */
    private static void waitForEquipment(final long deadline) throws Exception {
        final boolean[] showing = new boolean[1];
        while (!showing[0]) {
            if (System.currentTimeMillis() > deadline) {
                Runtime.getRuntime().halt(1);
            }
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> showing[0] = ((FrameImpact) LaunchApp.getApplication().getFrame()).getUiImpact()
                    .getUiPrepVerif().getUiResumePrepVerif().isShowing());
        }
    }
}
