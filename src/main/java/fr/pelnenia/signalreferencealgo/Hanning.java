package fr.pelnenia.signalreferencealgo;

/**
 * Classe réalisant une enveloppe de Hanning.
 */
public class Hanning extends AFormeBase
{
    /**
     * Gives 1 at the centre and 0 at the edges.
     */
    @Override
    protected double calculValeur(double pos)
    {
        // Falls to 0 at both edges of the support.
        return 0.5*(1 + Math.cos(Math.PI * (pos - m_centre)/m_support2));
    }
}
