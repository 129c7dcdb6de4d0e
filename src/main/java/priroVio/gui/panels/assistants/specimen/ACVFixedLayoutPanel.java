/*
 * Base page for the specimen assistant screens, with a fixed grid of seven columns and eleven rows
 * built in the constructor. Subclasses add their components starting at the row counter.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.panels.assistants.CVPanel;

import java.awt.Insets;

public class ACVFixedLayoutPanel extends CVPanel {

    /**
     * The next free grid row. Each subclass instance starts at 0 and increments it after each line
     * it fills.
     */
    protected int row = 0;

    public ACVFixedLayoutPanel() {
	super();
	setLayout();
    }

    protected void setLayout() {
	final int pw = getPaddingWidth();
	final int pw2 = pw/2;
	final int[] columnWidths = getColumnWidths();
	final int[] rowHeights = toArrays(11,0);
	// Only the last column and the last row have weight, so they absorb any extra space and the
	// filled cells keep their fixed sizes.
	final double[] columnWeights = new double[] { 0, 0, 0, 0, 0, 0, 1 };
	final double[] rowWeights = new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 };
	setAlignToLeft(true);
	setBorder(null);
	setBackground(getCentralBackground());
	setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
	// Each cell gets half the padding above and below and the full padding on its right.
	setDefaultInsets(new Insets(pw2, 0, pw2, pw));
    }

    public int[] getColumnWidths() {
	final int btnW = getCentralPanelButtonWidth();
	final int pw = getPaddingWidth();
	// The widths run label, two button columns, unit plus padding, two padded button columns, and
	// a zero-width filler.
	return new int[] { leftLblW, btnW, btnW, unitLblW + pw, btnW + pw, btnW + pw, 0 };
    }

    protected Insets getTopInsets() {
	return new Insets(0, getPw2(), getPw2(), getPw2());
    }
}
