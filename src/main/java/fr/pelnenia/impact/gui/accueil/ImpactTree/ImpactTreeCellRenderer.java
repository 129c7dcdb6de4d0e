package fr.pelnenia.impact.gui.accueil.ImpactTree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * Renders a node with its check box (multiple selection), its name and, for data files, the
 * compatibility colour and the "i" information mark.
 */
public class ImpactTreeCellRenderer implements javax.swing.tree.TreeCellRenderer, IImpactTreeRenderer {

	/**
	 * A master is painted blue ahead of the plain compatible green; anything else is grey.
	 */
	private static final Color COMPATIBLE = new Color(0, 140, 0);
	private static final Color COMPATIBLE_MASTER = new Color(0, 90, 200);
	private static final Color INCOMPATIBLE = Color.GRAY;

	private final ImpactTree tree;
	/**
	 * A single set of components serves every row, so each call sets every shown property again.
	 */
	private final DefaultTreeCellRenderer label = new DefaultTreeCellRenderer();
	private final JCheckBox checkBox = new JCheckBox();
	private final JLabel information = new JLabel(" i ");
	private final JPanel panel = new JPanel(new BorderLayout());

	public ImpactTreeCellRenderer(ImpactTree tree) {
		this.tree = tree;
		// Transparent, so the tree's background shows around the label.
		panel.setOpaque(false);
		checkBox.setOpaque(false);
		panel.add(checkBox, BorderLayout.WEST);
		panel.add(label, BorderLayout.CENTER);
		panel.add(information, BorderLayout.EAST);
	}

	private boolean isMultipleSelection() {
		return Boolean.TRUE.equals(tree.getImpactTreeContext().getDisplayMultipleSelectionNode().getValue());
	}

	@Override
	public Component getTreeCellRendererComponent(JTree jTree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// Also resets the label's foreground, so a colour set for an earlier row does not carry
		// over when colouring is off.
		label.getTreeCellRendererComponent(jTree, value, selected, expanded, leaf, row, hasFocus);
		AImpactTreeNode node = value instanceof AImpactTreeNode ? (AImpactTreeNode) value : null;
		// Same depth rule as the click test in ImpactTree.
		boolean multiple = isMultipleSelection() && node != null && node.getDepth() <= tree.getMaxSelectionDepth();
		checkBox.setVisible(multiple);
		checkBox.setSelected(node != null && node.isSelected());
		// The mark appears only on data file nodes that cannot hold children, the rows counted as
		// items.
		information.setVisible(node instanceof AImpactDataFileTreeNode<?> && !node.getAllowsChildren());
		if (node != null && Boolean.TRUE.equals(tree.getImpactTreeContext().getEnableColorCompatibilityNode().getValue())) {
			label.setForeground(node.isCompatibleMaster() ? COMPATIBLE_MASTER : node.isCompatible() ? COMPATIBLE : INCOMPATIBLE);
		}
		// an inspection or application file's or folder's size is measured when its row is first shown, as the watcher does on
		// a change; not a row with nothing on disk (the application tree's virtual root)
		if ((node instanceof InspectionImpactTreeNode || node instanceof ApplicationImpactTreeNode) && Files.exists(node.getFile().toPath())
				&& !((AImpactDataFileTreeNode<?>) node).isValidSize()) {
			new ImpactTreeWatch.DirectorySizeFinder((AImpactDataFileTreeNode<?>) node, (DefaultTreeModel) tree.getModel()).execute();
		}
		// the label's new text does not invalidate the panel, whose preferred size the tree takes as the row's
		panel.invalidate();
		return panel;
	}

	private Rectangle rowBounds(int row) {
		// Null for a row outside the tree, which both click tests treat as a miss.
		return tree.getRowBounds(row);
	}

	@Override
	public boolean isClickOnAreaCheckBox(int row, int column, int x) {
		Rectangle bounds = rowBounds(row);
		// No box area while the boxes are hidden.
		if (bounds == null || !isMultipleSelection()) {
			return false;
		}
		// The box is laid out at the west edge: with a row at x 40 and a box 20 wide, x from 40 to
		// 59 hits.
		return x >= bounds.x && x < bounds.x + checkBox.getPreferredSize().width;
	}

	@Override
	public boolean isClickOnAreaInformation(int row, int column, int x) {
		Rectangle bounds = rowBounds(row);
		if (bounds == null) {
			return false;
		}
		int end = bounds.x + bounds.width;
		// The mark sits at the east end: its width measured back from the row's right edge, with
		// that edge included.
		return x <= end && x > end - information.getPreferredSize().width;
	}
}
