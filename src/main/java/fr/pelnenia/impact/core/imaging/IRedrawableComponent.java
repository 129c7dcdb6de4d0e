package fr.pelnenia.impact.core.imaging;

/**
 * Composant capable de repeindre une partie de lui-même.
 */
public interface IRedrawableComponent {

    //**************************************************************************************************
    // METHODS
    //**************************************************************************************************
    /**
     * Repeindre.
     */
    void repaint();

}
