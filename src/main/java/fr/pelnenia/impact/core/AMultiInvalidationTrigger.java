package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.TrueActivity;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Calls invalidated() once for a change, however many of its dependencies the change reaches: it
 * counts the "preInvalidation" events of its dependencies and calls back when the matching
 * "invalidation" events have all passed. While its activity is inactive it does not call back; an
 * activity update that finds it active calls back, like a node is invalidated by it, once its
 * holder has registered it (addActivityUpdate), as for a node.
 */
public abstract class AMultiInvalidationTrigger implements IActivityUpdate
{
    private final IActivity activity;
    /**
     * Insertion order is kept, and a node is listened to at most once, so each change is counted
     * once per dependency.
     */
    private final Set<INodeBinding<?>> dependencies = new LinkedHashSet<>();
    /**
     * The listeners are kept as fields, so removal passes the same instances that were added.
     */
    private final PropertyChangeListener preInvalidationListener = evt -> preInvalidate();
    private final PropertyChangeListener invalidationListener = evt -> postInvalidate(evt);
    /**
     * Pre-invalidations still waiting for their invalidation; above 0 while a change is passing.
     */
    private int invalidationCounter;
    private boolean invalidating;

    protected AMultiInvalidationTrigger()
    {
        this(TrueActivity.get());
    }

    protected AMultiInvalidationTrigger(final IActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Callback when a change passed through the dependencies.
     */
    protected abstract void invalidated();

    /**
     * True to skip the callback of the current change; subclasses override it.
     */
    public boolean vetoOnInvalidation()
    {
        return false;
    }

    public boolean addDependency(final INodeBinding<?> node)
    {
        // Null or an existing dependency: no second listener is added.
        if (node == null || !dependencies.add(node))
            return false;
        node.addPropertyChangeListener("preInvalidation", preInvalidationListener);
        node.addPropertyChangeListener("invalidation", invalidationListener);
        return true;
    }

    public boolean removeDependency(final INodeBinding<?> node)
    {
        if (node == null || !dependencies.remove(node))
            return false;
        node.removePropertyChangeListener("preInvalidation", preInvalidationListener);
        node.removePropertyChangeListener("invalidation", invalidationListener);
        return true;
    }

    public void addDependencies(final INodeBinding<?>... nodes)
    {
        for (final INodeBinding<?> node : nodes)
            addDependency(node);
    }

    public void addDependencies(final Collection<? extends INodeBinding<?>> nodes)
    {
        for (final INodeBinding<?> node : nodes)
            addDependency(node);
    }

    public void removeDependencies(final INodeBinding<?>... nodes)
    {
        for (final INodeBinding<?> node : nodes)
            removeDependency(node);
    }

    public void removeDependencies(final Collection<? extends INodeBinding<?>> nodes)
    {
        for (final INodeBinding<?> node : nodes)
            removeDependency(node);
    }

    public void removeAllDependencies()
    {
        for (final INodeBinding<?> node : dependencies)
        {
            node.removePropertyChangeListener("preInvalidation", preInvalidationListener);
            node.removePropertyChangeListener("invalidation", invalidationListener);
        }
        dependencies.clear();
        // Reset so that a change cut off by the removal does not leave the counter above 0.
        invalidationCounter = 0;
    }

    public Collection<INodeBinding<?>> getDependencies()
    {
        return Collections.unmodifiableSet(dependencies);
    }

    /**
     * Calls back at once (when active), as if a dependency changed.
     */
    public void invalidate()
    {
        // This bypasses the counter but still honours the activity and the veto.
        fire();
    }

    /**
     * True while invalidated() runs.
     */
    public boolean isInvalidating()
    {
        return invalidating;
    }

    private void preInvalidate()
    {
        invalidationCounter++;
    }

    private void postInvalidate(final PropertyChangeEvent evt)
    {
        // For example, two dependencies pre-invalidate (2); the first invalidation gives 1 and the
        // second gives 0, which fires once. An invalidation with no pending pre-invalidation is
        // ignored.
        if (invalidationCounter > 0 && --invalidationCounter == 0)
            fire();
    }

    private void fire()
    {
        // A null activity counts as active. An inactive one drops the change, and the next active
        // update calls back instead.
        if (activity != null && !activity.isActive())
            return;
        if (vetoOnInvalidation())
            return;
        // Reset in finally, so a throwing callback does not leave it true.
        invalidating = true;
        try
        {
            invalidated();
        }
        finally
        {
            invalidating = false;
        }
    }

    @Override
    public void update(final IActivity activity)
    {
        // update(null), as LazyNode's rebuild calls it, calls back at once.
        if (activity == null || activity.isActive())
            fire();
    }

    @Override
    public Set<IActivityUpdate> getChildUpdate()
    {
        // No children: the update stops here.
        return Collections.emptySet();
    }
}
