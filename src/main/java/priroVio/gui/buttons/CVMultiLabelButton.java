/*
 * Text button whose label follows a value of type E. addValue maps each value to a localized text,
 * and setValue stores the value, shows its mapped text (empty text when none is mapped) and fires
 * "value" as a bean property change. The button starts with no value and empty text, and passes
 * width 0 to its base.
 */
package priroVio.gui.buttons;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.util.HashMap;
import java.util.Map;

/**
 * Text button showing the text registered for its current value, one of the values of E.
 */
public class CVMultiLabelButton<E> extends ACVTextButton {

    private final Class<E> valueClass;
    private final Map<E, ILocalizedString> texts = new HashMap<>();
    private E value;

    public CVMultiLabelButton(final Class<E> valueClass, final IGui.EAlignment alignment, final int height,
            final ICVFontBundle.EnumFontStyleProperty style, final int fontSize) {
        super(LocalizedStringEmpty.INSTANCE, alignment, 0, height, style, fontSize);
        this.valueClass = valueClass;
    }

    public Class<E> getValueClass() {
        return valueClass;
    }

    public void addValue(final E value, final ILocalizedString text) {
        texts.put(value, text);
        // The value must be non-null, as equals is called on it. Registering text for the value
        // already shown refreshes the label at once.
        if (value.equals(this.value)) {
            setValue(value);
        }
    }

    public E getValue() {
        return value;
    }

    public void setValue(final E value) {
        final E old = this.value;
        this.value = value;
        final ILocalizedString text = texts.get(value);
        setLocalizedString(text == null ? LocalizedStringEmpty.INSTANCE : text);
        firePropertyChange("value", old, value);
    }
}
