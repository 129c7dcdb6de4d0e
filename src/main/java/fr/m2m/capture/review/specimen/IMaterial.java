package fr.m2m.capture.review.specimen;

/** Material of the specimen (speeds in m/s). */
public interface IMaterial {
    String getName();

    double getDensity();

    /**
     * Two wave speeds in m/s, one per wave type of EWaveType.
     */
    double getLWSpeed();

    double getSWSpeed();
}
