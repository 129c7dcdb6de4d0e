/*
 * Static helpers over the AImpactTreeNode hierarchy, in four groups. They find nodes by a
 * "/"-separated name path, by a file-system Path or by name. They turn a node back into a
 * repository-relative string in the form that getStringToGekkoTree splits again. They push
 * selection and compatibility flags through subtrees and ancestors by depth-first recursion over
 * getChildCount/getChildAt. They summarise the current selection held by an IImpactSelectedItem:
 * compatible count, common parent directory and total cached size, plus the Merge model of an
 * inspection file.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.CoderDataFileController;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.LayoutDataFileController;
import fr.pelnenia.impact.core.utils.io.MaterialDataFileController;
import fr.pelnenia.impact.core.utils.io.SpecimenDataFileController;
import fr.pelnenia.impact.core.utils.io.TCGFileController;
import fr.pelnenia.impact.core.utils.io.TransducerDataFileController;
import fr.pelnenia.impact.core.utils.io.WedgeDataFileController;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileController;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.uimodel.Merge;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Holds no state; the private constructor keeps it from being instantiated, so every member is
 * used statically.
 */
public final class ImpactTreeNodeUtil {

    /**
     * Gets node from given path.
     *
     * @param relativePath
     *            relative path from repository
     *
     * @return node
     */
    protected static AImpactTreeNode getStringToGekkoTree(final AImpactTreeNode root, final String relativePath) {
        // Each segment is searched only among the children of the last match. A segment that
        // matches nothing is skipped, and the next segment is tried at the same level. For "a/x/b"
        // with no "x" under "a", the result is "b" under "a". The result is the last node matched,
        // or null when no segment matched.
        final String[] nodeNames = relativePath.split("/");
        List<AImpactTreeNode> nodes = root.getChildren();
        AImpactTreeNode nodeFound = null;
        for (final String nodeName : nodeNames) {
            for (final AImpactTreeNode node : nodes) {
                String name;
                if (node instanceof AImpactDataFileTreeNode<?>) {
                    // Data-file nodes are compared by their undecorated name, so the string built
                    // by getGekkoTreeToString can match them.
                    name = ((AImpactDataFileTreeNode<?>) node).getNameWithoutDecoration();
                } else {
                    name = node.getName();
                }
                if (nodeName.equals(name)) {
                    nodeFound = node;
                    nodes = node.getChildren();
                    break;
                }
            }
        }
        return nodeFound;
    }

    /**
     * Gets node from given path.
     *
     * @param relativePath
     *            relative path from repository
     *
     * @return node
     */
    protected static AImpactTreeNode getPathToGekkoTree(final AImpactTreeNode root, final Path relativePath) {
        // Walks the path one component at a time, comparing each component with the file name of
        // the current node's children.
        AImpactTreeNode result = null;

        final Iterator<Path> it = relativePath.iterator();
        AImpactTreeNode parent = root;

        while (it.hasNext() && parent != null) {
            final Path childPath = it.next();
            final String childName = childPath.toFile().getName();

            AImpactTreeNode child = null;
            for (final AImpactTreeNode node : parent.getChildren()) {
                if (childName.equals(node.getFile().getName())) {
                    child = node;
                    break;
                }
            }
            // When a component has no matching child, parent becomes null and the loop ends early.
            parent = child;
        }

        // A path is resolved only if all its components were consumed. A miss on any component
        // leaves parent null, so the result is null whether or not components remain.
        if (!it.hasNext()) {
            result = parent;
        }

        return result;
    }

    /**
     * Gets path to get node in tree from parent.
     *
     * @param impactTreeNode
     *            tree node
     *
     * @return path
     */
    protected static String getGekkoTreeToString(final AImpactTreeNode impactTreeNode) {
        // An empty root and an empty extension are what a node of none of the listed types gets.
        String rootDirectory = "";
        String fileExt = "";
        String fullPath;
        try {
            fullPath = impactTreeNode.getFile().getCanonicalPath();
        } catch (final IOException e) {
            // The IOException from getCanonicalPath is rethrown unchecked, and its cause is not
            // attached.
            throw new RuntimeException();
        }

        // The first matching instanceof decides the repository. Wizard nodes are resolved against
        // the wedge repository's internal path, while every other type uses its repository's
        // external path.
        if (impactTreeNode instanceof WizardImpactTreeNode) {
            fileExt = WizardImpactDataFileController.getSingleton().getDefaultExtension();
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getWedgeRepository().getInternalPath();
        }
        else if (impactTreeNode instanceof ApplicationImpactTreeNode) {
            fileExt = ApplicationImpactDataFileController.getSingleton().getDefaultExtension();
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getApplicationRepository().getExternalPath();
        }
        else if (impactTreeNode instanceof InspectionImpactTreeNode) {
            fileExt = InspectionImpactDataFileController.getSingleton().getDefaultExtension();
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getInspectionRepository().getExternalPath();
        }
        else if (impactTreeNode instanceof CoderTreeNode) {
            fileExt = CoderDataFileController.getSingleton().getDefaultExtension();
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getScannerRepository().getExternalPath();
        }
        else if (impactTreeNode instanceof MaterialTreeNode) {
            fileExt = MaterialDataFileController.getSingleton().getDefaultExtension();
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getMaterialRepository().getExternalPath();
        }
        else if (impactTreeNode instanceof SpecimenTreeNode) {
            fileExt = SpecimenDataFileController.getSingleton().getDefaultExtension();
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getComponentRepository().getExternalPath();
        }
        else if (impactTreeNode instanceof TransducerTreeNode) {
            fileExt = TransducerDataFileController.getSingleton().getDefaultExtension();
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getProbeRepository().getExternalPath();
        }
        else if (impactTreeNode instanceof WedgeTreeNode) {
            fileExt = WedgeDataFileController.getSingleton().getDefaultExtension();
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getWedgeRepository().getExternalPath();
        }
        else if (impactTreeNode instanceof LayoutsTreeNode) {
            fileExt = LayoutDataFileController.getSingleton().getDefaultExtension();
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getDisplayLayoutRepository().getExternalPath();
        }
        else if (impactTreeNode instanceof TCGTreeNode) {
            fileExt = TCGFileController.getSingleton().getDefaultExtension();
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getAmplitudeCalibrationRepository().getExternalPath();
        }

        // Separators are normalised to "/" so the result can be split again by
        // getStringToGekkoTree. The extension is matched as plain text, and everything from its
        // first occurrence onward is dropped; an empty extension drops nothing. For example,
        // "insp/a/b" followed by the extension gives "insp/a/b".
        final String relativePath = StringUtil.getRelativePath(fullPath, rootDirectory).replace('\\', '/');
        final int extIndex = fileExt.isEmpty() ? -1 : relativePath.indexOf(fileExt);
        final String result = (extIndex < 0) ? relativePath : relativePath.substring(0, extIndex);

        return result;

    }

    /**
     * Builds the TreePath by climbing getParent links from the given node. A null node gives null
     * instead of an empty path.
     */
    public static TreePath getPath(TreeNode treeNode) {
        final List<Object> nodes = new ArrayList<>();
        if (treeNode != null) {
            nodes.add(treeNode);
            treeNode = treeNode.getParent();
            while (treeNode != null) {
                // Inserting each ancestor at index 0 keeps the array ordered from the topmost
                // ancestor down to the given node, as TreePath requires.
                nodes.add(0, treeNode);
                treeNode = treeNode.getParent();
            }
        }

        return nodes.isEmpty() ? null : new TreePath(nodes.toArray());
    }

    /**
     * Gets node description from its name.
     *
     * @param name
     *
     * @return node
     */
    public static AImpactTreeNode getNodeFromName(final AImpactTreeNode root, final String name) {
        // Depth-first, pre-order search that returns the first match in child order. A node whose
        // getDepth() is 0 is never returned itself, although its descendants are still searched.
        if (root.getName().equals(name) && (root.getDepth() > 0)) {
            return root;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            final AImpactTreeNode node = getNodeFromName(root.getChildAt(i), name);
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    /**
     * Sets the same selection flag on the node and on every node of its subtree.
     */
    public static void selectNodeAndChild(final AImpactTreeNode treeNode, final boolean select) {
        treeNode.setSelected(select);
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            selectNodeAndChild(treeNode.getChildAt(i), select);
        }
    }

    /**
     * Climbs to the root. Deselecting clears every ancestor. Selecting sets a parent only once all
     * of that parent's direct children are selected, yet the climb goes on either way. For
     * example, ticking the last unticked child of P ticks P, and then P's own parent is checked in
     * the same way.
     */
    public static void checkBehaviourNodeAndParent(final AImpactTreeNode treeNode, final boolean select) {
        final AImpactTreeNode parentNode = treeNode.getParent();
        if (parentNode != null) {
            if (!select) {
                parentNode.setSelected(false);
            } else if (isChildsNodeSelected(parentNode)) {
                parentNode.setSelected(true);
            }
            checkBehaviourNodeAndParent(parentNode, select);
        }
    }

    /**
     * Pre-order collection: a selected parent and its selected descendants are all appended,
     * parent first.
     */
    protected static void fillNodeSelected(final AImpactTreeNode treeNode, final List<AImpactTreeNode> list) {
        if (treeNode.isSelected()) {
            list.add(treeNode);
        }
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            fillNodeSelected(treeNode.getChildAt(i), list);
        }
    }

    /**
     * Looks at direct children only. A node with no children counts as fully selected.
     */
    public static boolean isChildsNodeSelected(final AImpactTreeNode treeNode) {
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            final boolean selected = treeNode.getChildAt(i).isSelected();
            if (!selected) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only if the node itself and every node of its subtree are selected.
     */
    public static boolean isAllChildNodeSelected(final AImpactTreeNode treeNode) {
        if (!treeNode.isSelected()) {
            return false;
        }
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            final boolean selected = isAllChildNodeSelected(treeNode.getChildAt(i));
            if (!selected) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the same compatibility flag on the node and on its whole subtree.
     */
    public static void fillCompatibilityNode(final AImpactTreeNode treeNode, final boolean compatibility) {
        treeNode.setCompatible(compatibility);
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            fillCompatibilityNode(treeNode.getChildAt(i), compatibility);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends AImpactTreeNode> void getFilterNodes(final T treeNode, final INodeFilter<T> nodeFilter, final List<T> listToFill) {
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            final T child = (T) treeNode.getChildAt(i);
            if (nodeFilter.filter(child)) {
                listToFill.add(child);
            }
            getFilterNodes(child, nodeFilter, listToFill);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends AImpactTreeNode> void attachWorkerNodes(final T treeNode, final INodeWorker<T> nodeWorker) {
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            final T child = (T) treeNode.getChildAt(i);
            nodeWorker.workOn(child);
            attachWorkerNodes(child, nodeWorker);
        }
    }

    /**
     * Sets the master-compatibility flag on the node and on its whole subtree.
     */
    public static void fillCompatibilityMasterNode(final AImpactTreeNode treeNode, final boolean compatibility) {
        treeNode.setCompatibleMaster(compatibility);
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            fillCompatibilityMasterNode(treeNode.getChildAt(i), compatibility);
        }
    }

    /**
     * Only sets the flag to true when compareTo returns 0; it never clears it, so flags must be
     * reset beforehand (for example with fillCompatibilityNode). Leaf children are always checked.
     * Non-leaf children are entered only when downInAbrorescence is true.
     */
    public static void checkCompatibilityNode(final AImpactTreeNode nodeRoot, final Comparable<AImpactTreeNode> comparable, final boolean downInAbrorescence) {
        if (comparable.compareTo(nodeRoot) == 0) {
            nodeRoot.setCompatible(true);
        }
        for (int i = 0; i < nodeRoot.getChildCount(); i++) {
            final AImpactTreeNode nodeChild = nodeRoot.getChildAt(i);

            if (!nodeChild.isLeaf()) {
                if (downInAbrorescence) {
                    checkCompatibilityNode(nodeChild, comparable, downInAbrorescence);
                }
            } else {
                checkCompatibilityNode(nodeChild, comparable, downInAbrorescence);
            }
        }
    }

    /**
     * A selection of one item or none always gives false, whatever number is. Otherwise compatible
     * nodes are counted: with 3 selected, 2 of them compatible and number 2, the result is true.
     */
    public static boolean checkNumberCompatibilityNode(final IImpactSelectedItem value, final int number) {
        int count = 0;
        if (value.getCountItemSelected() > 1) {
            for (final AImpactTreeNode treeNode : value.getSelectedTreeNodes()) {
                if (treeNode.isCompatible()) {
                    count++;
                }
            }
            return (count >= number);
        }
        return false;
    }

    /**
     * Returns the parent directory shared by all compatible selected nodes. The default is
     * returned when no selected node is compatible or as soon as two compatible nodes have
     * different parents. For example, "/r/a/x" and "/r/a/y" give "/r/a", while adding "/r/b/z"
     * gives the default.
     */
    public static String submitCommonDirectory(final IImpactSelectedItem value, final String defaultDirectory) {
        String fileRoot = null;
        for (final AImpactTreeNode treeNode : value.getSelectedTreeNodes()) {
            if (treeNode.isCompatible()) {
                if (fileRoot == null) {
                    fileRoot = treeNode.getFile().getParent();
                } else {
                    if (!fileRoot.equals(treeNode.getFile().getParent())) {
                        return defaultDirectory;
                    }
                }
            }
        }
        return (fileRoot == null) ? defaultDirectory : fileRoot;
    }

    /**
     * With leafOnly set, non-leaf nodes are skipped. An empty selection yields true.
     */
    public static boolean checkAllSelectedNodeAreCompatibility(final IImpactSelectedItem value, final boolean leafOnly) {
        for (final AImpactTreeNode treeNode : value.getSelectedTreeNodes()) {
            if (leafOnly && !treeNode.isLeaf()) {
                continue;
            }
            if (!treeNode.isCompatible()) {
                return false;
            }
        }

        return true;
    }

	/**
	 * Sums the cached sizes of selected leaves that are not empty directories. Only inspection and
	 * application nodes contribute, because other types add 0. The values are the ones stored by
	 * DirectorySizeFinder, so no file is read here.
	 */
	public static long getSizeBytesFiles(IImpactSelectedItem selectedItem) {
		long bytes = 0l;
	    long currentSize;
		for (AImpactTreeNode node : selectedItem.getSelectedTreeNodes()) {
			if (node.isLeaf()) {
				if (!node.isEmptyDirectory()) {

					currentSize = 0;
					if (node instanceof InspectionImpactTreeNode) {
						currentSize = ((InspectionImpactTreeNode)node).getSize();
					}
                    else if (node instanceof ApplicationImpactTreeNode) {
                        currentSize = ((ApplicationImpactTreeNode)node).getSize();
                    }
					bytes += currentSize;
				}
			}
		}

		return bytes;
	}

    /**
     * Nodes that do not wrap a data file are reported as not corrupted.
     */
    public static boolean isCorrupted(AImpactTreeNode impactTreeNode) {
        boolean corrupt = false;
        if(impactTreeNode instanceof AImpactDataFileTreeNode<?> impactDataFileTreeNode) {
            corrupt = impactDataFileTreeNode.isCorrupted();
        }
        return corrupt;
    }

    /**
     * Delegates to the overload using the inspection file wrapped by the node.
     */
    public static Merge getMergeModel(InspectionImpactTreeNode impactTreeNode) {
        IInspectionImpactDataFile inspectionFile = impactTreeNode.getImpactDataFile();
        return getMergeModel(inspectionFile);
    }

    /**
     * Returns null for an inspection that is not merged. Otherwise it loads the Merge model from
     * the file's merge entry and rethrows IOException unchecked.
     */
    public static Merge getMergeModel(IInspectionImpactDataFile inspectionFile) {
        Merge merge = null;
        if (inspectionFile.isInspectionMerged()) {
            try {
                merge = ModelImpactFileHelper.getSingleton().load(Merge.class, inspectionFile.getMergeEntry());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return merge;
    }

    private ImpactTreeNodeUtil() {
    }

    /**
     * Predicate used by getFilterNodes; returning true adds the node to the list.
     */
    public interface INodeFilter<T extends AImpactTreeNode> {
        boolean filter(T node);
	}

    /**
     * Callback that attachWorkerNodes calls once on each descendant.
     */
    public interface INodeWorker<T extends AImpactTreeNode> {
        void workOn(T node);
	}

}
