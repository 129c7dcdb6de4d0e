package fr.m2m.capture.review.specimen;

/** Heat affected zone of a weld. */
public interface IHaz {
    /**
     * The shape and width of the zone beside the weld.
     */
    EHazType getType();

    double getWidth();
}
