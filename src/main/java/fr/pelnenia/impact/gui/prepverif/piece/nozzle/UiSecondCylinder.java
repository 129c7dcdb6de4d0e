/*
 * Lays out the second-cylinder tab: a picture on the left, a vertical separator, and a grid of
 * labelled numeric fields for length, diameter, thickness and nozzle angle, followed by a red
 * weld-not-available notice. The constructor builds everything through initComponents, which pulls
 * each widget from its getter. Each getter creates its widget on first call and keeps it, so other
 * callers get the very instances shown in the grid. Distance fields sit next to DistanceUnitLabel
 * units, while the angle uses a fixed degree label.
 */
package fr.pelnenia.impact.gui.prepverif.piece.nozzle;

import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVImagePanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.GridBagConstraints;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiSecondCylinder extends CVPanel 
{
	//******************************************************************
	// MEMBERS
	//******************************************************************
	private CVImagePanel imgPanel;
	private CVNumberTextField<Double> ftfLength;
	private CVNumberTextField<Double> ftfDiameter;
	private CVNumberTextField<Double> ftfThickness;
	private JFormattedTextField ftfNozzleAngle;
	private JLabel lblUnitLength;
	private JLabel lblDiameterUnit;
	private JLabel lblUnitThickness;
	private ACVLabel lblWeldNotAvailable;
	private JLabel lblDiameterInch;
	private JLabel lblThicknessInch;

    public UiSecondCylinder()
	{
		super();
		initComponents();
	}  
     
    //******************************************************************
    // OTHER METHODS
    //******************************************************************
    private void initComponents()
    {
    	CVMatrixPanel pnlContent = new CVMatrixPanel();
 
        // Four columns: label 160, field 64, unit 56, extra label 160. Only the last has weight 1,
        // so any spare width goes to it and the first three stay fixed. Five rows of 40 give 200
        // of content height.
        int[] cols = {160, 64, 56, 160};
        int[] rows = {40, 40, 40, 40, 40};
        double[] cws = {0d, 0d, 0d, 1d};
        double[] rws = {0d, 0d, 0d, 0d, 0d};

        // Background and insets come from this panel's central settings, and the same insets
        // become the grid's default cell insets.
        pnlContent.setBackground(getCentralBackground());
        pnlContent.setBorder(new EmptyBorder(getCentralInsets()));
        pnlContent.setDefaultInsets(getCentralInsets());
        pnlContent.setTopView(true);
        pnlContent.setLayout(cols, rows, cws, rws);
        
        // LENGTH
        pnlContent.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_LENGTH)), 0, 0, 1, 1, GridBagConstraints.EAST);
        // Each row puts its label in column 0, anchored east so labels line up against the fields.
        // The field goes in column 1 and the unit in column 2.
        pnlContent.addComponent(getFtfLength(), 1, 0);
        pnlContent.addComponent(getLblUnitLength(), 2, 0);

        // DIAMETER
        pnlContent.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_DIAMETER)), 0, 1, 1, 1, GridBagConstraints.EAST);
        pnlContent.addComponent(getFtfDiameter(), 1, 1);
        pnlContent.addComponent(getLblDiameterUnit(), 2, 1);
        // Only diameter and thickness get a small column-3 label; the length row leaves that cell
        // empty.
        pnlContent.addComponent(getLblDiameterInch(), 3, 1);

        // THICKNESS
        pnlContent.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_THICKNESS)), 0, 2, 1, 1, GridBagConstraints.EAST);
        pnlContent.addComponent(getFtfThickness(), 1, 2);
        pnlContent.addComponent(getLblUnitThickness(), 2, 2);
        pnlContent.addComponent(getLblThicknessInch(), 3, 2);

        // NOZZLE ANGLE
        pnlContent.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.Long.LBL_NOZZLE_ANGLE)), 0, 3, 1, 1, GridBagConstraints.EAST);
        pnlContent.addComponent(getFtfNozzleAngle(), 1, 3);
        // The degree label is built inline and not stored, so unlike the distance unit labels it
        // has no getter.
        pnlContent.addComponent(new UnitLabel(EnumUnit.DEGREE), 2, 3);
        
        // The notice spans all four columns of row 4 and is anchored east.
        pnlContent.addComponent(getLblWeldNotAvailable(), 0, 4, 4, 1, GridBagConstraints.EAST);     
        
        // Outer layout: image column 300, separator 1, grid 440 with weight 1, so extra width goes
        // to the grid. There is a single 320-high row with weight 0.
        int[] columnWidths = {300, 1, 440};
		int[] rowHeights = {320};
		double[] columnWeights = {0d, 0d, 1d};
		double[] rowWeights = {0d};
		setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		setDefaultInsets(getCentralInsets());
		// Image in column 0, separator in column 1, grid in column 2, all in row 0.
		addComponent(getImgPanel(), 0, 0);
		addVSeparator(1, 0, 1);
		addComponent(pnlContent, 2, 0);
    }
    
    /**
     * Like the other field getters, this creates its field with createDoubleField() once and
     * returns the cached one afterwards. Only this getter is declared as a plain
     * JFormattedTextField.
     */
    public JFormattedTextField getFtfNozzleAngle()
    {
    	if (ftfNozzleAngle == null)
    		ftfNozzleAngle = createDoubleField();
    	return ftfNozzleAngle;
    }
        
	public CVNumberTextField<Double> getFtfLength() 
	{
        if (ftfLength == null)
        	ftfLength = createDoubleField();
        
        return ftfLength;
    }

	public CVNumberTextField<Double> getFtfDiameter() 
	{
        if (ftfDiameter == null)
        	ftfDiameter = createDoubleField();
        
        return ftfDiameter;
    }

	public CVNumberTextField<Double> getFtfThickness()
	{
        if (ftfThickness == null)
        	ftfThickness = createDoubleField();
        
        return ftfThickness;
    }

	/**
	 * Each distance unit gets its own DistanceUnitLabel instance, since a Swing component can have
	 * only one parent.
	 */
	public JLabel getLblUnitLength() 
	{ 
		if (lblUnitLength == null)
			lblUnitLength = new DistanceUnitLabel();
		return lblUnitLength;
    }

	public JLabel getLblDiameterUnit() 
	{
		if (lblDiameterUnit == null)
			lblDiameterUnit = new DistanceUnitLabel();
		return lblDiameterUnit;
    }  
    
	public JLabel getLblUnitThickness() 
	{
		if (lblUnitThickness == null)
			lblUnitThickness = new DistanceUnitLabel();
		return lblUnitThickness;
    }

	public CVImagePanel getImgPanel()
	{
	    if (imgPanel == null)
	    {
	    	// The image is loaded by name through ResourceService. setOpaque(false) lets the
	    	// background behind the image panel show through wherever it does not paint.
	    	imgPanel = new CVImagePanel(ResourceService.getImageFor("SecondCylinder.png") );
	    	imgPanel.setOpaque(false);		
		}
		
		return imgPanel;
	}

	public JLabel getLblDiameterInch() 
	{
		// Both small column-3 labels start from createDefaultSmallLabelParameter() and are cached
		// like the other widgets.
		if (lblDiameterInch == null)
			lblDiameterInch = createDefaultSmallLabelParameter();
		return lblDiameterInch;
	}

	public JLabel getLblThicknessInch() 
	{
		if (lblThicknessInch == null)
			lblThicknessInch = createDefaultSmallLabelParameter();
		return lblThicknessInch;
	}

	public ACVLabel getLblWeldNotAvailable() 
	{ 
		if (lblWeldNotAvailable == null)
		{ 
			// Text comes from the weld localized key, and the Red300 danger color sets it apart
			// from the parameter labels.
			lblWeldNotAvailable = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_WELD_NA));
			lblWeldNotAvailable.setTextColor(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
		}
		
		return lblWeldNotAvailable;
	}
	
	
	
}
