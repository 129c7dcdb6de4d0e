package fr.pelnenia.impact.core.imaging;

/**
 * Propriétés attendues pour le fonctionnement du fournisseur d'image, et nécessaires à son contexte d'utilisation.
 */
public interface IImageProviderProperties {

    //**************************************************************************************************
    // GETTERS/SETTERS
    //**************************************************************************************************
    /**
     * Retourne le répertoire des données relatives externes à accéder.
     */
    String getExternalRepositoryPath();

    /**
     * Retourne le répertoire des données relatives internes à accéder.
     */
    String getInternalResourcesDirPath();

}
