/*
 * Averages time of flight over a C-scan area during review, while acquisition only reports NaN.
 * Review runs CaptureIndicatorAlgoArea when the data is not TOFD and the scan cursor count is 3.
 * It forwards cancellation checks to this algorithm's own checkCancelled. It then maps the shot
 * and sequence of the minimum-TOF point onto the source's shot and sequence counts. A NaN average
 * ends as a null value in the result.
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
 * Indicator to compute the average TOF value in area (area means here in c-scan)
 * @ingroup Impact
 */
public class CaptureIndicatorTofAvgArea extends ACaptureIndicator
{
	/** Constructor */
	public CaptureIndicatorTofAvgArea()
	{
		// Registers the measure identity and data type this indicator produces.
		super(CaptureMeasIdentite.MEASURE_TOF_AVG_AREA, EnumDataType.TOF_AVERAGE_AREA);
	}

	@Override
	public boolean isAvailableAcquisition()
	{
		return true;
	}

	@Override
	public boolean isAvailableRelecture()
	{
		return true;
	}

	@Override
	public List<EnumUnit> getEnumUnits()
	{
		// unit based upon the unit of amplitude
		return getOrganisedEnumUnits(super.getEnumUnits(), GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getAmpUnitNode().getValue());
	}

	@Override
	public ACaptureAlgo<PeakIndicator> buildAcqAlgo(final PeakIndicator peakIndicator, final CaptureAcqIndicatorConsign consign)
	{
		// Acquisition has no computation and always reports NaN.
		return new ACaptureAcqAlgo()
		{
			@Override
			public PeakIndicator run() throws InterruptedException
			{
				// todo not implemented
				peakIndicator.setValue(Double.NaN);
				return peakIndicator;
			}
		};
	}
	
	@Override
	public ACaptureAlgo<ICaptureRelIndicatorResult> buildRelAlgo(final CaptureRelIndicatorConsign consign)
	{
		return new ACaptureRelAlgo()
		{
			@Override
			public ICaptureRelIndicatorResult run() throws InterruptedException
			{
				if (consign == null)
					return null;

				// TOFD data, or a scan cursor count other than 3, leaves the value at NaN, and it
				// later becomes null.
				Double resultValue = Double.NaN;
				Integer shotValue = null;
				Integer seqValue = null;
				Integer seqValueAlgo = null;
				Integer shotValueAlgo = null;
	
				// compute the average of TOF values over the area (mode C-Scan)
				if (!consign.isTofd)
				{
					// area is computed only when the scan cursor count is 3
					if (consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorCount==3)
					{
						final CaptureIndicatorAlgoArea captureIndicatorAlgoAreaFromDepthMultiBeam = new CaptureIndicatorAlgoArea();

						final CaptureIndicatorAlgoArea.AreaResult area = captureIndicatorAlgoAreaFromDepthMultiBeam.getResults(consign,
								new CaptureIndicatorAlgoArea.ICheckCancel()
								{
									// Lets the area algorithm stop early by throwing
									// InterruptedException when this algorithm is cancelled.
									@Override
									public void checkCancel() throws InterruptedException
									{
										checkCancelled();
									}
								});

						resultValue = area.tofAvg;
	
						shotValueAlgo = area.shotTofMin;
						seqValueAlgo = area.seqTofMin;
					}

					// return inches for display, in area: nominal value in Millimeter
					if (consign.unit==EnumUnit.INCH)
					{
						// conversion Millimeter -> Inch
						final DistanceInchUnit u = new DistanceInchUnit();
						// This conversion also runs when no area was computed, so in that case it
						// receives NaN.
						resultValue = u.getDisplayed(resultValue);
					}
				}

				final int nbTir = consign.src.getNbTir();
				final int nbSequence = consign.src.getNbSequence();

				if (!Double.isNaN(resultValue))
				{
					// With 4 shots, 2 sequences and shotTofMin 9, the shot is 9 % 4 = 1 and the
					// sequence is the algorithm's. With several sequences but one shot, the
					// sequence index is reported as the shot and the sequence is 0. With at most
					// one of each, both stay null.
					if (nbTir > 1 && nbSequence > 1)
					{
						// shot index modulo the number of shots
						shotValue = shotValueAlgo % nbTir;
						seqValue = seqValueAlgo;
					}
					else if (nbTir > 1)
					{
						shotValue = shotValueAlgo;
						seqValue = 0;
					}
					else if (nbSequence > 1)
					{
						shotValue = seqValueAlgo;
						seqValue = 0;
					}
				}
				else
				{
					// A null value marks the result as missing rather than NaN.
					resultValue = null;
				}

				// return the results object
				return new CaptureRelIndicatorResult(seqValue, resultValue, shotValue);
			}
		};
	}
}
