package fr.pelnenia.xtools.contrib;

/**
 * Receives elements from contributors and can stop the traversal early.
 */
public interface ICollector<S>
{
	/**
	 * Method to collect an element while traversing some contributors.
	 * 
	 * @param element
	 *            Element to collect.
	 * @return <code>true</code> if the collect may continue, <code>false</code> otherwise.
	 */
	boolean collect(S element);
}
