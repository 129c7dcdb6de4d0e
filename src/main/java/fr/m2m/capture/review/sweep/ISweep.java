/*
 * Declares a sweep's type, wave type and shots, with one as-method for each of the four sweep
 * views.
 */
package fr.m2m.capture.review.sweep;

import fr.m2m.capture.review.transducer.EWaveType;
import java.util.List;

/** The shots of a salvo. */
public interface ISweep {
    ESweepType type();

    EWaveType getWaveType();

    List<IShot> getShots();

    ISectorialSweep asSectorial();

    ILinearSweep asLinear();

    ICompoundSweep asCompound();

    ICustomSweep asCustom();
}
