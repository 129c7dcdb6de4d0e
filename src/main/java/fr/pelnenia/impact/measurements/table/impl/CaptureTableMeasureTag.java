/*
 * Supplies the tag column, which carries free text instead of a computed number. The accessor and
 * the printer place the tag in both value and valueFormat, with no unit handling. Saving stores
 * the formatted text, and loading copies the saved tag back onto the live capture indication,
 * which makes this the only measure in these files whose persistence object overrides loading.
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

public class CaptureTableMeasureTag extends ACaptureTableMeasure {

	public CaptureTableMeasureTag() {
		// Passes the tag measure identity and its characteristic id to the base constructor.
		super(CaptureMeasIdentite.MEASURE_TAG, CaptureCharacteristicUtil.CaptureCharacteristic.id_tag);
	}

	/**
	 * Shared instance, created when the class is initialised.
	 */
	protected final static CaptureTableMeasureTag INSTANCE = new CaptureTableMeasureTag();


	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(final ICaptureCharacteristic captureCharacteristic) {
		// The string persistence hands set the whole Data rather than a DataResult; only its
		// valueFormat text is stored.
		return new PersistanceString(captureCharacteristic) {
			@Override
			protected void set(final Indication indicationSave, final ICaptureCharacteristicAccessor.Data data) {
				indicationSave.setTag(data.valueFormat);
			}
			@Override
			public void loadCaptureCharacteristic(final ICaptureIndication captureIndication, final Indication indicationLoad) {
				// Restores the saved tag onto the capture indication, so a save followed by a load
				// round-trips the text.
				captureIndication.setTag(indicationLoad.getTag());
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(final ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {
			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(final Indication indicationToPrint, final ICaptureCharacteristicAccessor.Data data) {
				data.resetData();
				// value and valueFormat both receive the same tag string.
				data.value =  indicationToPrint.getTag();
				data.valueFormat = indicationToPrint.getTag();
				return data;
			}
		};		
	}

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(final EnumUnit enumUnit) {
		// enumUnit is ignored, so this accessor never throws for an unsupported unit, unlike the
		// numeric measures.
		return new ICaptureCharacteristicAccessor() {
			@Override
			public Data getData(final ICaptureIndication indication) {
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public Data getData(final ICaptureIndication indication, final Data data) {
				// Clears any content left in a reused Data before the tag is copied in.
				data.resetData();
				data.value =  indication.getTag();
				data.valueFormat = indication.getTag();
				return data;
			}
		};
	}
}
