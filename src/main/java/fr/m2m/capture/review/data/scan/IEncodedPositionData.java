package fr.m2m.capture.review.data.scan;

/** Encoder position of one trigger. */
public interface IEncodedPositionData {
    /**
     * Coordinates along the two encoded axes for this trigger, plus its skew.
     */
    double getMainAxisCoord();

    double getSecondAxisCoord();

    double getSkew();
}
