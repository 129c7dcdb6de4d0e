package priroVio.gui.iconComboBox;

import java.util.Objects;

/**
 * Button of an icon combo box showing the icon of the selected choice; a click applies that
 * choice. The selection is the bean property "selectedItem".
 */
public class CVIconComboBoxSelector<E> extends ACVIconComboBoxButton {

    private final IIconComboBoxLocalizator<E> localizator;
    private E selectedItem;

    public CVIconComboBoxSelector(final int width, final int height, final IIconComboBoxLocalizator<E> localizator) {
        // Starts with no icon name; setSelectedItem sets it from the localizator.
        super(width, height, null);
        this.localizator = localizator;
    }

    public IIconComboBoxLocalizator<E> getLocalizator() {
        return localizator;
    }

    public E getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(final E selectedItem) {
        final E old = this.selectedItem;
        this.selectedItem = selectedItem;
        // The icon is set even when the item is unchanged; only the event depends on a change.
        setIconName(localizator.getIconNameFor(selectedItem));
        // Objects.equals lets a null old or new item be compared without a NullPointerException.
        if (!Objects.equals(old, selectedItem)) {
            firePropertyChange("selectedItem", old, selectedItem);
        }
    }
}
