package fr.pelnenia.impact.core.imaging;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.lang.ref.WeakReference;

/**
 * Package-private contract behind the static ImageProviderManager facade. Callers outside the
 * package go through the manager.
 */
interface IImageProvider {

    //**************************************************************************************************
    // METHODS
    //**************************************************************************************************
    /**
     * Conversion du contenu de la mémoire du redimentionneur d'image au format de chaine de caractères.
     *
     * @return Chaine contenant les données.
     */
    String getLogDisplayImageProviderManagerMemory();

    /**
     * Conversion détaillée du contenu de la mémoire du redimentionneur d'image au format de chaine de caractères.
     *
     * @return Chaine contenant les données.
     */
    String getLogDisplayImageProviderManagerMemoryDetails();

    /**
     * Retourne l'image correspondant à une référence nulle.
     *
     * @return Image de référence.
     */
    Image getVisuelNull();

    /**
     * Retourne l'image correspondant à un répertoire.
     *
     * @return Image de référence.
     */
    Image getVisualFolder();

    /**
     * Obtenir l'image ou l'icône correspondante aux données multimédia trouvées dans le répertoire spécifié.
     *
     * @param imageName Nom de la resource relative à chercher.
     * @return Image associé.
     */
    Image getInternalImage(String imageName);

    /**
     * Obtenir l'image ou l'icône correspondante aux données multimédia trouvées dans le répertoire spécifié.
     *
     * @param imageName Nom de la resource relative à chercher.
     * @param listener  Ecouteur à l'adaptation au contexte de l'image créée.
     * @return Image associée.
     */
    Image getInternalImage(String imageName, ImageAdviserListener listener);

    /**
     * Obtenir l'image correspondant au chemin donné, en empêchant la libération de l'image jusqu'à la fermeture du logiciel.
     *
     * @param _path Chemin de l'image.
     * @return Image de référence.
     */
    Image getImageFor(String _path);

    /**
     * Créé l'image correspondant au chemin donné, mais non référencée dans la mémoire. Cette image n'est pas réutilisable.
     *
     * @param _path Chemin de l'image.
     * @return Image.
     */
    Image createImageFor(String _path);

    /**
     * Obtenir l'image correspondant au chemin donné, en empêchant la libération de l'image jusqu'à la fermeture du logiciel.
     *
     * @param path     Chemin de l'image.
     * @param listener Ecouteur à l'adaptation au contexte de l'image créée.
     * @return Image de référence.
     */
    Image getImageFor(String path, ImageAdviserListener listener);

    /**
     * Retourne la hauteur de l'image spécifiée.
     *
     * @param img Image sur laquelle effectuer la mesure.
     * @return Hauteur de l'image.
     */
    int getImageHeight(Image img);

    /**
     * Retourne l'élément observateur de l'image.
     *
     * @param im Image concernée.
     * @return Observateur.
     */
    ImageObserver getImageObserverFor(Image im);

    /**
     * Retourne la largeur de l'image spécifié.
     *
     * @param img Image sur laquelle effectuer la mesure.
     * @return Largeur de l'image.
     */
    int getImageWidth(Image img);

    /**
     * Obtenir une image intégrée au cache et redimensionnée. Pendant le redimensionnement, l'image originale s'affiche.
     *
     * @param src    Image à redimensionner
     * @param width  Largeur de l'image souhaitée.
     * @param height Hauteur de l'image souhaitée.
     * @param flags  Décide du comportement de l'importance de la qualité de l'image par rapport à la vitesse. <br /> Exemple: Image.SCALE_SMOOTH.
     * @return Image redimensionnée.
     */
    Image getScaledImage(Image src, int width, int height, int flags);

    /**
     * Obtenir une image intégrée au cache et redimensionnée. Pendant le redimensionnement, l'image originale s'affiche.
     *
     * @param src    Image à redimensionner.
     * @param width  Largeur de l'image souhaitée.
     * @param height Hauteur de l'image souhaitée.
     * @param flags  Décide du comportement de l'importance de la qualité de l'image par rapport à la vitesse. <br /> Exemple: Image.SCALE_SMOOTH.
     * @param listener  Ecouteur à l'adaptation au contexte de l'image créée.
     * @return Image redimensionnée.
     */
    Image getScaledImage(Image src, int width, int height, int flags, ImageAdviserListener listener);

    /**
     * Demande au cache si une image est chargée.
     *
     * @param image Image à charger.
     * @return Vero si l'image est chargée.
     */
    boolean isImageReady(Image image);

    /**
     * Demande au cache si une image est chargée.
     *
     * @param image  Image à charger.
     * @param width  Largeur de l'image souhaitée.
     * @param height Hauteur de l'image souhaitée.
     * @return Vero si l'image est chargée.
     */
    boolean isImageReady(Image image, int width, int height);

    /**
     * Charge une image.
     *
     * @param image   Image à charger.
     * @param waiting Vero si l'action se fait en mode synchrone.
     * @return Etat du chargement.
     */
    boolean loadImage(Image image, boolean waiting);

    /**
     * Charge une image.
     *
     * @param img      Image à charger.
     * @param listener Ecouteur à l'adaptation au contexte de l'image créée.
     * @return Etat du chargement.
     */
    boolean loadImage(Image img, ImageAdviserListener listener);

    /**
     * Charge une image.
     *
     * @param img      Image à charger.
     * @param listener Ecouteur à l'adaptation au contexte de l'image créée.
     * @param waiting  Vero si l'action se fait en mode synchrone.
     * @return Etat du chargement.
     */
    boolean loadImage(Image img, ImageAdviserListener listener, boolean waiting);

    /**
     * Ajouter un élément à écouter l'état de chargement d'une image.
     *
     * @param im       Image à observer.
     * @param listener Ecouteur à l'adaptation au contexte de l'image créée.
     */
    void addImageListener(Image im, WeakReference<ImageAdviserListener> listener);

    /**
     * Retourne une image entourée d'un rectangle.
     *
     * @param img Image dont le pourtour est à entourer.
     * @return Image entourée d'un rectangle.
     */
    BufferedImage createSelectedStateImage(BufferedImage img);

    /**
     * Retourne une image teintée de rouge.
     *
     * @param img Image dont le contenu est à teinter.
     * @return Image teintée de rouge.
     */
    BufferedImage createPressedStateImage(BufferedImage img);

    /**
     * definit les proprietes de la classe
     *
     * @param _imageProviderProperties proprietes de l'instance
     */
    void setProperties(IImageProviderProperties _imageProviderProperties);

}
