/*
 * Defines the delta TOF column of the capture table. It builds three collaborators for the
 * characteristic: a persistence writer that stores a DataResult in the Indication's delta TOF
 * slot, a printer that reads that slot back and formats it, and an accessor that computes the live
 * value from a capture indication. The accessor always yields NaN for specimen and true views. For
 * other views it takes the value from the base class, and it supports only the microsecond unit.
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

/**
 * Delta TOF measure, only computed for views that are neither specimen nor true views.
 */
public class CaptureTableMeasureDeltaTof extends ACaptureTableMeasure {
	public CaptureTableMeasureDeltaTof() {
		super(CaptureMeasIdentite.MEASURE_DELTA_TOF, CaptureCharacteristicUtil.
				CaptureCharacteristic.id_Delta_Tof);
	}

	/**
	 * Shared instance built when the class loads. Its initializer runs the constructor declared
	 * above it.
	 */
	protected static final CaptureTableMeasureDeltaTof INSTANCE = new CaptureTableMeasureDeltaTof();

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(
			ICaptureCharacteristic captureCharacteristic) {
		ICaptureCharacteristicPersistance cap;
		cap = new ACaptureTableMeasure.PersistanceNumber(captureCharacteristic) {

			@Override
			protected void set(final Indication indicationSave, final DataResult value) {
				// The value lands in the delta TOF slot, the same slot the printer below reads
				// back.
				indicationSave.setDeltaTof(value);
			}

			@Override
			protected boolean isValid() {
				// Saving is allowed only while this measure reports itself available, so writes
				// follow the base class's availability state.
				return CaptureTableMeasureDeltaTof.this.isAvailable();
			}
		};

		return cap;
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(final ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {
			@Override
			public fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(
					final Indication indicationToPrint,
					final fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor.Data data) {
				// Clearing first means a reused Data carries nothing from its earlier use before
				// the fields below are set.
				data.resetData();

				// Printing reuses the stored DataResult instead of recomputing from the view, so
				// the output matches what was persisted.
				data.value = indicationToPrint.getDeltaTof().getValue();
				data.valueFormat = CaptureTableMeasureDeltaTof.this.format(data.value);
				return data;
			}
		};
	}

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(
			final EnumUnit enumUnit) {

		ICaptureCharacteristicAccessor result;
		result = new ICaptureCharacteristicAccessor() {

			@Override
			public ICaptureCharacteristicAccessor.Data getData(final ICaptureIndication indication) {
				// The one-argument form allocates a fresh Data and delegates to the two-argument
				// form.
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public ICaptureCharacteristicAccessor.Data getData(
					final ICaptureIndication indication,
					final ICaptureCharacteristicAccessor.Data data) {
				data.resetData();

				double value = Double.NaN;

				// Specimen views are checked before true views. Either kind leaves the value at
				// NaN, which still goes through the unit check and the formatter below.
				if (indication.getIndicationCtrlGrObj().getIbstTypeView().isSpecimen()) {
					value = Double.NaN;

				} else if (indication.getIndicationCtrlGrObj().getIbstTypeView().isTrue()) {
					value = Double.NaN;

				} else {
					// Only views that are neither specimen nor true reach the base class
					// computation with the delta TOF measurement type.
					value = buildValueFromNotSpecimen(indication, true,
							TypeMeasurement.deltaTof);
				}

				// Every unit other than microseconds throws UnsupportedOperationException. The
				// value has already been computed at that point, and even a NaN value fails for
				// another unit.
				if (enumUnit == EnumUnit.MICROSECONDS) {
					final AImpactUnit unit = MicrosecondUnit.get();
					// This formatter is built from the unit alone, unlike the depth end, max and
					// min formatters, which also receive the unit enum and the value.
					final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit);

					data.value = ampFormatter.getDisplayed(value);
					data.valueFormat = ampFormatter.format(value);

					// The filled Data passes through the base class's NaN handling before it is
					// returned.
					return CaptureTableMeasureDeltaTof.this.formatterDataNAN(data);

				} else {
					throw new UnsupportedOperationException();
				}
			}

		};

		return result;
	}
}
