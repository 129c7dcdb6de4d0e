/*
 * Concrete radio button whose public constructor reads its font size from the ribbon theme key
 * RibbonProperty.CentralPanel.FontSize. It passes that size and the other styling arguments to the
 * package-private constructor, which forwards them to ACVRadioButton.
 */
package priroVio.gui.radioButtons;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.IButtonStateFactory;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.ILangManager;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.properties.IResourceManager;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;

/**
 * Radio button of the gui toolkit, in the theme's central panel font size.
 */
public class CVRadioButton extends ACVRadioButton {

    public CVRadioButton(final ILocalizedString localizedString, final IGui.EAlignment alignment,
            final ICVFontBundle.EnumFontStyleProperty style, final int padX, final int padY, final int width,
            final IResourceManager resourceManager, final IColorResourceManager colorResourceManager,
            final ILangManager langManager, final IButtonStateFactory stateFactory) {
        // The value is cast to Integer and unboxed to int, so the key must give a non-null
        // Integer. The resource, colour and language manager arguments are not passed on.
        this(localizedString, alignment, style,
                (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize),
                padX, padY, width, stateFactory);
    }

    /**
     * Package-private constructor that lets code in this package give the font size directly and
     * skip the theme lookup.
     */
    CVRadioButton(final ILocalizedString localizedString, final IGui.EAlignment alignment,
            final ICVFontBundle.EnumFontStyleProperty style, final int fontSize, final int padX, final int padY,
            final int width, final IButtonStateFactory stateFactory) {
        super(localizedString, alignment, style, fontSize, padX, padY, width, stateFactory);
    }
}
