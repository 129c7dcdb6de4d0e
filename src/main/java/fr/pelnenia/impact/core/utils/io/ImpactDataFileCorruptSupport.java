/*
 * Keeps, for the whole process, a map from the absolute path of a data folder to the paths inside
 * it that were found corrupted. markAsCorrupted takes the write lock itself. Clearing and moving
 * flags go through a WriteTransaction that the caller commits. Readers take the read lock. A
 * folder counts as a data file when its name ends with an inspection or application extension.
 * When the given path is not itself such a folder, clearing and moving walk its tree, act on each
 * data folder they meet and skip that folder's content.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The corrupted flags of the data folders, kept for the whole process (moved here from
 * AImpactDataFile so that they can be handled without a data file object).
 */
public final class ImpactDataFileCorruptSupport {

        private ImpactDataFileCorruptSupport() {
                throw new UnsupportedOperationException();
        }

        /**
         * isCorrupted returns only these two values; UNKNOWN means that no flag is recorded, not
         * that the folder was checked and found sound.
         */
        enum EFileStatus {
                CORRUPTED,
                UNKNOWN
        }

        static final ReentrantReadWriteLock RWlock = new ReentrantReadWriteLock();

        /**
         * Keys are absolute path strings, not canonical ones, so two spellings of one folder are
         * separate keys; each list keeps every cause added, duplicates included.
         */
        static final HashMap<String, List<Path>> CorruptedFilesMap = new HashMap<>();;

        /**
         * Creates the list on the first mark for a root. Each cause is stored relative to the
         * root: root /data/run1 and cause /data/run1/frames/f0 store frames/f0. Both files must be
         * absolute or both relative, or relativize throws.
         */
        public static void markAsCorrupted(File rootFile, File cause) {
                Lock lock = RWlock.writeLock();
                try {
                        lock.lock();
                        List<Path> corruptedPaths = CorruptedFilesMap.get(rootFile.getAbsolutePath());
                        if (corruptedPaths == null) {
                                corruptedPaths = new ArrayList<Path>();
                                CorruptedFilesMap.put(rootFile.getAbsolutePath(),corruptedPaths);
                        }
                        corruptedPaths.add(rootFile.toPath().relativize(cause.toPath()));
                }
                finally {
                        lock.unlock();
                }
        }

        private static void clearCorruptedFlagInternal(File file, WriteTransaction transaction) {
                transaction.removeCorruptedFile(file.getAbsolutePath());
        }

        /**
         * Uses a transaction of its own and commits it once the clearing has been recorded.
         */
        public static void clearCorruptedFlag(File file) {
                try (WriteTransaction transaction = new WriteTransaction()) {
                        clearCorruptedFlag(file, transaction);
                        transaction.commit();
                }
        }

        public static void clearCorruptedFlag(File file, WriteTransaction transaction) {
                // Walks the tree when the name has no data extension, or when the path is an
                // existing plain file. Otherwise (a data-named folder, or a missing path) it
                // clears that path's own key directly. Example: for /data holding the data folder
                // run1, the walk continues past /data, then clears run1 and does not enter it.
                if (!isInspectionExtension(file) && !isApplicationExtension(file) || (!file.isDirectory() && file.exists())) {
                        try {
                                Files.walkFileTree(file.toPath(), new SimpleFileVisitor<Path>() {
                                        @Override
                                        public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                                                FileVisitResult result = FileVisitResult.CONTINUE;
                                                File file = dir.toFile();
                                                if ((isInspectionExtension(file) || isApplicationExtension(file)) && (file.isDirectory() || !file.exists())) {
                                                        clearCorruptedFlagInternal(file, transaction);
                                                        result = FileVisitResult.SKIP_SUBTREE;
                                                }
                                                return result;
                                        }
                                });
                        }
                        catch (IOException e) {}
                } else {
                        clearCorruptedFlagInternal(file, transaction);
                }
        }

        /**
         * CORRUPTED as soon as the absolute path has a key, whatever the list holds.
         */
        static EFileStatus isCorrupted(File file) {
                EFileStatus corrupted = EFileStatus.UNKNOWN;
                Lock lock = RWlock.readLock();
                try {
                        lock.lock();
                        if (CorruptedFilesMap.containsKey(file.getAbsolutePath())) {
                                corrupted = EFileStatus.CORRUPTED;
                        }
                }
                finally {
                        lock.unlock();
                }
                return corrupted;
        }

        /**
         * Null when the folder has no flag. Otherwise this is the list the map holds, so later
         * marks for the same folder show up in it.
         */
        public static List<Path> getCorruptedPaths(File file) {
                Lock lock = RWlock.readLock();
                List<Path> causes;
                try {
                        lock.lock();
                        causes = CorruptedFilesMap.get(file.getAbsolutePath());
                }
                finally {
                        lock.unlock();
                }
                return causes;
        }

        /**
         * Plain suffix match on the file name, against the extensions the inspection controller
         * gives; the first match ends the loop.
         */
        private static boolean isInspectionExtension(File file) {
                boolean inspection = false;
                String fileName = file.getName();
                for (String extension : InspectionImpactDataFileController.getSingleton().getExtensions()) {
                        if (fileName.endsWith(extension)) {
                                inspection = true;
                                break;
                        }
                }
                return inspection;
        }

        private static boolean isApplicationExtension(File file) {
                boolean application = false;
                String fileName = file.getName();
                for (String extension : ApplicationImpactDataFileController.getSingleton().getExtensions()) {
                        if (fileName.endsWith(extension)) {
                                application = true;
                                break;
                        }
                }
                return application;
        }

        /**
         * Only an existing directory qualifies; a plain file or a missing path with a data
         * extension does not.
         */
        private static boolean isCorruptible(File file) {
                return file.isDirectory() && (isInspectionExtension(file) || isApplicationExtension(file));
        }

        // caller holds the write lock through the transaction
        private static void moveCorruptedFlagInternal(File src, File dest, WriteTransaction transaction) {
                // The destination's own flag is always dropped. When the source has causes, that
                // same list is recorded for the destination and the source key is removed. The
                // causes are relative, so they stay valid at the new place.
                String srcPath = src.getAbsolutePath();
                String destPath = dest.getAbsolutePath();

                transaction.removeCorruptedFile(destPath);
                List<Path> causes = CorruptedFilesMap.get(srcPath);
                if (causes != null) {
                        transaction.addCorruptedFile(destPath, causes);
                        transaction.removeCorruptedFile(srcPath);
                }
        }

        /**
         * A data folder is handled directly. Otherwise each data folder under src keeps its
         * relative place under dest: src /a holding /a/b/run1 with dest /c moves the flag to
         * /c/b/run1. src must still exist, because walking a missing path fails.
         */
        public static void moveCorruptedFlag(File src, File dest, WriteTransaction transaction) {
                if (isCorruptible(src)) {
                        moveCorruptedFlagInternal(src, dest, transaction);
                } else {
                        try {
                                Files.walkFileTree(src.toPath(), new SimpleFileVisitor<Path>() {
                                        @Override
                                        public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                                                FileVisitResult result = FileVisitResult.CONTINUE;
                                                File file = dir.toFile();
                                                if (isCorruptible(file)) {
                                                        Path srcRelativePath = src.toPath().relativize(dir);
                                                        Path destAbsolutePath = dest.toPath().resolve(srcRelativePath);
                                                        moveCorruptedFlagInternal(file, destAbsolutePath.toFile(), transaction);

                                                        result = FileVisitResult.SKIP_SUBTREE;
                                                }
                                                return result;
                                        }
                                });
                        }
                        catch (IOException e) {
                                // The checked walk failure is passed on unchecked, so callers
                                // holding a transaction see it.
                                throw new RuntimeException(e);
                        }
                }
        }
}
