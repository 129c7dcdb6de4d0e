package fr.pelnenia.v3d.scene.traducteur.states;

import fr.pelnenia.v3d.base.states.IV3DState;

/**
 * Immutable state of a transducer's wedge: the shape of its contact face.
 */
public final class V3DWedgeState implements IV3DState
{
	public enum EShape
	{
		Plan,
		Cylindrique
	}

	private final EShape shape;

	public V3DWedgeState(EShape shape)
	{
		this.shape = shape;
	}

	public EShape getShape()
	{
		return shape;
	}

	@Override
	public int hashCode()
	{
		return shape == null ? 0 : shape.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		// A null shape equals only another null shape, in line with its hash of 0.
		return obj instanceof V3DWedgeState && ((V3DWedgeState) obj).shape == shape;
	}
}
