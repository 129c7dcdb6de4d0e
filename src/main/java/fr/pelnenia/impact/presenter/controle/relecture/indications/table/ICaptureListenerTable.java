package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

/**
 * Told when a row of the indication table is double-clicked.
 */
public interface ICaptureListenerTable {

	/**
	 * The argument is the indication of the row that was double-clicked.
	 */
	void onActionDoubleClicked(ICaptureIndication captureIndication);
}
