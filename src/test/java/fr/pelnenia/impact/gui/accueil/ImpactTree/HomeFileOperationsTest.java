package fr.pelnenia.impact.gui.accueil.ImpactTree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pelnenia.impact.application.CaptureAppFactory;
import fr.pelnenia.impact.application.LaunchApp;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.FormatOptionsFactory;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileEntry;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The home screen's file operations on inspection data files, the way its presenter runs them:
 * rename through the selected tree node, paste (move) of the cut file into a folder, import
 * through the inspection controller's copy. A name that is already taken is refused (the screen
 * then offers to overwrite), never silently replaced.
 */
public class HomeFileOperationsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A zipped inspection data file holding its acquisition info, as the program saves it. */
    private File inspection(final File parent, final String name, final String info) throws IOException {
        // The name the program gives the file is the name plus the inspection extension.
        final File file = new File(parent, name + InspectionImpactDataFileController.EXTENSION);
        final InspectionImpactDataFileEntry entry = new InspectionImpactDataFileEntry(file, FormatOptionsFactory.getSingleton().getOnlyNameOptions());
        try (OutputStream output = entry.getAcqInfoEntry().create()) {
            output.write(info.getBytes(StandardCharsets.UTF_8));
        }
        // The tests read the info back from the file, so the entry is saved before the file is
        // handed back.
        entry.save();
        return file;
    }

    /**
     * The acquisition info a file holds, which tells which of two same-named files sits under a
     * path.
     */
    private static String info(final File file) throws IOException {
        final InspectionImpactDataFileEntry entry = new InspectionImpactDataFileEntry(file, FormatOptionsFactory.getSingleton().getOnlyNameOptions());
        try (InputStream input = entry.getAcqInfoEntry().read()) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void renameKeepsTheExtensionAndRefusesATakenName() throws IOException {
        final File weld = inspection(folder.getRoot(), "weld", "weld");
        final File pipe = inspection(folder.getRoot(), "pipe", "pipe");

        // A taken name is refused: weld stays where it was and pipe keeps its own info.
        new InspectionImpactTreeNode(weld).rename("pipe");
        assertTrue(weld.exists());
        assertEquals("pipe", info(pipe));

        // The name is trimmed, so the file becomes weld2 with the extension, not " weld2 ".
        new InspectionImpactTreeNode(weld).rename(" weld2 ");
        assertFalse(weld.exists());
        assertEquals("weld", info(new File(folder.getRoot(), "weld2" + InspectionImpactDataFileController.EXTENSION)));
    }

    /** An application's tree entry is renamed by its folder-form data file, as the Applications tab does. */
    @Test
    public void applicationRenameRefusesATakenName() throws IOException {
        final File[] apps = new File[2];
        final String[] names = { "Alpha Bravo", "Charlie" };
        for (int i = 0; i < 2; i++) {
            apps[i] = new File(folder.getRoot(), names[i] + ApplicationImpactDataFileController.EXTENSION);
            // Each application holds its own name as its root XML, so the later read tells which
            // one sits under a name.
            try (OutputStream output = new ApplicationImpactDataFileEntry(apps[i]).getRootXmlEntry().create()) {
                output.write(names[i].getBytes(StandardCharsets.UTF_8));
            }
        }

        // Charlie is taken, so Alpha Bravo stays and Charlie keeps its content.
        new ApplicationImpactTreeNode(apps[0]).rename("Charlie");
        assertTrue(apps[0].exists());
        try (InputStream input = new ApplicationImpactDataFileEntry(apps[1]).getRootXmlEntry().read()) {
            assertEquals("Charlie", new String(input.readAllBytes(), StandardCharsets.UTF_8));
        }

        new ApplicationImpactTreeNode(apps[0]).rename("Delta");
        assertTrue(new File(folder.getRoot(), "Delta" + ApplicationImpactDataFileController.EXTENSION).isFile());
    }

    /** A zipped application in the Applications tab's tree is read from its entries, so its preview loads its model. */
    @Test
    public void zippedApplicationInTheTreeIsReadFromItsEntries() throws IOException {
        final File app = new File(folder.getRoot(), "Lima Site" + ApplicationImpactDataFileController.EXTENSION);
        try (OutputStream output = new ApplicationImpactDataFileEntry(app).getRootXmlEntry().create()) {
            output.write("Lima".getBytes(StandardCharsets.UTF_8));
        }
        // The node made from the folder reads the file's entries, so its root XML entry is found.
        assertTrue(new ApplicationImpactTreeNode(folder.getRoot()).createInstance(app).getRootXmlEntry().exists());
    }

    /**
     * Starts the application in a second JVM (as HomeScreensOpenTest does) and shows the home
     * screen's rename popup as its Rename does: an empty, blank or taken name leaves Ok disabled.
     */
    @Test(timeout = 240000)
    public void renamePopupOkNeedsAFreeName() throws Exception {
        // The popup needs a real screen, so the test is skipped where there is none.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // Repository, logs, resources and the second JVM's output all go under this folder, so the
        // run leaves nothing elsewhere.
        final Path tmp = Files.createTempDirectory("capture-rename");
        final String javaHome = System.getProperty("java.home");
        // The same Java, class path and library path as the test, running this class's main with
        // the temporary folder as its one argument.
        final ProcessBuilder builder = new ProcessBuilder(javaHome + "/bin/java",
                "--add-exports", "java.desktop/com.sun.media.sound=ALL-UNNAMED",
                "-Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), HomeFileOperationsTest.class.getName(), tmp.toString());
        final Map<String, String> env = builder.environment();
        // The application home is the working directory's repository; everything the run writes
        // goes under the temporary folder.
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
        // Null when the second JVM halted before printing its line, so the assertion fails instead
        // of the test hanging.
        final String states = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).lines()
                .filter(line -> line.startsWith(OK_STATES)).map(line -> line.substring(OK_STATES.length())).findFirst().orElse(null);
        // The order matches the names main sets: a free name, an empty one, a blank one, then the
        // taken Lima Site.
        assertEquals("Ok enabled for Delta Echo, empty, blank, Lima Site", "[true, false, false, false]", states);
    }

    /**
     * The line both JVMs agree on: main prints it, the test looks for it in the output.
     */
    private static final String OK_STATES = "HomeFileOperationsTest: rename Ok ";

    /** The second JVM: start, then the rename popup on a folder holding Lima Site. */
    public static void main(final String[] args) throws Exception {
        // it ends by itself, before the test's timeout, where the screen never gets there
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                // Halt ends the JVM at once, whatever the screen is still doing; the timer's
                // thread is a daemon, so it never keeps the JVM alive by itself.
                Runtime.getRuntime().halt(1);
            }
        }, 180000);
        LaunchApp.main(new String[] { CaptureAppFactory.class.getName() });
        final FrameImpact[] frame = new FrameImpact[1];
        // Polls on the event thread every 200 ms until the frame is up, the GUI ready and the home
        // screen showing; only the timer bounds this wait.
        while (frame[0] == null) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> {
                final Object f = LaunchApp.getApplication().getFrame();
                frame[0] = f instanceof FrameImpact && LaunchApp.isGuiReady() && ((FrameImpact) f).getUiImpact().getUiAccueil().isShowing() ? (FrameImpact) f : null;
            });
        }
        // An empty file is enough, since only its name has to be taken in the popup's folder.
        Files.createFile(new File(args[0], "Lima Site" + ApplicationImpactDataFileController.EXTENSION).toPath());
        final RenameFilePopup popup = frame[0].getUiImpact().getUiAccueil().getRenameFilePopup();
        SwingUtilities.invokeAndWait(() -> {
            popup.setFileExtension(ApplicationImpactDataFileController.EXTENSION);
            // The popup looks for taken names under this folder, the one holding Lima Site.
            popup.setRootPath(args[0]);
            popup.setFilename("Delta Echo");
            frame[0].putPanel(popup);
        });
        final boolean[] enabled = new boolean[4];
        // All four names are set in one event-thread task, and each Ok state is read right after
        // its name.
        SwingUtilities.invokeAndWait(() -> {
            final String[] names = { "Delta Echo", "", " ", "Lima Site" };
            for (int i = 0; i < names.length; i++) {
                popup.setFilename(names[i]);
                enabled[i] = popup.getBtnOk().isEnabled();
            }
        });
        System.out.println(OK_STATES + Arrays.toString(enabled));
        // Halt runs no shutdown hooks, so the line is flushed first or the test may never see it.
        System.out.flush();
        Runtime.getRuntime().halt(0);
    }

    /**
     * A folder's row in the home tree (displayable, as on the screen) is as wide as its own name,
     * not as the row measured before it.
     */
    @Test
    public void treeRowFitsItsName() throws IOException {
        // Makes north and, inside it, site south, the longer name.
        folder.newFolder("north", "site south");
        final ImpactTree tree = ImpactTree.buildImpactTree();
        // Displayable, as on the screen, so rows are measured as they would be shown.
        tree.addNotify();
        tree.getImpactTreeModel().setRoot(new InspectionImpactTreeNode(folder.getRoot()));
        tree.expandRow(0);
        // Row 1 only exists once north is expanded; it must be measured from its own name, not
        // north's.
        assertTrue("site south's row wider than north's", tree.getRowBounds(1).width > tree.getRowBounds(0).width);
    }

    /**
     * A recording at the start, a zip file or a folder, and a plain folder show their size once their
     * row is shown, measured as the tree's watcher measures them.
     */
    @Test
    public void treeRowsOfRecordingsGetTheirSize() throws Exception {
        // A recording stored as a folder, whose size is its 1234-byte content.
        final File dir = folder.newFolder("pipe" + InspectionImpactDataFileController.EXTENSION);
        Files.write(new File(dir, "data.bin").toPath(), new byte[1234]);
        final File site = folder.newFolder("site");
        // a file the tree does not list (a recording would be checked against the application's preferences)
        Files.write(new File(site, "notes.txt").toPath(), new byte[2345]);
        // A zipped recording, a folder recording, and a plain folder.
        final File[] files = { inspection(folder.getRoot(), "weld", "weld"), dir, site };
        final ImpactTree[] trees = new ImpactTree[3];
        // A negative size counts as not measured yet; the wait ends once all three are read as
        // non-negative.
        final long[] sizes = { -1, -1, -1 };
        final InspectionImpactTreeNode home = new InspectionImpactTreeNode(folder.getRoot());
        for (int i = 0; i < 3; i++) {
            trees[i] = ImpactTree.buildImpactTree();
            trees[i].addNotify();
            // The root is shown, so row 0 is the file's own node and showing it starts its
            // measuring.
            trees[i].setRootVisible(true);
            // each file's node made as its folder's node makes it
            trees[i].getImpactTreeModel().setRoot(home.createInstance(null, home.createInstance(files[i])));
        }
        // Up to 100 tries of 50 ms, about five seconds, for the watcher to measure all three.
        for (int wait = 0; wait < 100 && (sizes[0] < 0 || sizes[1] < 0 || sizes[2] < 0); wait++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                for (int i = 0; i < 3; i++) {
                    // Asking for the row's bounds makes it shown, which is what starts the
                    // measuring.
                    trees[i].getRowBounds(0);
                    sizes[i] = ((AImpactDataFileTreeNode<?>) trees[i].getModel().getRoot()).getSize();
                }
            });
        }
        // The zip counts as its file's length; the plain folder counts notes.txt, though the tree
        // does not list it.
        assertEquals("zip, folder, plain folder", Arrays.toString(new long[] { files[0].length(), 1234, 2345 }), Arrays.toString(sizes));
    }

    /**
     * The watched tree (displayable, as on the screen) told of a folder that it already lists, here
     * one moved in place of it with its content, keeps one row for it (it showed a second, blank
     * row), and a new folder gets one row at its sorted place.
     */
    @Test
    public void watchedTreeShowsAFolderAlreadyListedOnce() throws Exception {
        final File library = folder.newFolder("library");
        final File site = new File(library, "site");
        site.mkdir();
        // The folder moved in later has content, north, as a real move would bring.
        final File copy = folder.newFolder("copy", "north");
        final ImpactTree tree = ImpactTree.buildImpactTree();
        tree.addNotify();
        SwingUtilities.invokeAndWait(() -> {
            tree.getImpactTreeModel().setRoot(new InspectionImpactTreeNode(library));
            tree.getImpactTreeModel().startWatch();
        });
        // site is already listed, so the watcher is told of a folder it already has.
        Files.move(copy.getParentFile().toPath(), site.toPath(), StandardCopyOption.ATOMIC_MOVE);
        // A new folder whose row shows the watcher has acted; the wait below ends when it appears.
        new File(library, "pipe").mkdir();
        final List<String> rows = new ArrayList<>();
        for (int wait = 0; wait < 100 && !rows.contains("pipe"); wait++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                rows.clear();
                for (int row = 0; row < tree.getRowCount(); row++) {
                    rows.add(String.valueOf(tree.getPathForRow(row).getLastPathComponent()));
                }
            });
        }
        // Stopped before the assertion, so a failure does not leave the watcher running.
        tree.getImpactTreeModel().stopWatch();
        // Sorted, with site once: no second, blank row for the folder moved in.
        assertEquals("[pipe, site]", rows.toString());
    }

    /**
     * A folder the watched tree found gone when told of its creation (moved aside, as a save moves
     * a file aside), then moved back (told as modified: a delete and a create read together), gets
     * its row (it had none until the next start).
     */
    @Test
    public void watchedTreeShowsAFolderFoundGoneWhenItCame() throws Exception {
        final File library = folder.newFolder("library");
        final File pipe = new File(library, "pipe");
        final File aside = new File(library, "pipe~");
        final ImpactTree tree = ImpactTree.buildImpactTree();
        tree.addNotify();
        SwingUtilities.invokeAndWait(() -> {
            tree.getImpactTreeModel().setRoot(new InspectionImpactTreeNode(library));
            // The library is listed before watching starts, so the folders made later come as
            // creations.
            tree.getImpactTreeModel().getRoot().getChildren();
            tree.getImpactTreeModel().startWatch();
        });
        // the tree is told of north, pipe and weld in that order: north's row moves pipe aside, weld's brings it back
        tree.getModel().addTreeModelListener(new TreeModelListener() {
            @Override
            public void treeNodesInserted(final TreeModelEvent e) {
                // The first inserted child names the row just added.
                if (String.valueOf(e.getChildren()[0]).equals("north")) {
                    pipe.renameTo(aside);
                } else if (String.valueOf(e.getChildren()[0]).equals("weld")) {
                    aside.renameTo(pipe);
                    // the watcher reads both moves before it tells the tree again
                    SwingUtilities.invokeLater(() -> LockSupport.parkNanos(TimeUnit.SECONDS.toNanos(1)));
                }
            }

            @Override
            public void treeNodesChanged(final TreeModelEvent e) { }

            @Override
            public void treeNodesRemoved(final TreeModelEvent e) { }

            @Override
            public void treeStructureChanged(final TreeModelEvent e) { }
        });
        // the event thread waits until the watcher has read the three, so it tells them together
        final Semaphore written = new Semaphore(0);
        // Blocks the event thread until the three folders are made and read, so the watcher's
        // notices are handled together.
        SwingUtilities.invokeLater(written::acquireUninterruptibly);
        new File(library, "north").mkdir();
        pipe.mkdir();
        new File(library, "weld").mkdir();
        // Gives the watcher time to read all three creations before the event thread is let go.
        Thread.sleep(500);
        written.release();
        final List<String> rows = new ArrayList<>();
        for (int wait = 0; wait < 100 && !rows.contains("pipe"); wait++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                rows.clear();
                for (int row = 0; row < tree.getRowCount(); row++) {
                    rows.add(String.valueOf(tree.getPathForRow(row).getLastPathComponent()));
                }
            });
        }
        tree.getImpactTreeModel().stopWatch();
        // pipe has its row between north and weld once it is back.
        assertEquals("[north, pipe, weld]", rows.toString());
    }

    @Test
    public void pasteMovesIntoTheFolderButNotOntoATakenName() throws IOException {
        final File target = folder.newFolder("site");
        final File weld = inspection(folder.getRoot(), "weld", "new");
        final File inTarget = inspection(target, "weld", "old");

        try {
            // weld is taken in site, so the move must fail rather than replace it.
            new InspectionImpactDataFile(weld, FormatOptionsFactory.getSingleton().getOnlyNameOptions()).move(target);
            fail("the name is taken in the folder");
        } catch (IOException expected) {
            // the home screen shows its overwrite popup
        }
        // The refused move changes nothing: site's weld keeps its info and the one being moved
        // stays.
        assertEquals("old", info(inTarget));
        assertTrue(weld.exists());

        new InspectionImpactDataFile(weld, FormatOptionsFactory.getSingleton().getOnlyNameOptions()).move(folder.newFolder("other"));
        assertFalse(weld.exists());
        // Moved with its name into a free folder, with its content.
        assertEquals("new", info(new File(folder.getRoot(), "other/" + weld.getName())));
    }

    @Test
    public void importCopiesRecognisedFilesOnlyAndOverwritesOnlyWhenAsked() throws IOException {
        final InspectionImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();
        final File repository = folder.newFolder("repository");
        final File source = inspection(folder.newFolder("usb"), "weld", "usb");
        final File notes = folder.newFile("notes.txt");
        // The path an import of the USB file takes in the repository, where a local weld already
        // sits.
        final File copy = new File(repository, source.getName());
        inspection(repository, "weld", "local");

        // Only recognised inspection files are imported; a text file is not.
        assertFalse(controller.isValid(notes));
        assertTrue(controller.isValid(source));
        try {
            // Without the overwrite flag a taken name throws, leaving the local file as it was.
            controller.copy(source, repository);
            fail("the name is taken in the repository");
        } catch (FileAlreadyExistsException expected) {
            // queued for the overwrite popup
        }
        assertEquals("local", info(copy));

        // With the flag the copy replaces the local file and returns its path.
        assertEquals(copy, controller.copy(source, repository, true));
        assertEquals("usb", info(copy));
        // Import copies: the source is still there.
        assertTrue(Files.isRegularFile(source.toPath()));
    }
}
