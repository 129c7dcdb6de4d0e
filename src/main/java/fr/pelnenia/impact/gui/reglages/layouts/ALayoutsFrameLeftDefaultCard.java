/*
 * Builds an abstract Swing card for picking and naming a screen layout. A top strip holds a name
 * label, a name field and a delete button, and below it a paged pane holds thirty-six
 * LayoutPreview buttons, six per page over six pages. The constructor lays everything out at once
 * through lazily created getters. Each preview is created, joined to one shared button group over
 * the paged pane, and registered in layoutPreviews under its EnumLayoutConfigurableType before
 * construction returns. Callers then read the Table behind a layout either from the group's
 * current selection or by type.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.sliderButtons.CVPageLayaredPaneButtonGroup;
import priroVio.gui.sliderButtons.CVPageLayeredPane;

import fr.pelnenia.impact.gui.reglages.layouts.component.LayoutPreview;
import fr.pelnenia.impact.gui.reglages.layouts.component.UiLayoutFactory;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.util.layouts.Table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Abstract, so only a subclass is ever built. Its constructor runs initComponents, so
 * getPageLayeredPane and getLayoutBorder, both overridable, are called before any subclass field
 * initialisers have run.
 */
public abstract class ALayoutsFrameLeftDefaultCard extends CVPanel {

	// LAYOUTS PREVIEW
	int offset = 20;
	/**
	 * Ties all previews into one selection over the paged pane. Every preview getter passes it to
	 * the factory, so the first preview built creates it. getLayoutTableSupportSelected reads the
	 * selection from it.
	 */
	private CVPageLayaredPaneButtonGroup layoutPreviewGroup;
	/**
	 * One field per preview cell. In layoutPreview_x_y, x picks page (x+1)/2, with odd x in the
	 * left column and even x in the right, and y is the row, 1 at the top; for example 12_1 is
	 * page 6, right column, top row. The enum type each cell shows is fixed in its getter and does
	 * not follow the digit order: 3_1 holds VIEW_3_T_3 while 3_2 holds VIEW_3_T_1.
	 */
	private LayoutPreview layoutPreview_1_1;
	private LayoutPreview layoutPreview_1_2;
	private LayoutPreview layoutPreview_1_3;
	private LayoutPreview layoutPreview_2_1;
	private LayoutPreview layoutPreview_2_2;
	private LayoutPreview layoutPreview_2_3;
	private LayoutPreview layoutPreview_3_1;
	private LayoutPreview layoutPreview_3_2;
	private LayoutPreview layoutPreview_3_3;
	private LayoutPreview layoutPreview_4_1;
	private LayoutPreview layoutPreview_4_2;
	private LayoutPreview layoutPreview_4_3;
	private LayoutPreview layoutPreview_5_1;
	private LayoutPreview layoutPreview_5_2;
	private LayoutPreview layoutPreview_5_3;
	private LayoutPreview layoutPreview_6_1;
	private LayoutPreview layoutPreview_6_2;
	private LayoutPreview layoutPreview_6_3;
	private LayoutPreview layoutPreview_7_1;
	private LayoutPreview layoutPreview_7_2;
	private LayoutPreview layoutPreview_7_3;
	private LayoutPreview layoutPreview_8_1;
	private LayoutPreview layoutPreview_8_2;
	private LayoutPreview layoutPreview_8_3;
	private LayoutPreview layoutPreview_9_1;
	private LayoutPreview layoutPreview_9_2;
	private LayoutPreview layoutPreview_9_3;
	private LayoutPreview layoutPreview_10_1;
	private LayoutPreview layoutPreview_10_2;
	private LayoutPreview layoutPreview_10_3;
	private LayoutPreview layoutPreview_11_1;
	private LayoutPreview layoutPreview_11_2;
	private LayoutPreview layoutPreview_11_3;
	private LayoutPreview layoutPreview_12_1;
	private LayoutPreview layoutPreview_12_2;
	private LayoutPreview layoutPreview_12_3;

	private JLabel lblLayoutName;
	private JFormattedTextField ftfLayoutName;
	private CVMatrixPanel pnlTop;
	/**
	 * Filled as a side effect of the preview getters. After construction it holds thirty-six
	 * entries, one per preview, since each getter puts a distinct key. A lookup for any other type
	 * returns null.
	 */
	protected final Map<EnumLayoutConfigurableType, LayoutPreview> layoutPreviews = new HashMap<>();

	/**
	 * Six pages, each a 3 by 2 grid of previews, added to pageLayeredPane in order 1 to 6.
	 */
	private JPanel pageLayoutPreview_1;
	private JPanel pageLayoutPreview_2;
	private JPanel pageLayoutPreview_3;
	private JPanel pageLayoutPreview_4;
	private JPanel pageLayoutPreview_5;
	private JPanel pageLayoutPreview_6;
	/**
	 * Holds the six pages and is the pane the button group is built over.
	 */
	private CVPageLayeredPane pageLayeredPane;
	private JButton btnDeleteLayout;
	/**
	 * One border instance reused by all six pages, giving 20 pixels of left and right padding.
	 */
	private EmptyBorder layoutBorder;
	
	/**
	 * Create the panel.
	 */
	protected ALayoutsFrameLeftDefaultCard() {
		// All components exist once this returns, so the map and the group are complete before any
		// caller can use them.
		initComponents();
	}

	/**
	 * Builds the whole component tree in one pass. The first getLayoutPreview call creates the
	 * button group, and that in turn creates the paged pane. So the pane already exists when the
	 * pages are added to it at the end.
	 */
	private void initComponents() {
		// Puts 16 pixels of padding round the card and a 16-pixel vertical gap between the top
		// strip (NORTH) and the pages (CENTER).
		setBorder(new EmptyBorder(16, 16, 16, 16));
		setLayout(new BorderLayout(0, 16));

		getPnlTop().setBackground(getCentralBackground());

		// Two columns for the name block: 40 for the label and three field-widths for the text
		// field. ftfW and ftfH come from the superclass.
		int[] cols = { 40, ftfW * 3 };
		int[] rows = { 0 };
		final CVMatrixPanel panelLeft = new CVMatrixPanel(cols, rows);
		panelLeft.setBackground(getCentralBackground());

		// The 10-pixel right inset keeps the label from touching the field.
		panelLeft.setDefaultInsets(new Insets(0, 0, 0, 10));
		getPnlTop().getRow(0).addLeft(panelLeft);

		// Label in the first column, field in the second, both on the block's single row.
		panelLeft.addComponent(getLblLayoutName(), 0, 0);
		panelLeft.addComponent(getFtfLayoutName(), 1, 0);

		// The delete button sits on the right of the same top row as the name block.
		getPnlTop().getRow(0).addRight(getBtnDeleteLayout());

		// One GridLayout instance serves all six pages. It stores only its rows, columns and gaps
		// and lays out whichever container calls it, so sharing it keeps the pages separate. Three
		// rows by two columns are filled row by row, so adding 1_1, 2_1, 1_2, 2_2, 1_3, 2_3 puts
		// the 1_y cells on the left and the 2_y cells on the right.
		final GridLayout grdMgr = new GridLayout(3, 2, 16, 16);

		// LAYOUT 1
		getPageLayoutPreview_1().setLayout(grdMgr);
		getPageLayoutPreview_1().add(getLayoutPreview_1_1());
		getPageLayoutPreview_1().add(getLayoutPreview_2_1());
		getPageLayoutPreview_1().add(getLayoutPreview_1_2());
		getPageLayoutPreview_1().add(getLayoutPreview_2_2());
		getPageLayoutPreview_1().add(getLayoutPreview_1_3());
		getPageLayoutPreview_1().add(getLayoutPreview_2_3());

		// With opaque false a plain JPanel does not paint its background, so the card behind shows
		// through. The colour only takes effect if opacity is turned back on.
		getPageLayoutPreview_1().setBackground(getCentralBackground());
		getPageLayoutPreview_1().setOpaque(false);

		// LAYOUT 2
		getPageLayoutPreview_2().setLayout(grdMgr);
		getPageLayoutPreview_2().add(getLayoutPreview_3_1());
		getPageLayoutPreview_2().add(getLayoutPreview_4_1());
		getPageLayoutPreview_2().add(getLayoutPreview_3_2());
		getPageLayoutPreview_2().add(getLayoutPreview_4_2());
		getPageLayoutPreview_2().add(getLayoutPreview_3_3());
		getPageLayoutPreview_2().add(getLayoutPreview_4_3());

		getPageLayoutPreview_2().setBackground(getCentralBackground());
		getPageLayoutPreview_2().setOpaque(false);

		// LAYOUT 3
		getPageLayoutPreview_3().setLayout(grdMgr);
		getPageLayoutPreview_3().add(getLayoutPreview_5_1());
		getPageLayoutPreview_3().add(getLayoutPreview_6_1());
		getPageLayoutPreview_3().add(getLayoutPreview_5_2());
		getPageLayoutPreview_3().add(getLayoutPreview_6_2());
		getPageLayoutPreview_3().add(getLayoutPreview_5_3());
		getPageLayoutPreview_3().add(getLayoutPreview_6_3());

		getPageLayoutPreview_3().setBackground(getCentralBackground());
		getPageLayoutPreview_3().setOpaque(false);

		// LAYOUT 4
		getPageLayoutPreview_4().setLayout(grdMgr);
		getPageLayoutPreview_4().add(getLayoutPreview_7_1());
		getPageLayoutPreview_4().add(getLayoutPreview_8_1());
		getPageLayoutPreview_4().add(getLayoutPreview_7_2());
		getPageLayoutPreview_4().add(getLayoutPreview_8_2());
		getPageLayoutPreview_4().add(getLayoutPreview_7_3());
		getPageLayoutPreview_4().add(getLayoutPreview_8_3());

		getPageLayoutPreview_4().setBackground(getCentralBackground());
		getPageLayoutPreview_4().setOpaque(false);

		// LAYOUT 5
		getPageLayoutPreview_5().setLayout(grdMgr);
		getPageLayoutPreview_5().add(getLayoutPreview_9_1());
		getPageLayoutPreview_5().add(getLayoutPreview_10_1());
		getPageLayoutPreview_5().add(getLayoutPreview_9_2());
		getPageLayoutPreview_5().add(getLayoutPreview_10_2());
		getPageLayoutPreview_5().add(getLayoutPreview_9_3());
		getPageLayoutPreview_5().add(getLayoutPreview_10_3());

		getPageLayoutPreview_5().setBackground(getCentralBackground());
		getPageLayoutPreview_5().setOpaque(false);

		// LAYOUT 6
		getPageLayoutPreview_6().setLayout(grdMgr);
		getPageLayoutPreview_6().add(getLayoutPreview_11_1());
		getPageLayoutPreview_6().add(getLayoutPreview_12_1());
		getPageLayoutPreview_6().add(getLayoutPreview_11_2());
		getPageLayoutPreview_6().add(getLayoutPreview_12_2());
		getPageLayoutPreview_6().add(getLayoutPreview_11_3());
		getPageLayoutPreview_6().add(getLayoutPreview_12_3());

		getPageLayoutPreview_6().setBackground(getCentralBackground());
		getPageLayoutPreview_6().setOpaque(false);

		// The top strip stays in place while only the paged pane is shown or hidden by
		// setLayoutPreviewVisible.
		add(getPnlTop(), BorderLayout.NORTH);
		add(getPageLayeredPane(), BorderLayout.CENTER);

		// The order here is the page order in the pane: page 1 holds columns 1 and 2, and page 6
		// holds columns 11 and 12.
		getPageLayeredPane().addPage(getPageLayoutPreview_1());
		getPageLayeredPane().addPage(getPageLayoutPreview_2());
		getPageLayeredPane().addPage(getPageLayoutPreview_3());
		getPageLayeredPane().addPage(getPageLayoutPreview_4());
		getPageLayeredPane().addPage(getPageLayoutPreview_5());
		getPageLayeredPane().addPage(getPageLayoutPreview_6());
	}

	/**
	 * Created on first call around the paged pane, which forces that pane into existence. Every
	 * preview shares this one instance.
	 */
	public CVPageLayaredPaneButtonGroup getLayoutPreviewGroup() {
		if (layoutPreviewGroup == null) {
			layoutPreviewGroup = new CVPageLayaredPaneButtonGroup(getPageLayeredPane());
		}
		return layoutPreviewGroup;
	}

	/**
	 * Lazily built icon button. No listener is added here, so pressing it does nothing unless a
	 * caller registers one through this getter.
	 */
	public JButton getBtnDeleteLayout() {
		if (btnDeleteLayout == null) {
			btnDeleteLayout = createCentralIconButton(IconResources.CentralPanel.Button.Delete);
		}
		return btnDeleteLayout;
	}

	/**
	 * Asks the group for its selected index, fetches the button at that index and casts it. The
	 * cast assumes that button is a LayoutPreview, as every preview built in this class is. Which
	 * Table comes back depends entirely on the index the group reports.
	 */
	public Table getLayoutTableSupportSelected() {
		final LayoutPreview lp = (LayoutPreview) getLayoutPreviewGroup()
				.getButtonAtIndex(getLayoutPreviewGroup().getSelectedIndex());
		return lp.getLayoutTableSupport();
	}

	/**
	 * Looks the preview up by type in layoutPreviews. This works for any of the thirty-six types
	 * built in initComponents. For a type with no preview, lp is null and the call throws
	 * NullPointerException.
	 */
	public Table getLayoutTableSupport(EnumLayoutConfigurableType enumLayoutConfigurableType) {
		final LayoutPreview lp = layoutPreviews.get(enumLayoutConfigurableType);
		return lp.getLayoutTableSupport();
	}

	/**
	 * Each preview getter follows this pattern. It builds the preview once through the factory
	 * with its type and the shared group, then registers it under that type. A second call returns
	 * the same preview and leaves the map unchanged.
	 */
	private LayoutPreview getLayoutPreview_1_1() {
		if (layoutPreview_1_1 == null) {
			layoutPreview_1_1 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_1,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_1, layoutPreview_1_1);
		}
		return layoutPreview_1_1;
	}

	private LayoutPreview getLayoutPreview_1_2() {
		if (layoutPreview_1_2 == null) {
			layoutPreview_1_2 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_2_V,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_2_V, layoutPreview_1_2);
		}
		return layoutPreview_1_2;
	}

	private LayoutPreview getLayoutPreview_1_3() {
		if (layoutPreview_1_3 == null) {
			layoutPreview_1_3 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_2_H,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_2_H, layoutPreview_1_3);
		}
		return layoutPreview_1_3;
	}

	/**
	 * Page 1, right column, top row: the VIEW_2_V_T_1 cell beside VIEW_1.
	 */
	private LayoutPreview getLayoutPreview_2_1() {
		if (layoutPreview_2_1 == null) {
			layoutPreview_2_1 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_2_V_T_1,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_2_V_T_1, layoutPreview_2_1);
		}
		return layoutPreview_2_1;
	}

	private LayoutPreview getLayoutPreview_2_2() {
		if (layoutPreview_2_2 == null) {
			layoutPreview_2_2 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_2_H_T_1,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_2_H_T_1, layoutPreview_2_2);
		}
		return layoutPreview_2_2;
	}

	private LayoutPreview getLayoutPreview_2_3() {
		if (layoutPreview_2_3 == null) {
			layoutPreview_2_3 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_3_V,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_3_V, layoutPreview_2_3);
		}
		return layoutPreview_2_3;
	}

	/**
	 * First cell of page 2 (left column, top row).
	 */
	private LayoutPreview getLayoutPreview_3_1() {
		if (layoutPreview_3_1 == null) {
			layoutPreview_3_1 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_3_T_3,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_3_T_3, layoutPreview_3_1);
		}
		return layoutPreview_3_1;
	}

	private LayoutPreview getLayoutPreview_3_2() {
		if (layoutPreview_3_2 == null) {
			layoutPreview_3_2 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_3_T_1,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_3_T_1, layoutPreview_3_2);
		}
		return layoutPreview_3_2;
	}

	private LayoutPreview getLayoutPreview_3_3() {
		if (layoutPreview_3_3 == null) {
			layoutPreview_3_3 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_3_T_2,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_3_T_2, layoutPreview_3_3);
		}
		return layoutPreview_3_3;
	}

	private LayoutPreview getLayoutPreview_4_1() {
		if (layoutPreview_4_1 == null) {
			layoutPreview_4_1 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_3_T_5,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_3_T_5, layoutPreview_4_1);
		}
		return layoutPreview_4_1;
	}

	private LayoutPreview getLayoutPreview_4_2() {
		if (layoutPreview_4_2 == null) {
			layoutPreview_4_2 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_3_T_4,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_3_T_4, layoutPreview_4_2);
		}
		return layoutPreview_4_2;
	}

	private LayoutPreview getLayoutPreview_4_3() {
		if (layoutPreview_4_3 == null) {
			layoutPreview_4_3 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_3_T_6,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_3_T_6, layoutPreview_4_3);
		}
		return layoutPreview_4_3;
	}

	/**
	 * Page 3 starts with VIEW_4 in the top-left cell.
	 */
	private LayoutPreview getLayoutPreview_5_1() {
		if (layoutPreview_5_1 == null) {
			layoutPreview_5_1 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_4,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_4, layoutPreview_5_1);
		}
		return layoutPreview_5_1;
	}

	private LayoutPreview getLayoutPreview_5_2() {
		if (layoutPreview_5_2 == null) {
			layoutPreview_5_2 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_4_T_3,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_4_T_3, layoutPreview_5_2);
		}
		return layoutPreview_5_2;
	}

	private LayoutPreview getLayoutPreview_5_3() {
		if (layoutPreview_5_3 == null) {
			layoutPreview_5_3 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_4_T_4,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_4_T_4, layoutPreview_5_3);
		}
		return layoutPreview_5_3;
	}

	private LayoutPreview getLayoutPreview_6_1() {
		if (layoutPreview_6_1 == null) {
			layoutPreview_6_1 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_4_T_1,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_4_T_1, layoutPreview_6_1);
		}
		return layoutPreview_6_1;
	}

	private LayoutPreview getLayoutPreview_6_2() {
		if (layoutPreview_6_2 == null) {
			layoutPreview_6_2 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_4_T_5,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_4_T_5, layoutPreview_6_2);
		}
		return layoutPreview_6_2;
	}

	private LayoutPreview getLayoutPreview_6_3() {
		if (layoutPreview_6_3 == null) {
			layoutPreview_6_3 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_4_T_2,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_4_T_2, layoutPreview_6_3);
		}
		return layoutPreview_6_3;
	}

	private LayoutPreview getLayoutPreview_7_1() {
		if (layoutPreview_7_1 == null) {
			layoutPreview_7_1 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_4_T_6,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_4_T_6, layoutPreview_7_1);
		}
		return layoutPreview_7_1;
	}

	private LayoutPreview getLayoutPreview_7_2() {
		if (layoutPreview_7_2 == null) {
			layoutPreview_7_2 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_4_T_7,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_4_T_7, layoutPreview_7_2);
		}
		return layoutPreview_7_2;
	}

	private LayoutPreview getLayoutPreview_7_3() {
		if (layoutPreview_7_3 == null) {
			layoutPreview_7_3 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_4_T_8,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_4_T_8, layoutPreview_7_3);
		}
		return layoutPreview_7_3;
	}

	private LayoutPreview getLayoutPreview_8_1() {
		if (layoutPreview_8_1 == null) {
			layoutPreview_8_1 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_5_T_1,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_5_T_1, layoutPreview_8_1);
		}
		return layoutPreview_8_1;
	}

	private LayoutPreview getLayoutPreview_8_2() {
		if (layoutPreview_8_2 == null) {
			layoutPreview_8_2 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_5_T_4,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_5_T_4, layoutPreview_8_2);
		}
		return layoutPreview_8_2;
	}

	private LayoutPreview getLayoutPreview_8_3() {
		if (layoutPreview_8_3 == null) {
			layoutPreview_8_3 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_5_T_6,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_5_T_6, layoutPreview_8_3);
		}
		return layoutPreview_8_3;
	}

	private LayoutPreview getLayoutPreview_9_1() {
		if (layoutPreview_9_1 == null) {
			layoutPreview_9_1 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_5_T_7,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_5_T_7, layoutPreview_9_1);
		}
		return layoutPreview_9_1;
	}

	private LayoutPreview getLayoutPreview_9_2() {
		if (layoutPreview_9_2 == null) {
			layoutPreview_9_2 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_5_T_8,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_5_T_8, layoutPreview_9_2);
		}
		return layoutPreview_9_2;
	}

	private LayoutPreview getLayoutPreview_9_3() {
		if (layoutPreview_9_3 == null) {
			layoutPreview_9_3 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_5_T_9,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_5_T_9, layoutPreview_9_3);
		}
		return layoutPreview_9_3;
	}

	/**
	 * Page 5, right column, top row.
	 */
	private LayoutPreview getLayoutPreview_10_1() {
		if (layoutPreview_10_1 == null) {
			layoutPreview_10_1 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_6,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_6, layoutPreview_10_1);
		}
		return layoutPreview_10_1;
	}

	private LayoutPreview getLayoutPreview_10_2() {
		if (layoutPreview_10_2 == null) {
			layoutPreview_10_2 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_6_T_2,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_6_T_2, layoutPreview_10_2);
		}
		return layoutPreview_10_2;
	}

	private LayoutPreview getLayoutPreview_10_3() {
		if (layoutPreview_10_3 == null) {
			layoutPreview_10_3 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_6_T_3,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_6_T_3, layoutPreview_10_3);
		}
		return layoutPreview_10_3;
	}

	private LayoutPreview getLayoutPreview_11_1() {
		if (layoutPreview_11_1 == null) {
			layoutPreview_11_1 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_6_T_4,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_6_T_4, layoutPreview_11_1);
		}
		return layoutPreview_11_1;
	}

	private LayoutPreview getLayoutPreview_11_2() {
		if (layoutPreview_11_2 == null) {
			layoutPreview_11_2 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_6_T_1,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_6_T_1, layoutPreview_11_2);
		}
		return layoutPreview_11_2;
	}

	private LayoutPreview getLayoutPreview_11_3() {
		if (layoutPreview_11_3 == null) {
			layoutPreview_11_3 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_6_T_5,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_6_T_5, layoutPreview_11_3);
		}
		return layoutPreview_11_3;
	}

	/**
	 * Last page, right column: its rows hold VIEW_8, VIEW_7 and VIEW_9 from top to bottom, again
	 * not in name order.
	 */
	private LayoutPreview getLayoutPreview_12_1() {
		if (layoutPreview_12_1 == null) {
			layoutPreview_12_1 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_8,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_8, layoutPreview_12_1);
		}
		return layoutPreview_12_1;
	}

	private LayoutPreview getLayoutPreview_12_2() {
		if (layoutPreview_12_2 == null) {
			layoutPreview_12_2 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_7,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_7, layoutPreview_12_2);
		}
		return layoutPreview_12_2;
	}

	private LayoutPreview getLayoutPreview_12_3() {
		if (layoutPreview_12_3 == null) {
			layoutPreview_12_3 = UiLayoutFactory.createLayoutPreview(EnumLayoutConfigurableType.VIEW_9,
					getLayoutPreviewGroup());
			layoutPreviews.put(EnumLayoutConfigurableType.VIEW_9, layoutPreview_12_3);
		}
		return layoutPreview_12_3;
	}

	/**
	 * Bold label whose text comes from createLS applied to the localized name key.
	 */
	private JLabel getLblLayoutName() {
		if (lblLayoutName == null) {
			lblLayoutName = createLabelParameterBold(
					createLS(LocalizedResources.Specific.Configuration.Display.Interior.LBL_NAME));
		}
		return lblLayoutName;
	}

	/**
	 * Created five field-widths wide and one field-height tall.
	 */
	public JFormattedTextField getFtfLayoutName() {
		if (ftfLayoutName == null) {
			ftfLayoutName = createTextField(ftfW * 5, ftfH);
			// invokeLater queues the sizing on the event dispatch thread, so it runs after the
			// code already running there, including the rest of initComponents when the panel is
			// built on that thread. It then sets the size and pins the maximum and preferred sizes
			// to the same box. For example, with ftfW of 30 the field asks for 150 pixels by ftfH.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ftfLayoutName.setSize(new Dimension(ftfW * 5, ftfH));
					ftfLayoutName.setMaximumSize(new Dimension(ftfW * 5, ftfH));
					ftfLayoutName.setPreferredSize(new Dimension(ftfW * 5, ftfH));
				}
			});
		}
		return ftfLayoutName;
	}

	/**
	 * Built with no column or row arguments. initComponents then fills its row 0 with the name
	 * block and the delete button.
	 */
	public CVMatrixPanel getPnlTop() {
		if (pnlTop == null) {
			pnlTop = new CVMatrixPanel();
		}
		return pnlTop;
	}

	private JPanel getPageLayoutPreview_1() {
		if (pageLayoutPreview_1 == null) {
			pageLayoutPreview_1 = new JPanel();

			pageLayoutPreview_1.setBorder(getLayoutBorder());
		}
		return pageLayoutPreview_1;
	}

	/**
	 * Lazily created and shared, so overriding it changes the padding of all six pages at once.
	 */
	protected EmptyBorder getLayoutBorder() {
		if (layoutBorder == null) {
			layoutBorder = new EmptyBorder(0, 20, 0, 20);
		}
		return layoutBorder;
	}

	private JPanel getPageLayoutPreview_2() {
		if (pageLayoutPreview_2 == null) {
			pageLayoutPreview_2 = new JPanel();

			pageLayoutPreview_2.setBorder(getLayoutBorder());
		}
		return pageLayoutPreview_2;
	}

	private JPanel getPageLayoutPreview_3() {
		if (pageLayoutPreview_3 == null) {
			pageLayoutPreview_3 = new JPanel();

			pageLayoutPreview_3.setBorder(getLayoutBorder());
		}
		return pageLayoutPreview_3;
	}

	private JPanel getPageLayoutPreview_4() {
		if (pageLayoutPreview_4 == null) {
			pageLayoutPreview_4 = new JPanel();

			pageLayoutPreview_4.setBorder(getLayoutBorder());
		}
		return pageLayoutPreview_4;
	}

	private JPanel getPageLayoutPreview_5() {
		if (pageLayoutPreview_5 == null) {
			pageLayoutPreview_5 = new JPanel();

			pageLayoutPreview_5.setBorder(getLayoutBorder());
		}
		return pageLayoutPreview_5;
	}

	private JPanel getPageLayoutPreview_6() {
		if (pageLayoutPreview_6 == null) {
			pageLayoutPreview_6 = new JPanel();

			pageLayoutPreview_6.setBorder(getLayoutBorder());
		}
		return pageLayoutPreview_6;
	}

	/**
	 * Overrides the superclass getter, so the superclass works with this card's pane. It is built
	 * once with fixed constructor flags and has hideShowButton(false) applied right after
	 * creation. Every caller, the button group included, gets the same instance.
	 */
	@Override
	protected CVPageLayeredPane getPageLayeredPane() {
		if (pageLayeredPane == null) {
			pageLayeredPane = new CVPageLayeredPane(1, true, false, true);
			pageLayeredPane.hideShowButton(false);
		}
		return pageLayeredPane;
	}

	/**
	 * Sets the group's selected index to the value it already has. Whatever the group does on
	 * selection is repeated, while the chosen layout stays the same.
	 */
	public void refreshLayeredPane() {
		getLayoutPreviewGroup().setSelectedIndex(getLayoutPreviewGroup().getSelectedIndex());
	}

	/**
	 * Reports only the paged pane's own visible flag, not whether the card itself is showing.
	 */
	public boolean isLayoutPreviewVisible() {
		return getPageLayeredPane().isVisible();
	}

	/**
	 * Hides or shows the previews alone. The name field and delete button in the top strip are
	 * unaffected.
	 */
	public void setLayoutPreviewVisible(boolean newVisibility) {
		getPageLayeredPane().setVisible(newVisibility);
	}
}
