/*
 * Keeps one selected key among buttons registered per key: each button gets a listener selecting
 * its key, and setSelectedItem pushes the selected state to every button and fires a selectedItem
 * property change. Keys keep insertion order, which the index methods count on.
 */
package priroVio.gui.buttons;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.AbstractButton;

import org.jdesktop.beans.AbstractBean;

/**
 * Button group: clicking a button selects its key and unselects the others.
 */
public class CVButtonGroup<K> extends AbstractBean implements ICVButtonGroup<K> {

    private final Class<K> itemClass;
    private final Map<K, AbstractButton> buttons = new LinkedHashMap<>();
    /**
     * Remembers each button's listener so removal detaches exactly the one this group added.
     */
    private final Map<AbstractButton, ActionListener> listeners = new LinkedHashMap<>();
    private K selectedItem;

    public CVButtonGroup() {
        this(null);
    }

    public CVButtonGroup(final Class<K> itemClass) {
        this.itemClass = itemClass;
    }

    @Override
    public void addButtonForKey(final K key, final AbstractButton button) {
        // Re-registering a key first detaches the previous button's listener, so one key never
        // drives two buttons.
        removeButtonForKey(key);
        final ActionListener listener = e -> setSelectedItem(key);
        buttons.put(key, button);
        listeners.put(button, listener);
        button.addActionListener(listener);
        // A button added late shows the current selection at once instead of waiting for the next
        // change.
        button.setSelected(Objects.equals(key, selectedItem));
    }

    @Override
    public AbstractButton getButtonForKey(final K key) {
        return buttons.get(key);
    }

    @Override
    public void removeButtonForKey(final K key) {
        final AbstractButton button = buttons.remove(key);
        if (button != null) {
            button.removeActionListener(listeners.remove(button));
        }
    }

    @Override
    public void clear() {
        // Iterates over a copy of the keys because removeButtonForKey changes the map being
        // walked.
        for (final K key : new ArrayList<>(buttons.keySet())) {
            removeButtonForKey(key);
        }
    }

    @Override
    public List<AbstractButton> getListButton() {
        return new ArrayList<>(buttons.values());
    }

    @Override
    public Class<K> getItemClass() {
        return itemClass;
    }

    @Override
    public K getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void setSelectedItem(final K key) {
        final K old = selectedItem;
        selectedItem = key;
        for (final Map.Entry<K, AbstractButton> entry : buttons.entrySet()) {
            entry.getValue().setSelected(Objects.equals(entry.getKey(), key));
        }
        // Buttons are resynced even when the key is unchanged; the event itself goes through
        // PropertyChangeSupport, which skips it when old and new values are equal and non-null.
        firePropertyChange("selectedItem", old, key);
    }

    @Override
    public void clearSelection() {
        setSelectedItem(null);
    }

    @Override
    public Integer getSelectedIndex() {
        // Position of the selected key in insertion order, or -1 when nothing or an unregistered
        // key is selected; with keys A, B, C and B selected it gives 1.
        return new ArrayList<>(buttons.keySet()).indexOf(selectedItem);
    }

    @Override
    public void setSelectedIndex(final int index) {
        // A negative index clears the selection; an index at or past the button count throws
        // IndexOutOfBoundsException from the list.
        setSelectedItem(index < 0 ? null : new ArrayList<>(buttons.keySet()).get(index));
    }

    @Override
    public boolean isVisible() {
        return buttons.values().stream().anyMatch(AbstractButton::isVisible);
    }

    @Override
    public void setVisible(final boolean visible) {
        buttons.values().forEach(b -> b.setVisible(visible));
    }

    @Override
    public boolean isEnabled() {
        return buttons.values().stream().anyMatch(AbstractButton::isEnabled);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        buttons.values().forEach(b -> b.setEnabled(enabled));
    }

    @Override
    public boolean isShowing() {
        return buttons.values().stream().anyMatch(AbstractButton::isShowing);
    }
}
