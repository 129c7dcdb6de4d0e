package fr.pelnenia.signalreferencealgo;

import java.util.Arrays;

/**
 * Classe réalisant une enveloppe de Hanning.
 */
public class SetHanning extends AFormeBase
{
    /**
     * Amplitude relative en dB de la largeur de bande/durée.
     */
    private final int amplitudeLargeurBande_dB;

    /**
     * angle permettant de calculer la forme de Hanning
     */
    private double coefficient = 0.0;

    /**
     * Constructeur de la classe, doit imposer la valeur précise utilisée dans les set de la Hanning
     * @param amplitudeLargeurBande_dB valeur en dB de la Hanning de référence
     * @throws IllegalArgumentException si la valeur n'est pas autorisée
     */
    public SetHanning(int amplitudeLargeurBande_dB) throws IllegalArgumentException
    {
        // Only -3, -6 and -12 dB are accepted.
        if (amplitudeLargeurBande_dB != -3 && amplitudeLargeurBande_dB != -6 && amplitudeLargeurBande_dB != -12)
            throw new IllegalArgumentException("Valeur illégale sur un ou plusieurs paramètres.");

        // This value is read again on every call to initialisation.
        this.amplitudeLargeurBande_dB = amplitudeLargeurBande_dB;
    }

    /**
     * Chooses the angle so that the value at the support edge matches the dB level.
     */
    @Override
    protected void initialisation ()
    {
        // amplitude relative correspondant à la valeur en dB
        final double amplitudeRelative = Math.pow(10.0, amplitudeLargeurBande_dB/20.0);
        // coefficient
        coefficient = Math.acos(1.0 - 2.0 * amplitudeRelative) - Math.PI;
    }

    @Override
    protected double calculValeur(double pos)
    {
        // At pos = m_centre ± m_support2, the cosine argument is 2·coefficient.
        return 0.5 * (1 + Math.cos(2.0 * coefficient * (pos - m_centre) / m_support2));
    }

    /**
     * Getting Enveloppe.
     * Init: calcule coefficient;
     * calculValeur: la méthode utilisée pour instancier les points individuellement;
     * getReel: la partie réelle du signal.
     * @param tabSignal (double[] inout) la valeur du signal référence.
     * @param nbEchantillons (int in) un nombre entier puissance de 2 indiquand le nombre de points dans le tableau.
     * @param pas (double in) pas de temps utilisé (temporel).
     * @param min (double in) position du premier point d'interêt.
     * @param max (double in) position du dernier point d'interêt.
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
            // calcul pour une forme de Hanning pure
            for (int i = 0; i < nbEchantillons; i++)
            {
                // The raw cosine repeats periodically beyond its lobe; the two scans below cut it
                // off.
                double position = (double)i * pas;
                // Calcul standard
                tabSignal[i] = calculValeur(position);
            }
            // recherche à gauche de la freqCentrale du premier minimum
            int indexFreqCentrale = (int)(m_centre / pas);
            double minAvantFreqCentrale = Double.MAX_VALUE;
            boolean minAvantFreqCentraleFound = false;
            // Walks left from the centre while the values fall. The first rise marks a minimum,
            // and everything from there outward is zeroed.
            for (int i = indexFreqCentrale; i >= 0; i--)
            {
                if (minAvantFreqCentraleFound)
                    tabSignal[i] = 0.0;
                else
                {
                    if (tabSignal[i] < minAvantFreqCentrale)
                        minAvantFreqCentrale = tabSignal[i];
                    else
                    {
                        // Equal values do not trigger the cut, so a flat run keeps going.
                        if (tabSignal[i] > minAvantFreqCentrale)
                        {
                            // The first rising sample is zeroed too, so the minimum is kept and
                            // the sample after it is dropped.
                            tabSignal[i] = 0.0;
                            minAvantFreqCentraleFound = true;
                        }
                    }
                }
            }
            // recherche à droite de la freqCentrale du premier minimum
            int indexFreqCentrale1 = (int)(m_centre / pas + 0.5);
            double minApresFreqCentrale = Double.MAX_VALUE;
            boolean minApresFreqCentraleFound = false;
            // The right scan starts at the rounded index, while the left one starts at the
            // truncated index, so the two may share a sample.
            for (int i = indexFreqCentrale1; i < tabSignal.length; i++)
            {
                if (minApresFreqCentraleFound)
                    tabSignal[i] = 0.0;
                else
                {
                    if (tabSignal[i] < minApresFreqCentrale)
                        minApresFreqCentrale = tabSignal[i];
                    else
                    {
                        if (tabSignal[i] > minApresFreqCentrale)
                        {
                            tabSignal[i] = 0.0;
                            minApresFreqCentraleFound = true;
                        }
                    }
                }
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
