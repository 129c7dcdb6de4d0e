package fr.pelnenia.signalreferencealgo;

/**
 * Classe réalisant une enveloppe en forme de créneau.
 */
public class Rectangle extends AFormeBase
{
    /**
     * Gives a constant 1 inside the support.
     */
    @Override
    protected double calculValeur(double pos)
    {
        // Outside the support the base class writes zero.
        return 1.0;
    }
}
