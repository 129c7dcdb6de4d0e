/*
 * Supplies the notes column of the capture measurement table. An accessor copies the notes of a
 * live indication into a Data, and a persistence object stores them in a saved Indication and
 * restores them on load. A print object reads them back from a saved Indication. In each path,
 * value and display text are set to the same string.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;

public class CaptureTableMeasureNotes extends ACaptureTableMeasure {

	protected static final CaptureTableMeasureNotes INSTANCE = new CaptureTableMeasureNotes();

	public CaptureTableMeasureNotes() {
		super(CaptureMeasIdentite.MEASURE_NOTES, CaptureCharacteristicUtil.CaptureCharacteristic.id_notes);
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
		
		return new PersistanceString(captureCharacteristic) {

			@Override
			protected void set(Indication indicationSave, ICaptureCharacteristicAccessor.Data data) {
				// When the data comes from the accessor below, valueFormat is never null, so notes
				// that are null on the live indication are saved as an empty string.
				indicationSave.setNotes(data.valueFormat);
			}
			
			@Override
			public void loadCaptureCharacteristic(ICaptureIndication captureIndication,Indication indicationLoad) {
				captureIndication.setNotes(indicationLoad.getNotes());
			}

		};
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {

			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data dataToPrint) {
				dataToPrint.resetData();
				// Unlike the accessor, printing does not turn null notes into empty strings.
				dataToPrint.value = indicationToPrint.getNotes();
				dataToPrint.valueFormat = indicationToPrint.getNotes();
				return dataToPrint;
			}
		};
	}

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {
			@Override
			public Data getData(ICaptureIndication indication) {
				return getData(indication,new ICaptureCharacteristicAccessor.Data());
			}
			
			@Override
			public Data getData(ICaptureIndication indication,Data data) {
				data.resetData();
				// Missing notes become an empty string in both fields, so the table never gets
				// null from this accessor.
				if (indication.getNotes()==null)
				{
					data.value="";
					data.valueFormat = "";
				}
				else
				{
					data.value = indication.getNotes();
					data.valueFormat = indication.getNotes();
				}
				return data;
			}
		};
	}
}
