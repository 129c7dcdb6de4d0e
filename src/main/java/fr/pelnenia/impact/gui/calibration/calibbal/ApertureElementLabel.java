/*
 * A clickable numbered cell that shows its index as centered text on an opaque, black-bordered
 * label and tracks two flags, selected and disabled. Every color setter and setDisabled call
 * updateColor, which picks the disabled pair first, then the selected pair, then the unselected
 * pair, so the look follows the latest flags and colors. A click on an enabled cell logs a COMMAND
 * line naming the select or unselect topic, then toggles selection through setSelected, which
 * fires a "selected" property change that a containing panel can listen to.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import fr.pelnenia.impact.core.swing.panel.IClickable;

import java.awt.Color;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Element of aperturePanel.
 */
public class ApertureElementLabel extends JLabel implements IClickable {

    /**
     * Number shown as the label text and written into click log lines; fixed at construction.
     */
    private final int index;
    private boolean selected = false;
    private boolean disabled = false;
    private Color selectedBackground, selectedForeground;
    private Color unselectedBackground, unselectedForeground;
    private Color disabledBackground, disabledForeground;
    private String topicNameEventSelect;
    private String topicNameEventUnselect;

    ApertureElementLabel(int index) {
        super();
        this.index = index;

        setOpaque(true);
        setBorder(BorderFactory.createLineBorder(Color.BLACK));

        setText(index + "");
        setHorizontalAlignment(CENTER);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Ignored while disabled or when the value is unchanged, so each fired event is a real flip
     * whose old value is simply the opposite of the new one, e.g. false to true.
     */
    public void setSelected(boolean selected) {
        if (!disabled && this.selected != selected) {
            this.selected = selected;
            firePropertyChange("selected", !selected, selected);
            updateColor();
            repaint();
        }
    }

    /**
     * Disabled wins over selected: a cell disabled while selected keeps selected true but shows
     * the disabled colors.
     */
    private void updateColor() {
        if (disabled) {
            setForeground(disabledForeground);
            setBackground(disabledBackground);
        } else if (selected) {
            setForeground(selectedForeground);
            setBackground(selectedBackground);
        } else {
            setForeground(unselectedForeground);
            setBackground(unselectedBackground);
        }
        repaint();
    }


    public boolean isSelected() {
        return selected;
    }

    public Color getSelectedBackground() {
        return selectedBackground;
    }

    public void setSelectedBackground(Color selectedBackground) {
        this.selectedBackground = selectedBackground;
        updateColor();
    }

    public Color getSelectedForeground() {
        return selectedForeground;
    }

    public void setSelectedForeground(Color selectedForeground) {
        this.selectedForeground = selectedForeground;
        updateColor();
    }

    public Color getUnselectedBackground() {
        return unselectedBackground;
    }

    public void setUnselectedBackground(Color unselectedBackground) {
        this.unselectedBackground = unselectedBackground;
        updateColor();
    }

    public Color getUnselectedForground() {
        return unselectedForeground;
    }

    public void setUnselectedForeground(Color unselectedForground) {
        this.unselectedForeground = unselectedForground;
        updateColor();
    }

    public Color getDisabledBackground() {
        return disabledBackground;
    }

    public void setDisabledBackground(Color disabledBackground) {
        this.disabledBackground = disabledBackground;
        updateColor();
    }

    public Color getDisabledForeground() {
        return disabledForeground;
    }

    public void setDisabledForeground(Color disabledForeground) {
        this.disabledForeground = disabledForeground;
        updateColor();
    }

    /**
     * Does not clear selection; since setSelected refuses changes while disabled, a cell disabled
     * while selected stays selected until it is enabled again.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        updateColor();
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getTopicNameEventSelect() {
        return topicNameEventSelect;
    }

    public void setTopicNameEventSelect(String topicNameEventSelect) {
        this.topicNameEventSelect = topicNameEventSelect;
    }

    public String getTopicNameEventUnselect() {
        return topicNameEventUnselect;
    }

    public void setTopicNameEventUnselect(String topicNameEventUnselect) {
        this.topicNameEventUnselect = topicNameEventUnselect;
    }

    @Override
    public void click(int x, int y) {
        if (!disabled) {
            // The topic comes from the state before the toggle: an unselected cell logs the select
            // topic, a selected one the unselect topic, each followed by the integer type name,
            // the index and the current time in milliseconds.
            if (!selected) {
                Logger.getLogger(null).info("COMMAND " + topicNameEventSelect + " " + Integer.class.getName() + " " +
                        index + " TIME " + System.currentTimeMillis());
            } else {
                Logger.getLogger(null).info("COMMAND " + topicNameEventUnselect + " " + Integer.class.getName() + " " +
                        index + " TIME " + System.currentTimeMillis());
            }
            // Toggles only after logging; a disabled cell neither logs nor changes.
            setSelected(!selected);
        }
    }
}
