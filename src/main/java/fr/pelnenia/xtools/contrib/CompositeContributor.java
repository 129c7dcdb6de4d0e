package fr.pelnenia.xtools.contrib;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.xtools.dn.ADataNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A contributor that delegates to an ordered, duplicate-free list of children and listens to each
 * one, so a change in any child can reach this node's listeners.
 */
public class CompositeContributor<S> extends ADataNode implements IContributor<S>
{
	/////////
	// Composite children.
	private final ArrayList<IContributor<? extends S>> children;

	/**
	 * Constructor.
	 */
	public CompositeContributor()
	{
		// Capacity starts at zero and is trimmed after each change, so memory tracks the child
		// count exactly.
		this.children = new ArrayList<IContributor<? extends S>>(0);
	}

	/**
	 * Method to add a child.
	 * 
	 * @param child
	 *            Child to add.
	 */
	@SuppressWarnings("unchecked")
	public void addChild(IContributor<? extends S> child)
	{
		if (child != null)
		{
			// Duplicates are ignored, so a child is listened to only once.
			if(! this.children.contains(child))
			{
				this.listenTo(child);
				this.children.add(child);
				
				// Shrink capacity of the list.
				this.children.trimToSize();
				// Listeners are notified only when a child was actually added.
				this.notifyDataNodeChange();
			}
		}
	}

	/**
	 * Method to add some children at once.
	 * 
	 * @param toAdd
	 *            Children to add.
	 */
	@SuppressWarnings("unchecked")
	public void addChildren(IContributor<? extends S>[] toAdd)
	{
		// A null array is ignored, and null entries are skipped.
		if (toAdd != null)
		{
			// Add only the children not already present.
			for (int i = 0; i < toAdd.length; i++)
			{
				if (toAdd[i] != null)
				{
					if(! this.children.contains(toAdd[i]))
					{
						this.listenTo(toAdd[i]);
						this.children.add(toAdd[i]);
					}
				}
			}
			// Shrink capacity of the list.
			this.children.trimToSize();
			// Listeners are notified even when nothing was added.
			this.notifyDataNodeChange();
		}
	}

	/**
	 * Method to add some children at once.
	 * 
	 * @param childrenToAdd
	 *            Children to add.
	 */
	public void addChildren(List<IContributor<? extends S>> childrenToAdd)
	{
		// Unlike the array form, a null list or a null element is rejected rather than skipped.
		if (childrenToAdd == null)
		{
			throw new IllegalArgumentException("childrenToAdd can't be null.");
		}

		ConditionUtil.checkDoNotContainNullValue(childrenToAdd, "childrenToAdd");

		// Add only the children not already present.
		for(IContributor<? extends S> child : childrenToAdd)
		{
			if(!this.children.contains(child))
			{
				this.listenTo(child);
				this.children.add(child);
			}
		}
		// Shrink capacity of the list.
		this.children.trimToSize();
		this.notifyDataNodeChange();
	}

	/**
	 * Method to remove a child.
	 * 
	 * @param child
	 *            Child to remove.
	 */
	public void removeChild(IContributor<? extends S> child)
	{
		// Listening stops only for children that were present; removing an absent child does
		// nothing.
		if (this.children.remove(child))
		{
			this.stopListening(child);
			// Shrink capacity of the list.
			this.children.trimToSize();
			this.notifyDataNodeChange();
		}
	}

	/**
	 * Method to remove some children at once.
	 * 
	 * @param toRemove
	 *            Children to remove.
	 */
	@SuppressWarnings("unchecked")
	public void removeChildren(IContributor<? extends S>[] toRemove)
	{
		// A null array is ignored. Listeners are notified once even when nothing was removed.
		if (toRemove != null)
		{
			for (int i = 0; i < toRemove.length; i++)
			{
				if (this.children.remove(toRemove[i]))
				{
					this.stopListening(toRemove[i]);
				}
			}

			// Shrink capacity of the list.
			this.children.trimToSize();
			this.notifyDataNodeChange();
		}
	}

	/**
	 * Method to remove some children at once.
	 * 
	 * @param childrenToRemove
	 *            Children to remove.
	 */
	public void removeChildren(List<IContributor<? extends S>> childrenToRemove)
	{
		// A null list or a null element is rejected.
		if (childrenToRemove == null)
		{
			throw new IllegalArgumentException("childrenToRemove can't be null.");
		}

		ConditionUtil.checkDoNotContainNullValue(childrenToRemove, "childrenToRemove");

		for (IContributor<? extends S> child : childrenToRemove)
		{
			if (this.children.remove(child))
			{
				this.stopListening(child);
			}
		}
		// Shrink capacity of the list.
		this.children.trimToSize();
		this.notifyDataNodeChange();
	}

	@Override
	public boolean accept(ICollector<? super S> collector)
	{
		// An empty composite returns true.
		boolean result = true;

		for (IContributor<? extends S> currentChild : this.children)
		{
			// Children are visited in insertion order, and the first false result stops the
			// traversal and is returned.
			result = currentChild.accept(collector);

			if (!result)
			{
				// This result means that the collector has
				// canceled the traversal.
				break;
			}
			// else : continue the traversal.
		}

		return result;
	}
}
