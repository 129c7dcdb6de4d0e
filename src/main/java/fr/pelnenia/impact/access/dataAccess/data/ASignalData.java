/*
 * Gives a subclass's timed float samples linear interpolation at any time, a sample list, previous
 * and next sample lookup, and a cropped view. Subclasses supply the sample count, values, times
 * and the indexes bracketing a time. The sample list is a flyweight: get repositions and returns
 * one shared SampleData, so a sample a caller keeps changes on the next access.
 */
package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.util.AbstractList;
import java.util.List;

public abstract class ASignalData implements ISignalData {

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
		// Equal bracketing times, such as a time falling exactly on a sample, return the previous
		// value and avoid dividing by zero.
		if(timeNext == timePrev) {
			return valuePrev;
		}
		
		// Ponderation
		float propPrev = (time - timePrev) / (timeNext - timePrev);
		// propPrev is the weight of the next value: timePrev=1, timeNext=3 and time=1.5 give
		// propPrev=0.25 and propNext=0.75, so the result is 0.75*valuePrev + 0.25*valueNext.
		float propNext = (timeNext - time) / (timeNext - timePrev);
		
		// Interpolation
		return propNext * valuePrev + propPrev * valueNext;
		
	}
	
	/** Le nombre d'echantillon dans les données */
	protected abstract int getSampleCount();
	
	/** Donnée brute de l'échantillon demandé */
	protected abstract float getSampleValue(int indexN);
	
	/** Découpage temporel : Heure de l'echantillon demandé */
	protected abstract float getSampleTime(int indexN);

	/** Renvoie l'index de l'échantillon juste après l'instant donné */
	protected abstract int getNextSampleIndex(float time);

	/** Renvoie l'index de l'échantillon juste avant l'instant donné */
	protected abstract int getPreviousSampleIndex(float time);

	/*************************************************************************************
	 * ECHANTILLONS
	 *************************************************************************************/

	private final List<ISampleData> sampleList = new SampleDataList(this);
		
	@Override
	public List<ISampleData> getSamples() {
		return sampleList;
	}
	
	/**
	 * get repositions one shared SampleData, and size is read live from the signal.
	 */
	private static class SampleDataList extends AbstractList<ISampleData> {
		
		private final ASignalData signalData;
		private final SampleData sampleData;
		
		public SampleDataList(ASignalData signalData) {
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
		
		private final ASignalData signalData;
		private int sampleIndex;

		public SampleData(ASignalData signalData) {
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
	 * Returns the shared flyweight, so the result changes when the sample list is accessed again.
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
 		
 		// An empty signal is returned as is, so the index lookups below never run when there are
 		// no samples.
 		if(getSampleCount() <= 0) {
 			return this;
 		}
 		
		// Inclusive index range of the samples between the bounds: the first is just after firstI
		// and the last is just before lastI.
		int firstIndexI = getNextSampleIndex(firstI);
		int lastIndexI = getPreviousSampleIndex(lastI);
		
		// There is one crop per signal, created on first use and overwritten by each later call,
		// so a crop returned earlier follows the newest bounds.
		if(limitedSignalData == null) {
			limitedSignalData = new LimitedSignalData(this);
		}
		return limitedSignalData.reinit(firstI, lastI, firstIndexI, lastIndexI);
				
	}
	
}
