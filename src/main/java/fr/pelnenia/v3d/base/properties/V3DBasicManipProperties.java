package fr.pelnenia.v3d.base.properties;

/**
 * Implémentation de AV3DManipProperties
 */
public final class V3DBasicManipProperties extends AV3DManipProperties
{
//-- Constructeurs

	/**
	 * Constructeur (visibility = true, opacity = 1, selection = false, representation = SURFACE)
	 */
	public V3DBasicManipProperties()
	{
	}

	/**
	 * Constructeur (visibility = true, selection = false, representation = SURFACE)
	 * @param opacity L'opacité
	 */
	public V3DBasicManipProperties(double opacity)
	{
		// Visibility defaults to true in the parent, and selection starts false.
		super(opacity);
	}

	/**
	 * Constructeur (opacity = 1, selection = false, representation = SURFACE)
	 * @param visible La visibilité
	 */
	public V3DBasicManipProperties(boolean visible)
	{
		super(visible);
	}

	/**
	 * Constructeur (selection = false, representation = SURFACE)
	 * @param opacity L'opacité
	 * @param visible La visibilité
	 */
	public V3DBasicManipProperties(boolean visible, double opacity)
	{
		// Highlighted and interactive are forced false by AV3DManipProperties.
		super(visible, opacity);
	}
}
