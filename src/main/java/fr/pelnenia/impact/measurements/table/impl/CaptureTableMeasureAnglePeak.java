/*
 * Supplies the peak-angle column, saving to and printing from the Indication's Angle field. The
 * live value exists only for salvos with sectorial or compound scanning; any other salvo gets NaN
 * with the text "NA". For those salvos, the accessor takes the peak operator's shot number, or its
 * sequence number when the salvo has more than one sequence. It passes that integer index to a
 * formatter built from the indication's angle unit node.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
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
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Angle de l'onde correspondant au pic de signal.
 * 
 */
public class CaptureTableMeasureAnglePeak extends ACaptureTableMeasure {

	protected static final CaptureTableMeasureAnglePeak INSTANCE = new CaptureTableMeasureAnglePeak();

	public CaptureTableMeasureAnglePeak() {
		// Binds this measure to the angle-peak identity and the id_Angle characteristic.
		super(CaptureMeasIdentite.MEASURE_ANGLE_PEAK, CaptureCharacteristicUtil.CaptureCharacteristic.id_Angle);
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {

			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
				data.resetData();
				// Printing shows the angle saved on the Indication.
				data.value = indicationToPrint.getAngle().getValue();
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
				// Saves into the Angle field, which the print builder reads.
				indicationSave.setAngle(result);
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

			@Override
			public Data getData(ICaptureIndication indication) {
				// Allocates a fresh Data and delegates to the two-argument overload.
				return getData(indication, new Data());
			}

			@Override
			public Data getData(ICaptureIndication indication, Data data) {
				data.resetData();

				Rafale rafale = CaptureIndicationTools.getRafaleNode(indication).getValue();
				// Only sectorial or compound scanning yields an angle; a salvo matching neither
				// goes to the "NA" branch.
				if (ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageCompound(rafale)) {
					final ICapturePeakMeasure valuePeakMeasureOperator = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);
					// If no operator is found on a qualifying salvo, the reset Data is returned
					// through formatterDataNAN without the explicit "NA".
					if (valuePeakMeasureOperator != null) {
						int value = valuePeakMeasureOperator.getNumTir();
						// The sequence count decides the index: with 3 sequences the sequence
						// number is used, and with 1 the shot number is kept.
						if (ImpactTools.getSequenceCount(CaptureIndicationTools.getRafaleNode(indication).getValue()) > 1) {
							value = valuePeakMeasureOperator.getNumSequence();
						}
						IUnitNode angle_unitNode = indication.getProviderUnitNode().getAngleUnitNode(indication);
						// The formatter takes the integer index, widened to double, and produces
						// both the displayed number and its text.
						IUnitFormatter ampFormatter = UnitFormatterBuilder.build(angle_unitNode);
						data.value = ampFormatter.getDisplayed(value);
						data.valueFormat = ampFormatter.format(value);
					}
				} else {
					data.value = Double.NaN;
					// The literal "NA" marks salvos for which no angle applies.
					data.valueFormat = "NA";
				}

				// Both branches pass through formatterDataNAN before returning.
				return formatterDataNAN(data);
			}
		};
	}
}
