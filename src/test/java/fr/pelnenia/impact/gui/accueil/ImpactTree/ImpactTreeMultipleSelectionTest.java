package fr.pelnenia.impact.gui.accueil.ImpactTree;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.utils.io.FormatOptionsFactory;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileEntry;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.main.FrameImpact;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The home screen's Multiple selection button on the Inspection files tab: a press shows the
 * check boxes (merge selection off), two ticked files are the selection the delete popup takes, a
 * second press hides the boxes, emptied. The rows are measured again with their boxes. The merge button's press switches merge selection with
 * the boxes.
 */
public class ImpactTreeMultipleSelectionTest {

    /**
     * Printed by main in its plain run.
     */
    private static final String STATES = "ImpactTreeMultipleSelectionTest: ";
    /**
     * Printed instead when main is given an argument and deletes the ticked files.
     */
    private static final String DELETED = "ImpactTreeMultipleSelectionTest deleted: ";

    @Test
    public void mergeButtonSwitchesTheBoxesWithMergeSelection() throws Exception {
        final List<Boolean> states = new ArrayList<>();
        // on the event thread, where the nodes take their values at once
        SwingUtilities.invokeAndWait(() -> {
            final IImpactTreeContext context = ImpactTree.buildImpactTree().getImpactTreeContext();
            for (int press = 0; press < 2; press++) {
                // Each press returns the new state, and merge selection follows the boxes, on then
                // off.
                states.add(context.switchStateMultipleSelectionNode(true));
                states.add(context.getDisplayMultipleSelectionNode().getValue());
                states.add(context.getEnableMergeSelectionNode().getValue());
            }
        });
        assertEquals("returned, boxes, merge after each press", "[true, true, true, false, false, false]", states.toString());
    }

    /** Starts the application in a second JVM (as HomeFileOperationsTest does) and presses the buttons. */
    @Test(timeout = 240000)
    public void multipleSelectionShowsTheBoxesForTheDeletePopup() throws Exception {
        // Order of the states main collects; 2 is the count of ticked files.
        assertEquals("boxes, merge, row wider; ticked files, Remove enabled; delete popup shown for 2; boxes, ticked nodes after the second press",
                "[true, false, true, 2, true, true, true, false, 0]", secondJvm(STATES));
    }

    /**
     * Two ticked files deleted by the delete popup's Ok, the one whose row was pressed last taken out
     * first: once the watcher took both out, the selection holds neither and Remove is disabled
     * (the other stayed selected, Remove enabled naming it).
     */
    @Test(timeout = 240000)
    public void tickedFilesDeletedLeaveNothingSelected() throws Exception {
        // No item selected and Remove disabled once both ticked files are gone.
        assertEquals("selected items, Remove enabled", "0 false", secondJvm(DELETED, "delete"));
    }

    /** The second JVM's line that starts with the prefix, less the prefix. */
    private static String secondJvm(final String prefix, final String... args) throws Exception {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        final Path tmp = Files.createTempDirectory("capture-multiselection");
        final String javaHome = System.getProperty("java.home");
        final List<String> command = new ArrayList<>(Arrays.asList(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), ImpactTreeMultipleSelectionTest.class.getName()));
        // Any argument sends main to deleteTicked instead of the plain run.
        command.addAll(Arrays.asList(args));
        final ProcessBuilder builder = new ProcessBuilder(command);
        final Map<String, String> env = builder.environment();
        env.put("GEK_APP_HOME", new File("repository").getAbsolutePath());
        env.put("GEK_CAPTURE_REPOSITORY_EXTERNAL", tmp.resolve("repository").toString());
        env.put("GEK_LOG_HOME", tmp.resolve("log").toString());
        env.put("CIVA_RESOURCES", tmp.resolve("civa").toString());
        env.put("CAP_SESSION_ID", "1");
        env.put("LD_LIBRARY_PATH", javaHome + "/lib");
        builder.redirectErrorStream(true);
        // read once it has ended: the wait answers the test's timeout (an interrupt), so the finally ends it then too
        final File out = tmp.resolve("out.txt").toFile();
        builder.redirectOutput(out);
        final Process process = builder.start();
        try {
            process.waitFor();
        } finally {
            process.destroyForcibly();
        }
        return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).lines()
                .filter(line -> line.startsWith(prefix)).map(line -> line.substring(prefix.length())).findFirst().orElse(null);
    }

    /** The second JVM: two inspection files, then Multiple selection, two boxes, Remove, Cancel, Multiple selection (with "delete": Ok). */
    public static void main(final String[] args) throws Exception {
        // it ends by itself, before the test's timeout, where the screen never gets there
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                Runtime.getRuntime().halt(1);
            }
        }, 180000);
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        final FrameImpact[] frame = new FrameImpact[1];
        while (frame[0] == null) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> {
                final Object f = LaunchApp.getApplication().getFrame();
                frame[0] = f instanceof FrameImpact && LaunchApp.isGuiReady() && ((FrameImpact) f).getUiImpact().getUiAccueil().isShowing() ? (FrameImpact) f : null;
            });
        }
        // The Inspection files tab's library, made first since the repository under the temporary
        // folder starts empty.
        final File library = new File(UiHome.EnumHomeTab.CONTROL.getLibraryPath());
        library.mkdirs();
        for (final String name : new String[] { "pipe", "weld" }) {
            // Two saved inspection files, made as HomeFileOperationsTest makes them.
            final InspectionImpactDataFileEntry entry = new InspectionImpactDataFileEntry(
                    new File(library, name + InspectionImpactDataFileController.EXTENSION), FormatOptionsFactory.getSingleton().getOnlyNameOptions());
            try (OutputStream output = entry.getAcqInfoEntry().create()) {
                output.write(name.getBytes(StandardCharsets.UTF_8));
            }
            entry.save();
        }
        final UiAccueil home = frame[0].getUiImpact().getUiAccueil();
        final ImpactTree tree = home.getInspectionTree();
        final int[] rows = new int[1];
        // Waits for the tree to list both files; only the timer bounds this wait.
        while (rows[0] < 2) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> rows[0] = tree.getRowCount());
        }
        if (args.length > 0) {
            deleteTicked(home, tree);
        }
        final List<Object> states = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            final IImpactTreeContext context = tree.getImpactTreeContext();
            // The width before the boxes, to compare once they are shown.
            final int width = tree.getRowBounds(0).width;
            home.getBtnMultipleSelection().doClick();
            states.add(context.getDisplayMultipleSelectionNode().getValue());
            states.add(context.getEnableMergeSelectionNode().getValue());
            // the row is measured again with its box
            states.add(tree.getRowBounds(0).width > width);
            // a press on each row's box, as a click there
            for (int row = 0; row < 2; row++) {
                final Rectangle bounds = tree.getRowBounds(row);
                // A press 4 px into the row, where its box lies, ticks the row as a click there
                // would.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        bounds.x + 4, bounds.y + bounds.height / 2, 1, false, MouseEvent.BUTTON1));
            }
            states.add(tree.getImpactTreeSelectedModel().getSelectedItemsNode().getValue().getSelectedTreeNodes().length);
            states.add(home.getBtnRemove().isEnabled());
            home.getBtnRemove().doClick();
            states.add(home.getDeletePopup().isShowing());
            // The popup names the count of files it would delete.
            states.add(home.getDeletePopup().getEditorPane().getText().contains(" 2"));
            // Cancel keeps the files, so the second press below finds them still ticked until it
            // empties the boxes.
            home.getDeletePopup().getBtnCancel().doClick();
            home.getBtnMultipleSelection().doClick();
            states.add(context.getDisplayMultipleSelectionNode().getValue());
            final List<AImpactTreeNode> ticked = new ArrayList<>();
            ImpactTreeNodeUtil.fillNodeSelected(tree.getImpactTreeModel().getRoot(), ticked);
            states.add(ticked.size());
        });
        System.out.println(STATES + states);
        System.out.flush();
        Runtime.getRuntime().halt(0);
    }

    /** Multiple selection, weld's box then pipe's (pipe's row, selected by the press, goes first), Remove, Ok; the selection once both rows are gone. */
    private static void deleteTicked(final UiAccueil home, final ImpactTree tree) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            home.getBtnMultipleSelection().doClick();
            // Row 1 (weld) first, then row 0 (pipe), so pipe is pressed last and selected.
            for (int row = 1; row >= 0; row--) {
                final Rectangle bounds = tree.getRowBounds(row);
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        bounds.x + 4, bounds.y + bounds.height / 2, 1, false, MouseEvent.BUTTON1));
            }
            home.getBtnRemove().doClick();
            home.getDeletePopup().getBtnOk().doClick();
        });
        final int[] rows = { 2 };
        // Waits until the watcher has taken both rows out; only the timer bounds this wait.
        while (rows[0] > 0) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> rows[0] = tree.getRowCount());
        }
        SwingUtilities.invokeAndWait(() -> System.out.println(DELETED
                + tree.getImpactTreeSelectedModel().getSelectedItemsNode().getValue().getSelectedTreeNodes().length + " " + home.getBtnRemove().isEnabled()));
        System.out.flush();
        // Ends here, so main's plain run never follows.
        Runtime.getRuntime().halt(0);
    }
}
