package fr.pelnenia.v3d.objects;

/**
 * Colour roles of contour portions while sides are selected: none yet, first side, then second
 * side.
 */
public enum V3DCouleurDecoupage
{
    /** Couleur des portionx de contours non selectionnes pour l'instant*/
	COULEUR_INACTIF,
	/** Couleur des portions de contours du premier cote selectionne */
	COULEUR_EMISSION,
	/** Couleur des portions de contours du second cote selectionne */
	COULEUR_RECEPTION
}
