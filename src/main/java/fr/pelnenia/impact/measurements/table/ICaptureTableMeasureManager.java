package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.pelnenia.impact.uimodel.Indication;

import java.util.Optional;

/**
 * Manager of the table measures, looked up by characteristic and tied to a current characteristic
 * provider.
 */
public interface ICaptureTableMeasureManager extends ICaptureMeasManager<ICaptureTableMeasure,ICaptureTableMeasureContext> {

	/**
	 * Empty when no registered measure matches the given characteristic.
	 */
	Optional<ICaptureTableMeasure> getMeasure(CaptureCharacteristicUtil.CaptureCharacteristic captureCharacteristic);

	ICaptureCharacteristic buildCaptureCharacteristic(CaptureCharacteristicUtil.CaptureCharacteristic captureCharacteristic);

	IRONode<ICaptureCharacteristicProvider> getCharacteristicProviderNode();

	/**
	 * Replaces the current provider exposed through getCharacteristicProviderNode.
	 */
	void setCharacteristicProviderCurrent(ICaptureCharacteristicProvider captureCharacteristicProvider);

	void validateManager();


	/**
	* methode: saveCaptureCharacteristic
	*
	* description permettant de stocker les valeur necessaire d aune indication vers une autre
	*
	* parametre
	*  - ICaptureIndication captureIndicationSave : indication comprenant les valeur a stocker
	*  - Indication indication : objet de stockage
	*
	* return - void
	**/
	void saveCaptureCharacteristic(ICaptureIndication captureIndicationSave,Indication indication);

	/**
	* methode: loadCaptureCharacteristic
	*
	* description permettant de charger les valeur d'une indication
	*
	* parametre
	*  - ICaptureIndication captureIndication : indication ou seront copier les valeur
	*  - Indication indicationLoad : objet de stockage
	*
	* return - void
	**/
	void loadCaptureCharacteristic(ICaptureIndication captureIndication,Indication indicationLoad);
}
