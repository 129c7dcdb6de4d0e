/*
 * Supplies the measurement-type column of the capture measurement table. It gives the base measure
 * three collaborators: an accessor that reads the value from a live indication, a persistence
 * object that writes it into a saved Indication, and a print object that reads it back from a
 * saved one. Each of them fills a reusable ICaptureCharacteristicAccessor.Data, which holds a raw
 * value and its display text valueFormat. INSTANCE is one shared instance, created when the class
 * is initialized.
 */
package fr.pelnenia.impact.measurements.table.impl;

import priroVio.gui.lang.LocalizationResourceManager;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.util.ImpactTools;

public class CaptureTableMeasureMeasurementType extends ACaptureTableMeasure {

	public CaptureTableMeasureMeasurementType() {
		super(CaptureMeasIdentite.MEASURE_MEASUREMENT_TYPE, CaptureCharacteristicUtil.CaptureCharacteristic.id_Measurement_Type);
	}

	protected final static CaptureTableMeasureMeasurementType INSTANCE = new CaptureTableMeasureMeasurementType();

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {
			@Override
			public Data getData(ICaptureIndication indication) {
				// Allocates a fresh Data and delegates to the two-argument overload, so both forms
				// give the same result.
				return getData(indication,new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public Data getData(ICaptureIndication indication,Data data)
			{
				// Resetting first stops fields left by an earlier use of a reused Data from
				// leaking into this row.
				data.resetData();
				if(ImpactTools.isDeltaGateId(indication.getGateId()))// pas de type de mesure pour la porte DELTA
				{
					data.value=null;
					data.valueFormat = "NA";
				}
				else
				{
					data.value=CaptureIndicationTools.getModeDetectionNode(indication).getValue();
					// The display text is the localized string found in the current language
					// bundle, under the key that CVLangUtils derives from the raw mode value.
					data.valueFormat=new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(),CVLangUtils.getBundleKey(data.value)).getValue();
				}

				return data;
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
		return new PersistanceString(captureCharacteristic) {

			@Override
			protected void set(Indication indicationSave, ICaptureCharacteristicAccessor.Data data) {
				// Saves the display text, not the raw value, so the stored field holds either "NA"
				// or the text in the language active when the indication was saved.
				indicationSave.setMeasurementType(data.valueFormat);
			}

		};
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {

			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data dataToPrint) {
				dataToPrint.resetData();
				// Both fields get the stored string, so when a saved indication is printed, value
				// holds that text rather than the raw mode value.
				dataToPrint.value=indicationToPrint.getMeasurementType();
				dataToPrint.valueFormat=indicationToPrint.getMeasurementType();
				return dataToPrint;
			}
		};
	}

}
