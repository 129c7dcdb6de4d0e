/*
 * An ImpactLabel that shows one of several enum values, each mapped to a localized text and
 * optionally a foreground color. setValue picks the entry, updates text and color, and fires a
 * value property change. Mappings are held in EnumMaps keyed by the enum class given to the
 * constructor.
 */
package fr.pelnenia.impact.core.swing.label;

import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

public class ImpactLabelMulti<T extends Enum<T>> extends ImpactLabel implements IMultiValues<T>{

	private final Map<T,ILocalizedString> mapLocalizedString;
	private final Map<T,Color> mapColor;

	private T value;
	
	public ImpactLabelMulti(Class<T> cl, IFontFactory.FontType fontType) {
		super(LocalizedStringEmpty.INSTANCE,fontType);
		mapLocalizedString = new EnumMap<>(cl);
		mapColor  = new EnumMap<>(cl);
	}
	
	public void addValue(T value, ILocalizedString localizedString) {
		mapLocalizedString.put(value, localizedString);
	}
	
	public void addValue(T value, ILocalizedString localizedString,Color color) {
		mapLocalizedString.put(value, localizedString);
		mapColor.put(value, color);
	}

	@Override
	public void setValue(T value) {
		// The same value does nothing and fires no event; a value with no text, including null,
		// shows the empty string, and one without a color keeps the current foreground.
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
			firePropertyChange("value", oldValue, value);
		}
	}

	@Override
	public T getValue() {
		return value;
	}
}
