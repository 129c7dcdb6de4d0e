/*
 * Signal sampled at a fixed step: sample i sits at startTime + i*stepTime. The bracketing lookups
 * invert that formula with ceil and floor, clamped to the index range, so times outside the signal
 * map to the first or last sample.
 */
package fr.pelnenia.impact.access.dataAccess.data;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

public abstract class ARegularSignalData extends ASignalData {

	private final float startTime;
	private final float stepTime;
	private final int sampleCount;
	
	public ARegularSignalData(float startTime, float stepTime, int sampleCount) {
		this.startTime = startTime;
		this.stepTime = stepTime;
		this.sampleCount = sampleCount;
	}
	
	@Override
	public float getStartTime() {
		return startTime;
	}
	
	public float getEndTime() {
		return startTime + stepTime * (sampleCount - 1);
	}
		
	@Override
	public int getSampleCount() {
		return sampleCount;
	}
	
	@Override
	protected float getSampleTime(int sampleIndex) {
		return startTime + sampleIndex * stepTime;
	}

	@Override
	protected int getNextSampleIndex(float time) {
		// Example: startTime 0, stepTime 2 and time 3 give next ceil(1.5)=2 and previous
		// floor(1.5)=1.
		return MathUtil.clamp((int)  Math.ceil((time - startTime) / stepTime), 0, sampleCount - 1);
	}
	
	@Override
	protected int getPreviousSampleIndex(float time) {
		return MathUtil.clamp((int) Math.floor((time - startTime) / stepTime), 0, sampleCount - 1);
	}
	
}
