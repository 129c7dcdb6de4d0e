package fr.pelnenia.impact.core.effect;

/**
 * Les composants pouvant être le sujet d'effet doivent implémenter cette interface.<br>
 *
 */
public interface IComponentWithEffect {
    /**
     * Effect managers are added and removed here; custom events are sent to them in order.
     */
    public void addEffectManager(ATouchEffectManager effectManager);

    public void removeEffectManager(ATouchEffectManager effectManager);

    public void dispatchCustomMouseEvent(CustomMouseEvent e);
}
