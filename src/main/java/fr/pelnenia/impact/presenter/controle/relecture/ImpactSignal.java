/*
 * Builds a signal whose parts are those of the given signal scaled by a constant factor. For
 * example, a factor of 2 turns a real part of [1, -0.5] into [2, -1], and the imaginary part is
 * scaled the same way. A null part in the given signal is left unset rather than scaled.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.tdsalgo.Signal;

public class ImpactSignal
    extends Signal
{
    private final double factor;

    public ImpactSignal(Signal signal, double factor)
    {
        this.factor = factor;

        if(signal.getRe()!= null)
        {
            setRe(MathUtil.mult(signal.getRe(), factor));
        }
        if(signal.getIm()!= null)
        {
            setIm(MathUtil.mult(signal.getIm(), factor));
        }
    }

    @Override
    public double[] getRe()
    {
        return super.getRe();
    }

    public double getFactor()
    {
        return this.factor;
    }
}
