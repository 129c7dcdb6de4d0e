/*
 * Defines the average-depth-area column of the capture table. Its accessor asks the peak operator
 * utility for the peak measure from the depth-min peak operator and reports that measure's average
 * amplitude value in millimeters or inches. The persistence writer stores the result in the
 * Indication's depth average area slot, and the printer reads the same slot back and formats it.
 * Which values may be saved depends on the base class availability flag.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CapturePeakMeasureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasure;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;

public class CaptureTableMeasureDepthAverage extends ACaptureTableMeasure {

	/**
	 * Shared instance created at class load, before the constructor declaration that follows it.
	 */
	protected static final CaptureTableMeasureDepthAverage INSTANCE = new CaptureTableMeasureDepthAverage();

	public CaptureTableMeasureDepthAverage() {
		super(CaptureMeasIdentite.MEASURE_DEPTH_AVG_AREA,
				CaptureCharacteristicUtil.CaptureCharacteristic.id_Depth_Average_Area);
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(
			final ICaptureCharacteristic captureCharacteristic) {
		ICaptureCharacteristicPersistance cap;
		cap = new ACaptureTableMeasure.PersistanceNumber(captureCharacteristic) {

			@Override
			protected void set(final Indication indicationSave, final DataResult value) {
				// Writes the depth average area slot, which the printer below reads back.
				indicationSave.setDepthAverageArea(value);
			}

			@Override
			protected boolean isValid() {
				// A save counts as valid only while the measure is available in the base class.
				return CaptureTableMeasureDepthAverage.this.isAvailable();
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
				// Convenience form that supplies a new Data to the full accessor.
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public ICaptureCharacteristicAccessor.Data getData(
					final ICaptureIndication indication,
					final ICaptureCharacteristicAccessor.Data data) {
				// Reset before any lookup, so a null peak measure returns an empty Data instead of
				// stale values.
				data.resetData();

				// The lookup may return null. In that case every step inside the branch is skipped
				// and only the NaN handling at the end runs.
				final ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValueDepthMinPeakMeasureOperator(indication);

				if (peakMeasure != null) {
					final AImpactUnit unit;
					// The unit is checked only when a peak measure exists. With a null peak and
					// MICROSECONDS, the method returns the reset Data; with a peak present, the
					// same unit throws UnsupportedOperationException.
					if (enumUnit == EnumUnit.MILIMETER) {
						unit = MilimeterUnit.get();

					} else if (enumUnit == EnumUnit.INCH) {
						unit = DistanceInchUnit.get();
					} else {
						throw new UnsupportedOperationException();
					}

					// The formatter depends only on the unit, not on the measured value.
					final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit);

					// Both the displayed number and its text come from getAverageAmpValue, so they
					// describe the same reading.
					data.value = ampFormatter.getDisplayed(peakMeasure.getAverageAmpValue());
					data.valueFormat = ampFormatter.format(peakMeasure.getAverageAmpValue());
				}

				// The NaN handling runs on both paths, with or without a peak measure.
				return CaptureTableMeasureDepthAverage.this.formatterDataNAN(data);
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

				// The print path reads the persisted depth average area and does not look at any
				// peak operator.
				data.value = indicationToPrint.getDepthAverageArea().getValue();
				data.valueFormat = CaptureTableMeasureDepthAverage.this.format(data.value);
				return data;
			}
		};
	}
}
