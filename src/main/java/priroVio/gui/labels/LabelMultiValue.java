package priroVio.gui.labels;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Label showing the text (and colour, when given) registered for its current value, one of a set
 * of values of type E.
 */
public class LabelMultiValue<E> extends AutoResizableLabel {

    private final Class<E> valueClass;
    private final Map<E, ILocalizedString> texts = new LinkedHashMap<>();
    private final Map<E, Color> colors = new LinkedHashMap<>();
    private E value;

    public LabelMultiValue(final Class<E> valueClass, final IGui.EAlignment alignment, final int width,
            final ICVFontBundle.EnumFontStyleProperty style, final int fontSize) {
        super(LocalizedStringEmpty.INSTANCE, alignment, width, style, fontSize);
        this.valueClass = valueClass;
    }

    public Class<E> getValueClass() {
        return valueClass;
    }

    public void addValue(final E value, final ILocalizedString text) {
        texts.put(value, text);
        // Shows the current value again if its text was just replaced; a null value throws here.
        if (value.equals(this.value)) {
            setValue(value);
        }
    }

    public void addValue(final E value, final ILocalizedString text, final Color color) {
        // The colour is stored before the text, so the refresh in addValue applies both.
        colors.put(value, color);
        addValue(value, text);
    }

    public E getValue() {
        return value;
    }

    /**
     * Shows the text registered for the value; a value with no text shows nothing.
     */
    public void setValue(final E value) {
        final E old = this.value;
        this.value = value;
        final ILocalizedString text = texts.get(value);
        setLocalizedString(text == null ? LocalizedStringEmpty.INSTANCE : text);
        final Color color = colors.get(value);
        // A value with no colour keeps the previous value's colour.
        if (color != null) {
            setTextColor(color);
        }
        // Fires only if old and new differ; firePropertyChange skips equal non-null values.
        firePropertyChange("value", old, value);
    }
}
