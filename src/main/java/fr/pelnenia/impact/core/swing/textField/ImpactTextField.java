/*
 * A formatted text field whose background, foreground and border are worked out from its validity
 * state, a license flag and its enabled and editable flags. While it is focused, its border
 * switches to a selected border. Outside callers cannot set colors directly, and every setter that
 * changes a color, border, state or flag reruns updateColorAndBorder, which writes through the
 * superclass setters. The field also stores which editor to use (slider or keypad) and a slider
 * precision. These are kept either per field or, in global editor mode, in static maps shared by
 * all fields that have the same group name.
 */
package fr.pelnenia.impact.core.swing.textField;

import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;
import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.swing.SliderPiedACoulissePrecision;
import fr.pelnenia.impact.core.swing.group.IFocusEffect;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFormattedTextField;
import javax.swing.border.Border;

public class ImpactTextField extends JFormattedTextField implements IEffectStandAlone,IFocusEffect,IValidityStateSupport,IUIName
{

    public ImpactTextField(){
        this(ImpactBorderFactory.b3,ImpactBorderFactory.b5);
    }

    public ImpactTextField(Border border) {
        this(border,ImpactBorderFactory.b5);
    }

    /**
     * Only the focused border takes the given color; the normal border stays b3.
     */
    public ImpactTextField(Color selectedBorderColor) {
        this(ImpactBorderFactory.b3,ImpactBorderFactory.createTextFieldBorder(selectedBorderColor));
    }

    /**
     * UNKNOWN is painted exactly like VALID in updateColorAndBorder.
     */
    private EnumValidityState enumValidityState = EnumValidityState.UNKNOWN;
    private Border fieldBorder;
    private Border selectedBorder;
    /**
     * Replaces fieldBorder only when the state is VALID or UNKNOWN and the field is enabled but
     * not editable.
     */
    private Border validNotEditableBorder = ImpactBorderFactory.b3;

    private Color validNotEditableBackgroundColor = UiColorFactory.General.TextField.BACKGROUND_DISABLE;
    private Color validNotEditableForegroundColor = UiColorFactory.General.TextField.FOREGROUND_DISABLE;
    private Color validEditableBackgroundColor = UiColorFactory.General.Validation.Valid.BACKGROUND_VALID;
    private Color validEditableForegroundColor = UiColorFactory.General.Validation.Valid.FOREGROUND_VALID;

    public enum EnumEditor{SLIDER,KEYPAD};
    private EnumEditor editor = EnumEditor.KEYPAD;
    /**
     * When true, getEditor, setEditor, getPrecision and setPrecision read and write the static
     * maps under globalEditorGroupName instead of the instance fields.
     */
    private boolean globalEditorMode = false;
    /**
     * Static, so shared by every instance in the program, with one entry per group name.
     */
    private static Map<String,EnumEditor> globalEditorMap=new HashMap<>();
    private String globalEditorGroupName;

    public ImpactTextField(Border fieldBorder, Border selectedBorder) {
        super();

        // Runs before fieldBorder is assigned, so the border it sets here is null and is replaced
        // two lines later; the colors it sets remain.
        updateColorAndBorder();

        this.fieldBorder = fieldBorder;
        setBorder(this.fieldBorder);
        this.selectedBorder = selectedBorder;
    }

    public EnumEditor getEditor() {
        // In global mode the value is whatever any field of the same group stored last.
        return isGlobalEditorMode() ? globalEditorMap.get(globalEditorGroupName) : editor;
    }

    private SliderPiedACoulissePrecision precision = SliderPiedACoulissePrecision.P01;
    private static Map<String,SliderPiedACoulissePrecision> globalPrecisionMap=new HashMap<>();

    public SliderPiedACoulissePrecision getPrecision() {
        return isGlobalEditorMode() ? globalPrecisionMap.get(globalEditorGroupName) : precision;
    }
    public void setPrecision(SliderPiedACoulissePrecision precision) {
        if (isGlobalEditorMode()) {
            globalPrecisionMap.put(globalEditorGroupName, precision);
        } else {
            this.precision = precision;
        }
    }

    public void setEditor(EnumEditor editor) {
        if (isGlobalEditorMode()) {
            globalEditorMap.put(globalEditorGroupName, editor);
        } else {
            this.editor = editor;
        }
    }



    public boolean isGlobalEditorMode() {
        return globalEditorMode;
    }

    /**
     * The writes happen after the mode and group are set, so in global mode they overwrite the
     * group's shared entries, and every field of the group goes back to KEYPAD and takes this
     * precision. For example, a group set to SLIDER by one field is reset to KEYPAD when another
     * field joins it. With globalEditorMode false, only this field's own values are reset.
     */
    public void setGlobalEditorMode(boolean globalEditorMode,String globalEditorGroupName, SliderPiedACoulissePrecision precision) {
        this.globalEditorMode = globalEditorMode;
        this.globalEditorGroupName = globalEditorGroupName;
        setEditor(EnumEditor.KEYPAD);
        setPrecision(precision);
    }



    private boolean focused = false;
    @Override
    public void setFocused(boolean focused) {
        // Only a real change swaps the border and fires the event, so repeated calls with the same
        // value do nothing; the old value reported is !focused.
        if(this.focused != focused) {
            this.focused = focused;
            setBorder(this.focused ? selectedBorder : fieldBorder);
            this.firePropertyChange("focused", !focused, focused);
        }
    }

    public boolean getFocused() {
        return focused;
    }

    /**
     * updateColorAndBorder applies fieldBorder even while focused, so the selected border returns
     * only at the next focus change.
     */
    public void setFieldBorder(Border fieldBorder) {
        this.fieldBorder = fieldBorder;
        updateColorAndBorder();
    }

    /**
     * The new selected border appears at the next setFocused(true) transition;
     * updateColorAndBorder itself never applies it.
     */
    public void setSelectedBorder(Border selectedBorder) {
        this.selectedBorder = selectedBorder;
        updateColorAndBorder();
    }

    // Colors are driven by the validity state, external changes are ignored
    @Override
    public void setBackground(Color color)
    {
    }

    @Override
    public void setForeground(Color fg)
    {
    }

    @Override
    public EnumValidityState getEnumValidityState()
    {
        return enumValidityState;
    }

    @Override
    public void setEnumValidityState(EnumValidityState enumValidityState)
    {
        // An unchanged state returns early and skips recomputing colors and border.
        if( this.enumValidityState == enumValidityState ) return;

        this.enumValidityState = enumValidityState;
        updateColorAndBorder();
    }


    /**
     * When false, the no-license colors take the place of every validity-state color.
     */
    private boolean licenseAvailable = true;
    public void setLicenseAvailable(boolean licenseAvailable) {
        this.licenseAvailable = licenseAvailable;
        updateColorAndBorder();
    }

    public boolean isLicenseAvailable() {
        return licenseAvailable;

    }

    public Color getValidNotEditableBackgroundColor()
    {
        return validNotEditableBackgroundColor;
    }

    public Color getValidNotEditableForegroundColor()
    {
        return validNotEditableForegroundColor;
    }

    public void setValidNotEditableBackgroundColor(Color validNotEditableBackgroundColor)
    {
        this.validNotEditableBackgroundColor = validNotEditableBackgroundColor;
        updateColorAndBorder();
    }

    public void setValidNotEditableForegroundColor(Color validNotEditableForegroundColor)
    {
        this.validNotEditableForegroundColor = validNotEditableForegroundColor;
        updateColorAndBorder();
    }

    public Color getValidEditableBackgroundColor()
    {
        return validEditableBackgroundColor;
    }

    public Color getValidEditableForegroundColor()
    {
        return validEditableForegroundColor;
    }

    public void setValidEditableBackgroundColor(Color validEditableBackgroundColor)
    {
        this.validEditableBackgroundColor = validEditableBackgroundColor;
        updateColorAndBorder();
    }

    public void setValidEditableForegroundColor(Color validEditableForegroundColor)
    {
        this.validEditableForegroundColor = validEditableForegroundColor;
        updateColorAndBorder();
    }

    public Border getValidNotEditableBorder()
    {
        return validNotEditableBorder;
    }

    public void setValidNotEditableBorder( Border border)
    {
        this.validNotEditableBorder = border;
        updateColorAndBorder();
    }

    /**
     * With the license off, the no-license colors are used, in their disabled variant unless the
     * field is both enabled and editable. With the license on, the choice follows the validity
     * state. VALID or UNKNOWN give the editable colors, the not-editable colors and border, or the
     * fixed disabled colors, while INVALID and WARNING use fixed colors whatever the enabled or
     * editable flags. Example: VALID, enabled, after setEditable(false), gives the not-editable
     * colors and validNotEditableBorder.
     */
    private void updateColorAndBorder(){
        Color bgColor,fgColor;
        Border border = fieldBorder;
            if (isLicenseAvailable()) {
                // A null state leaves colors and border untouched.
                if (enumValidityState == null) return;
                switch (enumValidityState) {
                    case UNKNOWN:
                    case VALID:
                        if (isEnabled()) {
                            if (isEditable()) {
                                bgColor = getValidEditableBackgroundColor();
                                fgColor = getValidEditableForegroundColor();
                            } else {
                                bgColor = getValidNotEditableBackgroundColor();
                                fgColor = getValidNotEditableForegroundColor();
                                border = validNotEditableBorder;
                            }
                        } else {
                            bgColor = UiColorFactory.General.TextField.BACKGROUND_DISABLE;
                            fgColor = UiColorFactory.General.TextField.FOREGROUND_DISABLE;
                        }
                        break;
                    case INVALID:
                        bgColor = UiColorFactory.General.Validation.Invalid.BACKGROUND_NOT_VALID;
                        fgColor = UiColorFactory.General.Validation.Invalid.FOREGROUND_NOT_VALID;
                        break;
                    case WARNING:
                        bgColor = UiColorFactory.General.Validation.Warning.BACKGROUND_WARNING;
                        fgColor = UiColorFactory.General.Validation.Warning.FOREGROUND_WARNING;
                        break;
                    default:
                        // Reached only by a state constant other than the four handled above.
                        throw new RuntimeException();
                }
            } else {
                if (isEnabled() && isEditable()) {
                    bgColor = UiColorFactory.General.Validation.NoLicense.BACKGROUND;
                    fgColor = UiColorFactory.General.Validation.NoLicense.FOREGROUND;
                } else {
                    bgColor = UiColorFactory.General.Validation.NoLicense.BACKGROUND_DISABLED;
                    fgColor = UiColorFactory.General.Validation.NoLicense.FOREGROUND_DISABLED;
                }
            }
        // The superclass setters are needed because this class's own setBackground and
        // setForeground ignore their argument.
        super.setBackground(bgColor);
        super.setForeground(fgColor);
        setBorder(border);

    }


    @Override
    public void setEditable(boolean editable)
    {
        // Editable and enabled both feed the color choice, so each change recomputes it.
        super.setEditable(editable);
        updateColorAndBorder();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        updateColorAndBorder();
    }


    private String uiName = "";
    @Override
    public void setUiName(String name)
    {
        this.uiName = name;
    }

    @Override
    public String getUiName()
    {
        return uiName;
    }

    /**
     * Number fields override this to return true.
     */
    public boolean isNumeric()
    {
        return false;
    }

}
