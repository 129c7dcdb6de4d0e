/*
 * Supplies the true-depth-at-peak column of the capture measurement table. Its accessor starts
 * from the indication's peak measure operator, checks the peak time and the rafale node's mode,
 * converts the peak into a depth with computeTrueDepth, and then formats it in millimetres or
 * inches. Persistence writes through setTrueDepthPic and printing reads getTrueDepthPic from a
 * saved Indication, so print shows the stored value. Availability, display and saving all turn off
 * when CaptureIndicatorTrueDepthPeak.isCao2D5 returns true.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.CaptureIndicatorTrueDepthPeak;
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

public class CaptureTableMeasureTrueDepthPeak extends ACaptureTableMeasure {

	// --------------------------------- Singleton -----------------------------------------
	/**
	 * Singleton instance.
	 */
	protected final static CaptureTableMeasureTrueDepthPeak INSTANCE = new CaptureTableMeasureTrueDepthPeak();

	// --------------------------------- Constructeur --------------------------------------

	public CaptureTableMeasureTrueDepthPeak() {
		// Binds the column to its measurement identity and characteristic id; INSTANCE above is
		// created through here when the class initialises.
		super(CaptureMeasIdentite.MEASURE_TRUE_DEPTH_PEAK, CaptureCharacteristicUtil.CaptureCharacteristic.id_True_Depth_Pic);
	}

	// --------------------------------- API -----------------------------------------------

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(final ICaptureCharacteristic captureCharacteristic) {
		return new PersistanceNumber(captureCharacteristic) {

			@Override
			protected void set(final Indication indicationSave, final DataResult result) {
				indicationSave.setTrueDepthPic(result);
			}

			@Override
			protected boolean isValid() {
				// Saving follows isAvailable below, so nothing is persisted while isCao2D5 returns
				// true.
				return CaptureTableMeasureTrueDepthPeak.this.isAvailable();
			}

		};
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(final ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {

			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(final Indication indicationToPrint, final ICaptureCharacteristicAccessor.Data data) {
				data.resetData();
				data.value = indicationToPrint.getTrueDepthPic().getValue();
				// Calls the enclosing measure's format explicitly from inside the anonymous
				// printer.
				data.valueFormat = CaptureTableMeasureTrueDepthPeak.this.format(data.value);
				return data;
			}

		};
	}

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(final EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {

			@Override
			public ICaptureCharacteristicAccessor.Data getData(final ICaptureIndication indication) {
				// Allocates a fresh Data per call; the two-argument overload lets a caller reuse
				// one after resetting it.
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public ICaptureCharacteristicAccessor.Data getData(final ICaptureIndication indication, final ICaptureCharacteristicAccessor.Data data) {

				data.resetData();

				// When this is null the whole block is skipped and the freshly reset Data goes
				// straight to formatterDataNAN.
				final ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);

				if (peakMeasure != null) {

					final double tof = peakMeasure.getTps();
					// Any one of these cases yields NaN with the text NA: an infinite or NaN peak
					// time, or TOFD mode, isBalayageATFM or isBalayageImportCivaLaws on the rafale
					// node. The time is tested first, and the rafale node is fetched again for
					// each mode check.
					if (Double.isInfinite(tof) || Double.isNaN(tof) || ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue()) 
																|| ImpactTools.isBalayageATFM(CaptureIndicationTools.getRafaleNode(indication).getValue())
																|| ImpactTools.isBalayageImportCivaLaws(CaptureIndicationTools.getRafaleNode(indication).getValue())) {
						data.value = Double.NaN;
						data.valueFormat = "NA";
					} else {
						
						// Depth comes from computeTrueDepth on the peak measure, not from the
						// buildValueFrom helpers that the start and end columns use.
						final double profVraie = computeTrueDepth(indication, peakMeasure);
						AImpactUnit unit = null;
						// The unit is only checked on this branch, so an unsupported unit throws
						// only when a usable depth exists, never for the NA cases.
						if (enumUnit == EnumUnit.MILIMETER) {
							unit = MilimeterUnit.get();
						} else if (enumUnit == EnumUnit.INCH) {
							unit = DistanceInchUnit.get();
						} else {
							throw new UnsupportedOperationException();
						}
						// The builder receives the unit, the requested unit kind and the depth
						// itself; for example, INCH selects DistanceInchUnit before the depth is
						// formatted.
						final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit, enumUnit, profVraie);
						data.value = ampFormatter.getDisplayed(profVraie);
						data.valueFormat = ampFormatter.format(profVraie);
					}
				}

				return formatterDataNAN(data);
			}
		};
	}

	@Override
	public boolean isAvailable() {

		// Same condition as isDisplayable, so the column's availability and display always switch
		// together.
		return ! CaptureIndicatorTrueDepthPeak.isCao2D5();
	}
	
	@Override
	public boolean isDisplayable() {
		
		return ! CaptureIndicatorTrueDepthPeak.isCao2D5();
	}
}
