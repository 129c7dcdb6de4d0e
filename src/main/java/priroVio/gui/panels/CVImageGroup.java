package priroVio.gui.panels;

import priroVio.gui.buttons.CVButtonGroup;
import priroVio.gui.buttons.ICVButtonGroup;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.jdesktop.beans.AbstractBean;

/**
 * Group of selectable images, one per value, of which one is selected (a click selects it). The
 * selection is the bean property "selectedItem", shared with its button group.
 */
public class CVImageGroup<K> extends AbstractBean {

    private final Component owner;
    private final ICVButtonGroup<K> buttonGroup;
    private final Map<K, CVImageSelectionPanel> images = new LinkedHashMap<>();

    /**
     * @param owner       the component holding the images
     * @param buttonGroup the group sharing the selection; null creates one
     */
    public CVImageGroup(final Component owner, final ICVButtonGroup<K> buttonGroup) {
        this.owner = owner;
        // A null group gets a private one, so getSelectedItem never meets a null group.
        this.buttonGroup = buttonGroup != null ? buttonGroup : new CVButtonGroup<K>();
    }

    public Component getOwner() {
        return owner;
    }

    public ICVButtonGroup<K> getButtonGroups() {
        return buttonGroup;
    }

    public void addImageForValue(final CVImageSelectionPanel image, final K value) {
        images.put(value, image);
        // An image added after a selection starts in the right state.
        image.setSelected(Objects.equals(value, getSelectedItem()));
        image.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent e) {
                if (image.isEnabled()) {
                    setSelectedItem(value);
                }
            }
        });
    }

    public CVImageSelectionPanel getImageForValue(final K value) {
        return images.get(value);
    }

    public K getSelectedItem() {
        return buttonGroup.getSelectedItem();
    }

    public void setSelectedItem(final K item) {
        final K old = getSelectedItem();
        buttonGroup.setSelectedItem(item);
        // Every image is updated, so at most one shows as selected. A value with no image, or
        // null, deselects them all.
        for (final Map.Entry<K, CVImageSelectionPanel> entry : images.entrySet()) {
            entry.getValue().setSelected(Objects.equals(entry.getKey(), item));
        }
        // Fired after the group and images have changed, so listeners read the new state.
        firePropertyChange("selectedItem", old, item);
    }
}
