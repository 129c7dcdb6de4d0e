/*
 * Adapts a zero-based integer node to a Swing spinner model that shows one-based values, and
 * forwards every node change to the spinner's listeners.
 */
package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractSpinnerModel;

public class IndexNodeSpinnerAdapter extends AbstractSpinnerModel {

	private static final long serialVersionUID = 3787286440152796872L;

	private final IIntegerNode curseur;
	private final ValueChangeListener l = new ValueChangeListener();

	public IndexNodeSpinnerAdapter(final IIntegerNode curseur) {
		super();
		this.curseur = curseur;
		curseur.addPropertyChangeListener(l);
	}

	@Override
	public Object getValue() {
		return curseur.getValue() + 1;
	}

	@Override
	public void setValue(Object value) {
		int newval = ((Number) value).intValue();
		// Writes back only when the shown value differs, so setting the same value again leaves
		// the node alone; e.g. cursor 4 shows 5, and entering 7 stores 6.
		if (newval != curseur.getValue() + 1)
			curseur.setValue(newval - 1);
	}

	@Override
	public Object getNextValue() {
		// Next and previous are computed from the cursor alone with no range check, so neither
		// ever returns null.
		return curseur.getValue() + 2;
	}

	@Override
	public Object getPreviousValue() {
		return curseur.getValue();
	}

	private class ValueChangeListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			IndexNodeSpinnerAdapter.this.fireStateChanged();
		}

	}

}
