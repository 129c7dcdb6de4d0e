package fr.m2m.capture.review.sweep;

/**
 * Declares no members, so the shots are reached only through ISweep.getShots.
 */
public interface ICustomSweep extends ISweep {
/** Shots given one by one (imported laws). */
}
