package fr.pelnenia.civavisu.core.graph.otbl;

/**
 * Type possibles pour les fonctions.
 * 
 */
public enum EFunctionType {

    Linear, Power, PiecewiseLinear

}
