package fr.pelnenia.visudck.us.ibst.data.algo.tools;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;

/**
 * Fabrique de créateurs d'enveloppes.
 *
 */
public interface IEnvelopeComputerFactory {

    /**
     * Obtient un remplaçable qui est capable de calculer l'enveloppe remplie par le specimen.
     *
     * @param ibst la source
     * @return le remplaçable
     */
    IEnvelopeComputer getEnvelopeComputer(IIBSTSrc ibst) throws InterruptedException;
}
