package fr.pelnenia.impact.core.imaging;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.lang.ref.WeakReference;

/**
 * Point d'accès statique au fournisseur d'images.
 */
public class ImageProviderManager {

    //**************************************************************************************************
    // VARIABLES
    //**************************************************************************************************
    // le gardien d'image que l'on veut
    private static IImageProvider imageProvider = new ImageProviderToolkit();

    //**************************************************************************************************
    // METHODS
    //**************************************************************************************************
    /**
     * Conversion du contenu de la mémoire du redimentionneur d'image au format de chaine de caractères.
     *
     * @return Chaine contenant les données.
     */
    public static String getLogDisplayImageProviderManagerMemory() {
        // Every method here forwards to the single static provider, which is an
        // ImageProviderToolkit created when the class loads.
        return imageProvider.getLogDisplayImageProviderManagerMemory();
    }

    /**
     * Conversion détaillée du contenu de la mémoire du redimentionneur d'image au format de chaine de caractères.
     *
     * @return Chaine contenant les données.
     */
    public static String getLogDisplayImageProviderManagerMemoryDetails() {
        return imageProvider.getLogDisplayImageProviderManagerMemoryDetails();
    }

    /**
     * Retourne l'image correspondant à une référence nulle.
     *
     * @return Image de référence.
     */
    public static Image getVisuelNull() {
        return imageProvider.getVisuelNull();
    }

    /**
     * Retourne l'image correspondant à un répertoire.
     *
     * @return Image de référence.
     */
    public static Image getVisualFolder() {
        return imageProvider.getVisualFolder();
    }

    /**
     * Obtenir l'image ou l'icône correspondante aux données multimédia trouvées dans le répertoire spécifié.
     *
     * @param relativePath Nom de la resource relative à chercher.
     * @return Image associé.
     */
    public static Image getInternalImage(String relativePath) {
        // relativePath is passed on unchanged as the provider's imageName.
        return imageProvider.getInternalImage(relativePath);
    }

    /**
     * Obtenir l'image ou l'icône correspondante aux données multimédia trouvées dans le répertoire spécifié.
     *
     * @param relativePath Nom de la resource relative à chercher.
     * @param listener   Ecouteur à l'adaptation au contexte de l'image créée.
     * @return Image associée.
     */
    public static Image getInternalImage(String relativePath, ImageAdviserListener listener) {
        return imageProvider.getInternalImage(relativePath, listener);
    }

    /**
     * Obtenir l'image correspondant au chemin donné, en empêchant la libération de l'image jusqu'à la fermeture du logiciel.
     *
     * @param path Chemin de l'image.
     * @return Image de référence.
     */
    public static Image getImageFor(String path) {
        // Unlike createImageFor, this keeps the image referenced until the application exits.
        return imageProvider.getImageFor(path);
    }

    /**
     * Créé l'image correspondant au chemin donné, mais non référencée dans la mémoire. Cette image n'est pas réutilisable.
     *
     * @param path Chemin de l'image.
     * @return Image.
     */
    public static Image createImageFor(String path) {
        // The returned image is not kept in memory, so every call produces a new image.
        return imageProvider.createImageFor(path);
    }

    /**
     * Obtenir l'image correspondant au chemin donné, en empêchant la libération de l'image jusqu'à la fermeture du logiciel.
     *
     * @param path   Chemin de l'image.
     * @param listener Ecouteur à l'adaptation au contexte de l'image créée.
     * @return Image de référence.
     */
    public static Image getImageFor(String path, ImageAdviserListener listener) {
        return imageProvider.getImageFor(path, listener);
    }

    /**
     * Retourne la hauteur de l'image spécifiée.
     *
     * @param img Image sur laquelle effectuer la mesure.
     * @return Hauteur de l'image.
     */
    public static int getImageHeight(Image img) {
        return imageProvider.getImageHeight(img);
    }

    /**
     * Retourne l'élément observateur de l'image.
     *
     * @param img Image concernée.
     * @return Observateur.
     */
    public static ImageObserver getImageObserverFor(Image img) {
        return imageProvider.getImageObserverFor(img);
    }

    /**
     * Retourne la largeur de l'image spécifié.
     *
     * @param img Image sur laquelle effectuer la mesure.
     * @return Largeur de l'image.
     */
    public static int getImageWidth(Image img) {
        return imageProvider.getImageWidth(img);
    }

    /**
     * Obtenir une image intégrée au cache et redimensionnée. Pendant le redimensionnement, l'image originale s'affiche.
     *
     * @param img    Image à redimensionner
     * @param width  Largeur de l'image souhaitée.
     * @param height Hauteur de l'image souhaitée.
     * @param hints  Décide du comportement de l'importance de la qualité de l'image par rapport à la vitesse. <br /> Exemple: Image.SCALE_SMOOTH.
     * @return Image redimensionnée.
     */
    public static Image getScaledImage(Image img, int width, int height, int hints) {
        // hints is forwarded as the provider's flags argument, for example Image.SCALE_SMOOTH.
        return imageProvider.getScaledImage(img, width, height, hints);
    }

    /**
     * Obtenir une image intégrée au cache et redimensionnée. Pendant le redimensionnement, l'image originale s'affiche.
     *
     * @param img    Image à redimensionner.
     * @param width  Largeur de l'image souhaitée.
     * @param height Hauteur de l'image souhaitée.
     * @param hints  Décide du comportement de l'importance de la qualité de l'image par rapport à la vitesse. <br /> Exemple: Image.SCALE_SMOOTH.
     * @param listener  Ecouteur à l'adaptation au contexte de l'image créée.
     * @return Image redimensionnée.
     */
    public static Image getScaledImage(Image img, int width, int height, int hints, ImageAdviserListener listener) {
        return imageProvider.getScaledImage(img, width, height, hints, listener);
    }

    /**
     * Demande au cache si une image est chargée.
     *
     * @param img Image à charger.
     * @return Vero si l'image est chargée.
     */
    public static boolean isImageReady(Image img) {
        return imageProvider.isImageReady(img);
    }

    /**
     * Demande au cache si une image est chargée.
     *
     * @param img    Image à charger.
     * @param width  Largeur de l'image souhaitée.
     * @param height Hauteur de l'image souhaitée.
     * @return Vero si l'image est chargée.
     */
    public static boolean isImageReady(Image img, int width, int height) {
        return imageProvider.isImageReady(img, width, height);
    }

    /**
     * Charge une image.
     *
     * @param img       Image à charger.
     * @param synchrone Vero si l'action se fait en mode synchrone.
     * @return Etat du chargement.
     */
    public static boolean loadImage(Image img, boolean synchrone) {
        // synchrone is forwarded as the provider's waiting flag.
        return imageProvider.loadImage(img, synchrone);
    }

    /**
     * Charge une image.
     *
     * @param img      Image à charger.
     * @param listener Ecouteur à l'adaptation au contexte de l'image créée.
     * @return Etat du chargement.
     */
    public static boolean loadImage(Image img, ImageAdviserListener listener) {
        return imageProvider.loadImage(img, listener);
    }

    /**
     * Charge une image.
     *
     * @param img       Image à charger.
     * @param listener  Ecouteur à l'adaptation au contexte de l'image créée.
     * @param synchrone Vero si l'action se fait en mode synchrone.
     * @return Etat du chargement.
     */
    public static boolean loadImage(Image img, ImageAdviserListener listener, boolean synchrone) {
        return imageProvider.loadImage(img, listener, synchrone);
    }

    /**
     * Ajouter un élément à écouter l'état de chargement d'une image.
     *
     * @param img      Image à observer.
     * @param listener Ecouteur à l'adaptation au contexte de l'image créée.
     */
    public static void addImageListener(Image img, WeakReference<ImageAdviserListener> listener) {
        // The listener is passed as a WeakReference, so the caller must hold a strong reference
        // itself or it may be collected.
        imageProvider.addImageListener(img, listener);
    }

    /**
     * Retourne une image entourée d'un rectangle.
     *
     * @param originalImage Image dont le pourtour est à entourer.
     * @return Image entourée d'un rectangle.
     */
    public static BufferedImage createSelectedStateImage(BufferedImage originalImage) {
        return imageProvider.createSelectedStateImage(originalImage);
    }

    /**
     * Retourne une image teintée de rouge.
     *
     * @param originalImage Image dont le contenu est à teinter.
     * @return Image teintée de rouge.
     */
    public static BufferedImage createPressedStateImage(BufferedImage originalImage) {
        return imageProvider.createPressedStateImage(originalImage);
    }

    /**
     * definit les proprietes de la classe
     *
     * @param _imageProviderProperties proprietes de l'instance
     */
    public static void setProperties(IImageProviderProperties _imageProviderProperties) {
        // The properties are set on the shared provider, so they affect every caller of this
        // class.
        imageProvider.setProperties(_imageProviderProperties);
    }

}
