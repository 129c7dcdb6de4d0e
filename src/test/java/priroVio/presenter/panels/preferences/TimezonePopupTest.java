/*
 * A child JVM started on this class opens the settings and the time-zone popup, and compares the
 * popup with the groups and zones loaded from the shipped XML. It then picks another zone,
 * validates, and reopens the popup to check the choice. The JUnit method only scans the child's
 * merged output for the KEPT line. Each step goes through waitUntil, which repeats its action
 * about every two seconds until the screen reacts. Failing exits use distinct halt statuses: 2 for
 * a timeout, 3 for a wrong first listing, 4 for a choice not kept. The parent reads only the
 * output.
 */
package priroVio.presenter.panels.preferences;

import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.uimodel.Timezone;
import fr.pelnenia.impact.uimodel.TimezoneGroup;
import fr.pelnenia.impact.uimodel.Timezones;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import priroVio.gui.panels.preferences.UiTimezoneControlPopup;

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

/**
 * Starts the application in a second JVM (as HomeScreensOpenTest does), opens the general settings
 * and the time-zone popup by its topic: the popup lists the groups and zones of the shipped
 * repository/Timezones.xml, and a zone chosen and validated is shown again when the popup reopens.
 */
public class TimezonePopupTest {

    /**
     * The child prints this only when the reopened popup shows the chosen zone; if it never
     * appears in the output, the test fails.
     */
    private static final String KEPT = "TimezonePopupTest: zones listed and choice kept";
    /**
     * The same topic opens the popup the first time and again after validation.
     */
    private static final String TOPIC = "Home_GeneralSettings_TimezoneSettingsPopup";

    @Test(timeout = 240000)
    public void popupListsShippedZonesAndKeepsChoice() throws Exception {
        // The test is skipped where no display exists, because the child opens real windows.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-tz");
        final String javaHome = System.getProperty("java.home");
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), TimezonePopupTest.class.getName());
        final Map<String, String> env = builder.environment();
        // Only the application home is the checked-in repository; the writable folders go under
        // the fresh temp directory.
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // Merging the error stream lets a single reader see, and drain, all of the child's output.
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        final ArrayDeque<String> lastLines = new ArrayDeque<>();
        boolean kept = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // Stops at the KEPT line or at the end of output, which comes when the child halts on
            // any outcome.
            while (!kept && (line = reader.readLine()) != null) {
                kept = line.contains(KEPT);
                lastLines.addLast(line);
                // Keeps the last 40 lines for the failure message.
                if (lastLines.size() > 40) {
                    lastLines.removeFirst();
                }
            }
        } finally {
            process.destroyForcibly();
        }
        assertTrue("time-zone popup; last output:\n" + String.join("\n", lastLines), kept);
    }

    /** The second JVM: start, settings, the popup twice; it ends itself after the line or on a failure. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        // Nothing needs to be triggered while the application starts, so an empty action is
        // passed.
        waitUntil(() -> LaunchApp.isGuiReady() && LaunchApp.getApplication().getFrame() instanceof FrameImpact
                && ((FrameImpact) LaunchApp.getApplication().getFrame()).getUiImpact().getUiAccueil().isShowing(), () -> { });
        final FrameImpact frame = (FrameImpact) LaunchApp.getApplication().getFrame();
        // Clicks the settings button until the system preferences screen shows; a click made while
        // the home screen is still settling is lost and repeated.
        waitUntil(() -> frame.getUiImpact().getUiPrefSystem().isShowing(), () -> frame.getUiFirstRibbon().getSettingsButton().doClick(0));
        final UiTimezoneControlPopup popup = frame.getUiImpact().getUiPrefSystem().getSystemParametersPanel().getLeftPanel()
                .getLocalizationPanel().getTimezoneControlPopup();
        waitUntil(popup::isShowing, () -> EventBus.publish(TOPIC, null));

        // Loads repository/Timezones.xml, relative to the working directory, to get the expected
        // groups and zones.
        final Timezones shipped = ModelImpactFileHelper.getSingleton().load(Timezones.class, new File("repository/Timezones.xml"));
        // get() throws if the file has no group with id 4.
        final TimezoneGroup asia = shipped.getTimezoneGroup().stream().filter(g -> g.getIdTZGp() == 4).findFirst().get();
        final boolean[] listed = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            // The stored default zone (716) is shown with all the zones of its group.
            final Timezone shown = (Timezone) popup.getCbTimezone().getSelectedItem();
            final TimezoneGroup group = (TimezoneGroup) popup.getCbTimezoneGroup().getSelectedItem();
            // Also requires the group combo to hold exactly one entry per shipped group. shown is
            // checked for null before its id is read.
            listed[0] = popup.getCbTimezoneGroup().getItemCount() == shipped.getTimezoneGroup().size()
                    && shown != null && shown.getIdTZ() == 716 && group.getIdTZGp() == 7
                    && popup.getCbTimezone().getItemCount() == group.getTimezone().size();
            // The group is found by id and the combo's own element is selected, rather than the
            // separately loaded asia object.
            popup.getCbTimezoneGroup().setSelectedItem(popup.getCbTimezoneGroup().getListModel().getElementAt(indexOf(popup, asia)));
        });
        // Checked once the EDT task has ended; status 3 marks a wrong initial listing.
        if (!listed[0]) {
            Runtime.getRuntime().halt(3);
        }
        // Only tokyo's id (469) is used. The loop below scans whatever the zone combo lists after
        // the group change; if no row has that id, nothing is selected and the final check fails.
        final Timezone tokyo = asia.getTimezone().stream().filter(z -> z.getIdTZ() == 469).findFirst().get();
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < popup.getCbTimezone().getItemCount(); i++) {
                if (popup.getCbTimezone().getItemAt(i).getIdTZ() == tokyo.getIdTZ()) {
                    popup.getCbTimezone().setSelectedIndex(i);
                }
            }
        });
        // Clicks Ok until the popup closes, then republishes the topic until it shows again, so
        // the check below sees a freshly opened popup.
        waitUntil(() -> !popup.isShowing(), () -> popup.getBtnOk().doClick(0));
        waitUntil(popup::isShowing, () -> EventBus.publish(TOPIC, null));
        final boolean[] kept = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            final Timezone shown = (Timezone) popup.getCbTimezone().getSelectedItem();
            // Passes when the reopened popup shows zone 469 in group 4, the validated choice,
            // instead of the default 716 in group 7.
            kept[0] = shown != null && shown.getIdTZ() == 469 && ((TimezoneGroup) popup.getCbTimezoneGroup().getSelectedItem()).getIdTZGp() == 4;
        });
        if (kept[0]) {
            System.out.println(KEPT);
            System.out.flush();
        }
        // Halting ends the child at once, whatever application threads are still running.
        Runtime.getRuntime().halt(kept[0] ? 0 : 4);
    }

    /**
     * Returns the position of the group with the same id in the group combo, or -1 if there is
     * none.
     */
    private static int indexOf(final UiTimezoneControlPopup popup, final TimezoneGroup group) {
        for (int i = 0; i < popup.getCbTimezoneGroup().getItemCount(); i++) {
            if (popup.getCbTimezoneGroup().getItemAt(i).getIdTZGp() == group.getIdTZGp()) {
                return i;
            }
        }
        return -1;
    }

    /** A click or a topic during a screen transition is dropped by the program, so it is repeated. */
    private static void waitUntil(final BooleanSupplier done, final Runnable action) throws Exception {
        // Runs up to 600 rounds of 200 ms, about two minutes. The action runs on rounds 0, 10, 20
        // and so on, about every two seconds, and the condition is checked on the EDT after each
        // sleep.
        for (int i = 0; i < 600; i++) {
            if (i % 10 == 0) {
                SwingUtilities.invokeAndWait(action);
            }
            Thread.sleep(200);
            final boolean[] ok = new boolean[1];
            SwingUtilities.invokeAndWait(() -> ok[0] = done.getAsBoolean());
            if (ok[0]) {
                return;
            }
        }
        // Status 2 marks a step that never reached its condition.
        Runtime.getRuntime().halt(2);
    }
}
