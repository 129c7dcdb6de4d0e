/*
 * Defines the scan-cursor measurement indicator. It chooses the units in which scan-axis cursor
 * values can be shown, and it builds acquisition and replay algorithms that report those values in
 * the requested unit. getEnumUnits reads the global context on every call, so its answer follows
 * the current trajectory and part geometry. Both algorithms copy the incoming snapshot and pass
 * the copy to convertCursorData, which rewrites its data, measure and reference values in place.
 * The acquisition variant first replaces the cursor data with the live scan position read from the
 * frame reader.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.ScanningRadialUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqCursorAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelCursorAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.collection.list.array.IntArrayList;

import java.util.ArrayList;
import java.util.List;

public class CaptureIndicatorScanCursor extends ACaptureIndicator {

	//list of units when the scanner is in time mode
	private final List<EnumUnit> unitsTime = new ArrayList<>();
	
	public CaptureIndicatorScanCursor() {
		super(CaptureMeasIdentite.MEASURE_SCAN_CURSOR, EnumDataType.SCAN_CURSOR);

		// Seconds is the only unit offered in time mode. getEnumUnits returns this one list
		// instance each time, unlike the new lists it builds for theta scanning.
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
		// All geometry-based unit choices sit behind this check. If it fails, the method falls
		// through to the seconds-only list at the end.
		if (ImpactTools.isCodeurMeca(DefaultContext.getGlobalContext().getImpactNode().getValue()) ) {			
			GeometrieNode geometrieNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
			// A time trajectory takes priority over the geometry, so only seconds is offered even
			// when scanning is along theta.
			if(trajectoryNode.getTypeTrajectoryNode().getValue() == EnumTypeTrajectory.TIME) {
				return unitsTime;
			} else if ( ImpactTools.isScanningAlongTheta(geometrieNode.getValue(), trajectoryNode.getValue(), null) ){
				// For a nozzle, scanning along theta offers degrees only. Other geometries also
				// offer millimetres and inches, with degrees listed first.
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
				// Any other scan uses the parent's unit list, passed to getOrganisedEnumUnits
				// together with the distance unit taken from the application preferences.
				return getOrganisedEnumUnits( super.getEnumUnits(), distanceUnit);
			}
		}
		return unitsTime;
	}

	@Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
		return new CaptureAcqCursorAlgo(EnumDimension.Scan, peakIndicator, consign) {
			@Override
			protected boolean needTransformSnapShot() {
				return true;
			}

			@Override
			protected CaptureMeasUtil.CursorSnapShot transformSnapShot(CaptureMeasUtil.CursorSnapShot snapShotTmp, EnumUnit unit) {
				CaptureMeasUtil.CursorSnapShot cursorSnapShot = new CaptureMeasUtil.CursorSnapShot();
				// The conversion below changes fields in place, so it works on a new snapshot and
				// leaves snapShotTmp's fields as they were.
				cursorSnapShot.setEqualTo(snapShotTmp);
				int[] encoders = consign.frameReaderManager.getEncoders();
				float timer = consign.frameReaderManager.getTime();
				// Only cursorData is replaced, with the position computed from the current frame
				// time and encoder values. Measure and reference keep the values copied from
				// snapShotTmp, and all three are then converted from firstAxisUnitDataSrc.
				cursorSnapShot.cursorData = consign.scanningPositionExtractor.getPosition(timer, new IntArrayList(encoders));
				convertCursorData(cursorSnapShot, consign.firstAxisUnitDataSrc, unit, consign.radius);
				return cursorSnapShot;
			}
		};
	}

	/**
	 * This method change the unit of the cursor.
	 * @param cursorSnapShot
	 * @param unitDataSrc
	 * @param unitDataDest
	 * @param radius
	 */
	static public void convertCursorData(CaptureMeasUtil.CursorSnapShot cursorSnapShot, EnumUnit unitDataSrc, EnumUnit unitDataDest, Double radius) {
		// Only millimetre, inch and degree sources are handled, each with the destinations tested
		// below. Any other pair, including a same-unit pair such as millimetre to millimetre,
		// leaves the snapshot unchanged.
		if (unitDataSrc  == EnumUnit.MILIMETER) {
			if(unitDataDest == EnumUnit.INCH) {
				DistanceInchUnit inchUnit = new DistanceInchUnit();
				cursorSnapShot.cursorData      = inchUnit.getDisplayed(cursorSnapShot.cursorData);
				cursorSnapShot.cursorMeasure   = inchUnit.getDisplayed(cursorSnapShot.cursorMeasure);
				cursorSnapShot.cursorReference = inchUnit.getDisplayed(cursorSnapShot.cursorReference);
			} else  if(unitDataDest == EnumUnit.DEGREE) {
				// Every degree conversion depends on the radius. A null or NaN radius sets all
				// three values to NaN instead of converting them.
				if(null == radius || Double.isNaN(radius.doubleValue())) {
					cursorSnapShot.cursorData      = Double.NaN;
					cursorSnapShot.cursorMeasure   = Double.NaN;
					cursorSnapShot.cursorReference = Double.NaN;
				} else {
					// Here getDisplayed takes a millimetre distance to degrees for the given
					// radius.
					ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, radius);
					cursorSnapShot.cursorData      = degreeUnit.getDisplayed(cursorSnapShot.cursorData);
					cursorSnapShot.cursorMeasure   = degreeUnit.getDisplayed(cursorSnapShot.cursorMeasure);
					cursorSnapShot.cursorReference = degreeUnit.getDisplayed(cursorSnapShot.cursorReference);
				}
			}
		} else if (unitDataSrc == EnumUnit.INCH) {
			DistanceInchUnit inchUnit = new DistanceInchUnit();
			if(unitDataDest == EnumUnit.MILIMETER) {
				// getRaw is used here as the reverse of the getDisplayed call in the
				// millimetre-to-inch branch, giving millimetres back from inches.
				cursorSnapShot.cursorData      = inchUnit.getRaw(cursorSnapShot.cursorData);
				cursorSnapShot.cursorMeasure   = inchUnit.getRaw(cursorSnapShot.cursorMeasure);
				cursorSnapShot.cursorReference = inchUnit.getRaw(cursorSnapShot.cursorReference);
			} else if(unitDataDest == EnumUnit.DEGREE) {
				if(null == radius || Double.isNaN(radius.doubleValue())) {
					cursorSnapShot.cursorData      = Double.NaN;
					cursorSnapShot.cursorMeasure   = Double.NaN;
					cursorSnapShot.cursorReference = Double.NaN;
				} else {
					ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, radius);				
	
					// There is no direct inch-to-degree step. Each value goes from inches back to
					// millimetres and then from millimetres to degrees.
					cursorSnapShot.cursorData      = degreeUnit.getDisplayed(inchUnit.getRaw(cursorSnapShot.cursorData));
					cursorSnapShot.cursorMeasure   = degreeUnit.getDisplayed(inchUnit.getRaw(cursorSnapShot.cursorMeasure));
					cursorSnapShot.cursorReference = degreeUnit.getDisplayed(inchUnit.getRaw(cursorSnapShot.cursorReference));
				}
			}
		} else if (unitDataSrc == EnumUnit.DEGREE) {
			if(unitDataDest == EnumUnit.MILIMETER) {

				if(null == radius || Double.isNaN(radius.doubleValue())) {
					cursorSnapShot.cursorData      = Double.NaN;
					cursorSnapShot.cursorMeasure   = Double.NaN;
					cursorSnapShot.cursorReference = Double.NaN;
				} else {
					ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, radius);
	
					// This reverses the millimetre-to-degree step: getRaw turns the degree value
					// into a distance along the given radius.
					cursorSnapShot.cursorData      = degreeUnit.getRaw(cursorSnapShot.cursorData);
					cursorSnapShot.cursorMeasure   = degreeUnit.getRaw(cursorSnapShot.cursorMeasure);
					cursorSnapShot.cursorReference = degreeUnit.getRaw(cursorSnapShot.cursorReference);
				}
			} else if(unitDataDest == EnumUnit.INCH) {

				if(null == radius || Double.isNaN(radius.doubleValue())) {
					cursorSnapShot.cursorData      = Double.NaN;
					cursorSnapShot.cursorMeasure   = Double.NaN;
					cursorSnapShot.cursorReference = Double.NaN;
				} else {
					ScanningRadialUnit degreeUnit = new ScanningRadialUnit(0, radius);
					DistanceInchUnit inchUnit = new DistanceInchUnit();
	
					// Degrees go first to millimetres through the radial unit, then from
					// millimetres to inches.
					cursorSnapShot.cursorData      = inchUnit.getDisplayed(degreeUnit.getRaw(cursorSnapShot.cursorData));
					cursorSnapShot.cursorMeasure   = inchUnit.getDisplayed(degreeUnit.getRaw(cursorSnapShot.cursorMeasure));
					cursorSnapShot.cursorReference = inchUnit.getDisplayed(degreeUnit.getRaw(cursorSnapShot.cursorReference));
				}
			}
		}
	}

	@Override
	public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
		return new CaptureRelCursorAlgo(EnumDimension.Scan, consign) {
			@Override
			protected CaptureMeasUtil.CursorSnapShot transformSnapShot(CaptureMeasUtil.CursorSnapShot snapShotTmp, EnumUnit unit) {
				CaptureMeasUtil.CursorSnapShot cursorSnapShot = new CaptureMeasUtil.CursorSnapShot();
				cursorSnapShot.setEqualTo(snapShotTmp);
				// During replay the source unit is the snapshot's own cursorUnit rather than a
				// consign field. No live position is read, so only the unit conversion is applied.
				convertCursorData(cursorSnapShot, cursorSnapShot.cursorUnit, unit, consign.radius);
				return cursorSnapShot;
			}
		};
	}
}
