/*
 * Supplies the Z column of the capture measurement table, keyed by the Z specimen measure identity
 * and the Z characteristic id. It has the same three overrides as the Y measure: persistence into
 * an Indication's Z field, gated by this measure's availability; printing of that saved Z; and a
 * live accessor. The accessor checks the global piece geometry on each call, reports NaN and "NA"
 * for cylindric pieces, and otherwise formats the peak measure's getAmpMaxZ in inches or
 * millimetres.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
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

public class CaptureTableMeasureZPeak extends ACaptureTableMeasure {

	protected static final CaptureTableMeasureZPeak INSTANCE = new CaptureTableMeasureZPeak();

	public CaptureTableMeasureZPeak() {
		super(CaptureMeasIdentite.MEASURE_Z_SPECIMEN,  CaptureCharacteristicUtil.CaptureCharacteristic.id_Z);
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic) {
		// The anonymous PersistanceNumber stores the result through setZ and allows saving only
		// while isAvailable holds.
		return new PersistanceNumber(captureCharacteristic) {
			@Override
			protected void set(Indication indicationSave, DataResult result) {
				indicationSave.setZ(result);
			}
			@Override
			protected boolean isValid() {
				return CaptureTableMeasureZPeak.this.isAvailable();
			}};
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {			
			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(Indication indicationToPrint, ICaptureCharacteristicAccessor.Data data) {
				// Reset first because the caller passes in a Data that may be reused.
				data.resetData();
				// Reads the saved Z from the indication, so the printed figure is the persisted
				// one; it fails if getZ() is null.
				data.value = indicationToPrint.getZ().getValue();
				// Formatting uses the outer measure's format on the raw stored value.
				data.valueFormat = CaptureTableMeasureZPeak.this.format(data.value);
				return data;
			}
		};
	}

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {

			@Override
			public Data getData(ICaptureIndication indication) {
				// Convenience overload that builds a new Data for each call.
				return getData(indication, new Data());
			}

			@Override
			public Data getData(ICaptureIndication indication, Data data) {
				// Reset lets the non-cylindric path with no peak measure return an empty Data.
				data.resetData();
				// The geometry lookup walks the global context tree on every call, so a change of
				// piece geometry takes effect on the next read.
				if(ImpactTools.isCylindric(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue())){
					data.value = Double.NaN;
					data.valueFormat = "NA";
				}
				else{
					// When no peak measure is available for the indication, the method returns the
					// reset Data.
					ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);
					if (peakMeasure != null) {
						if (enumUnit == EnumUnit.INCH) { 
							DistanceInchUnit inchUnit = new DistanceInchUnit();
							// A new inch unit and formatter are built on each call; nothing is
							// cached.
							IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(inchUnit);
							// Numeric value and text come from one formatter, so they agree in
							// unit and rounding.
							data.value = ampFormatter.getDisplayed(peakMeasure.getAmpMaxZ());
							data.valueFormat = ampFormatter.format(peakMeasure.getAmpMaxZ());
						} else { 
							if (enumUnit == EnumUnit.MILIMETER) {
								IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(MilimeterUnit.get());
								data.value = ampFormatter.getDisplayed(peakMeasure.getAmpMaxZ());
								data.valueFormat = ampFormatter.format(peakMeasure.getAmpMaxZ());
							} else {
								// Any other enumUnit throws, which only happens for non-cylindric
								// pieces that have a peak measure.
								throw new UnsupportedOperationException();
							}
						}
					}
				}
				return data;
			}
		};
	}
}
