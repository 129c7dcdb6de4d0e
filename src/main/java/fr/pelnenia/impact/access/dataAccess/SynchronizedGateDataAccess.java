/*
 * Builds a gate access whose times are measured from the peak of a second synchronisation gate,
 * shot by shot. getPeakData pairs the synchro peak with this gate's peak and reports the time
 * difference. getSignalData wraps the gate's signal so that sample times are shifted by the
 * synchro peak time. Start times report the constant deltaTime, and end times add the gate's own
 * window length to it. Values, counts and identifiers pass through from the gate access, while
 * image, echo, distance and depth queries are not supported.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;

public class SynchronizedGateDataAccess implements IDataAccess {
	/**
	 * Both accesses are read with the same frame id and shot index, so their shots must line up.
	 */
	private final IDataAccess synchroGateDataAccess;
	private final IDataAccess gateDataAccess;
	private final float deltaTime;

	public SynchronizedGateDataAccess(IDataAccess synchroGateDataAccess, IDataAccess gateDataAccess, double deltaTime) {
		this.synchroGateDataAccess = synchroGateDataAccess;
		this.gateDataAccess = gateDataAccess;
		this.deltaTime = (float) deltaTime;
	}

	public boolean isPeakDataStored() {
		return gateDataAccess.isPeakDataStored();
	}

	public boolean isSignalDataStored() {
		return gateDataAccess.isSignalDataStored();
	}

	public boolean isDistanceEchoDataStored() {
		return false;
	}

	public boolean isDepthEchoDataStored() {
		return false;
	}

	public boolean isImageDataStored() {
		return false;
	}

	public IntList getFrameIds() {
		return gateDataAccess.getFrameIds();
	}

	public int getSalvoId() {
		return gateDataAccess.getSalvoId();
	}

	public int getDataId() {
		return gateDataAccess.getDataId();
	}

	public int getShotCount() {
		return gateDataAccess.getShotCount();
	}

	public int getHorizontalPixelCount() {
		throw new UnsupportedOperationException();
	}

	public int getVerticalPixelCount() {
		throw new UnsupportedOperationException();
	}

	public float getTimer(int frameId) throws IOException {
		return gateDataAccess.getTimer(frameId);
	}

	public IntList getCoders(int frameId) throws IOException {
		return gateDataAccess.getCoders(frameId);
	}

	/**
	 * Both peaks are read first, and a null from either one makes the whole result null.
	 */
	public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
		ISampleData synchroPeakData = synchroGateDataAccess.getPeakData(frameId, shotIndex);
		ISampleData peakData = gateDataAccess.getPeakData(frameId, shotIndex);
		if (synchroPeakData == null || peakData == null) {
			return null;
		} else {
			return new SynchronizedPeakData(synchroPeakData, peakData);
		}
	}

	/**
	 * Only the synchro peak is needed here, since it provides the time origin for the samples.
	 */
	public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
		ISampleData synchroPeakData = synchroGateDataAccess.getPeakData(frameId, shotIndex);
		ISignalData signalData = gateDataAccess.getSignalData(frameId, shotIndex);
		if (synchroPeakData == null || signalData == null) {
			return null;
		} else {
			return new SynchronizedSignalData(deltaTime, gateDataAccess.getTimeStep(), synchroPeakData, signalData);
		}
	}

	public IEchoData getDistanceEchoData(int frameId) throws IOException {
		throw new UnsupportedOperationException();
	}

	public IEchoData getDepthEchoData(int frameId) throws IOException {
		throw new UnsupportedOperationException();
	}

	public IImageData getImageData(int frameId) throws IOException {
		throw new UnsupportedOperationException();
	}

	public float getMaxValue() {
		return gateDataAccess.getMaxValue();
	}

	public float getMinValue() {
		return gateDataAccess.getMinValue();
	}

	public float getRefValue() {
		return gateDataAccess.getRefValue();
	}

	/**
	 * Every shot reports deltaTime as its start, whatever the wrapped start time is.
	 */
	public float getStartTime(int shotIndex) {
		return deltaTime;
	}

	/**
	 * Example: a wrapped window from 2 to 5 with deltaTime 1 ends at 1 + 3 = 4.
	 */
	public float getEndTime(int shotIndex) {
		return deltaTime + (gateDataAccess.getEndTime(shotIndex) - gateDataAccess.getStartTime(shotIndex));
	}

	public float getTimeStep() {
		return gateDataAccess.getTimeStep();
	}

	public float getStartDistance() {
		throw new UnsupportedOperationException();
	}

	public float getEndDistance() {
		throw new UnsupportedOperationException();
	}

	public float getStartDepth() {
		throw new UnsupportedOperationException();
	}

	public float getEndDepth() {
		throw new UnsupportedOperationException();
	}

	public float getDistanceStep() {
		throw new UnsupportedOperationException();
	}

	public float getDepthStep() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Value comes from the gate peak and time is relative to the synchro peak.
	 */
	private static class SynchronizedPeakData implements ISampleData {
		private final ISampleData synchroPeakData;
		private final ISampleData peakData;

		public SynchronizedPeakData(ISampleData synchroPeakData, ISampleData peakData) {
			this.synchroPeakData = synchroPeakData;
			this.peakData = peakData;
		}

		public float getValue() {
			return peakData.getValue();
		}

		/**
		 * Example: a gate peak at 12.5 and a synchro peak at 10 give 2.5, and an invalid synchro
		 * peak gives NaN.
		 */
		public float getTime() {
			if (synchroPeakData.isValid()) {
				return peakData.getTime() - synchroPeakData.getTime();
			} else {
				return Float.NaN;
			}
		}
	}

	/**
	 * Sample values are read directly from the wrapped signal, and each sample time is shifted
	 * back by the synchro peak time.
	 */
	private static class SynchronizedSignalData extends ARegularSignalData implements ISignalData {
		private final ISampleData synchroPeakData;
		private final ISignalData signalData;

		public SynchronizedSignalData(float deltaTime, float samplingPeriod, ISampleData synchroPeakData,
				ISignalData signalData) {
			// The superclass gets deltaTime, the gate's time step as sampling period, and the
			// wrapped sample count.
			super(deltaTime, samplingPeriod, signalData.getSamples().size());
			this.synchroPeakData = synchroPeakData;
			this.signalData = signalData;
		}

		protected float getSampleValue(int sampleIndex) {
			return signalData.getSamples().get(sampleIndex).getValue();
		}

		/**
		 * Example: a sample at 14 with a synchro peak at 10 is reported at 4.
		 */
		protected float getSampleTime(int sampleIndex) {
			return signalData.getSamples().get(sampleIndex).getTime() - synchroPeakData.getTime();
		}
	}

	@Override
	public float getMinStartTime() {
		return deltaTime;
	}

	/**
	 * The end is deltaTime plus the full span of the gate over all shots, from the earliest start
	 * to the latest end.
	 */
	@Override
	public float getMaxEndTime() {
		return deltaTime + (gateDataAccess.getMaxEndTime() - gateDataAccess.getMinStartTime());
	}
}
