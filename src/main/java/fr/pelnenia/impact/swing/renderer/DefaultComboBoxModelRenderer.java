/*
 * Colours and labels combo entries whose items report both an active flag and a license
 * availability, on top of the base cell renderer's update pass. For a non-null item, both colour
 * methods test the same conditions in the same order: license first, then validity, then activity.
 * Null items, and items that are licensed, valid and active, fall back to the inherited colours.
 * Unlicensed items also get a localized suffix in parentheses after their normal label text.
 */
package fr.pelnenia.impact.swing.renderer;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.Color;

public class DefaultComboBoxModelRenderer<T extends IActivable & ILicenseInfo> extends ImpactComboBoxCellRenderer<T> {

	@Override
	protected Color getUnselectedBackgroundColor(T value, boolean isValid, boolean parentEnabled, Color parentBgColor) {
		// Order decides the result: an item that is unlicensed, inactive and invalid gets the
		// disabled no-license background, not the invalid one, because the license test runs
		// first.
		if (value == null) {
			return super.getUnselectedBackgroundColor(value, isValid, parentEnabled, parentBgColor);
		} else if (!value.isLicenseAvailable()) {
			if (value.isActive()) {
				return UiColorFactory.General.Validation.NoLicense.BACKGROUND;
			} else {
				return UiColorFactory.General.Validation.NoLicense.BACKGROUND_DISABLED;
			}
		} else if (!isValid) {
			return UiColorFactory.General.Validation.Invalid.BACKGROUND_NOT_VALID;
		} else if (!value.isActive()) {
			return UiColorFactory.General.Validation.Disabled.BACKGROUND;
		} else {
			return super.getUnselectedBackgroundColor(value, isValid, parentEnabled, parentBgColor);
		}
	}

	@Override
	protected Color getUnselectedForegroundColor(T value, boolean isValid, Color bgColor, boolean parentEnabled, Color parentFgColor) {
		// Mirrors the background branches one for one, so each background is paired with the
		// foreground of the same state.
		if (value == null) {
			return super.getUnselectedForegroundColor(value, isValid, bgColor, parentEnabled, parentFgColor);
		} else if (!value.isLicenseAvailable()) {
			if (value.isActive()) {
				return UiColorFactory.General.Validation.NoLicense.FOREGROUND;
			} else {
				return UiColorFactory.General.Validation.NoLicense.FOREGROUND_DISABLED;
			}
		} else if (!isValid) {
			return UiColorFactory.General.Validation.Invalid.FOREGROUND_NOT_VALID;
		} else if (!value.isActive()) {
			return UiColorFactory.General.Validation.Disabled.FOREGROUND;
		} else {
			return super.getUnselectedForegroundColor(value, isValid, bgColor, parentEnabled, parentFgColor);
		}
	}

	@Override
	protected final ILocalizedString getTextForLabel(T value) {
		// A null value skips the license call and goes straight to the inherited text lookup.
		// Being final, subclasses cannot drop the no-license suffix.
		if ((value != null) && !value.isLicenseAvailable()) {
			return new LocalizedStringConcat(new ILocalizedString[] { super.getTextForLabel(value),
					new LocalizedStringConstant(" ("),
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Home.FileTreeView.MSG_NO_LICENSE_AVAILABLE),
					new LocalizedStringConstant(")") });
		} else {
			return super.getTextForLabel(value);
		}
	}

}
