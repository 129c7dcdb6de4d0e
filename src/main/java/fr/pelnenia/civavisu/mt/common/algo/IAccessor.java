package fr.pelnenia.civavisu.mt.common.algo;

import fr.pelnenia.civa.util.IInterruptedIterator;

/**
 * Accesseur de donnee brute. Cette interface peut etre implementee de differente facon.
 * 
 */
public interface IAccessor<DA>
{

    /**
     * Retourne l'iterateur sur les donnees
     * 
     * @return iterateur de donnee brute
     */
    IInterruptedIterator<DA> getDataIterator() throws InterruptedException;
}
