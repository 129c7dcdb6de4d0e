/*
 * Supplies the soundpath-start column of the indication table by giving the ACaptureTableMeasure
 * base three collaborators: an accessor that computes the live value from a capture indication, a
 * persistence object that writes that value onto a saved Indication, and a printer that reads it
 * back from one. The accessor chooses the measurement kind from the requested unit (time of flight
 * for microseconds, path length otherwise), then formats it through a unit formatter built for
 * that unit.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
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

public class CaptureTableMeasureSoundpathStart extends ACaptureTableMeasure {

	public CaptureTableMeasureSoundpathStart() {
		// Passes the measure identity and the characteristic id for this column to the base
		// constructor.
		super(CaptureMeasIdentite.MEASURE_SOUNDPATH_START, CaptureCharacteristicUtil.CaptureCharacteristic.id_Soundpath_Start);
	}
	

	/**
	 * Shared instance, created when the class is initialised; it is protected, so other classes in
	 * the package can reach it.
	 */
	protected final static CaptureTableMeasureSoundpathStart INSTANCE = new CaptureTableMeasureSoundpathStart();

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(final EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {			
			@Override
			public Data getData(final ICaptureIndication indication) {
				// Allocates a fresh Data and delegates, so both overloads share one code path;
				// callers that want to reuse a Data call the two-argument form.
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}
			
			@Override
			public Data getData(final ICaptureIndication indication, final Data data) {
				// The Data passed in may be reused between calls, so it is cleared before any
				// field is filled.
				data.resetData();
				data.value = Double.NaN;
				double value = Double.NaN;
				// Specimen views and views whose isTrue() holds yield NaN; only the remaining
				// views compute a value.
				if (indication.getIndicationCtrlGrObj().getIbstTypeView().isSpecimen()) {
					// TODO que faire ??? 
					value = Double.NaN;

				} else if (indication.getIndicationCtrlGrObj().getIbstTypeView().isTrue()) {
					value = Double.NaN;

				} else {
					// MICROSECONDS reads the soundPathTof measurement and every other unit reads
					// soundPath; the second argument is true here, whereas the tof-end measure
					// passes false.
					if (enumUnit == EnumUnit.MICROSECONDS) {
						value =	buildValueFromNotSpecimen(indication, true, TypeMeasurement.soundPathTof);

					} else {
						value =	buildValueFromNotSpecimen(indication, true, TypeMeasurement.soundPath);
					}
				}
				// Unit selection runs after the value is computed, so an unsupported EnumUnit is
				// only rejected at this point, e.g. a unit other than MILIMETER, INCH or
				// MICROSECONDS throws UnsupportedOperationException.
				final AImpactUnit unit;
				if (enumUnit == EnumUnit.MILIMETER) {
					unit = MilimeterUnit.get();
				} else if (enumUnit == EnumUnit.INCH) {
					unit = DistanceInchUnit.get();
				} else if (enumUnit == EnumUnit.MICROSECONDS) {
					unit = MicrosecondUnit.get();
				} else {
					throw new UnsupportedOperationException();
				}
				// This builder overload also receives the EnumUnit and the value itself, unlike
				// the unit-only overload used by the time-of-flight measures.
				final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit, enumUnit, value);
				// The same formatter gives both the numeric displayed value and its text, so the
				// two stay consistent.
				data.value = ampFormatter.getDisplayed(value);
				data.valueFormat = ampFormatter.format(value);
				// The result passes through the base class's formatterDataNAN before returning, as
				// in the other numeric measures.
				return formatterDataNAN(data);
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(final ICaptureCharacteristic captureCharacteristic) {
		// Saving writes the DataResult onto the Indication's soundpath-start field, gated by the
		// base class's isAvailable().
		return new PersistanceNumber(captureCharacteristic) {
			@Override
			protected void set(final Indication indicationSave, final DataResult result) {
				indicationSave.setSoundpathStart(result);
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
				// The printer reads the value already stored on the saved Indication rather than
				// recomputing it from a capture indication.
				data.value =  indicationToPrint.getSoundpathStart().getValue();
				data.valueFormat = format(data.value);
				return data;
			}
		};
	}
}
