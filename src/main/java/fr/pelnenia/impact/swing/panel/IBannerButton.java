/*
 * Banner button contract combining action, activation and localized-string services, with access
 * to its Swing button and the panel that contains it.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.IActionUiService;
import fr.pelnenia.impact.core.IActivationUiService;

import javax.swing.JButton;
import javax.swing.JPanel;

public interface IBannerButton extends IActionUiService, IActivationUiService, ILocalizedStringUiService
{

	JPanel getPnlContainer();

	JButton getBtn();
}
