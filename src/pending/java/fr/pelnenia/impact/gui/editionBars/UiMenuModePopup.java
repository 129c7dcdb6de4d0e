package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.gui.tools.AVerticalSubMenuPopup;
import fr.pelnenia.impact.gui.tools.ModeButton;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.util.List;

/**
 * UI of the left column menu to select the mode
 *
 */
public class UiMenuModePopup extends AVerticalSubMenuPopup
{
	private UiSubMenuModePopup uiSubMenuModePopup;

	public UiMenuModePopup() {
		super(new EditionMode[] {
			EditionMode.UTSettings,
			EditionMode.Specimen,
			EditionMode.ViewTools,
			EditionMode.Cursor,
			EditionMode.Gate,
			EditionMode.SoftGate,
			EditionMode.TofdTools,
			EditionMode.AcquisitionArea,
			EditionMode.AcquisitionOffsets,
			EditionMode.AnalysisArea,
			EditionMode.AnalysisOffsets,
			EditionMode.Scan,
			EditionMode.Indication,
			EditionMode.Analysis },
			true);
		// Each label is measured in its own font so that every mode button gets the same width,
		// which is the widest label plus 50. For example, labels of 80, 120 and 95 pixels give 170
		// pixel buttons.
		int maxWidth = 0;
		for (EditionMode mode : fixModes){
			LocalizedString lsLabel = new LocalizedString(ResourceService.getDefault().getBundle(), mode);
			ImpactLabel lbl = new ImpactLabel(lsLabel, IFontFactory.FontType.FONT_BOUTON_ACTION);
			int w = lbl.getFontMetrics(lbl.getFont()).stringWidth(lsLabel.getValue());
			if (w > maxWidth)
				maxWidth = w;
		}
		for (EditionMode mode : fixModes) {
			// Only the UTSettings button is added with the extra true flag.
			if (mode == EditionMode.UTSettings)
				addButton(mode, maxWidth + 50, true);
			else
				addButton(mode, maxWidth + 50);
		}
	}

	/**
	 * The submenu is anchored on the UTSettings button and created lazily.
	 */
	public UiSubMenuModePopup getUiSubMenuModePopup() {
		if (uiSubMenuModePopup == null)
			uiSubMenuModePopup = new UiSubMenuModePopup(getButton(EditionMode.UTSettings));
		return uiSubMenuModePopup;
	}

	/**
	 * Enable or disable all the popup except the mode given in parameter
	 * to make sure this mode will be the only one selectable
	 * @param mode the only mode which will be still be selectable
	 * @param enabled whether the other modes are enabled
	 */
	public void enableOthers(EditionMode mode, boolean enabled) {
		// Only the available modes are changed; the given mode keeps its state. Re-enabling puts
		// the others back to None with white text.
		List<EditionMode> availModes = getAvailableModes();
		for (EditionMode m : availModes) {
			if (m != mode) {
				if (!enabled) {
					getButton(m).setState(ModeButton.ButtonState.Disabled);
					getButton(m).setForeground(Color.GRAY);
				} else {
					getButton(m).setState(ModeButton.ButtonState.None);
					getButton(m).setForeground(Color.WHITE);
				}
			}
		}
	}

	@Override
	public void close() {
		super.close();
		// Closing this menu also closes the submenu. The submenu is reached through the
		// application singleton, which may create it if it does not exist yet.
		GekkoUtil.getApplication().getFrame().getUiImpact().getUiMenuModePopup().getUiSubMenuModePopup().close();
	}
}
