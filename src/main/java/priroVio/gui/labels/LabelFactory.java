package priroVio.gui.labels;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Builds the gui toolkit labels.
 */
public class LabelFactory {

    /**
     * Created at class load and shared by all callers.
     */
    private static final LabelFactory SINGLETON = new LabelFactory();

    public static LabelFactory getSingleton() {
        return SINGLETON;
    }

    /**
     * Label sized to its text (a width above 0 fixes its width).
     */
    public ACVLabel createAutoResizableLabel(final ILocalizedString localizedString, final IGui.EAlignment alignment,
            final int width, final ICVFontBundle.EnumFontStyleProperty style, final int fontSize) {
        return new AutoResizableLabel(localizedString, alignment, width, style, fontSize);
    }

    /**
     * Label of a field (its name or unit), sized to its text.
     */
    public ACVLabel createResizableFieldLabel(final ILocalizedString localizedString, final IGui.EAlignment alignment,
            final int width, final ICVFontBundle.EnumFontStyleProperty style, final int fontSize) {
        // Builds the same AutoResizableLabel as createAutoResizableLabel; only the name differs.
        return new AutoResizableLabel(localizedString, alignment, width, style, fontSize);
    }

    /**
     * Label showing the text of its current value, one of the values of the class.
     */
    public <E> LabelMultiValue<E> createLabelMulti(final Class<E> valueClass, final IGui.ESize size,
            final IGui.EAlignment alignment, final int width, final ICVFontBundle.EnumFontStyleProperty style,
            final int fontSize) {
        // A width above 0 fixes the label's width; 0 lets it follow the current value's text.
        return new LabelMultiValue<>(valueClass, alignment, width, style, fontSize);
    }

    public LabelMultiLine createLabelMultiLine(final ILocalizedString localizedString, final IGui.EAlignment alignment,
            final ICVFontBundle.EnumFontStyleProperty style, final int fontSize) {
        // No maximum width, so no wrap width is set in the HTML.
        return new LabelMultiLine(localizedString, alignment, style, fontSize);
    }

    public LabelMultiLine createLabelMultiLine(final ILocalizedString localizedString, final IGui.EAlignment alignment,
            final ICVFontBundle.EnumFontStyleProperty style, final int fontSize, final int maxWidth) {
        // A maxWidth above 0 becomes the HTML width the text wraps at.
        return new LabelMultiLine(localizedString, alignment, style, fontSize, maxWidth);
    }
}
