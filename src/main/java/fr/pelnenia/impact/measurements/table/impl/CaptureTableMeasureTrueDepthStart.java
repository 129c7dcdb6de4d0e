/*
 * Supplies the true-depth start column of the capture measurement table through three helpers the
 * base class builds: an accessor computing and formatting a live indication's depth, a persistence
 * object writing setTrueDepthStart, and a printer reading getTrueDepthStart from a saved
 * Indication. The accessor picks a specimen, true or other-view computation, all with true as the
 * flag, and skips them all in TOFD mode. When CaptureIndicatorTrueDepthPeak.isCao2D5 returns true
 * the column is neither available, displayable nor saved.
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
import fr.pelnenia.impact.measurements.table.TypeMeasurement;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.util.ImpactTools;

public class CaptureTableMeasureTrueDepthStart extends ACaptureTableMeasure {

	public CaptureTableMeasureTrueDepthStart() {
		super(CaptureMeasIdentite.MEASURE_TRUE_DEPTH_START, CaptureCharacteristicUtil.CaptureCharacteristic.id_True_Depth_Start);
	}

	// --------------------------------- Singleton -----------------------------------------
	/**
	 * Singleton instance
	 */
	protected final static CaptureTableMeasureTrueDepthStart INSTANCE = new CaptureTableMeasureTrueDepthStart();

	// --------------------------------- API -----------------------------------------------

	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(final EnumUnit enumUnit) {
		return new ICaptureCharacteristicAccessor() {

			@Override
			public ICaptureCharacteristicAccessor.Data getData(final ICaptureIndication indication) {
				// Allocates a fresh Data per call; the two-argument overload lets a caller reuse
				// one.
				return getData(indication, new ICaptureCharacteristicAccessor.Data());
			}

			@Override
			public ICaptureCharacteristicAccessor.Data getData(final ICaptureIndication indication, final ICaptureCharacteristicAccessor.Data data) {
				// Reset first so a reused Data carries nothing over from the previous indication.
				data.resetData();				
				double value = Double.NaN;
				// No true depth in TOFD mode
				if (! ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication).getValue())) {
					if (indication.getIndicationCtrlGrObj().getIbstTypeView().isSpecimen()) {
						// The end column calls the same three helpers with false; this start
						// column passes true.
						value = buildValueFromSpecimen(indication, true, TypeMeasurement.trueDepth);
					} else if (indication.getIndicationCtrlGrObj().getIbstTypeView().isTrue()) {
						value = buildValueFromVrai(indication, true, TypeMeasurement.trueDepth); 
					} else {
						value = buildValueFromNotSpecimen(indication, true, TypeMeasurement.trueDepth);
					}
				}
				// Only millimetre and inch are accepted; any other unit throws, even when value is
				// NaN from TOFD mode.
				AImpactUnit unit = null;
				if (enumUnit == EnumUnit.MILIMETER) {
					unit = MilimeterUnit.get();
				} else if (enumUnit == EnumUnit.INCH) {
					unit = DistanceInchUnit.get();
				} else {
					throw new UnsupportedOperationException();
				}

				// For example, a specimen view in millimetres gets MilimeterUnit above, and the
				// builder also receives the unit kind and the depth it will format.
				final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder.build(unit, enumUnit, value);
				data.value = ampFormatter.getDisplayed(value);
				data.valueFormat = ampFormatter.format(value);

				return formatterDataNAN(data);
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(final ICaptureCharacteristic captureCharacteristic) {
		return new PersistanceNumber(captureCharacteristic) {

			@Override
			protected void set(final Indication indicationSave, final DataResult result) {
				indicationSave.setTrueDepthStart(result);
			}
			
			@Override
			protected boolean isValid() {
				// Tied to isAvailable below, so nothing is persisted while isCao2D5 returns true.
				return CaptureTableMeasureTrueDepthStart.this.isAvailable();
			}
		};
	}

	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(final ICaptureCharacteristic captureCharacteristic) {
		return new ICaptureCharacteristicPrint() {

			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(final Indication indicationToPrint, final ICaptureCharacteristicAccessor.Data data) {
				data.resetData();
				
				// Shows the DataResult saved by set above; nothing is recomputed from an
				// indication.
				data.value = indicationToPrint.getTrueDepthStart().getValue();
				data.valueFormat = format(data.value);

				return data;
			}

		};
	}
	
	@Override
	public boolean isAvailable() {

		// Same condition as isDisplayable, so availability and display always switch together.
		return ! CaptureIndicatorTrueDepthPeak.isCao2D5();
	}
	
	@Override
	public boolean isDisplayable() {
		
		return ! CaptureIndicatorTrueDepthPeak.isCao2D5();
	}
}
