/*
 * Shared factory that builds combo boxes whose height and font size come from the combo box theme
 * keys for a given IGui.ESize. The short overloads fill in a separator and a downward arrow, then
 * call the full ones. createFixedComboBox skips the theme and takes explicit sizes. The slider
 * variants build a SliderComboBox that also takes a popup height. Every theme read goes through
 * the shared ComboBoxResourceManager instance.
 */
package priroVio.gui.comboBox;

import priroVio.gui.bases.IGui;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Builds the gui toolkit combo boxes, of the theme height and font size of their standard size.
 */
public class ComboBoxFactory implements IComboBoxFactory {

    private static final ComboBoxFactory SINGLETON = new ComboBoxFactory();

    public static ComboBoxFactory getSingleton() {
        return SINGLETON;
    }

    /**
     * The stored value is cast to Integer and unboxed, so a key whose value is not an Integer
     * throws ClassCastException and a null value throws NullPointerException.
     */
    private static int get(final IResourcePropertyKey key) {
        return (Integer) ComboBoxResourceManager.getSingleton().getPropertyValue(key);
    }

    private static int getHeight(final IGui.ESize size) {
        // LARGE and MEDIUM have their own keys, and default covers SMALL and any other constant,
        // so with no theme values a MEDIUM box is 48 high and a SMALL one 40; a null size throws
        // NullPointerException at the switch.
        switch (size) {
            case LARGE:
                return get(IComboBoxResourceManager.ComboBoxProperty.Button.Large.Height);
            case MEDIUM:
                return get(IComboBoxResourceManager.ComboBoxProperty.Button.Medium.Height);
            default:
                return get(IComboBoxResourceManager.ComboBoxProperty.Button.Small.Height);
        }
    }

    private static int getFontSize(final IGui.ESize size) {
        switch (size) {
            case LARGE:
                return get(IComboBoxResourceManager.ComboBoxProperty.Button.Large.FontSize);
            case MEDIUM:
                return get(IComboBoxResourceManager.ComboBoxProperty.Button.Medium.FontSize);
            default:
                return get(IComboBoxResourceManager.ComboBoxProperty.Button.Small.FontSize);
        }
    }

    @Override
    public <E> ACVComboBox<E> createComboBox(final IComboBoxListCellRenderer<E> renderer, final IGui.ESize size,
            final int width) {
        // Short form: separator on, arrow pointing down.
        return createComboBox(renderer, size, width, true, ACVComboBox.ArrowDirection.DOWN);
    }

    @Override
    public <E> ACVComboBox<E> createComboBox(final IComboBoxListCellRenderer<E> renderer, final IGui.ESize size,
            final int width, final boolean bSeparator, final ACVComboBox.ArrowDirection arrowDirection) {
        return new ComboBox<>(renderer, width, getHeight(size), getFontSize(size), bSeparator, arrowDirection);
    }

    @Override
    public <E> ACVComboBox<E> createFixedComboBox(final IComboBoxListCellRenderer<E> renderer, final int width,
            final int height, final int fontSize, final boolean bSeparator,
            final ACVComboBox.ArrowDirection arrowDirection) {
        // Sizes are used as given, with no theme lookup, so two boxes built here with the same
        // numbers match whatever the theme says.
        return new ComboBox<>(renderer, width, height, fontSize, bSeparator, arrowDirection);
    }

    @Override
    public <E> ACVComboBox<E> createSliderComboBox(final IComboBoxListCellRenderer<E> renderer, final IGui.ESize size,
            final int width, final int popupHeight) {
        return createSliderComboBox(renderer, size, width, popupHeight, true, ACVComboBox.ArrowDirection.DOWN);
    }

    @Override
    public <E> ACVComboBox<E> createSliderComboBox(final IComboBoxListCellRenderer<E> renderer, final IGui.ESize size,
            final int width, final int popupHeight, final boolean bSeparator,
            final ACVComboBox.ArrowDirection arrowDirection) {
        // The argument order here is width, height, popupHeight, fontSize; for example MEDIUM with
        // popupHeight 400 and no theme values gives height 48 and a list of 400 / 48 = 8 rows.
        return new SliderComboBox<>(renderer, width, getHeight(size), popupHeight, getFontSize(size), bSeparator,
                arrowDirection);
    }
}
