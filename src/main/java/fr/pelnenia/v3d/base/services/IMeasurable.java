package fr.pelnenia.v3d.base.services;

/**
 * Allows a V3D object to have a measurable capability.
 */
public interface IMeasurable
{
	// =========================================================================
	// Public methods
	// =========================================================================

	/**
	 * Query measured state. This is an object specific information. It can be
	 * used to modify rendering and/or behavior of the object in specific
	 * situations, for example during measure.
	 *
	 * @return true if the object is measured, false otherwise
	 */
	public boolean isMeasured();

	/**
	 * Sets the measured state of the object. This is an object specific
	 * information. It can be used to modify rendering and/or behavior of the
	 * object in specific situations, for example during measure.
	 *
	 * @param measured measured state to set
	 */
	public void setMeasured(boolean measured);
}
