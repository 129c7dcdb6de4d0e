/*
 * Provides the table measure for a peak's amplitude compared with the DAC curve. The accessor
 * reads a live indication's peak measure and, when its rafale is not in TOFD mode and has DAC on,
 * compares the peak maximum with the DAC amplitude at the peak's time, in decibels or percent.
 * Otherwise it yields NaN with the text NA. Printing reads the value saved on an Indication, and
 * persistence stores a DataResult in its AmpDac field, with validity taken from isAvailable.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.algo.pic.AlgoIndicatorDisplay;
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

import java.text.DecimalFormat;
import java.util.Objects;

public class CaptureTableMeasureAmpDacPeak extends ACaptureTableMeasure {

	protected static final CaptureTableMeasureAmpDacPeak INSTANCE = new CaptureTableMeasureAmpDacPeak();


	public CaptureTableMeasureAmpDacPeak() {
		super(CaptureMeasIdentite.MEASURE_AMP_DAC_PEAK, CaptureCharacteristicUtil.CaptureCharacteristic.id_Amp_DAC);
	}


	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {
			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
				data.resetData();
				data.value = indicationToPrint.getAmpDac().getValue();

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
				indicationSave.setAmpDac(result);
			}

			@Override
			protected boolean isValid() {
				return isAvailable();
			}
		};
	}




	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {



		return new ICaptureCharacteristicAccessor() {

			// Built once per accessor, that is per call of buildCaptureCharacteristicAccessor,
			// with the localized pattern 0.#: at most one decimal, so 12.34 prints as 12.3 and 5.0
			// as 5, with the locale's separator. Only the percent branch uses it.
			final DecimalFormat format = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#");

			@Override
			public ICaptureCharacteristicAccessor.Data getData(ICaptureIndication indication) {
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public ICaptureCharacteristicAccessor.Data getData(ICaptureIndication indication, ICaptureCharacteristicAccessor.Data data) {
				data.resetData();
				// Uses getValuePeakMeasureOperator, not the amplitude-maximum variant that the
				// average measure uses.
				ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);

				if (Objects.nonNull(peakMeasure)){
					if (!ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue())  && ImpactTools.isDacOn(CaptureIndicationTools.getRafaleNode(indication).getValue())) {
						double max = peakMeasure.getAmpMaxValue();
						// The DAC computer is built for this indication; both branches take its
						// amplitude at the peak's time getTps in absolute value.
						AlgoIndicatorDisplay.IDacComputer dacComputer = AlgoIndicatorDisplay.DacComputer.buildCurrent(indication);
						if (enumUnit == EnumUnit.DECIBEL) {
							// The dB unit's reference is the DAC amplitude at the peak's time. The
							// peak maximum is first converted by a percent unit on the view's
							// amplitude reference and made absolute, then displayed and formatted
							// by the dB formatter.
							AmpDecibelUnit ampDecibelUnit = new AmpDecibelUnit(Math.abs(dacComputer.getAmplitudePct(peakMeasure.getTps())));
							AmpPercentUnit ampPercentUnit = new AmpPercentUnit(indication.getIbstViewContext().getAmpRefNode().getValue());
							final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(ampDecibelUnit);
							double value = Math.abs(ampPercentUnit.getDisplayed(max));
							data.value = ampFormatter.getDisplayed(value);
							data.valueFormat = ampFormatter.format(value);
						}else if (enumUnit == EnumUnit.PERCENT){
							AmpPercentUnit ampPercentUnit = new AmpPercentUnit(indication.getIbstViewContext().getAmpRefNode().getValue());
							final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(ampPercentUnit);
							// The result is a plain difference of absolute values: a displayed
							// maximum of -80 and a DAC amplitude of 50 give 80 - 50 = 30, written
							// as 30 by the local pattern rather than by the unit formatter.
							double value = Math.abs(ampFormatter.getDisplayed(max)) - Math.abs(dacComputer.getAmplitudePct(peakMeasure.getTps()));
							data.value = value;
							data.valueFormat = format.format(value);
						}else{
							// Reached only when a peak was found outside TOFD with DAC on and the
							// unit is neither DECIBEL nor PERCENT.
							throw new UnsupportedOperationException();
						}
					}else{
						// NaN with the fixed text NA still goes through formatterDataNAN, as does
						// Data left reset when no peak measure exists.
						data.value = Double.NaN;
						data.valueFormat = "NA";
					}
				}
				return formatterDataNAN(data);
			}
		};
	}
}
