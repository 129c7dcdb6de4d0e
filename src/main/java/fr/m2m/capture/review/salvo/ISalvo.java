/*
 * Describes a salvo: its probes, gain, pulse, sweep, digitization and synchro gate. It also has
 * views onto the salvo kinds of ESalvoType.
 */
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.gain.IGain;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.sweep.ISweep;
import fr.m2m.capture.review.transducer.IProbe;

/** A salvo: emitter, receiver, sweep and recorded data. */
public interface ISalvo {
    String getName();

    ESalvoType type();

    /**
     * Emission and reception are given as separate probes.
     */
    IProbe getEmitter();

    IProbe getReceiver();

    IGain getGain();

    IPulse getPulse();

    ISweep getSweep();

    IDigitization getDigitization();

    IGate getSynchroGate();

    /**
     * One view per ESalvoType kind: standard, TFM and ATFM.
     */
    IStandardSalvo asStandardSalvo();

    ITfmSalvo asTfmSalvo();

    IAtfmSalvo asAtfmSalvo();
}
