package fr.pelnenia.v3d.objects;

import fr.pelnenia.v3d.base.states.IV3DState;

/**
 * State of an object that has nothing of its own to draw (containers, scenes): all are equal.
 */
public final class V3DEmptyState implements IV3DState
{
	@Override
	public int hashCode()
	{
		// Every instance is equal, so all must share one hash; the class hash gives a constant.
		return V3DEmptyState.class.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof V3DEmptyState;
	}
}
