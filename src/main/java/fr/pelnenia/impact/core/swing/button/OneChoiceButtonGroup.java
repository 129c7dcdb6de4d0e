/*
 * Keeps a keyed set of buttons in one Swing ButtonGroup, so at most one is selected, and moves the
 * selection when the selected button is disabled. Each added button goes into the inherited key
 * map, button list and ButtonGroup, and receives the group's action listener plus its own property
 * listener. Every add or remove fires a "size" property change with the old and new counts.
 */
package fr.pelnenia.impact.core.swing.button;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;

public class OneChoiceButtonGroup extends ImpactButtonGroup {

    public OneChoiceButtonGroup() {
    }

    public OneChoiceButtonGroup(Object source) {
        super(source);
    }


    Map<Object, PropertyChangeListener> mapPCL = new HashMap<>();

    /**
     * A key that is already present is ignored, even with a different button. The property
     * listener is stored per key so that removal can detach it.
     */
    public synchronized void addButtonForKey(Object key, AbstractButton b) {
        if (!map.containsKey(key)) {
            int oldSize = map.size();
            listButton.add(b);
            map.put(key, b);
            buttonGroup.add(b);
            b.addActionListener(actionListener);
            PropertyChangeListener pcl = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    checkCoherency(evt);
                }
            };
            mapPCL.put(key, pcl);
            b.addPropertyChangeListener(pcl);
            firePropertyChange("size", oldSize, map.size());
        }
    }

    public synchronized void removeButtonForKey(Object key) {
        if (map.containsKey(key)) {
            int oldSize = map.size();
            AbstractButton b = map.get(key);
            // The list entry and property listener are removed only when the button is found in
            // the group by identity.
            Enumeration<AbstractButton> itertor = buttonGroup.getElements();
            AbstractButton ab = null;
            while (itertor.hasMoreElements()) {
                ab = itertor.nextElement();
                if (ab == b) {
                    buttonGroup.remove(ab);
                    listButton.remove(ab);
                    ab.removePropertyChangeListener(mapPCL.get(key));
                    mapPCL.remove(key);
                    break;
                }
            }
            b.removeActionListener(actionListener);
            map.remove(key);
            firePropertyChange("size", oldSize, map.size());
        }
    }

    private void checkCoherency(PropertyChangeEvent evt) {
        int idx;
        // The cast requires every registered button to be an ImpactRadioButton, because this runs
        // for every property change, not only "enabled".
        ImpactRadioButton rb = (ImpactRadioButton) evt.getSource();
        if (evt.getPropertyName().equals("enabled")) {
            if (evt.getNewValue().equals(Boolean.FALSE)) {
                // Example: with A enabled and B selected, disabling B clears the selection and
                // selects A, the first enabled button in list order. If no button is enabled,
                // nothing stays selected.
                if (!rb.isEnabled() && rb.isSelected()) {
                    getButtonGroup().clearSelection();
                    // On selectionne la premier bouton enabled
                    idx = getIdxEnabledButton();
                    if (idx > -1) {
                        getButtonAtIndex(idx).setSelected(true);
                    }
                }
            }

        }
    }

    /**
     * Returns the list position of the first enabled button, or -1 for an empty list or when every
     * button is disabled.
     */
    private int getIdxEnabledButton() {
        int i = -1;
        if (getListButton().size() > 0) {

            for (AbstractButton b : getListButton()) {
                i++;
                if (b.isEnabled()) {
                    return i;
                }
            }
        }
        return -1;
    }

}
