/*
 * A non-editable combo box over a sorted NumberComboBoxModel, with a number renderer whose format
 * can be swapped. Its values are read through a live view that asks getModel on every call.
 */
package fr.pelnenia.impact.swing.combobox;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.combobox.model.NumberComboBoxModel;
import fr.pelnenia.impact.swing.combobox.renderer.NumberImpactComboBoxRenderer;

import java.text.DecimalFormat;
import java.util.AbstractList;
import java.util.List;

public class NumberImpactComboBox<N extends Number & Comparable<N>> extends ImpactComboBox<N>{

	public NumberImpactComboBox() {
		super(false);
		setModel(new NumberComboBoxModel<>());
		setRenderer(new NumberImpactComboBoxRenderer<>(this));
		setBackground(UiColorFactory.IMPACT_WHITE);
	}
	
	@Override
	public void setSelectedItem(Object number) {
		Object oldSelection = selectedItemReminder;
	    Object objectToSelect = number;
	    // Unlike the enum box, this compares against the reminder field, and any difference calls
	    // selectedItemChanged directly.
	    if ((oldSelection == null || !oldSelection.equals(number))) {
	        dataModel.setSelectedItem(objectToSelect);
	        selectedItemChanged();
	    }
	    fireActionEvent();
	}
	
	public void setAvailableValues(List<N> availableValues) {
		// List equality depends on order while the model sorts, so passing [3, 1] never equals the
		// stored [1, 3] and reloads the model on each call.
		if(!availableValues.equals(getAvailableValues())) {
			((NumberComboBoxModel<N>) getModel()).removeAllElements();
			((NumberComboBoxModel<N>) getModel()).addAllElement(availableValues);
		}
	}
	
	public List<N> getAvailableValues(){
		return new AbstractList<N>() {

			@Override
			public N get(int index) {
				return getModel().getElementAt(index);
			}

			@Override
			public int size() {
				return getModel().getSize();
			}
			
		};
	}
	
	public void setDecimalFormat(DecimalFormat decimalFormat) {
		// Replaces the renderer only for a format unequal to the current one. getDecimalFormat
		// assumes the renderer is a NumberImpactComboBoxRenderer.
		if(!decimalFormat.equals(getDecimalFormat())) {
			setRenderer(new NumberImpactComboBoxRenderer<>(this, decimalFormat));
		}
	}
	
	public DecimalFormat getDecimalFormat() {
		return ((NumberImpactComboBoxRenderer<N>) getRenderer()).getFormat();
	}
	
}
