/*
 * Holds the TOFD timings and the gates placed on the lateral wave and the back wall echo.
 */
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.gate.IGate;

/** TOFD settings of a standard salvo. */
public interface ITofdSettings {
    /**
     * Value used as named, with no further meaning given here.
     */
    double getPcs();

    double getTimeDelay();

    double getLateralWaveTime();

    double getBackWallEchoTime();

    IGate getLateralWaveGate();

    IGate getBackWallEchoGate();
}
