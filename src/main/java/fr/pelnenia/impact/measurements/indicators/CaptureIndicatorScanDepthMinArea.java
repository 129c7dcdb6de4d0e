/*
 * Defines the scan-depth-min-area indicator. Its units follow the same context rules as the scan
 * cursor: seconds for time trajectories, degrees for theta scanning, otherwise the parent's list
 * with the preferred distance unit. Acquisition computes nothing and returns a NaN value. Replay
 * works only for a non-TOFD consign with a ray path and exactly three scan cursors. In that case
 * CaptureIndicatorAlgoArea finds the scan position of minimum depth with its shot and sequence,
 * the scan offset is added, and the value is converted to the requested unit. Shot and skew are
 * then derived from the source's shot and sequence counts.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.SecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.ScanningRadialUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorResult;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.List;

public class CaptureIndicatorScanDepthMinArea extends ACaptureIndicator {
	//list of units when the scanner is in time mode
	private final List<EnumUnit> unitsTime = new ArrayList<>();

	public CaptureIndicatorScanDepthMinArea() {
		super(CaptureMeasIdentite.MEASURE_SCAN_DEPTH_MIN_AREA, EnumDataType.SCAN_DEPTH_MIN_AREA);

		// Seconds is the only unit in time mode. getEnumUnits returns this same instance each
		// time.
		unitsTime.add(EnumUnit.SECONDS);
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
		if (ImpactTools.isCodeurMeca(DefaultContext.getGlobalContext().getImpactNode().getValue()) ) {
			GeometrieNode geometrieNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
			if(trajectoryNode.getTypeTrajectoryNode().getValue() == EnumTypeTrajectory.TIME) {
				return unitsTime;
			} else if ( ImpactTools.isScanningAlongTheta(geometrieNode.getValue(), trajectoryNode.getValue(), null) ){
				if(ImpactTools.isNozzle(geometrieNode.getValue())) {
					List<EnumUnit> units = new ArrayList<>();
					units.add(EnumUnit.DEGREE);
					return units;	
				} else {
					List<EnumUnit> units = new ArrayList<>();
					units.add(EnumUnit.DEGREE);
					units.add(EnumUnit.MILIMETER);
					units.add(EnumUnit.INCH);
					return units;
				}
			} else {
				EnumUnit distanceUnit = GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue();
				return getOrganisedEnumUnits( super.getEnumUnits(), distanceUnit);
			}
		}
		return unitsTime;
	}

	@Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
		// No value is measured during acquisition. The peakIndicator passed in is itself modified
		// and returned.
		return new ACaptureAcqAlgo() {
			@Override
			public PeakIndicator run() throws InterruptedException {
				//on renvoit une valeur invalide 
				peakIndicator.setValue(Double.NaN);
				return peakIndicator;
			}
		};
	}

	@Override
	public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
		return new ACaptureRelAlgo() {
			@Override
			public ICaptureRelIndicatorResult run() throws InterruptedException {
				// A null consign gives a null result instead of a result object.
				if(consign == null) return null;

				// resultValue starts as NaN, and a NaN at the end is reported as a null value.
				// Every path that skips the area search therefore ends with a null measurement.
				Double resultValue = Double.NaN;
				Integer skewValue = null;
				Integer shotValue = null;
				Integer seqValueAlgo  = null;
				Integer shotValueAlgo = null;

				// A TOFD consign, or one without a ray path, skips both the area search and the
				// conversion, so value, shot and skew all stay null.
				if(!consign.isTofd && consign.hasRayPath) {
					// The area search needs exactly three scan cursors. With any other count,
					// resultValue is still NaN when the unit conversion below runs.
					if(consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorCount == 3) {
						CaptureIndicatorAlgoArea captureIndicatorAlgoDepthArea = new CaptureIndicatorAlgoArea();
						// The callback forwards to this algorithm's checkCancelled, so the area
						// search can stop by throwing InterruptedException.
						CaptureIndicatorAlgoArea.AreaResult area = captureIndicatorAlgoDepthArea.getResults(consign, new CaptureIndicatorAlgoArea.ICheckCancel() {					
							@Override
							public void checkCancel() throws InterruptedException {
								checkCancelled();
							}
						});

						// offsetScan is added before conversion, so it is expressed in the source
						// unit, enumUnitDataSrc.
						resultValue   = area.scanDepthMin + consign.offsetScan;
						shotValueAlgo = area.shotDepthMin;
						seqValueAlgo  = area.seqDepthMin;
					}

					// Millimetre and inch sources share this branch. The same conversions are
					// therefore applied to a value from either unit.
					if(consign.enumUnitDataSrc == EnumUnit.MILIMETER || consign.enumUnitDataSrc == EnumUnit.INCH) {
						if(consign.unit == EnumUnit.MILIMETER) {
							MilimeterUnit unit = MilimeterUnit.get();
							resultValue = unit.getDisplayed(resultValue);
						} else if(consign.unit == EnumUnit.DEGREE) {
							// A degree result depends on the radius. A null or NaN radius makes
							// the result NaN, which is later reported as null.
							if(null == consign.radius || Double.isNaN(consign.radius.doubleValue())) {
								resultValue = Double.NaN;
							} else {
								ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, consign.radius);
								resultValue = degreeUnit.getDisplayed(resultValue);
							}
						} else if(consign.unit == EnumUnit.INCH) {
							DistanceInchUnit unit = new DistanceInchUnit();
							resultValue = unit.getDisplayed(resultValue);
						} else if(consign.unit == EnumUnit.SECONDS) {
							SecondUnit unit = SecondUnit.get();
							resultValue = unit.getDisplayed(resultValue);
						}
					} else if(consign.enumUnitDataSrc == EnumUnit.DEGREE) {//Si l'unité de la source est en degré
						// For a distance destination, getRaw first turns the degree value into a
						// distance for the given radius, and that distance is then displayed in
						// the target unit. A missing radius gives NaN.
						if(consign.unit == EnumUnit.MILIMETER) {
							if(null == consign.radius || Double.isNaN(consign.radius.doubleValue())) {
								resultValue = Double.NaN;
							} else {
								ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, consign.radius);
								resultValue = degreeUnit.getRaw(resultValue);
								MilimeterUnit unit = MilimeterUnit.get();
								resultValue = unit.getDisplayed(resultValue);
							}
						} else if(consign.unit == EnumUnit.DEGREE) {
							DegreeUnit unit = DegreeUnit.get();
							resultValue = unit.getDisplayed(resultValue);
						} else if(consign.unit == EnumUnit.INCH) {
							if(null == consign.radius || Double.isNaN(consign.radius.doubleValue())) {
								resultValue = Double.NaN;
							} else {
								ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, consign.radius);
								resultValue = degreeUnit.getRaw(resultValue);
								DistanceInchUnit unit = new DistanceInchUnit();
								resultValue = unit.getDisplayed(resultValue);
							}
						} else if(consign.unit == EnumUnit.SECONDS) {
							SecondUnit unit = SecondUnit.get();
							resultValue = unit.getDisplayed(resultValue);
						}
					} else {
						// Any other source unit, seconds for example, gives NaN and so a null
						// result.
						resultValue = Double.NaN;
					}
				} 

				//On determine dans les cas les shot et sequence pour deux tir et zigzag pour un zigzag 
				int nbTir      = consign.src.getNbTir(); 
				int nbSequence = consign.src.getNbSequence();
				// Shot and skew are only worked out for a valid result. If both counts are 1 or
				// less, they stay null even when a value exists.
				if(!Double.isNaN(resultValue)) {
					// With several shots and several sequences, the shot index is folded into the
					// shot count and the sequence becomes the skew. For example, with nbTir 2 and
					// shotValueAlgo 5, the shot is 5 % 2 = 1.
					if(nbTir > 1 && nbSequence > 1) {
						shotValue = shotValueAlgo % nbTir;
						skewValue = seqValueAlgo;
					} else if(nbTir > 1) {
						shotValue = shotValueAlgo;
						skewValue = 0; 
					} else if(nbSequence > 1) {
						shotValue = seqValueAlgo;
						skewValue = 0;
					}
				} else {
					resultValue = null;
				}
				// The constructor takes skew first, then the value, then the shot.
				return new CaptureRelIndicatorResult(skewValue, resultValue, shotValue);
			}
		};
	}	
}
