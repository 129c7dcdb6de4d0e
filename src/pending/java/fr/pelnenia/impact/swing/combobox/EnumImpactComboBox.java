/*
 * A non-editable combo box over an EnumComboBoxModel whose items can be narrowed to any subset of
 * one enum. setAvailableValues rebuilds the model only when the requested set differs from
 * getAvailableValues. That method returns a live view which walks the enum's constants in
 * declaration order and keeps those the model contains.
 */
package fr.pelnenia.impact.swing.combobox;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.combobox.model.EnumComboBoxModel;
import fr.pelnenia.impact.swing.renderer.EnumListCellRenderer;
import fr.m2m.resources.IResourceBundle;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ListModel;

public class EnumImpactComboBox<E extends Enum<E>> extends ImpactComboBox<E>{

	private final Class<E> cl;
	
	public EnumImpactComboBox(Class<E> cl, IResourceBundle resourceBundle){
		super(false);
		this.cl = cl;
		setModel(new EnumComboBoxModel<>(cl));
		EnumListCellRenderer<E> cellRenderer = new EnumListCellRenderer<>(resourceBundle);
		cellRenderer.setParent(this);
		setRenderer(cellRenderer);
		setBackground(UiColorFactory.IMPACT_WHITE);
	}

	@Override
	public void setSelectedItem(Object item) {
		Object oldSelection = dataModel.getSelectedItem();
	    Object objectToSelect = item;
	    // Compares with the model's current selection, so reselecting an equal value skips the
	    // model update. An action event fires either way.
	    if ((oldSelection == null || !oldSelection.equals(item))) {
	        dataModel.setSelectedItem(objectToSelect);
	        if (selectedItemReminder != dataModel.getSelectedItem()) {
	        	selectedItemChanged();
	        }
	    }
	    fireActionEvent();
	}
	
	private static final <T> Set<T> toSet(ListModel<T> listModel){
		return IntStream.range(0, listModel.getSize())
			.mapToObj(i -> listModel.getElementAt(i))
			.collect(Collectors.toSet());
	}
	
	public void setAvailableValues(ListModel<E> listModel) {
		setAvailableValues(toSet(listModel));
	}
	
	public void setAvailableValues(Set<E> availableValues) {
		// Set equality ignores order, so an unchanged set fires no model events. The selection is
		// left untouched in both cases.
		if(!availableValues.equals(getAvailableValues())) {
			EnumComboBoxModel<E> model = (EnumComboBoxModel<E>) getModel();
			model.removeAllElements();
			model.addAllElement(availableValues);
		}
	}
	
	public Set<E> getAvailableValues(){
		EnumComboBoxModel<E> model = (EnumComboBoxModel<E>) getModel();
		// The model is captured now, so the view keeps reading it after a later setModel. The view
		// is read-only.
		return new AbstractSet<E>() {

			@Override
			public Iterator<E> iterator() {
				return new Iterator<E>() {

					int index = 0;
					E[] items = cl.getEnumConstants();
					
					@Override
					public boolean hasNext() {
						// Skipping absent constants here makes repeated hasNext calls harmless.
						// With constants A, B, C and model {A, C}, next gives A, hasNext skips B,
						// and next gives C.
						while(index < items.length && !model.contains(items[index]))
							index++;
						return index < items.length;
					}

					@Override
					public E next() {
						if(!hasNext())
							throw new NoSuchElementException();
						return items[index++];
					}

					@Override
					public void remove() {
						throw new UnsupportedOperationException();
					}
					
				};
			}

			@Override
			public int size() {
				return model.getSize();
			}
			
		};
	}
	
}
