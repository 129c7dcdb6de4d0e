/*
 * Keypad-edited text field in the regular font style that runs a settable Action each time the
 * mouse is released over it. The event's source is this field and its command is "click".
 */
package priroVio.gui.textFields;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;

/**
 * Free text field for long texts (notes, remarks), edited on the keypad; a click runs its click
 * action.
 */
public class CVTextArea extends CVTextField {

    private Action clickAction;

    public CVTextArea(final IGui.EAlignment alignment, final int width, final int height) {
        super(ICVFontBundle.EnumFontStyleProperty.Regular, alignment, width, height);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent e) {
                // With no action set, a release does nothing; the field is read at each release,
                // so the action can be set or changed at any time.
                if (clickAction != null) {
                    clickAction.actionPerformed(new ActionEvent(CVTextArea.this, ActionEvent.ACTION_PERFORMED, "click"));
                }
            }
        });
    }

    public void setClickAction(final Action clickAction) {
        this.clickAction = clickAction;
    }
}
