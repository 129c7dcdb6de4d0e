/*
 * Declares a probe's tilt, spin and offset, its element-to-channel map, element dicing and
 * per-element balancing gains.
 */
package fr.m2m.capture.review.transducer;

import java.util.Map;

/** A probe of a transducer. */
public interface IProbe {
    double getTiltAngle();

    double getSpinAngle();

    double getOffset();

    Map<Integer, Integer> getElementToChannelMap();

    IElementDicing getElementDicing();

    IElementBalancing getElementBalacing();
}
