package fr.pelnenia.apiCivaUT;

/**
 * A block spans from its first pseudo shot to its last one.
 */
public interface IRaypathSupportZoneBlock {

    /**
     * from 0 to 3 in 2D, front view
     */
    int getSkipIndex();

    IRaypathSupportZonePseudoShot getFirstPseudoShot();

    IRaypathSupportZonePseudoShot getLastPseudoShot();
}
