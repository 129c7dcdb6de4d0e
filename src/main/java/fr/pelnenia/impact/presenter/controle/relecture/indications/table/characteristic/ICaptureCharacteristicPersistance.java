package fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.uimodel.Indication;

/**
 * Interface permettant de sauvegarder les données non susceptible d'être transformé en attribut d' {@link Indication}
 *
 * Les caractéristique peut dépendre d'element du contexte , complexe a discerne, de ce fait il n'y a pas de connaissance
 * de ce qu'il y a en entré et de ce qu'il y a en sortie.
 *
 */
public interface ICaptureCharacteristicPersistance {

	/**
	 * La sauvegarde se fera sur un {@link Indication} mais peut avoir besoin des données du {@link ICaptureIndication}
	 */
	void saveCaptureCharacteristic( ICaptureIndication captureIndication, Indication indication);

	/**
	 * Reads back onto the capture indication what saveCaptureCharacteristic stored on the
	 * Indication; both methods take the same pair of objects.
	 */
	void loadCaptureCharacteristic(ICaptureIndication captureIndication,Indication indication);
}
