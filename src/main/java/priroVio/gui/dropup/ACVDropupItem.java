package priroVio.gui.dropup;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Item of a drop-up menu: a text button standing for one value of E (shown as P).
 */
public abstract class ACVDropupItem<E, P> extends ACVTextButton {

    /**
     * The value this item stands for, fixed when the item is built.
     */
    private final E key;

    protected ACVDropupItem(final E key, final ILocalizedString localizedString, final int width, final int height,
            final int fontSize) {
        // Text is left-aligned in the regular font style.
        super(localizedString, IGui.EAlignment.LEFT, width, height, ICVFontBundle.EnumFontStyleProperty.Regular, fontSize);
        this.key = key;
    }

    public E getKey() {
        return key;
    }

    /**
     * Area the item takes in its menu (its preferred size).
     */
    public Rectangle getDrawShape() {
        final Dimension size = getPreferredSize();
        // Has its origin at 0,0: only the size comes from here, and the menu places the item.
        return new Rectangle(size.width, size.height);
    }
}
