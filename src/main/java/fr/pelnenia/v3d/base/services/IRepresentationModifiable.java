package fr.pelnenia.v3d.base.services;

/**
 * Objects that can switch between wire and surface display of their poly data.
 */
public interface IRepresentationModifiable
{
	// =========================================================================
	// Enumeration of poly data modes
	// =========================================================================

	/** Enumeration of possible poly data modes. */
	public static enum Representation
	{
		/**
		 * Edges only.
		 */
		WIRE,
		/**
		 * Filled faces.
		 */
		SURFACE
	}

	// =========================================================================
	// Public methods
	// =========================================================================

	/**
	 * Gets the poly data mode.
	 * @return poly data mode
	 */
	public Representation getRepresentation();

	/**
	 * Sets the poly data mode.
	 * @param representation poly data mode to set
	 */
	public void setRepresentation(Representation representation);
}
