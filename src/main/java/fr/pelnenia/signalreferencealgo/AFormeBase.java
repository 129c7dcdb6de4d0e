package fr.pelnenia.signalreferencealgo;

import java.util.Arrays;

/**
 * Abstract Class qui permet de getSignalEnveloppe un tableau.
 */
public abstract class AFormeBase
{  
    /**
     * centre du support
     */
    protected double m_centre = 0.0;

    /**
     * demi-largeur du support
     */
    protected double m_support2 = 0.0;

    /**
     * Calcul une seule valeur.
     * @param pos (public double in) position du point.
     * @return (double out) valeur de l'enveloppe au point de position pos.
     */
    protected abstract double calculValeur(double pos);

    /**
     * initialisation à implémenter dans les sous-classes, pour chaque spécificité
     */
    protected void initialisation() {};

    /**
     * Getting Enveloppe.
     * Init: valeurs à définir;
     * calculValeur: la méthode utilisée pour instancier les points individuellement;
     * getReel: la partie réelle du signal.
     * @param tabSignal (double[] inout) tableau à remplir.
     * @param nbEchantillons (public int in) a power of 2 indicating the number of samples.
     * @param pas (public double in) time delta.
     * @param min position du premier point d'interêt
     * @param max position du dernier point d'interêt
     */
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
            // Positions run from zero in steps of pas, so min and max must be in the same unit as
            // pas. Samples outside the support are written as zero.
            for (int i = 0; i < nbEchantillons; i++)
            {
                // For example, pas 0.025 and i 40 give position 1.0.
                double position = (double)i * pas;
                // les valeurs comprises dans le support
                if (position <= (m_centre + m_support2) && position >= (m_centre - m_support2))
                {
                    // Calcul standard
                    tabSignal[i] = calculValeur(position);
                }
                // les autres
                else
                {
                    // on remplit d'autant avec des zéros!
                    tabSignal[i] = 0;
                }
            }
        }
        // support réduit à un point, on met le seul point à 1
        else
        {
            // on remplit d'autant avec des zéros!
            Arrays.fill(tabSignal, 0);
            // on détermine la position du point à 1
            double position = m_centre / pas;
            // on leur met arrondi au point le plus proche
            tabSignal[(int)(position + 0.5)] = 1;
	     }
    }
}
