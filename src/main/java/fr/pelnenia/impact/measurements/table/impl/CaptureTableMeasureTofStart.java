/*
 * Supplies the start time-of-flight column of the capture measurement table through three helpers
 * the base class builds: an accessor that computes and formats the value of a live indication, a
 * persistence object that writes it through setTofStart, and a printer that reads it back through
 * getTofStart. Printing therefore shows the last saved value rather than a fresh computation. Only
 * views that are neither specimen nor true get a computed value, and both of those yield NaN.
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

public class CaptureTableMeasureTofStart extends ACaptureTableMeasure {

	public CaptureTableMeasureTofStart() {
		// Binds this column to its measurement identity and characteristic id; the INSTANCE
		// singleton below is created through this constructor.
		super(CaptureMeasIdentite.MEASURE_TOF_START, CaptureCharacteristicUtil.CaptureCharacteristic.id_Tof_Start);
	}

	// --------------------------------- Singleton -----------------------------------------
	/**
	 * Singleton instance
	 */
	protected final static CaptureTableMeasureTofStart INSTANCE = new CaptureTableMeasureTofStart();

	// --------------------------------- API -----------------------------------------------

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(final EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {

			@Override
			public ICaptureCharacteristicAccessor.Data getData(final ICaptureIndication indication) {
				// Allocates a fresh Data each call; callers filling many rows can reuse one Data
				// through the two-argument overload, which resets it first.
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public ICaptureCharacteristicAccessor.Data getData(final ICaptureIndication indication, final ICaptureCharacteristicAccessor.Data data) {
				data.resetData();
				double value = Double.NaN;	
				// Specimen and true views keep NaN; every other view computes with true as the
				// flag and tof as the measurement type.
				if (indication.getIndicationCtrlGrObj().getIbstTypeView().isSpecimen()) {
					value = Double.NaN;
				} else if (indication.getIndicationCtrlGrObj().getIbstTypeView().isTrue()) {
					value = Double.NaN; 
				} else {
					value = buildValueFromNotSpecimen(indication, true, TypeMeasurement.tof);
				}																
				// The unit is checked after the value, so any unit other than microseconds throws
				// even when the value is NaN.
				if (enumUnit == EnumUnit.MICROSECONDS) {
					final AImpactUnit unit = MicrosecondUnit.get();
					final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit);
					data.value = ampFormatter.getDisplayed(value);
					data.valueFormat = ampFormatter.format(value);
				} else {
					throw new UnsupportedOperationException();
				}

				// NaN from the specimen and true branches is still formatted and then handed to
				// formatterDataNAN before return.
				return formatterDataNAN(data);
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(final ICaptureCharacteristic captureCharacteristic) {
		return new PersistanceNumber(captureCharacteristic) {

			@Override
			protected void set(final Indication indicationSave, final DataResult result) {
				indicationSave.setTofStart(result);
			}
			
			@Override
			protected boolean isValid() {
				// Persistence validity is exactly the isAvailable result, which this class
				// inherits without overriding.
				return CaptureTableMeasureTofStart.this.isAvailable();
			}

		};
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(final ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {

			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(final Indication indicationToPrint, final ICaptureCharacteristicAccessor.Data data) {
				data.resetData();
				
				// Reads the DataResult saved by set above; nothing is recomputed from an
				// indication.
				data.value = indicationToPrint.getTofStart().getValue();
				data.valueFormat = format(data.value);

				return data;
			}

		};
	}
}
