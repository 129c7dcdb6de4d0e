/*
 * Parameter row whose main component is a combo box of items that are both activable and
 * license-aware, shown through the default model renderer.
 */
package fr.pelnenia.impact.gui.tools.navigation;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import priroVio.gui.lang.localized.ILocalizedString;

/**
 * combo box component for configuration panel
 *
 */
@SuppressWarnings("serial")
public class UiComboBoxParameter<E extends IActivable & ILicenseInfo> extends ANavigationParameter<ImpactComboBox<E>> {
	
	
	/**
	 * Create a combo box parameter without unit label.
	 */
	public UiComboBoxParameter(ILocalizedString lst, boolean large) {
		// Passing unit=false means a large combo spans the unit column and gets no unit label,
		// while a non-large one still gets it.
		super(lst, large, false, false);
	}

	/**
	 * Uses the base defaults: not large, with the unit column and margins.
	 */
	public UiComboBoxParameter(ILocalizedString lst) {
		super(lst);
	}
	
	@Override
	protected ImpactComboBox<E> createMainComponent() {
		return UiFactory.createComboBox(new DefaultComboBoxModelRenderer());
	}
	
}
