/*
 * Wraps one cutting kind; two states are equal exactly when they hold the same kind, or when both
 * hold null.
 */
package fr.pelnenia.v3d.scene.traducteur.states;

import fr.pelnenia.v3d.base.states.IV3DState;

/**
 * Immutable state of a transducer's cutting: which kind of cutting it is.
 */
public final class V3DDecoupageState implements IV3DState
{
	public enum ETypeDecoupage
	{
		MonoRectangle,
		MonoEllipse,
		MultiRectangle
	}

	private final ETypeDecoupage typeDecoupage;

	public V3DDecoupageState(ETypeDecoupage typeDecoupage)
	{
		this.typeDecoupage = typeDecoupage;
	}

	public ETypeDecoupage getTypeDecoupqge()
	{
		return typeDecoupage;
	}

	@Override
	public int hashCode()
	{
		return typeDecoupage == null ? 0 : typeDecoupage.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		// Enum constants are singletons, so == is enough here; a null kind matches only another
		// null kind, consistent with hashCode returning 0 for it.
		return obj instanceof V3DDecoupageState && ((V3DDecoupageState) obj).typeDecoupage == typeDecoupage;
	}
}
