/*
 * Describes an acquisition scan. It gives the directions of both axes and, per transducer, the
 * offset, orientation, inspected geometry and face. Views give the encoded or timed kind.
 */
package fr.m2m.capture.review.scan;

import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.transducer.ITransducer;
import java.util.List;

/** The scan of an acquisition: axes and transducer placement. */
public interface IScan {
    EAxisDirection getMainAxisDirection();

    EAxisDirection getSecondAxisDirection();

    List<ITransducer> getTransducers();

    /**
     * The group offset is asked for one axis direction at a time.
     */
    double getGroupOffset(EAxisDirection direction);

    /**
     * Keyed by transducer as well as direction, so each transducer can sit at its own place.
     */
    double getTransducerOffset(ITransducer transducer, EAxisDirection direction);

    double getTransducerOrientation(ITransducer transducer);

    IGeometry getInspectedGeometry(ITransducer transducer);

    EInspectedFace getInspectedFace(ITransducer transducer);

    IEncodedScan asEncodedScan();

    ITimedScan asTimedScan();
}
