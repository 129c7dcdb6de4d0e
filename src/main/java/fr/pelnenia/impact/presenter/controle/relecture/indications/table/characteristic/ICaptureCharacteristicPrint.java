package fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic;

import fr.pelnenia.impact.uimodel.Indication;

/**
 * Interface qui gère l'impression spécifique d'une {@link ICaptureCharacteristic}
 *
 */
public interface ICaptureCharacteristicPrint {


	/**
	 * L'impression se fait à partir d'un {@link Indication} dans la donnée transmise.
	 */
	ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(
			Indication indication,
			ICaptureCharacteristicAccessor.Data valeurCaracteristique);
}
