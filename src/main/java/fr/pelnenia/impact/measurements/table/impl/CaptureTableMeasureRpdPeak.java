/*
 * Supplies the RPD peak column of the capture measurement table. The accessor takes the peak
 * measure of a live indication and turns its time into an echo ray-path distance with
 * ImpactRaypathTools. It then formats that distance in millimetres or inches. The persistence
 * object stores the resulting number as a DataResult in a saved Indication, and the print object
 * formats the stored number again. Rows where no distance is computed get NaN with the text "NA".
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactRaypathTools;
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

public class CaptureTableMeasureRpdPeak extends ACaptureTableMeasure {

	public CaptureTableMeasureRpdPeak() {
		super(CaptureMeasIdentite.MEASURE_RPD_PEAK, CaptureCharacteristicUtil.CaptureCharacteristic.id_Rpd_Pic);
	}

	protected final static CaptureTableMeasureRpdPeak INSTANCE = new CaptureTableMeasureRpdPeak();

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
		return new PersistanceNumber(captureCharacteristic) {

			@Override
			protected void set(Indication indicationSave, DataResult result) {
				indicationSave.setRpdPeak(result);
			}

			@Override
			protected boolean isValid() {
				// Validity of the stored number follows the enclosing measure's isAvailable. The
				// outer-class qualifier is needed to reach it from inside the anonymous class.
				return CaptureTableMeasureRpdPeak.this.isAvailable();
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {

			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data dataToPrint) {
				dataToPrint.resetData();
				// Printing reads the saved number and runs it through the measure's format, so the
				// value is shown again without recomputing any ray path.
				dataToPrint.value = indicationToPrint.getRpdPeak().getValue();
				dataToPrint.valueFormat = format(dataToPrint.value);
				return dataToPrint;
			}
		};
	}

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {
			@Override
			public Data getData(ICaptureIndication indication) {
				return getData(indication,new ICaptureCharacteristicAccessor.Data());
			}
			
			@Override
			public Data getData(ICaptureIndication indication,Data data) {
				data.resetData();
				ICapturePeakMeasure peakMeasure=CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);
				// Without a peak measure nothing is set after the reset, and the empty Data goes
				// straight to formatterDataNAN.
				if (peakMeasure!=null)
				{
					// No distance is given when ImpactTools reports TOFD mode for the burst, the
					// DELTA gate, isBrasSinus on the impact node, or isBalayageImportCivaLaws for
					// the burst. Any one of these cases gives NaN with "NA".
					if(ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue())
							|| ImpactTools.isDeltaGateId(indication.getGateId())
							|| ImpactTools.isBrasSinus(DefaultContext.getGlobalContext().getImpactNode().getValue())
							|| ImpactTools.isBalayageImportCivaLaws(CaptureIndicationTools.getRafaleNode(indication).getValue()))
					{
						data.value = Double.NaN;
						data.valueFormat="NA";
					}
					else
					{
						// The distance is computed from four inputs: the current impact node, the
						// local 3D ray path of the peak, the peak time from getTps, and the
						// positioning element of the burst's emitting transducer.
						double TOFpic = ImpactRaypathTools.computeEchoRaypath(DefaultContext.getGlobalContext().getImpactNode().getValue(),
								computeRayPath3DLocal(indication,peakMeasure),peakMeasure.getTps(),
								DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(CaptureIndicationTools.getRafaleNode(indication).getTransducerEmissionNode()).getValue());

						AImpactUnit unit = null;
						// Only millimetres and inches are handled. Any other unit this accessor
						// was built with throws UnsupportedOperationException, but only for a row
						// that reaches this branch. Rows caught by the test above never get here.
						if (enumUnit == EnumUnit.MILIMETER) {
							unit = MilimeterUnit.get();
						} else if (enumUnit == EnumUnit.INCH) {
							unit = DistanceInchUnit.get();
						} else {
							throw new UnsupportedOperationException();
						}

						IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit);
						// value keeps the number in the chosen unit, as returned by getDisplayed,
						// while valueFormat is the formatted text from the same formatter.
						data.value = ampFormatter.getDisplayed(TOFpic);
						data.valueFormat = ampFormatter.format(TOFpic);
					}
				}
				return formatterDataNAN(data);
			}
		};
	}
}
