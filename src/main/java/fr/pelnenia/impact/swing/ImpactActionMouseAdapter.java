/*
 * Turns a press and release on a component into a click that runs the given action, with focus
 * feedback while the button is held: pressing focuses, leaving unfocuses, coming back refocuses.
 * The action runs only if the release happens while the pointer is still inside, and each focus
 * change and the action require focusEffect to be enabled and editable.
 */
package fr.pelnenia.impact.swing;

import fr.pelnenia.impact.core.swing.group.IFocusEffect;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ImpactActionMouseAdapter extends MouseAdapter {

    private final IFocusEffect focusEffect;
    private final Runnable action;
    private boolean pressed = false;
    private boolean entered = false;

    public ImpactActionMouseAdapter(IFocusEffect focusEffect, Runnable action) {
        this.focusEffect = focusEffect;
        this.action = action;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        pressed = true;
        entered = true;
        if (focusEffect.isEnabled() && focusEffect.isEditable()) {
            focusEffect.setFocused(true);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        entered = true;
        if (pressed && focusEffect.isEnabled() && focusEffect.isEditable()) {
            focusEffect.setFocused(true);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        entered = false;
        if (pressed && focusEffect.isEnabled() && focusEffect.isEditable()) {
            focusEffect.setFocused(false);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (pressed) {
            // pressed is cleared even on a release outside, so a later entry no longer refocuses.
            pressed = false;
            if (entered && focusEffect.isEnabled() && focusEffect.isEditable()) {
                action.run();
            }
        }
    }
}
