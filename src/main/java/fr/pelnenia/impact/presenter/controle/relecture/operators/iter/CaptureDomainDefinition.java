/*
 * Turns four capture intervals into integer index ranges over an IBST source and tests whether
 * given indices fall inside them. The constructor keeps the Inc and Bal bounds as positions.
 * Unless fullInclusion is set, it shrinks each by half a mechanical step, and it swaps the ends to
 * follow the source's min/max direction. Every getter converts or rounds its bound again on each
 * call and reads limits from iibstSrc, so results track what the source currently reports.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.utils.maths.MathUtil;

public class CaptureDomainDefinition implements ICaptureDomainDefinition
{

    private final ICaptureInterval	 captureIntervalInc;
    private final ICaptureInterval	 captureIntervalBal;
    private final ICaptureInterval	 captureIntervalSeq;
    private final ICaptureInterval	 captureIntervalShot;

    private final IIBSTSrc iibstSrc;


    /**
     * Same as the full constructor with fullInclusion false, so a wide Inc or Bal interval loses
     * half a step at each end.
     */
    public CaptureDomainDefinition(IIBSTSrc iibstSrc, ICaptureInterval captureIntervalInc, ICaptureInterval captureIntervalBal,
            ICaptureInterval captureIntervalSeq, ICaptureInterval captureIntervalShot) {
        this(iibstSrc, captureIntervalInc, captureIntervalBal, captureIntervalSeq, captureIntervalShot, false);
    }

    /**
     * Domain Definition
     * Declare here the capture interval domains
     * Make a compare with IBST capability
     */
    public CaptureDomainDefinition(IIBSTSrc iibstSrc, ICaptureInterval captureIntervalInc, ICaptureInterval captureIntervalBal,
            ICaptureInterval captureIntervalSeq, ICaptureInterval captureIntervalShot, boolean fullInclusion) {
        super();
        this.iibstSrc = iibstSrc;

        this.captureIntervalInc = captureIntervalInc;
        this.captureIntervalBal = captureIntervalBal;
        this.captureIntervalSeq = captureIntervalSeq;
        this.captureIntervalShot = captureIntervalShot;

        // The shrink applies only when the interval is wider than one step and fullInclusion is
        // false. Example: Inc min 10, max 20, step 4, deltaAbs() above 4: half step 2 gives 12 and
        // 18, while a 3-wide interval keeps its ends.
        double startIncMecTmp = captureIntervalInc.getMin();
        double endIncMecTmp = captureIntervalInc.getMax();
        if (captureIntervalInc.deltaAbs() > iibstSrc.getPasIncrementMecanique() && !fullInclusion) {
            final double step = iibstSrc.getPasIncrementMecanique()/2;
            startIncMecTmp += step;
            endIncMecTmp -= step;
        }
        double startBalMecTmp = captureIntervalBal.getMin();
        double endBalMecTmp = captureIntervalBal.getMax();
         if (captureIntervalBal.deltaAbs() > iibstSrc.getPasBalayageMecanique() && !fullInclusion) {
             final double step = iibstSrc.getPasBalayageMecanique()/2;
             startBalMecTmp += step;
             endBalMecTmp -= step;
        }

        // When the source reports a max below its min for an axis, start and end are swapped; e.g.
        // getIncrementMax() 0 and getIncrementMin() 100 turn 12..18 into start 18, end 12.
        try {
            if (iibstSrc.getIncrementMax() < iibstSrc.getIncrementMin()) {
                startIncMec = endIncMecTmp;
                endIncMec = startIncMecTmp;
            } else {
                startIncMec = startIncMecTmp;
                endIncMec = endIncMecTmp;
            }
            if (iibstSrc.getBalayageMax() < iibstSrc.getBalayageMin()) {
                startBalMec = endBalMecTmp;
                endBalMec = startBalMecTmp;
            } else {
                startBalMec = startBalMecTmp;
                endBalMec = endBalMecTmp;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Positions after shrink and swap; they become indices only inside the getters.
     */
    final double startIncMec;
    final double endIncMec;
    final double startBalMec;
    final double endBalMec;

    @Override
    public int getStartIncMec() throws InterruptedException {
        // Converted with getNumLigne, then passed through MathUtil.clamp with bounds 0 and
        // getNbLigne().
        final int value = iibstSrc.getNumLigne(startIncMec);
        return fr.pelnenia.impact.core.utils.maths.MathUtil.clamp(value, 0, iibstSrc.getNbLigne());
    }

    @Override
    public int getNbIncMec() throws InterruptedException {
        // Inclusive count; an end index below the start gives zero or a negative result.
        return getEndIncMec() - getStartIncMec() + 1;
    }

    @Override
    public int getEndIncMec() throws InterruptedException {
        final int value = iibstSrc.getNumLigne(endIncMec);
        return fr.pelnenia.impact.core.utils.maths.MathUtil.clamp(value, 0, iibstSrc.getNbLigne());
    }

    @Override
    public int getStartBalMec(int incMec) throws InterruptedException {
        // Looked up with getNumRafale using 0 as first argument whatever incMec is, then clamped
        // with bounds 0 and getNbRafaleMax().
        final int value = iibstSrc.getNumRafale(0, startBalMec);
        return fr.pelnenia.impact.core.utils.maths.MathUtil.clamp(value, 0, iibstSrc.getNbRafaleMax());
    }

    @Override
    public int getNbBalMec(int incMec) throws InterruptedException {
        return getEndBalMec(incMec) - getStartBalMec(incMec) + 1;
    }

    @Override
    public int getEndBalMec(int incMec) throws InterruptedException {
        final int value = iibstSrc.getNumRafale(0, endBalMec);
        return fr.pelnenia.impact.core.utils.maths.MathUtil.clamp(value, 0, iibstSrc.getNbRafaleMax());
    }

    @Override
    public int getStartBalElec() throws InterruptedException {
        // The start rounds up and the end truncates, so only whole indices inside the interval
        // count. Example: min 1.2, max 4.8 gives start 2, end 4, count 3; min 2.3, max 2.7 gives
        // start 3, end 2, count 0.
        final int value = (int)Math.ceil(captureIntervalSeq.getMin());
        return MathUtil.clamp(value, 0, iibstSrc.getNbSequence());
    }

    @Override
    public int getNbBalElec() throws InterruptedException {
        return getEndBalElec() - getStartBalElec() + 1;
    }

    @Override
    public int getEndBalElec() throws InterruptedException {
        final int value = (int)captureIntervalSeq.getMax();
        return MathUtil.clamp(value, 0, iibstSrc.getNbSequence());
    }

    @Override
    public int getStartTir() throws InterruptedException {
        // Ceil to Tir
        final int value = (int)Math.ceil(captureIntervalShot.getMin());
        return MathUtil.clamp(value, 0, iibstSrc.getNbTir());
    }

    @Override
    public int getNbTir() throws InterruptedException {
        return getEndTir() - getStartTir() + 1;
    }

    @Override
    public int getEndTir() throws InterruptedException {
        final int value = (int)captureIntervalShot.getMax();
        return MathUtil.clamp(value, 0, iibstSrc.getNbTir());
    }

    @Override
    public int getStartChannel() throws InterruptedException {
        // All three channel methods throw UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getNbChannels() throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getEndChannel() throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getAllTirsCount() throws InterruptedException {
        // Product of the four counts, with the Bal count taken for incMec 0; e.g. 3 Bal, 10 Inc, 4
        // Seq and 5 Tir give 600, and a zero count makes the total zero.
        return getNbBalMec(0)*getNbIncMec()*getNbBalElec()*getNbTir();
    }

    @Override
    public boolean isIn(int incMec, int balMec, int balElec) throws InterruptedException {
        // Every range is inclusive at both ends; the first failing test falls through to false.
        if (incMec >= getStartIncMec() && incMec <= getEndIncMec()) // En incrementation
            if (balMec >= getStartBalMec(incMec) && balMec <= getEndBalMec(incMec)) // En balayage mecanique
                if (balElec >= getStartBalElec() && balElec <= getEndBalElec()) // En balayage electrique
                    return true;
        return false;
    }


    @Override
    public boolean isIn(int incMec, int balMec, int balElec, int numTir) throws InterruptedException {
        if (incMec >= getStartIncMec() && incMec <= getEndIncMec()) // En incrementation
            if (balMec >= getStartBalMec(incMec) && balMec <= getEndBalMec(incMec)) // En balayage mecanique
                if (balElec >= getStartBalElec() && balElec <= getEndBalElec()) // En balayage electrique
                    if (numTir >= getStartTir() && numTir <= getEndTir())
                        return true;
        return false;
    }

}
