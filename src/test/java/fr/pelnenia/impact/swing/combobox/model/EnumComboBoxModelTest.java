package fr.pelnenia.impact.swing.combobox.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Assert;
import org.junit.Test;

/**
 * Selecting an item tells the list data listeners (the combo box and its UI) that the contents
 * changed, as ComboBoxModel asks.
 */
public class EnumComboBoxModelTest {

	@Test
	public void selectingAnItemFiresContentsChanged() {
		EnumComboBoxModel<TimeUnit> model = new EnumComboBoxModel<>(TimeUnit.class);
		List<ListDataEvent> events = new ArrayList<>();
		model.addListDataListener(new ListDataListener() {
			@Override public void intervalAdded(ListDataEvent e) { events.add(e); }
			@Override public void intervalRemoved(ListDataEvent e) { events.add(e); }
			@Override public void contentsChanged(ListDataEvent e) { events.add(e); }
		});

		model.setSelectedItem(TimeUnit.SECONDS);

		Assert.assertEquals(1, events.size());
		Assert.assertEquals(ListDataEvent.CONTENTS_CHANGED, events.get(0).getType());
	}
}
