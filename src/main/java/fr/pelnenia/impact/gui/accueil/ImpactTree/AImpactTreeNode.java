/*
 * Base of the home tree: a Swing TreeNode bound to one file, whose children list is loaded lazily
 * by subclasses and which also serves as the Comparator those subclasses pass to Collections.sort.
 * Depth is fixed at construction from the parent, and name and empty-folder flags are cached on
 * first use. The child queries of TreeNode go through getChildren, so asking for a count, index or
 * leaf status loads children. prepareForRefresh drops the list so the next getChildren rebuilds
 * it, and equality is by file and concrete class.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class AImpactTreeNode implements TreeNode, Comparator<AImpactTreeNode> {

	/**
	 * Compare order ...
	 * 
	 * 1: if no position tag (with the same position) sort folders first, then by alphabetical order
	 * 
	 * 2: position FIRST Node have order
	 * 
	 * 3: position LAST Node have order
	 * 
	 * 4: position with index Node have order
	 * 
	 */
	@Override
	public int compare(AImpactTreeNode n1, AImpactTreeNode n2) {
		// A shared tag other than INDEX falls to the name rules. Differing tags, or two INDEX
		// nodes, go to the branch below, which orders FIRST, then INDEX, then untagged, then LAST;
		// e.g. INDEX 2 comes before INDEX 5, and two INDEX 3 nodes are ordered by name.
		if (n1.getPositionExpected() == n2.getPositionExpected()
				&& n1.getPositionExpected() != IBrowseFileController.EnumPositionExpected.INDEX) {
			// normal case (A before B)
			if (n1 instanceof AImpactDataFileTreeNode && n2 instanceof AImpactDataFileTreeNode) {
				AImpactDataFileTreeNode tn1 = (AImpactDataFileTreeNode) n1;
				AImpactDataFileTreeNode tn2 = (AImpactDataFileTreeNode) n2;
				// An old-format node sorts after any directory that is not old-format, and against
				// plain files only by name; e.g. an old file against a non-old folder returns 1.
				if (tn1.isOldFormatFile()) {
					if (tn2.isOldFormatFile()) {
						return n1.getName().compareToIgnoreCase(n2.getName());
					} else {
						if (n2.getFile().isDirectory()) {
							return 1;
						} else {
							return n1.getName().compareToIgnoreCase(n2.getName());
						}
					}
				} else {
					if (tn2.isOldFormatFile()) {
						if (n1.getFile().isDirectory()) {
							return -1;
						} else {
							return n1.getName().compareToIgnoreCase(n2.getName());
						}
					} else {
						// Among non-old-format nodes, directories come first, then names compared
						// ignoring case.
						if (n1.getFile().isDirectory() && !n2.getFile().isDirectory()) {
							return -1;
						} else if (!n1.getFile().isDirectory() && n2.getFile().isDirectory()) {
							return 1;
						} else {
							return n1.getName().compareToIgnoreCase(n2.getName());
						}
					}
				}
			} else {
				// other nodes: alphabetical order
				return n1.getName().compareToIgnoreCase(n2.getName());
			}
		} else {
			if (n1.getPositionExpected() == IBrowseFileController.EnumPositionExpected.FIRST) {
				return -1;
			}
			if (n1.getPositionExpected() == IBrowseFileController.EnumPositionExpected.LAST) {
				return 1;
			}
			if (n2.getPositionExpected() == IBrowseFileController.EnumPositionExpected.FIRST) {
				return 1;
			}
			if (n1.getPositionExpected() == IBrowseFileController.EnumPositionExpected.INDEX) {
				if (n2.getPositionExpected() == IBrowseFileController.EnumPositionExpected.INDEX) {
					if (n1.getPositionIndexExpected() < n2.getPositionIndexExpected()) {
						return -1;
					} else if (n1.getPositionIndexExpected() > n2.getPositionIndexExpected()) {
						return 1;
					} else {
						return n1.getName().compareToIgnoreCase(n2.getName());
					}
				}
				return -1;
			}
			if (n2.getPositionExpected() == IBrowseFileController.EnumPositionExpected.INDEX) {
				return 1;
			}
		}
		// Reached when neither node matched a tag test above, such as an untagged n1 against a
		// LAST n2, which puts n1 first.
		return -1;
	}

	private final AImpactTreeNode parent;

	/**
	 * Null until a subclass's getChildren fills it; prepareForRefresh sets it back to null to
	 * force a reload.
	 */
	protected List<AImpactTreeNode> children;

	private final int depth;

	private final File file;

	protected String name;

	/**
	 * Null means not computed yet; isEmptyDirectory fills it once, and prepareForRefresh leaves it
	 * as it is.
	 */
	protected Boolean isEmptyFolder;

	protected boolean selected;

	protected boolean compatible;

	protected boolean compatibleMaster;

	/** constructor. */
	protected AImpactTreeNode(AImpactTreeNode parent, File file) {
		super();
		this.parent = parent;
		this.children = null;
		// The root is depth 0 and each child is one more; e.g. a grandchild of the root has depth
		// 2.
		this.depth = (parent != null) ? parent.getDepth() + 1 : 0;

		this.file = file;
		this.name = null;
		this.isEmptyFolder = null;
	}

	/**
	 * @param file
	 *            researched file.
	 * @return null if the file is not one of the impact node children.
	 */
	public AImpactTreeNode findChild(File file) {
		// Matches direct children first by canonical path ignoring case, then searches depth-first
		// into each child, which loads the children of every node visited. An IOException from
		// path resolution is rethrown unchecked.
		Optional<AImpactTreeNode> child = getChildren().stream().filter(n -> {
			try {
				return n.getFile().getCanonicalPath().equalsIgnoreCase(file.getCanonicalPath());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}).findAny();
		if (child.isPresent()) {
			return child.get();
		}
		for (AImpactTreeNode node : getChildren()) {
			AImpactTreeNode child2 = node.findChild(file);
			if (child2 != null) {
				return child2;
			}
		}
		return null;
	}

	/**
	 * @return the file attach to the impact node.
	 */
	public File getFile() {
		return file;
	}

	/**
	 * return true if this node is an empty directory.
	 *
	 * @return
	 */
	protected boolean computeEmptyFolder() {
		// The null check comes first; getChildren then loads the children if they are not loaded
		// yet.
		return file != null && (getChildren().size() == 0) && file.isDirectory() && file.exists();
	}

	/**
	 * return true if this node is an empty directory.
	 *
	 * @return
	 */
	public boolean isEmptyDirectory() {
		if (isEmptyFolder == null) {
			isEmptyFolder = computeEmptyFolder();
		}
		return isEmptyFolder.booleanValue();
	}

	/**
	 * @return name associate to the impact node, for example ... the file name.
	 */
	public String getName() {
		if (name == null) {
			if (file != null) {
				// Cached on first call; a node without a file gets an empty name.
				name = file.getName();
			} else {
				name = "";
			}
		}
		return name;
	}

	@Override
	public AImpactTreeNode getParent() {
		return this.parent;
	}

	/** get the list of children */
	public abstract List<AImpactTreeNode> getChildren();

	public TreePath getPath() {
		List<Object> nodes = new ArrayList<Object>();

		nodes.add(this);
		// Ancestors are inserted at the front, so the path reads root first; e.g. [root, parent,
		// this] at depth 2.
		for (TreeNode treeNode = getParent(); treeNode != null; treeNode = treeNode.getParent()) {
			nodes.add(0, treeNode);
		}

		return new TreePath(nodes.toArray());
	}

	/**
	 * @return the depth related to root.
	 */
	public int getDepth() {
		return depth;
	}

	/** {@inheritDoc} */
	@Override
	public AImpactTreeNode getChildAt(int childIndex) {
		return getChildren().get(childIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getChildCount() {
		return getChildren().size();
	}

	/** {@inheritDoc} */
	@Override
	public int getIndex(TreeNode node) {
		return getChildren().indexOf(node);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isLeaf() {
		// A node whose loaded list is empty is a leaf even when getAllowsChildren returns true.
		return (getChildCount() == 0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Enumeration<AImpactTreeNode> children() {
		// The enumeration rereads getChildren on each step, so it follows the current list,
		// including one rebuilt after prepareForRefresh.
		return new Enumeration<AImpactTreeNode>() {
			private int index = 0;

			@Override
			public boolean hasMoreElements() {
				return (index < getChildren().size());
			}

			@Override
			public AImpactTreeNode nextElement() {
				return getChildren().get(index++);
			}

		};
	}

	public void prepareForRefresh() {
		children = null;
	}

	public IBrowseFileController.EnumPositionExpected getPositionExpected() {
		// Untagged by default; data-file nodes override this and the index below with their file's
		// values.
		return IBrowseFileController.EnumPositionExpected.UNKNOWN;
	}

	public int getPositionIndexExpected() {
		return 0;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * These flags are stored for callers; nothing in this class reads them besides the getters.
	 */
	public void setCompatible(boolean compatible) {
		this.compatible = compatible;
	}

	public boolean isCompatible() {
		return compatible;
	}

	public void setCompatibleMaster(boolean compatible) {
		this.compatibleMaster = compatible;
	}

	public boolean isCompatibleMaster() {
		return compatibleMaster;
	}

	@Override
	public int hashCode() {
		// Only the file, plus the concrete class in equals, takes part, so indexOf in getIndex and
		// in child removal finds a node by its file.
		return Objects.hash(file);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AImpactTreeNode other = (AImpactTreeNode) obj;
		return Objects.equals(file, other.file);
	}

}
