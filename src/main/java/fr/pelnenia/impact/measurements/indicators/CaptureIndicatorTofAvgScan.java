/*
 * Averages the finite time-of-flight values over the whole scan during review, while acquisition
 * only reports NaN. Review builds a domain spanning the source's increment and scan ranges and all
 * of its sequences and shots. It walks that domain with a data accessor iterator, reads each
 * point's TOF into one reused holder, and sums only finite values. Only microsecond output is
 * averaged. For any other unit, or when no finite value is found, the result value is null and the
 * shot is always null.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.acquisition.ACaptureAcqAlgo;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ACaptureRelAlgo;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorResult;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorResult;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefinition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureInterval;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Indicator to compute the average TOF value in Scan
 * @ingroup Impact
 */
public class CaptureIndicatorTofAvgScan extends ACaptureIndicator
{
	/** Constructor */
	public CaptureIndicatorTofAvgScan()
	{
		// Registers the measure identity and data type this indicator produces.
		super(CaptureMeasIdentite.MEASURE_TOF_AVG_CSCAN, EnumDataType.TOF_AVERAGE_C_SCAN);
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

				final AmpTof ampTof = new AmpTof();

				// Bounds are put in order, so each interval runs from the smaller bound to the
				// larger whichever way the source stores them.
				final CaptureInterval captureIntervalInc = new CaptureInterval(Math.min(consign.src.getIncrementMin(), consign.src.getIncrementMax()),
						Math.max(consign.src.getIncrementMin(), consign.src.getIncrementMax()));
				final CaptureInterval captureIntervalBal = new CaptureInterval(Math.min(consign.src.getBalayageMin(), consign.src.getBalayageMax()),
						Math.max(consign.src.getBalayageMin(), consign.src.getBalayageMax()));
				// Sequence and shot intervals cover every index; for example, 3 sequences give
				// 0..2.
				final CaptureInterval captureIntervalSeq = new CaptureInterval(0.0, consign.src.getNbSequence() - 1);
				final CaptureInterval captureIntervalShot = new CaptureInterval(0.0, consign.src.getNbTir() - 1);

				final CaptureDomainDefinition captureDomainDefinition = new CaptureDomainDefinition(consign.src, captureIntervalInc, captureIntervalBal,
						captureIntervalSeq, captureIntervalShot, true);

				// get some preallocated mutables data
				final MutableAmpMaxTofData mutableAmpMaxTofData=new MutableAmpMaxTofData();

				final IDataAccessorIterator iter = consign.src.getDataAccessorIterator(captureDomainDefinition, Flags.valueOf(1), consign.src.getMaskOnde());
				Double resultValue = Double.NaN;
				Integer seqValue = null;
				// inc counts only the finite TOFs, and it is the divisor of the mean.
				long inc = 0;

				if (consign.isTofd || consign.isAtfm || consign.isFtp)
					resultValue = Double.NaN;
				else if (consign.unit==EnumUnit.MICROSECONDS)
				{
					// Only microsecond output is averaged; TOFD, ATFM and FTP give NaN, and any
					// other unit gives no result.
					resultValue = 0.0;
					while (iter.hasNext())
					{
						checkCancelled();
						
						final IDataAccessor data = iter.next();

						data.getAmpMaxTofValue(mutableAmpMaxTofData);

						// Infinite and NaN TOFs are left out of both sum and count: 2.0, NaN and
						// 4.0 give 6.0 over 2, a mean of 3.0.
						if (!Double.isInfinite(mutableAmpMaxTofData.getTof()) && !Double.isNaN(mutableAmpMaxTofData.getTof()))
						{
							resultValue += mutableAmpMaxTofData.getTof();
							inc++;
						}
					}
				}
				else
				{
					resultValue = Double.NaN;
				}

				// With no finite sample inc is 0, so the value becomes NaN instead of a division
				// by zero. This also covers the TOFD, ATFM, FTP and non-microsecond cases, where
				// the loop never runs.
				if(inc!=0)
					resultValue /= inc;
				else
					resultValue = Double.NaN;

				final int nbTir = consign.src.getNbTir();
				final int nbSequence = consign.src.getNbSequence();

				// With several shots and several sequences the sequence is read from ampTof. With
				// several of only one, it is 0. With one of each, it stays null.
				if (!Double.isNaN(resultValue))
				{
					if (nbTir > 1 && nbSequence > 1)
						seqValue = ampTof.sequence;
					else if (nbTir > 1)
						seqValue = 0;
					else if (nbSequence > 1)
						seqValue = 0;
				}
				else
				{
					// NaN means no result, so it is returned as null.
					resultValue = null;
				}

				// return the results object
				return new CaptureRelIndicatorResult(seqValue, resultValue, null);
			}
		};
	}
}
