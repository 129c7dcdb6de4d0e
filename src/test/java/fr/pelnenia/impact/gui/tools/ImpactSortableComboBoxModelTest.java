/*
 * Checks that a combo box model built with natural order keeps added names sorted whatever order
 * they are added in, and that sorting again leaves the selection unchanged.
 */
package fr.pelnenia.impact.gui.tools;

import java.util.Comparator;

import org.junit.Assert;
import org.junit.Test;

public class ImpactSortableComboBoxModelTest {

	@Test
	public void elementsStayInComparatorOrderAndSortKeepsSelection() {
		ImpactSortableComboBoxModel<String> model = new ImpactSortableComboBoxModel<>(Comparator.naturalOrder());
		model.addElement("Paris");
		model.addElement("Berlin");
		model.addElement("Oslo");
		// The names were added as Paris, Berlin, Oslo and read back alphabetically.
		Assert.assertEquals("Berlin", model.getElementAt(0));
		Assert.assertEquals("Oslo", model.getElementAt(1));
		Assert.assertEquals("Paris", model.getElementAt(2));

		model.setSelectedItem("Oslo");
		model.sort();
		Assert.assertEquals("Oslo", model.getSelectedItem());
	}
}
