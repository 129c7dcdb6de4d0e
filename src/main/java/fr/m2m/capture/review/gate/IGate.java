package fr.m2m.capture.review.gate;

/** A gate of a standard salvo. */
public interface IGate {
    int getId();

    EDetectionMode getDetectionMode();

    IThreshold getThreshold();

    IRange getRange();

    IGateRecording getRecording();

    /**
     * Another gate to which this gate is synchronized.
     */
    IGate getSynchronizingGate();
}
