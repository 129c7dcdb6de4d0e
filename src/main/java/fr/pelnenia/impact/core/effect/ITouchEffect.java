package fr.pelnenia.impact.core.effect;

import java.awt.event.MouseEvent;

/**
 * Interface définissant les méthodes nécessaires à la gestion d'évènement liés aux objets implémentant cette interface. <br>
 *
 */
public interface ITouchEffect {
    /**
     * Takes both AWT events and custom events that carry a MouseEventType identifier.
     */
    public void manageMouseEvents(MouseEvent e);

    public void manageMouseEvents(CustomMouseEvent e);
}
