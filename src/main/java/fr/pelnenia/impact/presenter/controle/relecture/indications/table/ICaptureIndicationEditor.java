package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import priroVio.gui.table.CVSliderTable;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

/**
 * The view of an indication table.
 */
public interface ICaptureIndicationEditor {

	CVSliderTable getTable();

	/**
	 * Listeners added here are told when a row is double-clicked.
	 */
	void addListenerTable(ICaptureListenerTable listenerTable);

	void removeListenerTable(ICaptureListenerTable listenerTable);

	/** Redraws the row selection from the current context selection. */
	void forceSelectionIndication(ICaptureIndication indication);
}
