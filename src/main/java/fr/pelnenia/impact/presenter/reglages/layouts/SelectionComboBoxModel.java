package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.comboBox.CVCbbListModel;

import java.util.List;

/**
 * Combo box model over a fixed list of choices.
 *
 * @param <E> type of the choices
 */
public class SelectionComboBoxModel<E> extends CVCbbListModel<E> {

	private static final long serialVersionUID = 1L;

	public SelectionComboBoxModel(E[] choices) {
		super(choices);
	}

	public SelectionComboBoxModel(List<E> choices) {
		super();
		// Copies the choices in list order; the list itself is not kept, so later changes to it do
		// not reach the model.
		for (E choice : choices) {
			addElement(choice);
		}
	}
}
