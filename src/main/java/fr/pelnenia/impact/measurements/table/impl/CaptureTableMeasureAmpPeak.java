/*
 * Supplies the peak-amplitude column of the indication table through three builders that the base
 * class calls. The print builder reads the saved AmpPic value from an Indication, and the
 * persistence builder writes a DataResult back into that same field. The accessor computes the
 * live value from the indication's value peak measure operator, using a decibel or percent unit
 * built on the indication's amplitude reference. It mirrors negative peaks on rectified salvos,
 * and it yields NaN for profile-gate indications and TOFD salvos.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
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
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

/**
 * Amplitude pic.
 * 
 */
public class CaptureTableMeasureAmpPeak extends ACaptureTableMeasure {

	public static final CaptureTableMeasureAmpPeak INSTANCE = new CaptureTableMeasureAmpPeak();

	public CaptureTableMeasureAmpPeak() {
		// Binds this measure to the peak-amplitude measure identity and the id_Amp_Pic
		// characteristic, which the base class uses to wire the three builders.
		super(CaptureMeasIdentite.MEASURE_AMP_PEAK, CaptureCharacteristicUtil.CaptureCharacteristic.id_Amp_Pic);
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {

			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
				// The Data may be a reused instance, so it is reset before being filled.
				data.resetData();
				// Printing shows the value already saved on the Indication and does not recompute
				// it from an operator.
				data.value = indicationToPrint.getAmpPic().getValue();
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
				// Writes into the AmpPic field, the same field the print builder reads, so a saved
				// value prints back unchanged.
				indicationSave.setAmpPic(result);
			}

			@Override
			protected boolean isValid() {
				// A value may be saved exactly when the inherited isAvailable check returns true.
				return isAvailable();
			}
		};
	}

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {

			@Override
			public Data getData(ICaptureIndication indication) {
				// Allocates a fresh Data and delegates to the two-argument form, so both overloads
				// share one computation.
				return getData(indication, new Data());
			}

			@Override
			public Data getData(ICaptureIndication indication, Data data) {
				data.resetData();

				// When no operator is found, the Data stays in its reset state and still passes
				// through formatterDataNAN at the end.
				final ICapturePeakMeasure valuePeakMeasureOperator = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);

				if (valuePeakMeasureOperator != null) {
					final AImpactUnit impactUnit;
					// Only DECIBEL and PERCENT are handled, and any other unit throws
					// UnsupportedOperationException, so callers must request one of those two.
					if (enumUnit == EnumUnit.DECIBEL) {
						impactUnit = new AmpDecibelUnit(getAmpReference(indication));
					} else if (enumUnit == EnumUnit.PERCENT) {
						impactUnit = new AmpPercentUnit(getAmpReference(indication));
					} else {
						throw new UnsupportedOperationException();
					}

					IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(impactUnit);
					double value = valuePeakMeasureOperator.getAmpMaxValue();
					// Looks up, in the global acquisition layout, the signal form stored at this
					// indication's salvo id.
					IRONode<EnumSignalForm> node = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode()
							.getNodeAt(EnumSignalForm.class, indication.getSalvoId());
					EnumSignalForm signalForm = node.getValue();
					// On a rectified signal a negative peak is mirrored before display, so -42.0
					// becomes 42.0.
					if (signalForm == EnumSignalForm.RECTIFIED && value < 0.)
						value = -value;

					// Profile-gate indications show no amplitude: NaN goes to the formatter
					// instead of the measured peak.
					if (indication.getGateId() == ModelConstants.ATFM_PROFIL_GATE_ID)
						value = Double.NaN;

					// TOFD salvos are blanked the same way, even after the rectified flip above.
					if (ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue()))
						value = Double.NaN;

					// The number and its text come from the same formatter, so the two always
					// agree in unit.
					data.value = ampFormatter.getDisplayed(value);
					data.valueFormat = ampFormatter.format(value);
				}
				return formatterDataNAN(data);
			}
		};
	}
}
