/*
 * Immutable detection settings built from a SegmentConsign: processing type, signal type, tempo, a
 * one-point-segment flag, and thresholds converted from dB relative to the reference amplitude
 * into raw values. The factory picks an algorithm from the processing type. The algorithms divide
 * tempo by the signal's sample step, so tempo has to be in the same unit as dt.
 */
package fr.pelnenia.impact.segmentation.detection;

import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.uimodel.EnumProcessingSignalType;
import fr.pelnenia.impact.uimodel.EnumProcessingType;
import fr.pelnenia.impact.uimodel.SegmentConsign;

public final class CaptureSegDetectionConsign
{
    private final EnumProcessingType typeProcessing;
    private final EnumProcessingSignalType typeSignal;

    /**
     * Time window for merging detections, in the same unit as the signal's dt.
     */
    private final double tempo;

    private final double thresholdDetection;
    private final double thresholdCaracterisation;
    private final double thresholdMin;
    private final double thresholdNoise;
    
    /**
     * Kept and exposed through isSegement1Point; build always sets it to false.
     */
    private final boolean segment1Point;
    

    /**
     * 
     * @param segmentConsign
     * @return Renvoie une consigne de détection de capture 
     */
    public static CaptureSegDetectionConsign build(final SegmentConsign segmentConsign)
    {
        // getValueMinimum is passed as the thresholdMin argument, and segment1Point is always
        // false.
        return new CaptureSegDetectionConsign(segmentConsign.getAmpRefPct(),
                                              segmentConsign.getDetectionThreshold(),
                                              segmentConsign.getCharacterizationThreshold(),
                                              segmentConsign.getNoiseThreshold(),
                                              segmentConsign.getValueMinimum(),
                                              segmentConsign.getProcessingType(),
                                              segmentConsign.getProcessingSignalType(),
                                              segmentConsign.getTempo(), false);
    }
    
    public CaptureSegDetectionConsign(final double ampRefPct,
                                      final double thresholdDetection,
                                      final double thresholdCaracterisation, 
                                      final double thresholdNoise, 
                                      final double thresholdMin, 
                                      final EnumProcessingType typeProcessing, 
                                      final EnumProcessingSignalType typeSignal, 
                                      final double tempo, 
                                      final boolean segment1Point)
    {
        this.typeProcessing = typeProcessing;
        this.typeSignal = typeSignal;
        this.tempo = tempo;
        
        // Conversion des amplitude en %
        final AmpDecibelUnit unit = new AmpDecibelUnit(ampRefPct);
        final AmpPercentUnit percentUnit = new AmpPercentUnit(1.0d);
        // Each threshold goes through AmpDecibelUnit built on ampRefPct, then through
        // AmpPercentUnit built on 1.0; the unit classes do the arithmetic, not this class.
        this.thresholdDetection = percentUnit.getRaw(unit.getRaw(thresholdDetection));
        this.thresholdCaracterisation = percentUnit.getRaw(unit.getRaw(thresholdCaracterisation));
        this.thresholdNoise = percentUnit.getRaw(unit.getRaw(thresholdNoise));
        // getThresholdMin and getThresholdNoise therefore return the same converted value.
        this.thresholdMin = this.thresholdNoise;
        
        this.segment1Point = segment1Point;
    }
    
    public boolean isSegement1Point()
    {
        return this.segment1Point;
    }
    
    public EnumProcessingType getTypeProcessing()
    {
        return this.typeProcessing;
    }
    
    public EnumProcessingSignalType getTypeSignal()
    {
        return this.typeSignal;
    }
    
    public double getTempo()
    {
        return this.tempo;
    }
    
    public double getThresholdDetection()
    {
        return this.thresholdDetection;
    }
    
    public double getThresholdCaracterisation()
    {
        return this.thresholdCaracterisation;
    }
    
    public double getThresholdMin()
    {
        return this.thresholdMin;
    }
    
    /**
     * The value the three detection algorithms compare samples against; it is in the converted
     * unit, not in dB.
     */
    public double getThresholdNoise()
    {
        return this.thresholdNoise;
    }
}
