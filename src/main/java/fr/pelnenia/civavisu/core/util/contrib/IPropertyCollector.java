/*
 * Callback that Contributor.accept calls for each handler found for a property; returning false
 * stops the traversal.
 */
package fr.pelnenia.civavisu.core.util.contrib;

public interface IPropertyCollector {
	
	public boolean collect(String prop, IPropertyHandler handler);

}
