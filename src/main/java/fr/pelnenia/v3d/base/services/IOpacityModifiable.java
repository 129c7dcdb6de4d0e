package fr.pelnenia.v3d.base.services;

/**
 * Objects with a modifiable opacity; callers are expected to stay within [0, 1].
 */
public interface IOpacityModifiable
{
	// =========================================================================
	// Public methods
	// =========================================================================

	/**
	 * Returns the used opacity in [0, 1] range.
	 * @return the used opacity
	 */
	public double getOpacity();

	/**
	 * Sets the opacity in [0, 1] range.
	 * @param opacity opacity to set in [0, 1] range
	 */
	public void setOpacity(double opacity);
}
