package fr.pelnenia.impact.core;

import priroVio.gui.lang.localized.ILocalizedString;

/**
 * 
 * ILocalizedStringUiService.
 */
public interface ILocalizedStringUiService extends IBaseUiService {
	
	/** constant for property : LocalizedString. */
	String PN_LOCALIZED_STRING = "localizedString";
	
	/**
	 * Get the localizedString.
	 * @return the localizedString
	 */
	ILocalizedString getLocalizedString();	
	
	/**
	 * Set the localizedString.
	 * @param localizedString the localizedString to set
	 */
	void setLocalizedString(ILocalizedString localizedString);	
	
}
