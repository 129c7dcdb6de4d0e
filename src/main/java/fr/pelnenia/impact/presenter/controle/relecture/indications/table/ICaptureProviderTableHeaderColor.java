package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import java.awt.image.BufferedImage;

/**
 * Coloration des composants d'en-tête de la table.
 */
public interface ICaptureProviderTableHeaderColor extends ICaptureProviderTableColor {
    /**
     * Permet de remplir une image avec une couleur.
     *
     * @param bufferedImage l'image à remplir
     */
    void fillImage(final BufferedImage bufferedImage);
}
