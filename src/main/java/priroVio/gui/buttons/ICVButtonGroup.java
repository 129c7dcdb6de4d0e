package priroVio.gui.buttons;

import java.util.List;

import javax.swing.AbstractButton;

/**
 * Group of buttons, each registered under a key, of which one at most is selected. The group
 * fires the bean property "selectedItem" when the selection changes.
 */
public interface ICVButtonGroup<K> {

    /**
     * The key, not the button, is what getSelectedItem returns and setSelectedItem takes.
     */
    void addButtonForKey(K key, AbstractButton button);

    AbstractButton getButtonForKey(K key);

    void removeButtonForKey(K key);

    /**
     * Removes every button.
     */
    void clear();

    List<AbstractButton> getListButton();

    /**
     * Class of the keys, when the group was given one.
     */
    Class<K> getItemClass();

    K getSelectedItem();

    /**
     * Unselects every button.
     */
    void clearSelection();

    /**
     * A change of selection fires the bean property "selectedItem".
     */
    void setSelectedItem(K key);

    /**
     * Index of the selected button in the order the buttons were added, -1 when none is.
     */
    Integer getSelectedIndex();

    /**
     * Counts in the order the buttons were added, the same order getSelectedIndex uses.
     */
    void setSelectedIndex(int index);

    /**
     * Visible when one of its buttons is.
     */
    boolean isVisible();

    void setVisible(boolean visible);

    /**
     * Enabled when one of its buttons is.
     */
    boolean isEnabled();

    void setEnabled(boolean enabled);

    /**
     * Showing when one of its buttons is.
     */
    boolean isShowing();
}
