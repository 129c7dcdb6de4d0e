/*
 * Keeps an ImpactTree in step with the files on disk. startWatch picks the node to watch under the
 * root given to setRoot and starts a FileSystemWatcher. Its create, modify and delete callbacks
 * find the affected node with ImpactTreeNodeUtil.getPathToGekkoTree, resolving event paths against
 * the watched node. They add, refresh or remove children and fire the matching DefaultTreeModel
 * events. Creations and modifications also run a DirectorySizeFinder, which recomputes a node's
 * size on a worker thread and applies it on the event thread. setRoot must come before startWatch,
 * and the optional InvalidationCache is told of every modified or deleted node that is found.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImpactDataFileCorruptSupport;
import fr.pelnenia.impact.util.FileSystemWatcher;
import fr.privenex.capture.repository.RepositoryRootFiles;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Manages a single watcher at a time through the fileSystemWatcher field.
 */
public class ImpactTreeWatch {

    /**
     * Non-null from a successful startWatch until stopWatch completes.
     */
    private FileSystemWatcher fileSystemWatcher;

    /**
     * Set by startWatch before any check, so it reads true even when no watcher was started.
     */
    private boolean watchFileSystem;

    private AImpactTreeNode root;

    private final ImpactTree tree;

    /**
     * May be null; every use is guarded.
     */
    private final InvalidationCache invalidationCache;

    /**
     * Builds a watcher that notifies no cache.
     */
    public ImpactTreeWatch(final ImpactTree tree) {
        this(tree, null);
    }

    public ImpactTreeWatch(final ImpactTree tree, final InvalidationCache invalidationCache) {
        this.tree = tree;
        this.invalidationCache = invalidationCache;
    }

    public boolean isWatchFileSystem() {
        return watchFileSystem;
    }

    public void setRoot(final AImpactTreeNode root) {
        this.root = root;
    }

    /**
     * Clears the flag first. If stopping is interrupted, the exception is swallowed and the
     * watcher reference is kept.
     */
    public void stopWatch() {
        watchFileSystem = false;
        if (fileSystemWatcher != null) {
            try {
                fileSystemWatcher.stop();
                fileSystemWatcher = null;
            } catch (final InterruptedException e) {
                //noop
            }
        }
    }

    public void startWatch() {

        watchFileSystem = true;

        try {

            if (root == null) {
                return;
            }

            // A missing root directory is created so there is something to watch.
            final File dir = root.getFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }

            AImpactTreeNode rootToWatchTmp = null;

            // For a repository root, the node watched is the child whose absolute path equals the
            // repository's external absolute path; any other root is watched as is.
            if (dir instanceof RepositoryRootFiles) {
                final String absolutePath = ((RepositoryRootFiles) dir).getExternalAbsolutePath();

                for (final AImpactTreeNode tNode : root.getChildren()) {
                    if (tNode.getFile().getAbsolutePath().equals(absolutePath)) {
                        rootToWatchTmp = tNode;
                        break;
                    }
                }
            } else {
                rootToWatchTmp = root;
            }

            final AImpactTreeNode rootToWatchFinal = rootToWatchTmp;

            // Having no matching child is fatal. This RuntimeException is not caught below, since
            // only IOException is handled.
            if (rootToWatchFinal == null) {
                throw new RuntimeException();
            }

            fileSystemWatcher = new FileSystemWatcher(rootToWatchFinal.getFile().getAbsolutePath(), true) {

                // When the watched node's getDepth() is 1, the node is looked up again among the
                // current root's children by absolute path, so a root set later with setRoot is
                // followed. Otherwise, or without a match, the node captured at start is used.
                private AImpactTreeNode retreiveImpactTreeNode() {
                    if (rootToWatchFinal.getDepth() == 1) {
                        for (final AImpactTreeNode tNode : ImpactTreeWatch.this.root.getChildren()) {
                            if (tNode.getFile().getAbsolutePath().equals(rootToWatchFinal.getFile().getAbsolutePath())) {
                                return tNode;
                            }
                        }
                    }
                    return rootToWatchFinal;
                }

                @Override
                protected void onEntryCreated(final Path path) {
                    // Event paths are relative to the watched node, so a null parent means the
                    // entry sits directly under it.
                    Path parentPath = path.getParent();
                    Path childPath = path;
                    AImpactTreeNode parentTreeNode = (parentPath == null) ? retreiveImpactTreeNode()
                            : ImpactTreeNodeUtil.getPathToGekkoTree(retreiveImpactTreeNode(), parentPath);
                    if (parentTreeNode == null) {
                        // If the parent is not in the tree, the loop climbs until an ancestor is
                        // found. childPath ends as the topmost missing entry. For example,
                        // creating a/b/c when only "a" is shown adds "b" under "a".
                        while ((parentPath != null) && (parentTreeNode == null)) {
                            childPath = parentPath;
                            parentPath = parentPath.getParent();
                            parentTreeNode = (parentPath == null) ? retreiveImpactTreeNode()
                                    : ImpactTreeNodeUtil.getPathToGekkoTree(retreiveImpactTreeNode(), parentPath);
                        }
                    }
                    // Only data-file nodes receive new children; an event under any other node
                    // changes nothing in the tree.
                    if (parentTreeNode instanceof AImpactDataFileTreeNode<?>) {
                        final AImpactDataFileTreeNode<IImpactDataFile> parentDataFileTreeNode = (AImpactDataFileTreeNode<IImpactDataFile>) parentTreeNode;

                        parentDataFileTreeNode.getImpactDataFile().invalidateFileSystemInfo();
                        // The child is created under the node's own file, using the name of the
                        // entry directly below it on the event's path; an index of -1 means nothing
                        // was added, so no insert event is fired.
                        final int index = parentDataFileTreeNode.addChildren(new File(parentDataFileTreeNode.getFile(), childPath.toFile().getName()));

                        if (index != -1) {
                            ((DefaultTreeModel) tree.getModel()).nodesWereInserted(parentDataFileTreeNode, new int[]{index});
                        }
                        // Size is recomputed even when no child was added.
                        new DirectorySizeFinder(parentDataFileTreeNode, (DefaultTreeModel) tree.getModel()).execute();
                    }
                    // When the entry is directly under the watched node, that node is expanded so
                    // the new entry shows.
                    if ((parentPath == null) && (retreiveImpactTreeNode() != null)) {
                        tree.expandPath(new TreePath(retreiveImpactTreeNode()));
                    }
                }

                @Override
                protected void onEntryModified(final Path path) {

                    // A modified entry that is already shown gets its cache entry invalidated with
                    // deleted set to false. Its corrupted flag is cleared, its data file is
                    // refreshed and its size is recomputed before the model is told it changed.
                    final AImpactTreeNode impactTreeNode = ImpactTreeNodeUtil.getPathToGekkoTree(retreiveImpactTreeNode(), path);
                    if (impactTreeNode != null) {

                        if (invalidationCache != null) {
                            invalidationCache.invalidateCacheItem(impactTreeNode, false);
                        }

                        ImpactDataFileCorruptSupport.clearCorruptedFlag(impactTreeNode.getFile());

                        if (impactTreeNode instanceof AImpactDataFileTreeNode<?>) {
                            final AImpactDataFileTreeNode<IImpactDataFile> currentDataFileTreeNode = (AImpactDataFileTreeNode<IImpactDataFile>) impactTreeNode;

                            currentDataFileTreeNode.getImpactDataFile().invalidateFileSystemInfo();
                            currentDataFileTreeNode.refreshImpactDataFile();
                            new DirectorySizeFinder(currentDataFileTreeNode, (DefaultTreeModel) tree.getModel()).execute();
                        }

                        ((DefaultTreeModel) tree.getModel()).nodeChanged(impactTreeNode);
                    } else {
                        // a file not listed: found gone when its creation came (a save moves it aside),
                        // its delete and its new create were then read together, as a modification
                        onEntryCreated(path);
                    }
                }

                @Override
                protected void onEntryDeleted(final Path path) {

                    // Deletion invalidates the cache with deleted set to true. The node is removed
                    // only when its parent is a data-file node, and model events fire only if
                    // removeChildren returns an index.
                    final AImpactTreeNode impactTreeNode = ImpactTreeNodeUtil.getPathToGekkoTree(retreiveImpactTreeNode(), path);
                    if (impactTreeNode != null) {

                        if (invalidationCache != null) {
                            invalidationCache.invalidateCacheItem(impactTreeNode, true);
                        }

                        ImpactDataFileCorruptSupport.clearCorruptedFlag(impactTreeNode.getFile());

                        final AImpactTreeNode parentTreeNode = impactTreeNode.getParent();
                        if (parentTreeNode instanceof AImpactDataFileTreeNode<?>) {
                            final AImpactDataFileTreeNode<IImpactDataFile> parentDataFileTreeNode = (AImpactDataFileTreeNode<IImpactDataFile>) parentTreeNode;

                            parentDataFileTreeNode.getImpactDataFile().invalidateFileSystemInfo();
                            final int index = parentDataFileTreeNode.removeChildren(impactTreeNode);
                            if (index != -1) {
                                ((DefaultTreeModel) tree.getModel()).nodesWereRemoved(parentDataFileTreeNode, new int[]{index}, new Object[]{impactTreeNode});
                                // the selection (ticked boxes too) no longer holds the removed node
                                tree.getImpactTreeSelectedModel().update();
                            }
                        }
                    }
                }
            };

            // Nothing is watched until start is called.
            fileSystemWatcher.start();

        } catch (final IOException e) {
            // Root is known to be non-null here, because a null root returns before any call that
            // can throw.
            LogSettings.printLn("Can not initialize monitoring service (" + e.getMessage() + ") for this directory <" + root.getFile().getAbsolutePath() + ">.");
        }
    }

    /**
     * Runs the size lookup off the event thread. The result is written back in done(), which
     * SwingWorker runs on the event dispatch thread, so node fields and model events are touched
     * only there.
     */
    public static class DirectorySizeFinder extends SwingWorker<Long, Object> {

        /**
         * The node whose cached size gets refreshed; only inspection and application nodes are
         * updated.
         */
        private final AImpactDataFileTreeNode<?> node;
        private final DefaultTreeModel model;

        public DirectorySizeFinder(final AImpactDataFileTreeNode<?> node, final DefaultTreeModel model) {
            this.node = node;
            this.model = model;
        }

        @Override
        protected Long doInBackground() {

            // Other node types yield 0, and done() then ignores them.
            long size = 0;

            IImpactDataFile impactDataFile = null;
            if (node instanceof InspectionImpactTreeNode) {
                impactDataFile = ((InspectionImpactTreeNode) node).getImpactDataFile();
            }
            else if (node instanceof ApplicationImpactTreeNode) {
                impactDataFile = ((ApplicationImpactTreeNode) node).getImpactDataFile();
            }
            if (impactDataFile != null) {
                size = impactDataFile.getFileSize();
            }

            return size;
        }

        @Override
        protected void done() {
            final long newSize;
            try {
                // get() does not block here, since done() runs after doInBackground finished; a
                // failure there is rethrown unchecked.
                newSize = get();
            } catch (InterruptedException | ExecutionException e) {
                throw new RuntimeException(e);
            }

            if (node instanceof InspectionImpactTreeNode) {
                final long oldSize = ((InspectionImpactTreeNode) node).getSize();
                // The model is notified only on a real change, which avoids repainting when the
                // size is the same.
                if (newSize != oldSize) {
                    ((InspectionImpactTreeNode) node).setSize(newSize);
                    model.nodeChanged(node);
                }
            }
            else if (node instanceof ApplicationImpactTreeNode) {
                final long oldSize = ((ApplicationImpactTreeNode) node).getSize();
                if (newSize != oldSize) {
                    ((ApplicationImpactTreeNode) node).setSize(newSize);
                    model.nodeChanged(node);
                }
            }
        }
    }

    /**
     * Notified by the watcher, with deleted true for a removal and false for a modification.
     */
    public interface InvalidationCache {
        void invalidateCacheItem(AImpactTreeNode impactTreeNode, boolean deleted);
    }

}
