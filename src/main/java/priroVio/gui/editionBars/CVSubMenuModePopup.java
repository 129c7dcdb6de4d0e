package priroVio.gui.editionBars;

import priroVio.gui.dropup.ACVDropupItem;
import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.EditionMode;

import java.awt.Rectangle;

/**
 * A sub menu mode popup attached to one button of CVMenuModePopup.
 *
 */
public class CVSubMenuModePopup  extends ACVMenuModePopup<EditionMode, ILocalizedString>{
	private final ACVDropupItem<EditionMode, ILocalizedString> anchorButton;

	/**
	 * The anchor button is kept only to position the popup next to it.
	 */
	public CVSubMenuModePopup(ACVDropupItem<EditionMode, ILocalizedString> anchorButton, EditionMode[] fixModes) {
		super(fixModes);
		this.anchorButton = anchorButton;
	}

	/** Close the sub menu mode popup. **/
	@Override
	public void close() {
		// Does nothing if the popup is not on screen, so repeated closes are harmless.
		if (isShowing()) {
			GekkoUtil.getFrame().removePanel(this);
			// Re-enable the other buttons of the upper menu
			GekkoUtil.getFrame().getUiImpact().getCVMenuModePopup().enableOthers(EditionMode.UTSettings, true);
			// All three anchors are released because this popup does not know which one opened it;
			// each call re-enables every sibling of its anchor, so together they re-enable all
			// buttons.
			GekkoUtil.getFrame().getUiImpact().getCVMenuModePopup().enableOthers(EditionMode.Motion, true);
			GekkoUtil.getFrame().getUiImpact().getCVMenuModePopup().enableOthers(EditionMode.Indication, true);
		}
	}

	/** Places the popup to the right of its anchor button. **/
	@Override
	public void updateSize() {
		int x = anchorButton.getX();
		int y = anchorButton.getY();

		int anchorButtonWidth = anchorButton.getWidth();
		// The anchor's y is relative to its parent, so the parent's y is added. Example: anchor y
		// 40 in a parent at y 300 gives 340.
		int newY = y + anchorButton.getParent().getBounds().y ;

		// The left edge sits at the anchor's right edge. Example: x 10 and width 50 place the
		// popup at x 60.
		setBounds(new Rectangle(x + anchorButtonWidth, newY, getDrawShape().width, getDrawShape().height));
		repaint();
	}
}
