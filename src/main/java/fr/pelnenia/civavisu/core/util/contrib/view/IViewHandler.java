/*
 * View handler: supplies a default view key and says whether a given key is valid.
 */
package fr.pelnenia.civavisu.core.util.contrib.view;

import fr.pelnenia.civavisu.core.util.contrib.IPropertyHandler;

public interface IViewHandler extends IPropertyHandler {

	public String getDefaultViewKey();

	public boolean isValid(final String viewkey);
}
