package fr.pelnenia.impact.app;

/**
 * The BART Server interface.
 *
 */
public interface IBartServer {

    /**
     * Si le service Bart a été ouvert
     * 
     * @return boolean
     */
    boolean open();

    /**
     * Fermeture du service Bart.
     */
    void close();

}
