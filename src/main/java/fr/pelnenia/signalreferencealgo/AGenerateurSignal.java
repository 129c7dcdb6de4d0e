package fr.pelnenia.signalreferencealgo;

/**
 * Abstract Class qui définit un générateur de signal.
 */
public abstract class AGenerateurSignal
{
    /**
     * normalisation des amplitudes du signal émis
     */
    protected final static int   NORME = 100;

    /**
     * tableau des signaux attendus
     */
    protected class TabSignal
    {
    	      /// tableau temporel composante réelle
        protected double[] temp_Reel = null;
        /// tableau temporel composante imaginaire
        protected double[] temp_Im   = null;
        /// tableau fréquentiel composante réelle
        protected double[] freq_Reel = null;
        /// tableau fréquentiel composante imaginaire
        protected double[] freq_Im   = null;

        /**
         * Constructeur.
         * @param nbEchantillons (public int in) nombre de points utiles.
         * @see m_nbEchantillons
         */
        protected TabSignal(int nbEchantillons)
        {
            // The four arrays have the same length, and the mirror indices nbEchantillons - i rely
            // on that.
            temp_Reel = new double[nbEchantillons];
            temp_Im   = new double[nbEchantillons];
            freq_Reel = new double[nbEchantillons];
            freq_Im   = new double[nbEchantillons];
        }
    }

    /**
     * enveloppe choisie pour le signal attendu
     */
    protected AFormeBase                 m_formeBase = null;
    /**
     * tableau des signaux attendus
     */
    protected TabSignal                  m_signaux        = null;
    /**
     * nombre de points utiles dans le tableau temporel
     */
    protected int                        m_nbEchantillons           = 0;
    /**
     * fréquence d'échantillonnage
     */
    protected double                     m_freqEchantillonnage           = 0.0;
    /**
     * gain appliqué en sortie du signal
     */
    protected double                     m_gain           = 0.0;
    /**
     * amplitude relative du bruit
     */
    protected double                     m_bruit          = 0.0;
    /**
     * durée ou largeur de bande
     */
    protected double                     m_dureeOulargeur = 0.0;    
    /**
      * retard du signal
      */
    protected double                     m_retard = 0.0;
    /**
     * pas de temps
     */
    protected double                     m_pas = 0.0;
    /**
     * milieu du tableau
     */
    protected int                        m_mid = 0;
    /**
     * booléen indiquant la création du signal
     */
    protected boolean                    m_SignalCree  = false;

    /**
     * Calcul le signal brut sans réglage des paramètres globaux.
     */
    protected abstract void createSignalBrut();

    /**
     * Calcul le signal.
     */
    protected void createSignal()
    {
        // Order matters: the raw signal is built first, then shifted, then scaled, so the scaling
        // sees the final shape.
        createSignalBrut();

        decalageRetard();

        amplification();

        // Set last, so a getter that runs while createSignal is still working would build the
        // signal again.
        m_SignalCree  = true;
    }

    /**
     * Retourne dans sa totalité le signal fréquentiel réel.
     * @return (double[] out) le signal fréquentiel.
     */
    public abstract double[] getSignalFrequentiel();    
    
    /**
     * Retourne dans sa totalité le signal fréquentiel réel.
     * @return (double[] out) le signal Fréquentiel Reel.
     */
    public abstract double[] getSignalFrequentielReel();
    
    /**
     * Retourne dans sa totalité le signal fréquentiel imaginaire.
     * @return (double[] out) le signal Fréquentiel Imaginaire.
     */
    public abstract double[] getSignalFrequentielIm();
    
    /**
     * Retourne le signal temporel.
     * @return (double[] out) le signal temporel.
     */
    public abstract double[] getSignalTemporel();

    /**
     * Retourne le demi-spectre fréquentiel réel.
     * @return (double[] out) le signal Fréquentiel.
     */
    public double[] getSignalFrequentielDemiSpectre()
    {
        // Keeps the first m_mid real frequency values, that is indices 0 to nbEch/2 - 1.
        double[] tab =  new double[m_mid];
        System.arraycopy(this.getSignalFrequentielReel(), 0, tab, 0, m_mid);
        return tab;
    }

    /**
     * Constructeur.
     * @param env (public AFormeBase in) enveloppe à appliquer.
     * @param nbEch (public int in) nombre d'échantillons utiles = puissance de 2.
     * @param freqEch (public double in) fréquence d'échantillonnage.
     * @param gain (public double in) gain du signal en sortie en %.
     * @param bruit (public double in) bruit max appliqué au signal en %.
     * @param retard (public double in) retard du signal.
     * @see m_formeBase
     * @see m_nbEchantillons
     * @see m_freqEchantillonnage
     * @see m_gain
     * @see m_bruit
     */
    public AGenerateurSignal(AFormeBase env, double gain, int nbEch, double freqEch, double bruit, double retard) throws IllegalArgumentException
    {
        // nbEch = 2 fails the power-of-two test, so at least 4 samples are needed. Gain may be
        // negative, which flips the sign of the output.
        if (env == null || nbEch == 0 || !estUnePuissanceDe2(nbEch) || freqEch <= 0.0 || gain < - 100.0 || gain > 100.0 || bruit < 0.0 || bruit > 100.0)
            throw new IllegalArgumentException("Valeur illégale sur un ou plusieurs paramètres.");
        m_gain = gain / 100.0;
        m_nbEchantillons  = nbEch;
        m_freqEchantillonnage  = freqEch;
        m_bruit = bruit / 100.0;
        m_retard = retard;
        m_formeBase    = env;
        // The midpoint index, for example 256 samples give 128.
        m_mid = m_nbEchantillons / 2;

        m_signaux    = new TabSignal(m_nbEchantillons);
    }

    /**
     * Retourne vrai si le parametre est une puissance de 2.
     * @return si le parametre est une puissance de 2.
     */
    private boolean estUnePuissanceDe2(int val)
    {
    	    // Values below 2, including 0 and negative values, return false.
    	    while (val >= 2)
        {
            // Un facteur impair exclut une puissance de 2.
            if (val % 2 != 0) return false;
            // On divise par 2 jusqu'à atteindre 2.
            if ((val /= 2) == 2) return true;
        }
        // Only reached for values below 2, or for odd values like 1.
        return false;
    }

    /**
     * Amplification du tableau de sortie.
     */
    protected void amplification()
    {
        // On calcule la valeur maximum de la valeur absolue de la partie réelle du tableau du signal temporel.
        double max = 0;
        // Holds the largest absolute real value; it stays 0 if the whole signal is zero.
        for(int i = 0; i < m_nbEchantillons; i++){
            double sigabs = Math.abs(m_signaux.temp_Reel[i]);
            // Dividing by a max of 0 gives NaN or infinity for every sample.
            max=(sigabs>max)?sigabs:max;
        }

        // On normalise le tableau de sortie.
        for(int i = 0; i < m_signaux.temp_Reel.length; i++)
            m_signaux.temp_Reel[i] *= NORME*m_gain/max;
    }

    /**
     * Ajout du décalage temporel entre le signal émis et le signal reçu.
     */
    protected void decalageRetard()
    {
        /// @todo à implémenter
    }

    /**
     * Bruiter un signal d'input 
     */
    protected void bruitageSignal(double[] sig)
    {
    	    // S'il n'y pas de bruit, on ne le calcule pas.
        if(m_bruit==0) return;
        
        // The noise is sized by nbEchantillons, so sig must have at least that many values.
        double[] tabBruit = new double[m_nbEchantillons];
        double L_bruitMoyen = 0;
        // On calcule le bruit primaire
        // entre 0 et 1 et en calcule la moyenne
        for (int i = 0; i < m_nbEchantillons; i++) {
            tabBruit[i] = Math.random();
            L_bruitMoyen += tabBruit[i];
        }
        // Subtracting the mean makes the noise average exactly zero.
        L_bruitMoyen /= m_nbEchantillons;
        // On centre le bruit sur sa moyenne
        // avec un poids imposé par le gain
        for (int i = 0; i < m_nbEchantillons; i++) {
            // With gain 100% and noise 10%, each value stays within plus or minus 0.1.
            tabBruit[i] = m_gain * m_bruit * (tabBruit[i] - L_bruitMoyen);
        }
        for (int i = 0; i < m_nbEchantillons; i++)
            sig[i] += tabBruit[i];    
    }
    
    /**
     * Exemple d'appel des signaux.
     */
    public static void main(String[] args)
    {
        // On définit l'enveloppe pour le signal.
        AFormeBase env = null;
        // The example uses Gaussian; any AFormeBase subclass works here.
        env = new Gaussian();

        // On définit le générateur de signal.
        AGenerateurSignal gen = null;
        // On applique un gain de 100%
        double gain = 100.0;
        //  le tableau contient 2^8 points
        int   nbEch = 256;
        // On échantillone à 40MHz
        double freqEch = 40.0;
        // non bruité
        double bruit = 0.0;
        // pas de retard
        double retard = 0.0;

        // On construit un signal temporel
        // pendant 8 microsecondes
        double duree      = 8.0;
        // This first generator is overwritten below and never used.
        gen = new SignalTemporel(env, gain, nbEch, freqEch, bruit, retard, duree);

        // On construit un signal fréquentiel
        // de largeur de bande = 60% de la freqCentrale
        double largeurBande = 60.0;
        // de fréquence centrale = 2MHz
        double freqCentrale = 2.0;
        // avec une phase
        double phase = 135.0;

        // freqEch 40 and freqCentrale 2 give a Shannon ratio of 10, inside the allowed range of 1
        // to 256.
        gen = new SignalFrequentiel(env, gain, nbEch, freqEch, bruit, retard, largeurBande, freqCentrale, phase);

        // On remplit le tableau temp_Reel.
        double[] tab = gen.getSignalTemporel();

        // Prints the time signal of the frequency generator.
        for(int i = 0; i < tab.length; i++){
            System.out.println(tab[i]);
        }
    }
}
