/*
 * Builds the assistant screen for checking a wedge's angle and height from a measurement. The
 * central area is a three-page layered pane: first a fixed-width scrolling form, then a V scan
 * pane, then an A scan pane. A bottom-left band holds the Instructions, Measure and Reset buttons.
 * The form shows a status message keyed by MeasureNPoints.EnumMeasureMode, read-only angle, height
 * and numbering values with their default-value labels, and a diameter row that
 * setVisibleWedgeRadius shows or hides. Every component and popup is created lazily by its getter
 * and then reused, so outside code can fill in values and attach listeners to the very instances
 * placed on screen.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelFactory;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.LeftFixedParameterAssistantPanel;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.popups.CVPopupInstructions;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.sliderButtons.CVPageLayeredPane;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiVerifAngleHeight extends LeftFixedParameterAssistantPanel
{

	// margin values
	private static final int minMedium = 30, medium = 70;
	
	// scan pane
	private ScanLayeredPane aScanPane;
	private ScanLayeredPane vScanPane;

	// measure panel
	private ACVPanel pnlMeasure;
	private ACVLabel lblMeasure;
	private ACVLabel lblNumbering;
	private CVBoolSelector<Boolean> grpNumbering;
	private LabelMultiValue<MeasureNPoints.EnumMeasureMode> lblMessage;
	private ACVLabel lblAngle;
	private CVNumberTextField<Double> ftfAngle;
	private JLabel lblAngleUnit;
	private ACVLabel lblHeight;
	private CVNumberTextField<Double> ftfHeight;
	private JLabel lblHeightUnit;
	private JLabel lblDefaultNumering;
	private JLabel lblDefaultAngle;
	private JLabel lblDefaultHeight;
	private ACVLabel lblHeightConvention;
	private ACVLabel lblDiameter;
	private CVNumberTextField<Double> ftfDiameter;
	private JLabel lblDiameterUnit;
	private ACVLabel lblDiameterInch;
	public static final String PN_VISIBLE_WEDGE_RADIUS ="visibleWedgeRadius";
	/**
	 * Holds the last value given to setVisibleWedgeRadius and starts false.
	 */
	private boolean visibleWedgeRadius = false;

	// popups
	private CVMessagePopup messageChangeWedgeTypePopup;
	private CVPopupInstructions instructionPopup;
	
	// buttons
	private ACVTextButton btnInstructions;
	private ACVTextButton btnMeasure;
	private ACVTextButton btnReset;

	public UiVerifAngleHeight() 
	{
		super(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_ANGLE_HEIGHT));
		initComponents();
	}

	/**
	 * The page count 3 matches the three pages that initComponents adds: the form scroll pane, the
	 * V scan pane and the A scan pane.
	 */
	@Override
	protected CVPageLayeredPane getPageLayeredPane()
	{
		if (pageLayeredPane == null) pageLayeredPane = createPageLayeredPane(3, false);
		return pageLayeredPane;
	}

	/**
	 * The border is removed and the layout is switched to BorderLayout before the page pane is
	 * added at CENTER, so the page pane fills the whole central panel.
	 */
	private void initComponents() 
	{
		// remove border from central panel
		getCentralPanel().setBorder(null);
		
		// add scroll pane
		getCentralPanel().setLayout(new BorderLayout(0, 0));
		// The form sits in the scroll pane's viewport, so it scrolls when it is taller than the
		// visible area.
		getScrollPane().setViewportView(getPnlMeasure());
		
		// The form page is added first, at index 0, with the fixed assistant width; the two scan
		// panes follow in order.
		getPageLayeredPane().addPageWidth(getScrollPane(), 0, getFixedWidth(), true);
		getPageLayeredPane().addPage(getVScanPane());
		getPageLayeredPane().addPage(getAScanPane());
		
		getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);
		fillBottomLeftContainer();
		getBtnConfig().setVisible(false);
	}

	private void fillBottomLeftContainer()
	{
		// Three 50-pixel button columns sit on the left, and the 350-pixel fourth column with
		// weight 1.0 takes the spare width; the middle row's weight 1.0 takes the spare height.
		int[] columnWidths = new int[] {50, 50, 50, 350};
		int[] rowHeights = new int[] {0, 0, 0};
		double[] columnWeights = new double[] {0.0, 0.0, 0.0, 1.0};
		double[] rowWeights = new double[] {0.0, 1.0, 0.0};
		getBottomLeftButtonBand().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);

		// set default margin to band
		int padding = (int) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.Padding);
		// The ribbon padding is used on the top, left and right, with a fixed 8 at the bottom.
		getBottomLeftButtonBand().setDefaultInsets(new Insets(padding, padding, 8, padding));
		
		// buttons
		getBottomLeftButtonBand().addComponent(getBtnInstructions(), 0, 0, 1, 3, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		getBottomLeftButtonBand().addComponent(getBtnMeasure(), 1, 0, 1, 3, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		getBottomLeftButtonBand().addComponent(getBtnReset(), 2, 0, 1, 3, GridBagConstraints.WEST, GridBagConstraints.BOTH);
	}

	/**
	 * Both scan panes start empty and are created on first access, which initComponents triggers
	 * when it adds them as pages.
	 */
	public ScanLayeredPane getVScanPane()
	{
		if (vScanPane == null) vScanPane = createEmptyScanPane();
		return vScanPane;
	}

	public ScanLayeredPane getAScanPane()
	{
		if (aScanPane == null) aScanPane = createEmptyScanPane();		
		return aScanPane;
	}

	private CVMatrixPanel getPnlMeasure()
	{
		if (pnlMeasure == null)
		{
			// columns width array
			int[] columnWidths = new int[] {minMedium, minMedium, minMedium, 15, medium};
			
			// rows height array
			int[] rowHeights = toArrays(6, 0);
			
			// All five column weights are 1.0, so spare width is shared evenly rather than given
			// to one column.
			double[] columnWeights = new double[] {1.0, 1.0, 1.0, 1.0, 1.0};
			double[] rowWeights = toArrays(6, 0.0);
			
			int row = 0;
	        // The panel takes the same fixed width as the form page and draws a right border.
	        pnlMeasure = getUiFactory().getPanelFactory().createHeightResizablePanel(getFixedWidth(), ACVPanel.EnumPanelState.BORDER_RIGHT);
	        pnlMeasure.setTopView(true); // top view, so that it is resized properly and scrolls when its content is too high
	        pnlMeasure.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
			pnlMeasure.setBorder(new EmptyBorder(getCentralInsets()));
			pnlMeasure.setDefaultInsets(getCentralInsets());
			
			// ligne 0
			pnlMeasure.addComponent(getLblMeasure(), 0, row, 1, 1, GridBagConstraints.WEST); 
			// The status message spans columns 1 to 4, so it uses the whole width to the right of
			// the Measure label.
			pnlMeasure.addComponent(getLblMessage(), 1, row, 4, 1, GridBagConstraints.WEST); 
			
			// ligne 1
			row++;
			pnlMeasure.addComponent(getLblAngle(), 0, row, 1, 1, GridBagConstraints.WEST); 
			pnlMeasure.addComponent(getFtfAngle(), 1, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
			pnlMeasure.addComponent(getLblAngleUnit(), 2, row, 1, 1, GridBagConstraints.WEST);
			// The default angle spans columns 3 and 4; the height row below splits those two
			// columns between the convention mark and the default height.
			pnlMeasure.addComponent(getLblDefaultAngle(), 3, row, 2, 1, GridBagConstraints.CENTER);
			
			// ligne 2
			row++;
			pnlMeasure.addComponent(getLblHeight(), 0, row, 1, 1, GridBagConstraints.WEST); 
			pnlMeasure.addComponent(getFtfHeight(), 1, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
			pnlMeasure.addComponent(getLblHeightUnit(), 2, row, 1, 1, GridBagConstraints.WEST);
			pnlMeasure.addComponent(getLblHeightConvention(), 3, row, 1,1, GridBagConstraints.CENTER);
			pnlMeasure.addComponent(getLblDefaultHeight(), 4, row, 1, 1, GridBagConstraints.CENTER);
			
			// ligne 3			
			row++;
			pnlMeasure.addComponent(getLblNumbering(), 0, row, 1, 1, GridBagConstraints.WEST); 
			pnlMeasure.addComponent(getGrpNumbering(), 1, row, 1, 1, GridBagConstraints.WEST);
			// The numbering row leaves column 2 empty because the selector has no unit.
			pnlMeasure.addComponent(getLblDefaultNumering(), 3, row, 2, 1, GridBagConstraints.CENTER);
			
			
			// ligne 4
			row++;		
			pnlMeasure.addComponent(getLblDiameter(), 0, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
			pnlMeasure.addComponent(getFtfDiameter(), 1, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
			pnlMeasure.addComponent(getLblDiameterUnit(), 2, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
			// The inch label spans columns 3 and 4 next to the millimetre-style unit label.
			pnlMeasure.addComponent(getLblDiameterInch(), 3, row, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		}	
		return pnlMeasure;
	}

	private ACVLabel getLblMeasure()
	{
		if (lblMeasure == null) lblMeasure = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_MEASURE));
		return lblMeasure;
	}

	private ACVLabel getLblNumbering() 
	{
		if (lblNumbering == null) lblNumbering = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_NUMBERING));
		return lblNumbering;
	}

	private ACVLabel getLblAngle()
	{
		if (lblAngle == null) lblAngle = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_ANGLE));
		return lblAngle;
	}

	public ACVLabel getLblHeightConvention()
	{
		if (lblHeightConvention == null) 
		{
			// The literal "(A)" is wrapped in _C instead of a resource key, and the label is
			// disabled so it looks greyed out.
			lblHeightConvention = createLabelParameter(new _C("(A)"));
			lblHeightConvention.setEnabled(false);
		}
		return lblHeightConvention;
	}
	
	public CVBoolSelector<Boolean> getGrpNumbering()
	{
		if (grpNumbering == null) 
		{
			// The selector offers Boolean.FALSE and Boolean.TRUE, is linked to the numbering
			// label, and is disabled so the user cannot change it on this screen.
			grpNumbering = createCentralLeftSelector(getLblNumbering(), Boolean.FALSE, Boolean.TRUE);
			grpNumbering.setEnabled(false);
		}
		return grpNumbering;
	}
	
	public CVNumberTextField<Double> getFtfAngle()
	{
		if (ftfAngle == null)
		{
			// The angle field is disabled at creation, like the height and diameter fields, so it
			// only displays a value.
			ftfAngle = factory.createCentralDoubleField();
			ftfAngle.setEnabled(false);
		}
		return ftfAngle;
	}

	public LabelMultiValue<MeasureNPoints.EnumMeasureMode> getLblMessage()
	{
		if (lblMessage == null) 
        {
			// The label holds one text and colour per measure mode: MeasureDone in dark green,
			// MeasureFailed in red and SelectOneOrManyEcho in black.
			lblMessage = LabelFactory.getSingleton().createLabelMulti(MeasureNPoints.EnumMeasureMode.class, IGui.ESize.SMALL, IGui.EAlignment.LEFT, 0, ICVFontBundle.EnumFontStyleProperty.Regular, 16);
            lblMessage.addValue(MeasureNPoints.EnumMeasureMode.MeasureDone, createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_MSG_OK), Color.GREEN.darker());
            lblMessage.addValue(MeasureNPoints.EnumMeasureMode.MeasureFailed, createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_MSG_FAIL), Color.RED);
            lblMessage.addValue(MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho, createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_MSG_FAIL), Color.BLACK);
        }
		return lblMessage;
	}
	
	private ACVLabel getLblHeight()
	{
		if (lblHeight == null) lblHeight = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_HEIGHT));
		return lblHeight;
	}

	public CVNumberTextField<Double> getFtfHeight() {
		if (ftfHeight == null)
		{
			ftfHeight = factory.createCentralDoubleField();
			ftfHeight.setEnabled(false);
		}
		return ftfHeight;
	}

	public JLabel getLblHeightUnit() 
	{
		if (lblHeightUnit == null) lblHeightUnit = new DistanceUnitLabel();
		return lblHeightUnit;
	}
	
	public ACVLabel getLblDiameterInch()
	{
		if (lblDiameterInch == null)
		{
			// Created with no text, so it shows nothing until other code sets a value.
			lblDiameterInch = createLabelParameter();
			lblDiameterInch.setEnabled(false);
		}
		return lblDiameterInch;
	}

	private ACVLabel getLblDiameter() 
	{
		if (lblDiameter == null) lblDiameter = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_DIAMETER));
		return lblDiameter;
	}

	public CVNumberTextField<Double> getFtfDiameter()
	{
		if (ftfDiameter == null)
        {
			ftfDiameter = factory.createCentralDoubleField();
            ftfDiameter.setEnabled(false);
        }
		return ftfDiameter;
	}

	public JLabel getLblDiameterUnit() 
	{
		if (lblDiameterUnit == null) lblDiameterUnit = new DistanceUnitLabel();
		return lblDiameterUnit;
	}

	/**
	 * The flag is stored, then the visibility of all four diameter-row components is set on every
	 * call, even when the flag is unchanged; a repeated call therefore puts the components back in
	 * line with the flag.
	 */
	public void setVisibleWedgeRadius(boolean visibleWedgeRadius)
	{
		if (this.visibleWedgeRadius != visibleWedgeRadius) this.visibleWedgeRadius = visibleWedgeRadius;

		getLblDiameter().setVisible(visibleWedgeRadius);
		getFtfDiameter().setVisible(visibleWedgeRadius);
		getLblDiameterUnit().setVisible(visibleWedgeRadius);
		getLblDiameterInch().setVisible(visibleWedgeRadius);
	}
	
	public boolean isVisibleWedgeRadius() { return visibleWedgeRadius; }

	/**
	 * Unlike the degree labels built inline elsewhere, this one is kept so callers can reach it.
	 */
	public JLabel getLblAngleUnit()
	{
		if (lblAngleUnit == null) lblAngleUnit = createDegreeLabelUnit();
		return lblAngleUnit;
	}

	public JLabel getLblDefaultNumering()
	{
		if (lblDefaultNumering == null) 
		{
			lblDefaultNumering = createLabelParameter();
			lblDefaultNumering.setEnabled(false);
		}
		return lblDefaultNumering;
	}

	public JLabel getLblDefaultAngle()
	{
		if (lblDefaultAngle == null)
        {
			lblDefaultAngle = createLabelParameter();
            lblDefaultAngle.setEnabled(false);
        }
		return lblDefaultAngle;
	}
	
	public JLabel getLblDefaultHeight()
	{
		if (lblDefaultHeight == null)
        {
			lblDefaultHeight = createLabelParameter();
            lblDefaultHeight.setEnabled(false);
        }
		return lblDefaultHeight;
	
	}

	public ACVTextButton getBtnInstructions()
	{
		if (btnInstructions == null) btnInstructions = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
		return btnInstructions;
	}
	
	public ACVTextButton getBtnMeasure()
	{
		if (btnMeasure == null) btnMeasure = createFourthRibbonButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.BTN_MEASURE));
		return btnMeasure;
	}

	public ACVTextButton getBtnReset()
	{
		if (btnReset == null) btnReset = createFourthRibbonButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.BTN_RESET));
		return btnReset;
	}
	
	/**
	 * Created on first request and loaded from the fixed resource path below; later calls return
	 * the same popup.
	 */
	public CVPopupInstructions getVerifAngleHeightInstructions()
	{
		if (instructionPopup == null)
		{
			String instructionPath = "prepverif/sabot/verif_ah_instructions";
			instructionPopup = new CVPopupInstructions(createLS(LocalizedResources.General.LBL_INSTRUCTIONS), 600, 300, instructionPath);
		}
		return instructionPopup;
	}
	
	/**
	 * Created once with the angle/height title resolved from this panel's bundle, then reused on
	 * each call.
	 */
	public CVMessagePopup getMessageChangeWedgeTypePopup()
	{
		if (messageChangeWedgeTypePopup == null)
			messageChangeWedgeTypePopup = new CVMessagePopup(null, new LocalizedString(getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_ANGLE_HEIGHT), 250, true);

		return messageChangeWedgeTypePopup;
	}

}
