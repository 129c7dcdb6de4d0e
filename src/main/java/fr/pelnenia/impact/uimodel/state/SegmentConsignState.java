/*
 * Immutable set of thirteen processing parameters. It holds nine doubles, among them the noise,
 * detection, characterization and scanning thresholds and ampRefPct, valueMinimum, dt, tempo and
 * temporalDistance; two ints, dx and dy; and the EnumProcessingSignalType and EnumProcessingType
 * choices. The constructor assigns each argument to its like-named field, and nothing here
 * validates the values or relates them to each other.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumProcessingSignalType;
import fr.pelnenia.impact.uimodel.EnumProcessingType;

public class SegmentConsignState implements IState {
    /**
     * No range check applies, so any double, including a negative one, is stored unchanged.
     */
    public final double ampRefPct;
    /**
     * The thresholds are independent fields and nothing orders them; for example, noiseThreshold
     * 30.0 with detectionThreshold 20.0 is accepted as is.
     */
    public final double noiseThreshold;
    public final double detectionThreshold;
    public final double characterizationThreshold;
    public final double valueMinimum;
    /**
     * dx and dy are ints while dt is a double, and dy sits near the end of the parameter list
     * rather than beside dx, so call sites must follow this exact order.
     */
    public final int dx;
    public final double dt;
    public final double tempo;
    public final EnumProcessingSignalType processingSignalType;
    public final EnumProcessingType processingType;
    public final double temporalDistance;
    public final int dy;
    public final double scanningThreshold;

    /**
     * Eleven of the thirteen parameters are numeric and nine share the double type, so a swapped
     * pair of doubles compiles silently; match each argument position against the field list.
     */
    public SegmentConsignState(double ampRefPct,
            double noiseThreshold,
            double detectionThreshold,
            double characterizationThreshold,
            double valueMinimum,
            int dx,
            double dt,
            double tempo,
            EnumProcessingSignalType processingSignalType,
            EnumProcessingType processingType,
            double temporalDistance,
            int dy,
            double scanningThreshold) {
        this.ampRefPct = ampRefPct;
        this.noiseThreshold = noiseThreshold;
        this.detectionThreshold = detectionThreshold;
        this.characterizationThreshold = characterizationThreshold;
        this.valueMinimum = valueMinimum;
        this.dx = dx;
        this.dt = dt;
        this.tempo = tempo;
        this.processingSignalType = processingSignalType;
        this.processingType = processingType;
        this.temporalDistance = temporalDistance;
        this.dy = dy;
        this.scanningThreshold = scanningThreshold;
    }

    public final double getAmpRefPct() {
        return this.ampRefPct;
    }

    public final double getNoiseThreshold() {
        return this.noiseThreshold;
    }

    public final double getDetectionThreshold() {
        return this.detectionThreshold;
    }

    public final double getCharacterizationThreshold() {
        return this.characterizationThreshold;
    }

    public final double getValueMinimum() {
        return this.valueMinimum;
    }

    public final int getDx() {
        return this.dx;
    }

    public final double getDt() {
        return this.dt;
    }

    public final double getTempo() {
        return this.tempo;
    }

    public final EnumProcessingSignalType getProcessingSignalType() {
        return this.processingSignalType;
    }

    public final EnumProcessingType getProcessingType() {
        return this.processingType;
    }

    public final double getTemporalDistance() {
        return this.temporalDistance;
    }

    public final int getDy() {
        return this.dy;
    }

    public final double getScanningThreshold() {
        return this.scanningThreshold;
    }
}
