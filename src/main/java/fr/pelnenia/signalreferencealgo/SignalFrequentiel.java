package fr.pelnenia.signalreferencealgo;

import fr.pelnenia.tdsalgo.TdsFFT;

import java.util.Arrays;

/**
 * Classe réalisant un signal en fréquentiel entre 0 et la fréquence de Shannon.
 */
public class SignalFrequentiel extends AGenerateurSignal
{
    /**
     * Stored as a fraction: a 60% input gives 0.6.
     */
    private double m_largeurBande   = 0.0;
    private double m_frequenceCentrale = 0.0;
    private double m_phase   = 0.0;

    /**
     * Constructeur.
     * @param env (public AFormeBase in) enveloppe à appliquer.
     * @param nbEch (public int in) nombre d'échantillons utiles = puissance de 2.
     * @param freqEch (double in) fréquence d'échantillonnage.
     * @param gain (public double in) gain du signal en %.
     * @param bruit (public double in) bruit appliqué au signal en %.
     * @param retard (double in) retard du signal.
     * @param largeurBande (public double in) % of width (eq. to duration) applied to the calculated bandwidth.
     * @param freqCentrale (public double in) value of center signal frequency.
     * @param phase (public double in) signal phase.
     * @pre nbEch est une puissance de 2
     * @pre -100 <= gain <= 100 (en %)
     * @pre 0 <= bruit <= 100 (en %)
     * @pre !(largeurBande < 1.0)
     * @pre !(freqCentrale <= 0.0)
     * @pre !(phase < 0.0)
     * @pre !(phase > 360.0)
     * @throws IllegalArgumentException si les paramètres ne sont pas bons.
     */
    public SignalFrequentiel(AFormeBase env, double gain, int nbEch, double freqEch, double bruit, double retard, double largeurBande, double freqCentrale, double phase) throws IllegalArgumentException
    {
        super(env, gain, nbEch, freqEch, bruit, retard);
        // La fcentrale doit être > 0
        if (largeurBande < 1.0 || freqCentrale <= 0.0 || phase < 0.0 || phase > 360.0)
               throw new IllegalArgumentException("Valeur illégale sur un ou plusieurs paramètres (largeur de bande, fréquence centrale ou phase).");
        // Contrôle du critère de Shannon
        double critereShannon = freqEch / (2.0 * freqCentrale);
        // For example freqEch 40 and freqCentrale 2 give 10; the ratio must lie between 1 and
        // nbEch.
        if (critereShannon <= 1.0 || critereShannon >= nbEch)
               throw new IllegalArgumentException("Valeur illégale sur un ou plusieurs paramètres (critère de Shannon non respecté).");
        m_largeurBande    = largeurBande / 100.0;
        m_frequenceCentrale    = freqCentrale;
        // Converts degrees to radians.
        m_phase    = phase * Math.PI / 180.0;

        // This is the frequency step: 40/256 = 0.15625 per bin.
        m_pas = m_freqEchantillonnage / nbEch;
    }      

    /**
     * Vérification des paramètres de création.
	   * @param freqEch (double in) fréquence d'échantillonnage.
	   * @param freqCentrale (double in) fréquence centrale du signal.
	   * @param largeurBande (double in) % of width (eq. to duration) applied to the calculated bandwidth.
	   * @return (boolean out) si les paramètres peuvent être vrais.
	   */
	  public static boolean isParamOk(double freqEch, double freqCentrale, double largeurBande)
	  {
	  	    // Example: centre 2 with 60% bandwidth gives fMax 3.2, which must not exceed
	  	    // freqEch/2.
	  	    double fMax = freqCentrale * (1.0 + largeurBande / 100.0);
	  	    
		  return fMax <= freqEch / 2.0;
	  }

    @Override
    protected void createSignalBrut ()
    {
        // demi-largeur du support
        double support2 = m_largeurBande * m_frequenceCentrale;
        // position du premier point d'interêt
        double min = m_frequenceCentrale - support2;
        // position du dernier point d'interêt
        double max = m_frequenceCentrale + support2;

        // This first array is replaced by the clone below.
        double[] savePartReel = new double[m_signaux.freq_Reel.length];

        // On remplit la composante réelle où le signal est calculé avec l'enveloppe,
        // entre les fréquences min et max, dans le tableau freq_Reel. Voir Fourier pour considérer la contre-partie symétrique
        m_formeBase.getSignalEnveloppe(m_signaux.freq_Reel, m_mid, m_pas, min, max);

        // composante réelle au milieu du tableau à zéro
        m_signaux.freq_Reel[m_mid] = 0;

        // quelques touches de bruit ...
        bruitageSignal(m_signaux.freq_Reel);

        // on sauvegarde ...
        savePartReel = m_signaux.freq_Reel.clone();

        // support étendu sur plusieurs points
        if (support2 > m_pas)
        {
        	    // composante réelle de la fréquence en zéro à zéro
        	    m_signaux.freq_Reel[0] = 0;
        	    // composante imaginaire de la fréquence en zéro à zéro
        	    m_signaux.freq_Im[0] = 0;
        	    // Writes index N - i as the complex conjugate of i, which makes the inverse
        	    // transform real.
        	    for (int i = 1; i < m_mid; i++)
        	    {
        	    	    // composante réelle du point i
                double reInter = m_signaux.freq_Reel[i];
                // composante réelle de i décalé de la phase
                m_signaux.freq_Reel[i] = reInter * Math.cos(m_phase);
                // composante imaginaire de i décalé de la phase
                m_signaux.freq_Im[i] = reInter * Math.sin(m_phase);

                // composante réelle symétrique par rapport au milieu
                m_signaux.freq_Reel[m_nbEchantillons - i] = m_signaux.freq_Reel[i];
                // composante imaginaire inversée symétrique par rapport au milieu (complexe conjugué)
                m_signaux.freq_Im[m_nbEchantillons - i] = - m_signaux.freq_Im[i];
        	    }
        }
        // support maxi réduit à un point, 
        else
        {
        	    // Clears the upper half before the single mirrored point is written.
        	    Arrays.fill(m_signaux.freq_Reel, m_mid, m_nbEchantillons, 0);
        	
            // on calcule le point le plus proche de la fréquence centrale
            int i = (int)(m_frequenceCentrale / m_pas + 0.5);

            // composante réelle d'un seul point
            double reInter = m_signaux.freq_Reel[i];
            // et on applique la phase
            m_signaux.freq_Reel[i] = reInter * Math.cos(m_phase);
            // composante imaginaire
            m_signaux.freq_Im[i] = reInter * Math.sin(m_phase);

            // point symétrique (complexe conjugué)
            m_signaux.freq_Reel[m_nbEchantillons - i] = m_signaux.freq_Reel[i];
            // If the nearest index is 0, this writes at index N, which is out of range.
            m_signaux.freq_Im[m_nbEchantillons - i] = - m_signaux.freq_Im[i];
        }

        // on travaille sur un clone ...
        double[] tabR = m_signaux.freq_Reel.clone();
        // Clones are used because the transform works in place.
        double[] tabI = m_signaux.freq_Im.clone();
        // dans le sens inverse ...
        TdsFFT.TdsFft_2d(tabR,tabI, -1);
        // ... on rétablit le spectre
        m_signaux.freq_Reel = savePartReel;

        // la première moitié du résultat est placée à partir du milieu
        System.arraycopy(tabR, 0, m_signaux.temp_Reel, m_mid, m_mid);
        // et la seconde moitié au début
        System.arraycopy(tabR, m_mid, m_signaux.temp_Reel, 0, m_mid);
    }
    
    @Override
    public double[] getSignalFrequentiel()
    {
        // The signal is built on first access. Later calls return the same array, so changes made
        // by a caller persist.
        if(!m_SignalCree)
            createSignal();
        return m_signaux.freq_Reel;
    }
    
    @Override
    public double[] getSignalTemporel()
    {
        if(!m_SignalCree)
            createSignal();
        return m_signaux.temp_Reel;
    }
    
    /**
     * Retourne la composante réelle du signal fréquentiel.
     * @return le signal fréquentiel.
     */
    public double[] getSignalFrequentielReel()
    {
        if(!m_SignalCree)
            createSignal();
        return m_signaux.freq_Reel;
    }
    
    /**
     * Retourne la composante imaginaire du signal fréquentiel.
     * @return le signal fréquentiel.
     */
    public double[] getSignalFrequentielIm()
    {
        if(!m_SignalCree)
            createSignal();
        return m_signaux.freq_Im;
    }    
}
