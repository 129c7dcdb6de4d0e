/*
 * Defines the depth end column of the capture table. Its accessor picks one of three base class
 * computations by view type: specimen, true, or any other. Each is called with the depth
 * measurement type and a false flag. The result is formatted in millimeters or inches. The
 * persistence writer stores a DataResult in the Indication's depth end slot, and the printer reads
 * that slot back through the base class format method.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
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

public class CaptureTableMeasureDepthEnd extends ACaptureTableMeasure {

	/**
	 * Shared instance initialized when the class loads.
	 */
	protected static final CaptureTableMeasureDepthEnd INSTANCE = new CaptureTableMeasureDepthEnd();

	public CaptureTableMeasureDepthEnd() {
		super(CaptureMeasIdentite.MEASURE_DEPTH_END,
				CaptureCharacteristicUtil.CaptureCharacteristic.id_Depth_End);
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(
			final ICaptureCharacteristic captureCharacteristic) {

		ICaptureCharacteristicPersistance cap;
		cap = new ACaptureTableMeasure.PersistanceNumber(captureCharacteristic) {

			@Override
			protected void set(final Indication indicationSave, final DataResult value) {
				// Target slot for saved values, and the same slot the printer reads.
				indicationSave.setDepthEnd(value);
			}

			@Override
			protected boolean isValid() {
				// Persistence is valid only when the base class reports this measure as available.
				return CaptureTableMeasureDepthEnd.this.isAvailable();
			}
		};

		return cap;
	}

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(
			final EnumUnit enumUnit) {

		ICaptureCharacteristicAccessor result;
		result = new ICaptureCharacteristicAccessor() {

			@Override
			public ICaptureCharacteristicAccessor.Data getData(final ICaptureIndication indication) {
				// Allocates a new Data and forwards to the two-argument accessor.
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public ICaptureCharacteristicAccessor.Data getData(
					final ICaptureIndication indication,
					final ICaptureCharacteristicAccessor.Data data) {
				// The Data may be reused, so its fields are cleared before the new value is
				// written.
				data.resetData();

				// The NaN initializer is overwritten by each of the three branches below.
				double value = Double.NaN;

				// Specimen is tested before true, so a view that answers yes to both uses the
				// specimen computation.
				if (indication.getIndicationCtrlGrObj().getIbstTypeView().isSpecimen()) {
					value = buildValueFromSpecimen(indication, false,
							TypeMeasurement.depth);

				} else if (indication.getIndicationCtrlGrObj().getIbstTypeView().isTrue()) {
					value = buildValueFromVrai(indication, false,
							TypeMeasurement.depth);

				} else {
					// Every view that is neither specimen nor true falls through to this
					// computation.
					value = buildValueFromNotSpecimen(indication, false,
							TypeMeasurement.depth);
				}

				// The unit is resolved after the depth is computed, so an unsupported unit fails
				// only after the base class work has run.
				final AImpactUnit unit;
				if (enumUnit == EnumUnit.MILIMETER) {
					unit = MilimeterUnit.get();

				} else if (enumUnit == EnumUnit.INCH) {
					unit = DistanceInchUnit.get();
				} else {
					throw new UnsupportedOperationException();
				}
				// The formatter receives the unit enum and the value as well as the unit, unlike
				// the average-depth formatter, which gets only the unit.
				final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit, enumUnit, value);

				data.value = ampFormatter.getDisplayed(value);
				data.valueFormat = ampFormatter.format(value);
				// The formatted Data passes through the base class NaN handling, which covers a
				// NaN returned by any branch.
				return CaptureTableMeasureDepthEnd.this.formatterDataNAN(data);
			}
		};

		return result;
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(
			final ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {
			@Override
			public fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(
					final Indication indicationToPrint,
					final fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor.Data data) {
				data.resetData();

				// Printing shows the stored depth end value, not a fresh computation from the
				// view.
				data.value = indicationToPrint.getDepthEnd().getValue();
				data.valueFormat = CaptureTableMeasureDepthEnd.this.format(data.value);
				return data;
			}
		};
	}
}
