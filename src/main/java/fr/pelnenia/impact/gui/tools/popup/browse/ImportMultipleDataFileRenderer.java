package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.gui.accueil.BrowseCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JList;

/**
 * Row of the multiple import list: a check box tells whether the file is among the files to
 * import, before the icon and the name.
 */
public class ImportMultipleDataFileRenderer extends BrowseCellRenderer {

	private JCheckBox checkBox;

	public ImportMultipleDataFileRenderer(IBrowseFileController browseCellController) {
		super(browseCellController);
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		// Added on the east side of the row laid out by the base renderer.
		add(getCheckBox(), BorderLayout.EAST);
	}

	/**
	 * Created on first use, so it exists whichever of initComponents and
	 * getListCellRendererComponent reaches it first.
	 */
	private JCheckBox getCheckBox() {
		if (checkBox == null) {
			checkBox = new JCheckBox();
			checkBox.setOpaque(false);
		}
		return checkBox;
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends File> list, File value, int index, boolean isSelected,
			boolean cellHasFocus) {
		final Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The box holds no state of its own. A file is checked exactly when its row is selected in
		// the list.
		getCheckBox().setSelected(isSelected);
		return component;
	}
}
