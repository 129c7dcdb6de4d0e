/*
 * Supplies the average time-of-flight column. The accessor looks up the peak-measure operator that
 * getValueDepthMinPeakMeasureOperator returns for the indication and formats its average time of
 * flight in microseconds. Acquisitions in TOFD mode or ATFM/FTP scans show "NA" instead. The
 * persistence object saves the value onto the Indication's average-area field, and the printer
 * reads it back from there.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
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

public class CaptureTableMeasureTofAverage extends ACaptureTableMeasure {

	public CaptureTableMeasureTofAverage() {
		// Passes the average time-of-flight identity and characteristic id to the base
		// constructor.
		super(CaptureMeasIdentite.MEASURE_TOF_AVG_AREA, CaptureCharacteristicUtil.CaptureCharacteristic.id_Tof_Average_Area);
	}

	/**
	 * Shared instance, created when the class is initialised.
	 */
	protected final static CaptureTableMeasureTofAverage INSTANCE = new CaptureTableMeasureTofAverage();


	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(final ICaptureCharacteristic captureCharacteristic) {
		// Saving writes the DataResult through setTofAverageArea, gated by the base class's
		// isAvailable().
		return new PersistanceNumber(captureCharacteristic) {
			@Override
			protected void set(final Indication indicationSave, final DataResult result) {				
				indicationSave.setTofAverageArea(result);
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
				// Reads the stored average value from the saved Indication and formats it with the
				// base format().
				data.value =  indicationToPrint.getTofAverageArea().getValue();
				data.valueFormat = format(data.value);
				return data;
			}
		};
	}

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(final EnumUnit enumUnit) {
		//on trouve le ICapturePeakMeasureOperator qui concerne la profondeur min :
		return new ICaptureCharacteristicAccessor() {
			@Override
			public Data getData(final ICaptureIndication indication) {
				// Allocates a fresh Data and delegates, so both overloads share one code path.
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public Data getData(final ICaptureIndication indication, final Data data) {
				// A reused Data is cleared first; when no peak measure is found it stays in this
				// cleared state and still passes through formatterDataNAN.
				data.resetData();
				// A null result skips every branch below, including the unit check, so a missing
				// operator never throws.
				final ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValueDepthMinPeakMeasureOperator(indication);
				if (peakMeasure != null) {
					// The acquisition-mode checks run before the unit check, so in these modes any
					// unit yields "NA" without an exception; the rafale node is looked up
					// separately for each test.
					if(ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue())
							|| ImpactTools.isBalayageATFM(CaptureIndicationTools.getRafaleNode(indication).getValue())
							|| ImpactTools.isBalayageFTP(CaptureIndicationTools.getRafaleNode(indication).getValue())) {
						//si mode TOFD, ATFM ou FTP on affiche NA
						data.value =	Double.NaN;
						// The text is set directly rather than produced by a formatter; value is
						// NaN to match.
						data.valueFormat =	"NA";

					} else {				
						// Only MICROSECONDS is supported; another unit throws, but only when a
						// peak measure exists and the mode is not excluded.
						if (enumUnit == EnumUnit.MICROSECONDS) {
							final AImpactUnit unit = MicrosecondUnit.get();
							// The unit-only builder overload is used here, so the value takes no
							// part in choosing the formatter.
							final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit);
							// getAverageTofValue() is read twice, once for the displayed number
							// and once for its text.
							data.value =	ampFormatter.getDisplayed(peakMeasure.getAverageTofValue());
							data.valueFormat = ampFormatter.format(peakMeasure.getAverageTofValue());
						} else {
							throw new UnsupportedOperationException();
						}
					}
				}
				// The result passes through the base class's formatterDataNAN before returning.
				return formatterDataNAN(data);
			}
		};
	}
}
