/*
 * Renders an item's text as a localized string, read from the language manager's bundle under the
 * key that CVLangUtils derives from the item. A null item gets the empty localized string.
 */
package priroVio.gui.comboBox;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.tools.CVLangUtils;

import java.awt.Color;

@SuppressWarnings("serial")
public class CVComboBoxListCellRenderer<E> extends ComboBoxListCellRenderer<E> {

	public ILocalizedString getTextFor(E item) {
		if (item == null)
			return LocalizedStringEmpty.INSTANCE ;
		// A new LocalizedString is built on every call, so the bundle is looked up again each time
		// the item is rendered.
		return new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), CVLangUtils.getBundleKey(item) ) ;
	}
	
	public Color getIconColorFor(E item) {
		// This renderer gives no icon colour, so callers must not ask it for one.
		throw new UnsupportedOperationException();
	}
	
}
