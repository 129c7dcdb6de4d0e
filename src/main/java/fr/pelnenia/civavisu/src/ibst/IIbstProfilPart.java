package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.civa.math.CoordSystemImm;

/**
 * Acces aux profils de la piece et des defauts dans un plan de coupe.
 */
public interface IIbstProfilPart {

	double[][] getProfilDefauts(CoordSystemImm coord) throws InterruptedException;
	double[][] getProfilPiece(CoordSystemImm coord) throws InterruptedException;
}
