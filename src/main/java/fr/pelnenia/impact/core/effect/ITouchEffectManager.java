package fr.pelnenia.impact.core.effect;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
 * Interface définissant les méthodes nécessaires à la gestion d'un ensemble d'objets implémentant l'interface
 * {@link ITouchEffect}.<br>
 *
 */
public interface ITouchEffectManager {

    /**
     * Manages a group of touch effects; children remove themselves through removeChildEffect.
     */
    BufferedImage[] getBufferedImages();

    void processMouseEvents(MouseEvent e);

    void processCustomMouseEvents(CustomMouseEvent e);

    void removeChildEffect(ITouchEffect effect);

}
