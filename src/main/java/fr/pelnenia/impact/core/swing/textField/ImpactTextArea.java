/*
 * A text area with validity-driven colors (the same mapping as the password field, without a
 * license branch) that runs an optional Action on mouse clicks or on click(x, y). A
 * scroll-ancestor checker's callbacks switch the area's mouse handling off and back on. While it
 * is off, the click listener is detached along with every other listener.
 */
package fr.pelnenia.impact.core.swing.textField;

import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;
import fr.pelnenia.impact.core.swing.panel.IClickable;
import fr.pelnenia.impact.core.swing.panel.ImpactScrollAncestrorChecker;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Action;
import javax.swing.JTextArea;

public class ImpactTextArea
    extends JTextArea
    implements IClickable, IValidityStateSupport, IUIName {

    private IValidityStateSupport.EnumValidityState enumValidityState = IValidityStateSupport.EnumValidityState.UNKNOWN;

    private final MouseListener clickListener;

    private Action clickAction;

    private String uiName = "";

    private final ImpactScrollAncestrorChecker scrollAncestrorChecker;

    public ImpactTextArea() {
        super();
        updateColor();
        setBorder(ImpactBorderFactory.b3);

        // notifyOutsideScrollPane iterates the arrays that notifyInsideScrollPane fills, so it
        // expects an inside notification to come first.
        scrollAncestrorChecker = new ImpactScrollAncestrorChecker(this) {
            private MouseListener[] mouseListeners;

            private MouseMotionListener[] mouseMotionListeners;

            @Override
            protected void notifyInsideScrollPane() {
                // Qualified with ImpactTextArea.this to reach the outer component's protected
                // disableEvents, which stops it processing mouse and mouse-motion events.
                ImpactTextArea.this.disableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
                mouseListeners = getMouseListeners();
                for (final MouseListener mouseListener : mouseListeners) {
                    removeMouseListener(mouseListener);
                }
                mouseMotionListeners = getMouseMotionListeners();
                for (final MouseMotionListener mouseMotionListener : mouseMotionListeners) {
                    removeMouseMotionListener(mouseMotionListener);
                }
            }

            @Override
            protected void notifyOutsideScrollPane() {
                enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
                // Restores the saved listeners in their saved order. Listeners added in between
                // stay attached, and the saved ones are added after them.
                for (final MouseListener mouseListener : mouseListeners) {
                    addMouseListener(mouseListener);
                }
                for (final MouseMotionListener mouseMotionListener : mouseMotionListeners) {
                    addMouseMotionListener(mouseMotionListener);
                }
            }
        };

        clickListener = new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // A null action makes the click a no-op. The event's source is this area and its
                // command is "click".
                if (clickAction != null) {
                    clickAction.actionPerformed(new ActionEvent(ImpactTextArea.this, ActionEvent.ACTION_PERFORMED, "click"));
                }
            }

        };

        addMouseListener(clickListener);

    }

    public void setClickAction(Action clickAction) {
        this.clickAction = clickAction;
    }

    public Action getClickAction() {
        return clickAction;
    }

    @Override
    public void click(int x, int y) {
        // x and y are not used. This fires the same event as a real mouse click.
        if (clickAction != null) {
            clickAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "click"));
        }
    }

    @Override
    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    @Override
    public String getUiName() {
        return uiName;
    }

    @Override
    public void setEditable(boolean b) {
        // Calling super first lets updateColor see the new editable flag.
        super.setEditable(b);

        updateColor();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        updateColor();
    }

    /**
     * setBackground and setForeground are not overridden here, so colors set from outside stay
     * only until the next state, enabled or editable change recolors the area.
     */
    private void updateColor() {
        if (enumValidityState == null) {
            return;
        }
        final Color bgColor, fgColor;
        switch (enumValidityState) {
        case UNKNOWN:
        case VALID:
            if (isEnabled() && isEditable()) {
                bgColor = UiColorFactory.General.Validation.Valid.BACKGROUND_VALID;
                fgColor = UiColorFactory.General.Validation.Valid.FOREGROUND_VALID;
            } else {
                bgColor = UiColorFactory.General.TextField.BACKGROUND_DISABLE;
                fgColor = UiColorFactory.General.TextField.FOREGROUND_DISABLE;
            }
            break;
        case INVALID:
            bgColor = UiColorFactory.General.Validation.Invalid.BACKGROUND_NOT_VALID;
            fgColor = UiColorFactory.General.Validation.Invalid.FOREGROUND_NOT_VALID;
            break;
        case WARNING:
            bgColor = UiColorFactory.General.Validation.Warning.BACKGROUND_WARNING;
            fgColor = UiColorFactory.General.Validation.Warning.FOREGROUND_WARNING;
            break;
        default:
            // Reached only by a constant other than the four listed.
            throw new RuntimeException();
        }

        super.setBackground(bgColor);
        super.setForeground(fgColor);
    }

    @Override
    public EnumValidityState getEnumValidityState() {
        return enumValidityState;
    }

    @Override
    public void setEnumValidityState(EnumValidityState enumValidityState) {
        // An unchanged state skips recoloring. A null state is stored, and updateColor then leaves
        // the current colors.
        if (this.enumValidityState == enumValidityState) {
            return;
        }
        this.enumValidityState = enumValidityState;
        updateColor();
    }

}
