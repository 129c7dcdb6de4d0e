/*
 * Supplies the index-peak column of the indication measurement table. It follows the same unit,
 * persistence and print pattern as the index-end measure, but computes the live value from the
 * indication's value-peak operator. The accessor adds the index offset to the peak's increment
 * and, in one-axis configurations, also adds the value read through a separate
 * CaptureTableMeasureRpdPeak accessor in millimetres. The persistence object writes to the
 * Indication's index DataResult, and the print object reads from it.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Index peak measurement.
 * 
 * 
 */
public class CaptureTableMeasureIndexPeak extends ACaptureTableMeasure {

	/**
	 * Singleton.
	 */
	protected static final CaptureTableMeasureIndexPeak INSTANCE = new CaptureTableMeasureIndexPeak();

	/**
	 * Constructor.
	 */
	public CaptureTableMeasureIndexPeak() {
		// Passes the index-peak measure identity and the id_Index characteristic to the base
		// class.
		super(CaptureMeasIdentite.MEASURE_INDEX_PEAK,
				CaptureCharacteristicUtil.CaptureCharacteristic.id_Index);

	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public List<EnumUnit> getEnumUnits() {

		// DEGREE alone is offered when the context is isCodeurMeca, two-axis, incremented along
		// theta and a nozzle; otherwise the base-class units apply.
		if (ImpactTools.isCodeurMeca(DefaultContext.getGlobalContext()
				.getImpactNode().getValue())
				&& ImpactTools.isTwoAxes(DefaultContext.getGlobalContext()
						.getImpactNode().getValue())) {

			GeometrieNode geometrieNode = DefaultContext.getGlobalContext()
					.getImpactNode().getPrepVerifNode().getPieceNode()
					.getPieceParametriqueNode().getGeometrieNode();
			
			MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
			

			if (ImpactTools.isIncrementAlongTheta(geometrieNode.getValue(),trajectoryNode.getValue(),null)
					&& ImpactTools.isNozzle(geometrieNode.getValue())	) {
				
				List<EnumUnit> units = new ArrayList<EnumUnit>();
				units.add(EnumUnit.DEGREE);
				return units;
			}
		}

		return super.getEnumUnits();
	}

	/**
	 * Builds the charcteristic persistence.
	 * 
	 * @param captureCharacteristic
	 *            caracteristic
	 * @return characteristic Persistence
	 */
	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(
			final ICaptureCharacteristic captureCharacteristic) {

		// set stores the DataResult through setIndex, and isValid follows this measure's
		// isAvailable().
		final ICaptureCharacteristicPersistance ccp = new PersistanceNumber(
				captureCharacteristic) {

			@Override
			protected void set(final Indication indicationSave,
					final DataResult result) {

				indicationSave.setIndex(result);
			}

			@Override
			protected boolean isValid() {

				return CaptureTableMeasureIndexPeak.this.isAvailable();
			}
		};
		return ccp;
	}

	/**
	 * Builds the charcteristic print.
	 * 
	 * @param captureCharacteristic
	 *            caracteristic
	 * @return characteristic print
	 */
	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(
			final ICaptureCharacteristic captureCharacteristic) {

		final ICaptureCharacteristicPrint ccp = new ICaptureCharacteristicPrint() {

			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(
					final Indication indicationToPrint, final ICaptureCharacteristicAccessor.Data data) {

				// Reset before reading the stored index so that nothing from an earlier use of
				// data remains.
				data.resetData();
				data.value = indicationToPrint.getIndex().getValue();
				data.valueFormat = format(data.value);
				return data;
			}
		};

		return ccp;

	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	protected ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(
			final EnumUnit enumUnit) {

		final ICaptureCharacteristicAccessor cca = new ICaptureCharacteristicAccessor() {

			@Override
			public Data getData(final ICaptureIndication indication) {

				// Convenience overload that fills a newly created Data.
				return getData(indication, new Data());
			}

			@Override
			public Data getData(final ICaptureIndication indication,
					final Data data) {

				data.resetData();

				// A null peak measure skips all computation, so data stays reset and only
				// formatterDataNAN acts on it; in that case an unsupported unit does not throw.
				final ICapturePeakMeasure peakMeasure = CapturePeakMeasureOperatorUtil.getValuePeakMeasureOperator(indication);

				
				if (peakMeasure != null) {
					
					final boolean isTOFD = ImpactTools
							.isTOFDMode(CaptureIndicationTools.getRafaleNode(
									indication).getValue());
					
					// TOFD bursts report NaN and the text NA without any unit formatting.
					if (isTOFD) {
	
						data.value = Double.NaN;
						data.valueFormat = "NA";
	
					} else {
							
						// In two-axis configurations this sum is the final raw value.
						double dbl = peakMeasure.getIncrement()
								+ CaptureTableMeasureIndexPeak.this.getOffsetIndex(indication);
						
						
	
						if (ImpactTools.isOneAxe(DefaultContext
								.getGlobalContext().getImpactNode().getValue())) {
	
							// A fresh RpdPeak measure builds its characteristic in millimetres,
							// whatever enumUnit is, and its accessor fills a local Data for the
							// same indication. Only a Number result is added, so a non-numeric or
							// unset value leaves dbl unchanged. Example: increment 40.0, offset
							// 2.0 and RpdPeak 3.5 give 45.5.
							final CaptureTableMeasureRpdPeak rpdPeak = new CaptureTableMeasureRpdPeak();
	
							final Data dataLocal = new Data();
	
							rpdPeak.buildCaptureCharacteristic(EnumUnit.MILIMETER)
									.getCharacteristicAccessor()
									.getData(indication, dataLocal);
	
							if (dataLocal.value instanceof Number) {
								dbl += ((Number) dataLocal.value).doubleValue();
							}
	
						}
	
						/*
						 * Mise en forme suivant l'unité
						 */
						if (enumUnit == EnumUnit.INCH) {
							// Inch formatting uses a new DistanceInchUnit instance, while the
							// millimetre and degree branches use the get() instances.
							final DistanceInchUnit u = new DistanceInchUnit();
							final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder
									.build(u);
							data.value = ampFormatter.getDisplayed(dbl);
							data.valueFormat = ampFormatter.format(dbl);
	
						} else if (enumUnit == EnumUnit.MILIMETER) {
	
							final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder
									.build(MilimeterUnit.get());
	
							data.value = ampFormatter.getDisplayed(dbl);
							data.valueFormat = ampFormatter.format(dbl);
	
						} else if (enumUnit == EnumUnit.DEGREE) {
							final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder
									.build(DegreeUnit.get());
	
							data.value = ampFormatter.getDisplayed(dbl);
							data.valueFormat = ampFormatter.format(dbl);
	
						} else {
							// Any other EnumUnit throws UnsupportedOperationException, but only
							// after a peak was found outside TOFD.
							throw new UnsupportedOperationException();
						}
					}
	
				}

				// Every path, including a missing peak, returns through formatterDataNAN.
				return formatterDataNAN(data);
			}
		};
		return cca;
	}

}
