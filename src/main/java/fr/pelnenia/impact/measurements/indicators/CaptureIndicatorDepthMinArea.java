/*
 * Provides the minimum-depth area indicator. In acquisition mode it gives NaN. In replay mode it
 * hands the work to CaptureIndicatorAlgoArea and maps the shot and sequence of the shallowest
 * point onto the shot and skew of a CaptureRelIndicatorResult. The area algorithm runs only for
 * non-TOFD data that has ray paths, and only when the scan dimension holds exactly three cursors.
 * A NaN depth comes back as a null value.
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

public class CaptureIndicatorDepthMinArea extends ACaptureIndicator {

	public CaptureIndicatorDepthMinArea() {
		// Pairs this indicator's measure identity with the minimum-depth area data type.
		super(CaptureMeasIdentite.MEASURE_DEPTH_MIN_AREA, EnumDataType.DEPTH_MIN_AREA);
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
		return getOrganisedEnumUnits(super.getEnumUnits(),GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue());
	}

	@Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator  peakIndicator, final CaptureAcqIndicatorConsign consign) {

		return new ACaptureAcqAlgo() {
			public PeakIndicator run() throws InterruptedException {
				// Acquisition computes no area depth; the peak indicator is set to NaN and
				// returned.
				peakIndicator.setValue(Double.NaN);
				return peakIndicator;
			}
		};
	}

	@Override
	public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign) {
		return new ACaptureRelAlgo() {



			public ICaptureRelIndicatorResult run() throws InterruptedException {

				if (consign == null) {
					return null;
				}

				Double resultValue = Double.NaN;
				Integer shotValue=null,skewValue=null;
				// The algorithm's shot and sequence stay null unless the area algorithm runs; they
				// are unboxed below only when the depth is not NaN.
				Integer seqValueAlgo=null, shotValueAlgo=null;

				if ((! consign.isTofd) && consign.hasRayPath) {
					// Any cursor count other than three on the scan dimension skips the area
					// algorithm, leaving resultValue at NaN before unit conversion.
					if(  consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorCount==3 ) {
						CaptureIndicatorAlgoArea captureIndicatorAlgoDepthArea = new CaptureIndicatorAlgoArea();
						// The callback sends the area algorithm's cancellation checks to this
						// task's checkCancelled, so cancelling the task also stops the area
						// computation.
						CaptureIndicatorAlgoArea.AreaResult area=captureIndicatorAlgoDepthArea.getResults(consign,new CaptureIndicatorAlgoArea.ICheckCancel() {
							@Override
							public void checkCancel() throws InterruptedException {
								checkCancelled();
							}
						});

						resultValue  = area.depthMin;
						shotValueAlgo = area.shotDepthMin;
						seqValueAlgo=area.seqDepthMin;

					}

					if (consign.unit == EnumUnit.INCH) {
						DistanceInchUnit inchUnit = new DistanceInchUnit();
						resultValue = inchUnit.getDisplayed(resultValue);
					}
				}

				int nbShot = consign.src.getNbTir();
				int nbSeq = consign.src.getNbSequence();

				// Shot and skew depend on which of the shot and sequence counts exceed one, and
				// both stay null when both counts are one; e.g. 4 shots, 3 sequences and an
				// algorithm shot of 7 give shot 7 % 4 = 3 and skew equal to the algorithm's
				// sequence.
				if(!resultValue.isNaN()) {
					if (nbShot > 1 && nbSeq > 1) {
						shotValue = shotValueAlgo % nbShot;
						skewValue = seqValueAlgo;
					} else if (nbShot > 1) {
						shotValue = shotValueAlgo;
						skewValue = 0;
					} else if (nbSeq > 1) {
						shotValue = seqValueAlgo;
						skewValue = 0;
					}

				}else{
					// A NaN depth is reported as a null value, and shot and skew stay null with
					// it.
					resultValue=null;
				}

				return new CaptureRelIndicatorResult(skewValue, resultValue, shotValue);
			}
		};
	}
}
