package fr.pelnenia.civavisu.core.graph.otbl;

import fr.pelnenia.math.func.IPiecewiseLinearFunction;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Association entre une donnee et son opacite.
 */
public interface IOpacityMap {
	
	/**
	 * Retourne l'intervalle de la valeur.
	 * @return l'intervalle
	 */
	Interval getDataDomain();
	
	/**
	 * Retourne le domaine de la fonction.
	 * @return le domaine
	 */
	Interval getFunctionDomain();
	
	/**
	 * Retourne le type de fonction utilisee.
	 * @return le type
	 */
	EFunctionType getFunctionType();
	
	/**
	 * Retourne le type de symetrie.
	 * @return le type
	 */
	ESymmetryType getSymmetryType();
	
	/**
	 * Retourne la puissance.
	 * @return la puissance
	 */
	double getPower();

	/**
	 * Retourne la valeur d'opacite minimale.
	 * @return la valeur
	 */
	double getMinOpacity();
	
	/**
	 * Retourne la valeur d'opacite maximale.
	 * @return la valeur
	 */
	double getMaxOpacity();
	
	/**
	 * Retourne l'opacite associee a une valeur.
	 * @param X la valeur
	 * @return l'opacite
	 */
	double getOpacity(double X);
	
	/**
	 * Retourne une approximation lineaire par morceaux de la fonction.
	 * @param numberOfPieces le nombre de morceaux de l'approximation
	 * @return l'approximation lineaire par morceaux
	 */
	IPiecewiseLinearFunction getPiecewiseLinearApproximation(int numberOfPieces);
}
