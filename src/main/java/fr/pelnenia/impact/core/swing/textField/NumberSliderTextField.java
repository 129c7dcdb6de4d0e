/*
 * A numeric field for slider editing that turns mouse clicks into a configured Action. A
 * MouseAdapter and the click(x, y) method both fire the action with the command "click"; click(x,
 * y) does so only when the field is enabled and ignores its coordinates. A scroll-ancestor checker
 * removes all mouse handling while the field sits inside a scroll pane and restores it when the
 * field leaves one. Slider editing cannot be switched off.
 */
package fr.pelnenia.impact.core.swing.textField;

import fr.pelnenia.impact.core.swing.panel.IClickable;
import fr.pelnenia.impact.core.swing.panel.ImpactScrollAncestrorChecker;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;

import javax.swing.Action;

public class NumberSliderTextField<N extends Number & Comparable<N>> extends NumberImpactTextField<N> implements IClickable{

    private MouseListener clickListener;
    private Action clickAction;
    private ImpactScrollAncestrorChecker scrollAncestrorChecker;

    /**
     * Uses getDefaultValidator, so only Double and Integer are accepted here.
     */
    public NumberSliderTextField(Class<N> type, DecimalFormat format) {
        this(type,getDefaultValidator(type),format);
    }

    public NumberSliderTextField(Class<N> type, INumberValidator<N> validator, DecimalFormat format) {
        super(type,validator,format);
        initListener();
    }

    private void initListener()
    {
        // Mouse handling is detached while the field sits inside a scroll pane
        scrollAncestrorChecker = new ImpactScrollAncestrorChecker(this)
        {
            private MouseListener[] mouseListeners;
            private MouseMotionListener[] mouseMotionListeners;

            @Override
            protected void notifyInsideScrollPane()
            {
                // disableEvents alone does not stop mouse events while listeners are registered,
                // so every mouse and motion listener, including clickListener, is also removed and
                // saved.
                NumberSliderTextField.this.disableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
                mouseListeners = NumberSliderTextField.this.getMouseListeners();
                for ( MouseListener mouseListener : mouseListeners)
                {
                    NumberSliderTextField.this.removeMouseListener( mouseListener );
                }
                mouseMotionListeners = NumberSliderTextField.this.getMouseMotionListeners();
                for ( MouseMotionListener mouseMotionListener : mouseMotionListeners)
                {
                    NumberSliderTextField.this.removeMouseMotionListener( mouseMotionListener );
                }
            }


            @Override
            protected void notifyOutsideScrollPane()
            {
                // Re-adds the listeners saved by the last notifyInsideScrollPane in their saved
                // order; any listener added while inside stays registered too.
                NumberSliderTextField.this.enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
                for (MouseListener mouseListener : mouseListeners) {
                    NumberSliderTextField.this.addMouseListener(mouseListener);
                }
                for (MouseMotionListener mouseMotionListener : mouseMotionListeners) {
                    NumberSliderTextField.this.addMouseMotionListener(mouseMotionListener);
                }

            }
        };

        clickListener  = new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent e) {
                // A null action makes a click do nothing, and unlike click(x, y) this path does
                // not check isEnabled.
                if( clickAction != null ) {
                    clickAction.actionPerformed(new ActionEvent(NumberSliderTextField.this,ActionEvent.ACTION_PERFORMED,"click"));
                }
            }
        };
        addMouseListener(clickListener);


    }



    public void setClickAction(Action clickAction)
    {
        this.clickAction = clickAction;
    }
    public Action getClickAction()
    {
        return clickAction;
    }

    @Override
    public void click(int x, int y) {
        if( clickAction != null ) {
            if( isEnabled() ) {
                clickAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "click"));
            }
        }
    }

    @Override
    public void setEditableWithSlider(boolean isEditableWithSlider) {
        // Slider editing is fixed on for this class, so every call throws whatever the argument.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEditableWithSlider() {
        return true;
    }

}
