/*
 * Panel for editing a list of DAC points: a slider pane wrapping the list fills the top, and a
 * ribbon below holds the delete, add and edit buttons on the left and an apply button on the
 * right. Each part is built lazily by its getter, and initComponents lays them out once during
 * construction. The panel adds no listeners of its own; it exposes the list and buttons through
 * getters so that other code can attach behaviour.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.mono;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class UiCellList extends JPanel {
	private JShapedButton btnDelete;
	private JShapedButton btnApply;
	private JShapedButton btnAddPoint;
	private JShapedButton btnEdit;
	private JList<IDacPoint> list;
	private UiCellListRenderer renderer;
	private JSliderLayeredPane<JList<IDacPoint>> cellPane;
	/**
	 * Package-private and lazily created by getPanel. initComponents also reads the field
	 * directly.
	 */
	JPanel panel;
	
	/**
	 * Constructor.
	 */
	public UiCellList() {
		initComponents();
	}
	
	/**
	 * Getter of the value of btnApply
	 *
	 * @return the value of btnApply
	 */
	public JButton getBtnApply() {
		// Stored as JShapedButton but returned as JButton. The true flag is passed to the factory
		// together with the localized apply label.
		if (btnApply == null) {
			btnApply = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_APPLY), true);
		}
		
		return btnApply;
	}
	
	/**
	 * Getter of the value of btnDelete
	 *
	 * @return the value of btnDelete
	 */
	public JButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png"); //$NON-NLS-1$
			// The delete, add and edit buttons all use a fixed height of 48 through setHauteur.
			btnDelete.setHauteur(48);
		}
		
		return btnDelete;
	}
	
	/**
	 * Getter of the value of btnAddPoint
	 *
	 * @return the value of btnAddPoint
	 */
	public JButton getBtnAddPoint() {
		if (btnAddPoint == null) {
			btnAddPoint = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("plusButton.png"); //$NON-NLS-1$
			btnAddPoint.setHauteur(48);
		}
		
		return btnAddPoint;
	}
	
	/**
	 * Getter of the value of btnEdit
	 *
	 * @return the value of btnEdit
	 */
	public final JButton getBtnEditPoint() {
		// Final, unlike the other getters, so subclasses cannot replace the edit button.
		if (btnEdit == null) {
			btnEdit = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("edit.png"); //$NON-NLS-1$
			btnEdit.setHauteur(48);
		}
		
		return btnEdit;
	}
	
	/**
	 * Getter of the value of renderer
	 *
	 * @return the value of renderer
	 */
	public UiCellListRenderer getRenderer() {
		if (renderer == null) {
			renderer = new UiCellListRenderer();
		}
		
		return renderer;
	}
	
	/**
	 * Getter of the value of list
	 *
	 * @return the value of list
	 */
	public JList<IDacPoint> getList() {
		if (list == null) {
			list = UiFactory.createSliderList();
			// The list draws its cells with the lazily created UiCellListRenderer.
			list.setCellRenderer(getRenderer());
			list.setOpaque(false);
		}
		
		return list;
	}
	
	/**
	 * Getter of the value of cellPane
	 *
	 * @return the value of cellPane
	 */
	public JSliderLayeredPane<JList<IDacPoint>> getCellPane() {
		if (cellPane == null) {
			// Calling getList here means the list exists before the slider pane wraps it.
			cellPane = UiFactory.createSliderPane(getList());
			cellPane.setBorder(null);
			cellPane.setOpaque(false);
		}
		
		return cellPane;
	}
	
	public JPanel getPanel() {
		if (panel == null) {
			panel = UiPanelFactoryUtils.createImpactGradientRibbon();
		}
		return panel;
	}
	
	/**
	 * Initialisation graphique.
	 */
	private void initComponents() {
		setBorder(new LineBorder(UiColorFactory.BORDER_PANEL));
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Outer grid of one column and two rows. Row 0, the list pane, has weight 1.0 and takes
		// the extra height, while row 1, the ribbon, has weight 0.0. The trailing Double.MIN_VALUE
		// entries belong to unused extra tracks.
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		
		final GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		add(getCellPane(), gbc_scrollPane);
		final GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		add(getPanel(), gbc_panel);
		// Ribbon grid: column 0, the left button bar, has weight 1.0 and takes the spare width,
		// and column 1 holds the apply bar at its preferred width.
		final GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 0, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 1.0, 0.0 };
		gbl_panel.rowWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
		getPanel().setLayout(gbl_panel);
		final JPanel buttonBarPanel_East = UiPanelFactory.createGradientPanel();
		buttonBarPanel_East.setOpaque(false);
		final GridBagConstraints gbc_buttonBarPanel_East = new GridBagConstraints();
		// Keeps a 5-pixel margin around the apply bar on every side.
		gbc_buttonBarPanel_East.insets = new Insets(5, 5, 5, 5);
		gbc_buttonBarPanel_East.fill = GridBagConstraints.BOTH;
		gbc_buttonBarPanel_East.gridx = 1;
		gbc_buttonBarPanel_East.gridy = 0;
		getPanel().add(buttonBarPanel_East, gbc_buttonBarPanel_East);
		final GridBagLayout gbl_buttonBarPanel_East = new GridBagLayout();
		gbl_buttonBarPanel_East.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_buttonBarPanel_East.rowHeights = new int[] { 0, 0 };
		gbl_buttonBarPanel_East.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_buttonBarPanel_East.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		buttonBarPanel_East.setLayout(gbl_buttonBarPanel_East);
		final GridBagConstraints gbc_btnApply = new GridBagConstraints();
		gbc_btnApply.fill = GridBagConstraints.BOTH;
		// Leaves 5 pixels to the right of the apply button.
		gbc_btnApply.insets = new Insets(0, 0, 0, 5);
		gbc_btnApply.gridx = 0;
		gbc_btnApply.gridy = 0;
		buttonBarPanel_East.add(getBtnApply(), gbc_btnApply);
		
		final JPanel buttonBarPanel_West = UiPanelFactoryUtils.createImpactGradientRibbon();
		buttonBarPanel_West.setOpaque(false);
		final GridBagConstraints gbc_buttonBarPanel_West = new GridBagConstraints();
		gbc_buttonBarPanel_West.fill = GridBagConstraints.BOTH;
		gbc_buttonBarPanel_West.gridx = 0;
		gbc_buttonBarPanel_West.gridy = 0;
		// Uses the field directly. It is already non-null because getPanel() was called when the
		// ribbon was added above, and moving this line before that call would throw
		// NullPointerException.
		panel.add(buttonBarPanel_West, gbc_buttonBarPanel_West);
		final GridBagLayout gbl_buttonBarPanel_West = new GridBagLayout();
		gbl_buttonBarPanel_West.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_buttonBarPanel_West.rowHeights = new int[] { 0, 0 };
		gbl_buttonBarPanel_West.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_buttonBarPanel_West.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		buttonBarPanel_West.setLayout(gbl_buttonBarPanel_West);
		final GridBagConstraints gbc_btnDelete = new GridBagConstraints();
		// Each of the three icon buttons sits west in its cell with 5-pixel gaps on the left, top
		// and bottom, placed side by side in columns 0 to 2.
		gbc_btnDelete.insets = new Insets(5, 5, 5, 0);
		gbc_btnDelete.anchor = GridBagConstraints.WEST;
		gbc_btnDelete.gridx = 0;
		gbc_btnDelete.gridy = 0;
		buttonBarPanel_West.add(getBtnDelete(), gbc_btnDelete);
		
		final GridBagConstraints gbc_btnAddPoint = new GridBagConstraints();
		gbc_btnAddPoint.insets = new Insets(5, 5, 5, 0);
		gbc_btnAddPoint.anchor = GridBagConstraints.WEST;
		gbc_btnAddPoint.gridx = 1;
		gbc_btnAddPoint.gridy = 0;
		buttonBarPanel_West.add(getBtnAddPoint(), gbc_btnAddPoint);
		
		final GridBagConstraints gbc_btnEdit = new GridBagConstraints();
		gbc_btnEdit.insets = new Insets(5, 5, 5, 0);
		gbc_btnEdit.anchor = GridBagConstraints.WEST;
		gbc_btnEdit.gridx = 2;
		gbc_btnEdit.gridy = 0;
		buttonBarPanel_West.add(getBtnEditPoint(), gbc_btnEdit);
		
	}
}
