package fr.pelnenia.signalreferencealgo;

/**
 * Classe réalisant une enveloppe de Triangle.
 */
public class Triangle extends AFormeBase
{
    @Override
    protected double calculValeur(double pos)
    {
        // Falls linearly to 0 at the edges of the support.
        return 1.0 - Math.abs(pos - m_centre) / m_support2;
    }
}
