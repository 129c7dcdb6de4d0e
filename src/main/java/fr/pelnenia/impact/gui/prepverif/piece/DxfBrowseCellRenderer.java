/*
 * List cell renderer for Dxf items, with the name label in the center and the description label
 * below it. Both labels are built once and then updated on every call to
 * getListCellRendererComponent. The description label is hidden when the item has no description.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.AutoResizableLabel;
import priroVio.gui.labels.ILabelResourceManager;
import priroVio.gui.labels.LabelResourceManager;
import priroVio.gui.lang.localized._C;
import priroVio.gui.list.ACVListCellRenderer;

import fr.pelnenia.impact.uimodel.Dxf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.border.EmptyBorder;

/**
 * Row of the Dxf browse list: the file name, with its description under it.
 */
public class DxfBrowseCellRenderer extends ACVListCellRenderer<Dxf> {

	private ACVLabel nameLabel;
	private ACVLabel descriptionLabel;

	public DxfBrowseCellRenderer() {
		// gap comes from ACVListCellRenderer and is used for both the border and the layout
		// spacing.
		setBorder(new EmptyBorder(new Insets(gap, gap, gap, gap)));
		setLayout(new BorderLayout(gap, gap));
		// The name takes the remaining space and the description sits under it.
		add(getNameLabel(), BorderLayout.CENTER);
		add(getDescriptionLabel(), BorderLayout.SOUTH);
	}

	private ACVLabel getNameLabel() {
		if (nameLabel == null) {
			nameLabel = new AutoResizableLabel();
			// Both labels get the medium label size from the LabelResourceManager singleton.
			nameLabel.setFontSize((Integer) LabelResourceManager.getSingleton().getPropertyValue(ILabelResourceManager.LabelProperty.Medium.Size));
		}
		return nameLabel;
	}

	private ACVLabel getDescriptionLabel() {
		if (descriptionLabel == null) {
			descriptionLabel = new AutoResizableLabel();
			descriptionLabel.setFontSize((Integer) LabelResourceManager.getSingleton().getPropertyValue(ILabelResourceManager.LabelProperty.Medium.Size));
		}
		return descriptionLabel;
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends Dxf> list, Dxf value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The base renderer runs first, and its result is what is returned; only the label
		// contents are changed here.
		final Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// value is used without a null check, so the list must not hold a null Dxf.
		getNameLabel().setLocalizedString(new _C(value.getName()));
		final String description = value.getDescription();
		// A null description is shown as an empty string.
		getDescriptionLabel().setLocalizedString(new _C(description == null ? "" : description));
		// The visibility must be set on every call because one renderer paints every row; a row
		// with an empty or null description shows only the name.
		getDescriptionLabel().setVisible(description != null && !description.isEmpty());
		return component;
	}
}
