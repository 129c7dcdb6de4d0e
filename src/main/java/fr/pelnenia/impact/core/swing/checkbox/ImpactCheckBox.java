/*
 * A check box whose label text and font can follow a localized string and a font type.
 * updateI18nInternal copies the string's value into the text. When a font type is set, it also
 * fetches the matching font from the current font factory. While a font type is set, outside calls
 * to setFont are refused, so fonts only arrive through updateFont.
 */
package fr.pelnenia.impact.core.swing.checkbox;

import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.resources.FontManager;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Font;

import javax.swing.Action;
import javax.swing.JCheckBox;

public class ImpactCheckBox extends JCheckBox implements I18nSupport, IEffectStandAlone
{

	private ILocalizedString localizedString;

	private IFontFactory.FontType fontType = null;

	public ImpactCheckBox(final ILocalizedString localizedString, IFontFactory.FontType fontType)
	{
		super();
		this.fontType = fontType;
		this.localizedString = localizedString;
		// Applies the text and font at once rather than waiting for the first updateI18n call.
		updateI18nInternal();
	}

	@Deprecated
	public ImpactCheckBox(String text)
	{
		super(text, null, false);
	}

	public ImpactCheckBox(Action action)
	{
		super(action);
	}

	public ImpactCheckBox(String text, boolean selected)
	{
		super(text, null, selected);
	}

	@Override
	public void updateI18n()
	{
		updateI18nInternal();
	}

	public void setLocalizedString(ILocalizedString localizedString)
	{
		this.localizedString = localizedString;
		updateI18nInternal();
	}

	public ILocalizedString getLocalizedString()
	{
		return localizedString;
	}

	public void setFontType(IFontFactory.FontType fontType)
	{
		// Reloads the font only when the type actually changes. Setting it back to null lifts the
		// setFont guard.
		if(this.fontType != fontType)
		{
			this.fontType = fontType;
			updateFont();
		}
	}
	
	private void updateFont()
	{
		// Goes through super.setFont to bypass the guard in the overridden setFont.
		super.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(fontType));
	}
	
	@Override
	public void setFont(Font font)
	{
		// During super() fontType is still null, so any font set while the base class is being
		// constructed passes through.
		if (fontType != null)
		{
			throw new UnsupportedOperationException("The font is auto-managed in localized labels");
		}
		super.setFont(font);
	}
	
	private void updateI18nInternal()
	{
		if (localizedString != null)
		{
			setText(localizedString.getValue());
		}
		if (fontType != null)
		{
			updateFont();
		}
	}
}
