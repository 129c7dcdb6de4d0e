/*
 * Lays out field rows as left/centre/right component triples on a GridBagLayout with margin rows
 * and columns around a grid of fixed-height rows. Full-width separators can be added between the
 * rows. setLayoutForPanel builds the grid from top, bottom, left, right and fieldHeight, so those
 * setters must run before it. It also stores the column widths that addSeparator reads. The
 * bigInset and anchorLeft flags are read each time a triple is added.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.swing.group.AGroupComponent;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JSeparator;

public class ImpactGroupPanel extends APanel {

	/**
	 * Pixel height given to each field row when setLayoutForPanel builds the grid.
	 */
	public int fieldHeight = 45;
	public int top = 10;
	public int left = 10;
	public int right = 10;
	public int bottom = 10;

	public static final int NB_FIELDS = 5;

	/**
	 * true selects insets of 9 above and 5 below; false selects uniform gaps of 2 vertically and 5
	 * horizontally.
	 */
	private boolean bigInset = true;
	
	private boolean anchorLeft = true;
	
	/**
	 * Set by setLayoutForPanel. It is null until then, so addSeparator throws NullPointerException
	 * if called first.
	 */
	private int[] columWidths;
	
	public ImpactGroupPanel(Void unused) {
		super(unused);
	}

	public ImpactGroupPanel() {
	}

	@Override
	public void initIHM() {
		
	}
	public void setFieldHeight(int fieldHeight) {
		this.fieldHeight = fieldHeight;
	}

	/**
	 * Row y is placed at grid row y+1 because row 0 is the top margin, while x is used as given.
	 * For example, y=0 and x=1 put the three parts in row 1, columns 1, 2 and 3. gridHeight spans
	 * the centre and right parts only; the left part always takes one row.
	 */
	public void addGroupComponent(int y, int x, int gridHeight, final JComponent leftComponent, final JComponent centerComponent, final JComponent rightComponent) {
		GridBagConstraints gbc_lbl = new GridBagConstraints();
		// anchorLeft true sets the left part to the east side of its cell, next to the centre
		// part; false sets it to the west side.
		if(anchorLeft) {
		gbc_lbl.anchor = GridBagConstraints.EAST;
		}
		else {
			gbc_lbl.anchor = GridBagConstraints.WEST;
		}
		gbc_lbl.fill = GridBagConstraints.VERTICAL;
		if(bigInset) {
			gbc_lbl.insets = new Insets(9, 0, 5, 9);
		}
		else {
			gbc_lbl.insets = new Insets(2, 5, 2, 5);
		}
		gbc_lbl.gridx = x;
		gbc_lbl.gridy = y + 1;
		add(leftComponent, gbc_lbl);

		GridBagConstraints gbc_comp = new GridBagConstraints();
		gbc_comp.gridheight = gridHeight;
		gbc_comp.anchor = GridBagConstraints.CENTER;
		if(bigInset) {
			gbc_comp.insets = new Insets(9, 0, 5, 5);
		}
		else {
			gbc_comp.insets = new Insets(2, 5, 2, 5);
		}
		gbc_comp.fill = GridBagConstraints.BOTH;
		gbc_comp.gridx = x + 1;
		gbc_comp.gridy = y + 1;
		add(centerComponent, gbc_comp);

		GridBagConstraints gbc_unit = new GridBagConstraints();
		gbc_unit.gridheight = gridHeight;
		gbc_unit.anchor = GridBagConstraints.WEST;
		if(bigInset) {
			gbc_unit.insets = new Insets(9, 0, 5, 5);
		}
		else {
			gbc_unit.insets = new Insets(2, 5, 2, 5);
		}
		gbc_unit.fill = GridBagConstraints.VERTICAL;
		gbc_unit.gridx = x + 2;
		gbc_unit.gridy = y + 1;
		add(rightComponent, gbc_unit);
	}

	public void addGroupComponent(int y, int x, int gridHeight, final AGroupComponent<?, ?, ?> grp) {

		addGroupComponent(y, x, gridHeight, grp.getLeftComponent(), grp.getCenterComponent(), grp.getRightComponent());
	}

	public void addGroupComponent(int y, int x, final AGroupComponent<?, ?, ?> grp) {

		addGroupComponent(y, x, 1, grp.getLeftComponent(), grp.getCenterComponent(), grp.getRightComponent());
	}

	/**
	 * Starts at grid column 0 with a single-row span.
	 */
	public void addGroupComponent(int y, final AGroupComponent<?, ?, ?> grp) {

		addGroupComponent(y, 0, 1, grp.getLeftComponent(), grp.getCenterComponent(), grp.getRightComponent());
	}
	
	/**
	 * y is used as given, unlike group rows. The separator starts at column 0 and spans as many
	 * columns as the stored width array has entries.
	 */
	public void addSeparator(int y) {
		final JSeparator separator = new JSeparator();
		separator.setForeground(new Color(197,197,197));
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = GridBagConstraints.BOTH;
		gbc_separator.gridwidth = columWidths.length;
		gbc_separator.insets = new Insets(5, 10, 5, 10);
		gbc_separator.gridx = 0;
		gbc_separator.gridy = y;
		add(separator, gbc_separator);
	}

	/**
	 * For example, nbElements=2 and columnWidths={100,200} give rowHeights {top,45,45,bottom} and
	 * columnWidths {left,100,200,right}.
	 */
	public void setLayoutForPanel(int nbElements, int columnWidths[]) {

		setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		columWidths=columnWidths;

		gridBagLayout.columnWidths = new int[columnWidths.length+2];
		gridBagLayout.rowHeights = new int[nbElements+2];
		gridBagLayout.rowHeights[0] = top; // marge haute
		gridBagLayout.rowHeights[nbElements+1] = bottom;
		gridBagLayout.rowWeights = new double[nbElements+2];
		gridBagLayout.rowWeights[0] = 0.0;
		// The bottom margin row is the only weighted row, so it takes all leftover height.
		gridBagLayout.rowWeights[nbElements+1] = Double.MIN_VALUE;
		for(int i=1;i < nbElements+1;i++) {
			gridBagLayout.rowHeights[i] = fieldHeight;
			gridBagLayout.rowWeights[i] = 0.0;
		}

		gridBagLayout.columnWeights = new double[columnWidths.length+2];
		// The two margin columns have equal tiny weights, so they split the leftover width evenly
		// and the content stays centred.
		gridBagLayout.columnWeights[0] = Double.MIN_VALUE;
		gridBagLayout.columnWeights[columnWidths.length + 1] = Double.MIN_VALUE;
		gridBagLayout.columnWidths[0] = left;
		gridBagLayout.columnWidths[columnWidths.length + 1] = right;
		for(int i=1;i < columnWidths.length + 1;i++) {
			gridBagLayout.columnWeights[i] = 0.0;
			gridBagLayout.columnWidths[i] = columnWidths[i - 1]; 
		}
		setLayout(gridBagLayout);

	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public void setBigInset(boolean bigInset) {
		this.bigInset = bigInset;
	}

	public void setAnchorLeft(boolean anchorLeft) {
		this.anchorLeft = anchorLeft;
	}
}
