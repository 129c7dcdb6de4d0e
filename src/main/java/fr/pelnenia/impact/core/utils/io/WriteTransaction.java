/*
 * Holds the write lock of ImpactDataFileCorruptSupport.RWlock from construction until close, for
 * use in try-with-resources, while buffering corrupted-file removals and additions that commit
 * applies to the shared CorruptedFilesMap.
 */
package fr.pelnenia.impact.core.utils.io;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WriteTransaction implements AutoCloseable {
        private final ArrayList<String> filesToRemove = new ArrayList<>();
        private final HashMap<String, List<Path>> filesToAdd = new HashMap<>();

        public WriteTransaction() {
                ImpactDataFileCorruptSupport.RWlock.writeLock().lock();
        }

        @Override
        public void close() {
                ImpactDataFileCorruptSupport.RWlock.writeLock().unlock();
        }

        public void commit() {
                // Removals run before additions, so a file both removed and added ends up present
                // with its new causes.
                ImpactDataFileCorruptSupport.CorruptedFilesMap.keySet().removeAll(filesToRemove);
                ImpactDataFileCorruptSupport.CorruptedFilesMap.putAll(filesToAdd);
        }

        void removeCorruptedFile(String file) {
                filesToRemove.add(file);
        }

        void addCorruptedFile(String file, List<Path> causes) {
                filesToAdd.put(file, causes);
        }
}
