package fr.pelnenia.signalreferencealgo;

/**
 * Classe réalisant une enveloppe de Hamming.
 */
public class Hamming extends AFormeBase
{  
    /**
     * Uses the base class zeroing outside the support.
     */
    @Override
    protected double calculValeur(double pos)
    {
        // Gives 1 at the centre and 0.08 at the edges.
        return 0.54 + 0.46 * Math.cos(Math.PI * (pos - m_centre)/m_support2);
    }
}
