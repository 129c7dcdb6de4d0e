package fr.m2m.node;

import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

/**
 * <p> Title: Abstract Node Trigger Class </p>
 * Trigger for a callback method among dependency node events.
 */
public abstract class ANodeTrigger
{
	private final PropertyChangeListener preInvalidationListener = event -> preInvalidate();
	private final PropertyChangeListener invalidationListener = event -> postInvalidate();

	private final Set<IRONode<?>> dependencies = new HashSet<>();

	/**
	 * Pre-invalidations seen minus invalidations seen. It returns to zero once a change has passed
	 * through every dependency it reached.
	 */
	private int invalidationCounter;

	/**
	 * Adds the provided node to the dependencies of this node trigger.
	 *
	 * @param dependency
	 *            Node to add to the dependencies.
	 */
	protected void addDependency(IRONode<?> dependency)
	{
		if(dependencies.add(dependency))
		{
			dependency.addPropertyChangeListener(IRONode.PN_PREINVALIDATION, preInvalidationListener);
			dependency.addPropertyChangeListener(IRONode.PN_INVALIDATION, invalidationListener);
		}
	}

	/**
	 * Removes the provided node from the dependencies of this node trigger.
	 *
	 * @param dependency
	 *            Node to remove from the dependencies.
	 */
	protected void removeDependency(IRONode<?> dependency)
	{
		if(dependencies.remove(dependency))
		{
			dependency.removePropertyChangeListener(IRONode.PN_PREINVALIDATION, preInvalidationListener);
			dependency.removePropertyChangeListener(IRONode.PN_INVALIDATION, invalidationListener);
		}
	}

	/**
	 * Clears the local registry of dependencies by unlistening each one.
	 */
	protected void removeAllDependencies()
	{
		// Unlisten everything first, then clear; removing from the set inside this loop would
		// throw.
		for(IRONode<?> dependency:dependencies)
		{
			dependency.removePropertyChangeListener(IRONode.PN_PREINVALIDATION, preInvalidationListener);
			dependency.removePropertyChangeListener(IRONode.PN_INVALIDATION, invalidationListener);
		}
		dependencies.clear();
	}

	/**
	 * Counts the pre-invalidations of nodes in the dependencies.
	 */
	private void preInvalidate()
	{
		invalidationCounter++;
	}

	/**
	 * Counts down the invalidations of nodes in the dependencies and, once all invalidations passed, notifies that
	 * invalidation occurred.
	 */
	private void postInvalidate()
	{
		// One parent change reaching three dependencies counts up 1, 2, 3, then down 2, 1, 0, so
		// invalidated() runs once, on the last.
		if(--invalidationCounter == 0)
		{
			invalidated();
		}
	}

	/**
	 * Callback when the trigger occurred. The source of the call belongs to the dependencies of this node trigger.
	 */
	protected abstract void invalidated();
}
