package fr.pelnenia.v3d.base.properties;

import fr.pelnenia.v3d.util.V3DColorRGB;

/**
 * Implémentation de AV3DPropertiesWithColor
 */
public final class V3DPropertiesWithColor extends AV3DPropertiesWithColor
{

	//-- Constructeurs

	/**
	 * Constructeur (visibility = true, opacity = 1, representation = SURFACE)
	 * @param color La couleur
	 */
	public V3DPropertiesWithColor(V3DColorRGB color)
	{
		// Concrete class only. All state and events live in AV3DPropertiesWithColor.
		super(color);
	}
	/**
	 * Constructeur (visibility = true, representation = SURFACE)
	 * @param opacity L'opacité
	 * @param color La couleur
	 */
	public V3DPropertiesWithColor(double opacity, V3DColorRGB color)
	{
		super(opacity, color);
	}

	/**
	 * Constructeur (opacity = 1, representation = SURFACE)
	 * @param visible La visibilité
	 * @param color La couleur
	 */
	public V3DPropertiesWithColor(boolean visible, V3DColorRGB color)
	{
		super(visible, color);
	}

	/**
	 * Constructeur (representation = SURFACE)
	 * @param opacity L'opacité
	 * @param visible La visibilité
	 * @param color La couleur
	 */
	public V3DPropertiesWithColor(boolean visible, double opacity, V3DColorRGB color)
	{
		// Highlighted and interactive start false, and the representation is SURFACE.
		super(visible, opacity, color);
	}
}
