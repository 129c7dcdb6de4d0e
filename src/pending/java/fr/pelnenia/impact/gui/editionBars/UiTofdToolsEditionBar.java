/*
 * Builds the Swing edition bar for TOFD tools: a left grid holding the settings button, a card
 * area that switches between gate-based and cursor-based calibration inputs, and a second card
 * area that switches between calibration and straightening controls. Each component is created by
 * its getter on first call and cached, so initIHM and outside callers share the same instances.
 * initIHM first runs the superclass setup and then uses its center panel, settings button and
 * cancel button. Cards are keyed by EnumCalibMode and EnumTofdToolMode, and the shown card depends
 * on which key is selected on each card panel.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.SelectedImpactButtonShape;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.ImpactBorderFactory;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.CustomedBoolChoiceSelector;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edition bar used for TOFD tools
 * Used for analysis
 */
public class UiTofdToolsEditionBar extends AEditionBar {
    
    /*********************************************************************
     ** Enumerations
     *********************************************************************/
    /**
     * List of available calibration modes
     * Either by gate
     * Either by cursor
     */
    public enum EnumCalibMode {
        /**
         * Each constant is also the key under which its panel is registered in cardPanel1, so a
         * new constant needs a matching card added in initIHM.
         */
        GATE, //via the selection of gate number and a tresh hold
        CURSOR //via the cursor move by the user
    }
    
    /*********************************************************************
     ** Panels & elements
     *********************************************************************/
    /**
     * The calibration mode panel
     * Depending on the calibration mode, displays either the gate / cursor panel
     */
    private CardPanel<EnumCalibMode> cardPanel1;
        /**
         * The gate calibration mode panel
         * Displayed within the {@link #cardPanel1} panel
         */
        private Box gatePanel;
            /**
             * Left-aligned wrapper around gateSelector, built in getGateBox with its own insets
             * rather than the default ones.
             */
            private JPanel gateBox;
                private ImpactComboSelector<Integer> gateSelector;
                
            /**
             * Start, end and threshold controls sit side by side in gatePanel in this order, each
             * as a label, a numeric field and a unit label.
             */
            private ImpactLabel startLabel;
            private NumberImpactTextField<Double> startField;
            private ImpactUnitLabel startUnitLabel;
            
            private ImpactLabel endLabel;
            private NumberImpactTextField<Double> endField;
            private ImpactUnitLabel endUnitLabel;
                
            private ImpactLabel thresholdLabel;
            private NumberImpactTextField<Double> thresholdField;
            private ImpactUnitLabel thresholdUnitLabel;
            
        /**
         * The cursor calibration mode panel
         * Displayed within the {@link #cardPanel1} panel
         */
        private Box cursorPanel;
            /**
             * Reference and measure cursor rows, each a label, a numeric field and a unit label
             * grouped by createCenterBox inside its box getter.
             */
            private JPanel referenceCursorBox;
                private ImpactLabel referenceCursorLabel;
                private NumberImpactTextField<Double> referenceCursorField;
                private ImpactUnitLabel referenceCursorUnitLabel;
            
            private JPanel measureCursorBox;
                private ImpactLabel measureCursorLabel;
                private NumberImpactTextField<Double> measureCursorField;
                private ImpactUnitLabel measureCursorUnitLabel;
                      
    /**
     * The tofd tool mode panel
     * Depending on the tools modem, the right part displays either the calib / straightening panel  
     */
    private CardPanel<EnumTofdToolMode> cardPanel2;
        /**
         * The calibration panel
         * By opposition to the {@link #straighteningPanel}
         * Displayed within the {@link #cardPanel2} panel
         */
        private Box calibrationPanel;
            /**
             * Shows one text per EnumTofdCalibrationType constant, filled in
             * getCalibrationTypeLabel.
             */
            private ImpactLabelMulti<EnumTofdCalibrationType> calibrationTypeLabel;
            private JShapedButton calibrateButton;
            private ImpactLabel pcsLabel;
            private NumberImpactTextField<Double> pcsField;
            private ImpactUnitLabel pcsUnitLabel;
            
        /**
         * The straightening panel
         * By opposition to the {@link #calibrationPanel} 
         * Displayed within the {@link #cardPanel2} panel
         */
        private Box straighteningPanel;
            /**
             * Shows one text per EnumTofdStraighteningType constant, filled in
             * getStraighteningTypeLabel.
             */
            private ImpactLabelMulti<EnumTofdStraighteningType> straighteningTypeLabel;
            private CustomedBoolChoiceSelector onOffSelector;
    
    /**
     * The tool mode settings popup
     */
    private UiTofdToolsSettingsPopup settingsPopup;
    
    /*********************************************************************
     ** Initialization
     *********************************************************************/
    @Override
    public void initIHM()
    {
        // Runs first because the steps below use the center panel, settings button and cancel
        // button set up by the superclass.
        super.initIHM();

        // Three columns and one row; only the middle column has a non-zero weight (1.0), so in
        // GridBag terms it is the one that takes extra horizontal space, while column 0 is given
        // 55.
        int[] cols = {55,0,0};
        int[] rows = {0};
        double[] cWs = {0.0,1.0,0.0};
        double[] rWs = {1.0};

        ImpactMatrixPanel leftPanel = new ImpactMatrixPanel(cols, rows, cWs, rWs);

        

        // The settings button cell gets explicit insets, so it is added before setDefaultInsets
        // changes the insets used for the later cells.
        leftPanel.addComponent(createLeftBox(null,getSettingsButton()),0,0,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(10, 15, 5, 0));

        // From here on, components added without insets use INSETS.
        leftPanel.setDefaultInsets(INSETS);        
        leftPanel.addComponent(getCardPanel1(),1,0);
        // Gate card: the gate selector box, then start, end and threshold; only the first row has
        // no separator, so separators appear between rows and not before the first one.
        getCardPanel1().add(getGatePanel(), EnumCalibMode.GATE);
            getGatePanel().add(getGateBox());
            getGatePanel().add(createCenterBox(null, getStartLabel(), getStartField(), getStartUnitLabel()));
            getGatePanel().add(createCenterBox(createFieldSeperator(), getEndLabel(), getEndField(), getEndUnitLabel()));
            getGatePanel().add(createCenterBox(createFieldSeperator(), getThresholdLabel(), getThresholdField(), getThresholdUnitLabel()));
        // Cursor card: reference row first, then the measure row, which carries its own separator
        // from getMeasureCursorBox.
        getCardPanel1().add(getCursorPanel(), EnumCalibMode.CURSOR);
            getCursorPanel().add(getReferenceCursorBox());
            getCursorPanel().add(getMeasureCursorBox());

        // Second card area in column 2, keyed by tool mode rather than by calibration mode.
        leftPanel.addComponent(getCardPanel2(), 2,0);
        getCardPanel2().add(getCalibrationPanel(), EnumTofdToolMode.CALIBRATION);
            // Calibration card puts the PCS row before the calibration type and the calibrate
            // button.
            getCalibrationPanel().add(createCenterBox(createFieldSeperator(), getPcsLabel(), getPcsField(), getPcsUnitLabel()));
            getCalibrationPanel().add(createCenterBox(createFieldSeperator(), getCalibrationTypeLabel(), getCalibrateButton()));
        // Straightening card holds only the straightening type label and the on/off selector.
        getCardPanel2().add(getStraighteningPanel(), EnumTofdToolMode.STRAIGHTENING);
            getStraighteningPanel().add(createCenterBox(createFieldSeperator(), getStraighteningTypeLabel(), getOnOffSelector()));
        

        // The grid is placed at WEST, so BorderLayout keeps it at its preferred width instead of
        // stretching it over the center panel.
        getCenterPanel().setLayout(new BorderLayout());
        getCenterPanel().add(leftPanel, BorderLayout.WEST);

        // Only the OK button stays visible; it is exposed as the apply button through
        // getApplyButton.
        getCancelButton().setVisible(false);
    }
    
    /*********************************************************************
     ** Getters
     *********************************************************************/  
    public CardPanel<EnumCalibMode> getCardPanel1()
    {
        // Lazily created and cached; all getters below follow this pattern, so every call returns
        // the same component once built.
        if (cardPanel1 == null)
            cardPanel1 = new CardPanel<>();
        return cardPanel1;
    }
    
    public Box getGatePanel()
    {
        if (gatePanel == null)
            gatePanel = new Box(BoxLayout.X_AXIS);
        return gatePanel;
    }
      
    public Box getCursorPanel()
    {
        if (cursorPanel == null)
            cursorPanel = new Box(BoxLayout.X_AXIS);
        return cursorPanel;
    }
    
    public JPanel getGateBox()
    {
        // Calling this also creates the gate selector through getGateSelector, so both are the
        // same instances later returned separately.
        if (gateBox == null)
            gateBox = createLeftBox(new Insets(10,5,5,5),null,getGateSelector());
        return gateBox;
    }
    
    public ImpactComboSelector<Integer> getGateSelector()
    {
        if (gateSelector == null)
        {
            // The selector items are Integer gate indexes, turned into text and colors by the two
            // functions set below.
            gateSelector = new ImpactComboSelector<>();
            gateSelector.setLocalizator((gateIndex)->
            {
                // A null index gives an empty text rather than a prefix with no number.
                if (gateIndex==null)
                    return LocalizedStringEmpty.INSTANCE;
                ILocalizedString gatePrefix = new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.General.LBL_PREFIX_TOFD_GATE);
                // Shifts the index by one for display, so index 0 shows the gate prefix followed
                // by "1" and index 1 the prefix followed by "2".
                ILocalizedString gateSuffix = new LocalizedStringConstant(Integer.toString(gateIndex+1)); //Convert back-end index to localized value
                return new LocalizedStringConcat(new ILocalizedString[]{gatePrefix,gateSuffix});
            });
            gateSelector.setColorizator((gateIndex)->
            {
                // A null index falls back to the validated-button foreground color.
                if (gateIndex==null)
                    return UiColorFactory.General.Button.State.Validated.FOREGROUND;
                // Index 0 maps to the GATE_2 color and index 1 to GATE_3; any other index reaches
                // the throw below, so only 0, 1 or null should be offered as items.
                switch(gateIndex)
                {
                    case 0:
                        return UiColorFactory.General.Gate.GATE_2;
                    case 1:
                        return UiColorFactory.General.Gate.GATE_3;
                }
                throw new UnsupportedOperationException();
            });
        }
        return gateSelector;
    }
    
    public ImpactLabel getStartLabel()
    {
        if (startLabel == null)
        {
            // Bold parameter label; the text comes from the default resource bundle, like every
            // other label in this bar.
            startLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.EditionBar.Gate.LBL_START));
        }                
        return startLabel;
    }
    
    public NumberImpactTextField<Double> getStartField() 
    {
        if (startField == null) 
        {
            // The "0.##" pattern is passed to the factory here and for the end field, whereas the
            // threshold and PCS fields use the factory's default.
            startField = UiFactory.createDoubleTextField("0.##");
            // Columns must be set before the preferred size is read, since the maximum size copied
            // below is derived from it; without the cap the X_AXIS box could stretch the field.
            startField.setColumns(3);
            startField.setHorizontalAlignment(JTextField.CENTER);
            startField.setMaximumSize(startField.getPreferredSize());
        }        
        return startField;
    }
    
    public ImpactUnitLabel getStartUnitLabel() 
    {
        if (startUnitLabel == null) 
        {
            // Offers millimeters, inches and microseconds; microseconds is selected initially, as
            // for the end, reference and measure unit labels.
            startUnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH, EnumUnit.MICROSECONDS);
            startUnitLabel.setValue(EnumUnit.MICROSECONDS);
        }
        return startUnitLabel;
    }
    
    public ImpactLabel getEndLabel() 
    {
        if (endLabel == null) 
        {
            endLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.EditionBar.Gate.LBL_END));
        }
        
        return endLabel;
    }    
    
    public NumberImpactTextField<Double> getEndField() 
    {
        if (endField == null) {
            endField = UiFactory.createDoubleTextField("0.##");
            endField.setColumns(3);
            endField.setHorizontalAlignment(JTextField.CENTER);
            endField.setMaximumSize(endField.getPreferredSize());
        }
        
        return endField;
    }
    
    public ImpactUnitLabel getEndUnitLabel() 
    {
        if (endUnitLabel == null) 
        {
            // Same unit choices and initial microseconds selection as the start unit label.
            endUnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH, EnumUnit.MICROSECONDS);
            endUnitLabel.setValue(EnumUnit.MICROSECONDS);
        }
        
        return endUnitLabel;
    }
    
    public ImpactLabel getThresholdLabel() 
    {
        if (thresholdLabel == null) 
        {
            thresholdLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.EditionBar.Gate.LBL_THRESHOLD));
        }
        
        return thresholdLabel;
    }
    
    public NumberImpactTextField<Double> getThresholdField() 
    {
        if (thresholdField == null) 
        {
            // Built like the start and end fields but without a format pattern.
            thresholdField = UiFactory.createDoubleTextField();
            thresholdField.setColumns(3);
            thresholdField.setHorizontalAlignment(JTextField.CENTER);
            thresholdField.setMaximumSize(thresholdField.getPreferredSize());
        }
        
        return thresholdField;
    }
    
    public ImpactUnitLabel getThresholdUnitLabel() 
    {
        if (thresholdUnitLabel == null) 
        {
            // Offers percent and decibel only, and no unit is selected here, unlike the
            // length/time unit labels.
            thresholdUnitLabel = new ImpactUnitLabel(EnumUnit.PERCENT, EnumUnit.DECIBEL);
        }
        
        return thresholdUnitLabel;
    }
    
    public JPanel getReferenceCursorBox()
    {
        if (referenceCursorBox == null)
            referenceCursorBox = createCenterBox(null, getReferenceCursorLabel(), getReferenceCursorField(), getReferenceCursorUnitLabel());
        return referenceCursorBox;
    }
    
    public ImpactLabel getReferenceCursorLabel() 
    {
        if (referenceCursorLabel == null) 
        {
            referenceCursorLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Cursors.Measures.REFERENCE));
        }
        
        return referenceCursorLabel;
    }    
    
    public NumberImpactTextField<Double> getReferenceCursorField()
    {
        if (referenceCursorField == null)
        {
            // Built directly, not through createDoubleTextField, so it can carry a border in the
            // CURSOR_2 color; DecimalFormat "0.###" shows up to three decimals, e.g. 1.23456 as
            // "1.235" and 3.0 as "3".
            referenceCursorField = new NumberImpactTextField(Double.class, new DecimalFormat("0.###"), ImpactBorderFactory.createTextFieldBorder(UiColorFactory.General.View.CURSOR_2));
            // Applies the shared number-field setup that the factory method would otherwise
            // provide.
            UiFactory.initNumberTextField(referenceCursorField);
            // Four columns instead of three leave room for the extra decimal allowed by "0.###".
            referenceCursorField.setColumns(4);
            referenceCursorField.setHorizontalAlignment(JTextField.CENTER);
            referenceCursorField.setMaximumSize(referenceCursorField.getPreferredSize());
        }
        return referenceCursorField;
    }
    
    public ImpactUnitLabel getReferenceCursorUnitLabel()
    {
        if (referenceCursorUnitLabel == null) 
        {
            // Same unit choices and initial microseconds selection as the gate start unit label.
            referenceCursorUnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH, EnumUnit.MICROSECONDS);
            referenceCursorUnitLabel.setValue(EnumUnit.MICROSECONDS);
        }
        
        return referenceCursorUnitLabel;
    }

    public JPanel getMeasureCursorBox()
    {
        if (measureCursorBox == null)
            measureCursorBox = createCenterBox(createFieldSeperator(), getMeasureCursorLabel(), getMeasureCursorField(), getMeasureCursorUnitLabel());
        return measureCursorBox;
    }
    
    public ImpactLabel getMeasureCursorLabel() 
    {
        if (measureCursorLabel == null) 
        {
            measureCursorLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Cursors.Measures.MEASURE));
        }
        
        return measureCursorLabel;
    }
    
    public NumberImpactTextField<Double> getMeasureCursorField()
    {
        if (measureCursorField == null)
        {
            // Mirrors the reference field but with a border in the CURSOR_3 color, so each field
            // can be matched to its cursor by color.
            measureCursorField = new NumberImpactTextField(Double.class, new DecimalFormat("0.###"), ImpactBorderFactory.createTextFieldBorder(UiColorFactory.General.View.CURSOR_3));
            UiFactory.initNumberTextField(measureCursorField);
            measureCursorField.setColumns(4);
            measureCursorField.setHorizontalAlignment(JTextField.CENTER);
            measureCursorField.setMaximumSize(measureCursorField.getPreferredSize());
        }
        return measureCursorField;
    }
    
    public ImpactUnitLabel getMeasureCursorUnitLabel()
    {
        if (measureCursorUnitLabel == null) 
        {
            // Same unit choices and initial microseconds selection as the reference cursor unit
            // label.
            measureCursorUnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH, EnumUnit.MICROSECONDS);
            measureCursorUnitLabel.setValue(EnumUnit.MICROSECONDS);
        }
        return measureCursorUnitLabel;
    }
    
    public CardPanel<EnumTofdToolMode> getCardPanel2()
    {
        // Keys are EnumTofdToolMode values; initIHM registers CALIBRATION and STRAIGHTENING.
        if (cardPanel2 == null)
            cardPanel2 = new CardPanel<>();
        return cardPanel2;
    }
    
    public Box getCalibrationPanel()
    {
        if (calibrationPanel == null)
            calibrationPanel = new Box(BoxLayout.X_AXIS);
        return calibrationPanel;
    }
    
    public Box getStraighteningPanel()
    {
        if (straighteningPanel == null)
            straighteningPanel = new Box(BoxLayout.X_AXIS);
        return straighteningPanel;
    }
    
    public CustomedBoolChoiceSelector getOnOffSelector()
    {
        if (onOffSelector == null)
        {
            // Uses the predefined ON/OFF mode of the selector.
            onOffSelector = new CustomedBoolChoiceSelector(CustomedBoolChoiceSelector.PredefinedMode.ON_OFF_MODE, 45);
        }
        return onOffSelector;
    }
    
    public ImpactLabelMulti<EnumTofdCalibrationType> getCalibrationTypeLabel()
    {
        if (calibrationTypeLabel == null)
        {
            calibrationTypeLabel = UiLabelFactory.createLabelMulti(EnumTofdCalibrationType.class);
            // Adds one entry per enum constant, using LangUtils.getBundleKeyShort(value) as the
            // bundle key, so a new constant needs a matching resource entry.
            for (EnumTofdCalibrationType value : EnumTofdCalibrationType.values())
                calibrationTypeLabel.addValue(value, new LocalizedString(ResourceService.getDefault().getBundle(), LangUtils.getBundleKeyShort(value)));
        }
        return calibrationTypeLabel;
    }
      
    public JShapedButton getCalibrateButton()
    {
        if (calibrateButton == null)
        {
            // Creates the button with the calibrate text and the normal and selected shape
            // classes.
            calibrateButton = UiButtonFactory.createImpactButton(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.EditionBar.Tofd.LBL_CALIBRATE),
                null, 
                ImpactButtonShape.class,
                SelectedImpactButtonShape.class, 
                false,
                null);
            // Set after creation, on the button returned by the factory.
            calibrateButton.setHauteur(45);
        }
        return calibrateButton;
    }
    
    public ImpactLabel getPcsLabel()
    {
        if (pcsLabel == null) 
        {
            pcsLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.TofdTools.LBL_PCS));
        }
        
        return pcsLabel;
    }
    
    public NumberImpactTextField<Double> getPcsField() 
    {
        if (pcsField == null) 
        {
            // Uses the factory's default format, like the threshold field.
            pcsField = UiFactory.createDoubleTextField();
            pcsField.setColumns(3);
            pcsField.setHorizontalAlignment(JTextField.CENTER);
            pcsField.setMaximumSize(pcsField.getPreferredSize());
        }
        
        return pcsField;
    }
    
    public ImpactUnitLabel getPcsUnitLabel() 
    {
        if (pcsUnitLabel == null) 
        {
            // Offers millimeters and inches only; no time unit and no initial selection.
            pcsUnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
        }
        
        return pcsUnitLabel;
    }
    
    public ImpactLabelMulti<EnumTofdStraighteningType> getStraighteningTypeLabel()
    {
        if (straighteningTypeLabel == null)
        {
            straighteningTypeLabel = UiLabelFactory.createLabelMulti(EnumTofdStraighteningType.class);
            // Same per-constant filling as the calibration type label, with keys from
            // LangUtils.getBundleKeyShort.
            for (EnumTofdStraighteningType value : EnumTofdStraighteningType.values())
                straighteningTypeLabel.addValue(value, new LocalizedString(ResourceService.getDefault().getBundle(), LangUtils.getBundleKeyShort(value)));
        }
        return straighteningTypeLabel;
    }
    
    public JButton getApplyButton() { return getOkButton(); } //The OK button serves as the apply button
    
    public UiTofdToolsSettingsPopup getSettingsPopup()
    {
        if (settingsPopup == null)
        {
            // Built through UiFactory.createUi on first request; initIHM does not add it to the
            // bar.
            settingsPopup = UiFactory.createUi(UiTofdToolsSettingsPopup.class);
        }
        return settingsPopup;
    }

    /**
     * Identifies this bar as the TofdTools edition mode.
     */
    @Override
    public EditionMode getEditionMode() { return EditionMode.TofdTools; }

}
