/*
 * A Swing options panel built on CVPanel that lays out a grid of settings. In order, these are a
 * grid-resolution mode selector, a resolution slider with a max label, and a read-only pixel-size
 * field with unit, lambda-divider and dispersion read-outs. Below them come a TFM mode selector
 * with a config icon button, aperture and first-element fields, a skew zone, and a focalisation
 * status message. Every child is built lazily by its getter, and initComponents calls those
 * getters while placing them, so the public getters later hand callers the same placed instances
 * to fill and listen to. No listener is attached and no value is set here apart from construction
 * defaults; setSkewVisible and setApertureVisible show or hide whole groups of rows at once.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.slider.CVSlider;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * Description of FTP options : TFM (modes etc ...) and custom SectorialTFM.
 */
public class UiFTPOptions extends CVPanel{

	/**
	 * Shared preferred size given only to the aperture and first-element fields; the step and skew
	 * fields keep the size createDoubleField gives them.
	 */
	private static final Dimension DEFAULT_TEXTFIELD_DIMENSION = new Dimension(68, 41);

	//---------------------------------------------------------
	// Grid resolution
	private JLabel lblGridResolution;
	/**
	 * Keyed by EnumFTPSizeMode, but only MANUAL and OPTIMIZED get buttons in getBtnGridResolution.
	 */
	private CVSelectorGroup<EnumFTPSizeMode> btnGridResolution;
	
	private JLabel lblResolution;
	private JLabel lblResolutionMax;
	private CVSlider resolutionSlider;
	/**
	 * Shows the pixel size as output only: getFtfStep makes it both non-editable and disabled.
	 */
	private CVNumberTextField<Double> ftfStep;
	private JLabel lblStepUnit;

	/**
	 * These three read-outs are created without text; whoever drives the panel must set their
	 * values.
	 */
	private ACVLabel lblLambdaDivider;
	private ACVLabel lblDispersion;
	private ACVLabel lblUnitDispersion;

	//---------------------------------------------------------
	// Mode TFM
	private JLabel lblTFMMode;
	/**
	 * Boolean keys rather than an enum: FALSE is the standard button and TRUE the fast one.
	 */
	private CVSelectorGroup<Boolean> btnTfmMode;

	//---------------------------------------------------------
	// Sectorial TFM
	private JSeparator sepSkew;
	private JLabel lblZone;
	private JLabel skewLabel;
	private CVNumberTextField<Double> skewField;
	private JLabel skewUnitLabel;

	//---------------------------------------------------------
	// Sectorial TFM aperture
	private JLabel lblAperture;
	/**
	 * Part of the group toggled by setApertureVisible, together with the first-element row.
	 */
	private CVNumberTextField<Double> ftfAperture;
	private ACVLabel lblUnitAperture;
	/**
	 * Starts hidden and is left out of setApertureVisible, so callers must toggle it on its own.
	 */
	private JLabel lblApertureNoLicense;

	private JLabel lblFirstElement;
	private CVNumberTextField<Double> ftfFirstElement;

	//---------------------------------------------------------
	// Config Button
	private JButton optionBtn;
	/**
	 * Created on first request by its getter and never added to this panel's layout.
	 */
	private UiCustomSectorialTFMPopup customSectorialTFMPopup;
	
	/**
	 * Status line whose text and colour follow a FocalisationStatus value; see getLblOptionsMsg.
	 */
	private LabelMultiValue<FocalisationStatus> lblOptionsMsg;
	
	//---------------------------------------------------------

	public UiFTPOptions() {
		// The whole layout is built eagerly here, which also forces creation of every lazily built
		// child except the popup.
		initComponents();
	}

	private void initComponents() {

		setBackground(getCentralBackground());
		setBorder(new EmptyBorder(getCentralInsets()));
		setDefaultInsets(getCentralInsets());

		// Seven columns in all; only the last has weight 1.0, so it takes the spare width and the
		// others stay at preferred size.
		final int[] columnWidths = new int[] { 0, 0, 0, 0, 0, 0, 0 }; 
		final int[] rowHeights = new int[]{ 0, 0, 0, 0 }; 
		final double[] columnWeights = new double[]{ 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 }; 
		final double[] rowWeights = new double[]{ 0.0, 0.0, 0.0, 1.0 };
		setLayout(columnWidths, rowHeights, columnWeights, rowWeights);

		//----------------------------------------
		// Resolution
		int component = 0; 
		
		addComponent(getLblGridResolution(), 0, component);
		// Spans columns 1 and 2, anchored west with no fill, so the selector keeps its natural
		// width.
		addComponent(getBtnGridResolution(), 1, component, 2, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		
		component++;
		
		addComponent(getResolutionLabel(), 0, component);
		// Slider covers columns 1 through 4, leaving column 5 for the max label on its right.
		addComponent(getResolutionSlider(), 1, component, 4, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		addComponent(getResolutionMaxLabel(), 5, component);
		
		component++;
		
		// Built inline rather than through a getter because no visibility method ever touches this
		// label.
		addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_PIXEL_SIZE)), 0, component);

		//-------------
		// Pixel size
		final Box boxStep = Box.createHorizontalBox();
		boxStep.add(getFtfStep());
		boxStep.add(Box.createHorizontalStrut(10));
		boxStep.add(getLblStepUnit());
		boxStep.add(Box.createHorizontalStrut(30));
		
		//-------------
		// Lambda /
		final Box boxInfo = Box.createVerticalBox();
		
		final Box vBoxLambdaDivider = Box.createHorizontalBox();
		// Given the unit-label font size and colour so that it matches the value label beside it.
		final ACVLabel lblLambda = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_LAMBDA));
		lblLambda.setFontSize((Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.UnitLabelProperty.UnitFontSize));
		lblLambda.setTextColor(ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT)); 
		vBoxLambdaDivider.add(lblLambda); 
		vBoxLambdaDivider.add(getLblLambdaDivider());
		vBoxLambdaDivider.add(Box.createHorizontalGlue());
		
		//-------------
		// Dispersion
		final Box vBoxDispersion = Box.createHorizontalBox();
		// Same unit styling as the lambda prefix; the dispersion value is followed by a 2 px gap
		// and the decibel unit.
		final ACVLabel lblLambdaTitle = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_DISPERSION));
		lblLambdaTitle.setFontSize((Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.UnitLabelProperty.UnitFontSize));
		lblLambdaTitle.setTextColor(ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT)); 
		vBoxDispersion.add(lblLambdaTitle); 
		vBoxDispersion.add(getLblDispersion());
		vBoxDispersion.add(Box.createHorizontalStrut(2));
		vBoxDispersion.add(getLblUnitDispersion());
		vBoxDispersion.add(Box.createHorizontalGlue());
		
		boxInfo.add(vBoxLambdaDivider);
		boxInfo.add(vBoxDispersion);
		boxStep.add(boxInfo);
		boxStep.add(Box.createHorizontalGlue());
		// A 300 by 60 preferred size gives the strip room for the two stacked info lines; it then
		// spans six columns with horizontal fill.
		boxStep.setPreferredSize(new Dimension(300, 60)); // contrainte la taille
		
		addComponent(boxStep, 1, component, 6, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);

		//----------------------------------------
		// Separator + Mode
		component++;
		// Spans columnWidths.length, which is 7, so this separator crosses every column.
		addHSeparator(0, component, columnWidths.length);

		component++;
		addComponent(getLblTFMMode(), 0, component);
		addComponent(getBtnTfmMode(), 1, component, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
		// Sits in column 5, the same column as the resolution max label, so columns 3 and 4 stay
		// empty on this row.
		addComponent(getOptionBtn(), 5, component, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);

		//----------------------------------------
		// Sectorial TFM
		{
			component++;
			addComponent(getLblAperture(), 0, component);
			addComponent(getFtfAperture(), 1, component);
			addComponent(getLblUnitAperture(), 2, component);
			// The no-license note follows the unit in column 3 and stays hidden until a caller
			// shows it.
			addComponent(getLblApertureNoLicense(), 3, component);
		}
		{
			component++;
			addComponent(getLblFirstElement(), 0, component);
			addComponent(getFtfFirstElement(), 1, component);
		}
		{
			component++;
			// Spans six columns, unlike the mode separator, which spans all seven.
			addComponent(getSepSkew(), 0, component, 6, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
		}
		{
			component++;
			addComponent(getLblZone(), 0, component);
		}
		{
			component++;
			addComponent(getSkewLabel(), 0, component);
			addComponent(getSkewField(), 1, component);
			addComponent(getSkewUnitLabel(), 2, component);
		}
		component++;
		// The status message spans columns 0 to 3 and is centred with horizontal fill.
		addComponent(getLblOptionsMsg(), 0, component, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
	}

	/**
	 * GridBagLayout ignores invisible components, so hiding all five collapses the skew separator,
	 * zone and skew rows to no height.
	 */
	public void setSkewVisible(boolean set) {
		getSepSkew().setVisible(set);
		getLblZone().setVisible(set);
		getSkewLabel().setVisible(set);
		getSkewField().setVisible(set);
		getSkewUnitLabel().setVisible(set);
	}
	
	/**
	 * Reads only the separator, so the answer matches the group only while callers toggle it
	 * through setSkewVisible and not through the public field getters.
	 */
	public boolean isSkewVisible() {
		return getSepSkew().isVisible();
	}
	
	/**
	 * Toggles both the aperture row and the first-element row, but not the no-license note in the
	 * aperture row.
	 */
	public void setApertureVisible(boolean set) {
		getLblAperture().setVisible(set);
		getFtfAperture().setVisible(set);
		getLblUnitAperture().setVisible(set);
		getLblFirstElement().setVisible(set);
		getFtfFirstElement().setVisible(set);
	}

	/**
	 * Reads only the aperture label as the group's representative.
	 */
	public boolean isApertureVisible() {
		return getLblAperture().isVisible();
	}
	
	/**
	 * Minimum 0 with a tick every step; the maximum is not set here and is left to callers.
	 */
	public CVSlider getResolutionSlider() {
		if(resolutionSlider == null) {
			resolutionSlider = new CVSlider();
			resolutionSlider.setMinimum(0);
			resolutionSlider.setMajorTickSpacing(1);
		}
		return resolutionSlider;
	}

	public CVSelectorGroup<EnumFTPSizeMode> getBtnGridResolution() {
		if(btnGridResolution == null) {
			btnGridResolution = createSelectorGroup(EnumFTPSizeMode.class, IGui.EAlignment.RIGHT, false);
			btnGridResolution.addButton(EnumFTPSizeMode.MANUAL,       createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_GRID_RESOLUTION_MANUAL));
			btnGridResolution.addButton(EnumFTPSizeMode.OPTIMIZED,    createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_GRID_RESOLUTION_OPTIMIZED));
		}
		return btnGridResolution;
	}
	/**
	 * Exposes the underlying button group so callers can read or observe the selected
	 * EnumFTPSizeMode.
	 */
	public ICVButtonGroup<EnumFTPSizeMode> getBtnGridResolutionGrp(){
		return getBtnGridResolution().getGroupButtons();
	}
	
	public CVSelectorGroup<Boolean> getBtnTfmMode() {
		if(btnTfmMode == null) {
			btnTfmMode = createSelectorGroup(Boolean.class, IGui.EAlignment.RIGHT, false);
			btnTfmMode.addButton(Boolean.FALSE,  createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_TFM_MODE_STANDARD));
			btnTfmMode.addButton(Boolean.TRUE,   createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_TFM_MODE_FAST));
		}
		return btnTfmMode;
	}
	/**
	 * Same access as getBtnGridResolutionGrp, here for the Boolean TFM mode selection.
	 */
	public ICVButtonGroup<Boolean> getBtnTfmModeGrp(){
		return getBtnTfmMode().getGroupButtons();
	}

	private JLabel getLblAperture() {
		if(lblAperture == null) {
			lblAperture = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_APERTURE));
		}
		return lblAperture;
	}

	/**
	 * Double-valued field sized to DEFAULT_TEXTFIELD_DIMENSION, 68 by 41.
	 */
	public CVNumberTextField<Double> getFtfAperture() {
		if(ftfAperture == null) {
			ftfAperture = createDoubleField();
			ftfAperture.setPreferredSize(DEFAULT_TEXTFIELD_DIMENSION);
		}
		return ftfAperture;
	}
	
	private ACVLabel getLblUnitAperture() {
		if(lblUnitAperture == null) {
			lblUnitAperture = createLabelParameter(createLS(LocalizedResources.General.Units.LBL_ELMTS));
			lblUnitAperture.setFontSize((Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.UnitLabelProperty.UnitFontSize));
			lblUnitAperture.setTextColor(ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT)); 
		}
		return lblUnitAperture;
	}
	
	public JLabel getLblApertureNoLicense() {
		if(lblApertureNoLicense == null) {
			// Text is assembled as " (" plus the localized message plus ")", so it reads as a
			// parenthetical after the unit label.
			lblApertureNoLicense = createLabelParameter(new _SPlus(new ILocalizedString[] {
					new _C(" ("),
					createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.MSG_NO_LICENSE_AVAILABLE),
					new _C(")")
			}));
			lblApertureNoLicense.setVisible(false);
		}
		return lblApertureNoLicense;
	}
	
	private JLabel getLblFirstElement() {
		if(lblFirstElement == null) {
			lblFirstElement = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_FIRST_ELEMENT));
		}
		return lblFirstElement;
	}

	public CVNumberTextField<Double> getFtfFirstElement() {
		if(ftfFirstElement == null) {
			ftfFirstElement = createDoubleField();
			ftfFirstElement.setPreferredSize(DEFAULT_TEXTFIELD_DIMENSION);
		}
		return ftfFirstElement;
	}

	private JSeparator getSepSkew() {
		if(sepSkew == null) {
		    sepSkew = new JSeparator();
		    // Fixed light grey RGB colour rather than a theme colour from ColorResourceManager.
		    sepSkew.setForeground(new Color(197, 197, 197));
		}
		return sepSkew;
	}

	private JLabel getLblZone() {
		if(lblZone == null) {
			lblZone = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_ZONE));
		}
		return lblZone;
	}

	public JLabel getSkewLabel() {
		if(skewLabel == null) {
			skewLabel = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_SKEW));
		}
		return skewLabel;
	}

	public CVNumberTextField<Double> getSkewField() {
		if(skewField == null) {
			// Unlike the aperture fields, no preferred size is set here.
			skewField = createDoubleField();
		}
		return skewField;
	}

	public JLabel getSkewUnitLabel() {
		if(skewUnitLabel == null) {
			skewUnitLabel = createDegreeLabelUnit();
		}
		return skewUnitLabel;
	}

	private JLabel getResolutionLabel() {
		if(lblResolution == null) {
			lblResolution = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_PIXEL_NUMBER));
		}
		return lblResolution;
	}
	
	private JLabel getLblTFMMode() {
		if(lblTFMMode == null) {
			lblTFMMode = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_TFM_MODE));
		}
		return lblTFMMode;
	}
	private JLabel getLblGridResolution() {
		if(lblGridResolution == null) {
			lblGridResolution = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_GRID_RESOLUTION));
		}
		return lblGridResolution;
	}

	public JLabel getResolutionMaxLabel() {
		if(lblResolutionMax == null) {
			lblResolutionMax = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_RESOLUTION_MAX));
		}
		return lblResolutionMax;
	}
	
	public CVNumberTextField<Double> getFtfStep() {
		if(ftfStep == null) {
			ftfStep = createDoubleField();
			// Both flags are cleared so the user cannot focus or type in this field; it only
			// displays a value set elsewhere.
			ftfStep.setEditable(false);
			ftfStep.setEnabled(false);
		}
		return ftfStep;
	}
	
	public JLabel getLblStepUnit() {
		if(lblStepUnit == null) {
			// Built with two units, MILIMETER and INCH, where the dispersion unit has only one.
			lblStepUnit = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return lblStepUnit;
	}
	
	public ACVLabel getLblLambdaDivider() {
		if(lblLambdaDivider== null) {
			// Created with no text; callers set it.
			lblLambdaDivider = createLabelParameter();
			lblLambdaDivider.setFontSize((Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.UnitLabelProperty.UnitFontSize));
			lblLambdaDivider.setTextColor(ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT)); 
		}
		return lblLambdaDivider;
	}
	
	public JLabel getLblDispersion() {
		if(lblDispersion== null) {
			lblDispersion = createLabelParameter();
			lblDispersion.setFontSize((Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.UnitLabelProperty.UnitFontSize));
			lblDispersion.setTextColor(ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT)); 
			// The fixed 80 by 30 preferred size keeps the dispersion slot's width in the box
			// layout from following the length of its text.
			lblDispersion.setPreferredSize(new Dimension(80, 30));
			
		}
		return lblDispersion;
	}

	public JLabel getLblUnitDispersion() {
		if(lblUnitDispersion == null) {
			lblUnitDispersion = new UnitLabel(EnumUnit.DECIBEL);
		}
		return lblUnitDispersion;
	}
	
	public JButton getOptionBtn() {
		if(optionBtn == null) {
			// Plain icon button; no action is wired here, so callers must attach its behaviour.
			optionBtn = createCentralIconButton(IconResources.CentralPanel.Button.Config);
		}
		return optionBtn;
	}
	public UiCustomSectorialTFMPopup getCustomSectorialTFMPopup() {
		if(customSectorialTFMPopup == null) {
			customSectorialTFMPopup = new UiCustomSectorialTFMPopup();
		}
		return customSectorialTFMPopup;
	}
	
	public LabelMultiValue<FocalisationStatus> getLblOptionsMsg() {
		if(lblOptionsMsg == null) {
			// Maps four FocalisationStatus values to messages and colours: in progress uses a
			// theme gradient colour, both failure kinds red, and valid dark grey.
			lblOptionsMsg = createLabelMulti(FocalisationStatus.class);
			lblOptionsMsg.addValue(FocalisationStatus.INPROGRESS, createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_IN_PROGRESS), UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1);
			lblOptionsMsg.addValue(FocalisationStatus.FAIL, createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED), Color.RED);
			lblOptionsMsg.addValue(FocalisationStatus.FAIL_SWEEP, createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED_SWEEP), Color.RED);
			lblOptionsMsg.addValue(FocalisationStatus.VALID, createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_SUCCESSFUL), Color.DARK_GRAY);
		}
		return lblOptionsMsg;
	}
	//---------------------------------------------------------
}
