package fr.pelnenia.signalreferencealgo;

import java.util.Arrays;

/**
 * Classe réalisant une enveloppe de Gaussian.
 */
public class SetGaussian extends AFormeBase
{
    /**
     * Amplitude relative en dB de la largeur de bande/durée.
     */
    private final int amplitudeLargeurBande_dB;
    /**
     * Ecart type de la gaussienne
     */
    protected double m_sigma = 0.0;

    /**
     * Constructeur de la classe, doit imposer la valeur précise utilisée dans les set de la gaussienne
     * @param amplitudeLargeurBande_dB valeur en dB de la gaussienne de référence
     * @throws IllegalArgumentException si la valeur n'est pas autorisée
     */
	  public SetGaussian(int amplitudeLargeurBande_dB) throws IllegalArgumentException
    {
        // Only -3, -6 and -12 dB are accepted.
        if(amplitudeLargeurBande_dB != -3 && amplitudeLargeurBande_dB != -6 && amplitudeLargeurBande_dB != -12)
            throw new IllegalArgumentException("Valeur illégale sur un ou plusieurs paramètres.");

	      // This value is read again on every call to initialisation.
	      this.amplitudeLargeurBande_dB = amplitudeLargeurBande_dB;
    }
    
    /**
     * Sets sigma so that at the support edge the value sits amplitudeLargeurBande_dB below the
     * peak.
     */
    @Override
    protected void initialisation ()
    {
        // rapport entre la demi-largeur du support et sigma, fonction de l'amplitude en dB
        double smallDiameter = Math.sqrt(0.4 * Math.log(10.0) * (-amplitudeLargeurBande_dB));
        // For -6 dB, sqrt(0.4·ln10·6) is about 2.35, so sigma is about m_support2/2.35.
        m_sigma = m_support2 / smallDiameter;
    }

    /**
     * Normalised to unit area, the same as Gaussian.
     */
    @Override
    protected double calculValeur(double pos)
    {
        // autre équivalent possible 1.0 / (m_sigma * Math.sqrt(2 * Math.PI))
        return Math.exp(-Math.pow(pos - m_centre, 2) / (2 * Math.pow(m_sigma, 2))) / (m_sigma * Math.sqrt(2.0 * Math.PI));
    }

    /**
     * Getting Enveloppe.
     * Init: calcule m_sigma;
     * calculValeur: la méthode utilisée pour instancier les points individuellement;
     * getReel: la partie réelle du signal.
     * @param tabSignal (double[] inout) tableau à remplir.
     * @param nbEchantillons (public int in) a power of 2 indicating the number of samples.
     * @param pas (public double in) time delta.
     * @param min position du premier point d'interêt
     * @param max position du dernier point d'interêt
     */
    @Override
    protected void getSignalEnveloppe(double[] tabSignal, int nbEchantillons, double pas, double min, double max)
    {
        // milieu du support
        m_centre = (max + min) / 2.0;
        // demi-largeur du support
        m_support2 = (max - min) / 2.0;

        // On initialise les paramètres spécifiques à l'enveloppe
        initialisation();
        // situation normale
        if (m_support2 > pas)
        {
            // Unlike the base class, no zeroing is done outside the support: the whole Gaussian
            // tail is kept.
            for (int i = 0; i < nbEchantillons; i++)
            {
                // Here position = i*pas, for indices 0 to nbEchantillons - 1 only.
                double position = (double)i * pas;
                // Calcul standard
                tabSignal[i] = calculValeur(position);
	          }
        }
        // support réduit à un point, on met le seul point à 1
        else
        {
            // When the support is at most one step, a single 1 is placed at the nearest index.
            Arrays.fill(tabSignal, 0);
            
            // on détermine la position du point à 1
            double position = m_centre / pas;
            // arrondi au point le plus proche
            tabSignal[(int)(position + 0.5)] = 1;
        }
    }
}
