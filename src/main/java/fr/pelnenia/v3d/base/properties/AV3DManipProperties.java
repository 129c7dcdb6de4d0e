package fr.pelnenia.v3d.base.properties;

/**
 * Abstraction des propriétés de base des objets manipulés par V3d
 */
public abstract class AV3DManipProperties extends AV3DProperties implements IV3DManipProperties
{
//-- Attributs

	/** Selection */
	private boolean selected = false;

//-- Constructeurs

	/**
	 * Constructeur (visibility = true, opacity = 1, selection = false, representation = SURFACE)
	 */
	protected AV3DManipProperties()
	{
		// Passes highlighted = false and interactive = false. Selection starts false through the
		// field initialiser.
		super(true, 1.0, false, false, Representation.SURFACE);
	}

	/**
	 * Constructeur (selection = false, representation = SURFACE)
	 * @param opacity L'opacité
	 */
	protected AV3DManipProperties(double opacity)
	{
		super(true, opacity, false, false, Representation.SURFACE);
	}

	/**
	 * Constructeur (opacity = 1, selection = false, representation = SURFACE)
	 * @param visible La visibilité
	 */
	protected AV3DManipProperties(boolean visible)
	{
		super(visible, 1.0, false, false, Representation.SURFACE);
	}

	/**
	 * Constructeur (selection = false, representation = SURFACE)
	 * @param visible La visibilité
	 * @param opacity L'opacité
	 */
	protected AV3DManipProperties(boolean visible, double opacity)
	{
		super(visible, opacity, false, false, Representation.SURFACE);
	}

//-- Implémentation de IV3DManipProperties (overriding)

	@Override
	public final boolean isSelected()
	{
		return selected;
	}

	@Override
	public final void setSelected(boolean selected)
	{
		final boolean old = this.selected;
		// Fires only on a real change, so setting the same value notifies no one.
		if (old != selected)
		{
			this.selected = selected;
			// The event name is the key that listeners match on, so it must stay in line with
			// them.
			firePropertyChange("V3d_selection_changed", old, selected);
		}
	}
}
