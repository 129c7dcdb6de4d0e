/*
 * Turns the sound-path cursor readings into depths, in both acquisition and review mode. Each mode
 * builds a cursor algorithm on the Soundpath dimension whose snapshot transform copies the
 * snapshot, then converts the raw time-of-flight data, reference and measure values into
 * uncorrected depths along a ray path. When a valid Depth cursor snapshot already exists, its
 * values are reused. Acquisition picks the current shot's ray path and re-synchronises it when
 * needed, while review uses the local ray path carried by the consign. Results are converted to
 * inches when that unit is requested, and raw values in any unit other than microseconds raise an
 * exception.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqCursorAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelCursorAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

/**
 *
 * Indicator that extracts the depth along the cursor position of the screen.
 *
 *
 */
public class CaptureIndicatorDepthCursor extends ACaptureIndicator {



	public CaptureIndicatorDepthCursor() {
		super(CaptureMeasIdentite.MEASURE_DEPTH_CURSOR, EnumDataType.DEPTH_CURSOR);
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
		return getOrganisedEnumUnits(
				super.getEnumUnits(),
				GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
	}



	@Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign) {
		return new CaptureAcqCursorAlgo(EnumDimension.Soundpath, peakIndicator, consign) {
			@Override
			protected boolean needTransformSnapShot() {
				return true;
			}
			
			
			
			// Computes the uncorrected depth for one time of flight from the consign's acquisition
			// model, input segment, salvo and gate. The final argument is false here, while the
			// review variant passes true.
			private double buildDepth (RayPath3D raypath, double tof) {
				return ImpactRaypathTools.getIndicatorUncorrectedDepth (
						consign.model,
						consign.rafale,
						tof,
						consign.inputSegment,
						raypath,
						consign.salvo,
						consign.gate,
						false
					);
			}
			
			
			
			@Override
			protected CaptureMeasUtil.CursorSnapShot transformSnapShot (CaptureMeasUtil.CursorSnapShot snapShotTmp, EnumUnit unit) {
				// On clone l'objet initial :
				CaptureMeasUtil.CursorSnapShot cursorSnapShot = new CaptureMeasUtil.CursorSnapShot ();
				// The depths are written into a new snapshot filled from snapShotTmp, so the
				// incoming snapshot keeps its raw values.
				cursorSnapShot.setEqualTo (snapShotTmp);

				cursorSnapShot.cursorUnit = unit;
				
				// Without a ray path no depth can be derived. Data, reference and measure are all
				// set to NaN and the copy is returned at once, before the raw unit is checked.
				if ( ! consign.hasRayPath ) {
					cursorSnapShot.cursorData = Double.NaN;
					cursorSnapShot.cursorReference = Double.NaN;
					cursorSnapShot.cursorMeasure = Double.NaN;
					return cursorSnapShot;
				}
				
				// Si la profondeur est calculée, pas besoin de la recalculée à partir de l'axe Y :
				CaptureMeasUtil.CursorSnapShot snapShotDepth = consign.cursorAllSnapShot.mapCursor.get (EnumDimension.Depth);

				
				// Trajet du tir courant :
				int tir = consign.shot % consign.shotCount;
				// The shot index wraps around the shot count, e.g. shot 7 with 3 shots selects ray
				// path 1; shotCount must not be zero.
				RayPath3D raypathData = consign.modelImmutable.getRayPath3D (tir);

				// Porte synchronisée : trajet recalé sur le segment d'entrée
				if ( ImpactTools.isDeltaGateId(consign.gate) || consign.enumTypeSynchronisationCursor == EnumTypeSynchronisation.SYNCHRONISEE || consign.ascanSynchro ) {
					// A delta gate, a synchronised cursor or a synchronised A-scan each require
					// the ray path to be re-aligned on the input segment before any time of flight
					// is converted.
					raypathData = ImpactRaypathTools.getRayPathforSynchronizedGate (raypathData, consign.inputSegment);
				}

				
				// Tout récupère le TOF brut pour calculer la profondeur :
				if ( snapShotTmp.cursorRawUnit == EnumUnit.MICROSECONDS ) {
					// The data value is always converted from its own raw time of flight,
					// whichever branch below fills reference and measure.
					cursorSnapShot.cursorData        = buildDepth (raypathData, cursorSnapShot.cursorRawData       );
					
					// For TOFD data the Depth cursor snapshot is ignored, and reference and
					// measure are always recomputed from time of flight.
					if ( consign.isTofd ) {
						cursorSnapShot.cursorReference = buildDepth (raypathData, cursorSnapShot.cursorRawReference);
						cursorSnapShot.cursorMeasure   = buildDepth (raypathData, cursorSnapShot.cursorRawMeasure  );
					}
					else if ( snapShotDepth != null && snapShotDepth.valid ) {
						// A valid Depth cursor already holds depths, so its raw reference and
						// measure are copied directly instead of being recomputed.
						cursorSnapShot.cursorReference = snapShotDepth.cursorRawReference;
						cursorSnapShot.cursorMeasure   = snapShotDepth.cursorRawMeasure;
					}
					else {
						// When no valid Depth cursor exists, this cursor's own raw reference and
						// measure are converted instead.
						cursorSnapShot.cursorReference = buildDepth (raypathData, cursorSnapShot.cursorRawReference);
						cursorSnapShot.cursorMeasure   = buildDepth (raypathData, cursorSnapShot.cursorRawMeasure  );
					}
					
					// The inch conversion covers all three values, including those copied from the
					// Depth cursor.
					if ( unit == EnumUnit.INCH ) {
						DistanceInchUnit inchUnit = new DistanceInchUnit ();
						cursorSnapShot.cursorData      = inchUnit.getDisplayed (cursorSnapShot.cursorData     );
						cursorSnapShot.cursorReference = inchUnit.getDisplayed (cursorSnapShot.cursorReference);
						cursorSnapShot.cursorMeasure   = inchUnit.getDisplayed (cursorSnapShot.cursorMeasure  );
					}
					
					return cursorSnapShot;
				}

				// A raw unit other than microseconds cannot be turned into a depth here, so it is
				// rejected with an unchecked exception.
				throw new RuntimeException ();
			}
		};
	}



	@Override
	public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
		return new CaptureRelCursorAlgo(EnumDimension.Soundpath, consign) {
			@Override
			protected boolean needTransformSnapShot() {
				return true;
			}
			
			
			
			// Uses the same depth conversion as acquisition, but with the review impact and the
			// numbered input segment, and true as the final argument.
			private double buildDepth (RayPath3D rayPath3D, double tof) {
				return ImpactRaypathTools.getIndicatorUncorrectedDepth (
						consign.currentImpact,
						consign.rafale,
						tof,
						consign.numInputSegment,
						rayPath3D,
						consign.salvo,
						consign.gate,
						true
					);
			}
			
			
			
			@Override
			protected CaptureMeasUtil.CursorSnapShot transformSnapShot (CaptureMeasUtil.CursorSnapShot snapShotTmp, EnumUnit unit) {
				// On clone l'objet initial :
				CaptureMeasUtil.CursorSnapShot cursorSnapShot = new CaptureMeasUtil.CursorSnapShot ();
				cursorSnapShot.setEqualTo (snapShotTmp);

				cursorSnapShot.cursorUnit = unit;
				
				// Si la profondeur est calculée, pas besoin de la recalculée à partir de l'axe Y :
				CaptureMeasUtil.CursorSnapShot snapShotDepth = consign.cursorAllSnapShot.mapCursor.get (EnumDimension.Depth);
				
				
				// The Depth cursor lookup above runs before this test, so cursorAllSnapShot must
				// be present even when there is no ray path.
				if ( ! consign.hasRayPath ) {
					cursorSnapShot.cursorData = Double.NaN;
					cursorSnapShot.cursorReference = Double.NaN;
					cursorSnapShot.cursorMeasure = Double.NaN;
					return cursorSnapShot;
				}

				// Tout récupère le TOF brut pour calculer la profondeur :
				if ( snapShotTmp.cursorRawUnit == EnumUnit.MICROSECONDS ) {
					// Unlike acquisition, every conversion here uses the consign's local ray path
					// as it is, with no per-shot selection and no gate synchronisation.
					cursorSnapShot.cursorData        = buildDepth (consign.localRaypathData, cursorSnapShot.cursorRawData       );
					
					if ( consign.isTofd ) {
						cursorSnapShot.cursorReference = buildDepth (consign.localRaypathData, cursorSnapShot.cursorRawReference);
						cursorSnapShot.cursorMeasure   = buildDepth (consign.localRaypathData, cursorSnapShot.cursorRawMeasure  );
					}
					else if ( snapShotDepth != null && snapShotDepth.valid ) {
						// As in acquisition, a valid Depth cursor supplies reference and measure
						// directly, except for TOFD data.
						cursorSnapShot.cursorReference = snapShotDepth.cursorRawReference;
						cursorSnapShot.cursorMeasure   = snapShotDepth.cursorRawMeasure;
					}
					else {
						cursorSnapShot.cursorReference = buildDepth (consign.localRaypathData, cursorSnapShot.cursorRawReference);
						cursorSnapShot.cursorMeasure   = buildDepth (consign.localRaypathData, cursorSnapShot.cursorRawMeasure  );
					}
					
					if ( unit == EnumUnit.INCH ) {
						DistanceInchUnit inchUnit = new DistanceInchUnit ();
						cursorSnapShot.cursorData      = inchUnit.getDisplayed (cursorSnapShot.cursorData     );
						cursorSnapShot.cursorReference = inchUnit.getDisplayed (cursorSnapShot.cursorReference);
						cursorSnapShot.cursorMeasure   = inchUnit.getDisplayed (cursorSnapShot.cursorMeasure  );
					}
					
					return cursorSnapShot;
				}

				// Raw units other than microseconds are rejected, as in acquisition.
				throw new RuntimeException ();
			}
		};
	}
}
