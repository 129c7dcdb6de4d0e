/*
 * Wraps an IBST source and forwards almost every signal, peak and file query to it unchanged. Only
 * the reference amplitude differs: it comes from a calibration combined with the source's own
 * gains through CalibratedAmplitudeDbUnit. That amplitude is computed on first request and then
 * cached for the life of the instance.
 */
package fr.pelnenia.civavisu.src.ibst.calib;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.src.ibst.AIbstSignalDataPart;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.tdsalgo.Signal;

import java.io.File;
import java.io.IOException;

/**
 * Partie donnée signal de source IBST calibrée.
 */
public final class IbstCalibrationSignalDataPart extends AIbstSignalDataPart
{
	/**
	 * Delegate for every query below; the same object also fills both parent constructor
	 * arguments.
	 */
	private final IIBSTSrc src;
	/**
	 * Ampl. de réf. calibrée.
	 */
	private final IbstSrcCalibration calibratedAmpRef;
	
	/**
	 * Cache mémoire de la réf. calibrée.
	 */
	private double ampRef = Double.NaN;
	
	/**
	 * Construit une partie donnée signal de source IBST calibrée.
	 */
	public static IbstCalibrationSignalDataPart build(IIBSTSrc src, IbstSrcCalibration calibratedAmpRef)
	{
		return new IbstCalibrationSignalDataPart(src, calibratedAmpRef);
	}
	
	/**
	 * Construit une partie donnée signal de source IBST calibrée.
	 */
	private IbstCalibrationSignalDataPart(IIBSTSrc src, IbstSrcCalibration calibratedAmpRef)
	{
		super(src, src);
		
		this.src = src;
		this.calibratedAmpRef = calibratedAmpRef;
	}
	
	@Override
	public boolean hasPeaks() throws InterruptedException
	{
		return src.hasPeaks();
	}

	@Override
	public double getAmpReference() throws InterruptedException
	{
		// NaN marks the cache as empty. Both inputs are final here, so the value is computed once
		// per instance.
		if (Double.isNaN(ampRef))
		{
			CalibratedAmplitudeDbUnit calibratedAmplitudeDbUnit = new CalibratedAmplitudeDbUnit(calibratedAmpRef, src.getGainHardware(), src.getGainSoftware());
			// At 0 dB the raw value is the calibration amplitude scaled by the gain difference.
			// With calibration gains 10 + 5 and source gains 4 + 5, the difference is 6, giving
			// ampRef × 10^(-6/20) ≈ 0.501 × ampRef. If a source gain is NaN, only the calibration
			// gains are subtracted. If a calibration gain is NaN, the calibration amplitude is
			// returned as is.
			ampRef = calibratedAmplitudeDbUnit.getRaw(0.);
		}
		
		return ampRef;
	}
	
	@Override
	public double getAbsMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException
	{
		return src.getAbsMaxTir(numLig, numRaf, numSeq, numTir);
	}
	
	@Override
	public double getTpsMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException
	{
		return src.getTpsMaxTir(numLig, numRaf, numSeq, numTir);
	}
	
	@Override
	public void loadFrom(File repository, String prefix) throws IOException
	{
		src.loadFrom(repository, prefix);
	}
	
	@Override
	public void saveTo(File repository, String prefix) throws IOException
	{
		src.saveTo(repository, prefix);
	}
	
	/**
	 * Signals pass through unscaled; calibration acts only through getAmpReference.
	 */
	@Override
	protected Signal computeSignal(int numIncMec, int numBalMec, int numBalElec, int numTir) throws InterruptedException
	{
		return src.getSignal(numIncMec, numBalMec, numBalElec, numTir);
	}
	
	@Override
	protected Signal computeSignalVoie(int numIncMec, int numBalMec, int numBalElec, int numTir, int numVoi) throws InterruptedException 
	{
		return src.getSignalVoie(numIncMec, numBalMec, numBalElec, numTir, numVoi);
	}
	
	@Override
	protected IDataAccessorIterator newDataAccessorIterator(IDomainDefinition domaine, Flags flags, int typeOnde) throws InterruptedException
	{
		return src.getDataAccessorIterator(domaine, flags, typeOnde);
	}
	
	/**
	 * Peak-based maxima reuse the source's shot maxima directly, with the same four indices.
	 */
	@Override
	protected double internalComputeMaxTirFromPeak(int numIncMec, int numBalMec, int numBalElec, int numTir) throws InterruptedException
	{
		return src.getAbsMaxTir(numIncMec, numBalMec, numBalElec, numTir);
	}

	@Override
	protected double internalComputeTpsMaxTirFromPeak(int numIncMec, int numBalMec, int numBalElec, int numTir) throws InterruptedException
	{
		return src.getTpsMaxTir(numIncMec, numBalMec, numBalElec, numTir);
	}

}
