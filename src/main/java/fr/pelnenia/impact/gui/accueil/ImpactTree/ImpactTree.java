package fr.pelnenia.impact.gui.accueil.ImpactTree;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the home screen and of the choice popups, showing a repository of applications,
 * inspections, wizards or equipments.
 */
public class ImpactTree extends JTree {

	private static final long serialVersionUID = 1L;

	private final int maxSelectionDepth;
	private final ImpactTreeModel impactTreeModel;
	private final ImpactTreeContext impactTreeContext;
	private final ImpactTreeSelectedModel impactTreeSelectedModel;
	private final ImpactTreeCellRenderer impactTreeRenderer;
	private IImpactTreeAction informationAction;
	private boolean enableBehaviourParentSelection = true;
	private Component mainHolder;

	public static ImpactTree buildImpactTree() {
		return buildImpactTree(null);
	}

	public static ImpactTree buildImpactTree(ImpactTreeWatch.InvalidationCache invalidationCache) {
		// Integer.MAX_VALUE gives a check box at every level.
		return buildImpactTree(Integer.MAX_VALUE, invalidationCache);
	}

	/**
	 * @param maxSelectionDepth deepest level whose nodes get a check box in multiple selection
	 * @param invalidationCache told when watched files change, may be null
	 */
	public static ImpactTree buildImpactTree(int maxSelectionDepth, ImpactTreeWatch.InvalidationCache invalidationCache) {
		return new ImpactTree(maxSelectionDepth, invalidationCache);
	}

	protected ImpactTree(int maxSelectionDepth, ImpactTreeWatch.InvalidationCache invalidationCache) {
		super();
		this.maxSelectionDepth = maxSelectionDepth;
		// Each helper takes the tree, so all are built before the model and renderer are
		// installed.
		this.impactTreeModel = new ImpactTreeModel(this, invalidationCache);
		this.impactTreeContext = new ImpactTreeContext(this);
		this.impactTreeSelectedModel = new ImpactTreeSelectedModel(this);
		this.impactTreeRenderer = new ImpactTreeCellRenderer(this);
		setModel(impactTreeModel);
		// Hidden root; the handles keep the top-level nodes expandable.
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(impactTreeRenderer);
		// Lets several unrelated rows be highlighted at once.
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// The selection snapshot is rebuilt on row selection, on check box changes and when the
		// boxes are shown or hidden.
		addTreeSelectionListener(e -> impactTreeSelectedModel.update());
		impactTreeModel.getImpactTreeBoxModel().addSelectedBoxListener(impactTreeSelectedModel::update);
		impactTreeContext.getDisplayMultipleSelectionNode().addListener(o -> impactTreeSelectedModel.update());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				onMousePressed(e);
			}
		});
	}

	private void onMousePressed(MouseEvent e) {
		int row = getRowForLocation(e.getX(), e.getY());
		// A click below the last row or beside the rows.
		if (row < 0) {
			return;
		}
		TreePath path = getPathForRow(row);
		AImpactTreeNode node = (AImpactTreeNode) path.getLastPathComponent();
		// Column 0 since the tree has one column. The depth test is the one the renderer uses to
		// draw the box, so a click where no box shows is ignored.
		if (impactTreeRenderer.isClickOnAreaCheckBox(row, 0, e.getX()) && node.getDepth() <= maxSelectionDepth) {
			// a box checks or clears the node with its whole content, and its folders follow
			boolean select = !node.isSelected();
			if (enableBehaviourParentSelection) {
				// Children are set before the parents are updated, in this order.
				ImpactTreeNodeUtil.selectNodeAndChild(node, select);
				ImpactTreeNodeUtil.checkBehaviourNodeAndParent(node, select);
			} else {
				node.setSelected(select);
			}
			// Triggers the selection update registered in the constructor; the repaint redraws the
			// boxes.
			impactTreeModel.getImpactTreeBoxModel().fireListenersSelectedBox();
			impactTreeContext.forceRepaint();
		} else if (informationAction != null && impactTreeRenderer.isClickOnAreaInformation(row, 0, e.getX())) {
			informationAction.onAction(row, 0, e);
		}
	}

	public IImpactTreeModel getImpactTreeModel() {
		return impactTreeModel;
	}

	public IImpactTreeContext getImpactTreeContext() {
		return impactTreeContext;
	}

	public ImpactTreeSelectedModel getImpactTreeSelectedModel() {
		return impactTreeSelectedModel;
	}

	public int getMaxSelectionDepth() {
		return maxSelectionDepth;
	}

	/** Action run on a click on the "i" mark of a row. */
	public void setInformationAction(IImpactTreeAction informationAction) {
		this.informationAction = informationAction;
	}

	/**
	 * @param enable true (default) to check or clear a folder with its content and update its
	 *            parents; false to check only the clicked node
	 */
	public void setEnableBehaviourParentSelection(boolean enable) {
		this.enableBehaviourParentSelection = enable;
	}

	/** The view holding the tree. */
	public void setMainHolder(Component mainHolder) {
		this.mainHolder = mainHolder;
	}

	public Component getMainHolder() {
		return mainHolder;
	}
}
