/*
 * Declares read access to B-scan samples, one trajet at a time. Trajets are numbered from
 * getFirstTrajetNum and counted by getNbTrajets, and samples come back as float iterators over the
 * whole trajet or over a start..end range.
 */
package fr.pelnenia.impact.imagerie.algo.bscan.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.m2m.capture.collection.iterator.FloatIterator;

public interface IBScanAccessor extends IAccessor {

    int getFirstTrajetNum();

    int getNbTrajets();

    double getT0(int trajetNum);

    double getDt(int trajetNum);

    int getNbEch(int trajetNum);

    float getAmpRef();

    FloatIterator getEchs(int trajectoryNum);

    FloatIterator getEchs(int trajetNum, int start, int end);
}
