package fr.pelnenia.impact.app;

/**
 *
 * The events triggered by the CommnadGUI server.
 *
 */
public interface ICommandGuiServerEvents {

    /**
     * <b>Event</b> triggered on a CommandGUI connection.
     *
     * @return <code>true</code> to accept new connections, <code>false</code> to refuse.
     */
    boolean acceptCommandGuiClientConnection();

    /**
     * <b>Event</b> triggered on a CommandGUI disconnection.
     */
    void clientCommandGuiDisconnected();
}
