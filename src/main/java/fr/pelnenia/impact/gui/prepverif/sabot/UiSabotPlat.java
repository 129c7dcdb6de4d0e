/*
 * Builds a form panel for entering a wedge's height, length and width as decimal numbers. Each
 * value gets its own row: a localized label, a numeric field and a distance unit label, with a
 * horizontal separator closing the form. The constructor runs initComponents, which fetches every
 * field and unit label through its lazy getter, so all of them exist once construction ends. Later
 * getter calls return those same instances, letting outside code read the values or change the
 * units of what is shown.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;

import javax.swing.JLabel;

public class UiSabotPlat extends CVPanel
{

	/**
	 * Each field is assigned only inside its getter, and initComponents calls every getter during
	 * construction.
	 */
	private CVNumberTextField<Double> ftfHeight;
	private CVNumberTextField<Double> ftfLength;
	private CVNumberTextField<Double> ftfWidth;
	private JLabel lblUnitHeight;
	private JLabel lblUnitLength;
	private JLabel lblUnitWidth;
	
	public UiSabotPlat()
	{
		initComponents();
	}
	
	/**
	 * Lazy getter: the first call creates the field and every later call, including the one from
	 * initComponents, returns that same field.
	 */
	public CVNumberTextField<Double> getFtfHeight()
	{
		if (ftfHeight == null) ftfHeight = createDoubleField();
		return ftfHeight;
	}

	public CVNumberTextField<Double> getFtfLength()
	{
		if (ftfLength == null) ftfLength = createDoubleField();
		return ftfLength;
	}
	
	public CVNumberTextField<Double> getFtfWidth()
	{
		if (ftfWidth == null) ftfWidth = createDoubleField();
		return ftfWidth;
	}
	
	private void initComponents() 
	{
		// columns width array
		int btnW = getCentralPanelButtonWidth();
		int pw = getPaddingWidth();
		// The last column has width 0 but is the only one with weight 1.0, so all spare width goes
		// there and the first five columns keep their fixed sizes.
		int[] columnWidths = new int[] {leftLblW, ftfW+pw, unitLblW+pw, btnW, btnW, 0};
		
		// row height array
		int[] rowHeights = toArrays(11, 0);
		
		// columns weights array
		double[] columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		
		// rows weights array
		double[] rowWeights = toArrays(11, 0.0);
		// The grid is set before any addComponent call places items by column and row index.
		setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		
		// statuses
		setBackground(getCentralBackground());
		setDefaultInsets(getCentralInsets());
		
		// line 0
		int row=0;
		// Every row uses the same pattern: label in column 0, value field in column 1, unit label
		// in column 2.
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_HEIGHT)), 0, row);
		addComponent(getFtfHeight(), 1, row);
		addComponent(getLblUnitHeight(), 2, row);
		
		// line 1
		row++;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_LENGTH)), 0, row);
		addComponent(getFtfLength(), 1, row);
		addComponent(getLblUnitLength(), 2, row);
		
		// line 2
		row++;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_WIDTH)), 0, row);
		addComponent(getFtfWidth(), 1, row);
		addComponent(getLblUnitWidth(), 2, row);
		
		// line 3
		row++;
		// The separator spans columnWidths.length, which is 6 columns, so it crosses the
		// stretching filler column as well.
		addHSeparator(0, row, columnWidths.length);		
	}
	
	/**
	 * Each unit label is created lazily, so the label placed in the grid is the same one callers
	 * get back.
	 */
	public JLabel getLblUnitHeight()
	{
		if (lblUnitHeight == null) lblUnitHeight = new DistanceUnitLabel();
		return lblUnitHeight;
	}

	public JLabel getLblUnitLength()
	{
		if (lblUnitLength == null) lblUnitLength = new DistanceUnitLabel();
		return lblUnitLength;
	}
	
	public JLabel getLblUnitWidth()
	{
		if (lblUnitWidth == null) lblUnitWidth = new DistanceUnitLabel();
		return lblUnitWidth;
	}

}
