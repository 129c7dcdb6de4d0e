/*
 * Holds the settings of the 2D segmentation: the matching tolerance dt, the shot-gap and
 * projection limit dx, and two amplitude thresholds. Each threshold passes through an
 * AmpDecibelUnit built on ampRefPct and then an AmpPercentUnit of 1.0, so its getter returns the
 * converted value, not the input.
 */
package fr.pelnenia.impact.segmentation.param2d;

import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.uimodel.SegmentConsign;

public class CaptureSeg2DConsign {
	/**
	 * Time tolerance: a real point and a prediction are paired only when their times differ by
	 * less than dt/2.
	 */
	private final double dt ;
	/**
	 * Both the largest forward shot jump that keeps chains and the projection count at which an
	 * unmatched prediction is dropped.
	 */
	private final int dx ;
	private final double detectionThreshold;
	private final double characterizationThreshold;

	private final double ampRefPct ;
	
	public static CaptureSeg2DConsign build(SegmentConsign consign){
		return new CaptureSeg2DConsign(consign.getAmpRefPct(),consign.getDt(),consign.getDx(),consign.getDetectionThreshold(),consign.getCharacterizationThreshold());
	}
	
	public CaptureSeg2DConsign(double ampRefPct,double dt, int dx, double detectionThreshold, double characterizationThreshold) {
		this.dt = dt ;
		this.dx = dx ;
		
		this.ampRefPct = ampRefPct ;

		AmpDecibelUnit unit = new AmpDecibelUnit(ampRefPct);
		AmpPercentUnit pct = new AmpPercentUnit(1.0);

		// isValidSegment compares this converted value directly with absolute point amplitudes.
		this.detectionThreshold = pct.getRaw(unit.getRaw(detectionThreshold));
		this.characterizationThreshold = pct.getRaw(unit.getRaw(characterizationThreshold));
	}

	public double getAmpRefPct() {
		return ampRefPct;
	}

	public double getDt(){return this.dt;}
	public int getDx(){return this.dx;}
	public double getDetectionThreshold(){return this.detectionThreshold;}
	public double getCharacterizationThreshold(){
		return this.characterizationThreshold;
	}
	
}
