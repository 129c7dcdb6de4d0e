/*
 * Supplies the peak time-of-flight column. The accessor takes the peak-measure operator that
 * getValuePeakMeasureOperator returns for the indication and formats its getTps() time in
 * microseconds. It shows "NA" when that time is infinite or NaN, or when the acquisition is in
 * TOFD mode or an ATFM/FTP scan. The persistence object saves the value through setTof, and the
 * printer reads it back through getTof.
 */
package fr.pelnenia.impact.measurements.table.impl;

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

public class CaptureTableMeasureTofPeak extends ACaptureTableMeasure {

	public CaptureTableMeasureTofPeak() {
		// Passes the peak time-of-flight identity and characteristic id to the base constructor.
		super(CaptureMeasIdentite.MEASURE_TOF_PEAK, CaptureCharacteristicUtil.CaptureCharacteristic.id_tof_pic);
	}

	/**
	 * Shared instance, created when the class is initialised.
	 */
	protected final static CaptureTableMeasureTofPeak INSTANCE = new CaptureTableMeasureTofPeak();


	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(final ICaptureCharacteristic captureCharacteristic) {
		// Saving writes the DataResult through setTof, gated by the base class's isAvailable().
		return new PersistanceNumber(captureCharacteristic) {
			@Override
			protected void set(final Indication indicationSave, final DataResult result) {				
				indicationSave.setTof(result);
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
				// Reads the stored peak time from the saved Indication and formats it with the
				// base format().
				data.value =  indicationToPrint.getTof().getValue();
				data.valueFormat = format(data.value);
				return data;
			}
		};
	}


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
				// When no peak measure is found, the cleared Data is returned unchanged apart from
				// formatterDataNAN.
				data.resetData();
				final ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);
				if (peakMeasure != null) {
					// Because || short-circuits, an infinite or NaN time is caught before any
					// rafale-node lookup; e.g. getTps() returning NaN goes straight to "NA".
					if(Double.isInfinite(peakMeasure.getTps()) || Double.isNaN(peakMeasure.getTps())
							|| ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue())																						
							|| ImpactTools.isBalayageATFM(CaptureIndicationTools.getRafaleNode(indication).getValue())
							|| ImpactTools.isBalayageFTP(CaptureIndicationTools.getRafaleNode(indication).getValue())) {
						//si temps invalide ou mode TOFD, ATFM ou FTP on affiche NA
						data.value =	Double.NaN;
						// The text is set directly rather than produced by a formatter, and value
						// is NaN to match.
						data.valueFormat =	"NA";

					} else if (enumUnit == EnumUnit.MICROSECONDS) {
						// Reached only for a finite time outside the excluded modes, so the unit
						// check comes last: "NA" cases never throw.
						final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(MicrosecondUnit.get());
						data.value =	ampFormatter.getDisplayed(peakMeasure.getTps());
						data.valueFormat = ampFormatter.format(peakMeasure.getTps());
					} else {
						// Any unit other than MICROSECONDS throws here, but only when a valid peak
						// time exists.
						throw new UnsupportedOperationException();
					}
				}
				// The result passes through the base class's formatterDataNAN before returning.
				return formatterDataNAN(data);
			}
		};
	}
}
