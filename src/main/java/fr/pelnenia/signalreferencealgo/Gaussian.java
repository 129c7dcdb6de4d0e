package fr.pelnenia.signalreferencealgo;

/**
 * Classe réalisant une enveloppe de gaussienne
 */
public class Gaussian extends AFormeBase
{
    /**
     * Ecart type de la gaussienne
     */
	  protected double m_sigma = 0.0;
	
    /**
     * Sets sigma so that at the support edge the value is a quarter of the peak.
     */
    @Override
    protected void initialisation ()
    {
        // rapport entre l'amplitude au centre et l'amplitude au bord du support
        final double decline = 4.0;
        // largeur totale, en nombre de sigma, au quart de la hauteur
        double smallDiameter = 2.0 * Math.sqrt(2.0 * Math.log(decline));
        // The support edge is at m_support2 = sigma*sqrt(2 ln 4), about 1.665 sigma, where the
        // value is exp(-ln4) = 1/4 of the peak.
        m_sigma = m_support2 / smallDiameter;
    }

    /**
     * Normalised to unit area, so the peak is 1/(sigma*sqrt(2π)), not 1.
     */
    @Override
    protected double calculValeur(double pos)
    {
        // autre équivalent possible 1.0 / (m_sigma * Math.sqrt(2 * Math.PI))
        return Math.exp(-Math.pow(pos - m_centre, 2) / (2 * Math.pow(m_sigma, 2))) / (m_sigma * Math.sqrt(2.0 * Math.PI));
    }
}
