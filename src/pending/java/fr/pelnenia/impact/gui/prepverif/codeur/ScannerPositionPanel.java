/*
 * Shows one scanner axis position as a small tile: an axis name and a unit in parentheses at the
 * top, a centred numeric field below, framed by a border in the axis colour. The editable flag
 * picks which of two colour pairs the tile uses. Each colour setter and the flag setter stores its
 * value and calls updateColorAndBorder, which gives both pairs to the field and rebuilds the
 * border. Axis value and number format are bound properties whose setters update the field and
 * fire a property change. The constructor builds all the children, so the field exists before any
 * setter runs.
 */
package fr.pelnenia.impact.gui.prepverif.codeur;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ScannerPositionPanel extends JPanel {
    
     /**
      * Bundle resolved once at class load for the axis and unit captions.
      */
     public static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    ////////////////////////////////////////////////////////////////////////////
    // Static Dimension ////////////////////////////////////////////////////////

    private static final Dimension DEFAULT_SIZE = new Dimension(100, 63);

    ////////////////////////////////////////////////////////////////////////////
    // Fields //////////////////////////////////////////////////////////////////

    private ImpactLabelMulti<EnumAxisName> lblName;
    private ImpactLabelMulti<EnumUnit> lblUnit;
    private NumberImpactTextField<Double> valueTextField;

    /**
     * False by default, so a new tile starts with the disabled colours and a read-only field.
     */
    private boolean editable;
    /**
     * Used for the name and unit captions and for the inner border, whatever the editable state.
     */
    private Color axisColor = UiColorFactory.General.Validation.Valid.FOREGROUND_VALID_NOT_EDITABLE;

    private Color backgroundColor = UiColorFactory.General.Validation.Valid.BACKGROUND_VALID;
    private Color foregroundColor = UiColorFactory.General.Validation.Valid.FOREGROUND_VALID;

    private Color disabledBackgroundColor = UiColorFactory.General.Validation.Valid.BACKGROUND_VALID_NOT_EDITABLE;
    private Color disabledForegroundColor = UiColorFactory.General.Validation.Valid.FOREGROUND_VALID_NOT_EDITABLE;

    /**
     * At most two decimals and no trailing zeros: 12.5 shows as 12.5, 3.456 as 3.46 and 2.0 as 2.
     */
    private DecimalFormat axisFormat = new DecimalFormat("0.##");
    public static final String PN_AXIS_FORMAT = "axisFormat";

    /**
     * Starts at 0.0 but is not pushed to the field until setAxisValue is called.
     */
    private Double axisValue = 0.0;
    public static final String PN_AXIS_VALUE = "axisValue";

    ////////////////////////////////////////////////////////////////////////////
    // Initialization //////////////////////////////////////////////////////////

    public ScannerPositionPanel() {
        // Field initialisers have already run, so initComponents sees the default colours and
        // format.
        this.initComponents();

        setPreferredSize(DEFAULT_SIZE);
        setMinimumSize(DEFAULT_SIZE);
    }

    public void setEditable(boolean editable) {
        // The flag is stored first because updateColorAndBorder reads it to choose the colour
        // pair.
        this.editable = editable;
        updateColorAndBorder();
        this.getValueTextField().setEditable(editable);
    }

    public boolean isEditable() {
        return this.editable;
    }

    public void setAxisColor(Color axisColor) {
        this.axisColor = axisColor;
        updateColorAndBorder();
    }

    public Color getAxisColor() {
        return this.axisColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
        updateColorAndBorder();
    }

    public void setForegroundColor(Color foregroundColor) {
        this.foregroundColor = foregroundColor;
        updateColorAndBorder();
    }

    public Color getBackgroundColor() {
        return this.backgroundColor;
    }

    public Color getForegroundColor() {
        return this.foregroundColor;
    }

    public void setDisabledBackgroundColor(Color disabledBackgroundColor) {
        this.disabledBackgroundColor = disabledBackgroundColor;
        updateColorAndBorder();
    }

    public void setDisabledForegroundColor(Color disabledForegroundColor) {
        this.disabledForegroundColor = disabledForegroundColor;
        updateColorAndBorder();
    }

    public Color getDisabledBackgroundColor() {
        return this.disabledBackgroundColor;
    }

    public Color getDisabledForegroundColor() {
        return this.disabledForegroundColor;
    }

    private void updateColorAndBorder() {
        // When editable, the normal pair is used, otherwise the disabled pair; the captions below
        // ignore this choice.
        setBackground(editable ? backgroundColor : disabledBackgroundColor);
        setForeground(editable ? foregroundColor : disabledForegroundColor);

        getLblName().setForeground(axisColor);
        getLblUnit().setForeground(axisColor);

        NumberImpactTextField<Double> valueTextFied = getValueTextField();
        // The field gets both pairs and chooses between them itself, from its own editable state.
        valueTextFied.setValidEditableBackgroundColor(backgroundColor);
        valueTextFied.setValidEditableForegroundColor(foregroundColor);
        valueTextFied.setValidNotEditableBackgroundColor(disabledBackgroundColor);
        valueTextFied.setValidNotEditableForegroundColor(disabledForegroundColor);

        // A Border keeps its colour, so a new one is built every time the axis colour may have
        // changed.
        this.setBorder(createAxisBorder(axisColor));
    }

    private static Border createAxisBorder(Color axisColor) {
        // An outer 1-pixel shadow line and an inner 2-pixel line in the axis colour, giving 3
        // pixels of frame on each side.
        return BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 1, 1, 1, UiColorFactory.IMPACT_SHADOW_BORDER),
                BorderFactory.createMatteBorder(2, 2, 2, 2, axisColor));
    }

    private void initComponents() {
        BorderLayout layout = new BorderLayout();
        this.setLayout(layout);
        this.setBorder(createAxisBorder(axisColor));

        // on contruit un vecteur horizontal..
        Box hBox = Box.createHorizontalBox();

        // Glue on both sides keeps the name and the unit centred as a pair.
        hBox.add(Box.createHorizontalGlue());
        hBox.add(this.getLblName());
        hBox.add(this.getLblUnit());
        hBox.add(Box.createHorizontalGlue());

        this.add(hBox, BorderLayout.NORTH);
        this.add(this.getValueTextField(), BorderLayout.CENTER);

        // Applies the colours to the children, which exist now that their getters have run.
        updateColorAndBorder();
    }

    public ImpactLabelMulti<EnumAxisName> getLblName() {
        if (lblName == null) {
            lblName = UiLabelFactory.createLabelMulti(EnumAxisName.class);
            for (EnumAxisName axisName : EnumAxisName.values()) {
                // Only the short axis name here, unlike InitScannerAxisPanel, which adds the
                // position text after it.
                lblName.addValue(axisName, new LocalizedString(resourceBundle, LangUtils.getBundleKeyAxisNameShort(axisName)));
            }
            lblName.setForeground(axisColor);
            lblName.setFontType(IFontFactory.FontType.FONT_PARAMETRE_CODEUR);
            lblName.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        }
        return lblName;
    }

        public ImpactLabelMulti<EnumUnit> getLblUnit() {
        if (this.lblUnit == null) {
            this.lblUnit = UiLabelFactory.createLabelMulti(EnumUnit.class);
            // Seconds, millimetre, inch and degree each get a text made of an opening parenthesis,
            // the localized unit text, then a closing parenthesis.
            for (EnumUnit unit : EnumSet.of(EnumUnit.SECONDS, EnumUnit.MILIMETER, EnumUnit.INCH, EnumUnit.DEGREE)) {
                this.lblUnit.addValue(unit,
                        new LocalizedStringConcat(
                        new ILocalizedString[]{
                            new LocalizedStringConstant("("),
                            new LocalizedString(resourceBundle, LangUtils.getBundleKey(unit)),
                            new LocalizedStringConcat(new ILocalizedString[]{
                                new LocalizedStringConstant(")")
                            })}
                ));
            }
            this.lblUnit.setForeground(this.axisColor);
            this.lblUnit.setFontType(IFontFactory.FontType.FONT_PARAMETRE_CODEUR);
            this.lblUnit.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        }
        return this.lblUnit;
    }

    public NumberImpactTextField<Double> getValueTextField() {
        if (valueTextField == null) {
            // Bounds of plus and minus Double.MAX_VALUE cover the whole finite double range; only
            // the resolution is taken from the default validator.
            valueTextField = UiFactory.createDoubleTextField((INumberValidator) new BasicDoubleValidator(
                    Double.MAX_VALUE, -Double.MAX_VALUE, BasicDoubleValidator.defaultValidator.getResolution()));
            valueTextField.setFont(new Font("Eurostile", Font.BOLD, 15));
            valueTextField.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            // The field shares the panel's format instance, which is why setAxisFormat also sets
            // the new format on the field.
            valueTextField.setDecimalFormat(axisFormat);
            valueTextField.setEditable(editable);
            valueTextField.setValidEditableBackgroundColor(backgroundColor);
            valueTextField.setValidEditableForegroundColor(foregroundColor);
            valueTextField.setValidNotEditableBackgroundColor(disabledBackgroundColor);
            valueTextField.setValidNotEditableForegroundColor(disabledForegroundColor);
            // With the field's own borders removed, only the panel's compound border frames the
            // tile.
            valueTextField.setValidNotEditableBorder(null);
            valueTextField.setFieldBorder(null);
            valueTextField.setSelectedBorder(null);
        }
        return valueTextField;
    }

    public DecimalFormat getAxisFormat() {
        return axisFormat;
    }

    public void setAxisFormat(DecimalFormat axisFormat) {
        DecimalFormat oldAxisFormat = this.axisFormat;
        this.axisFormat = axisFormat;
        // The field is used directly here; the constructor always builds it through
        // initComponents.
        valueTextField.setDecimalFormat(axisFormat);
        // Component.firePropertyChange sends nothing when the old and new values are equal, or
        // when both are null.
        firePropertyChange(PN_AXIS_FORMAT, oldAxisFormat, axisFormat);
    }

    public Double getAxisValue() {
        return axisValue;
    }

    public void setAxisValue(Double axisValue) {
        Double oldAxisValue = this.axisValue;
        this.axisValue = axisValue;
        // A null value is stored as it is but displayed as 0.0: after setAxisValue(null) the field
        // shows 0 while getAxisValue returns null.
        if (axisValue != null) {
            getValueTextField().setValue(axisValue);
        } else {
            getValueTextField().setValue(0.0);
        }
        // Listeners receive the stored values, so null rather than 0.0 when the value is cleared.
        firePropertyChange(PN_AXIS_VALUE, oldAxisValue, axisValue);
    }
}
