/*
 * Produces the mechanical index indicator of a peak, for live acquisition and for replay. The
 * acquisition algorithm first finds the peak in the shots chosen by the consign. Only when that
 * peak has a finite, non-zero time of flight outside TOFD does it turn the current scan position
 * into the angle of its mechanical index plus the consign offset. A one-axis setup also adds the
 * RPD peak indicator computed on the same consign. Replay follows the same branches but reads the
 * increment from the source at the cursor index; inch results are converted last, and every other
 * case yields NaN.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.collection.list.array.IntArrayList;

import java.util.ArrayList;
import java.util.List;

public class CaptureIndicatorIndexPeak extends ACaptureIndicator {
	public CaptureIndicatorIndexPeak() {
		super(CaptureMeasIdentite.MEASURE_INDEX_PEAK, EnumDataType.INDEX_PEAK);
	}

	@Override
	public boolean isAvailableAcquisition() {
		return true;
	}

	@Override
	public boolean isAvailableRelecture() {
		return true;
	}

	@Override
	public List<EnumUnit> getEnumUnits() {
		// Degrees are offered alone only when the setup has a mechanical encoder, two axes,
		// increments along theta and a nozzle geometry. Every other case falls through to the
		// inherited units, ordered by the preferred distance unit.
		if (ImpactTools.isCodeurMeca(DefaultContext.getGlobalContext().getImpactNode().getValue())
			&& ImpactTools.isTwoAxes(DefaultContext.getGlobalContext().getImpactNode().getValue())) {
			GeometrieNode geometrieNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
				.getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode()
				.getMotionNode().getTrajectoryNode();
			if (ImpactTools.isIncrementAlongTheta(geometrieNode.getValue(), trajectoryNode.getValue(), null)) {
				if (ImpactTools.isNozzle(geometrieNode.getValue())) {
					List<EnumUnit> units = new ArrayList<>();
					units.add(EnumUnit.DEGREE);
					return units;
				}
			}
		}

		return getOrganisedEnumUnits(super.getEnumUnits(),
			GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
	}

	@Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator,
			final CaptureAcqIndicatorConsign consign) {
		return new ACaptureAcqAlgo() {

			@Override
			public PeakIndicator run() throws InterruptedException {
				Peak peak = new Peak();

				int[] shots;
				// PEAK searches a single shot, wrapped into range while peak.shot keeps the
				// requested number: shot 5 with 4 shots searches shot 1 and reports 5. MAX_PEAK
				// searches every shot, e.g. {0, 1, 2} for 3 shots.
				switch (consign.algoType) {
				case PEAK: {
					shots = new int[1];
					shots[0] = consign.shot % consign.shotCount;
					peak.shot = consign.shot;
				}
					break;
				case MAX_PEAK: {
					shots = new int[consign.shotCount];
					for (int i = 0; i < consign.shotCount; i++) {
						shots[i] = i;
					}
				}
					break;
				default: {
					throw new UnsupportedOperationException();
				}
				}

				// The skew is set before the search so the chosen finder sees it. FTP, ATFM and
				// gated acquisition each have their own finder, and each returns the peak that the
				// rest of run reads.
				peak.skewIndex = consign.skewIndex;
				if (consign.isFTP) {
					peak = computeFtpMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak);
				} else if (consign.isATFM) {
					peak = computeAtfmMaxPeak(consign.frameReaderManager, consign.salvo, shots, peak, consign);
				} else {
					peak = computeGateMaxPeak(consign.frameReaderManager, consign.modelImmutable, consign.salvo,
						consign.gate, shots, consign.shotCount, consign.signalForm, peak);
				}

				double value = 0;
				// A zero, infinite or NaN time of flight means no usable peak, and TOFD has no
				// index, so all of these give NaN.
				if (peak.tof != 0 && !Double.isInfinite(peak.tof) && !Double.isNaN(peak.tof) && !consign.isTofd) {
					// Index du puits
					if (consign.isTwoAxes) {
						// The raw position comes from the frame reader's encoders at its current
						// time. getIndex maps it to an index whose stored position replaces the
						// raw one, so the value is the index angle, not the encoder reading.
						int[] encoders = consign.frameReaderManager.getEncoders();
						float time = consign.frameReaderManager.getTime();
						double currentPosition = consign.incrementPositionExtractor.getPosition(time,
							new IntArrayList(encoders));

						// Index mécanique de l'angle en cours
						int index = consign.incrementPositionAccessor.getIndex(currentPosition);
						// Angle mecanique de l'index courant
						value = consign.incrementPositionAccessor.getPosition(index);
						// add offset index number
						value += consign.offsetIndex;
					}
					// Index du top interne si il y a un axe meca
					else if (consign.isOneAxe) {
						int[] encoders = consign.frameReaderManager.getEncoders();
						// Here the time is taken from the encoder array itself, its fourth entry
						// divided by 1000, rather than from the frame reader clock.
						float time = encoders[3];
						time = time / 1000;
						double currentPosition = consign.incrementPositionExtractor.getPosition(time,
							new IntArrayList(encoders));
						// Index mécanique de l'angle en cours
						int index = consign.incrementPositionAccessor.getIndex(currentPosition);
						// angle mecanique de l'index courant
						value = consign.incrementPositionAccessor.getPosition(index);

						// add offset index number
						value += consign.offsetIndex;

						// Fetch rpdIndicator
						EnumUnit saveUnit = consign.unit;
						// The RPD indicator is run in millimetres so its result can be summed
						// before the single inch conversion below. The caller's unit is put back
						// afterwards because the consign object is shared with the caller.
						consign.unit = EnumUnit.MILIMETER;
						CaptureIndicatorRpdPeak rpdPeak = new CaptureIndicatorRpdPeak();
						PeakIndicator resultRpd = rpdPeak.buildAcqAlgo(peakIndicator, consign).run();
						value += resultRpd.getValue();
						consign.unit = saveUnit;

					} else {
						value = Double.NaN;
					}
					// The conversion is applied to the summed value, after index, offset and any
					// RPD part have all been added.
					if (consign.unit == EnumUnit.INCH) {
						DistanceInchUnit inchUnit = new DistanceInchUnit();
						value = inchUnit.getDisplayed(value);
					}
				} else {
					value = Double.NaN;
				}

				// The indicator passed in is filled and returned, so the caller gets back the same
				// object.
				peakIndicator.setValue(value);
				peakIndicator.setShot(peak.shot);
				peakIndicator.setSkew(consign.skewIndex);
				return peakIndicator;
			}
		};
	}

	@Override
	public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
		return new ACaptureRelAlgo() {
			@Override
			public ICaptureRelIndicatorResult run() throws InterruptedException {
				// A null consign yields no result at all rather than a NaN result.
				if (consign == null) {
					return null;
				}

				AmpTof amptTof = new AmpTof();

				// On commence par initialiser l'amplitude et la profondeur
				preCompute(amptTof, consign);

				// preCompute has filled the amplitude and time of flight. The same zero, infinite,
				// NaN and TOFD rules as in acquisition decide whether an index is computed.
				Double resultValue = Double.NaN;
				if (amptTof.tof != 0 && !Double.isInfinite(amptTof.tof) && !Double.isNaN(amptTof.tof)
					&& !consign.isTofd) {
					// Index du puits
					if (consign.isTwoAxes) {

						// In replay the index position is read from the source at the cursor data
						// index instead of from live encoders.
						resultValue = consign.src.getIncrement(consign.incrementCursorDataIndex);
						// add offset index number
						resultValue += consign.offsetIndex;

					} else if (consign.isOneAxe) {

						resultValue = consign.src.getIncrement(consign.incrementCursorDataIndex);
						// add offset index number
						resultValue += consign.offsetIndex;

						// Fetch rpdIndicator
						EnumUnit saveUnit = consign.unit;
						// Same unit swap as in acquisition, so the RPD replay result is in
						// millimetres when added, and the caller's unit is restored.
						consign.unit = EnumUnit.MILIMETER;
						CaptureIndicatorRpdPeak rpdPeak = new CaptureIndicatorRpdPeak();
						ICaptureRelIndicatorResult resultRpd = rpdPeak.buildRelAlgo(consign).run();
						resultValue += resultRpd.getResultValue();
						consign.unit = saveUnit;
					} else {
						resultValue = Double.NaN;
					}
					if (consign.unit == EnumUnit.INCH) {
						DistanceInchUnit inchUnit = new DistanceInchUnit();
						resultValue = inchUnit.getDisplayed(resultValue);
					}
				} else {
					resultValue = Double.NaN;
				}

				// Calcul des valeurs finales
				return computeResult(consign, resultValue, amptTof);
			}

		};
	}
}
