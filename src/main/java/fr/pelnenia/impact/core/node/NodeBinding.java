package fr.pelnenia.impact.core.node;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import fr.pelnenia.impact.core.node.util.NodePropertyChangeSupport;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;

/**
 * Cached value computed by computeValue, recomputed after an invalidation. A node listens to its
 * dependencies: their "preInvalidation" event marks it invalid and is passed on to its own
 * dependents, so the whole graph is marked before any "invalidation" event runs; then a node with
 * value listeners recomputes at once and fires "value" when the value changed, before it passes the
 * "invalidation" event on (a dependent computed then reads it settled, with what its listeners
 * set). Other nodes recompute on their next getValue. While a bean tells its nodes of a change
 * (runMarkingFirst), each node told is marked at once and passes the change on only after the bean
 * has told them all, so no node reads another node of the same bean before that one is marked.
 */
public abstract class NodeBinding<T> implements INodeBinding<T>
{
    public static final String PN_PREINVALIDATION = "preInvalidation";
    public static final String PN_INVALIDATION = "invalidation";
    public static final String PN_VALUE = "value";

    private final Class<? extends T> type;
    private final NodePropertyChangeSupport<T> propertyChangeSupport;
    /**
     * One listener instance serves both events and every dependency, so removeDependency can
     * detach it by identity.
     */
    private final PropertyChangeListener dependencyListener = evt -> invalidate(evt);
    /**
     * Linked set: a dependency is held once, and the set keeps the order dependencies were added
     * in.
     */
    private final Set<INodeBinding<?>> dependencies = new LinkedHashSet<>();
    private final Map<ChangeListener<?>, PropertyChangeListener> changeListenerMap = new HashMap<>();
    private final Map<InvalidationListener, PropertyChangeListener> invalidationListenerMap = new HashMap<>();
    /**
     * Number of "value" listeners; while above zero the node recomputes as soon as the
     * invalidation reaches it instead of on the next read.
     */
    private int valueListenerCount;
    /** The nodes told of a change while runMarkingFirst runs on this thread, in the order told. */
    private static final ThreadLocal<List<NodeBinding<?>>> markedFirst = new ThreadLocal<>();

    /** Starts invalid, so the first read computes the value. */
    private boolean valid = false;
    private boolean closed = false;
    private T value;
    /** The value before the last change. */
    protected T oldValue;

    @SuppressWarnings("unchecked")
    protected NodeBinding(final Class<? extends T> type)
    {
        this.type = type;
        // Cast through Object because this node may not be an INode, in which case the events
        // carry a null node.
        this.propertyChangeSupport = new NodePropertyChangeSupport<>((INode<T>) (Object) (this instanceof INode ? this : null));
    }

    /**
     * Opens the transaction of every node, runs the action, then closes them all, even when the
     * action throws.
     */
    public static void runTransaction(final Runnable action, final ITransactional... transactionals)
    {
        runTransaction(action, Arrays.asList(transactionals));
    }

    public static void runTransaction(final Runnable action, final Collection<? extends ITransactional> transactionals)
    {
        // Every node is opened before the action runs; all are closed afterward in the same order.
        for (final ITransactional transactional : transactionals)
            transactional.openTransaction();
        try
        {
            action.run();
        }
        finally
        {
            for (final ITransactional transactional : transactionals)
                transactional.closeTransaction();
        }
    }

    public Class<? extends T> getType()
    {
        return type;
    }

    protected abstract T computeValue();

    @Override
    public T getValue()
    {
        validate();
        return value;
    }

    /**
     * The value held now, without computing it.
     */
    protected T getRawValue()
    {
        return value;
    }

    protected T getOldValue()
    {
        return oldValue;
    }

    private void validate()
    {
        // A closed node keeps its last value for good.
        if (!valid && !closed)
        {
            final T previous = value;
            value = computeValue();
            // Marked valid before the event fires, so a listener that reads getValue gets this
            // value without computing again.
            valid = true;
            // Equal values fire nothing and leave oldValue as it was.
            if (!Objects.equals(previous, value))
            {
                oldValue = previous;
                firePropertyChange(new PropertyChangeEvent(this, PN_VALUE, previous, value));
            }
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Invalidation">
    @Override
    public void invalidate()
    {
        // Marking runs at once; the pass-on is either queued for the end of runMarkingFirst or run
        // right after.
        invalidate(new PropertyChangeEvent(this, PN_PREINVALIDATION, null, null));
        if (markedFirst.get() != null)
            markedFirst.get().add(this);
        else
            invalidate(new PropertyChangeEvent(this, PN_INVALIDATION, null, null));
    }

    /**
     * Runs the action (a bean telling its listeners of a change); the nodes it invalidates pass the
     * change on when it ends, in the order they were told.
     */
    public static void runMarkingFirst(final Runnable action)
    {
        // A nested call joins the outer batch; its nodes pass the change on when the outermost
        // call ends.
        if (markedFirst.get() != null)
        {
            action.run();
            return;
        }
        final List<NodeBinding<?>> told = new ArrayList<>();
        markedFirst.set(told);
        try
        {
            action.run();
        }
        finally
        {
            // Cleared before the pass-on, so invalidations it causes run at once instead of being
            // added to the list being walked. Being in finally, the marked nodes still pass the
            // change on when the action throws.
            markedFirst.remove();
            for (final NodeBinding<?> node : told)
                node.invalidate(new PropertyChangeEvent(node, PN_INVALIDATION, null, null));
        }
    }

    /**
     * Receives the invalidation events of the dependencies (and of invalidate()).
     */
    protected void invalidate(final PropertyChangeEvent evt)
    {
        if (closed)
            return;
        if (PN_PREINVALIDATION.equals(evt.getPropertyName()))
        {
            // The event is passed on each time it arrives, even to a node already invalid.
            valid = false;
            propertyChangeSupport.firePropertyChangeEvent(PN_PREINVALIDATION, null, null);
        }
        else if (PN_INVALIDATION.equals(evt.getPropertyName()))
        {
            if (valueListenerCount > 0)
                validate();
            propertyChangeSupport.firePropertyChangeEvent(PN_INVALIDATION, null, null);
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Dependencies">
    protected boolean addDependency(final INodeBinding<?> node)
    {
        // Null or an existing dependency returns false and adds no second listener.
        if (node == null || !dependencies.add(node))
            return false;
        node.addPropertyChangeListener(PN_PREINVALIDATION, dependencyListener);
        node.addPropertyChangeListener(PN_INVALIDATION, dependencyListener);
        return true;
    }

    protected boolean removeDependency(final INodeBinding<?> node)
    {
        if (node == null || !dependencies.remove(node))
            return false;
        node.removePropertyChangeListener(PN_PREINVALIDATION, dependencyListener);
        node.removePropertyChangeListener(PN_INVALIDATION, dependencyListener);
        return true;
    }

    protected void removeAllDependencies()
    {
        for (final INodeBinding<?> node : dependencies)
        {
            node.removePropertyChangeListener(PN_PREINVALIDATION, dependencyListener);
            node.removePropertyChangeListener(PN_INVALIDATION, dependencyListener);
        }
        dependencies.clear();
    }

    protected void addDependencies(final INodeBinding<?>... nodes)
    {
        for (final INodeBinding<?> node : nodes)
            addDependency(node);
    }

    protected void addDependencies(final Collection<? extends INodeBinding<?>> nodes)
    {
        for (final INodeBinding<?> node : nodes)
            addDependency(node);
    }

    protected void removeDependencies(final INodeBinding<?>... nodes)
    {
        for (final INodeBinding<?> node : nodes)
            removeDependency(node);
    }

    protected void removeDependencies(final Collection<? extends INodeBinding<?>> nodes)
    {
        for (final INodeBinding<?> node : nodes)
            removeDependency(node);
    }

    public Collection<INodeBinding<?>> getDependencies()
    {
        return Collections.unmodifiableSet(dependencies);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Listeners">
    protected void firePropertyChange(final PropertyChangeEvent evt)
    {
        propertyChangeSupport.firePropertyChangeEvent(evt.getPropertyName(), (T) evt.getOldValue(), (T) evt.getNewValue());
    }

    @Override
    public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener)
    {
        if (PN_VALUE.equals(propertyName))
        {
            // A value listener needs a value to compare the next one with.
            valueListenerCount++;
            validate();
        }
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    @Override
    public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener)
    {
        // The count never drops below zero.
        if (PN_VALUE.equals(propertyName) && valueListenerCount > 0)
            valueListenerCount--;
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void addListener(final ChangeListener<? super T> listener)
    {
        // One wrapper per listener, kept so removeListener can find and detach the same instance.
        final PropertyChangeListener pcl = changeListenerMap.computeIfAbsent(listener,
                key -> evt -> ((ChangeListener) listener).changed(NodeBinding.this, evt.getOldValue(), evt.getNewValue()));
        addPropertyChangeListener(PN_VALUE, pcl);
    }

    @Override
    public void removeListener(final ChangeListener<? super T> listener)
    {
        final PropertyChangeListener pcl = changeListenerMap.remove(listener);
        if (pcl != null)
            removePropertyChangeListener(PN_VALUE, pcl);
    }

    @Override
    public void addListener(final InvalidationListener listener)
    {
        final PropertyChangeListener pcl = invalidationListenerMap.computeIfAbsent(listener,
                key -> evt -> listener.invalidated(NodeBinding.this));
        // Called on each "invalidation" pass-on, after any eager recompute of this node.
        addPropertyChangeListener(PN_INVALIDATION, pcl);
    }

    @Override
    public void removeListener(final InvalidationListener listener)
    {
        final PropertyChangeListener pcl = invalidationListenerMap.remove(listener);
        if (pcl != null)
            removePropertyChangeListener(PN_INVALIDATION, pcl);
    }
    //</editor-fold>

    @Override
    public boolean isClosed()
    {
        return closed;
    }

    /**
     * Stops following the dependencies; the value is no longer recomputed.
     */
    @Override
    public void close()
    {
        // Dependencies are dropped first; after closing, invalidation events are ignored and
        // getValue returns the last value.
        removeAllDependencies();
        closed = true;
    }
}
