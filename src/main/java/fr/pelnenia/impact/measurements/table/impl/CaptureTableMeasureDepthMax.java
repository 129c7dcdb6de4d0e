/*
 * Defines the maximum-depth-area column of the capture table. Its accessor takes the peak measure
 * from the depth-max peak operator. It computes a depth from that peak through the base class only
 * when the peak time is finite and the rafale node's value does not satisfy
 * ImpactTools.isBalayageImportCivaLaws; otherwise it writes NaN with the text NA. The persistence
 * writer stores the result in the depth max area slot, and the printer reads it back and formats
 * it with the base class format method.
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

public class CaptureTableMeasureDepthMax extends ACaptureTableMeasure {

	/**
	 * Shared instance created during class initialization.
	 */
	protected static final CaptureTableMeasureDepthMax INSTANCE = new CaptureTableMeasureDepthMax();

	public CaptureTableMeasureDepthMax() {
		super(CaptureMeasIdentite.MEASURE_DEPTH_MAX_AREA,
				CaptureCharacteristicUtil.CaptureCharacteristic.id_Depth_Max_Area);
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(
			final ICaptureCharacteristic captureCharacteristic) {
		ICaptureCharacteristicPersistance cap;
		cap = new ACaptureTableMeasure.PersistanceNumber(captureCharacteristic) {

			@Override
			protected void set(final Indication indicationSave, final DataResult value) {
				// Saved values go to the depth max area slot, which the printer below reads.
				indicationSave.setDepthMaxArea(value);
			}

			@Override
			protected boolean isValid() {
				// Persistence validity follows the base class availability of this measure.
				return CaptureTableMeasureDepthMax.this.isAvailable();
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
				// Supplies a fresh Data and delegates to the full accessor.
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public ICaptureCharacteristicAccessor.Data getData(
					final ICaptureIndication indication,
					final ICaptureCharacteristicAccessor.Data data) {
				// Cleared first, so a null peak measure leaves the Data empty instead of holding
				// an older value.
				data.resetData();
				// A null result skips all the computation below, and the method returns the reset
				// Data after the NaN handling.
				final ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValueDepthMaxPeakMeasureOperator(indication);

				if (peakMeasure != null) {
					// The peak time is used only to decide whether a depth can be derived. The
					// depth itself comes from computeDepth.
					final double tof = peakMeasure.getTps();
					// The conditions short-circuit, so the rafale node is read only when the time
					// is finite. For example, a time of Double.POSITIVE_INFINITY gives value NaN
					// and text NA without touching the node or the unit.
					if ((Double.isInfinite(tof)) || (Double.isNaN(tof))
							|| (ImpactTools.isBalayageImportCivaLaws(CaptureIndicationTools.getRafaleNode(
									indication).getValue()))) {
						data.value = Double.NaN;
						// The NA text is set directly, with no formatter, so this path never
						// checks the unit and never throws for an unsupported one.
						data.valueFormat = "NA"; //$NON-NLS-1$

					} else {
						// The base class turns the indication and its peak measure into a depth.
						// This runs before the unit check.
						final double value = computeDepth(indication, peakMeasure);
						final AImpactUnit unit;
						if (enumUnit == EnumUnit.MILIMETER) {
							unit = MilimeterUnit.get();

						} else if (enumUnit == EnumUnit.INCH) {
							unit = DistanceInchUnit.get();
						} else {
							// Only millimeters and inches are accepted here. Any other unit throws
							// once a valid time has been found.
							throw new UnsupportedOperationException();
						}
						// The formatter is given both the unit enum and the computed value, in
						// addition to the unit.
						final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit, enumUnit, value);

						data.value = ampFormatter.getDisplayed(value);
						data.valueFormat = ampFormatter.format(value);
					}
				}

				// The NaN handling is applied on every path, including the NA branch and the
				// null-peak case.
				return CaptureTableMeasureDepthMax.this.formatterDataNAN(data);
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

				// The print path uses the persisted depth max area value, not the peak operator.
				data.value = indicationToPrint.getDepthMaxArea().getValue();
				data.valueFormat = CaptureTableMeasureDepthMax.this.format(data.value);
				return data;
			}
		};
	}
}
