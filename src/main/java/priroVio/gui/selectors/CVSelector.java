/*
 * Concrete selector button. It passes text, alignment, width, height, font style and size
 * unchanged to ACVSelector and adds no behaviour, so CVSelectorGroup has a class it can
 * instantiate.
 */
package priroVio.gui.selectors;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Selector button.
 */
public class CVSelector extends ACVSelector {

    public CVSelector(final ILocalizedString localizedString, final IGui.EAlignment alignment, final int width,
            final int height, final ICVFontBundle.EnumFontStyleProperty style, final int fontSize) {
        super(localizedString, alignment, width, height, style, fontSize);
    }
}
