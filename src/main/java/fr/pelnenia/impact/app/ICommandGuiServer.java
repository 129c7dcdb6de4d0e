package fr.pelnenia.impact.app;

/**
 * The CommnadGUI Server interface.
 *
 */
public interface ICommandGuiServer {

    /**
     * Si le service CommandGUI a été ouvert.
     * 
     * @return boolean
     */
    boolean open();

    /**
     * Fermeture du service CommandGUI.
     */
    void close();

}
