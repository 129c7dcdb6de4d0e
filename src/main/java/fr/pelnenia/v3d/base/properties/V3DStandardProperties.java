package fr.pelnenia.v3d.base.properties;

/**
 * Implémentation de AV3DProperties
 */
public final class V3DStandardProperties extends AV3DProperties
{
//-- Constructeurs

	/**
	 * Constructeur (visibility = true, opacity = 1, representation = SURFACE)
	 */
	public V3DStandardProperties()
	{
	}

	/**
	 * Constructeur ( opacity = 1, representation = SURFACE)
	 * @param visible La visibilité
	 */
	public V3DStandardProperties(boolean visible)
	{
		// Opacity is 1 and representation is SURFACE, with highlighted and interactive false
		// through AV3DProperties.
		super(visible);
	}

	/**
	 * Constructeur (visibility = true, representation = SURFACE)
	 * @param opacity L'opacité
	 */
	public V3DStandardProperties(double opacity)
	{
		super(opacity);
	}

	/**
	 * Constructeur (representation = SURFACE)
	 * @param opacity L'opacité
	 * @param visible La visibilité
	 */
	public V3DStandardProperties(boolean visible, double opacity)
	{
		// The opacity is stored as given, with no range check.
		super(visible, opacity);
	}
}
