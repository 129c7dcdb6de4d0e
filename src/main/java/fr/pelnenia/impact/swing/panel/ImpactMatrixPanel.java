/*
 * Builds a transparent panel whose children sit on a GridBagLayout grid, made from per-column and
 * per-row sizes and optional weights. Components, separators and label/field/unit triples are then
 * placed at grid cells. Each setLayout overload builds a new GridBagLayout and reads the topView
 * flag, so setTopView has to come first for the extra filler row to appear; the constructors keep
 * that order. Every component add goes through one method that builds the GridBagConstraints. The
 * debug flag and defaultInsets are read only at add time, so changing them affects later adds
 * only.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.group.ILabelComponentUnit;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class ImpactMatrixPanel extends JPanel  {



	/**
	 * Gap used when no insets are given: 5 pixels above, 2 below, 5 on the right and none on the
	 * left.
	 */
	private Insets defaultInsets = new Insets(5, 0, 2, 5);
	
	/**
	 * When true, the setLayout overloads add one trailing row weighted Double.MIN_VALUE. It is
	 * read only while a layout is being built.
	 */
	boolean topView = false;
	/**
	 * When true, each component added through addComponent gets a red line border.
	 */
	boolean debug = false;
	
	
	
	/**
	 * Keeps JPanel's default layout, so the grid positions used by the add methods apply only
	 * after a setLayout overload has run.
	 */
	public ImpactMatrixPanel() {
		setOpaque(false);
	}

	/**
	 * @param cols column sizes
	 * @param rows row size
	 */
	public ImpactMatrixPanel(int cols[], int rows[]) {
		// topView is still false here, so this grid gets no filler row.
		setLayout(cols, rows);
		setOpaque(false);
	}
	
	public ImpactMatrixPanel(int cols[], int rows[], double colWeights[], double rowWeights[]) {
		this(false, cols, rows, colWeights, rowWeights);
	}
	
	/**
	 * The flag is set before the layout is built because setLayout reads it.
	 */
	public ImpactMatrixPanel(boolean topView, int cols[], int rows[], double colWeights[], double rowWeights[]) {
		setTopView(topView);
		setLayout(cols, rows, colWeights, rowWeights);
		setOpaque(false);
	}

	

	/**
	 * Adds red border to all added components to qualify row and column sizes.
	 * @param debug
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	

	/**
	 * add a filling row at last
	 * @param topView if true use a fill component empty row at bottom
	 */
	public void setTopView(boolean topView) {
		this.topView = topView;
	}
	
	/**
	 * Every width, height and weight is zero, so each column and row takes its content's preferred
	 * size and no cell takes extra space. For example, nCols=3, nRows=2 with topView gives
	 * rowHeights of length 2 and rowWeights of length 3.
	 */
	public void setLayout(int nCols, int nRows) {
		final GridBagLayout gbl = new GridBagLayout();
		gbl.columnWidths = new int[nCols];
		gbl.columnWeights = new double[nCols];
		for(int i =0; i < nCols;i++) {
			gbl.columnWidths[i] = 0;
			gbl.columnWeights[i] = 0.0;
		}
		
		gbl.rowHeights = new int[nRows];
		int rows = nRows;
		if(topView) {
			rows = nRows + 1;
		}
		gbl.rowWeights = new double[rows];
		for(int i =0; i < nRows;i++) {
			gbl.rowHeights[i] = 0;
			gbl.rowWeights[i] = 0.0;
		}
		if(topView) {
			// With all other weights zero, this tiny positive weight makes the last row take all
			// leftover height, which pushes the content to the top.
			gbl.rowWeights[rows-1] = Double.MIN_VALUE;
		}
		setLayout(gbl);
	}
	
	
	/**
	 * columnWeights and rowWeights need at least nCols and nRows entries, or the loops throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setLayout(int nCols, int nRows, double[] columnWeights, double[] rowWeights) {
		final GridBagLayout gbl = new GridBagLayout();
		gbl.columnWidths = new int[nCols];
		gbl.columnWeights = new double[nCols];
		for(int i =0; i < nCols;i++) {
			gbl.columnWidths[i] = 0;
			gbl.columnWeights[i] = columnWeights[i];
		}
		
		gbl.rowHeights = new int[nRows];
		int rows = nRows;
		if(topView) {
			rows = nRows + 1;
		}
		gbl.rowWeights = new double[rows];
		for(int i =0; i < nRows;i++) {
			gbl.rowHeights[i] = 0;
			gbl.rowWeights[i] = rowWeights[i];
		}
		if(topView) {
			gbl.rowWeights[rows-1] = Double.MIN_VALUE;
		}
		setLayout(gbl);
	}

	
	/**
	 * Sets the flag and then builds the grid, so the filler row follows this argument.
	 */
	public void setLayout(boolean topView, int[] cols, int[] rows) {
		setTopView(topView);
		setLayout(cols, rows);
		
	}

	/**
	 * cols and rows are minimum pixel sizes with zero weights. For example, cols={100,200},
	 * rows={30,30} and topView give rowHeights {30,30,1} and rowWeights {0,0,MIN_VALUE}.
	 */
	public void setLayout(int[] cols, int[] rows) {
		final GridBagLayout gbl = new GridBagLayout();
		int nCols = cols.length;
		int nRows = rows.length;
		gbl.columnWidths = new int[nCols];
		gbl.columnWeights = new double[nCols];
		for(int i =0; i < nCols;i++) {
			gbl.columnWidths[i] = cols[i];
			gbl.columnWeights[i] = 0.0;
		}
		
		int r = nRows;
		if(topView) {
			r = nRows+1;
		}
		gbl.rowHeights = new int[r];
		gbl.rowWeights = new double[r];
		for(int i =0; i < nRows;i++) {
			gbl.rowHeights[i] = rows[i];
			gbl.rowWeights[i] = 0.0;
		}
		
		if(topView) {
			// The filler row has a 1-pixel minimum height and grows only through its weight.
			gbl.rowHeights[r-1] = 1;
			gbl.rowWeights[r-1] = Double.MIN_VALUE;
		}

		setLayout(gbl);
	}
	
	/**
	 * The weight arrays need at least as many entries as cols and rows.
	 */
	public void setLayout(int[] cols, int[] rows, double[] colWeights, double[] rowWeights) {
		final GridBagLayout gbl = new GridBagLayout();
		int nCols = cols.length;
		int nRows = rows.length;
		gbl.columnWidths = new int[nCols];
		gbl.columnWeights = new double[nCols];
		for (int i = 0; i < nCols; i++) {
			gbl.columnWidths[i] = cols[i];
			gbl.columnWeights[i] = colWeights[i];
		}

		int r = nRows;
		if (topView) {
			r = nRows + 1;
		}
		gbl.rowHeights = new int[r];
		gbl.rowWeights = new double[r];
		for (int i = 0; i < nRows; i++) {
			gbl.rowHeights[i] = rows[i];
			gbl.rowWeights[i] = rowWeights[i];
		}

		if (topView) {
			gbl.rowHeights[r - 1] = 1;
			gbl.rowWeights[r - 1] = Double.MIN_VALUE;
		}

		setLayout(gbl);
	}
	
	/**
	 * Fills the span with an empty, non-opaque panel, which takes up grid cells without painting
	 * anything.
	 */
	public void addTransparentComponent(int col, int row, int gridwidth, int gridheight) {
		final JPanel transparent = new JPanel();
		transparent.setOpaque(false);
		
		addComponent(transparent, col, row,  gridwidth, gridheight, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
	}
	
	/**
	 * Defaults: a 1x1 span, centred, filling horizontally, with defaultInsets and zero weights.
	 */
	public void addComponent(JComponent component, int col, int row) {
		addComponent(component, col, row,  1, 1, GridBagConstraints.CENTER);
	}

	public void addComponent(JComponent component, int col, int row,int anchor) {
		addComponent(component, col, row,  1, 1, anchor);
	}

	public void addComponent(JComponent component, int col, int row, int gridwidth, int gridheight, int anchor) {
		addComponent(component, col, row, gridwidth, gridheight, anchor, GridBagConstraints.HORIZONTAL);
	}

	public void addComponent(JComponent component, int col, int row, int gridwidth, int gridheight, int anchor, int fill) {
		addComponent(component, col, row, gridwidth, gridheight, anchor, fill, defaultInsets);
	}

	public void addComponent(JComponent component, int col, int row, int gridwidth, int gridheight, int anchor, int fill, Insets insets) {
		addComponent(component, col, row, gridwidth, gridheight, anchor, fill, insets, 0.0, 0.0);
	}

	public void addComponent(JComponent component, int col, int row, int gridwidth, int gridheight, int anchor, int fill, double weightx, double weighty) {
		addComponent(component, col, row, gridwidth, gridheight, anchor, fill, defaultInsets, weightx, weighty);
	}

	/**
	 * Every other addComponent overload ends here.
	 */
	public void addComponent(JComponent component, int col, int row, int gridwidth, int gridheight, int anchor, int fill, Insets insets, double weightx, double weighty) {
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = col;
		gbc.gridy = row;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.anchor = anchor;
		gbc.insets = insets;
		gbc.fill = fill;
		gbc.weightx = weightx;
		gbc.weighty = weighty;

		if(debug) {
			// In debug mode the red border replaces any border the component already had.
			component.setBorder(BorderFactory.createLineBorder(Color.red));
		}
		add(component, gbc);

	}
	
	/**
	 * The separator takes the PAINT_SEPARATOR colour and stretches vertically over gridHeight rows
	 * of column x.
	 */
	public void addVSeparator(int x, int y, int gridHeight) {
		addVSeparator(x, y, gridHeight, defaultInsets);
	}

	public void addVSeparator(int x, int y, int gridHeight, Insets insets) {
		final JSeparator separator = new JSeparator();
		separator.setForeground(UiColorFactory.PAINT_SEPARATOR);
		separator.setOrientation(SwingConstants.VERTICAL);

		final GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = GridBagConstraints.VERTICAL;
		gbc_separator.gridheight = gridHeight;
		gbc_separator.gridx = x;
		gbc_separator.gridy = y;
		gbc_separator.anchor = GridBagConstraints.CENTER;
		gbc_separator.insets = insets;
		add(separator, gbc_separator);
	}
	
	/**
	 * The separator stretches horizontally over gridWidth columns starting at column x in row y.
	 */
	public void addHSeparator(int x, int y, int gridWidth) {
		addHSeparator(x, y, gridWidth, defaultInsets);
	}
	
	public void addHSeparator(int x, int y, int gridWidth, Insets insets) {
		final JSeparator separator = new JSeparator();
		separator.setForeground(UiColorFactory.PAINT_SEPARATOR);

		final GridBagConstraints gbcSeparator = new GridBagConstraints();
		gbcSeparator.fill = GridBagConstraints.HORIZONTAL;
		gbcSeparator.gridwidth = gridWidth;
		gbcSeparator.gridx = x;
		gbcSeparator.gridy = y;
		gbcSeparator.insets = insets;
		gbcSeparator.anchor = GridBagConstraints.CENTER;
		add(separator, gbcSeparator);
	}


	/**
	 * Only the field's reference is replaced, so cells added earlier keep the insets they were
	 * given.
	 */
	public void setDefaultInsets(Insets defaultInsets) {
		this.defaultInsets = defaultInsets;
	}
	
	public void setEmptyInsets() {
		setDefaultInsets(new Insets(0, 0, 0, 0));
	}


	/**
	 * Places three cells in the same row: the label at col, anchored east with horizontal fill;
	 * comp at col+1, filling both ways; the unit label at col+2, anchored west. For example, col=0
	 * uses columns 0, 1 and 2. comp must also be a JComponent, or the cast throws
	 * ClassCastException.
	 */
	public void addLabelComponent(ILabelComponentUnit comp,	int col, int row) {
		GridBagConstraints gbc_Lbl = new GridBagConstraints();
		gbc_Lbl.gridx = col;
		gbc_Lbl.gridy = row;
		gbc_Lbl.anchor = GridBagConstraints.EAST;
		gbc_Lbl.insets = defaultInsets;
		gbc_Lbl.fill = GridBagConstraints.HORIZONTAL;
		add(comp.getLbl(), gbc_Lbl);

		GridBagConstraints gbc_comp = new GridBagConstraints();
		gbc_comp.gridx = col+1;
		gbc_comp.gridy = row;
		gbc_comp.anchor = GridBagConstraints.CENTER;
		gbc_comp.insets = defaultInsets;
		gbc_comp.fill = GridBagConstraints.BOTH;
		add((JComponent) comp, gbc_comp);

		GridBagConstraints gbc_LblUnit = new GridBagConstraints();
		gbc_LblUnit.gridx = col+2;
		gbc_LblUnit.gridy = row;
		gbc_LblUnit.anchor = GridBagConstraints.WEST;
		gbc_LblUnit.insets = defaultInsets;
		add(comp.getLblUnit(), gbc_LblUnit);
		
	}
}
