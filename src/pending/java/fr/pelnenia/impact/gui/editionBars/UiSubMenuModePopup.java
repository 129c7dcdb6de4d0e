/*
 * Shows a vertical sub-menu with the three UT modes (pulser, receiver, data) and keeps it next to
 * the mode button it came from. One shared component listener is registered on both the main frame
 * and the main mode menu popup. When either of them moves or is resized, the listener calls
 * updatePosition. Closing the popup, if it is showing, turns the UT settings entry in the main
 * menu back on.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.tools.AVerticalSubMenuPopup;
import java.awt.event.ComponentAdapter;
import fr.pelnenia.impact.gui.tools.ModeButton;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

import java.awt.Point;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

public class UiSubMenuModePopup extends AVerticalSubMenuPopup {
	/** The menu mode button. */
	private final ModeButton	anchorButton;
	private ComponentAdapter	listener;

	/**
	 * Registers the same lazily created listener on the frame and on the main menu popup, so a
	 * change in either one moves this popup.
	 */
	public UiSubMenuModePopup(ModeButton anchorButton) {
		super(new EditionMode[] { EditionMode.UT_Pulser, EditionMode.UT_Receiver, EditionMode.UT_Data }, false);
		this.anchorButton = anchorButton;
		((FrameImpact)getApplication().getFrame()).addComponentListener(getPopupComponentAdapter());
		getApplication().getFrame().getUiImpact().getUiMenuModePopup().addComponentListener(getPopupComponentAdapter());
	}

	@Override
	protected ComponentAdapter getPopupComponentAdapter() {
		if (this.listener == null) {
			this.listener = new ComponentAdapter() {
				@Override
				public void componentMoved(ComponentEvent e) {
					updatePosition();
				}

				@Override
				public void componentResized(ComponentEvent e) {
					updatePosition();
				}
			};
		}
		return this.listener;
	}

	public ModeButton getAnchorButton() {
		return this.anchorButton;
	}

	/**
	 * Does nothing while there is no anchor or while the main menu is hidden. Otherwise it maps
	 * the anchor into content-pane coordinates, then shifts right by 109 pixels and up by four
	 * button heights minus 2. Example: with the mapped point at (100, 300) and a button height of
	 * 40, the anchor becomes (209, 142).
	 */
	public void updatePosition() {
		if (this.anchorButton == null) {
			return;
		}
		UiMenuModePopup menuPopup = getFrameImpact().getUiImpact().getUiMenuModePopup();
		if (!menuPopup.isShowing()) {
			return;
		}
		Point p1 = SwingUtilities.convertPoint(this.anchorButton, this.anchorButton.getX(), this.anchorButton.getY(), menuPopup);
		Point centerPoint = SwingUtilities.convertPoint(menuPopup, p1, getFrameImpact().getContentPane());
		int newCenterPointX = (int) (centerPoint.getX() + 87 + 22);
		int newCenterPointY = (int) centerPoint.getLocation().getY() - (4 * this.anchorButton.getHeight()) + 2;
		// With no data entry the list is shorter, so it moves up by a further half a button height
		// plus 7. In the example above this gives 142 - 20 - 7 = 115.
		if (!this.getAvailableModes().contains(EditionMode.UT_Data)) {
			newCenterPointY = newCenterPointY - (this.anchorButton.getHeight() / 2) - 7;
		}
		setAnchorPoint(new Point(newCenterPointX, newCenterPointY));

		setBounds(getAnchorPoint().x, getAnchorPoint().y, getPreferredSize().width, getPreferredSize().height);

		revalidate();
	}


	@Override
	protected void initComponents() {
		super.initComponents();

		int maxWidth = 0;

		for (EditionMode mode : fixModes) {
			LocalizedString lsLabel = new LocalizedString(ResourceService.getDefault().getBundle(), mode);
			ImpactLabel lbl = new ImpactLabel(lsLabel, IFontFactory.FontType.FONT_BOUTON_ACTION);
			int w = lbl.getFontMetrics(lbl.getFont()).stringWidth(lsLabel.getValue());
			if (w > maxWidth) {
				maxWidth = w;
			}
		}

		for (EditionMode mode : fixModes) {
			addButton(mode, maxWidth + 50);
		}
	}

	@Override
	public void close() {
		if(getPresenter().isPresenterShowing())
		{
			super.close();
			getFrameImpact().getUiImpact().getUiMenuModePopup().enableOthers(EditionMode.UTSettings, true);
		}
	}
}
