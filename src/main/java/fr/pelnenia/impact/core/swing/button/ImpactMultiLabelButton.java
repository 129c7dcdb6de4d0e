/*
 * A multi-value button whose values are localized strings; choosing a key applies the string
 * registered for that key through setLocalizedString.
 */
package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;

public class ImpactMultiLabelButton<T extends Enum<T>> extends ImpactMultiButton<T,ILocalizedString> 
{
	public ImpactMultiLabelButton(Class<T> keyClass, IFontFactory.FontType fontType)
	{
		super(keyClass, fontType);
	}

	@Override
	protected void setProperty(ILocalizedString property)
	{
		setLocalizedString(property);
	}

}
