/*
 * Builds the right-hand layout card: a scroll pane wrapping a one-column grid that holds a header
 * row and nine LayoutViewConfiguration rows. Each row gets its own combo background constant.
 * Every child widget is created lazily by its getter, so the constructor's call to initComponents
 * both creates and places them. Setting the layout type through setEnumLayoutConfigurableType
 * shows only as many rows as that type's scan count. The getScanN accessors then reach each row's
 * salvo, gate and view-type combo boxes through getLayoutViewConfiguration by zero-based index,
 * and a lazily built popup carries the layout-deletion confirmation text.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.reglages.layouts.component.LayoutViewConfiguration;
import fr.pelnenia.impact.presenter.reglages.layouts.SalvoCellItem;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Panel configuration view (layout)
 * - LayoutViewConfiguration[9]
 *
 */
@SuppressWarnings("serial")
public abstract class ALayoutsFrameRightLayoutCard extends CVPanel {

	/**
	 * Layout type last passed to setEnumLayoutConfigurableType; it stays null until that setter
	 * runs, and only its scan count drives which rows are shown.
	 */
	private EnumLayoutConfigurableType enumLayoutConfigurableType;

	/**
	 * Inner grid placed in the scroll pane; it holds the header at row 0 and configurations 0 to 8
	 * at rows 1 to 9, and its own visibility is what the layout-edition accessors toggle.
	 */
	private CVMatrixPanel pnlViewConfig;

	/**
	 * One field per row, indexed 0 to 8. Each is filled on first use by its matching getter, and
	 * getLayoutViewConfiguration maps indexes onto these fields.
	 */
	private LayoutViewConfiguration layoutViewConfiguration0;
	private LayoutViewConfiguration layoutViewConfiguration1;
	private LayoutViewConfiguration layoutViewConfiguration2;
	private LayoutViewConfiguration layoutViewConfiguration3;
	private LayoutViewConfiguration layoutViewConfiguration4;
	private LayoutViewConfiguration layoutViewConfiguration5;
	private LayoutViewConfiguration layoutViewConfiguration6;
	private LayoutViewConfiguration layoutViewConfiguration7;
	private LayoutViewConfiguration layoutViewConfiguration8;

	/**
	 * Built on the first call to getDeleteLayoutPopup, so setting its message also creates it if
	 * needed.
	 */
	private CVMessagePopup deleteLayoutPopup;

	/**
	 * Header row built once by getHeaderPanel; it is typed as the matrix panel so its row API can
	 * be used.
	 */
	private CVMatrixPanel headerPanel;

	/**
	 * Create the panel.
	 */
	public ALayoutsFrameRightLayoutCard() {
		// The empty localized title and the BORDER_LEFT state go to the base panel before any
		// child is built, since initComponents relies on base helpers such as getScrollPane.
		super(_E.MPTY, ACVPanel.EnumPanelState.BORDER_LEFT);

		initComponents();
	}

	private void initComponents() {
		int[] columnWidths = {640, 0};
		// The ribbon property must hold an Integer: the cast and intValue throw if it holds
		// another type or null.
		int border = ((Integer)RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.Border)).intValue();
		// The bottom row takes the border and the top row takes the rest of 500; for a border of
		// 10 this gives heights 490 and 10.
		int[] rowHeights = {500 - border, border};
		// Weight 1.0 on the first column and row makes the content cell absorb all extra space,
		// while the zero-width column and border row stay fixed.
		double[] columnWeights = {1.0, 0.0};
		double[] rowWeights = {1.0, 0.0};

		setLayout(columnWidths, rowHeights, columnWeights, rowWeights);

		getPnlViewConfig().setTopView(true);
		// Ten rows hold the header plus nine configurations; adding a tenth configuration means
		// raising this count together with the row++ sequence below.
		getPnlViewConfig().setLayout(1, 10);
		getPnlViewConfig().setBorder(new EmptyBorder(20, 0, 20, 0));

		int row = 0;

		// Panel configuration view - Header
		getPnlViewConfig().addComponent(getHeaderPanel(), 0, row++);

		// Panel configuration view - Layout view configuration 0
		getPnlViewConfig().addComponent(getLayoutViewConfiguration0(), 0, row++);
		// Each row gets a distinct background constant, BACKGROUND_1 for index 0 through
		// BACKGROUND_9 for index 8, so the index and the constant suffix differ by one.
		getLayoutViewConfiguration0().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_1);

		// Panel configuration view - Layout view configuration 1
		getPnlViewConfig().addComponent(getLayoutViewConfiguration1(), 0, row++);
		getLayoutViewConfiguration1().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_2);

		// Panel configuration view - Layout view configuration 2
		getPnlViewConfig().addComponent(getLayoutViewConfiguration2(), 0, row++);
		getLayoutViewConfiguration2().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_3);

		// Panel configuration view - Layout view configuration 3
		getPnlViewConfig().addComponent(getLayoutViewConfiguration3(), 0, row++);
		getLayoutViewConfiguration3().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_4);

		// Panel configuration view - Layout view configuration 4
		getPnlViewConfig().addComponent(getLayoutViewConfiguration4(), 0, row++);
		getLayoutViewConfiguration4().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_5);

		// Panel configuration view - Layout view configuration 5
		getPnlViewConfig().addComponent(getLayoutViewConfiguration5(), 0, row++);
		getLayoutViewConfiguration5().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_6);

		// Panel configuration view - Layout view configuration 6
		getPnlViewConfig().addComponent(getLayoutViewConfiguration6(), 0, row++);
		getLayoutViewConfiguration6().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_7);

		// Panel configuration view - Layout view configuration 7
		getPnlViewConfig().addComponent(getLayoutViewConfiguration7(), 0, row++);
		getLayoutViewConfiguration7().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_8);

		// Panel configuration view - Layout view configuration 8
		getPnlViewConfig().addComponent(getLayoutViewConfiguration8(), 0, row++);
		getLayoutViewConfiguration8().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_9);

		// Panel configuration view
		getScrollPane().setViewportView(getPnlViewConfig());
		// The inner grid only becomes visible here, through the scroll pane placed into the outer
		// layout built at the top of this method.
		addComponent(getScrollPane(), 0, 0, 1, 1, 11, 1);
	}

	/**
	 * Lazy creation lets initComponents and the visibility accessors share one instance, whichever
	 * runs first.
	 */
	private CVMatrixPanel getPnlViewConfig() {
		if (pnlViewConfig == null) {
			pnlViewConfig = new CVMatrixPanel();
		}
		return pnlViewConfig;
	}

	/**
	 * Maps a zero-based row index to its field, creating the row if needed. Any index outside 0 to
	 * 8, including negative values, throws a RuntimeException, so callers using one-based scan
	 * numbers must subtract one first.
	 */
	public LayoutViewConfiguration getLayoutViewConfiguration(int idx) {
		switch (idx) {
			case 0:
				return getLayoutViewConfiguration0();
			case 1:
				return getLayoutViewConfiguration1();
			case 2:
				return getLayoutViewConfiguration2();
			case 3:
				return getLayoutViewConfiguration3();
			case 4:
				return getLayoutViewConfiguration4();
			case 5:
				return getLayoutViewConfiguration5();
			case 6:
				return getLayoutViewConfiguration6();
			case 7:
				return getLayoutViewConfiguration7();
			case 8:
				return getLayoutViewConfiguration8();
			default:
				throw new RuntimeException("Invalid layout view configuration index");
		}
	}

	private JPanel getHeaderPanel() {
		if (headerPanel == null) {
			headerPanel = new CVMatrixPanel();
			// The 20-pixel left inset on every header cell, together with the 20 by 40 filler
			// below, offsets the titles and gives the header its height.
			headerPanel.setDefaultInsets(new Insets(0, 20, 0, 0));
			headerPanel.setBackground(getCentralBackground());

			// Panel configuration view - Header - Filler
			JPanel panel = getUiFactory().getPanelFactory().createBasicPanel();
			panel.setBackground(getCentralBackground());
			panel.setPreferredSize(new Dimension(20, 40));

			// Cells are added left to right: the filler, then the group title on the left, the
			// view title in the centre and the gate title on the right, matching the three combo
			// columns of each configuration row.
			headerPanel.getRow(0).addLeft(panel);
			headerPanel.getRow(0).addLeft(createLabelParameterBold(createLS(LocalizedResources.Specific.Configuration.Display.Interior.LBL_GROUP_TITLE)));
			headerPanel.getRow(0).addCenter(createLabelParameterBold(createLS(LocalizedResources.Specific.Configuration.Display.Interior.LBL_VIEW_TITLE)));
			headerPanel.getRow(0).addRight(createLabelParameterBold(createLS(LocalizedResources.Specific.Configuration.Display.Interior.LBL_GATE_TITLE)));
		}
		return headerPanel;
	}

	// Panel configuration view - Layout view configuration 0
	private LayoutViewConfiguration getLayoutViewConfiguration0() {
		if (layoutViewConfiguration0 == null) {
			layoutViewConfiguration0 = new LayoutViewConfiguration();
		}
		return layoutViewConfiguration0;
	}

	// Panel configuration view - Layout view configuration 1
	private LayoutViewConfiguration getLayoutViewConfiguration1() {
		if (layoutViewConfiguration1 == null) {
			layoutViewConfiguration1 = new LayoutViewConfiguration();
		}
		return layoutViewConfiguration1;
	}

	// Panel configuration view - Layout view configuration 2
	private LayoutViewConfiguration getLayoutViewConfiguration2() {
		if (layoutViewConfiguration2 == null) {
			layoutViewConfiguration2 = new LayoutViewConfiguration();
		}
		return layoutViewConfiguration2;
	}

	// Panel configuration view - Layout view configuration 3
	private LayoutViewConfiguration getLayoutViewConfiguration3() {
		if (layoutViewConfiguration3 == null) {
			layoutViewConfiguration3 = new LayoutViewConfiguration();
		}
		return layoutViewConfiguration3;
	}

	// Panel configuration view - Layout view configuration 4
	private LayoutViewConfiguration getLayoutViewConfiguration4() {
		if (layoutViewConfiguration4 == null) {
			layoutViewConfiguration4 = new LayoutViewConfiguration();
		}
		return layoutViewConfiguration4;
	}

	// Panel configuration view - Layout view configuration 5
	private LayoutViewConfiguration getLayoutViewConfiguration5() {
		if (layoutViewConfiguration5 == null) {
			layoutViewConfiguration5 = new LayoutViewConfiguration();
		}
		return layoutViewConfiguration5;
	}

	// Panel configuration view - Layout view configuration 6
	private LayoutViewConfiguration getLayoutViewConfiguration6() {
		if (layoutViewConfiguration6 == null) {
			layoutViewConfiguration6 = new LayoutViewConfiguration();
		}
		return layoutViewConfiguration6;
	}

	// Panel configuration view - Layout view configuration 7
	private LayoutViewConfiguration getLayoutViewConfiguration7() {
		if (layoutViewConfiguration7 == null) {
			layoutViewConfiguration7 = new LayoutViewConfiguration();
		}
		return layoutViewConfiguration7;
	}

	// Panel configuration view - Layout view configuration 8
	private LayoutViewConfiguration getLayoutViewConfiguration8() {
		if (layoutViewConfiguration8 == null) {
			layoutViewConfiguration8 = new LayoutViewConfiguration();
		}
		return layoutViewConfiguration8;
	}

	// Panel configuration view
	public EnumLayoutConfigurableType getEnumLayoutConfigurableType() {
		return enumLayoutConfigurableType;
	}

	/**
	 * Shows configuration i only when the type's scan count is greater than i. For a count of 4,
	 * rows 0 to 3 stay visible and rows 4 to 8 are hidden; any count of 9 or more shows all rows.
	 * Row 0 is never hidden here, even for a count of 0. Calling this does not reset the combo
	 * contents of hidden rows.
	 */
	public void setEnumLayoutConfigurableType(EnumLayoutConfigurableType enumLayoutConfigurableType) {
		this.enumLayoutConfigurableType = enumLayoutConfigurableType;

		int viewCount = CVModelUtilities.countOfScan(enumLayoutConfigurableType);
		getLayoutViewConfiguration1().setVisible(viewCount > 1);
		getLayoutViewConfiguration2().setVisible(viewCount > 2);
		getLayoutViewConfiguration3().setVisible(viewCount > 3);
		getLayoutViewConfiguration4().setVisible(viewCount > 4);
		getLayoutViewConfiguration5().setVisible(viewCount > 5);
		getLayoutViewConfiguration6().setVisible(viewCount > 6);
		getLayoutViewConfiguration7().setVisible(viewCount > 7);
		getLayoutViewConfiguration8().setVisible(viewCount > 8);

		// Repaints after the visibility changes so that the rows that were hidden or shown are
		// redrawn at once.
		repaint();
	}

	// Panel configuration view - Layout deletion
	public CVMessagePopup getDeleteLayoutPopup() {
		if (deleteLayoutPopup == null) {
			// The title is localized once, at creation; later calls only change the message
			// through setDeleteLayoutPopupMessage.
			deleteLayoutPopup = new CVMessagePopup(createLS(LocalizedResources.Specific.Configuration.Display.Interior.LBL_LAYOUT_DELETION), 220);
		}
		return deleteLayoutPopup;
	}

	/**
	 * Inserts the layout name into the localized deletion message. It works even before the popup
	 * is first shown, because the getter builds the popup on demand.
	 */
	public void setDeleteLayoutPopupMessage(String layoutName) {
		getDeleteLayoutPopup().setMessage(createLSFCA(LocalizedResources.Specific.Configuration.Display.Interior.MSG_LAYOUT_DELETION, layoutName));
	}

	// Layout edition visibility
	public boolean isLayoutEditionVisible() {
		// Reports and toggles only the inner grid, so the scroll pane and its border stay in place
		// while the editing rows disappear.
		return getPnlViewConfig().isVisible();
	}

	public void setLayoutEditionVisible(boolean visible) {
		getPnlViewConfig().setVisible(visible);
	}

	// Layout edition - Layout Components
	private ACVComboBox<SalvoCellItem> getLayoutViewConfigurationCboSalvo(int idx) {
		return getLayoutViewConfiguration(idx).getCboSalvo();
	}

	private ACVComboBox<Object> getLayoutViewConfigurationCboGate(int idx) {
		return getLayoutViewConfiguration(idx).getCboGate();
	}

	private ACVComboBox<Object> getLayoutViewConfigurationCboViewType(int idx) {
		return getLayoutViewConfiguration(idx).getCboViewType();
	}

	/**
	 * Scan accessors are one-based while row indexes are zero-based: getScan1 reads row 0 and
	 * getScan9 reads row 8. A hidden row's combo box is still returned.
	 */
	public ACVComboBox<SalvoCellItem> getScan1CboSalvo() {
		return getLayoutViewConfigurationCboSalvo(0);
	}

	public ACVComboBox<SalvoCellItem> getScan2CboSalvo() {
		return getLayoutViewConfigurationCboSalvo(1);
	}

	public ACVComboBox<SalvoCellItem> getScan3CboSalvo() {
		return getLayoutViewConfigurationCboSalvo(2);
	}

	public ACVComboBox<SalvoCellItem> getScan4CboSalvo() {
		return getLayoutViewConfigurationCboSalvo(3);
	}

	public ACVComboBox<SalvoCellItem> getScan5CboSalvo() {
		return getLayoutViewConfigurationCboSalvo(4);
	}

	public ACVComboBox<SalvoCellItem> getScan6CboSalvo() {
		return getLayoutViewConfigurationCboSalvo(5);
	}

	public ACVComboBox<SalvoCellItem> getScan7CboSalvo() {
		return getLayoutViewConfigurationCboSalvo(6);
	}

	public ACVComboBox<SalvoCellItem> getScan8CboSalvo() {
		return getLayoutViewConfigurationCboSalvo(7);
	}

	public ACVComboBox<SalvoCellItem> getScan9CboSalvo() {
		return getLayoutViewConfigurationCboSalvo(8);
	}

	/**
	 * Gate combo accessors follow the same mapping, scan N to row N minus 1.
	 */
	public ACVComboBox<Object> getScan1CboGate() {
		return getLayoutViewConfigurationCboGate(0);
	}

	public ACVComboBox<Object> getScan2CboGate() {
		return getLayoutViewConfigurationCboGate(1);
	}

	public ACVComboBox<Object> getScan3CboGate() {
		return getLayoutViewConfigurationCboGate(2);
	}

	public ACVComboBox<Object> getScan4CboGate() {
		return getLayoutViewConfigurationCboGate(3);
	}

	public ACVComboBox<Object> getScan5CboGate() {
		return getLayoutViewConfigurationCboGate(4);
	}

	public ACVComboBox<Object> getScan6CboGate() {
		return getLayoutViewConfigurationCboGate(5);
	}

	public ACVComboBox<Object> getScan7CboGate() {
		return getLayoutViewConfigurationCboGate(6);
	}

	public ACVComboBox<Object> getScan8CboGate() {
		return getLayoutViewConfigurationCboGate(7);
	}

	public ACVComboBox<Object> getScan9CboGate() {
		return getLayoutViewConfigurationCboGate(8);
	}

	/**
	 * View-type combo accessors follow the same mapping, scan N to row N minus 1.
	 */
	public ACVComboBox<Object> getScan1CboViewType() {
		return getLayoutViewConfigurationCboViewType(0);
	}

	public ACVComboBox<Object> getScan2CboViewType() {
		return getLayoutViewConfigurationCboViewType(1);
	}

	public ACVComboBox<Object> getScan3CboViewType() {
		return getLayoutViewConfigurationCboViewType(2);
	}

	public ACVComboBox<Object> getScan4CboViewType() {
		return getLayoutViewConfigurationCboViewType(3);
	}

	public ACVComboBox<Object> getScan5CboViewType() {
		return getLayoutViewConfigurationCboViewType(4);
	}

	public ACVComboBox<Object> getScan6CboViewType() {
		return getLayoutViewConfigurationCboViewType(5);
	}

	public ACVComboBox<Object> getScan7CboViewType() {
		return getLayoutViewConfigurationCboViewType(6);
	}

	public ACVComboBox<Object> getScan8CboViewType() {
		return getLayoutViewConfigurationCboViewType(7);
	}

	public ACVComboBox<Object> getScan9CboViewType() {
		return getLayoutViewConfigurationCboViewType(8);
	}
}
