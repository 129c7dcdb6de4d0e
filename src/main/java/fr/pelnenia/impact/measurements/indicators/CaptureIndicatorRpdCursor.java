/*
 * Computes the RPD cursor indicator, a sound-path distance taken from where the data, reference or
 * measure cursor sits, for both acquisition and review. Both algorithms choose, by cursor type D,
 * M or R, which cursor's raw sound-path position and which shot's ray path to use, and pass them
 * to ImpactRaypathTools.computeEchoRaypath. The result is NaN when too few cursors are placed,
 * when the setup is TOFD or sinus arm, or when there is no ray path. The value is converted to
 * inches when the consign unit is INCH. Only a D cursor reports its shot.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorResult;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

/**
 * La mesure de curseur RPD.
 */
public class CaptureIndicatorRpdCursor extends ACaptureIndicator {

	/**
	 * Constructeur.
	 */
	public CaptureIndicatorRpdCursor() {
		super(CaptureMeasIdentite.MEASURE_RPD_CURSOR, EnumDataType.RPD_CURSOR);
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
		// Hands the inherited unit list and the distance unit from the application preferences to
		// getOrganisedEnumUnits.
		return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
	}

	@Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
		return new ACaptureAcqAlgo() {
			@Override
			public PeakIndicator run() throws InterruptedException {
				// A null consign returns the indicator unchanged, with no value, shot or skew set.
				if (consign == null)
					return peakIndicator;
				final Peak peak = new Peak();
				peak.skewIndex = consign.skewIndex;

				double value = 0;
				// The Soundpath snapshot holds how many cursors are placed and the raw sound-path
				// position of each one.
				CaptureMeasUtil.CursorSnapShot snapShotTmp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath);

				// The modulo folds the data cursor index into the shot range, so cursorDataIndex
				// 17 with shotCount 8 gives shot 1; a shotCount of 0 would throw
				// ArithmeticException.
				final int tir = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex % consign.shotCount;

				RayPath3D raypathData = null;
				RayPath3D raypathReference = null;
				RayPath3D raypathMeasure = null;

				// Without trajets the three ray paths stay null, and the hasTrajets test below
				// then forces NaN, so computeEchoRaypath is never given a null path.
				final boolean hasTrajets = consign.modelImmutable.hasTrajets();
				if (hasTrajets) {
					raypathData = consign.modelImmutable.getRayPath3D(tir);
					raypathReference = consign.modelImmutable.getRayPath3D(consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex % consign.shotCount);
					raypathMeasure = consign.modelImmutable.getRayPath3D(consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex % consign.shotCount);
					// For a delta gate or a synchronised gate, each ray path is replaced by the
					// one cut to the input segment, so that cursor positions are measured from
					// that segment.
					if ((ImpactTools.isDeltaGateId(consign.gate)) || (consign.porte != null && consign.porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE)) {
						raypathData = ImpactRaypathTools.getRayPathforSynchronizedGate(raypathData, consign.inputSegment);
						raypathReference = ImpactRaypathTools.getRayPathforSynchronizedGate(raypathReference, consign.inputSegment);
						raypathMeasure = ImpactRaypathTools.getRayPathforSynchronizedGate(raypathMeasure, consign.inputSegment);

					}
				}
				if (!consign.isTofd && !consign.isBrasSinus && consign.hasRayPath && hasTrajets) {
					// Cursor count thresholds: D needs at least one cursor, M at least two and R
					// at least three; below the threshold the value is NaN and the shot is 0.
					switch (consign.cursorType) {
						case D:
							if (snapShotTmp.cursorCount == 0) {
								value = Double.NaN;
								peak.shot = 0;
							} else {
								value = ImpactRaypathTools.computeEchoRaypath(consign.model, raypathData, snapShotTmp.cursorRawData, consign.transducerPositionning);
								peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex % consign.shotCount;

							}
							break;
						case M:
							if (snapShotTmp.cursorCount < 2) {
								value = Double.NaN;
								peak.shot = 0;
							} else {
								// M uses the reference cursor when exactly two cursors are placed
								// and the measure cursor when there are three or more, so a count
								// of 3 reads cursorRawMeasure.
								if (snapShotTmp.cursorCount == 2) {
									value = ImpactRaypathTools.computeEchoRaypath(consign.model, raypathReference, snapShotTmp.cursorRawReference, consign.transducerPositionning);
									peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex % consign.shotCount;
								} else {
									value = ImpactRaypathTools.computeEchoRaypath(consign.model, raypathMeasure, snapShotTmp.cursorRawMeasure, consign.transducerPositionning);
									peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex % consign.shotCount;
								}
							}
							break;
						case R:
							if (snapShotTmp.cursorCount < 3) {
								value = Double.NaN;
								peak.shot = 0;
							} else {
								value = ImpactRaypathTools.computeEchoRaypath(consign.model, raypathReference, snapShotTmp.cursorRawReference, consign.transducerPositionning);
								peak.shot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex % consign.shotCount;
							}

							break;
						default:
							// Any cursor type other than D, M or R stops the algorithm with a
							// RuntimeException.
							throw new RuntimeException();
					}
				} else {
					value = Double.NaN;
				}

				// The conversion also runs on NaN values.
				if (consign.unit == EnumUnit.INCH) {
					DistanceInchUnit inchUnit = new DistanceInchUnit();
					value = inchUnit.getDisplayed(value);
				}

				peakIndicator.setValue(value);

				// Only a D cursor reports a shot; M and R always report -1, whatever peak.shot
				// holds.
				if (consign.cursorType != CaptureMeasCurseur.D) {
					peakIndicator.setShot(-1);
				} else {
					peakIndicator.setShot(peak.shot);
				}

				// put the skew index on the result
				peakIndicator.setSkew(peak.skewIndex);
				return peakIndicator;
			}
		};
	}

	@Override
	public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
		return new ACaptureRelAlgo() {
			@Override
			public ICaptureRelIndicatorResult run() throws InterruptedException {
				// A null consign yields a null result rather than a NaN result.
				if (consign == null) return null;

				final AmpTof amptTof = new AmpTof();

				Double resultValue = Double.NaN;
				CaptureMeasUtil.CursorSnapShot snapShotTmp = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Soundpath);
				// Unlike acquisition, review keeps raw cursor indices with no modulo, and it uses
				// the ray paths already prepared in the consign with no trajets check.
				int shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
				if (!consign.isTofd && !consign.isBrasSinus && consign.hasRayPath) {
					switch (consign.cursorType) {
						case D:
							if (snapShotTmp.cursorCount == 0) {
								resultValue = Double.NaN;
								shootingCursor = 0;
							} else {
								resultValue = ImpactRaypathTools.computeEchoRaypath(consign.currentImpact, consign.localRaypathData, snapShotTmp.cursorRawData, consign.transducerPositionning);
								shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
							}
							break;
						case M:
							if (snapShotTmp.cursorCount < 2) {
								resultValue = Double.NaN;
								shootingCursor = 0;
							} else {
								if (snapShotTmp.cursorCount == 2) {
									resultValue = ImpactRaypathTools.computeEchoRaypath(consign.currentImpact, consign.localRaypathCursorReference, snapShotTmp.cursorRawReference, consign.transducerPositionning);
									shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
								} else {
									resultValue = ImpactRaypathTools.computeEchoRaypath(consign.currentImpact, consign.localRaypathCursorMeasure, snapShotTmp.cursorRawMeasure, consign.transducerPositionning);
									shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex;
								}
							}
							break;
						case R:
							if (snapShotTmp.cursorCount < 3) {
								resultValue = Double.NaN;
								shootingCursor = 0;
							} else {
								resultValue = ImpactRaypathTools.computeEchoRaypath(consign.currentImpact, consign.localRaypathCursorReference, snapShotTmp.cursorRawReference, consign.transducerPositionning);
								shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
							}

							break;
						default:
							throw new RuntimeException();
					}
				} else {
					resultValue = Double.NaN;
				}

				int tmpSequence;
				int tmptirId;
				// on controle que l'on ne cherche pas à afficher les amp/tof tors d'un balayage par salve et donc quand on n'a qu'une seule séquence
				if (consign.src.getNbSequence() > 1 && consign.src.getNbTir() > 1) {
					tmptirId = shootingCursor % consign.src.getNbTir();
					tmpSequence = tmptirId + consign.skewIndex.intValue() * consign.src.getNbTir();
					amptTof.sequence = consign.skewIndex;
					amptTof.shot = tmpSequence;
				} else {
					// Otherwise the cursor index is split into sequence and shot: cursor 37 with
					// nbTir 16 gives sequence 2 and shot 5. A getNbTir of 0 would throw
					// ArithmeticException.
					tmptirId = shootingCursor % consign.src.getNbTir();
					tmpSequence = shootingCursor / consign.src.getNbTir();
					amptTof.sequence = tmpSequence;
					amptTof.shot = tmptirId;
				}

				if (consign.unit == EnumUnit.INCH) {
					DistanceInchUnit inchUnit = new DistanceInchUnit();
					resultValue = inchUnit.getDisplayed(resultValue);
				}

				// The result combines the converted value and the sequence and shot placement held
				// in amptTof.
				CaptureRelIndicatorResult captureRelIndicatorResult = computeResult(consign, resultValue, amptTof);
				// if cursorType is not D, there's no peak
				if (consign.cursorType != CaptureMeasCurseur.D) {
					// The result is rebuilt with the same skew and result values and null as its
					// third argument.
					captureRelIndicatorResult = new CaptureRelIndicatorResult(captureRelIndicatorResult.getSkewValue(), captureRelIndicatorResult.getResultValue(), null);
				}
				return captureRelIndicatorResult;
			}
		};
	}
}
