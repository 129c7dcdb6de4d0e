package fr.pelnenia.impact.presenter.controle.acquisition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import priroVio.gui.dropup.ACVDropup;
import priroVio.gui.editionBars.ACVMenuModePopup;
import priroVio.gui.editionBars.CVMenuModePopup;
import priroVio.gui.editionBars.UiGateEditionBar;
import priroVio.gui.editionBars.UiUTEditionBar;
import priroVio.gui.panels.assistants.gates.UiGateBase.EnumSynchronization;
import priroVio.presenter.editionBars.UiScanEditionBarPr;
import priroVio.presenter.editionBars.UiViewToolsEditionBarPr.ViewToolsCtx;
import priroVio.presenter.panels.assistants.gates.UiGateMonoPr;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.StringJoiner;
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
 * On the acquisition screen of an application made from the plain pulse-echo wizard (second JVM,
 * as AcquisitionScreenOpenTest), the settings bar shows a delay and a range in distance (the
 * salvo emits from the wizard's probe, whose wedge converts times to soundpath), and with one shot
 * per trigger the displayed trigger rate (Hz) is the salvo's PRF.
 */
public class AcquisitionSettingsValuesTest {

    /**
     * Each job prints its answer after its own prefix, and the parent looks only for the prefix of
     * the job it started.
     */
    private static final String VALUES = "AcquisitionSettingsValuesTest:";
    private static final String BARS = "AcquisitionSettingsValuesTest bars:";
    private static final String MENU = "AcquisitionSettingsValuesTest menu:";
    private static final String TEXTS = "AcquisitionSettingsValuesTest texts:";

    @Test(timeout = 240000)
    public void settingsBarShowsDistancesAndTheTriggerRateIsThePrf() throws Exception {
        // In order, the line holds the delay field, the depth field, the speed label's digits and
        // the salvo's PRF.
        final String[] v = secondJvm("values", VALUES).split(" ");
        assertTrue("delay " + v[0], Double.isFinite(Double.parseDouble(v[0])));
        assertTrue("range " + v[1], Double.isFinite(Double.parseDouble(v[1])));
        // The label's rate may differ from the PRF by rounding, so values up to 1 Hz apart pass.
        assertEquals("trigger rate (Hz) against the PRF", Double.parseDouble(v[3]), Double.parseDouble(v[2]), 1);
    }

    /**
     * The UT settings bar's Receiver page and, with a gate synchronised on the gates screen (its
     * Linearize shown), the Gates bar lie inside the frame, left of Ok, at their widths (the
     * receiver row was wider than the room between the mode drop-up and Ok: its Signal combo at
     * x 969, under Ok and outside the frame; the gates bar fell to minimum sizes, its Start under
     * the frame's foot); a Signal picked by taps turns the A-scan to RF.
     */
    @Test(timeout = 240000)
    public void editionBarsLieInsideTheFrameAndASignalPickedByTapsTurnsTheAScanToRf() throws Exception {
        assertEquals("receiver page inside, RF picked by taps, gates bar inside", "true WAVE true", secondJvm("bars", BARS));
    }

    /**
     * The mode menu, opened by a choice in the mode drop-up's list, and its UT settings and Motion
     * sub-menus: each one's items are as wide as the menu and show their texts whole (the
     * sub-menus cut "Receiver" and "Offsets" at the first item's width).
     */
    @Test(timeout = 240000)
    public void theModeMenusItemsAreEqualInWidthAndShowTheirTextsWhole() throws Exception {
        assertEquals("menu, UT settings and Motion sub-menus", "true true true", secondJvm("menu", MENU));
    }

    /**
     * The UT bar's Data page reads a label before the data size, and the Gates bar's gate list a
     * synchronised gate as the gate's name and a suffix (they read "Data size short14 Mbyte" and
     * "GateSuffix gate synchro").
     */
    @Test(timeout = 240000)
    public void theDataSizeAndTheSynchronisedGateReadAsShortTexts() throws Exception {
        // The child joins the data size label and the gate list with "|". split takes a regular
        // expression, hence the escape.
        final String[] texts = secondJvm("texts", TEXTS).split("\\|");
        // A label, a number with points or commas, one unit word and any trailing spaces, e.g.
        // "Size 14 Mbyte".
        assertTrue("data size " + texts[0], texts[0].matches("Size [0-9.,]+ \\S+ *"));
        assertEquals("gate list", "Gate1 Gate sync", texts[1]);
    }

    /** The second JVM run with the argument; its line that starts with the prefix, less the prefix. */
    private static String secondJvm(final String arg, final String prefix) throws Exception {
        // Skipped without a display, since the child opens the application's frame.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-acq-" + arg);
        final String javaHome = System.getProperty("java.home");
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), AcquisitionSettingsValuesTest.class.getName(), arg);
        final Map<String, String> env = builder.environment();
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        builder.redirectErrorStream(true);
        // Stderr is merged into this stream, and lines are read until the job's prefix; the first
        // such line is the answer.
        final Process process = builder.start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    return line.substring(prefix.length()).trim();
                }
            }
        } finally {
            process.destroyForcibly();
        }
        // Output ended without the prefix: the child timed out in a wait and halted with status 1,
        // or stopped before printing.
        throw new AssertionError(prefix + " not printed");
    }

    /** The second JVM: application from the wizard, Inspection step, then the displayed values. */
    public static void main(final String[] args) throws Exception {
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        final FrameImpact[] frame = new FrameImpact[1];
        waitUntil(() -> {
            final Object f = LaunchApp.getApplication().getFrame();
            frame[0] = f instanceof FrameImpact && LaunchApp.isGuiReady() && ((FrameImpact) f).getUiImpact().getUiAccueil().isShowing() ? (FrameImpact) f : null;
            return frame[0] != null;
        });
        // Resolved against the working directory, where the repository's wizards lie.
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
        // The mode is also set on the model's node, now that the application from the wizard is
        // loaded.
        SwingUtilities.invokeAndWait(() -> DefaultContext.getGlobalContext().getModelModeNode().setValue(ModelMode.Acquisition_Enregistrement));
        // The menu, texts and bars jobs end the JVM themselves. "values", any other argument or
        // none goes on to the acquisition screen.
        if (args.length > 0 && args[0].equals("menu")) {
            modeMenu(frame[0]);
        } else if (args.length > 0 && args[0].equals("texts")) {
            texts(frame[0]);
        } else if (args.length > 0 && args[0].equals("bars")) {
            editionBars(frame[0]);
        }
        EventBus.publish("Inspection", null);
        final UiAcquisitionDepart screen = frame[0].getUiImpact().getUiAcquisitionDepart();
        // The rate shows once the device has worked out the timing of the settings.
        waitUntil(() -> screen.isShowing() && DefaultContext.getGlobalContext().getAcquisitionInformationNode().getValue() != null
                && screen.getLblSpeed().getText() != null && screen.getLblSpeed().getText().matches("[0-9.,\\s]+"));
        final String[] out = new String[1];
        // Built on the EDT and printed from the main thread. The speed label keeps only digits and
        // points, e.g. "1 000.0 Hz" gives "1000.0".
        SwingUtilities.invokeAndWait(() -> out[0] = VALUES + " " + screen.getDelayField().getValue() + " " + screen.getDepthField().getValue()
                + " " + screen.getLblSpeed().getText().replaceAll("[^0-9.]", "")
                + " " + DefaultContext.getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPRFNode().getValue());
        System.out.println(out[0]);
        System.out.flush();
        Runtime.getRuntime().halt(0);
    }

    /** On the acquisition screen, UT settings picked by a tap in the mode drop-up's list, then its sub-menu and Motion's. */
    private static void modeMenu(final FrameImpact frame) throws Exception {
        EventBus.publish("Inspection", null);
        // Taps and widths wait for the timer play state and the end of any screen transition, so
        // they act on the final layout.
        waitUntil(() -> ACVPresenter.getPresenter(UiAcquisitionDepartPr.class).getState() == EnumAcquisitionState.ETimerPlayState
                && !TransitionEffectFactory.isTransitionPerforming());
        final ACVDropup<EditionMode, ?> selector = ACVPresenter.getPresenter(UiScanEditionBarPr.class).getComponent().getEditionModeSelector();
        SwingUtilities.invokeAndWait(selector::showPopup);
        // With Swing's basic combo UI, the first accessible child is the popup, and its list gives
        // the rows to tap.
        final JList<?> list = ((ComboPopup) selector.getUI().getAccessibleChild(selector, 0)).getList();
        waitUntil(list::isShowing);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < selector.getItemCount(); i++) {
                // The mode menu opens from a choice of this row, made by a tap as a user would.
                if (selector.getItemAt(i) == EditionMode.UTSettings) {
                    final Rectangle row = list.getCellBounds(i, i);
                    tap(list, new Point((int) row.getCenterX(), (int) row.getCenterY()));
                }
            }
        });
        final CVMenuModePopup menu = frame.getUiImpact().getCVMenuModePopup();
        waitUntil(menu::isShowing);
        // Clicking UT settings opens its sub-menu. The second click below closes it before
        // Motion's opens.
        SwingUtilities.invokeAndWait(() -> menu.getButton(EditionMode.UTSettings).doClick());
        waitUntil(menu.getUtSubMenuModePopup()::isShowing);
        Thread.sleep(500);
        final boolean[] whole = new boolean[3];
        SwingUtilities.invokeAndWait(() -> {
            whole[0] = itemsEqualAndWhole(menu);
            whole[1] = itemsEqualAndWhole(menu.getUtSubMenuModePopup());
            menu.getButton(EditionMode.UTSettings).doClick();
        });
        waitUntil(() -> !menu.getUtSubMenuModePopup().isShowing());
        SwingUtilities.invokeAndWait(() -> menu.getButton(EditionMode.Motion).doClick());
        waitUntil(menu.getMotionSubMenuModePopup()::isShowing);
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> whole[2] = itemsEqualAndWhole(menu.getMotionSubMenuModePopup()));
        System.out.println(MENU + " " + whole[0] + " " + whole[1] + " " + whole[2]);
        System.out.flush();
        Runtime.getRuntime().halt(0);
    }

    /** Each shown item as wide as its menu and at least as wide as its text. */
    private static boolean itemsEqualAndWhole(final ACVMenuModePopup<EditionMode, ?> menu) {
        // A menu with no available modes fails rather than passing with nothing to compare.
        boolean equal = !menu.getAvailableModes().isEmpty();
        for (final EditionMode mode : menu.getAvailableModes()) {
            final JButton item = menu.getButton(mode);
            // Each item must match the menu's width and not fall below its preferred width, which
            // its text sets, so no text is cut.
            equal &= item.getWidth() == menu.getWidth() && item.getWidth() >= item.getPreferredSize().width;
        }
        return equal;
    }

    /** With a gate synchronised on the gates screen, the UT bar's Data page and the Gates bar's gate list. */
    private static void texts(final FrameImpact frame) throws Exception {
        synchroniseTheGate(frame);
        // The Data page by the mode menu's topics, once the UT settings sub-menu is shown.
        EventBus.publish("ModeUTSettings", null);
        waitUntil(frame.getUiImpact().getCVMenuModePopup().getUtSubMenuModePopup()::isShowing);
        EventBus.publish("ModeUTData", null);
        final JLabel dataSize = frame.getUiUTEditionBar().getLblDataSize();
        waitUntil(() -> dataSize.isShowing() && dataSize.getText() != null && !dataSize.getText().isEmpty());
        final UiGateEditionBar gates = frame.getUiGateEditionBar();
        EventBus.publish("ModeGate", null);
        waitUntil(() -> gates.getGateSelector().isShowing());
        final String[] texts = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            final JComboBox<Integer> gate = gates.getGateSelector();
            final StringJoiner items = new StringJoiner(" ");
            for (int i = 0; i < gate.getItemCount(); i++) {
                // Each item is drawn by the combo's own renderer on a fresh list, unselected and
                // unfocused; the renderer must return a JLabel.
                items.add(((JLabel) gate.getRenderer().getListCellRendererComponent(new JList<>(), gate.getItemAt(i), i, false, false)).getText());
            }
            texts[0] = dataSize.getText() + "|" + items;
        });
        System.out.println(TEXTS + " " + texts[0]);
        System.out.flush();
        Runtime.getRuntime().halt(0);
    }

    /** The gate synchronised on the gates screen, then the acquisition screen. */
    private static void synchroniseTheGate(final FrameImpact frame) throws Exception {
        EventBus.publish("Settings", null);
        waitUntil(() -> frame.getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.SETTINGS);
        EventBus.publish("Settings_GatesEdit", null);
        final UiGateMonoPr gatesScreen = ACVPresenter.getPresenter(UiGateMonoPr.class);
        waitUntil(() -> gatesScreen.isPresenterShowing() && !TransitionEffectFactory.isTransitionPerforming());
        // The synchronisation is picked on the EDT, and Validate below applies it and closes the
        // gates screen.
        SwingUtilities.invokeAndWait(() -> gatesScreen.getComponent().getCbbSynchronization().setSelectedItem(EnumSynchronization.GSYNC));
        EventBus.publish("Settings_Gates_Validate", null);
        waitUntil(() -> !gatesScreen.isPresenterShowing());
        EventBus.publish("Inspection", null);
        waitUntil(() -> ACVPresenter.getPresenter(UiAcquisitionDepartPr.class).getState() == EnumAcquisitionState.ETimerPlayState
                && !TransitionEffectFactory.isTransitionPerforming());
    }

    /** The gate synchronised on the gates screen, then the acquisition's UT settings Receiver page and Gates bar. */
    private static void editionBars(final FrameImpact frame) throws Exception {
        synchroniseTheGate(frame);

        // The Receiver page by the mode menu's topics, once the UT settings sub-menu is shown; taps on its Signal combo's arrow, then on RF in its list.
        final UiUTEditionBar ut = frame.getUiUTEditionBar();
        EventBus.publish("ModeUTSettings", null);
        waitUntil(frame.getUiImpact().getCVMenuModePopup().getUtSubMenuModePopup()::isShowing);
        EventBus.publish("ModeUTReceiver", null);
        final JComboBox<EnumSignalForm> signal = ut.getCbbSignalForm();
        waitUntil(signal::isShowing);
        Thread.sleep(1000);
        final boolean[] inside = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            // Checked before the taps, while no popup lies over the bar.
            inside[0] = inFrameLeftOf(signal, ut.getOkButton(), frame) && itemsFit(signal);
            // The combo's arrow is its JButton child.
            for (final Component arrow : signal.getComponents()) {
                if (arrow instanceof JButton) {
                    tap(arrow, new Point(arrow.getWidth() / 2, arrow.getHeight() / 2));
                }
            }
        });
        final JList<?> list = ((ComboPopup) signal.getUI().getAccessibleChild(signal, 0)).getList();
        waitUntil(list::isShowing);
        SwingUtilities.invokeAndWait(() -> {
            // The WAVE row is found by its ordinal, so the combo must list EnumSignalForm in
            // declaration order.
            final Rectangle row = list.getCellBounds(EnumSignalForm.WAVE.ordinal(), EnumSignalForm.WAVE.ordinal());
            tap(list, new Point((int) row.getCenterX(), (int) row.getCenterY()));
        });
        final Object[] form = new Object[1];
        // Up to 30 reads 100 ms apart, about 3 s. The last form read is printed, so a missed
        // change shows in the answer.
        for (int wait = 0; wait < 30 && form[0] != EnumSignalForm.WAVE; wait++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> form[0] = ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue());
        }

        // The Gates bar, its Linearize shown by the synchronised gate.
        final UiGateEditionBar gates = frame.getUiGateEditionBar();
        EventBus.publish("ModeGate", null);
        waitUntil(() -> gates.getThresholdField().isShowing());
        Thread.sleep(1000);
        // Linearize must show, as the gate was synchronised above.
        SwingUtilities.invokeAndWait(() -> inside[1] = gates.getLinearizedSelector().isShowing()
                && inFrameLeftOf(gates.getSoundpathStartField(), gates.getOkButton(), frame)
                && inFrameLeftOf(gates.getThresholdField(), gates.getOkButton(), frame));
        System.out.println(BARS + " " + inside[0] + " " + form[0] + " " + inside[1]);
        System.out.flush();
        Runtime.getRuntime().halt(0);
    }

    /** At its own width, inside the frame and left of the bar's Ok. */
    private static boolean inFrameLeftOf(final Component part, final Component ok, final FrameImpact frame) {
        final Rectangle bounds = SwingUtilities.convertRectangle(part.getParent(), part.getBounds(), frame.getContentPane());
        final Rectangle okBounds = SwingUtilities.convertRectangle(ok.getParent(), ok.getBounds(), frame.getContentPane());
        // Bounds are converted into the content pane and checked against a 1024 by 768 area. A
        // width equal to the preferred width means the part was not shrunk. For example, a combo
        // 120 px wide at x 969 ends at 1089, outside the area.
        return bounds.width == part.getPreferredSize().width && new Rectangle(0, 0, 1024, 768).contains(bounds) && bounds.getMaxX() <= okBounds.x;
    }

    /** Each item, drawn by the combo's list renderer, within the combo beside its arrow. */
    private static boolean itemsFit(final JComboBox<EnumSignalForm> combo) {
        final JList<EnumSignalForm> list = new JList<>();
        boolean fit = true;
        for (int i = 0; i < combo.getItemCount(); i++) {
            // The combo's height stands for the arrow's width: in a combo 150 by 30, each item
            // must draw within 120 px.
            fit &= combo.getRenderer().getListCellRendererComponent(list, combo.getItemAt(i), i, false, false).getPreferredSize().width
                    <= combo.getWidth() - combo.getHeight();
        }
        return fit;
    }

    /** A tap: press and release at the point, as the mouse gives them. */
    private static void tap(final Component target, final Point at) {
        // Press carries BUTTON1_DOWN_MASK and release carries none, as a real click gives them.
        // Dispatched directly, both are handled at once on the calling thread, here the EDT.
        target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, at.x, at.y, 1, false, MouseEvent.BUTTON1));
        target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, at.x, at.y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Polls on the EDT every 200 ms for up to 90 s. On timeout the JVM halts with status 1 and
     * prints nothing, so the parent throws "not printed".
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
