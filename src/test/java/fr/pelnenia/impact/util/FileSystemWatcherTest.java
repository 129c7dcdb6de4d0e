package fr.pelnenia.impact.util;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

/**
 * The home tree's recursive watch: a folder made inside a sub-folder of the watched root is
 * reported with its path relative to the root, also after a new sub-folder was made, one was
 * deleted or one was renamed.
 */
public class FileSystemWatcherTest {

    /**
     * waitFor has no limit of its own, so this timeout is what ends a watch that never reports.
     */
    @Test(timeout = 20000)
    public void recursiveWatchSeesNewFoldersInSubFolders() throws Exception {
        final Path root = Files.createTempDirectory("capture-watch");
        Files.createDirectories(root.resolve("sub"));
        final Set<Path> created = ConcurrentHashMap.newKeySet();
        // The watch starts after sub exists, so a folder made inside sub checks that existing
        // sub-folders are watched.
        final FileSystemWatcher watcher = watch(root, created);
        try {
            Files.createDirectory(root.resolve("sub").resolve("made"));
            waitFor(created, Paths.get("sub", "made"));
            // inner lies in a folder made after the watch started, so it is reported only if new
            // folders are watched as they appear.
            Files.createDirectory(root.resolve("sub").resolve("made").resolve("inner"));
            waitFor(created, Paths.get("sub", "made", "inner"));
        } finally {
            watcher.stop();
        }
    }

    /** Deleting a sub-folder (as "convert" does with a legacy folder) leaves the watch running. */
    @Test(timeout = 20000)
    public void recursiveWatchGoesOnAfterASubFolderIsDeleted() throws Exception {
        final Path root = Files.createTempDirectory("capture-watch");
        Files.createDirectories(root.resolve("legacy"));
        final Set<Path> created = ConcurrentHashMap.newKeySet();
        final FileSystemWatcher watcher = watch(root, created);
        try {
            Files.delete(root.resolve("legacy"));
            // The pause gives the deletion's event time to reach the watcher first, so made checks
            // the watch after it.
            Thread.sleep(500);
            Files.createDirectory(root.resolve("made"));
            waitFor(created, Paths.get("made"));
        } finally {
            watcher.stop();
        }
    }

    /** A file copied into a sub-folder renamed under the watch is reported under the folder's new name. */
    @Test(timeout = 20000)
    public void recursiveWatchSeesFilesInARenamedFolder() throws Exception {
        final Path root = Files.createTempDirectory("capture-watch");
        Files.createDirectories(root.resolve("site north"));
        final Set<Path> created = ConcurrentHashMap.newKeySet();
        final FileSystemWatcher watcher = watch(root, created);
        try {
            Files.move(root.resolve("site north"), root.resolve("site south"));
            // The file is created only after the new name is reported, so it lands in a folder the
            // watch already follows.
            waitFor(created, Paths.get("site south"));
            Files.createFile(root.resolve("site south").resolve("Plain.capture_app"));
            waitFor(created, Paths.get("site south", "Plain.capture_app"));
        } finally {
            watcher.stop();
        }
    }

    /** A started recursive watch on the root that collects the created paths. */
    private static FileSystemWatcher watch(final Path root, final Set<Path> created) throws Exception {
        // true asks for the recursive watch described above.
        final FileSystemWatcher watcher = new FileSystemWatcher(root.toString(), true) {
            @Override
            protected void onEntryCreated(final Path path) {
                // Paths arrive relative to the root, as the expected values show. The set is
                // concurrent because the watcher's thread adds while the test thread reads.
                created.add(path);
            }
        };
        watcher.start();
        return watcher;
    }

    private static void waitFor(final Set<Path> created, final Path path) throws InterruptedException {
        // This polls every 50 ms and relies on the test timeout to stop.
        while (!created.contains(path)) {
            Thread.sleep(50);
        }
        assertTrue(created.contains(path));
    }
}
