/*
 * Supplies the time-of-flight end column. The accessor computes the value from the capture
 * indication for non-specimen views through the base class's buildValueFromNotSpecimen, using the
 * tof measurement with false as its second argument, and formats it in microseconds. The
 * persistence object stores it as the Indication's tof-end field, and the printer reads it back
 * from there.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
import fr.pelnenia.impact.measurements.table.TypeMeasurement;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;

public class CaptureTableMeasureTofEnd extends ACaptureTableMeasure {

	public CaptureTableMeasureTofEnd() {
		// Passes the tof-end identity and characteristic id to the base constructor.
		super(CaptureMeasIdentite.MEASURE_TOF_END, CaptureCharacteristicUtil.CaptureCharacteristic.id_Tof_End);
	}

	/**
	 * Shared instance, created when the class is initialised.
	 */
	protected final static CaptureTableMeasureTofEnd INSTANCE = new CaptureTableMeasureTofEnd();

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(final EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {
			@Override
			public Data getData(final ICaptureIndication indication) {
				// Allocates a fresh Data and delegates, so both overloads share one code path.
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public Data getData(final ICaptureIndication indication, final Data data) {
				data.resetData();
				// NaN is the default, so the specimen and isTrue() branches leave it untouched.
				double value = Double.NaN;
				if (indication.getIndicationCtrlGrObj().getIbstTypeView().isSpecimen()) {
					//TODO quoi faire...
					value = Double.NaN;

				} else if (indication.getIndicationCtrlGrObj().getIbstTypeView().isTrue()) {
					value = Double.NaN;

				} else {
					// Only views that are neither specimen nor isTrue() compute a value; the
					// second argument is false here, whereas the soundpath-start measure passes
					// true.
					value =	buildValueFromNotSpecimen(indication, false, TypeMeasurement.tof);
				}
				// The unit is checked after the value is computed, so even a NaN value from a
				// specimen view throws for any unit other than MICROSECONDS.
				if (enumUnit == EnumUnit.MICROSECONDS) {
					final AImpactUnit unit = MicrosecondUnit.get();
					final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit);
					data.value =	ampFormatter.getDisplayed(value);
					data.valueFormat = ampFormatter.format(value);
					return formatterDataNAN(data);
				}
				// Reached only for a non-microsecond unit, because the microsecond branch returns.
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(final ICaptureCharacteristic captureCharacteristic) {
		return new PersistanceNumber(captureCharacteristic) {
			@Override
			protected void set(final Indication indicationSave, final DataResult result) {				
				// Saving writes the DataResult through setTofEnd, gated by the base class's
				// isAvailable().
				indicationSave.setTofEnd(result);
			}
			@Override
			protected boolean isValid() {				
				return isAvailable();
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(final ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {
			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(final Indication indicationToPrint, final ICaptureCharacteristicAccessor.Data data) {
				data.resetData();
				// Reads the stored tof-end value from the saved Indication instead of recomputing
				// it, then formats it with the base format().
				data.value =  indicationToPrint.getTofEnd().getValue();
				data.valueFormat = format(data.value);
				return data;
			}
		};
	}
}
