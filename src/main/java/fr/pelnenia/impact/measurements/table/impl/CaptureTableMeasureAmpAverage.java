/*
 * Provides the table measure for an indication's average amplitude over its area. The accessor
 * takes the amplitude-maximum peak measure of a live indication and converts its average amplitude
 * into the requested decibel or percent unit against the indication's amplitude reference. The
 * result then passes through formatterDataNAN. Printing reads the value already saved on an
 * Indication, and persistence stores a DataResult in its average-area field, with validity taken
 * from isAvailable.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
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

import java.util.Objects;

public class CaptureTableMeasureAmpAverage extends ACaptureTableMeasure {

	/**
	 * Shared instance created when the class loads.
	 */
	protected static final CaptureTableMeasureAmpAverage INSTANCE = new CaptureTableMeasureAmpAverage();

	public CaptureTableMeasureAmpAverage() {
		super(CaptureMeasIdentite.MEASURE_AMP_AVG_AREA, CaptureCharacteristicUtil.CaptureCharacteristic.id_Amplitude_Average_Area);
	}


	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {
			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
				data.resetData();
				// Reads the value saved earlier on the Indication instead of recomputing it from
				// peak data.
				data.value = indicationToPrint.getAmpAverageArea().getValue();
				data.valueFormat = format(data.value);
				return data;
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
		return new PersistanceNumber(captureCharacteristic) {
			@Override
			protected void set(Indication indicationSave, DataResult result) {
				indicationSave.setAmpAverageArea(result);
			}


			@Override
			protected boolean isValid() {
				// Ties the persisted value's validity to the enclosing measure's availability.
				return isAvailable();
			}
		};
	}


	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {

			@Override
			public ICaptureCharacteristicAccessor.Data getData(ICaptureIndication indication) {
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public ICaptureCharacteristicAccessor.Data getData(ICaptureIndication indication, ICaptureCharacteristicAccessor.Data data) {
				data.resetData();
				ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValueAmpMaxPeakMeasureOperator(indication);
				// With no peak measure the Data stays as reset and goes straight to
				// formatterDataNAN, so an unsupported unit raises nothing in that case.
				if (Objects.nonNull(peakMeasure)){
					final AImpactUnit unit;
					// The unit comes from the enumUnit captured when the accessor was built:
					// DECIBEL or PERCENT, each with the indication's amplitude reference; any
					// other unit throws UnsupportedOperationException on every read that finds a
					// peak measure.
					if (enumUnit == EnumUnit.DECIBEL){
						unit = new AmpDecibelUnit(getAmpReference(indication));
					}else if (enumUnit == EnumUnit.PERCENT){
						unit = new AmpPercentUnit(getAmpReference(indication));
					}else{
						throw new UnsupportedOperationException();
					}
					final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit);
					double value =peakMeasure.getAverageAmpValue();
					// In TOFD mode of the indication's rafale node the average is replaced by NaN,
					// so both the displayed value and the text come from NaN rather than from the
					// measured average.
					if (ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue())) {
						value = Double.NaN;
					}
					// value gets the unit-converted number and valueFormat its text, both from the
					// same formatter built on the chosen unit.
					data.value = ampFormatter.getDisplayed(value);
					data.valueFormat = ampFormatter.format(value);
				}
				return formatterDataNAN(data);
			}
		};
	}
}
