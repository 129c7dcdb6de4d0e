/*
 * Builds a single-row strip of up to eight indicator cells inside the navigation panel supplied by
 * the base class, and shows only the first four when the frame is narrow. The constructor reads
 * how many indicators are available from the global context and builds one cell per index through
 * addGui. Each cell gets its indicator from getIndicator and the matching lazy getter, which asks
 * the subclass's abstract factory once and caches the result. Every cell is also kept in panels,
 * so the resize listener can empty the strip and add back either the first COUNT_SUPP cells or all
 * of them, depending on the frame width.
 */
package fr.pelnenia.impact.gui.controle.navigation;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public abstract class UiNavigationSwitcherView2 extends UiNavigationSwitcherViewBase {

	// ------------------------- //
	// ---   LES INDICATEURS --- //
	// ------------------------- //

	private UiIndicatorDisplay indicatorDisplay1;
	/**
	 * These fields stay null until their getter first runs; the getter then stores whatever the
	 * matching factory returns.
	 */
	private UiIndicatorDisplay indicatorDisplay2;
	private UiIndicatorDisplay indicatorDisplay3;
	private UiIndicatorDisplay indicatorDisplay4;
	private UiIndicatorDisplay indicatorDisplay5;
	private UiIndicatorDisplay indicatorDisplay6;
	private UiIndicatorDisplay indicatorDisplay7;
	private UiIndicatorDisplay indicatorDisplay8;

	// ----------------- //
	// ---   LAYOUT  --- //
	// ----------------- //

	private static int margin = 2;

	// ---------------------- //
	// ---   WINDOW SIZE  --- //
	// ---------------------- //

	/** Si l'on change la largeur, alors il faudra modifier cette valeur. */
	public static final int RESOLUTION_WIDTH = 1700;

	/**
	 * The visible strip; it must exist before initComponents, which lays it out and fills it.
	 */
	final JPanel panel;
	/**
	 * Every cell built, in index order, so cells taken out of the strip on resize can be added
	 * back in the same order.
	 */
	private final List<JPanel> panels = new ArrayList<JPanel>();;
	/**
	 * Number of leading cells kept at any frame width; cells from this index on appear only on
	 * wide frames.
	 */
	private static final int COUNT_SUPP = 4;

	// ---------------------- //
	// ---   Constructor  --- //
	// ---------------------- //

	public UiNavigationSwitcherView2() {
		// The base constructor has already run at this point, so getPanelNavigation and
		// getContentPanel are ready to use.
		this.panel = UiPanelFactoryUtils.createNonOpaquePanel();
		initComponents();
	}

	// ----------- //
	// --- GUI --- //
	// ----------- //

	private void initComponents() {
		setOpaque(false);
		panel.setBorder(new EmptyBorder(0, 0, 0, 0));
		getPanelNavigation().add(panel, BorderLayout.CENTER);
		// One row with as many equal-width columns as cells: with 8 cells each gets an eighth of
		// the width, with 4 a quarter.
		panel.setLayout(new GridLayout(1, 0, 0, 0));
		// getIndicator throws for any index above 7, so a count over 8 aborts construction.
		// Building an indicator calls the subclass factory while this constructor is still
		// running, before the subclass's own field initializers.
		for (int i = 0; i < DefaultContext.getGlobalContext().getCountIndicatorAvailableNode().getValue(); i++) {
			addGui(i, panel);
		}
		getContentPanel().add(getPanelNavigation(), BorderLayout.CENTER);
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Cells are removed and added back rather than hidden, so their order is kept and
				// the grid recomputes its column count.
				panel.removeAll();
				// Strictly greater: at a frame width of 1700 only four cells remain, at 1701 all
				// are shown.
				final boolean visible = getFrameImpact().getFrameSize().getWidth() > UiNavigationSwitcherView2.RESOLUTION_WIDTH;
				// Requires at least COUNT_SUPP cells in panels.
				for (int i = 0; i < COUNT_SUPP; i++) {
					panel.add(panels.get(i));
				}
				if (visible) {
					// The count is read again on every resize, so each index up to it must already
					// have a cell in panels.
					for (int i = COUNT_SUPP; i < DefaultContext.getGlobalContext().getCountIndicatorAvailableNode().getValue(); i++) {
						panel.add(panels.get(i));
					}
				}
				// The frame has already been laid out when this handler runs, so the new cells are
				// laid out again here.
				panel.revalidate();
				panel.repaint();
			}
		});
	}

	/**
	 * Wraps one indicator in its own cell. Column 0 holds the indicator and takes all extra width
	 * (weight 1.0), while column 1 holds a dark-grey vertical separator at its preferred width.
	 * Both keep margin pixels (2) of space on their right. The cell goes into the given strip and
	 * is also recorded in panels.
	 */
	private void addGui(int i, JPanel panel) {
		JPanel panel_x = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagLayout gbl_panel_x = new GridBagLayout();
		gbl_panel_x.columnWidths = new int[] { 0, 0, 0 };
		gbl_panel_x.rowHeights = new int[] { 0, 0 };
		gbl_panel_x.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel_x.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panel_x.setLayout(gbl_panel_x);

		GridBagConstraints gbc_IndicatorDisplayx = new GridBagConstraints();
		gbc_IndicatorDisplayx.fill = GridBagConstraints.BOTH;
		gbc_IndicatorDisplayx.insets = new Insets(0, 0, 0, margin);
		gbc_IndicatorDisplayx.gridx = 0;
		gbc_IndicatorDisplayx.gridy = 0;
		panel_x.add(getIndicator(i), gbc_IndicatorDisplayx);

		JSeparator separator_x = new JSeparator();
		GridBagConstraints gbc_separator_x = new GridBagConstraints();
		gbc_separator_x.fill = GridBagConstraints.VERTICAL;
		gbc_separator_x.insets = new Insets(0, 0, 0, margin);
		gbc_separator_x.anchor = GridBagConstraints.EAST;
		gbc_separator_x.gridx = 1;
		gbc_separator_x.gridy = 0;
		panel_x.add(separator_x, gbc_separator_x);
		separator_x.setForeground(Color.DARK_GRAY);
		separator_x.setOrientation(SwingConstants.VERTICAL);

		panel.add(panel_x);
		panels.add(panel_x);

	}

	/**
	 * Maps cell index 0 to 7 onto indicators 1 to 8; any other index throws.
	 */
	private UiIndicatorDisplay getIndicator(int i) {
		switch (i) {
		case 0:
			return getIndicatorDisplay1();
		case 1:
			return getIndicatorDisplay2();
		case 2:
			return getIndicatorDisplay3();
		case 3:
			return getIndicatorDisplay4();
		case 4:
			return getIndicatorDisplay5();
		case 5:
			return getIndicatorDisplay6();
		case 6:
			return getIndicatorDisplay7();
		case 7:
			return getIndicatorDisplay8();
		default:
			throw new RuntimeException();
		}
	}

	// ----------- //
	// --- GUI --- //
	// ----------- //

	public UiIndicatorDisplay getIndicatorDisplay1() {
		// The factory runs only while the field is null, so an indicator is built once and reused;
		// a factory that returns null is called again on the next get.
		if (indicatorDisplay1 == null) {
			indicatorDisplay1 = createIndicatorDisplay1();
		}
		return indicatorDisplay1;
	}

	/**
	 * Called during construction for the first cell, before the subclass's fields are initialised.
	 */
	protected abstract UiIndicatorDisplay createIndicatorDisplay1();

	public UiIndicatorDisplay getIndicatorDisplay2() {
		if (indicatorDisplay2 == null) {
			indicatorDisplay2 = createIndicatorDisplay2();
		}
		return indicatorDisplay2;
	}

	protected abstract UiIndicatorDisplay createIndicatorDisplay2();

	public UiIndicatorDisplay getIndicatorDisplay3() {
		if (indicatorDisplay3 == null) {
			indicatorDisplay3 = createIndicatorDisplay3();
		}
		return indicatorDisplay3;
	}

	protected abstract UiIndicatorDisplay createIndicatorDisplay3();

	public UiIndicatorDisplay getIndicatorDisplay4() {
		if (indicatorDisplay4 == null) {
			indicatorDisplay4 = createIndicatorDisplay4();
		}
		return indicatorDisplay4;
	}

	protected abstract UiIndicatorDisplay createIndicatorDisplay4();

	public UiIndicatorDisplay getIndicatorDisplay5() {
		if (indicatorDisplay5 == null) {
			indicatorDisplay5 = createIndicatorDisplay5();
		}
		return indicatorDisplay5;
	}

	protected abstract UiIndicatorDisplay createIndicatorDisplay5();

	public UiIndicatorDisplay getIndicatorDisplay6() {
		if (indicatorDisplay6 == null) {
			indicatorDisplay6 = createIndicatorDisplay6();
		}
		return indicatorDisplay6;
	}

	protected abstract UiIndicatorDisplay createIndicatorDisplay6();

	public UiIndicatorDisplay getIndicatorDisplay7() {
		if (indicatorDisplay7 == null) {
			indicatorDisplay7 = createIndicatorDisplay7();
		}
		return indicatorDisplay7;
	}

	protected abstract UiIndicatorDisplay createIndicatorDisplay7();

	public UiIndicatorDisplay getIndicatorDisplay8() {
		if (indicatorDisplay8 == null) {
			indicatorDisplay8 = createIndicatorDisplay8();
		}
		return indicatorDisplay8;
	}

	/**
	 * Reached during construction only when the available count is 8, yet every subclass must
	 * still implement it.
	 */
	protected abstract UiIndicatorDisplay createIndicatorDisplay8();

}
