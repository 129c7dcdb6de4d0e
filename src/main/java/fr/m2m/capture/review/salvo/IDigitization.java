package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.gate.IGate;

/** Digitization window of a salvo (ns). */
public interface IDigitization {
    /**
     * Start, end and step are times of the window, in ns.
     */
    double getDigitStart();

    double getDigitEnd();

    double getDigitStep();

    double getTimeOffset();

    IGate getDigitGate();

    ESignalForm getSignalForm();
}
