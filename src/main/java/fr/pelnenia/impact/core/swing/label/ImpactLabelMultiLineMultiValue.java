/*
 * Multi-line label that maps enum values to localized text and optional colors, like
 * ImpactLabelMulti but with the html word wrapping of ImpactLabelMultiLine.
 */
package fr.pelnenia.impact.core.swing.label;

import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

/**
 * Multi ImpactLabelMultiLine 
 */

@SuppressWarnings("serial")
public class ImpactLabelMultiLineMultiValue<T extends Enum<T>> extends ImpactLabelMultiLine implements IMultiValues<T>{

	private final Map<T,ILocalizedString> mapLocalizedString;
	private final Map<T,Color> mapColor;

	private T value;
	
	public ImpactLabelMultiLineMultiValue(Class<T> cl, IFontFactory.FontType fontType, int maxWidth) {
		super(LocalizedStringEmpty.INSTANCE,fontType, maxWidth);
		mapLocalizedString = new EnumMap<>(cl);
		mapColor  = new EnumMap<>(cl);
	}
	
	/**
	 * Only stores the mapping; the shown text changes at the next setValue with a different value.
	 */
	public void addValue(T value, ILocalizedString localizedString) {
		mapLocalizedString.put(value, localizedString);
	}
	
	public void addValue(T value, ILocalizedString localizedString,Color color) {
		mapLocalizedString.put(value, localizedString);
		mapColor.put(value, color);
	}

	@Override
	public void setValue(T value) {
		// The same value does nothing; missing text, including for null, shows the empty string,
		// and a missing color keeps the current foreground.
		if(value!=this.value) {
			T oldValue = this.value;
			this.value = value;
			ILocalizedString text = mapLocalizedString.get(value);
			if(text!=null) {
				setLocalizedString(text);
			} else {
				setLocalizedString(LocalizedStringEmpty.INSTANCE);
			}
			Color color = mapColor.get(value);
			if(color!=null) {
				setForeground(color);
			}
			// Rebuilds the wrapped html and the font before listeners get the value change event.
			updateI18n();
			firePropertyChange("value", oldValue, value);
		}
	}

	@Override
	public T getValue() {
		return value;
	}
}
