/*
 * Swing tree model for the ImpactTree, holding AImpactTreeNode objects built from files, plus an
 * optional file-system watch and a box model. setRoot and startWatch keep at most one
 * ImpactTreeWatch, always following the current root. refreshModel saves the expanded folders and
 * the selected file as File values, asks the loaded nodes to prepare, reloads, then finds the
 * nodes again with findLoaded to expand and select them. setSelectedFile uses the same lookup.
 * getCurrentSelectedItem reads the lead path from the tree's selection model first.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Swing model of an {@link ImpactTree}, built lazily from the file system by the nodes.
 */
public class ImpactTreeModel extends DefaultTreeModel implements IImpactTreeModel {

	private static final long serialVersionUID = 1L;

	private final ImpactTree tree;
	/**
	 * Passed to each ImpactTreeWatch that startWatch creates.
	 */
	private final ImpactTreeWatch.InvalidationCache invalidationCache;
	private final ImpactTreeBoxModel impactTreeBoxModel = new ImpactTreeBoxModel();
	/**
	 * Null while nothing is watched; startWatch replaces it and stopWatch clears it.
	 */
	private ImpactTreeWatch watch;

	public ImpactTreeModel(ImpactTree tree, ImpactTreeWatch.InvalidationCache invalidationCache) {
		// The model starts with no root, so getRoot returns null until setRoot; refreshModel and
		// setSelectedFile then do nothing.
		super(null);
		this.tree = tree;
		this.invalidationCache = invalidationCache;
	}

	@Override
	public AImpactTreeNode getRoot() {
		return (AImpactTreeNode) super.getRoot();
	}

	@Override
	public void setRoot(AImpactTreeNode root) {
		// a watched tree follows its new root
		boolean watched = watch != null && watch.isWatchFileSystem();
		// The old watch is set on the old root, so it is stopped before the root changes.
		stopWatch();
		super.setRoot(root);
		if (watched) {
			// startWatch runs after super.setRoot, so the new watch reads the new root through
			// getRoot.
			startWatch();
		}
	}

	@Override
	public void refreshModel() {
		AImpactTreeNode root = getRoot();
		if (root == null) {
			return;
		}
		// the expanded folders are opened again once the nodes are rebuilt
		List<File> expanded = new ArrayList<>();
		// JTree returns null here when the root itself is not expanded, hence the check. Files are
		// kept instead of paths so the nodes can be looked up again after the reload.
		Enumeration<TreePath> paths = tree.getExpandedDescendants(new TreePath(root));
		if (paths != null) {
			while (paths.hasMoreElements()) {
				expanded.add(((AImpactTreeNode) paths.nextElement().getLastPathComponent()).getFile());
			}
		}
		AImpactTreeNode selected = getCurrentSelectedItem();
		File selectedFile = selected != null ? selected.getFile() : null;

		// Runs before reload so every loaded node is prepared while the old structure is still in
		// place.
		prepareForRefresh(root);
		// reload fires a structure change from the root, which collapses the expanded rows in the
		// JTree; the steps below restore them.
		reload();

		// A folder that is no longer found, for example because it was deleted, is skipped.
		for (File file : expanded) {
			AImpactTreeNode node = findLoaded(root, file);
			if (node != null) {
				tree.expandPath(node.getPath());
			}
		}
		if (selectedFile != null) {
			AImpactTreeNode node = findLoaded(root, selectedFile);
			if (node != null) {
				tree.setSelectionPath(node.getPath());
			}
		}
	}

	/**
	 * Reads the children field directly, so only children already loaded are visited and nothing
	 * new is loaded. Children are prepared before their parent.
	 */
	private static void prepareForRefresh(AImpactTreeNode node) {
		if (node.children != null) {
			for (AImpactTreeNode child : node.children) {
				prepareForRefresh(child);
			}
		}
		node.prepareForRefresh();
	}

	/** Looks for the node of a file, loading only the folders on its way. */
	private static AImpactTreeNode findLoaded(AImpactTreeNode root, File file) {
		// A null file, or a node without a file, gives null.
		if (file == null || root.getFile() == null) {
			return null;
		}
		if (root.getFile().equals(file)) {
			return root;
		}
		String rootPath = root.getFile().getAbsolutePath();
		// Plain string prefix test on absolute paths. For example, with root /data/lib,
		// /data/lib/a/b.txt goes on to the children, while /data/other returns here without
		// loading anything.
		if (!file.getAbsolutePath().startsWith(rootPath)) {
			return null;
		}
		// Depth first; the first match is returned.
		for (AImpactTreeNode child : root.getChildren()) {
			AImpactTreeNode found = findLoaded(child, file);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Override
	public void startWatch() {
		// Stops the current watch, if any, so only one runs at a time.
		stopWatch();
		watch = new ImpactTreeWatch(tree, invalidationCache);
		watch.setRoot(getRoot());
		watch.startWatch();
	}

	@Override
	public void stopWatch() {
		if (watch != null) {
			watch.stopWatch();
			watch = null;
		}
	}

	@Override
	public AImpactTreeNode getCurrentSelectedItem() {
		// The selection model's lead is current inside selection listeners; the tree's own lead
		// path is updated by the tree UI's listener, which may run after them.
		TreePath path = tree.getSelectionModel().getLeadSelectionPath();
		if (path == null) {
			// Falls back to the tree's own selection path when the selection model has no lead.
			path = tree.getSelectionPath();
		}
		return path == null ? null : (AImpactTreeNode) path.getLastPathComponent();
	}

	@Override
	public void setSelectedFile(File file) {
		AImpactTreeNode root = getRoot();
		if (root == null || file == null) {
			return;
		}
		// Only files under the root can be found; when no node is found, the selection is left
		// unchanged.
		AImpactTreeNode node = findLoaded(root, file);
		if (node != null) {
			TreePath path = node.getPath();
			tree.setSelectionPath(path);
			// Scrolls after selecting, so the selected row is brought into view.
			tree.scrollPathToVisible(path);
		}
	}

	@Override
	public ImpactTreeBoxModel getImpactTreeBoxModel() {
		return impactTreeBoxModel;
	}
}
