package fr.pelnenia.tdsalgo;

import fr.pelnenia.civa.util.SignalUtil;
import fr.pelnenia.civa.util.algos.AlgoCreateDoubleAmplitudesArraySignalVisitor;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableEmptyDoubleSignal;

/**
 * A class in order to handle some signal contents.
 * 
 */
public class TdsTools
{

    /**
     * Convert iSignal to a signal object.
     * 
     * @param signal a signal of a iSignal Object.
     * @return signal a signal of a signal Object.
     */
    public static Signal convertToSignal(ISignal signal)
    {
        if (signal == null)
        {
            return null;
        }
        double t0 = signal.getTStart();
        double dt = signal.getDt();
        double[] re = AlgoCreateDoubleAmplitudesArraySignalVisitor.getDoubleAmplitudesArray(signal);
        double[] im = null;
        Signal res = new Signal(t0, dt, re, im);

        return res;
    }

    /**
     * Convert iSignal to a signal object.
     * 
     * @param signal a signal of a iSignal Object.
     * @param t0OfGate the time origin of the gate
     * @param nbEchOfGate the number of samples of the gate
     * @return signal a signal of a signal Object.
     */
    public static Signal convertToSignal(ISignal signal, double t0OfGate, int nbEchOfGate)
    {
        if (signal == null)
        {
            return null;
        }
        // On assume que le signal de portee contient la fenetre temporelle de la porte
        double t0 = signal.getTStart();
        assert (t0 >= t0OfGate);
        double dt = signal.getDt();

        double[] re = AlgoCreateDoubleAmplitudesArraySignalVisitor.getDoubleAmplitudesArray(signal);
        double[] im = null;

        // The index at which the signal starts inside the gate, rounded to the nearest sample:
        // with (t0 - t0OfGate)/dt = 3.6, samples start at slot 4.
        int offset = (int) (((t0 - t0OfGate) / dt) + .5);
        assert ((re.length + offset) <= nbEchOfGate);

        // The array is padded with zeros only when it is shorter than the gate; otherwise it is
        // used as returned and no offset is applied.
        if (re.length < nbEchOfGate)
        { // on remplit le buffer si necessaire avec des 0.0
            double tab[] = new double[nbEchOfGate];
            System.arraycopy(re, 0, tab, offset, re.length);
            re = tab;
        }

        // The result is anchored at the gate origin, not at the signal's own start time.
        return new Signal(t0OfGate, dt, re, im);
    }

    /**
     * Convert signal to a mutable iSignal object.
     * 
     * @param signal a signal of a signal Object.
     * @return signal a signal of a iSignal Object.
     */
    public static ISignal convertToMutableSignal(Signal signal)
    {
        if (signal == null)
        {
            return null;
        }
        ISignal res;
        int echNumStart = 0;
        final double[] amplitudes = signal.getRe();
        if (amplitudes != null)
        {
            // The real part is passed in directly and any imaginary part is dropped.
            res = new MutableContiguousDoubleSignal(signal.getT0(), echNumStart, signal.getDt(), amplitudes);
        }
        else
        {
            res = new MutableEmptyDoubleSignal(signal.getT0(), echNumStart, signal.getDt());
        }
        return res;
    }

    /**
     * Find the smallest power of two greater than x.
     * 
     * @param x the size of a signal
     * @return the power of two
     */
    public static int powOfTwo(int x)
    {
        return SignalUtil.powOfTwo(x);
    }

    /**
     * Log10.
     * 
     * @param tab the curve
     */
    public final static void log10(double tab[])
    {
        for (int i = 0; i < tab.length; i++)
        {
            if (tab[i] > 0)
            {
                // Uses log10(x+1) so that 0 maps to 0 dB and the curve stays continuous across
                // zero; the sign of the input is kept, for example 9 gives 20 and -9 gives -20.
                tab[i] = 20D * (Math.log(tab[i] + 1) / Math.log(10));
            }
            else
            {
                tab[i] = -20D * (Math.log(1 - tab[i]) / Math.log(10));
            }
        }
    }

    /**
     * Log.
     * 
     * @param tab the curve
     */
    public final static void log(double tab[])
    {
        for (int i = 0; i < tab.length; i++)
        {
            if (tab[i] >= 0)
            {
                // Without the +1 shift, a value of 0 gives log(0) = -Infinity, the quietest point.
                tab[i] = 20D * (Math.log(tab[i]) / Math.log(10));
            }
            else
            {
                tab[i] = -20D * (Math.log(-tab[i]) / Math.log(10));
            }
        }
    }

    /**
     * Pads the array with zeros up to a power of two length.
     * 
     * @param tab the array
     * @return the padded array, or tab itself if its length is already a power of two
     */
    public final static double[] powOfTwoRound(double[] tab)
    {
        int newl = powOfTwo(tab.length);
        if (newl != tab.length)
        {
            double newtab[] = new double[newl];
            System.arraycopy(tab, 0, newtab, 0, tab.length);
            for (int i = tab.length; i < newl; i++)
            {
                newtab[i] = 0;
            }
            return newtab;
        }
        return tab;
    }

    /**
     * Enveloppe.
     * 
     * @param tab the variable which get the enveloppe
     */
    public final static void enveloppe(double[] tab)
    {
        // rpart is a new, padded array when tab's length is not a power of two, so tab itself is
        // untouched until the final loop.
        double rpart[] = powOfTwoRound(tab);
        int i, size = rpart.length;
        double[] ipart = new double[size];
        TdsFFT.TdsRfft_d(rpart, 1);
        // The DC term is taken out before building the analytic signal and added back to every
        // envelope sample.
        double hnsur2, offset = rpart[0];
        rpart[0] = 0.;
        hnsur2 = rpart[1];
        // Doubles the positive-frequency bins and zeroes the negative ones, which gives the
        // analytic signal whose modulus is the envelope.
        for (i = 1, size = size / 2; i < size; i++)
        {
            rpart[i] = 2.0 * rpart[2 * i];
            ipart[i] = 2.0 * rpart[2 * i + 1];
        }
        // The Nyquist bin goes to index N/2 undoubled, and the indices above it are cleared.
        rpart[size] = hnsur2;
        for (i = size + 1, size = 2 * size; i < size;)
        {
            rpart[i++] = 0;
        }
        TdsFFT.TdsFft_2d(rpart, ipart, -1);
        // Only the first tab.length samples are written back, so any padded tail is dropped.
        for (i = 0; i < tab.length; i++)
        {
            tab[i] = Math.sqrt(rpart[i] * rpart[i] + ipart[i] * ipart[i]) + offset;
        }
    }

    /**
     * Enveloppe.
     * 
     * @param sig a signal
     */
    public final static void enveloppe(Signal sig)
    {
        double re[] = sig.getRe();
        if (re != null)
        {
            enveloppe(re);
        }
        double im[] = sig.getIm();
        if (im != null)
        {
            enveloppe(im);
        }
    }

    /**
     * Largeur temporelle.
     * 
     * @param sig the signal
     * @return the width of the envelope at half maximum
     */
    public final static double largeurTemporelle(Signal sig)
    {
        double env[] = sig.getRe().clone();
        enveloppe(env);

        // Trouve le max et sa position
        double maximumEnv = Double.MIN_VALUE;
        int indiceMax = 0;
        for (int i = 0; i < env.length; i++)
        {
            if (env[i] > maximumEnv)
            {
                maximumEnv = env[i];
                indiceMax = i;
            }
        }

        // revient en arriere jusqu'à passer le seuil
        int indiceAvant = indiceMax;
        int indiceApres = indiceMax;
        while ((env[indiceAvant] > (maximumEnv / 2)) && (indiceAvant > 0))
        {
            indiceAvant--;
        }

        // va en avant jusqu'à passer le seuil
        while ((indiceApres < (env.length - 1)) && (env[indiceApres] > (maximumEnv / 2)))
        {
            indiceApres++;
        }

        // Interpolates linearly between the two samples that straddle half the maximum, giving a
        // time finer than one sample.
        double tpsAvant = sig.getT0() + (indiceAvant * sig.getDt()) + (sig.getDt() * ((maximumEnv / 2) - env[indiceAvant]))
                / (env[indiceAvant + 1] - env[indiceAvant]);
        double tpsApres = sig.getT0() + ((indiceApres - 1) * sig.getDt()) + (sig.getDt() * (env[indiceApres - 1] - (maximumEnv / 2)))
                / (env[indiceApres - 1] - env[indiceApres]);

        // Retourne la largeur à -6 dB
        return tpsApres - tpsAvant;
    }

    /**
     * Redresse.
     * 
     * @param tab the simple curve
     */
    public final static void redresse(double[] tab)
    {
        // Works in place, replacing each sample by its absolute value.
        for (int i = 0; i < tab.length; i++)
        {
            if (tab[i] < 0)
            {
                tab[i] = -tab[i];
            }
        }
    }

    /**
     * Redresse.
     * 
     * @param sig the signal
     */
    public final static void redresse(Signal sig)
    {
        double re[] = sig.getRe();
        if (re != null)
        {
            redresse(re);
        }
        double im[] = sig.getIm();
        if (im != null)
        {
            redresse(im);
        }
    }

    /**
     * Alternance positive.
     * 
     * @param tab the curve
     */
    public final static void alternancePositive(double[] tab)
    {
        for (int i = 0; i < tab.length; i++)
        {
            if (tab[i] < 0)
            {
                // Negative samples become zero and positive samples are unchanged.
                tab[i] = 0;
            }
        }
    }

    /**
     * Alternance positive.
     * 
     * @param sig the signal
     */
    public final static void alternancePositive(Signal sig)
    {
        double re[] = sig.getRe();
        if (re != null)
        {
            alternancePositive(re);
        }
        double im[] = sig.getIm();
        if (im != null)
        {
            alternancePositive(im);
        }
    }
}
