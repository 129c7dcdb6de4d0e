package fr.pelnenia.impact.app;

import fr.pelnenia.impact.model.data.IModelImpact;

/**
 * Callbacks from the Bart server; the boolean return decides whether a client connection is
 * accepted.
 */
public interface IBartServerEvents {

    /** Called when a Bart client connects (should be accepted).*/
    boolean acceptBartClientConnection();

    /** Called when the Bart client is disconnected. */
    void clientBartDisconnected();

    /** Called when a change in the Bart state/view is requested. */
    void changeBartMode(EnumBartDisplayMode mode, IModelImpact modelImpact);

    /** Called when run settings are updated. */
    void settingsBartUpdated();

}
