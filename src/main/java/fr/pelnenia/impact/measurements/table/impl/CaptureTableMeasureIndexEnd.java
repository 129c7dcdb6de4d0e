/*
 * Supplies the index-end column of the indication measurement table: it decides which display
 * units are offered, saves and prints the value kept on a saved Indication, and computes the live
 * value from an indication's ROI axis interval or its view source. getEnumUnits reads the global
 * context. The accessor built for one EnumUnit chooses the computation by axis count, then hands
 * the raw number to a unit formatter. The persistence object writes to the Indication's index-end
 * DataResult, and the print object reads from it.
 */
package fr.pelnenia.impact.measurements.table.impl;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.ACaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
import fr.pelnenia.impact.measurements.table.TypeMeasurement;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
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
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.math.CaptureInterval1D;

import java.util.ArrayList;
import java.util.List;

/**
 * Index end value measurement.
 * 
 * 
 */
public class CaptureTableMeasureIndexEnd extends ACaptureTableMeasure {

	/**
	 * Singleton.
	 */
	protected static final CaptureTableMeasureIndexEnd INSTANCE = new CaptureTableMeasureIndexEnd();

	/**
	 * Constructor.
	 */
	public CaptureTableMeasureIndexEnd() {
		// Passes the index-end measure identity and the id_Index_End characteristic to the base
		// class.
		super(CaptureMeasIdentite.MEASURE_INDEX_END,
				CaptureCharacteristicUtil.CaptureCharacteristic.id_Index_End);

	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public List<EnumUnit> getEnumUnits() {

		// Degrees replace the base-class units only when the global context is isCodeurMeca and
		// two-axis and, checked further down, the increment runs along theta on a nozzle geometry;
		// every other configuration falls through to super.getEnumUnits().
		if (ImpactTools.isCodeurMeca(DefaultContext.getGlobalContext()
				.getImpactNode().getValue())
				&& ImpactTools.isTwoAxes(DefaultContext.getGlobalContext()
						.getImpactNode().getValue())) {

			GeometrieNode geometrieNode = DefaultContext.getGlobalContext()
					.getImpactNode().getPrepVerifNode().getPieceNode()
					.getPieceParametriqueNode().getGeometrieNode();
			
			MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
			

			// The null third argument is passed to isIncrementAlongTheta as is; the single-entry
			// list holding DEGREE means no distance unit can be chosen in this case.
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
	 * Buid a ccpfCapture Characteristic Persitence.
	 * 
	 * @param captureCharacteristic
	 *            charcterstic
	 * @return ccpf Capture Characteristic Persitence
	 */
	@Override
	protected ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(
			final ICaptureCharacteristic captureCharacteristic) {

		// Anonymous PersistanceNumber: set stores the DataResult as the indication's index end,
		// and isValid ties validity to this measure's isAvailable().
		final ICaptureCharacteristicPersistance ccp = new PersistanceNumber(
				captureCharacteristic) {

			@Override
			protected void set(final Indication indicationSave,
					final DataResult result) {

				indicationSave.setIndexEnd(result);
			}

			@Override
			protected boolean isValid() {

				return CaptureTableMeasureIndexEnd.this.isAvailable();
			}
		};
		return ccp;
	}

	/**
	 * Buid a ccpf Capture Characteristic Print.
	 * 
	 * @param captureCharacteristic
	 *            characteristic
	 * @return ccpf Capture Characteristic Print
	 */
	@Override
	protected ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(
			final ICaptureCharacteristic captureCharacteristic) {

		final ICaptureCharacteristicPrint ccp = new ICaptureCharacteristicPrint() {

			@Override
			public ICaptureCharacteristicAccessor.Data printCaptureCharacteristic(
					final Indication indicationToPrint, final ICaptureCharacteristicAccessor.Data data) {

				// Clearing first keeps fields left by an earlier use of the same Data out of this
				// print; the stored index-end value is then formatted with the base-class
				// format().
				data.resetData();
				data.value = indicationToPrint.getIndexEnd().getValue();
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

				// Reset so that a reused Data carries nothing from an earlier indication.
				data.resetData();

				final boolean isTOFD = ImpactTools
						.isTOFDMode(CaptureIndicationTools.getRafaleNode(
								indication).getValue());

				// TOFD bursts get NaN with the fixed text NA and skip the unit lookup, so an
				// unsupported unit does not throw on this path.
				if (isTOFD) {

					data.value = Double.NaN;
					data.valueFormat = "NA";

				} else {

					// dbl stays NaN when the configuration is neither two-axis nor one-axis, or
					// when no valid increment interval is found, and is then formatted as NaN.
					double dbl = Double.NaN;
					
					if (ImpactTools
							.isTwoAxes(DefaultContext.getGlobalContext()
									.getImpactNode().getValue())) {

						// Index end taken from the ROI interval on the increment axis
						final double offset1 = getOffsetIndex(indication);

						

						// The X-axis context is used when it exists and is the increment axis;
						// otherwise, including when it is null, the Y-axis context is tried.
						// Example: an interval max of 120.0 with an index offset of 5.0 gives
						// 125.0.
						final ICaptureAxisContext ctxAxisH = indication
								.getIndicationCtrlGrObj().getRoiViewContext()
								.getAxisOnXContext();

						// The X-axis context is tested for null before its axis type is read.
						if (ctxAxisH != null
								&& ctxAxisH.getTypeNode().getValue() == EnumDimension.Increment) {

							if (ctxAxisH != null
									&& ctxAxisH.getIntervalNode() != null
									&& ctxAxisH.isValidNode().getValue()) {

								if (ctxAxisH.getIntervalNode().getValue() != null) {
									dbl = ctxAxisH
											.getIntervalNode().getValue().getMax()
											+ offset1;
								}
							}

						} else {

							// Reached when X is missing or is not the increment axis; if Y also
							// fails any of its checks, dbl keeps NaN.
							final ICaptureAxisContext ctxAxisV = indication
									.getIndicationCtrlGrObj().getRoiViewContext()
									.getAxisOnYContext();

							// As on the X axis, ctxAxisV is tested for null before its type is read.
							if (ctxAxisV != null
									&& ctxAxisV.getTypeNode().getValue() == EnumDimension.Increment
									&& ctxAxisV.getIntervalNode() != null
									&& ctxAxisV.isValidNode().getValue()) {
								if (ctxAxisV.getIntervalNode().getValue() != null) {
									dbl = ctxAxisV
											.getIntervalNode().getValue().getMax()
											+ offset1;
								}
							}
						}
					} else {
						if (ImpactTools
								.isOneAxe(DefaultContext.getGlobalContext()
										.getImpactNode().getValue())) {

							// One-axis case, where the view type picks the source. A specimen view
							// uses buildValueFromSpecimen alone, while true and other views start
							// from the source's increment minimum plus the index offset and add
							// the matching builder's result.
							try {

								if (indication.getIndicationCtrlGrObj()
										.getIbstTypeView().isSpecimen()) {

									dbl = buildValueFromSpecimen(indication,
											false,
											TypeMeasurement.incrementOneAxe);

								} else if (indication.getIndicationCtrlGrObj()
										.getIbstTypeView().isTrue()) {

									dbl = indication
											.getIbstViewContext()
											.getSourceNode().getInstance()
											.getIncrementMin()
											+ getOffsetIndex(indication);

									dbl += buildValueFromVrai(indication, false,
											TypeMeasurement.incrementOneAxe);
								} else {

									dbl = indication
											.getIbstViewContext()
											.getSourceNode().getInstance()
											.getIncrementMin()

											+ getOffsetIndex(indication);

									dbl += buildValueFromNotSpecimen(
											indication,
											false,
											TypeMeasurement.incrementOneAxe);
								}

							} catch (Exception exc) {

								// Any exception from these lookups yields NaN instead of
								// propagating to the table.
								dbl = Double.NaN;
							}
						}
					}

					// Mise en forme suivant l'unité
					final AImpactUnit u;

					// The unit is resolved only after dbl is computed, so an EnumUnit other than
					// millimetre, inch or degree throws UnsupportedOperationException on every
					// non-TOFD call.
					if (enumUnit == EnumUnit.MILIMETER) {
						u = MilimeterUnit.get();
					} else if (enumUnit == EnumUnit.INCH) {
						u = DistanceInchUnit.get();
					} else if (enumUnit == EnumUnit.DEGREE) {
						u = DegreeUnit.get();
					} else {
						throw new UnsupportedOperationException();
					}

					// A formatter is built on each call from the chosen unit.
					final IUnitFormatter ampFormatter = CaptureTableUnitFormatterBuilder
							.build(u);

					// value holds the number as the formatter displays it and valueFormat holds
					// its text, both taken from the same raw dbl.
					data.value = ampFormatter.getDisplayed(dbl);
					data.valueFormat = ampFormatter.format(dbl);

				}

				// Whatever branch ran, the Data goes through formatterDataNAN before it is
				// returned.
				return formatterDataNAN(data);
			}
		};
		return cca;
	}
}
