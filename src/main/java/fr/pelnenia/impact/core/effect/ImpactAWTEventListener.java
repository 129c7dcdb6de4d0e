package fr.pelnenia.impact.core.effect;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

/**
 * Classe de base permettant la gestion des évènements liés à la souris.
 *
 */
public abstract class ImpactAWTEventListener implements AWTEventListener {
    /**
     * Gets only the events that arrive while ComponentWithEffect is not blocking mouse events.
     */
    public abstract void dispatchedEvent(AWTEvent e);

    @Override
    public void eventDispatched(AWTEvent event) {
        if (!ComponentWithEffect.isBlockingEvent()) {
            dispatchedEvent(event);
        }
    }
}
