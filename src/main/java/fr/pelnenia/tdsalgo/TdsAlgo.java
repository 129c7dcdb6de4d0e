package fr.pelnenia.tdsalgo;

/**
 * A class in order to handle some Tds algorithms.
 * 
 */
public class TdsAlgo
{
    /**
     * Passe bande.
     * 
     * @param sig the signal to filter
     * @param fenetre a fenetre to filter the signal
     * @return a signal double
     */
    public static final double[] passeBande(double[] sig, double[] fenetre)
    {
        // sig must have a power-of-two length N and fenetre must have N/2+1 gains, for example N=8
        // with 5 gains. This is checked only when assertions are enabled.
        assert ((fenetre.length == ((sig.length / 2) + 1)) && (sig.length == TdsTools.powOfTwo(sig.length)));
        // The forward transform works in place; slots 0 and 1 then hold the two purely real bins,
        // DC and Nyquist, which is why they take the first and last gains.
        TdsFFT.TdsRfft_d(sig, 1);
        sig[0] *= fenetre[0];
        sig[1] *= fenetre[fenetre.length - 1];
        // Bins 1..N/2-1 are stored as real and imaginary pairs at 2i and 2i+1; both parts of a bin
        // take the same gain, and i advances only after the second one.
        int i = 1, imax = fenetre.length - 1;
        for (; i < imax;)
        {
            sig[2 * i] *= fenetre[i];
            sig[2 * i + 1] *= fenetre[i++];
        }
        // The inverse transform overwrites sig, so the caller's array is both the input and the
        // result.
        TdsFFT.TdsRfft_d(sig, -1);
        return sig;
    }

    /**
     * Rectifier a signal.
     * 
     * @param sig the signal to filter
     * @return a signal rectified
     */
    public static final double[] redresse(double[] sig)
    {
        // Works in place, and the returned array is the same one that was passed in.
        TdsTools.redresse(sig);
        return sig;
    }

    /**
     * Keep signal positive part of the signal.
     * 
     * @param sig the signal to filter
     * @return a signal positive part of the signal
     */
    public static final double[] positiveAlternance(double[] sig)
    {
        TdsTools.alternancePositive(sig);
        return sig;
    }

    /**
     * Logarithm of a signal.
     * 
     * @param sig the signal to filter
     * @return a signal logarithm
     */
    public static final double[] logarithme(double[] sig)
    {
        TdsTools.log10(sig);
        return sig;
    }

    /**
     * Logarithm simple of a signal.
     * 
     * @param sig the signal to filter
     * @return a signal logarithm simple
     */
    public static final double[] logarithmeSimple(double[] sig)
    {
        TdsTools.log(sig);
        return sig;
    }

    /**
     * Calculate an enveloppe of a signal.
     * 
     * @param sig the signal to filter
     * @return a signal enveloppe
     */
    public static final double[] enveloppe(double[] sig)
    {
        TdsTools.enveloppe(sig);
        return sig;
    }

    public static final double[] soustraction(double[] sig, double[] sigRef)
    {
        // sigRef must be at least as long as sig; sig is overwritten with the difference.
        for (int i = 0; i < sig.length; i++)
        {
            sig[i] -= sigRef[i];
        }
        return sig;
    }

    /**
     * Number of octaves between two frequencies.
     * 
     * @param fmin the frequency minimum
     * @param fmax the frequency maximum
     * @return nb octaves ondelettes
     */
    public static final int nbOctavesOndelettes(double fmin, double fmax)
    {// nb d'octaves entre fbasse et fhaute
        int i_nboctaves = 0;
        double res = 1.0;
        // Counts the doublings of the divisor until fmax/res reaches fmin: fmin=1 and fmax=10 give
        // 4, because 10/16 ≤ 1. If fmax ≤ fmin the result is 0.
        while (fmax / res > fmin)
        {
            res *= 2;
            i_nboctaves++;
        }
        return i_nboctaves;
    }

    public static final int nFenetresFreq(double fmin, double fmax, double larg, double pas)
    {
        int nbPts = 0;

        // Counts the positions of a window of width larg sliding by pas: fmin=0, fmax=10, larg=2
        // and pas=1 give 9.
        nbPts = (int) ((fmax - fmin - larg) / pas) + 1;
        // At least one window is always returned, even when larg exceeds the frequency range.
        if (nbPts <= 0)
        {
            nbPts = 1;
        }
        return nbPts;
    }

    // native declaration
    /**
     * Calculate deconvolution of a reference signal.
     * 
     * @param sig the signal which contains the reference signal
     * @param reference the reference signal
     * @param signal_length the length of the signal in the signal array
     * @param f_M maximum of frequency
     * @param f_c0 the frequency for boost
     * @param f_d0 the index for fractionnary derivation by frequency domain multiplication
     * @param f_a0 the parameter of Butterworth filter (in the frequency domain)
     * @param f_epsilon the regularization in Wiener deconvolution
     * @param f_alpha the regularization parameter
     * @param iterations nombre d'iterations maximum
     * @param b_complex_output corresponde au booleen : complexe signal de sortie
     * @param deconvolutionType the deconvolution type : 1 : Wiener / 2 : John & Rao / 3 : Jansson
     * @return true if OK
     */
    public static final native boolean dbg(double[] sig, double[] reference, // paramètres
                                                                             // obligatoires
            int signal_length, // longueur du signal de réponse impulsionnelle
            double f_M, // f max
            double f_c0, // amplitude pour le filtre Butterworth
            double f_d0, // a priori sur la forme fréquentielle du
                         // signal
            double f_a0, // filtre Butterworth d'ordre 2
            double f_epsilon, // regularisation inverse
            double f_alpha, // parametres de regularisation dans wiener
            int iterations, // nb iterations pour Jansson
            boolean b_complex_output, // complexe precedent
            int deconvolutionType // 1: wiener, 2: JR, 3: Jansson
    );

    /**
     * Calculate the derivee of the signal.
     * 
     * @param sig the signal which contains the signal
     * @param n the index of the derivee
     * @param dt step between between the echantillons
     * @param height the height
     * @return true if ok
     */
    public static final native boolean derivee(double[] sig, // le signal d'entree = signal de sortie
            int n, // indice de derivation fractionnaire
            double dt, // pas de temps du signal
            double height);

    /**
     * Calculate parametriques.
     * 
     * @param sig the signal which contains the signal
     * @param e the erreur
     * @param n the order maximum
     * @param f_minFreq the minimum frequency
     * @param f_maxFreq the maximum frequency
     * @param f_threshold the threshold
     * @param f_overlap the overlap
     * @param f_dt the step time
     * @param f_window the window type
     * @param i_method the method
     * @param b_removeOffset boolean for offset
     * @param i_calcMth the calculation mode
     * @return true if OK
     */
    public static final native boolean parametrique(double[] sig, // le signal d'entree = signal de sortie
            double[] e, // signal d'erreur
            int n, // ordre maximum
            double f_minFreq, // frequence minimale
            double f_maxFreq, // frequence maximale
            double f_threshold,
            double f_overlap, // ce lap : decoupage du signal
            double f_dt, // Period sampling frequency fe = 1/f_dt
            double f_window, // 0: Rectangulaire 1: Hanning 2: Hamming
            int i_method, // 0 : Prony 1 : ARMA (param autoreg moving
                          // average)
            boolean b_removeOffset, // 1 : enlever offset du modele
            int i_calcMth);

    /**
     * Calculate wiener.
     * 
     * @param sig the signal which contains the echo
     * @param display the echo in the frequency domain
     * @param n_samples the length of the signal
     * @param c_p the probability of positive echo
     * @param ampSig the amplitude of signal
     * @param i_n_h_beta JR coeff : the number of h_beta in mesure
     * @param beta_max RF p high frequency 2 RF threshold
     * @param base_amplitude base amplitude
     * @param dt_mes step time
     * @param dt the step time in simulated signal
     * @param ampNoise amplitude noise
     * @return true if OK
     */
    public static final native boolean wiener(double[] sig, // le signal d'entree = signal de sortie
            double[] display, // params
            int n_samples, // longueur du signal de reponse
                           // impulsionnelle
            double c_p, // probabilite de presence d'un echo positif
            double ampSig, // amplitude du signal
            int i_n_h_beta, // JR coeff : the number of h_beta in mesure
            double beta_max, // RF p high frequency 2 RF threshold
            double base_amplitude, // base amplitude
            double dt_mes, // modifie dans le cas simulation
            double dt, // modifie dans le cas simulation
            double ampNoise);

    /**
     * Calculate split spectrum.
     * 
     * @param sig the signal which contains the echo
     * @param sample_number the number of the echantillons
     * @param dt the step time in the signal
     * @param windowSize the size of the window
     * @param b_hann boolean for hann
     * @param num_proj the number of projection direction
     * @param sample1 number of the first sample
     * @param sample2 number of the second sample
     * @param threshold threshold on Normalized squeleton
     * @param spectrat_ratio spectral ratio
     * @param frequency_number the maximal number of frequency points
     * @param f_min_freq min freq
     * @param f_max_freq maximum freq
     * @param filter_order filter order
     * @param winSize window size
     * @param mr output signal 1
     * @param energy output signal 2
     * @return true if OK
     */
    public static final native boolean splitSpectrum(double[] sig,
            int sample_number,
            double dt,
            // step between the echantillons
            double windowSize,
            boolean b_hann,
            int num_proj, // number of projections directions
            double sample1,
            double sample2,
            double threshold,
            double spectrat_ratio,
            int frequency_number, // nombre de frequences sur l'axe freq
            double f_min_freq, // frequence basse
            double f_max_freq, // frequence haute
            int filter_order,
            int winSize,
            double[] mr,
            double[] energy
    );

    /**
     * Calculate wavelette.
     * 
     * @param sig the signal which contains the echo
     * @param f_min_freq minimum of frequency
     * @param f_max_freq maximum of frequency
     * @param noise_rejection noise rejection
     * @param filter_order order of the filter
     * @param highest_number_of_resolution highest number of resolution
     * @param f_max maximum frequency
     * @param win_size window size
     * @param b_complex boolean of complex
     * @param step cycle
     * @param window the window
     * @param output the output
     * @param b_reflecFisher boolean for reflecFisher
     * @return true if OK
     */
    public static final synchronized native boolean ondelettes(double[] sig, double f_min_freq,
            double f_max_freq,
            double noise_rejection, // % de bruit
            int filter_order,
            int highest_number_of_resolution,
            int f_max, // frequence max de la réponse
            int win_size,
            boolean b_complex,
            int step,
            double[] window,
            double[] output,
            boolean b_reflecFisher);

    /**
     * Passe bas.
     * 
     * @param sig the signal to filter
     * @param fenetre a fenetre to filter the signal
     * @return a signal double
     */
    public static double[] passeBas(double[] sig, double[] fenetre)
    {
        // Same in-place frequency weighting as passeBande: N must be a power of two, with N/2+1
        // gains, and slots 0 and 1 take the DC and Nyquist gains.
        assert ((fenetre.length == ((sig.length / 2) + 1)) && (sig.length == TdsTools.powOfTwo(sig.length)));
        TdsFFT.TdsRfft_d(sig, 1);
        sig[0] *= fenetre[0];
        sig[1] *= fenetre[fenetre.length - 1];
        int i = 1, imax = fenetre.length - 1;
        for (; i < imax;)
        {
            sig[2 * i] *= fenetre[i];
            sig[2 * i + 1] *= fenetre[i++];
        }
        TdsFFT.TdsRfft_d(sig, -1);
        return sig;
    }

}
