/*
 * Holds the window start, end, step, time offset, gate and signal form passed to the constructor,
 * and each getter returns its value unchanged. Every field is final, so an instance never changes
 * after it is built.
 */
package fr.m2m.capture.review.dto;

import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.salvo.ESignalForm;
import fr.m2m.capture.review.salvo.IDigitization;

/**
 * Digitization window of a salvo, as given (ns).
 */
public class DigitizationDTO implements IDigitization {

    /**
     * Start, end, step and offset are stored without unit conversion or range check, so callers
     * must pass them in ns.
     */
    private final double digitStart;
    private final double digitEnd;
    private final double digitStep;
    private final double timeOffset;
    private final IGate digitGate;
    private final ESignalForm signalForm;

    public DigitizationDTO(double digitStart, double digitEnd, double digitStep, double timeOffset, IGate digitGate, ESignalForm signalForm) {
        this.digitStart = digitStart;
        this.digitEnd = digitEnd;
        this.digitStep = digitStep;
        this.timeOffset = timeOffset;
        this.digitGate = digitGate;
        this.signalForm = signalForm;
    }

    @Override
    public double getDigitStart() {
        return digitStart;
    }

    @Override
    public double getDigitEnd() {
        return digitEnd;
    }

    @Override
    public double getDigitStep() {
        return digitStep;
    }

    @Override
    public double getTimeOffset() {
        return timeOffset;
    }

    @Override
    public IGate getDigitGate() {
        return digitGate;
    }

    @Override
    public ESignalForm getSignalForm() {
        return signalForm;
    }
}
