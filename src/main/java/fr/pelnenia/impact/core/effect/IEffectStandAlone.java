package fr.pelnenia.impact.core.effect;

/**
 * Marker for components whose mouse events are not redispatched to the effects of {@link ComponentWithEffect}.
 *
 */
public interface IEffectStandAlone {
}
