/*
 * Two tests of the display editor's view row. The first lays out a bare LayoutViewConfiguration at
 * the width of the layout card's view and reports any of its three combo boxes that is narrower
 * than its preferred width or runs past that width. The second starts a second JVM that runs this
 * class's main. That main launches the capture application, creates an application from a wizard,
 * opens the display editor, switches row 2's view type to Echo scan, clicks Ok and prints one line
 * starting with ROW; the parent reads the child's output up to that line and compares its five
 * fields. waitUntil polls on the event thread and halts the JVM with status 1 after 90 s, so a
 * stuck step leaves the parent with no ROW line and a null row.
 */
package fr.pelnenia.impact.gui.reglages.layouts.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.GeneralInfo;
import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.reglages.layouts.UiLayoutsPr;
import fr.pelnenia.impact.presenter.reglages.layouts.ViewTypeComboBoxModel.ScanTypeCellItem;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Scan;
import priroVio.gui.tools.ACVPresenter;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.Assume;
import org.junit.Test;

public class LayoutViewConfigurationTest {

    /**
     * The prefix the child prints before its result; the parent keeps the rest of the first line
     * that starts with it, trimmed.
     */
    private static final String ROW = "LayoutViewConfigurationTest row 2:";

    /**
     * A view row of the display editor, as wide as the layout card's view (its half of the frame,
     * 506 px inside the card's border and scroll pane), shows its salvo, view type and gate combo
     * boxes whole (the gate boxes and their arrows lay past the frame's right edge).
     */
    @Test
    public void theComboBoxesLieInsideTheLayoutCardsView() throws Exception {
        // The test is skipped, not failed, on a machine without a display.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // This is the layout card's view width: half of GeneralInfo.WIDTH, minus 6 px for the
        // card's border and scroll pane.
        final int viewWidth = GeneralInfo.WIDTH / 2 - 6;
        // Holds the bounds of the last box that does not fit; it stays null when all three fit.
        final String[] outside = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            final LayoutViewConfiguration row = new LayoutViewConfiguration();
            // The width is fixed at the view's and the height at the row's preferred one, then
            // doLayout places the children without a window.
            row.setSize(viewWidth, row.getPreferredSize().height);
            row.doLayout();
            for (final JComboBox<?> box : new JComboBox<?>[] { row.getCboSalvo(), row.getCboViewType(), row.getCboGate() }) {
                // A box fails if it was squeezed below its preferred width or its right edge
                // passes the view width.
                if (box.getWidth() < box.getPreferredSize().width || box.getX() + box.getWidth() > viewWidth) {
                    outside[0] = box.getBounds() + " in " + viewWidth + " px";
                }
            }
        });
        // The failure message shows the offending bounds; a null value passes.
        assertTrue(String.valueOf(outside[0]), outside[0] == null);
    }

    /**
     * On an application made from the plain pulse-echo wizard (second JVM, as
     * AcquisitionScreenOpenTest), whose layout is A-scan then B-scan: the display editor's second
     * row shows its B-scan among the five view types, takes Echo scan as a click does, and its Ok
     * writes Echo scan into the application's layout.
     */
    @Test(timeout = 240000)
    public void theSecondRowShowsItsViewAndTakesAnotherOne() throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // The temporary folder receives the child's external repository, log, and CIVA resource
        // paths through the environment set below.
        final Path tmp = Files.createTempDirectory("capture-layouts");
        final String javaHome = System.getProperty("java.home");
        // The child uses the same java binary, library path and class path as this JVM, and runs
        // this class's main method.
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), LayoutViewConfigurationTest.class.getName());
        final Map<String, String> env = builder.environment();
        // The application home is the project's repository folder, the same relative path main
        // uses to find the wizard.
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        // Stderr is merged into stdout, so the one reader below drains both streams.
        builder.redirectErrorStream(true);

        final Process process = builder.start();
        String row = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // Reading stops at the first ROW line or at end of stream; a line without the prefix
            // sets row back to null, so only a match ends the loop.
            while (row == null && (line = reader.readLine()) != null) {
                row = line.startsWith(ROW) ? line.substring(ROW.length()).trim() : null;
            }
        } finally {
            // The child is killed whether the line was found, the stream ended, or the reader
            // threw.
            process.destroyForcibly();
        }
        // Expected: B-scan shown first, five view types offered, Echo scan after the selection, Ok
        // enabled, and Echo scan stored as scan 1 of layout 0.
        assertEquals("shown view, count of views, view after the click, Ok enabled, view in the layout after Ok",
                "B_SCAN_MECA 5 ECHO_SCAN true ECHO_SCAN", row);
    }

    /** The second JVM: application from the wizard, then the display editor's second row. */
    public static void main(final String[] args) throws Exception {
        // The wait below polls until the frame is a FrameImpact, the GUI is ready, and the home
        // screen is showing.
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        final FrameImpact[] frame = new FrameImpact[1];
        waitUntil(() -> {
            final Object f = LaunchApp.getApplication().getFrame();
            frame[0] = f instanceof FrameImpact && LaunchApp.isGuiReady() && ((FrameImpact) f).getUiImpact().getUiAccueil().isShowing() ? (FrameImpact) f : null;
            return frame[0] != null;
        });
        // The wizard is read from the repository folder; the new application file goes under the
        // application repository's external path.
        final File wizard = new File("repository/wizards/Plain PE.capture_wiz").getAbsoluteFile();
        final String name = "Plain" + ApplicationImpactDataFileController.EXTENSION;
        final File app = new File(LaunchApp.getApplication().getAppProperties().getApplicationRepository().getExternalPath(), name);
        SwingUtilities.invokeAndWait(() -> {
            // On the event thread, the acquisition-recording mode is set before the application is
            // created and then launched from the home presenter onto the Equipment screen.
            ACVPresenter.getPresenter(UiImpactPr.class).getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
            LaunchApp.getApplication().createApplicationFromWizard(new WizardImpactDataFile(wizard), app);
            ACVPresenter.getUiPresenter(frame[0].getUiImpact().getUiAccueil(), UiAccueilPr.class)
                    .launchAppFromWizard(new ApplicationImpactDataFileEntry(app), EnumNavigationMenu.EQUIPMENT, name);
        });
        // Waits until the impact node carries a value and the Equipment screen is current.
        waitUntil(() -> DefaultContext.getGlobalContext().getImpactNode().getValue() != null
                && frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.EQUIPMENT);

        // Navigation goes through EventBus topics; the display editor is opened only once the
        // Configuration screen is current and its transition has ended.
        EventBus.publish("Configuration", null);
        waitUntil(() -> frame[0].getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.CONFIGURATION
                && !TransitionEffectFactory.isTransitionPerforming());
        EventBus.publish("Configuration_Display_Edit", null);
        final UiLayoutsPr editor = ACVPresenter.getPresenter(UiLayoutsPr.class);
        waitUntil(editor::isPresenterShowing);
        // Row index 1 is the second view row, which holds the layout's B-scan.
        final JComboBox<Object> viewType = editor.getComponent().getALayoutsFrameRight().getALayoutsFrameRightLayoutCard()
                .getLayoutViewConfiguration(1).getCboViewType();
        final StringBuilder row = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> {
            // Records the shown view type and the item count, selects the item whose scan type is
            // Echo scan as a click would, then records the new selection.
            row.append(((ScanTypeCellItem) viewType.getSelectedItem()).getItem()).append(' ').append(viewType.getItemCount());
            for (int i = 0; i < viewType.getItemCount(); i++) {
                if (((ScanTypeCellItem) viewType.getItemAt(i)).getItem() == EnumScanType.ECHO_SCAN) {
                    viewType.setSelectedItem(viewType.getItemAt(i));
                }
            }
            row.append(' ').append(((ScanTypeCellItem) viewType.getSelectedItem()).getItem());
        });
        // A click during the editor's transition is dropped, as for a user.
        waitUntil(() -> !TransitionEffectFactory.isTransitionPerforming());
        SwingUtilities.invokeAndWait(() -> {
            // Ok's enabled state is recorded before the click.
            row.append(' ').append(editor.getComponent().getBtnOk().isEnabled());
            editor.getComponent().getBtnOk().doClick();
        });
        // Ok closes the editor, and the layout is read only after that.
        waitUntil(() -> !editor.isPresenterShowing());
        // Reads, on the event thread, the scan type of scan 1 in layout 0 of the acquisition
        // layouts.
        SwingUtilities.invokeAndWait(() -> row.append(' ').append(((ScanNode) ((LayoutNode<?>) DefaultContext.getGlobalContext().getImpactNode()
                .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode().getNodeAt(Layout.class, 0))
                .getScanListNode().getNodeAt(Scan.class, 1)).getScanTypeNode().getValue()));
        // The output is flushed before halt, which ends the JVM at once without running shutdown
        // hooks.
        System.out.println(ROW + " " + row);
        System.out.flush();
        // Halting with status 0 ends the child even though the application's windows and threads
        // are still alive.
        Runtime.getRuntime().halt(0);
    }

    /**
     * Polls done on the event thread through invokeAndWait, sleeping 200 ms between checks, for up
     * to 90 s.
     */
    private static void waitUntil(final BooleanSupplier done) throws Exception {
        final long deadline = System.currentTimeMillis() + 90000;
        final boolean[] ok = new boolean[1];
        while (!ok[0] && System.currentTimeMillis() < deadline) {
            SwingUtilities.invokeAndWait(() -> ok[0] = done.getAsBoolean());
            Thread.sleep(200);
        }
        if (!ok[0]) {
            // On timeout the JVM halts with status 1 instead of throwing, so the parent reads no
            // ROW line and its assertion fails on null.
            Runtime.getRuntime().halt(1);
        }
    }
}
