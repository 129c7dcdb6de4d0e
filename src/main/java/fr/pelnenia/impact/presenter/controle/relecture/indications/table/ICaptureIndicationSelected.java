package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

import java.util.List;

/**
 * The indications chosen for use (export, report, ...).
 */
public interface ICaptureIndicationSelected {

	/**
	 * The list is in row order when it is built from the checked rows.
	 */
	List<ICaptureIndication> getAllSelectedIndications();
}
