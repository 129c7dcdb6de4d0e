package priroVio.gui.selectors;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Row of selector buttons, one per value, of which one is selected.
 */
public interface ICVSelectorGroup<E> {

    /**
     * Buttons appear in the order of these calls.
     */
    void addButton(E key, ILocalizedString localizedString);

    ACVSelector getButtonForKey(E key);

    ICVButtonGroup<E> getGroupButtons();

    E getSelectedItem();

    void setSelectedItem(E key);

    /**
     * Same signature as Component.setVisible, so implementing panels already provide it.
     */
    void setVisible(boolean visible);
}
