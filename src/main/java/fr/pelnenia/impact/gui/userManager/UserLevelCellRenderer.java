/*
 * Renders UserLevel values in a combo box. Label text is read from the bundle given to the
 * constructor, using the key LangUtils derives from the level. An inactive level is painted with
 * the disabled background and foreground colours, while null and active levels keep whatever
 * colours the parent renderer computes.
 */
package fr.pelnenia.impact.gui.userManager;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer;
import fr.m2m.capture.authentification.UserLevel;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;

public class UserLevelCellRenderer extends ImpactComboBoxCellRenderer<UserLevel> {

	/** La bundle. */
	private final IResourceBundle resourceBundle;
	
	/**
	 * Instancie un nouveau user level cell renderer.
	 *
	 * @param resourceBundle le bundle
	 */
	public UserLevelCellRenderer(IResourceBundle resourceBundle) {
		super();
		this.resourceBundle = resourceBundle;
	}

	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer#getUnselectedBackgroundColor
	 */
	@Override
	protected Color getUnselectedBackgroundColor(UserLevel value, boolean isValid, boolean parentEnabled, Color parentBgColor) {

		final Color bkgdColor;

		// A null value has no isActive() to test, so it goes straight to the parent colour; only a
		// non-null inactive level overrides the background.
		if (value == null) {
			bkgdColor = super.getUnselectedBackgroundColor(value, isValid, parentEnabled, parentBgColor);
		}
		else {
			// An active level falls back to the parent, which still sees isValid, parentEnabled
			// and parentBgColor.
			if (value.isActive() == false) {
				bkgdColor = UiColorFactory.General.Validation.Disabled.BACKGROUND;
			}
			else {
				bkgdColor = super.getUnselectedBackgroundColor(value, isValid, parentEnabled, parentBgColor);
			}
		}

		return bkgdColor;
	}

	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer#getUnselectedForegroundColor
	 */
	@Override
	protected Color getUnselectedForegroundColor(UserLevel value, boolean isValid, Color bgColor, boolean parentEnabled, Color parentFgColor) {
		
		final Color fgColor;
		
		// The foreground follows the same rule as the background, so an inactive level always gets
		// the matching disabled foreground and background pair.
		if (value == null) {
			fgColor = super.getUnselectedForegroundColor(value, isValid, bgColor, parentEnabled, parentFgColor);
		}
		else {
			if (value.isActive() == false) {
				fgColor = UiColorFactory.General.Validation.Disabled.FOREGROUND;
			}
			else {
				fgColor = super.getUnselectedForegroundColor(value, isValid, bgColor, parentEnabled, parentFgColor);
			}
		}

		return fgColor;
	}

	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer#getTextForLabel
	 */
	@Override
	protected ILocalizedString getTextForLabel(UserLevel value) {
		// A new LocalizedString is built on each call from the stored bundle. The value goes to
		// LangUtils.getBundleKey unchecked, unlike the colour methods, which test for null first.
		return new LocalizedString(resourceBundle, LangUtils.getBundleKey(value));
	}



}
