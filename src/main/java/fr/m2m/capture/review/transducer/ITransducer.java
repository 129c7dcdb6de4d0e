/*
 * Declares a transducer's name, frequency, probes, wedge and the reference point its position
 * uses.
 */
package fr.m2m.capture.review.transducer;

import java.util.List;

/** A transducer: probes, optional wedge. */
public interface ITransducer {
    String getName();

    double getFrequency();

    List<IProbe> getProbes();

    IWedge getWedge();

    ETransducerReference getReference();
}
