/*
 * Builds the toolkit's text buttons in three kinds: sized to their text with a fixed height,
 * fixed-size with symmetric padding, and multi-label buttons of a given value class. Sizes of 0 or
 * below fall back to the content size or to theme sizes read through getSize.
 */
package priroVio.gui.buttons;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;

import java.awt.Dimension;
import java.awt.Insets;

/**
 * Builds the gui toolkit text buttons.
 */
public class ButtonFactory {

    private static final ButtonFactory SINGLETON = new ButtonFactory();

    public static ButtonFactory getSingleton() {
        return SINGLETON;
    }

    /**
     * Button of the given height sized to its text (a width above 0 fixes its width).
     */
    public ACVTextButton createAutoResizableButton(final ILocalizedString localizedString, final IGui.EAlignment alignment,
            final int width, final int height, final ICVFontBundle.EnumFontStyleProperty style, final int fontSize,
            final boolean hasBorder) {
        final ACVTextButton button = new CVTextButton(localizedString, alignment, width, height, style, fontSize);
        // ACVButton only fixes a size when both width and height are above 0, so with width 0 the
        // preferred size is still measured from text, font and border; this keeps that width and
        // forces the height, e.g. text measuring 84 wide with height 30 gives 84 by 30.
        if (width <= 0) {
            button.setPreferredSize(new Dimension(button.getPreferredSize().width, height));
        }
        // Set after the size is fixed; a line border and the empty border are both 1 pixel on each
        // side, so the measured width still fits.
        button.setHasBorder(hasBorder);
        return button;
    }

    /**
     * Button of a fixed size, its text inset by the given padding; a width or height of 0 takes
     * the theme size of the standard size.
     */
    public ACVTextButton createFixedButton(final ILocalizedString localizedString, final IGui.ESize size,
            final IGui.EAlignment alignment, final ICVFontBundle.EnumFontStyleProperty style, final int padX,
            final int padY, final int width, final int height) {
        // Each dimension falls back on its own: MEDIUM with width 0 and height 40 takes the
        // theme's medium width and keeps 40.
        final int w = width > 0 ? width : getSize(size, true);
        final int h = height > 0 ? height : getSize(size, false);
        // The font size comes from the ribbon's central panel font size property, not from a
        // parameter, so all fixed buttons share it.
        final ACVTextButton button = new CVTextButton(localizedString, alignment, w, h, style,
                (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize));
        // Insets run top, left, bottom, right, so padY goes above and below and padX on both
        // sides; inside the fixed preferred size it narrows the text area instead of growing the
        // button.
        button.setPadding(new Insets(padY, padX, padY, padX));
        return button;
    }

    public <E> CVMultiLabelButton<E> createMultiLabelButton(final Class<E> valueClass, final IGui.EAlignment alignment,
            final int height, final ICVFontBundle.EnumFontStyleProperty style, final int fontSize,
            final boolean hasBorder) {
        final CVMultiLabelButton<E> button = new CVMultiLabelButton<>(valueClass, alignment, height, style, fontSize);
        button.setHasBorder(hasBorder);
        return button;
    }

    private static int getSize(final IGui.ESize size, final boolean width) {
        final ButtonResourceManager resources = ButtonResourceManager.getSingleton();
        // size must not be null here, since a switch on a null enum throws NullPointerException;
        // SMALL is served by the default branch.
        switch (size) {
            case LARGE:
                return (Integer) resources.getPropertyValue(width ? IButtonResourceManager.ButtonProperty.Large.Width
                        : IButtonResourceManager.ButtonProperty.Large.Height);
            case MEDIUM:
                return (Integer) resources.getPropertyValue(width ? IButtonResourceManager.ButtonProperty.Medium.Width
                        : IButtonResourceManager.ButtonProperty.Medium.Height);
            case FLEX:
                return (Integer) resources.getPropertyValue(width ? IButtonResourceManager.ButtonProperty.Flex.Width
                        : IButtonResourceManager.ButtonProperty.Flex.Height);
            default:
                return (Integer) resources.getPropertyValue(width ? IButtonResourceManager.ButtonProperty.Small.Width
                        : IButtonResourceManager.ButtonProperty.Small.Height);
        }
    }
}
