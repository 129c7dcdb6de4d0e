/*
 * Node whose value comes from a swappable reference node held in a PropertyManager that is shared
 * for the node's whole life. setRefNode changes the target, moves the invalidation trigger's
 * dependency from the old reference to the new one, and invalidates this node. The trigger is
 * built lazily with the node's activity and invalidates this node whenever a watched reference
 * does.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;

import java.util.Optional;

public abstract class ARefNode<T,N extends IRONode<T>> extends ANode<T>
{
	private final IActivity activity;
	private AMultiInvalidationTrigger invalidationTrigger;
	/**
	 * Created once and returned by createPropertyManager, so changing the reference only swaps its
	 * target and never replaces the manager.
	 */
	private final PropertyManager<T,N> propertyManager = new PropertyManager<T,N>();

	protected ARefNode(Class<? extends T> type, N refNode)
	{
		this(type);
		setRefNode(refNode);
	}

	protected ARefNode(Class<? extends T> type, N refNode, IActivity activity)
	{
		this(type, activity);
		setRefNode(refNode);
	}

	protected ARefNode(Class<? extends T> type)
	{
		this(type, TrueActivity.get());
	}
	
	protected ARefNode(Class<? extends T> type, IActivity activity)
	{
		super(type);
		this.activity = activity;
	}
	
	private AMultiInvalidationTrigger getInvalidationTrigger()
	{
		// Built on first use and registered with the activity only then, so that registration
		// happens at most once.
		if( invalidationTrigger == null)
		{
			invalidationTrigger = new AMultiInvalidationTrigger(activity)
			{
				@Override
				protected void invalidated()
				{
					ARefNode.this.invalidate();
				}
			};
			activity.addActivityUpdate(invalidationTrigger);
		}
		
		return invalidationTrigger;
	}

	
	public Optional<N> setRefNode(N refNode)
	{
		N currentRefNode = propertyManager.getRefNode();
		// Passing the node already held changes nothing and returns that current node, not a
		// previous one.
		if(currentRefNode == refNode)
			return Optional.ofNullable(currentRefNode);

		N oldRefNode = propertyManager.changeRefNode(refNode);

		if(oldRefNode != null)
			getInvalidationTrigger().removeDependencies(oldRefNode);
		
		if(refNode != null)
			getInvalidationTrigger().addDependencies(refNode);
		
		// Invalidation happens after the manager is switched, so dependants recompute against the
		// new reference.
		invalidate();
		
		// The result holds the reference that was replaced, or is empty when there was none.
		return Optional.ofNullable(oldRefNode);
	}

	public Optional<N> resetRefNode()
	{
		return setRefNode(null);
	}

	@Override
	protected IPropertyManager<T> createPropertyManager()
	{
		return propertyManager;
	}
}
