package fr.pelnenia.signalreferencealgo;

import fr.pelnenia.tdsalgo.TdsFFT;

/**
 * Classe réalisant le signal en temporelle
 */
public class SignalTemporel extends AGenerateurSignal
{
    /**
     * Same time unit as 1/freqEch: with freqEch in MHz, this is in microseconds.
     */
    private double m_duree   = 0.0;

    /**
     * Constructeur
     * @param env (public AFormeBase in) enveloppe à appliquer.
     * @param nbEch (public int in) nombre d'échantillons utiles = puissance de 2.
     * @param freqEch (double in) fréquence d'échantillonnage.
     * @param gain (double in) gain du signal en %.
     * @param bruit (double in) bruit appliqué au signal en %.
     * @param retard (double in) retard du signal.
     * @param duree (double in) durée du support.
     * @throws IllegalArgumentException si les paramètres ne sont pas bons.
     */
    public SignalTemporel(AFormeBase env, double gain, int nbEch, double freqEch, double bruit, double retard, double duree) throws IllegalArgumentException
    {
        // A duration longer than the window is only rejected by the margin check below.
        super(env, gain, nbEch, freqEch, bruit, retard);
        if(duree < 0.0)
            throw new IllegalArgumentException("Valeur illégale sur un ou plusieurs paramètres.");

        // With freqEch 40, the step is 0.025, and 256 samples give a 6.4 window.
        m_pas = 1.0/m_freqEchantillonnage;

        double dureeFenetre = m_pas * m_nbEchantillons;
        m_duree   = duree;

        // le retard doit rester dans la marge laissée de part et d'autre du support
        if ((dureeFenetre - m_duree) / 2.0 <= Math.abs(m_retard)*1.01)
            throw new IllegalArgumentException("Dépassement des limites temporelles.");
    }

	  /**
	   * Vérification des paramètres de création.
	   * @param nbEch (public int in) nombre d'échantillons utiles = puissance de 2.
	   * @param freqEch (public double in) fréquence d'échantillonnage.
	   * @param retard (public double in) retard du signal.
	   * @param duree (public double in) durée du support.
	   * @return (boolean out) si les paramètres peuvent être vrais.
	   */
	  public static boolean isParamOk(int nbEch, double freqEch, double retard, double duree)
	  {
	  	    // Uses the same window formula as the constructor.
	  	    double dureeFenetre = 1.0 / freqEch * nbEch;
		    double m_duree = duree;

		    // le retard doit rester dans la marge laissée de part et d'autre du support
		    return !((dureeFenetre - m_duree) / 2.0 <= Math.abs(retard)*1.01);
	  }

	  /**
	     * Retourne la duree en micro-secondes.
	     * @param nbEch (public int in) nombre d'échantillons imposé dans le tableau contenant les échantillons de temps;
     * @param freqEch (public double in) fréquence d'échantillonnage.
     * @param dureePourcent (public double in) % of duration applied to the calculated support.
     * @return (double out) durée en micro-seconde.
	     */
	  public static double getDuree_us(int nbEch, double freqEch, double dureePourcent)
	  {
	  	    // Uses nbEch - 1 intervals: 256 samples at 40 give 6.375 × % / 100.
	  	    return (double) (nbEch - 1) / freqEch * dureePourcent / 1.0e2;
	  }

	  /**
	     * Retourne la duree en pourcentage.
	     * @param nbEch (public int in) nombre d'échantillons imposé dans le tableau contenant les échantillons de temps;
     * @param freqEch (public double in) fréquence d'échantillonnage.
     * @param duree_us (public double in) durée en micro-seconde.
     * @return (double out) % de la fenêtre sur laquelle calculer la forme pour couvrir la durée imposée.
	     */
	  public static double getDuree_pourcent(int nbEch, double freqEch, double duree_us)
	  {
	  	    // This is the inverse of getDuree_us for the same nbEch and freqEch.
	  	    return duree_us / ((double) (nbEch - 1) / freqEch) * 1.0e2;
	  }

    @Override
    protected void createSignalBrut()
    {
        // par le truchement du centre ...
        double min   = m_mid * m_pas - m_duree / 2.0;
        // .. on calcul le support fenetre
        double max   = m_mid * m_pas + m_duree / 2.0;

        // On remplit la composante réelle (la seule qui compte) entre les temps min et max dans le tableau temp_Reel.
        m_formeBase.getSignalEnveloppe(m_signaux.temp_Reel, m_nbEchantillons, m_pas, min, max);

        // quelques touches de bruit ...
        bruitageSignal(m_signaux.temp_Reel);

        // pour creer le signal frequentiel, on applique une transformee de fourier
        // sur une copie de la partie reelle du signal temporel.
        m_signaux.freq_Reel = m_signaux.temp_Reel.clone();
        // The forward transform runs on a copy, so temp_Reel keeps the time signal.
        TdsFFT.TdsFft_2d(m_signaux.freq_Reel, m_signaux.freq_Im, 1);
        // valeur absolue de la partie reelle
        for (int i = 0; i < m_signaux.freq_Reel.length; i++)
            if (m_signaux.freq_Reel[i] < 0.0) m_signaux.freq_Reel[i] = - m_signaux.freq_Reel[i];
    }

    @Override
    public double[] getSignalFrequentiel()
    {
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

    @Override
    public double[] getSignalFrequentielReel()
    {
        if(!m_SignalCree)
            createSignal();
        return m_signaux.freq_Reel;
    }

    @Override
    public double[] getSignalFrequentielIm()
    {
        if(!m_SignalCree)
            createSignal();
        return m_signaux.freq_Im;
    }
}
