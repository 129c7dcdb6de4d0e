/*
 * Cropped view of an ASignalData: local sample j reads the parent's sample firstIndexI + j. Times
 * stay in the parent's time base, and the start and end times report the requested bounds rather
 * than the times of kept samples. It repeats the interpolation and flyweight sample list of
 * ASignalData over these shifted indexes. reinit must be called before use, since the bounds are
 * otherwise zero. Its own limit crops the underlying parent rather than this view, and it reuses a
 * single instance.
 */
package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.util.AbstractList;
import java.util.List;

public class LimitedSignalData implements ISignalData {

	private final ASignalData signalData;
	private float firstI;
	private float lastI;
	private int firstIndexI;
	private int lastIndexI;		
	
	public LimitedSignalData(ASignalData signalData) {
		this.signalData = signalData;
	}
	
	/**
	 * Overwrites all bounds and returns this, so the same object can be handed back on every limit
	 * call.
	 */
	public ISignalData reinit(float firstI, float lastI,
			int firstIndexI, int lastIndexI) {
		this.firstI = firstI;
		this.lastI = lastI;
		this.firstIndexI = firstIndexI;
		this.lastIndexI = lastIndexI;
		return this;
	}

	@Override
	public float getStartTime() {
		return firstI;
	}

	public float getEndTime() {
		return lastI;
	}

	
	public int getSampleCount() {
		// Clamped at zero when no sample falls between the bounds; for example, first index 4 and
		// last index 3 give 0.
		return Math.max(lastIndexI - firstIndexI + 1, 0);
	}

	
	protected float getSampleValue(int indexJ) {
		return signalData.getSampleValue(firstIndexI + indexJ);
	}

	
	protected float getSampleTime(int indexJ) {
		// Times are not shifted: a local sample reports the parent's time.
		return signalData.getSampleTime(firstIndexI + indexJ);
	}

	
	protected int getNextSampleIndex(float coordI) {
		// Subtracts the crop origin from the parent's index; no clamping to the crop's range is
		// applied here.
		return signalData.getNextSampleIndex(coordI) - firstIndexI;
	}

	
	protected int getPreviousSampleIndex(float coordI) {
		return signalData.getPreviousSampleIndex(coordI) - firstIndexI;
	}

	/** Valeur interpolée (linéaire) à l'instant donné */
	public float getValue(float time) {

		// Les 2 samples les plus proches
		int indexPrev = getPreviousSampleIndex(time);
		float timePrev = getSampleTime(indexPrev);
		int indexNext = getNextSampleIndex(time);
		float timeNext = getSampleTime(indexNext);
		
		// Les valeurs associées
		float valuePrev = getSampleValue(indexPrev);
		float valueNext = getSampleValue(indexNext);
		// Same rule as in ASignalData: equal bracketing times return the previous value.
		if(timeNext == timePrev) {
			return valuePrev;
		}
		
		// Ponderation
		float propPrev = (time - timePrev) / (timeNext - timePrev);
		float propNext = (timeNext - time) / (timeNext - timePrev);
		
		// Interpolation
		return propNext * valuePrev + propPrev * valueNext;
		
	}
	
	/*************************************************************************************
	 * ECHANTILLONS
	 *************************************************************************************/

	private final List<ISampleData> sampleList = new SampleDataList(this);
		
	@Override
	public List<ISampleData> getSamples() {
		return sampleList;
	}
	
	/**
	 * Flyweight list over the crop: size is the clamped crop sample count, and get repositions one
	 * shared SampleData.
	 */
	private static class SampleDataList extends AbstractList<ISampleData> {
		
		private final LimitedSignalData signalData;
		private final SampleData sampleData;
		
		public SampleDataList(LimitedSignalData signalData) {
			this.signalData = signalData;
			this.sampleData = new SampleData(signalData);
		}
		
		@Override
		public ISampleData get(int index) {
			sampleData.sampleIndex = index;
			return sampleData;
		}
		
		@Override
		public int size() {
			return signalData.getSampleCount();
		}
		
	}

	private static class SampleData implements ISampleData {
		
		private final LimitedSignalData signalData;
		private int sampleIndex;

		public SampleData(LimitedSignalData signalData) {
			this.signalData = signalData;
		}

		@Override
		public float getValue() {
			return signalData.getSampleValue(sampleIndex);
		}

		@Override
		public float getTime() {
			return signalData.getSampleTime(sampleIndex);
		}
		
	}

	/**
	 * Returns the shared flyweight, so it changes on the next access to the sample list.
	 */
	public ISampleData getPreviousSample(float time) {
		return sampleList.get(getPreviousSampleIndex(time));
	}
	
	public ISampleData getNextSample(float time) {
		return sampleList.get(getNextSampleIndex(time));
	}
	
	/*************************************************************************************
	 * LIMIT
	 *************************************************************************************/

 	private LimitedSignalData limitedSignalData;
 	
 	@Override
	public ISignalData limit(float firstI, float lastI) {
		
		// Indexes come from the parent signal using absolute times, so the new crop is not
		// intersected with this one's bounds.
		int firstIndexI = signalData.getNextSampleIndex(firstI);
		int lastIndexI = signalData.getPreviousSampleIndex(lastI);
		
		// Created once, wrapping the parent rather than this crop, and overwritten by each call.
		if(limitedSignalData == null) {
			limitedSignalData = new LimitedSignalData(signalData);
		}
		return limitedSignalData.reinit(firstI, lastI, firstIndexI, lastIndexI);
				
	}
	
}
