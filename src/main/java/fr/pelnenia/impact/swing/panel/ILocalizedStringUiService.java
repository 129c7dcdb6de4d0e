/*
 * UI service exposing a localized string through a getter and a setter, with PN_LOCALIZED_STRING
 * as the name of the matching property.
 */
package fr.pelnenia.impact.swing.panel;

import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.core.IBaseUiService;

public interface ILocalizedStringUiService extends IBaseUiService
{

	public static final String PN_LOCALIZED_STRING = "localizedString";

	public ILocalizedString getLocalizedString();

	public void setLocalizedString(ILocalizedString localizedString);
}
