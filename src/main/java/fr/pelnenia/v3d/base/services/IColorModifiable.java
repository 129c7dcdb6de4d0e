package fr.pelnenia.v3d.base.services;

import fr.pelnenia.v3d.util.V3DColorRGB;

/**
 * Objects whose color can be read and replaced through a V3DColorRGB.
 */
public interface IColorModifiable
{
	// =========================================================================
	// Public methods
	// =========================================================================

	/**
	 * Gets the color.
	 * @return color
	 */
	public V3DColorRGB getColor();

	/**
	 * Sets the color.
	 * @param color color to set
	 */
	public void setColor(V3DColorRGB color);
}
