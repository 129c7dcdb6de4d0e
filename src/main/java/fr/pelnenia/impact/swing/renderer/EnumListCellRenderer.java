package fr.pelnenia.impact.swing.renderer;

import fr.pelnenia.impact.core.LangUtils;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

/**
 * @param <T> the ILocalizedString derived enum type
 */
public class EnumListCellRenderer<T extends Enum<?>> extends ImpactComboBoxCellRenderer<T> {

	private final IResourceBundle resourceBundle;

	/** Create a custom renderer for ILocalizedString derived enums
	 * @param resourceBundle : the bundle used to get the text
	 */
	public EnumListCellRenderer(IResourceBundle resourceBundle) {
		this.resourceBundle = resourceBundle;
	}

	@Override
	protected ILocalizedString getTextForLabel(T value) {
		// A value that is already localized is used as is. A bundle-key enum is resolved directly,
		// and any other enum goes through LangUtils with the bundle given to the constructor.
		if (value instanceof ILocalizedString) {
			return (ILocalizedString) value;
		} else if (value instanceof IResourceBundleKey) {
			return new LocalizedString(resourceBundle, (IResourceBundleKey) value);
		} else {
			return new LocalizedString(resourceBundle, LangUtils.getBundleKey(value));
		}
	}
}
