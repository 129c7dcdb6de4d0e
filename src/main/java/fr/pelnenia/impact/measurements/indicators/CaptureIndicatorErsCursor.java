/*
 * Provides the ERS cursor indicator for both acquisition and review, turning a snapshot of the
 * Shot, Amplitude and Soundpath cursors into one value. Both algorithms follow the same path. The
 * cursor type picks one or two AmpTof peaks from the reference, measure or data cursors. Each
 * valid peak is passed to its AVG support with the gain and the AVG capture, and the consign's
 * efbh fields are then read either as one value or as the absolute gap between two. The value
 * starts as NaN and only takes an efbh-based value when the time of flight is positive, AVG
 * calibration exists, the cursors are not SYNCHRONISEE and enough cursors are set. Acquisition
 * writes into the PeakIndicator it is given, while review passes the value and first peak to
 * computeResult.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqCursorAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

/**
 * The constructor ties each instance to MEASURE_ERS_CURSOR and ERS_CURSOR. The two builders return
 * a new algorithm object on each call, capturing the given consign, so the indicator itself holds
 * no per-run state.
 */
public class CaptureIndicatorErsCursor extends ACaptureIndicator {

	public CaptureIndicatorErsCursor() {
		super(CaptureMeasIdentite.MEASURE_ERS_CURSOR, EnumDataType.ERS_CURSOR);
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
		// Passes the parent's unit list, together with the distance unit read from the preferences
		// at call time, to getOrganisedEnumUnits, so the result follows the current preference
		// each time.
		return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
	}

	@Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
		// The algorithm is built on the Soundpath dimension, and run fills in and returns the same
		// peakIndicator passed here rather than a new one.
		return new CaptureAcqCursorAlgo(EnumDimension.Soundpath, peakIndicator, consign) {
			@Override
			public PeakIndicator run() throws InterruptedException {
				// Soundpath cursor count, read once. For M and M_D it chooses between the
				// reference and measure cursors, and later it decides whether a cursor type has
				// enough cursors for a value.
				int cc = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorCount;
				// peak always exists. peak2 stays null for the single-cursor types D, M and R,
				// which skips the second AVG call below.
				ACaptureRelAlgo.AmpTof peak = new ACaptureRelAlgo.AmpTof();
				ACaptureRelAlgo.AmpTof peak2 = null;
				// Stays NaN unless the time-of-flight, AVG calibration and synchronisation checks
				// below all pass.
				double value = Double.NaN;
				// In each case the shot comes from the Shot cursor, the amplitude from the
				// Amplitude cursor and the time of flight from the Soundpath cursor, all read from
				// the same cursor role (data, reference or measure), so one peak always describes
				// one cursor.
				switch (consign.cursorType) {
					case D:
						peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
						peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawData;
						peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawData;
						break;
					case M:
						// With exactly two cursors, M uses the reference cursor. With any other
						// count it uses the measure cursor, so cc 3 reads cursorMeasureIndex.
						if (cc == 2) {
							// Dans le cas d'un curseur unique, il n'y a qu'un seul curseur et donc que la notion de reférence
							peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
							peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawReference;
							peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawReference;
						} else {
							peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex;
							peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawMeasure;
							peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawMeasure;
						}
						break;
					case R:
						peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
						peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawReference;
						peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawReference;
						break;
					// Two-peak type: peak is the measure cursor and peak2 the reference cursor.
					case M_R:
						peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex;
						peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawMeasure;
						peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawMeasure;
						peak2 = new ACaptureRelAlgo.AmpTof();
						peak2.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
						peak2.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawReference;
						peak2.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawReference;
						break;
					case M_D:
						// The first peak uses the same two-cursor fallback as M, while peak2 is
						// always the data cursor.
						if (cc == 2) {
							peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
							peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawReference;
							peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawReference;
						} else {
							peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex;
							peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawMeasure;
							peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawMeasure;
						}
						peak2 = new ACaptureRelAlgo.AmpTof();
						peak2.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
						peak2.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawData;
						peak2.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawData;
						break;
					// peak is the reference cursor and peak2 the data cursor.
					case R_D:
						peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
						peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawReference;
						peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawReference;
						peak2 = new ACaptureRelAlgo.AmpTof();
						peak2.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
						peak2.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawData;
						peak2.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawData;
						break;
					// Any cursor type outside these six stops the run with an unchecked exception.
					default:
						throw new RuntimeException();
				}

				// La partie AVG peut etre utilisée, on propage les TOF
				if (!Double.isNaN(peak.tof) && peak.tof > 0d && ImpactCalibrationTools.hasAVG(consign.rafale.getCalibAmplitude())
						&& consign.enumTypeSynchronisationCursor != EnumTypeSynchronisation.SYNCHRONISEE) {
					// En balayage electronique, l'index Shot pointe sur la bonne echo.
					// En toutes autres configurations, il pointe sur le bon tir.
					if (ImpactTools.isBalayageElectronique(consign.rafale)) {
						// Under electronic scanning the shot index goes in the first argument with
						// 0 in the second, and the other branch swaps them.
						consign.captureAvgSupport.computeAVG_EFBH(peak.shot, 0, consign.gain, peak.amp, peak.tof, consign.captureAvg);

						// The second peak uses its own AVG support. It is skipped when null or
						// when its time of flight is NaN or not positive, so a bad second cursor
						// does not block the first.
						if (peak2 != null && !Double.isNaN(peak2.tof) && peak2.tof > 0d) {
							consign.captureAvgSupport2.computeAVG_EFBH(peak2.shot, 0, consign.gain, peak2.amp, peak2.tof, consign.captureAvg);
						}
					} else {
						consign.captureAvgSupport.computeAVG_EFBH(0, peak.shot, consign.gain, peak.amp, peak.tof, consign.captureAvg);

						if (peak2 != null && !Double.isNaN(peak2.tof) && peak2.tof > 0d) {
							consign.captureAvgSupport2.computeAVG_EFBH(0, peak2.shot, consign.gain, peak2.amp, peak2.tof, consign.captureAvg);
						}
					}

					// Reads efbh and efbh2 as they stand after the AVG calls above. Minimum cursor
					// counts are none for D, 2 for M and M_D, and 3 for R, M_R and R_D; below that
					// the value is NaN. Two-peak types give the absolute gap, so efbh 12.5 with
					// efbh2 9.0 gives 3.5, as does 9.0 with 12.5.
					switch (consign.cursorType) {
						case D:
							value = consign.efbh;
							break;
						case M:
							value = consign.efbh;
							if (cc < 2) {
								value = Double.NaN;
							}
							break;
						case R:
							value = consign.efbh;
							if (cc < 3) {
								value = Double.NaN;
							}
							break;
						case M_R:
							value = Math.abs(consign.efbh - consign.efbh2);
							if (cc < 3) {
								value = Double.NaN;
							}
							break;
						case M_D:
							value = Math.abs(consign.efbh - consign.efbh2);
							if (cc < 2) {
								value = Double.NaN;
							}
							break;
						case R_D:
							value = Math.abs(consign.efbh - consign.efbh2);
							if (cc < 3) {
								value = Double.NaN;
							}
							break;
						default:
							value = consign.efbh;
							break;
					}

					// Only the inch unit changes the value, through a fresh DistanceInchUnit on
					// each run; any other unit keeps it as read from the consign.
					if (consign.unit == EnumUnit.INCH) {
						DistanceInchUnit distanceInchUnit = new DistanceInchUnit();
						value = distanceInchUnit.getDisplayed(value);
					}
				}

				// The indicator is filled even when the checks failed, so it then carries NaN
				// along with the first peak's shot index and the consign's skew index.
				peakIndicator.setValue(value);
				peakIndicator.setShot(peak.shot);
				peakIndicator.setSkew(consign.skewIndex);
				return peakIndicator;
			}
		};
	}

	@Override
	public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
		// Selects cursors the same way as the acquisition algorithm, with four differences: cc is
		// read only for M and M_D, the AVG supports are null-checked, TOFD data is excluded, and
		// the count thresholds read the Amplitude cursor instead of the Soundpath one.
		return new ACaptureRelAlgo() {
			@Override
			public ICaptureRelIndicatorResult run() throws InterruptedException {
				// Left at 0 for the types that do not use it, because only M and M_D read the
				// Soundpath count to choose between reference and measure.
				int cc = 0;
				AmpTof peak = new AmpTof();
				AmpTof peak2 = null;
				// Mirrors the acquisition switch: each peak pairs the Shot index with the
				// Amplitude and Soundpath raw values of a single cursor role.
				switch (consign.cursorType) {
					case D:
						peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
						peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawData;
						peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawData;
						break;
					case M:
						cc = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorCount;
						if (cc == 2) {
							// Dans le cas d'un curseur unique, il n'y a qu'un seul curseur et donc que la notion de reférence
							peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
							peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawReference;
							peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawReference;
						} else {
							peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex;
							peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawMeasure;
							peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawMeasure;
						}
						break;
					case R:
						peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
						peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawReference;
						peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawReference;
						break;
					case M_R:
						peak2 = new AmpTof();
						peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex;
						peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawMeasure;
						peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawMeasure;
						peak2.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
						peak2.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawReference;
						peak2.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawReference;
						break;
					case M_D:
						peak2 = new AmpTof();
						cc = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorCount;
						if (cc == 2) {
							peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
							peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawReference;
							peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawReference;
						} else {
							peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex;
							peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawMeasure;
							peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawMeasure;
						}

						peak2.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
						peak2.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawData;
						peak2.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawData;
						break;
					case R_D:
						peak2 = new AmpTof();
						peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
						peak.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawReference;
						peak.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawReference;

						peak2.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
						peak2.amp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorRawData;
						peak2.tof = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath).cursorRawData;
						break;
					default:
						// An unknown cursor type throws, as in acquisition.
						throw new RuntimeException();
				}

				// Boxed and starting at NaN. It is replaced only when the data is not TOFD,
				// peak.tof is finite and positive, and the cursors are not SYNCHRONISEE.
				Double resultValue = Double.NaN;
				// En TOFD, aucun indicateur n'est affiché
				if (!consign.isTofd && Double.isFinite(peak.tof) && !Double.isNaN(peak.tof) && peak.tof > 0d
						&& consign.enumTypeSynchronisationCursor != EnumTypeSynchronisation.SYNCHRONISEE) {
					// La partie AVG peut etre utilisée, on propage les TOF
					if (ImpactCalibrationTools.hasAVG(consign.rafale.getCalibAmplitude())) {
						// En balayage electronique, l'index Shot pointe sur la bonne echo.
						// En toutes autres configurations, il pointe sur le bon tir.
						if (ImpactTools.isBalayageElectronique(consign.rafale)) {
							// In review either support may be null. Its call is then skipped and
							// the efbh fields are read as they already stand.
							if (consign.captureAvgSupport != null) {
								consign.captureAvgSupport.computeAVG_EFBH(peak.shot, 0, consign.gain, peak.amp, peak.tof, consign.captureAvg);
							}
							if (peak2 != null && !Double.isNaN(peak2.tof) && peak2.tof > 0d) {
								if (consign.captureAvgSupport2 != null) {
									consign.captureAvgSupport2.computeAVG_EFBH(peak2.shot, 0, consign.gain, peak2.amp, peak2.tof,
											consign.captureAvg);
								}
							}
						} else {
							if (consign.captureAvgSupport != null) {
								consign.captureAvgSupport.computeAVG_EFBH(0, peak.shot, consign.gain, peak.amp, peak.tof, consign.captureAvg);
							}
							if (peak2 != null && !Double.isNaN(peak2.tof) && peak2.tof > 0d) {
								if (consign.captureAvgSupport2 != null) {
									consign.captureAvgSupport2.computeAVG_EFBH(0, peak2.shot, consign.gain, peak2.amp, peak2.tof,
											consign.captureAvg);
								}
							}
						}

						// Uses the same thresholds as acquisition (2 for M and M_D, 3 for R, M_R
						// and R_D) but checks them against the Amplitude cursor count. An
						// Amplitude count of 2 with type R therefore gives NaN even if efbh is
						// set.
						switch (consign.cursorType) {
							case D:
								resultValue = consign.efbh;
								break;
							case M:
								resultValue = consign.efbh;
								if (consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorCount < 2) {
									resultValue = Double.NaN;
								}
								break;
							case R:
								resultValue = consign.efbh;
								if (consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorCount < 3) {
									resultValue = Double.NaN;
								}
								break;
							case M_R:
								resultValue = Math.abs(consign.efbh - consign.efbh2);
								if (consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorCount < 3) {
									resultValue = Double.NaN;
								}
								break;
							case M_D:
								resultValue = Math.abs(consign.efbh - consign.efbh2);
								if (consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorCount < 2) {
									resultValue = Double.NaN;
								}
								break;
							case R_D:
								resultValue = Math.abs(consign.efbh - consign.efbh2);
								if (consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Amplitude).cursorCount < 3) {
									resultValue = Double.NaN;
								}
								break;
							default:
								resultValue = consign.efbh;
								break;
						}
					}
					// The conversion sits outside the AVG check, so it also runs when no AVG
					// calibration exists and resultValue is still NaN.
					if (consign.unit == EnumUnit.INCH) {
						DistanceInchUnit distanceInchUnit = new DistanceInchUnit();
						resultValue = distanceInchUnit.getDisplayed(resultValue);
					}
				}

				// computeResult receives only the first peak, so for two-peak types the second
				// peak contributes only through efbh2 in the gap.
				return computeResult(consign, resultValue, peak);
			}
		};
	}
}
