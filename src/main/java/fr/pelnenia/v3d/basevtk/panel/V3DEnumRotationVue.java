package fr.pelnenia.v3d.basevtk.panel;

/**
 * Enumération des rotations pour faire pivoter les vues 3D.
 */
public enum V3DEnumRotationVue {

    /** La vue tourne de bas en haut. */
    BOTTOM_UP,
    /** La vue tourne de haut en bas. */
    TOP_DOWN,
    /** La vue tourne de gauche à droite. */
    LEFT_TO_RIGHT,
    /** La vue tourne de droite à gauche. */
    RIGHT_TO_LEFT,
    /** La vue tourne dans le sens des aiguilles d'une montre. */
    CLOCKWISE,
    /** La vue tourne dans le sens contraire des aiguilles d'une montre. */
    COUNTER_CLOCKWISE
}
