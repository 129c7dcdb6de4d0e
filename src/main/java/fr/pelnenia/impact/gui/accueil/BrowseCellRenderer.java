/*
 * Renders each File of a JList as one row, with an icon on the left and a name label filling the
 * rest. The constructor builds both labels once through lazy getters, and each render call refills
 * them from the file. With a browse controller, the name and an icon resource name come from the
 * controller. Without one, the row shows the plain file name and no icon.
 */
package fr.pelnenia.impact.gui.accueil;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.AutoResizableLabel;
import priroVio.gui.labels.ILabelResourceManager;
import priroVio.gui.labels.LabelResourceManager;
import priroVio.gui.lang.localized._C;
import priroVio.gui.list.ACVListCellRenderer;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.resources.ResourceService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

/**
 * Row of a file browse list: the icon and the name the browse controller gives to the file (its
 * plain file name without a controller).
 */
public class BrowseCellRenderer extends ACVListCellRenderer<File> {

	private final IBrowseFileController browseCellController;
	private JLabel iconLabel;
	private ACVLabel nameLabel;

	public BrowseCellRenderer(IBrowseFileController browseCellController) {
		this.browseCellController = browseCellController;
		initComponents();
	}

	/** Lays the icon and the name out; subclasses may add their own components. */
	protected void initComponents() {
		// gap comes from the superclass and spaces both the border and the icon from the name.
		setBorder(new EmptyBorder(new Insets(gap, gap, gap, gap)));
		setLayout(new BorderLayout(gap, gap));
		add(getIconLabel(), BorderLayout.WEST);
		add(getNameLabel(), BorderLayout.CENTER);
	}

	private JLabel getIconLabel() {
		if (iconLabel == null) {
			iconLabel = new JLabel();
		}
		return iconLabel;
	}

	private ACVLabel getNameLabel() {
		if (nameLabel == null) {
			nameLabel = new AutoResizableLabel();
			nameLabel.setFontSize((Integer) LabelResourceManager.getSingleton().getPropertyValue(ILabelResourceManager.LabelProperty.Medium.Size));
		}
		return nameLabel;
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends File> list, File value, int index, boolean isSelected,
			boolean cellHasFocus) {
		final Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// These defaults are kept for a null row value, so a reused renderer never shows the
		// previous row's text or icon.
		String name = "";
		Image icon = null;
		if (value != null) {
			if (browseCellController != null) {
				name = browseCellController.getName(value);
				final String iconName = browseCellController.getIconName(value);
				// A null icon name means no icon, and ResourceService turns a non-null one into an
				// Image.
				icon = (iconName != null) ? ResourceService.getImageFor(iconName) : null;
			} else {
				name = value.getName();
			}
		}
		getNameLabel().setLocalizedString(new _C(name));
		getIconLabel().setIcon(icon != null ? new ImageIcon(icon) : null);
		return component;
	}
}
