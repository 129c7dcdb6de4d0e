/*
 * Handler that adds itself to a Contributor on install and removes itself on uninstall, as
 * addHandler and removeHandler call it.
 */
package fr.pelnenia.civavisu.core.util.contrib;

public interface IPropertyHandler {

	public void install ( Contributor propertyContributor );

	public void uninstall ( Contributor propertyContributor );

}
