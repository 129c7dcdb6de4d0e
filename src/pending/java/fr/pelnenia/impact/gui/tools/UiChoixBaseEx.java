/*
 * Abstract popup base for browsing and choosing files in an ImpactTree. Its west button panel
 * holds five icon buttons: new folder, delete, rename, cut and paste. The content area shows the
 * tree in a scroll pane on the left and, when enabled, a right column with an optional image panel
 * above an editor pane wrapped in a slider pane. Widgets and popups are built lazily by their
 * getters; initComponents, run from initIHM after the superclass setup, pulls them into the
 * layout. The tree's invalidation callback unloads the matching specimen, coder or transducer data
 * from ModelImpactFileHelper's cache whenever a node changes or is deleted.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.ImpactScrollPane;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.CoderTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeWatch;
import fr.pelnenia.impact.gui.accueil.ImpactTree.SpecimenTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.TransducerTreeNode;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

public abstract class UiChoixBaseEx extends EmptyImpactPopupCancelValidEx {

	private ImpactScrollPane scrollPane;
	private ImpactImagePanel imagePanel;
	private JEditorPane editorPane;
	private final boolean rightPanelActivated;

	private final boolean rightImageActivated;

	private JShapedButton btnNewFolder;
	private JShapedButton btnCut;
	private JShapedButton btnPaste;
	private JShapedButton btnRename;
	private NewFolderPopup newFolderPopup;
	private JButton btnDelete;
	private ImpactPopupCancelValid deleteFilePopup;
	private RenameFilePopup renameFilePopup;

	private ImpactTree currentTree;

	/**
	 * The image flag is forced false when the right panel is off, so the image panel can only
	 * appear inside the right column.
	 */
	protected UiChoixBaseEx(ILocalizedString title, boolean rightPanelActivated, boolean rightImageActivated) {
		super(title, 600);
		this.rightPanelActivated = rightPanelActivated;
		if (rightPanelActivated) {
			this.rightImageActivated = rightImageActivated;
		} else {
			this.rightImageActivated = false;
		}
	}

	/**
	 * Defaults to showing the right image whenever the right panel is on.
	 */
	protected UiChoixBaseEx(ILocalizedString title, boolean rightPanelActivated) {
		this(title, rightPanelActivated, true);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}

	protected void initComponents() {
		// Width: 700 with the right panel and image, 600 with the panel but no image, 500 with no
		// right panel.
		setFixedWidth(rightPanelActivated ? rightImageActivated ? 700 : 600 : 500);
		JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
		getButtonPanel().add(panel, BorderLayout.WEST);

		GridBagLayout gbl_panel = new GridBagLayout();
		// Five equal-weight columns of at least 54 px, one per button; the trailing 0 and
		// Double.MIN_VALUE entries add no space.
		gbl_panel.columnWidths = new int[] { 54, 54, 54, 54, 54, 0 };
		gbl_panel.rowHeights = new int[] { 69, 0 };
		gbl_panel.columnWeights = new double[] { 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);
		// gridx is incremented after each add, so the order of the adds below sets the button
		// order: new folder 0, delete 1, rename 2, cut 3, paste 4.
		int gridx = 0;
		GridBagConstraints gbc_btnNewFolder = new GridBagConstraints();
		gbc_btnNewFolder.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnNewFolder.insets = new Insets(0, 0, 0, 5);
		gbc_btnNewFolder.gridx = gridx++;
		gbc_btnNewFolder.gridy = 0;
		panel.add(getBtnNewFolder(), gbc_btnNewFolder);

		GridBagConstraints gbc_btnSupprimer = new GridBagConstraints();
		gbc_btnSupprimer.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnSupprimer.insets = new Insets(0, 0, 0, 5);
		gbc_btnSupprimer.gridx = gridx++;
		gbc_btnSupprimer.gridy = 0;
		panel.add(getBtnDelete(), gbc_btnSupprimer);

		GridBagConstraints gbc_btnRename = new GridBagConstraints();
		gbc_btnRename.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnRename.insets = new Insets(0, 0, 0, 5);
		gbc_btnRename.gridx = gridx++;
		gbc_btnRename.gridy = 0;
		panel.add(getBtnRename(), gbc_btnRename);

		GridBagConstraints gbc_btnCut = new GridBagConstraints();
		gbc_btnCut.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnCut.insets = new Insets(0, 0, 0, 5);
		gbc_btnCut.gridx = gridx++;
		gbc_btnCut.gridy = 0;
		panel.add(getBtnCut(), gbc_btnCut);

		GridBagConstraints gbc_btnPaste = new GridBagConstraints();
		gbc_btnPaste.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnPaste.insets = new Insets(0, 0, 0, 5);
		gbc_btnPaste.gridx = gridx++;
		gbc_btnPaste.gridy = 0;
		panel.add(getBtnPaste(), gbc_btnPaste);

		GridBagLayout contentPanelLayout = new GridBagLayout();
		// The second column gets a 300 px minimum only when the right panel exists; otherwise it
		// collapses to zero.
		contentPanelLayout.columnWidths = new int[] { 0, rightPanelActivated ? 300 : 0 };
		contentPanelLayout.rowHeights = new int[] { 0, 0 };
		// With the image, both rows share extra height 1:1; without it, the top row gets none and
		// all extra height goes to the editor row.
		double firstRowWeight = rightImageActivated ? 1.0 : 0.0;
		contentPanelLayout.columnWeights = new double[] { 1.0, 0.0 };
		contentPanelLayout.rowWeights = new double[] { firstRowWeight, 1.0 };
		getContentPanel().setLayout(contentPanelLayout);
		getContentPanel().setBorder(null);

		GridBagConstraints scrollPaneConstraints = new GridBagConstraints();
		scrollPaneConstraints.anchor = GridBagConstraints.CENTER;
		scrollPaneConstraints.fill = GridBagConstraints.BOTH;
		// A 10 px gap separates the tree from the right column only when that column exists.
		scrollPaneConstraints.insets = new Insets(0, 0, 0, rightPanelActivated ? 10 : 0);
		scrollPaneConstraints.gridx = 0;
		scrollPaneConstraints.gridy = 0;
		scrollPaneConstraints.gridwidth = 1;
		// The tree spans both rows, so it stays as tall as the image and editor stacked together.
		scrollPaneConstraints.gridheight = 2;
		getContentPanel().add(getScrollPane(), scrollPaneConstraints);
		getScrollPane().setViewportBorder(new MatteBorder(1, 1, 1, 1, UiColorFactory.PAINT_SEPARATOR));

		// panel de droite
		if (rightPanelActivated) {
			if (rightImageActivated) {
				GridBagConstraints imagePanelConstraints = new GridBagConstraints();
				imagePanelConstraints.anchor = GridBagConstraints.CENTER;
				imagePanelConstraints.fill = GridBagConstraints.BOTH;
				imagePanelConstraints.insets = new Insets(10, 0, 10, 10);
				imagePanelConstraints.gridx = 1;
				imagePanelConstraints.gridy = 0;
				imagePanelConstraints.gridwidth = 1;
				imagePanelConstraints.gridheight = 1;
				getContentPanel().add(getImagePanel(), imagePanelConstraints);
			}

			// The editor pane always goes in row 1, whether or not the image panel fills row 0.
			JSliderLayeredPane<JEditorPane> sliderPane = UiFactory.createSliderPane(getEditorPane());
			GridBagConstraints sliderPaneConstraints = new GridBagConstraints();
			sliderPaneConstraints.anchor = GridBagConstraints.CENTER;
			sliderPaneConstraints.fill = GridBagConstraints.BOTH;
			sliderPaneConstraints.insets = new Insets(10, 0, 10, 10);
			sliderPaneConstraints.gridx = 1;
			sliderPaneConstraints.gridy = 1;
			sliderPaneConstraints.gridwidth = 1;
			sliderPaneConstraints.gridheight = 1;

			getContentPanel().add(sliderPane, sliderPaneConstraints);
		}

	}

	public ImpactPopupCancelValid getDeleteFilePopup() {
		if (deleteFilePopup == null) {
			// The title comes from the subclass on the first call only; the popup is cached after
			// that, so later title changes are not picked up.
			deleteFilePopup = UiFactory.createImpactPopupCancelValid(getDeleteFilePopupTitle());
		}
		return deleteFilePopup;
	}

	public JButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
		}
		return btnDelete;
	}

	public ImpactTree getImpactTree() {
		if (currentTree == null) {
			// Called when a tree node is invalidated; each node type maps to its own unload pair,
			// and any other node type is ignored.
			currentTree = ImpactTree.buildImpactTree(new ImpactTreeWatch.InvalidationCache() {

				@Override
				public void invalidateCacheItem(AImpactTreeNode impactTreeNode, boolean deleted) {
					if (impactTreeNode instanceof SpecimenTreeNode) {
						SpecimenTreeNode specimenTreeNode = (SpecimenTreeNode) impactTreeNode;
						File rootFile = specimenTreeNode.getImpactDataFile().getRootFolder();
						// A deleted node drops its root folder and everything cached under it; a
						// changed node drops only the entry for its root folder.
						if (deleted) {
							ModelImpactFileHelper.getSingleton().unloadPieceFromCacheRecursive(rootFile);
						} else {
							ModelImpactFileHelper.getSingleton().unloadPieceFromCache(rootFile);
						}
					} else if (impactTreeNode instanceof CoderTreeNode) {
						CoderTreeNode coderTreeNode = (CoderTreeNode) impactTreeNode;
						File rootFile = coderTreeNode.getImpactDataFile().getRootFolder();
						if (deleted) {
							ModelImpactFileHelper.getSingleton().unloadCodeurFromCacheRecursive(rootFile);
						} else {
							ModelImpactFileHelper.getSingleton().unloadCodeurFromCache(rootFile);
						}
					} else if (impactTreeNode instanceof TransducerTreeNode) {
						TransducerTreeNode transducerTreeNode = (TransducerTreeNode) impactTreeNode;
						File rootFile = transducerTreeNode.getImpactDataFile().getRootFolder();
						if (deleted) {
							ModelImpactFileHelper.getSingleton().unloadTransducerFromCacheRecursive(rootFile);
						} else {
							ModelImpactFileHelper.getSingleton().unloadTransducerFromCache(rootFile);
						}
					}
				}
			});
			// Runs only on first creation, binding the cached tree to this popup.
			currentTree.setMainHolder(this);
		}
		return currentTree;
	}

	private ImpactScrollPane getScrollPane() {
		if (scrollPane == null) {
			// The scroll pane also needs the frame's numeric popup (its slider), so it is built once
			// the frame is available.
			scrollPane = new ImpactScrollPane(getImpactTree(), getFrameImpact().getNumericPopup());
			getImpactTree().setMainHolder(this);
			scrollPane.setOpaque(false);
		}
		return scrollPane;
	}

	public ImpactImagePanel getImagePanel() {
		if (imagePanel == null) {
			imagePanel = UiPanelFactoryUtils.createImagePanel();

		}
		return imagePanel;
	}

	public JEditorPane getEditorPane() {
		if (editorPane == null) {
			editorPane = UiPanelFactoryUtils.createEditorPane();
		}
		return editorPane;
	}

	public JShapedButton getBtnNewFolder() {
		if (btnNewFolder == null) {
			btnNewFolder = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newFolder.png");
		}
		return btnNewFolder;
	}

	public JShapedButton getBtnCut() {
		if (btnCut == null) {
			btnCut = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("cut.png");
		}
		return btnCut;
	}

	public JShapedButton getBtnPaste() {
		if (btnPaste == null) {
			btnPaste = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("paste.png");
		}
		return btnPaste;
	}

	public JShapedButton getBtnRename() {
		if (btnRename == null) {
			btnRename = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("edit.png");
		}
		return btnRename;
	}

	public NewFolderPopup getNewFolderPopup() {
		if (newFolderPopup == null) {
			newFolderPopup = UiFactory.createNewFolderPopup();
		}
		return newFolderPopup;
	}

	/**
	 * @return the rightPanelActivated
	 */
	public boolean isRightPanelActivated() {
		return rightPanelActivated;
	}

	public RenameFilePopup getRenameFilePopup() {
		if (renameFilePopup == null) {
			renameFilePopup = UiFactory.createRenameFilePopup();
		}
		return renameFilePopup;
	}

	public abstract ILocalizedString getDeleteFilePopupTitle();

	public abstract ILocalizedString getDeleteFilePopupMessage();

}
