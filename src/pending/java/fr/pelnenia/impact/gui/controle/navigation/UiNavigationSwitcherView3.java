/*
 * Builds a fixed single-row strip of four indicator cells, showing indicators 9 to 12, inside the
 * navigation panel supplied by the base class. The constructor creates the strip, and
 * initComponents adds one cell per index through addGui. addGui fetches each indicator through
 * getIndicator and a lazy getter, which calls the subclass's abstract factory once and caches the
 * result. Unlike the eight-cell view, no resize listener is attached, so all four cells stay
 * visible at any frame width.
 */
package fr.pelnenia.impact.gui.controle.navigation;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public abstract class UiNavigationSwitcherView3 extends UiNavigationSwitcherViewBase {

	// ------------------------- //
	// ---   LES INDICATEURS --- //
	// ------------------------- //

	private UiIndicatorDisplay indicatorDisplay9;
	/**
	 * Null until the matching getter first runs, then cached for the lifetime of the view.
	 */
	private UiIndicatorDisplay indicatorDisplay10;
	private UiIndicatorDisplay indicatorDisplay11;
	private UiIndicatorDisplay indicatorDisplay12;

	// ----------------- //
	// ---   LAYOUT  --- //
	// ----------------- //

	private static int margin = 2;

	// ---------------------- //
	// ---   WINDOW SIZE  --- //
	// ---------------------- //

	final JPanel panel;
	/**
	 * Every cell built, in index order.
	 */
	private final List<JPanel> panels = new ArrayList<JPanel>();;
	/**
	 * Fixed number of cells; it must not exceed the four indices getIndicator accepts.
	 */
	private static final int COUNT_WINDOWS = 4;

	// ---------------------- //
	// ---   Constructor  --- //
	// ---------------------- //

	public UiNavigationSwitcherView3() {
		// Must exist before initComponents runs; the base constructor has already set up the
		// content and navigation panels.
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
		// One row and one equal-width column per cell, so each of the four cells gets a quarter of
		// the width.
		panel.setLayout(new GridLayout(1, 0, 0, 0));
		// Each factory call happens inside the constructor, before the subclass's own field
		// initializers have run.
		for (int i = 0; i < COUNT_WINDOWS; i++) {
			addGui(i, panel);
		}
		getContentPanel().add(getPanelNavigation(), BorderLayout.CENTER);
	}

	/**
	 * One cell per indicator: the indicator fills column 0 and takes all extra width, while a
	 * dark-grey vertical separator at its preferred width sits in column 1. Both keep a 2-pixel
	 * right margin.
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
	 * Maps cell index 0 to 3 onto indicators 9 to 12; any other index throws.
	 */
	private UiIndicatorDisplay getIndicator(int i) {
		switch (i) {
		case 0:
			return getIndicatorDisplay9();
		case 1:
			return getIndicatorDisplay10();
		case 2:
			return getIndicatorDisplay11();
		case 3:
			return getIndicatorDisplay12();
		default:
			throw new RuntimeException();
		}
	}

	public UiIndicatorDisplay getIndicatorDisplay9() {
		// The factory runs only while the field is null; a null result makes the next get call it
		// again.
		if (indicatorDisplay9 == null) {
			indicatorDisplay9 = createIndicatorDisplay9();
		}
		return indicatorDisplay9;
	}

	protected abstract UiIndicatorDisplay createIndicatorDisplay9();

	public UiIndicatorDisplay getIndicatorDisplay10() {
		if (indicatorDisplay10 == null) {
			indicatorDisplay10 = createIndicatorDisplay10();
		}
		return indicatorDisplay10;
	}

	protected abstract UiIndicatorDisplay createIndicatorDisplay10();

	public UiIndicatorDisplay getIndicatorDisplay11() {
		if (indicatorDisplay11 == null) {
			indicatorDisplay11 = createIndicatorDisplay11();
		}
		return indicatorDisplay11;
	}

	protected abstract UiIndicatorDisplay createIndicatorDisplay11();

	public UiIndicatorDisplay getIndicatorDisplay12() {
		if (indicatorDisplay12 == null) {
			indicatorDisplay12 = createIndicatorDisplay12();
		}
		return indicatorDisplay12;
	}

	/**
	 * Called during construction for the fourth cell.
	 */
	protected abstract UiIndicatorDisplay createIndicatorDisplay12();

}
