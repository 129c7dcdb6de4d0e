/*
 * Builds a popup whose central panel holds an icon on the left and a localized text pane on the
 * right. The constructor passes width 0 to the base, then lays out a two-column grid where only
 * the text column takes extra width. The text pane is created lazily by getEditorPane, which
 * construction already triggers through initComponents, and the message setters and getter all go
 * through it.
 */
package priroVio.gui.popups;

import priroVio.gui.editorPane.CVEditorPane;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.icon.ICVIcon;
import priroVio.gui.images.IconFactory;
import priroVio.gui.labels.ACVIconLabel;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class IconMessagePopup extends ACVPopup {

	private CVEditorPane editorPane;

	public IconMessagePopup(ILocalizedString title, IResourcePropertyKey icon, int height) {
		this(null, title, icon, height, true);
	}

	public IconMessagePopup(String commandGuiOK, ILocalizedString title, IResourcePropertyKey icon, int height, boolean displayBtnCancel) {
		super(commandGuiOK, title, 0, height, displayBtnCancel, false);
		initComponents(icon);
	}

	private void initComponents(IResourcePropertyKey iconFile) {
		ICVIcon icon = IconFactory.getSingleton().getIcon(iconFile, 72, 72);
		int width = icon.getIconWidth();

		int[] cols = {0, 0};
		int[] rows = {0};

		double[] cws = {0, 1};
		double[] rws = {0};

		getCentralPanel().setLayout(cols, rows, cws, rws);
		
		// The configured padding is split evenly: a padding of 20 gives a 10 pixel empty border on
		// each of the four sides.
		int padding = (Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.PaddingWidth);
		Insets defaultInsets = new Insets(padding / 2, padding / 2, padding / 2, padding / 2);
		getCentralPanel().setBorder(new EmptyBorder(defaultInsets));

		ACVIconLabel iconPanel = createIconLabel(iconFile, 72, 72);
		// The minimum size matches the loaded icon's own dimensions, so the grid does not shrink
		// the icon column below the icon.
		iconPanel.setMinimumSize(new Dimension(width, icon.getIconHeight()));
		getCentralPanel().addComponent(iconPanel, 0, 0);
		getCentralPanel().addComponent(getEditorPane(), 1, 0);
	}

	public CVEditorPane getEditorPane() {
		if (this.editorPane == null) {

			this.editorPane = getUiFactory().getPanelFactory().createEditorPane();
			// The FontStyle property is an ordinal into EnumFontStyleProperty; a value outside its
			// range throws ArrayIndexOutOfBoundsException.
			ICVFontBundle.EnumFontStyleProperty style = ICVFontBundle.EnumFontStyleProperty.values()[(Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.FontStyle)];
			int size = (Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.FontSize);
			this.editorPane.setFont(getLangManager().getCurrentFontFactory().getFont(style, size));

		}
		return this.editorPane;
	}

	public void setMessage(ILocalizedString message) {
		getEditorPane().setLocalizedString(message);
	}

	public void setKeyMessage(IResourcePropertyKey key) {
		getEditorPane().setLocalizedString(createLS(key));
	}

	public ILocalizedString getMessage() {
		return getEditorPane().getLocalizedString();
	}

}
