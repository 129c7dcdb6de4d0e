package fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic;

import java.util.List;

/**
 * Interface qui ne gère que les données spécifiques a tableau.
 *
 *
 */

public interface ICaptureCharacteristicProvider {

	/**
	 *
	 *  La liste des characteristique dans un tableau.
	 * @return
	 */
	List<ICaptureCharacteristic> getCharacteristics();
	/**
	 *  La liste des characteristique Ids dans un tableau.
	 * @return
	 */
	List<String> getCharacteristicIds();

}
