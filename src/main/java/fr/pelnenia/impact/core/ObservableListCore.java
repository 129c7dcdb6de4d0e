/*
 * A list backed by another list whose mutators first change that backing list and then call each
 * registered ObservableListListener with the index and either the count added or the elements
 * removed or replaced. AbstractList builds iterators, subList and bulk removals on set, add(int),
 * remove(int) and removeRange, so changes made through them are reported too. deepClone goes
 * through the createObservableListCore factory and copyContentInClone, which subclasses override
 * to clone into their own type.
 */
package fr.pelnenia.impact.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jdesktop.observablecollections.ObservableList;
import org.jdesktop.observablecollections.ObservableListListener;

/**
 * List that tells its ObservableListListeners about every addition, removal and replacement. It
 * wraps an ArrayList; deepClone copies it, deep-cloning the elements that can be.
 */
public class ObservableListCore<E> extends AbstractList<E> implements ObservableList<E>, IDeepCloneable<ObservableListCore<E>>
{
    private final List<E> list;
    private final boolean supportsElementPropertyChanged;
    /**
     * Copy-on-write, so a listener may add or remove listeners while the loops below are
     * delivering an event.
     */
    private final List<ObservableListListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Created lazily by getPropertyChangeSupport, so lists without property listeners never
     * allocate one.
     */
    private PropertyChangeSupport propertyChangeSupport;

    public ObservableListCore()
    {
        this(new ArrayList<E>(), false);
    }

    public ObservableListCore(final int initialCapacity)
    {
        this(new ArrayList<E>(initialCapacity), false);
    }

    public ObservableListCore(final List<E> list, final boolean supportsElementPropertyChanged)
    {
        // The given list is kept as is, not copied, so writing to it directly bypasses the
        // listeners.
        this.list = list;
        this.supportsElementPropertyChanged = supportsElementPropertyChanged;
    }

    protected final PropertyChangeSupport getPropertyChangeSupport()
    {
        if (propertyChangeSupport == null)
            propertyChangeSupport = new PropertyChangeSupport(this);
        return propertyChangeSupport;
    }

    public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener)
    {
        getPropertyChangeSupport().addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener)
    {
        getPropertyChangeSupport().removePropertyChangeListener(propertyName, listener);
    }

    @Override
    public E get(final int index)
    {
        return list.get(index);
    }

    @Override
    public int size()
    {
        return list.size();
    }

    @Override
    public E set(final int index, final E element)
    {
        // A replacement keeps the size, so modCount is not bumped and open iterators stay valid.
        final E oldValue = list.set(index, element);
        for (final ObservableListListener listener : listeners)
            listener.listElementReplaced(this, index, oldValue);
        return oldValue;
    }

    @Override
    public void add(final int index, final E element)
    {
        list.add(index, element);
        // Bumping modCount lets AbstractList iterators and sublists detect the structural change
        // and fail fast.
        modCount++;
        for (final ObservableListListener listener : listeners)
            listener.listElementsAdded(this, index, 1);
    }

    @Override
    public E remove(final int index)
    {
        final E oldValue = list.remove(index);
        modCount++;
        // listElementsRemoved takes the removed elements rather than a count, so the single
        // element is wrapped in a list.
        final List<E> oldElements = new ArrayList<>(1);
        oldElements.add(oldValue);
        for (final ObservableListListener listener : listeners)
            listener.listElementsRemoved(this, index, oldElements);
        return oldValue;
    }

    @Override
    public boolean addAll(final Collection<? extends E> c)
    {
        return addAll(size(), c);
    }

    @Override
    public boolean addAll(final int index, final Collection<? extends E> c)
    {
        // An empty collection leaves the backing list unchanged, so no event is fired.
        if (!list.addAll(index, c))
            return false;
        modCount++;
        for (final ObservableListListener listener : listeners)
            listener.listElementsAdded(this, index, c.size());
        return true;
    }

    @Override
    public void clear()
    {
        if (list.isEmpty())
            return;
        // The elements are copied before clearing so listeners still receive them; for example,
        // clearing [a, b, c] reports index 0 with [a, b, c].
        final List<E> oldElements = new ArrayList<>(list);
        list.clear();
        modCount++;
        for (final ObservableListListener listener : listeners)
            listener.listElementsRemoved(this, 0, oldElements);
    }

    @Override
    protected void removeRange(final int fromIndex, final int toIndex)
    {
        if (fromIndex >= toIndex)
            return;
        // Clearing the subList view removes the whole range at once; for example, removeRange(1,
        // 3) on [a, b, c, d] leaves [a, d] and reports index 1 with [b, c].
        final List<E> range = list.subList(fromIndex, toIndex);
        final List<E> oldElements = new ArrayList<>(range);
        range.clear();
        modCount++;
        for (final ObservableListListener listener : listeners)
            listener.listElementsRemoved(this, fromIndex, oldElements);
    }

    /**
     * Replaces the whole content, with one removal event then one addition event.
     */
    public void replaceAll(final Collection<? extends E> newList)
    {
        // The copy is taken first because newList may be this list or a view of it, which clear
        // would empty before addAll reads it.
        final List<E> copy = new ArrayList<>(newList);
        clear();
        addAll(copy);
    }

    @Override
    public void addObservableListListener(final ObservableListListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeObservableListListener(final ObservableListListener listener)
    {
        listeners.remove(listener);
    }

    @Override
    public boolean supportsElementPropertyChanged()
    {
        return supportsElementPropertyChanged;
    }

    @Override
    public ObservableListCore<E> deepClone()
    {
        // The clone starts empty, with no listeners and the same element-property flag.
        final ObservableListCore<E> clone = createObservableListCore(new ArrayList<E>(), supportsElementPropertyChanged);
        copyContentInClone(clone);
        return clone;
    }

    protected ObservableListCore<E> createObservableListCore(final ArrayList<E> list, final boolean supportsElementPropertyChanged)
    {
        return new ObservableListCore<>(list, supportsElementPropertyChanged);
    }

    /**
     * Adds the elements to the clone, as deep copies for those that can be deep-cloned.
     */
    @SuppressWarnings("unchecked")
    protected void copyContentInClone(final ObservableListCore<E> clone)
    {
        final List<E> content = new ArrayList<>(size());
        for (final E element : list)
        {
            // Elements that are not IDeepCloneable are shared with the original, not copied.
            if (element instanceof IDeepCloneable)
                content.add((E) ((IDeepCloneable<?>) element).deepClone());
            else
                content.add(element);
        }
        // A single addAll means the clone fills in one addition event.
        clone.addAll(content);
    }
}
