package fr.m2m.capture.review.sweep;

/**
 * Declares no members of its own; shots expose it through IShot.getFocusing.
 */
public interface IFocusing {
/** Focusing of a shot. */
}
