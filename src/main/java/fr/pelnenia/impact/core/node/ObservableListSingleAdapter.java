package fr.pelnenia.impact.core.node;

import java.util.List;

import org.jdesktop.observablecollections.ObservableList;
import org.jdesktop.observablecollections.ObservableListListener;

/**
 * List listener that runs one routine for every kind of list change (additions, removals,
 * replacements and element property changes).
 */
public abstract class ObservableListSingleAdapter implements ObservableListListener
{
    /**
     * Index, length and old elements are dropped, so the routine has to read the list again to
     * learn what changed.
     */
    public abstract void routine();

    @Override
    public void listElementsAdded(final ObservableList list, final int index, final int length)
    {
        routine();
    }

    @Override
    public void listElementsRemoved(final ObservableList list, final int index, final List oldElements)
    {
        routine();
    }

    @Override
    public void listElementReplaced(final ObservableList list, final int index, final Object oldElement)
    {
        routine();
    }

    @Override
    public void listElementPropertyChanged(final ObservableList list, final int index)
    {
        routine();
    }
}
