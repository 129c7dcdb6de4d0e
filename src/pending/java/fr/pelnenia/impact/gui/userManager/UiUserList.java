/*
 * Panel that shows users in a slider list, with a gradient ribbon of delete, add and edit buttons
 * below it. The constructor lays everything out at once. Each component (list, renderer, slider
 * pane, ribbon, buttons) is created lazily by its getter and then reused, so every call to a
 * getter returns the same instance. getCellPane calls getList, so the list is always created
 * before the pane that wraps it.
 */
package fr.pelnenia.impact.gui.userManager;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.capture.authentification.IUser;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class UiUserList extends JPanel {

	/** Le bouton supprimer. */
	private JShapedButton btnDelete;

	/** Le bouton ajouter. */
	private JShapedButton btnAdd;

	/** Le bouton editer. */
	private JShapedButton btnEdit;
	
	/** La liste. */
	private JList<IUser> list;

	/** Le renderer */
	private UiUserListRenderer renderer;

	/** Le slider. */
	private JSliderLayeredPane<JList<IUser>> cellPane;

	/** Le compo du bas. */
	JPanel panel;

	/**
	 * Instancie une nouvelle liste d'utilisateurs.
	 */
	public UiUserList() {
		super();
		initComponents();
	}

	/**
	 * Gets|Sets the bouton suppression.
	 * 
	 * @return le bouton suppression
	 */
	public JButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
			// All three buttons share a height of 48 so that they line up in the button bar.
			btnDelete.setHauteur(48);
		}
		return btnDelete;
	}

	/**
	 * Gets|Sets the bouton ajouter.
	 * 
	 * @return le bouton ajouter
	 */
	public JButton getBtnAdd() {
		if (btnAdd == null) {
			btnAdd = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("plusButton.png");
			btnAdd.setHauteur(48);
		}
		return btnAdd;
	}

	/**
	 * Gets le bouton d'edition.
	 *
	 * @return bouton d'edition
	 */
	public final JButton getBtnEdit() {
		if (btnEdit == null) {
			btnEdit = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("edit.png");
			btnEdit.setHauteur(48);
		}
		return btnEdit;
	}

	/**
	 * Gets le renderer.
	 * 
	 * @return le renderer
	 */
	public UiUserListRenderer getRenderer() {
		if (renderer == null) {
			renderer = new UiUserListRenderer();
		}
		return renderer;
	}

	/**
	 * Gets the list.
	 * 
	 * @return la liste
	 */
	public JList<IUser> getList() {
		if (list == null) {
			list = UiFactory.createSliderList();
			// The renderer is attached only when the list is first created; to use another
			// renderer later, set it on the list directly.
			list.setCellRenderer(getRenderer());
			// Non-opaque so that the slider pane and the panel behind it show through.
			list.setOpaque(false);
		}
		return list;
	}

	/**
	 * Gets the slider pane.
	 * 
	 * @return le slider-pane
	 */
	public JSliderLayeredPane<JList<IUser>> getCellPane() {
		if (cellPane == null) {
			// The pane wraps the list from getList, so the pane and getList() refer to the same
			// JList.
			cellPane = UiFactory.createSliderPane(getList());
			cellPane.setBorder(null);
			cellPane.setOpaque(false);
		}
		return cellPane;
	}

	/**
	 * Gets|Sets the panel.
	 * 
	 * @return le panel
	 */
	public JPanel getPanel() {
		if (panel == null) {
			// The ribbon is created on first call and stored in the package-visible field, which
			// initComponents also reads directly.
			panel = UiPanelFactoryUtils.createImpactGradientRibbon();

		}
		return panel;
	}

	/**
	 * Inits the components.
	 */
	private void initComponents() {

		this.setBorder(new LineBorder(UiColorFactory.BORDER_PANEL));

		GridBagLayout gridBagLayout = new GridBagLayout();
		// One column with weight 1.0, so the list pane and the ribbon both stretch to the full
		// width.
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		// Row 0 (weight 1.0) takes all spare height for the list, while row 1 (weight 0.0) keeps
		// the ribbon at its preferred height.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		add(getCellPane(), gbc_scrollPane);

		
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		// This is the first call to getPanel(), so it also assigns the panel field that later
		// lines use directly.
		add(getPanel(), gbc_panel);
		
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0};
		gbl_panel.rowHeights = new int[]{0, 0, 0};
		// Column 0 (weight 1.0) absorbs spare width, which pushes the button bar in column 1 to
		// the right edge of the ribbon.
		gbl_panel.columnWeights = new double[]{1.0, 0.0};
		gbl_panel.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		getPanel().setLayout(gbl_panel);
		
		// This bar holds the three buttons and sits in the ribbon's right-hand column.
		JPanel buttonBarPanel_East = UiPanelFactory.createGradientPanel();
		buttonBarPanel_East.setOpaque(false);

		GridBagConstraints gbc_buttonBarPanel_East = new GridBagConstraints();
		// 5 px on every side keeps the button bar off the ribbon's edges.
		gbc_buttonBarPanel_East.insets = new Insets(5, 5, 5, 5);
		gbc_buttonBarPanel_East.fill = GridBagConstraints.BOTH;
		gbc_buttonBarPanel_East.gridx = 1;
		gbc_buttonBarPanel_East.gridy = 0;
		getPanel().add(buttonBarPanel_East, gbc_buttonBarPanel_East);
		GridBagLayout gbl_buttonBarPanel_East = new GridBagLayout();
		gbl_buttonBarPanel_East.columnWidths = new int[]{0, 0, 0, 0};
		gbl_buttonBarPanel_East.rowHeights = new int[]{0, 0};
		// Three zero-weight columns keep each button at its preferred size, packed next to one
		// another.
		gbl_buttonBarPanel_East.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_buttonBarPanel_East.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		buttonBarPanel_East.setLayout(gbl_buttonBarPanel_East);
		

		// This bar fills the ribbon's stretching left column.
		JPanel buttonBarPanel_West = UiPanelFactoryUtils.createImpactGradientRibbon();
		buttonBarPanel_West.setOpaque(false);

		GridBagConstraints gbc_buttonBarPanel_West = new GridBagConstraints();
		gbc_buttonBarPanel_West.fill = GridBagConstraints.BOTH;
		gbc_buttonBarPanel_West.gridx = 0;
		gbc_buttonBarPanel_West.gridy = 0;
		// This uses the panel field directly instead of getPanel(); it is only non-null because
		// getPanel() already ran above, so moving this block before those calls would throw a
		// NullPointerException.
		panel.add(buttonBarPanel_West, gbc_buttonBarPanel_West);
		GridBagLayout gbl_buttonBarPanel_West = new GridBagLayout();
		gbl_buttonBarPanel_West.columnWidths = new int[]{0, 0, 0, 0};
		gbl_buttonBarPanel_West.rowHeights = new int[]{0, 0};
		gbl_buttonBarPanel_West.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_buttonBarPanel_West.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		buttonBarPanel_West.setLayout(gbl_buttonBarPanel_West);
		
		GridBagConstraints gbc_btnDelete = new GridBagConstraints();
		// Delete, add and edit go in columns 0, 1 and 2, anchored west, with 5 px gaps on the top,
		// left and bottom and none on the right.
		gbc_btnDelete.insets = new Insets(5, 5, 5, 0);
		gbc_btnDelete.anchor = GridBagConstraints.WEST;
		gbc_btnDelete.gridx = 0;
		gbc_btnDelete.gridy = 0;
		// The buttons are built lazily here; they go into the right-hand bar even though its
		// variable name says East.
		buttonBarPanel_East.add(getBtnDelete(), gbc_btnDelete);

		GridBagConstraints gbc_btnAddPoint = new GridBagConstraints();
		gbc_btnAddPoint.insets = new Insets(5, 5, 5, 0);
		gbc_btnAddPoint.anchor = GridBagConstraints.WEST;
		gbc_btnAddPoint.gridx = 1;
		gbc_btnAddPoint.gridy = 0;
		buttonBarPanel_East.add(getBtnAdd(), gbc_btnAddPoint);

		GridBagConstraints gbc_btnEdit = new GridBagConstraints();
		gbc_btnEdit.insets = new Insets(5, 5, 5, 0);
		gbc_btnEdit.anchor = GridBagConstraints.WEST;
		gbc_btnEdit.gridx = 2;
		gbc_btnEdit.gridy = 0;
		// Edit takes the last of the three columns; the trailing Double.MIN_VALUE column weight
		// keeps that extra column empty.
		buttonBarPanel_East.add(getBtnEdit(), gbc_btnEdit);

	}
	
}
