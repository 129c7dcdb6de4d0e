package fr.pelnenia.impact.model.data.frame.data;

/**
 * Accessor of the per-frame flags, one per data accessor provider. The providers create it empty:
 * no reader fills or reads flags through it.
 */
public class FlagsAccessor {
}
