package fr.pelnenia.v3d.basevtk.panel;

/**
 * Enumération des constantes prédéfinies donnant des orientations à la camera.
 */
public enum V3DEnumOrientationVue {

    /** Dessus. */
    VUE_DESSUS,
    /** Dessous. */
    VUE_DESSOUS,
    /** Gauche. */
    VUE_GAUCHE,
    /** Droite. */
    VUE_DROITE,
    /** Avant. */
    VUE_AVANT,
    /** Arrière. */
    VUE_ARRIERE,
    /** Iso. */
    VUE_ISO,
    /** Z vertical. */
    Z_VERTICAL
}
