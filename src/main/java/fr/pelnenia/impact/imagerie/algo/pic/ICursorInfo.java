/*
 * Describes a peak that also carries a shot and a sequence number, and can produce a copy of
 * itself as another cursor info.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

public interface ICursorInfo extends IPeak{

    int getShot();

    int getSeq();

    ICursorInfo copy();
}
