/*
 * Reports, in review mode, the largest depth in the C-scan area bounded by the scan cursors,
 * together with where it occurs; acquisition always yields NaN. The review algorithm hands the
 * search to the area algorithm indicator and converts the depth to inches when requested. It then
 * maps the shot and sequence indices found by the search onto the result's shot and skew fields,
 * according to how many shots and sequences the source has.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorResult;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.List;

/**
 *
 * Indicator that extracts the maximum depth within the C-SCAN area.<br/>
 * <br/>
 * profondeur max de la zone de cscan
 *
 *
 */
public class CaptureIndicatorDepthMaxArea extends ACaptureIndicator {



	public CaptureIndicatorDepthMaxArea() {
		super(CaptureMeasIdentite.MEASURE_DEPTH_MAX_AREA, EnumDataType.DEPTH_MAX_AREA);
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
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(PeakIndicator peakIndicator, CaptureAcqIndicatorConsign consign) {
		return new ACaptureAcqAlgo() {
			@Override
			public PeakIndicator run() throws InterruptedException {

				// Acquisition never computes this value: the peak indicator is returned holding
				// NaN.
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

				if ( consign == null ) {
					return null;
				}

				// The result stays NaN, and so becomes null at the end, for TOFD data, when there
				// is no ray path, or when the area search is not run.
				Double resultValue = Double.NaN;

				Integer shotValue = null;
				Integer skewValue = null;
				Integer seqValueAlgo = null;
				Integer shotValueAlgo = null;

				if ( ! consign.isTofd && consign.hasRayPath ) {
					// The search runs only when the Scan cursor set has exactly three cursors, and
					// this line requires the map to hold a Scan entry.
					if ( consign.cursorAllSnapShot.mapCursor.get (EnumDimension.Scan).cursorCount == 3 ) {
						// Utilisation de l'indicateur algorithmique de zone pour récupérer la position du max le long de C-Scan :
						CaptureIndicatorAlgoArea captureIndicatorAlgoDepthArea = new CaptureIndicatorAlgoArea ();
						
						// The cancel callback forwards to this algorithm's checkCancelled, so the
						// area search can check for interruption of the task.
						CaptureIndicatorAlgoArea.AreaResult area = captureIndicatorAlgoDepthArea.getResults (consign, new CaptureIndicatorAlgoArea.ICheckCancel () {
							@Override
							public void checkCancel () throws InterruptedException {
								//Vérification de l'interruption de la tâche :
								checkCancelled ();
							}
						});
						
						resultValue   = area.depthMax;
						shotValueAlgo = area.shotDepthMax;
						seqValueAlgo = area.seqDepthMax;
					}

					if ( consign.unit == EnumUnit.INCH ) {
						resultValue = new DistanceInchUnit ().getDisplayed (resultValue);
					}
				}

				int nbTir = consign.src.getNbTir ();
				int nbSequence = consign.src.getNbSequence ();

				if ( ! Double.isNaN (resultValue) ) {
					if ( nbTir > 1 && nbSequence > 1 ) {
						// With several shots and several sequences, the shot found is reduced into
						// one sequence's shot range, e.g. shot 9 with 4 shots gives shot 1, and
						// the sequence becomes the skew.
						shotValue = shotValueAlgo % nbTir;
						skewValue = seqValueAlgo;
					}
					else if ( nbTir > 1 ) {
						shotValue = shotValueAlgo;
						skewValue = 0;
					}
					else if ( nbSequence > 1 ) {
						// With a single shot but several sequences, the sequence found is reported
						// as the shot position.
						shotValue = seqValueAlgo;
						skewValue = 0;
					}
				}
				else {
					// A NaN depth is returned as null. With one shot and one sequence, shot and
					// skew both remain null even when a depth is found.
					resultValue = null;
				}

				return new CaptureRelIndicatorResult (skewValue, resultValue, shotValue);
			}
		};
	}
}
