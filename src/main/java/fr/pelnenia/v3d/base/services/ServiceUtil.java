package fr.pelnenia.v3d.base.services;

import fr.pelnenia.v3d.base.interaction.CompositeInteractionManager;
import fr.pelnenia.v3d.base.interaction.IInteractionManager;
import fr.pelnenia.v3d.panel.PickingPriority;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers to rebuild, merge and rank picking infos and pickables.
 */
public class ServiceUtil
{
	// =========================================================================
	// Public methods: PickingInfo
	// =========================================================================

	/**
	 * Creates a new PickingInfo with a new pickable.
	 * @param info picking info
	 * @param pickable new pickable
	 * @return new picking info
	 */
	public static PickingInfo createInfoWithNewPickable(PickingInfo info, IPickable pickable)
	{
		// A null info yields null instead of a new info.
		if (info == null) return null;
		return new PickingInfo(pickable, info.getPriority(), info.getDistance());
	}

	/**
	 * Creates a new PickingInfo with a new priority.
	 * @param info picking information
	 * @param priority new priority
	 * @return new picking info
	 */
	public static PickingInfo createInfoWithNewPriority(PickingInfo info, PickingPriority priority)
	{
		// Unlike the pickable variant, a null info here throws NullPointerException.
		return new PickingInfo(info.getPickable(), priority, info.getDistance());
	}

	/**
	 * Merge picking infos of two array in a single picking info.
	 * @param infos1 multipicking infos to merge
	 * @param infos2 multipicking infos to merge
	 * @return picking info or null if no info
	 */
	public static PickingInfo mergeInfos(PickingInfo[] infos1, PickingInfo[] infos2)
	{
		return mergeInfos((PickingPriority) null, infos1, infos2);
	}

	/**
	 * Merge picking infos of two array in a single picking info.
	 * @param priority max priority
	 * @param infos1 multipicking infos to merge
	 * @param infos2 multipicking infos to merge
	 * @return picking info or null if no info
	 */
	public static PickingInfo mergeInfos(PickingPriority priority, PickingInfo[] infos1, PickingInfo[] infos2)
	{
		List<PickingInfo> lsInfos = new ArrayList<>();
		// Both arrays must be non-null; infos1 elements come before infos2 before sorting.
		Collections.addAll(lsInfos, infos1);
		Collections.addAll(lsInfos, infos2);
		PickingInfo[] infos = lsInfos.toArray(new PickingInfo[lsInfos.size()]);		
		return mergeInfos(priority, infos);
	}

	/**
	 * Merge an array of picking infos.
	 * @param infos multipicking infos to merge
	 * @return picking info or null if no info
	 */
	public static PickingInfo mergeInfos(PickingInfo... infos)
	{
		return mergeInfos((PickingPriority) null, infos);
	}

	/**
	 * Merge an array of picking infos.
	 * @param priority max priority
	 * @param infos multipicking infos to merge
	 * @return picking info or null if no info
	 */
	public static PickingInfo mergeInfos(PickingPriority priority, PickingInfo... infos)
	{
		// Case of no info
		if (infos.length == 0)
			return null;

		// Case of one info
		if (infos.length == 1)
			return infos[0];

		// General case
		List<PickingInfo> lsInfos = Arrays.asList(infos);
		// Sorts the caller's array in place because Arrays.asList is backed by it; elements must
		// be non-null and mutually comparable.
		Collections.sort(lsInfos);
		int nbInfos = lsInfos.size();
		IPickable[] pickables = new IPickable[nbInfos];
		double minDistance = Double.MAX_VALUE;
		for (int i = 0; i < nbInfos; i++)
		{
			pickables[i] = lsInfos.get(i).getPickable();
			// With infos at 2.5 and 1.0 the merged distance is 1.0.
			minDistance = Math.min(minDistance, lsInfos.get(i).getDistance());
		}

		// A null priority means the best priority found among the infos is used.
		if (priority == null)
			priority = getMaxPriority(infos);

		// Return a new info with the current best priority and the minimal distance
		return new PickingInfo(
				mergePickables(pickables),
				priority,
				minDistance);
	}

	/**
	 * Find best info in an array of picking infos.
	 * @param infos multipicking infos to merge
	 * @return picking info or null if no info
	 */
	public static PickingInfo getBestInfo(PickingInfo... infos)
	{
		// Case of no info
		if (infos.length == 0)
			return null;

		// Case of one info
		if (infos.length == 1)
			return infos[0];

		// General case
		PickingPriority maxPriority = getMaxPriority(infos);

		// Retrieve info in specified priority with minimal distance
		PickingInfo best = null;
		// Null entries are ignored; among infos of the best priority the first with the smallest
		// distance wins on ties.
		for (PickingInfo info : infos)
		{
			if (info == null) continue;
			if (info.getPriority() == maxPriority)
			{
				if (best == null || info.getDistance() < best.getDistance())
					best = info;
			}
		}
		
		// Null only if every entry is null.
		return best;
	}

	/**
	 * Gets the maximum priority in specified infos.
	 * @param infos infos
	 * @return the maximum priority
	 */
	public static PickingPriority getMaxPriority(PickingInfo[] infos)
	{
		// Case of no info
		if (infos.length == 0)
			return null;

		// Case of one info
		if (infos.length == 1)
			return infos[0].getPriority();

		// General case
		PickingPriority maxPriority = null;
		for (PickingInfo info : infos)
		{
			if (info == null) continue;
			// The lowest compareTo value counts as the maximum priority.
			if (maxPriority == null || info.getPriority().compareTo(maxPriority) < 0)
				maxPriority = info.getPriority();
		}
		// Null when every entry is null.
		return maxPriority;
	}

	/**
	 * Gets the minimal distance in specified infos.
	 * @param infos infos
	 * @return the minimal distance
	 */
	public static double getMinDistance(PickingInfo[] infos)
	{
		// Returns Double.MAX_VALUE for an empty array; null entries throw.
		double minDistance = Double.MAX_VALUE;
		for (PickingInfo info : infos)
		{
			if (info.getDistance() < minDistance)
				minDistance = info.getDistance();
		}
		return minDistance;
	}

	// =========================================================================
	// Public methods: IPickable
	// =========================================================================

	/**
	 * Creates a pickable with the same highlightable than specified pickable
	 * but a new interaction manager.
	 * @param pickable pickable
	 * @param interactionManager new interaction manager
	 * @return new pickable
	 */
	public static IPickable createPickableWithNewInteractionManager(IPickable pickable, IInteractionManager interactionManager)
	{
		// The highlightable is read from pickable on every call, so later changes in pickable show
		// through.
		return new IPickable()
		{
			@Override
			public IHighlightable getHighlightable()
			{
				return pickable.getHighlightable();
			}

			@Override
			public IInteractionManager getInteractionManager()
			{
				return interactionManager;
			}
		};
	}

	/**
	 * Creates a pickable with the same interaction manager than specified
	 * pickable but a new highlightable.
	 * @param pickable pickable
	 * @param highlightable new highlightable
	 * @return new pickable
	 */
	public static IPickable createPickableWithNewHighlightable(IPickable pickable, IHighlightable highlightable)
	{
		// The interaction manager is read from pickable on every call.
		return new IPickable()
		{
			@Override
			public IHighlightable getHighlightable()
			{
				return highlightable;
			}

			@Override
			public IInteractionManager getInteractionManager()
			{
				return pickable.getInteractionManager();
			}
		};
	}

	/**
	 * Creates a composite of pickables.
	 * @param pickables specified pickables
	 * @return a composite of pickables
	 */
	public static IPickable mergePickables(IPickable... pickables)
	{
		CompositeHighlightable compositeHighlightable = new CompositeHighlightable();
		CompositeInteractionManager compositeInteractionManager = new CompositeInteractionManager();
		for (IPickable pickable : pickables)
		{
			// Null highlightables and managers are skipped so the composites never call into null;
			// null pickables throw.
			if (pickable.getHighlightable() != null)
				compositeHighlightable.addHighlightable(pickable.getHighlightable());
			if (pickable.getInteractionManager() != null)
				compositeInteractionManager.addInteractionManager(pickable.getInteractionManager());
		}

		// Always returns a new pickable, even for an empty argument list.
		return new Pickable(compositeHighlightable, compositeInteractionManager);
	}

	// =========================================================================
	// Initialization
	// =========================================================================

	/**
	 * Empty constructor.
	 */
	private ServiceUtil()
	{
	}
}
