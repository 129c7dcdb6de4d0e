package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

/**
 * The converter stores name(), so renaming a constant changes stored values.
 */
public enum EIbstCoordinateSystemRelecture
{
    PROBE, // coordonnees lors du quadrillage
    GLOBAL //coordonnees globales
}
