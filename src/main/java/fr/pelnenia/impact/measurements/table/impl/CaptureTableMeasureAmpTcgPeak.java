/*
 * Supplies the TCG peak-amplitude column, with the same print, persistence and accessor builders
 * as the other table measures, stored in the AmpTcg field. When the salvo is in TOFD mode or its
 * TCG is off, the accessor returns NaN with the text "NA". Otherwise it reads the peak's maximum
 * amplitude and expresses it relative to the gain-threshold preference. In decibels, it converts
 * the peak to percent of the view's amplitude reference and formats the result with a decibel unit
 * built from the absolute threshold. In percent, it subtracts the absolute threshold from the
 * displayed percent and formats the result with a localized one-decimal pattern.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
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

/**
 * Amplitude du pic de signal mesuré par rapport a un niveau de reference TCG.
 * 
 */
public class CaptureTableMeasureAmpTcgPeak extends ACaptureTableMeasure {

	protected static final CaptureTableMeasureAmpTcgPeak INSTANCE = new CaptureTableMeasureAmpTcgPeak();

	public CaptureTableMeasureAmpTcgPeak() {
		// Binds this measure to the TCG peak identity and the id_Amp_TCG characteristic.
		super(CaptureMeasIdentite.MEASURE_AMP_TCG_PEAK, CaptureCharacteristicUtil.CaptureCharacteristic.id_Amp_TCG);
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {

			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
				data.resetData();
				// Printing uses the saved AmpTcg value rather than recomputing it.
				data.value = indicationToPrint.getAmpTcg().getValue();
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
				// Saves into AmpTcg, the field the print builder reads back.
				indicationSave.setAmpTcg(result);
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

			// The pattern keeps at most one decimal, and it is created once per accessor and
			// reused by every percent-branch call.
			final DecimalFormat format = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#");

			@Override
			public Data getData(ICaptureIndication indication) {
				return getData(indication, new Data());
			}

			@Override
			public Data getData(ICaptureIndication indication, Data data) {
				data.resetData();

				final ICapturePeakMeasure valuePeakMeasureOperator = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);

				if (valuePeakMeasureOperator != null) {
					// The salvo node is read twice; if either condition holds, the operator's
					// value is ignored and the cell shows "NA".
					if (ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue()) || !ImpactTools.isTcgOn(CaptureIndicationTools.getRafaleNode(indication).getValue())) {
						data.value = Double.NaN;
						data.valueFormat = "NA";
					} else {
						double max = valuePeakMeasureOperator.getAmpMaxValue();
						if (enumUnit == EnumUnit.DECIBEL) {
							// The decibel unit is built from the absolute threshold, so the sign
							// of the preference makes no difference.
							AmpDecibelUnit tcgUnit = new AmpDecibelUnit(Math.abs(DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue()));
							AmpPercentUnit ampUnit = new AmpPercentUnit(indication.getIbstViewContext().getAmpRefNode().getValue());
							IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(tcgUnit);
							// The peak is first expressed as a percent of the view's amplitude
							// reference and made positive, and that percent is what the decibel
							// formatter converts.
							double value = Math.abs(ampUnit.getDisplayed(max));
							data.value = ampFormatter.getDisplayed(value);
							data.valueFormat = ampFormatter.format(value);
						} else if (enumUnit == EnumUnit.PERCENT) {
							AmpPercentUnit ampUnit = new AmpPercentUnit(indication.getIbstViewContext().getAmpRefNode().getValue());
							IUnitFormatter amp_unitFormatter = CaptureTableUnitFormatterBuilder.build(ampUnit);
							// Worked example: a displayed peak of -60 and a threshold of -20 give
							// 60 - 20 = 40, which the "0.#" pattern prints as 40.
							double value = Math.abs(amp_unitFormatter.getDisplayed(max)) - Math.abs(DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue());
							data.value = value;
							// The text comes from the local pattern and not from the unit
							// formatter, so it carries no unit-specific formatting.
							data.valueFormat = format.format(value);
						} else {
							// Any unit other than DECIBEL or PERCENT is rejected with
							// UnsupportedOperationException.
							throw new UnsupportedOperationException();
						}
					}
				}

				// Every branch, including the NA case and a missing operator, ends in
				// formatterDataNAN.
				return formatterDataNAN(data);
			}
		};
	}
}
