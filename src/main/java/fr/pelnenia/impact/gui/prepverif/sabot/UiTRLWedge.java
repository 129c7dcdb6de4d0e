/*
 * Builds a form panel for three decimal wedge parameters: roof angle, gap and squint. Each gets a
 * row with a localized label, a numeric field and a unit label, and a separator follows the rows.
 * The two angle rows use a degree unit label that is created fresh and never stored. The gap row
 * uses a distance unit label kept in a field and exposed by a getter. The constructor builds the
 * layout once, and the getters create each field lazily and hand back the same instance on every
 * later call.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;

import javax.swing.JLabel;

public class UiTRLWedge extends CVPanel
{

	private CVNumberTextField<Double> ftfRoofAngle;
	private CVNumberTextField<Double> ftfGap;
	private CVNumberTextField<Double> ftfSquint;
	private JLabel lblUnitGap;
	
	public UiTRLWedge() 
	{
		initComponents();
	}

	private void initComponents() 
	{
		// columns width array
		int pw = getPaddingWidth();
		// The first three columns have fixed widths, and the trailing 0-width column has weight
		// 1.0, so it absorbs all spare width.
		int[] columnWidths = new int[] {leftLblW, ftfW+pw, unitLblW+pw, 0};
		
		// rows height array
		int[] rowHeights = toArrays(11, 0);
		
		// columns weight array
		double[] columnWeights = new double[] {0.0, 0.0, 0.0, 1.0};
		
		// rows weight array
		double[] rowWeights = toArrays(11, 0.0);
		setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		
		// statuses
		setBackground(getCentralBackground());
		setDefaultInsets(getCentralInsets());
		
		int row = 0;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_ROOF_ANGLE)), 0, row);
		addComponent(getFtfRoofAngle(), 1, row);
		// The degree unit label is not kept in a field, so no getter can reach it; only the gap
		// row's unit label can be retrieved.
		addComponent(createDegreeLabelUnit(), 2, row);
		
		// line 1
		row++;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_GAP)), 0, row);
		addComponent(getFtfGap(), 1, row);
		addComponent(getLblUnitGap(), 2, row);

		// line 2
		row++;
		addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_SQUINT)), 0, row);
		addComponent(getFtfSquint(), 1, row);
		addComponent(createDegreeLabelUnit(), 2, row);
		
		// line 3
		row++;
		// The separator spans all 4 columns of the grid.
		addHSeparator(0, row, columnWidths.length);		
	}
	
	/**
	 * Lazy getter: the first call, made from initComponents during construction, creates the
	 * field, and every later call returns that same field.
	 */
	public CVNumberTextField<Double> getFtfRoofAngle()
	{
		if (ftfRoofAngle == null) ftfRoofAngle = createDoubleField();
		return ftfRoofAngle;
	}

	public CVNumberTextField<Double> getFtfGap()
	{
		if (ftfGap == null) ftfGap = createDoubleField();
		return ftfGap;
	}
	
	public JLabel getLblUnitGap()
	{
		if (lblUnitGap == null) lblUnitGap = new DistanceUnitLabel();
		return lblUnitGap;
	}

	public CVNumberTextField<Double> getFtfSquint()
	{
		if (ftfSquint == null) ftfSquint = createDoubleField();
		return ftfSquint;
	}
}
