/*
 * Defines the minimum-depth-area column of the capture table. Its accessor reads the peak measure
 * from the depth-min peak operator, the same operator the average-depth measure uses. It derives a
 * depth through the base class only when the peak time is finite and
 * ImpactTools.isBalayageImportCivaLaws is false for the rafale node's value; otherwise the cell
 * holds NaN with the text NA. Persistence stores into the depth min area slot, and printing
 * formats that stored value back.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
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
import fr.pelnenia.impact.util.ImpactTools;

public class CaptureTableMeasureDepthMin extends ACaptureTableMeasure {

	/**
	 * Shared instance built when the class is initialized.
	 */
	protected static final CaptureTableMeasureDepthMin INSTANCE = new CaptureTableMeasureDepthMin();

	public CaptureTableMeasureDepthMin() {
		super(CaptureMeasIdentite.MEASURE_DEPTH_MIN_AREA,
				CaptureCharacteristicUtil.CaptureCharacteristic.id_Depth_Min_Area);
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(
			final ICaptureCharacteristic captureCharacteristic) {
		ICaptureCharacteristicPersistance cap;
		cap = new ACaptureTableMeasure.PersistanceNumber(captureCharacteristic) {

			@Override
			protected void set(final Indication indicationSave, final DataResult value) {
				// Writes the depth min area slot, which the printer reads back.
				indicationSave.setDepthMinArea(value);
			}

			@Override
			protected boolean isValid() {
				// Saving is accepted only while the base class marks this measure available.
				return CaptureTableMeasureDepthMin.this.isAvailable();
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
				// Convenience overload that allocates the Data passed on to the full accessor.
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public ICaptureCharacteristicAccessor.Data getData(
					final ICaptureIndication indication,
					final ICaptureCharacteristicAccessor.Data data) {
				// Reset up front so that a missing peak measure yields an empty Data and no stale
				// values.
				data.resetData();

				// May return null. Then only the final NaN handling runs on the cleared Data.
				final ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValueDepthMinPeakMeasureOperator(indication);

				if (peakMeasure != null) {
					// The peak time serves only as a validity gate. The reported depth is computed
					// separately from the whole peak measure.
					final double tof = peakMeasure.getTps();

					// Evaluated left to right with short-circuiting, so a NaN time gives NaN and
					// NA without reading the rafale node. The node check decides only when the
					// time is finite.
					if ((Double.isInfinite(tof)) || (Double.isNaN(tof))
							|| (ImpactTools.isBalayageImportCivaLaws(CaptureIndicationTools.getRafaleNode(
									indication).getValue()))) {
						data.value = Double.NaN;
						// This branch bypasses the formatter and the unit check, so an unsupported
						// unit does not throw on this path.
						data.valueFormat = "NA"; //$NON-NLS-1$
					} else {
						// computeDepth runs before the unit is validated, so an unsupported unit
						// fails only after the depth is computed.
						final double value = computeDepth(indication, peakMeasure);
						final AImpactUnit unit;
						if (enumUnit == EnumUnit.MILIMETER) {
							unit = MilimeterUnit.get();

						} else if (enumUnit == EnumUnit.INCH) {
							unit = DistanceInchUnit.get();
						} else {
							// Any unit other than millimeters or inches raises
							// UnsupportedOperationException on the computed-depth path.
							throw new UnsupportedOperationException();
						}
						// Built from the unit, the unit enum and the computed value, matching the
						// depth end and depth max formatters.
						final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder
								.build(unit, enumUnit, value);

						data.value = ampFormatter.getDisplayed(value);
						data.valueFormat = ampFormatter.format(value);
					}
				}

				// The NaN handling is applied whether the Data was filled, set to NA, or left
				// reset by a null peak.
				return CaptureTableMeasureDepthMin.this.formatterDataNAN(data);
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

				// The printed value comes from the saved depth min area, independent of the
				// current peak operator.
				data.value = indicationToPrint.getDepthMinArea().getValue();
				data.valueFormat = CaptureTableMeasureDepthMin.this.format(data.value);
				return data;
			}
		};
	}
}
