package fr.pelnenia.impact.imagerie;

/**
 * Lets holders of large data free it on demand without being disposed.
 */
public interface IReleaseResources
{
	/**
	 * Release unused resources
	 */
	public void releaseResources();
}
