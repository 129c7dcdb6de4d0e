package priroVio.gui.textFields;

import fr.pelnenia.impact.core.swing.textField.IUIName;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;
import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.border.Border;

/**
 * Base of the gui toolkit text fields: a formatted field of fixed size, edited through a virtual
 * editor (numeric popup or keypad) and drawn with a highlighted border while it has the focus.
 */
public abstract class ACVTextField extends JFormattedTextField implements IGui<Object>, IValidityStateSupport, IUIName {

    /**
     * Virtual editor opened when the field is clicked.
     */
    public enum CVEnumEditor {
        NUMERIC_POPUP, KEYPAD
    }

    /**
     * Step of a numeric field edited with the global editor.
     */
    public enum NumericPrecision {
        /**
         * Steps of 0.01, 0.1 and 1; fields start at 1.
         */
        P001(0.01), P01(0.1), P1(1);

        private final double step;

        NumericPrecision(final double step) {
            this.step = step;
        }

        public double getStep() {
            return step;
        }
    }

    private CVEnumEditor editor = CVEnumEditor.NUMERIC_POPUP;
    private String uiName;
    private boolean focused;
    private boolean globalEditorMode;
    private String globalEditorGroupName;
    private NumericPrecision precision = NumericPrecision.P1;
    private IValidityStateSupport.EnumValidityState validityState = IValidityStateSupport.EnumValidityState.UNKNOWN;
    private boolean licenseMissing;
    private boolean disabledByOwner;

    protected ACVTextField(final ICVFontBundle.EnumFontStyleProperty style, final IGui.EAlignment alignment,
            final int width, final int height) {
        // Font is two fifths of the height, capped at 16; e.g. a height of 30 gives 12 and 50
        // gives 16. With no height the font is 14.
        setFont(style.getFont(height > 0 ? Math.min(16, height / 2.5f) : 14));
        setHorizontalAlignment(alignment.getSwingConstant());
        // Sized only when both dimensions are positive; otherwise the layout decides the size.
        if (width > 0 && height > 0) {
            setPreferredSize(new Dimension(width, height));
            // A fixed size, also where a layout falls back to minimum sizes.
            setMinimumSize(new Dimension(width, height));
        }
        // On focus loss a valid edit is committed and an invalid one reverted, so the field never
        // keeps text that was not parsed.
        setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
        setBorder(createBorder(false));
    }

    /**
     * 2-pixel line, orange when focused and gray otherwise, with 4 pixels of padding left and
     * right of the text.
     */
    private static Border createBorder(final boolean focused) {
        final IColorResourceManager.IColorResourcePropertyKey color = focused
                ? IColorResourceManager.EnumPrimaryColor.Orange300 : IColorResourceManager.EnumGrayColor.Gray100;
        return BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(ColorDictionaryManager.getSingleton().getColor(color), 2),
                BorderFactory.createEmptyBorder(0, 4, 0, 4));
    }

    /**
     * Name of the field in the traces of the user's actions.
     */
    @Override
    public void setUiName(final String uiName) {
        this.uiName = uiName;
    }

    @Override
    public String getUiName() {
        return uiName;
    }

    public CVEnumEditor getEditor() {
        return editor;
    }

    public void setEditor(final CVEnumEditor editor) {
        this.editor = editor;
    }

    /**
     * Marks the field as the one being edited (its border is highlighted).
     */
    public void setFocused(final boolean focused) {
        // The border follows this flag, not the keyboard focus.
        this.focused = focused;
        setBorder(createBorder(focused));
    }

    public boolean isFocused() {
        return focused;
    }

    /**
     * Edits the field with the editor shared by the fields of the group, at the given step.
     */
    public void setGlobalEditorMode(final boolean globalEditorMode, final String globalEditorGroupName,
            final NumericPrecision precision) {
        // The precision given here replaces any set earlier through setPrecision.
        this.globalEditorMode = globalEditorMode;
        this.globalEditorGroupName = globalEditorGroupName;
        this.precision = precision;
    }

    public boolean isGlobalEditorMode() {
        return globalEditorMode;
    }

    public String getGlobalEditorGroupName() {
        return globalEditorGroupName;
    }

    public NumericPrecision getPrecision() {
        return precision;
    }

    public void setPrecision(final NumericPrecision precision) {
        this.precision = precision;
    }

    @Override
    public IValidityStateSupport.EnumValidityState getEnumValidityState() {
        return validityState;
    }

    /**
     * Shows the validity of the value: red background when invalid, orange when a warning.
     */
    @Override
    public void setEnumValidityState(final IValidityStateSupport.EnumValidityState validityState) {
        final IValidityStateSupport.EnumValidityState old = this.validityState;
        // The state is stored before the event fires, so listeners that read the field see the new
        // value. No event is sent when the old and new states are equal.
        this.validityState = validityState;
        setBackground(ColorDictionaryManager.getSingleton().getValidityBackground(validityState));
        firePropertyChange(PN_VALIDITY_STATE, old, validityState);
    }

    /**
     * True when the field holds a number.
     */
    public boolean isNumeric() {
        return false;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Keeps the owner's request even while the licence holds the field disabled, so it can be
        // reapplied once the licence returns.
        disabledByOwner = !enabled;
        // Enabled only when the owner and the licence both allow it; e.g. setEnabled(true) without
        // the licence leaves the field disabled.
        super.setEnabled(enabled && !licenseMissing);
    }

    public boolean isLicenseAvailable() {
        return !licenseMissing;
    }

    /**
     * Bound to a licence feature node: without the feature the field stays disabled, whatever
     * setEnabled asks.
     */
    public void setLicenseAvailable(final boolean licenseAvailable) {
        licenseMissing = !licenseAvailable;
        // Reapplies the owner's last request under the new licence state. If setEnabled was never
        // called, a returning licence enables the field.
        setEnabled(!disabledByOwner);
    }
}
