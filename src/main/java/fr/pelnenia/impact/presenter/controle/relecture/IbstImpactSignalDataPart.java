/*
 * Adapts an IBST source into signal data by shifting its time axis by a fixed offset and scaling
 * its amplitudes by a software gain. Time queries add the offset to values from the source, and
 * sample lookups subtract it first, so the two stay inverse. Per-shot signals are wrapped in
 * ImpactSignal, which multiplies them by gainSoft, and peak amplitudes are multiplied by the same
 * gain. Loading, saving, computeSignalVoie and data iterators go straight to the source.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.src.ibst.AIbstSignalDataPart;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.calib.CalibratedAmplitudeDbUnit;
import fr.pelnenia.civavisu.src.ibst.calib.IbstSrcCalibration;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.tdsalgo.Signal;

import java.io.File;
import java.io.IOException;

public final class IbstImpactSignalDataPart
    extends AIbstSignalDataPart
{
    /**
     * Static factory; the constructor is private, so instances come only from here.
     */
    public static IbstImpactSignalDataPart build(IIBSTSrc src, IbstSrcCalibration calibratedAmpRef, double gainSoft, double offset)
    {
        return new IbstImpactSignalDataPart(src, calibratedAmpRef, gainSoft, offset);
    }

    private final IIBSTSrc src;

    private final IbstSrcCalibration calibratedAmpRef;

    private final double gainSoft;

    private final double offset;

    private IbstImpactSignalDataPart(IIBSTSrc src, IbstSrcCalibration calibratedAmpRef, double gainSoft, double offset)
    {
        // The source fills both roles the abstract base takes, and it is also kept here for the
        // delegating methods.
        super(src, src);

        this.src = src;
        this.calibratedAmpRef = calibratedAmpRef;
        this.gainSoft = gainSoft;
        this.offset = offset;
    }

    public boolean hasPeaks()
        throws InterruptedException
    {
        return src.hasPeaks();
    }

    @Override
    public double getTpsMin()
        throws InterruptedException
    {
        return src.getTpsMin() + offset;
    }

    @Override
    public double getTpsMax()
        throws InterruptedException
    {
        return src.getTpsMax() + offset;
    }

    /**
     * Undoes the shift of the time axis: with offset 2.0, asking for time 5.0 looks up the sample
     * at source time 3.0.
     */
    public int getNumEch(double tps)
        throws InterruptedException
    {
        return src.getNumEch(tps - offset);
    }

    public int getFirstEchNum()
        throws InterruptedException
    {
        // The offset is turned into a sample count by a cast that truncates toward zero. For
        // example, offset 2.5 with getDt() of 1.0 moves the first sample by 2, and offset -2.5
        // moves it by -2.
        return src.getFirstEchNum() + (int) (offset / getDt());
    }

    public double getAbsoluteTps(int numLig, int numRaf, int numSeq, int numTir, int numEch)
        throws InterruptedException
    {
        return src.getAbsoluteTps(numLig, numRaf, numSeq, numTir, numEch) + offset;
    }

    public double getAmpReference()
        throws InterruptedException
    {
        // Builds a calibration unit from calibratedAmpRef with both extra arguments at 0 and
        // returns the raw value it gives for 0, instead of asking the source.
        CalibratedAmplitudeDbUnit calibratedAmplitudeDbUnit = new CalibratedAmplitudeDbUnit(calibratedAmpRef, 0, 0);
        return calibratedAmplitudeDbUnit.getRaw(0d);
    }

    public double getAbsMaxTir(int xiLig, int xiRaf, int xiSeq, int xiTir)
        throws InterruptedException
    {
        // The peak is scaled by gainSoft here, in the same way as the peak-based internal
        // computation below, so the two paths give the same value.
        return src.getAbsMaxTir(xiLig, xiRaf, xiSeq, xiTir) * gainSoft;
    }

    public double getTpsMaxTir(int xiLig, int xiRaf, int xiSeq, int xiTir)
        throws InterruptedException
    {
        return src.getTpsMaxTir(xiLig, xiRaf, xiSeq, xiTir);
    }

    public void loadFrom(File directory, String prefix)
        throws IOException
    {
        src.loadFrom(directory, prefix);
    }

    public void saveTo(File directory, String prefix)
        throws IOException
    {
        src.saveTo(directory, prefix);
    }

    protected Signal computeSignal(int numIncMec, int numBalMec, int numBalElec, int numTir)
        throws InterruptedException
    {
        // Each shot signal is rebuilt scaled by gainSoft; a gain of 2 turns a sample of 0.3 into
        // 0.6.
        return new ImpactSignal(src.getSignal(numIncMec, numBalMec, numBalElec, numTir), gainSoft);
    }

    protected Signal computeSignalVoie(int numIncMec, int numBalMec, int numBalElec, int numTir, int numVoi)
        throws InterruptedException
    {
        return src.getSignalVoie(numIncMec, numBalMec, numBalElec, numTir, numVoi);
    }

    protected IDataAccessorIterator newDataAccessorIterator(IDomainDefinition domaine, Flags flags, int typeOnde)
        throws InterruptedException
    {
        return src.getDataAccessorIterator(domaine, flags, typeOnde);
    }

    protected double internalComputeMaxTirFromPeak(int numIncMec, int numBalMec, int numBalElec, int numTir)
        throws InterruptedException
    {
        return src.getAbsMaxTir(numIncMec, numBalMec, numBalElec, numTir) * gainSoft;
    }

    protected double internalComputeTpsMaxTirFromPeak(int numIncMec, int numBalMec, int numBalElec, int numTir)
        throws InterruptedException
    {
        // Moves the peak time onto the offset axis, the same way getTpsMin and getTpsMax are
        // moved.
        return src.getTpsMaxTir(numIncMec, numBalMec, numBalElec, numTir) + offset;
    }
}
