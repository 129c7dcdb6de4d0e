package priroVio.gui.tools;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Toolbox for unit label construction
 */
public class CVUnitStringUtilities
{
	/**
	 * Resolved once when the class loads, so the bundle in use then serves every label built here.
	 */
	public static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

	/**
	 * Creates a localized string for the given unit enumeration object
	 */
	public static ILocalizedString createLocalizedUnit(EnumUnit unit)
	{
		// The bundle key comes from the unit, so each unit maps to its own entry.
		return new LocalizedString(resourceBundle, CVLangUtils.getBundleKey(unit));
	}

	/**
	 * Creates a localized elements unit string
	 */
	public static ILocalizedString createLocalizedElementsUnit()
	{
		return new LocalizedString(resourceBundle, LocalizedResources.General.Units.LBL_ELEMENTS);
	}

	/**
	 * Creates a localized elements unit string in short format
	 */
	public static ILocalizedString createLocalizedElmtsUnit()
	{
		return new LocalizedString(resourceBundle, LocalizedResources.General.Units.LBL_ELMTS);
	}
}
