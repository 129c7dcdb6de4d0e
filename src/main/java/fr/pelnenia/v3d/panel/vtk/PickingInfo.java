package fr.pelnenia.v3d.panel.vtk;

import fr.pelnenia.v3d.base.services.IPickable;
import fr.pelnenia.v3d.panel.PickingPriority;

/**
 * Contient les informations pour trier les IPickable des plus importants vers les moins importants.
 * 
 * Les informations contenu sont les suivantes:
 *  - le pickable
 *  - la priorité du pickable
 *  - la distance
 */
public final class PickingInfo implements Comparable<PickingInfo>
{

	/**
	 * Sort key holding the pickable, its priority and its distance. Natural order puts earlier
	 * priority first, then the smaller distance.
	 */
	private final IPickable pickable;
	private final PickingPriority priority;
	private final double distance;

	/**
	 * Without a distance the entry gets Double.MAX_VALUE. Within the same priority it sorts after
	 * any entry with a real distance.
	 */
	public PickingInfo(IPickable pickable,PickingPriority priority)
	{
		this(pickable,priority,Double.MAX_VALUE);
	}

	public PickingInfo(IPickable pickable,PickingPriority priority,double distance)
	{
		this.pickable = pickable;
		this.priority = priority;
		this.distance = distance;
	}

	public IPickable getPickable()
	{
		return pickable;
	}

	public PickingPriority getPriority()
	{
		return priority;
	}

	public double getDistance()
	{
		return distance;
	}

	/**
	 * Priority decides first. Distance only breaks ties between equal priorities, so a far
	 * INTERACTIVE entry still precedes a near HIGH one.
	 */
	@Override
	public int compareTo(PickingInfo info)
	{
		//La priorité est la plus importante
		int comp = priority.compareTo(info.priority);
		// Double.compare orders NaN after every other value and treats -0.0 as smaller than 0.0.
		if (comp != 0)
			return comp;
		else //On prend la plus petite distance (les plus proches)
			return Double.compare(distance, info.distance);
	}

	/** @return La priorité de plus grand rang parmi la liste, ou null si la liste est vide. */
	public static PickingPriority max(PickingPriority... array)
	{
		// Returns the constant declared latest, by enum order. For (HIGH, LOW, MIDDLE) that is
		// LOW. A null array throws, and a null element past the first throws on compareTo.
		if (array.length == 0)
			return null;
		else if (array.length == 1)
			return array[0];
		else
		{
			PickingPriority maxPriority = array[0];
			// The loop starts from array[0] and visits it again; that comparison yields 0 and
			// changes nothing.
			for (PickingPriority priority : array)
				if (priority.compareTo(maxPriority) > 0)
					maxPriority = priority;

			return maxPriority;
		}
	}
}
