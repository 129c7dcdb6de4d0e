/*
 * Runs a given action when the mouse is released over a component, unless the component is
 * disabled or is a text component that is not editable. Both checks are made at each release, so a
 * later change to enabled or editable state takes effect without adding the adapter again.
 */
package priroVio.gui.textFields;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Runs an action (usually opening the virtual editor) when an enabled, editable component is
 * clicked.
 */
public class CVActionMouseAdapter extends MouseAdapter {

    private final JComponent component;
    private final Runnable action;

    public CVActionMouseAdapter(final JComponent component, final Runnable action) {
        this.component = component;
        this.action = action;
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        if (!component.isEnabled()) {
            return;
        }
        if (component instanceof JTextComponent && !((JTextComponent) component).isEditable()) {
            return;
        }
        action.run();
    }
}
