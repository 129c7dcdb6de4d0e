/*
 * A JList fixed to single selection at construction, with its mouse-motion and wheel listeners
 * removed. Its click entry point hands the mouse event to an ISliderAction, which finds the
 * pressed cell and passes it to a slider-aware renderer. Selections made through setSelectedIndex
 * fire a "selectedIndex" property change and scroll into view.
 */
package fr.pelnenia.impact.core.swing.list;

import fr.pelnenia.impact.core.swing.panel.IClickableEvent;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class JSliderList<E> extends JList<E> implements IClickableEvent
{
    ISliderAction action;

    private Object lastSelectedValue;

    public JSliderList()
    {
        super();
        init();
        // Every constructor installs the selection action used by click.
        action = new ImpactListSliderSelectionAction(this);
    }

    public JSliderList(ListModel<E> dataModel)
    {
        super(dataModel);
        init();
        action = new ImpactListSliderSelectionAction(this);
    }

    public JSliderList(E[] obj)
    {
        super(obj);
        init();
        action = new ImpactListSliderSelectionAction(this);
    }

    public JSliderList(Vector<? extends E> v)
    {
        super(v);
        init();
        action = new ImpactListSliderSelectionAction(this);
    }

    /**
     * Construction goes through the overridden setSelectionMode. JList starts in
     * MULTIPLE_INTERVAL_SELECTION, so the restore branch runs, but lastSelectedValue is still null
     * and the scan ends at once.
     */
    private void init()
    {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        removeListeners();
    }

    private void removeListeners()
    {
        // We remove the scroll and mouse move listeners, because the default behavior is not compatible with the selection behavior
        for (MouseMotionListener mml : this.getMouseMotionListeners())
        {
            this.removeMouseMotionListener(mml);
        }

        for (MouseWheelListener mwl : this.getMouseWheelListeners())
        {
            this.removeMouseWheelListener(mwl);
        }
    }

    /**
     * Remembers the selected value while leaving SINGLE_SELECTION mode, and selects it again when switching
     * from MULTIPLE_INTERVAL_SELECTION back to SINGLE_SELECTION, if it is still in the model.
     */
    @Override
    public void setSelectionMode(int selectionMode)
    {
        int oldMode = this.getSelectionMode();

        if (oldMode == ListSelectionModel.SINGLE_SELECTION)
        {
            this.lastSelectedValue = this.getSelectedValue();
        }

        super.setSelectionMode(selectionMode);

        if (oldMode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION && selectionMode == ListSelectionModel.SINGLE_SELECTION)
        {
            // Clearing lastSelectedValue stops the loop once the value is restored, and a value no
            // longer in the model is kept. Example: "B" is selected in single mode, the mode goes
            // to multiple-interval, then back to single with "B" at index 2, so index 2 is
            // reselected and scrolled to.
            for (int i = 0; i < getModel().getSize() && this.lastSelectedValue != null; i++)
            {
                if (this.lastSelectedValue.equals(getModel().getElementAt(i)))
                {
                    this.setSelectedValue(this.lastSelectedValue, true);
                    this.lastSelectedValue = null;
                    break;
                }
            }
        }

        repaint();
    }

    @Override
    public void setSelectedIndex(int index)
    {
        // PropertyChangeSupport skips the event when the old and new index are equal, as when
        // index 4 is selected again.
        int oldIndex = this.getSelectedIndex();
        super.setSelectedIndex(index);
        this.firePropertyChange("selectedIndex", oldIndex, index);
        ensureIndexIsVisible(index);
    }

    @Override
    public void setSelectedValue(Object anObject, boolean shouldScroll)
    {
        // This is a reference comparison, not equals, so an equal but distinct object still
        // reaches JList.
        if (anObject != this.getSelectedValue()) //NOSONAR
        {
            super.setSelectedValue(anObject, shouldScroll);
        }
    }

    public void setSelectedValue(Object anObject)
    {
        this.setSelectedValue(anObject, false);
    }

    @Override
    public void setSelectionInterval(int anchor, int lead)
    {
        // The lead is dropped here, so (3, 5) selects only index 3 and also fires the property
        // change and scrolls.
        if (getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
        {
            this.setSelectedIndex(anchor);
        }
        else
        {
            super.setSelectionInterval(anchor, lead);
        }
    }

    @Override
    public void click(final int x, final int y, final MouseEvent mouseEvent)
    {
        // The installed ImpactListSliderSelectionAction ignores x and y and finds the cell from
        // the event's own point converted to this list.
        action.onAction(x, y, mouseEvent);
    }
}
