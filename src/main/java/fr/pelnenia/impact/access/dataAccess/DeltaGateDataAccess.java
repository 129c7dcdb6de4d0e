/*
 * Combines two gate data accesses into a delta gate whose peaks are the absolute differences
 * between the two gates' peak values and times. In sync mode peaks, time windows and value bounds
 * come unchanged from the second gate; otherwise time windows are merged from both gates' bounds
 * through ImpactTools. Salvo, frame ids, shot count, timers, coders and reference value always
 * come from the first gate. Only peak data is offered: signal, echo, image, pixel count and
 * geometry queries throw UnsupportedOperationException.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;

public class DeltaGateDataAccess implements IDataAccess {
	private final IDataAccess firstGateDataAccess;
	private final IDataAccess secondGateDataAccess;
	private final double samplingPeriod;
	/**
	 * When true, the second gate's peaks, times and bounds are passed through as they are.
	 */
	private final boolean sync;

	public DeltaGateDataAccess(
			final IDataAccess firstGateDataAccess,
			final IDataAccess secondGateDataAccess,
			final double samplingPeriod,
			final boolean sync)
	{
		this.firstGateDataAccess = firstGateDataAccess;
		this.secondGateDataAccess = secondGateDataAccess;
		this.samplingPeriod = samplingPeriod;
		this.sync = sync;
	}

	@Override
	public int getSalvoId() {
		return firstGateDataAccess.getSalvoId();
	}

	@Override
	public int getDataId() {
		// The id is derived from both gate ids, so the pair keeps its order: first and second gate
		// are not interchangeable here.
		return ImpactTools.getDeltaGateId(firstGateDataAccess.getDataId(), secondGateDataAccess.getDataId());
	}

	@Override
	public boolean isPeakDataStored() {
		// A delta needs a peak from each gate, so both must store peak data.
		return firstGateDataAccess.isPeakDataStored() && secondGateDataAccess.isPeakDataStored();
	}

	@Override
	public boolean isSignalDataStored() {
		return false;
	}

	@Override
	public boolean isDistanceEchoDataStored() {
		return false;
	}

	@Override
	public boolean isDepthEchoDataStored() {
		return false;
	}

	@Override
	public boolean isImageDataStored() {
		return false;
	}

	@Override
	public IntList getFrameIds() {
		// getPeakData queries both gates with frame ids from this list, so the second gate needs
		// the same frames and shots.
		return firstGateDataAccess.getFrameIds();
	}

	@Override
	public int getShotCount() {
		return firstGateDataAccess.getShotCount();
	}

	@Override
	public int getHorizontalPixelCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getVerticalPixelCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getTimer(int frameId) throws IOException {
		return firstGateDataAccess.getTimer(frameId);
	}

	@Override
	public IntList getCoders(int frameId) throws IOException {
		return firstGateDataAccess.getCoders(frameId);
	}

	@Override
	public float getStartTime(int shotIndex) {
		if (sync) {
			return secondGateDataAccess.getStartTime(shotIndex);
		}
		// Outside sync mode, the four window bounds of both gates for this shot are passed to
		// ImpactTools, which builds the window of the difference.
		float firstGateStart = firstGateDataAccess.getStartTime(shotIndex);
		float firstGateEnd = firstGateDataAccess.getEndTime(shotIndex);
		float secondGateStart = secondGateDataAccess.getStartTime(shotIndex);
		float secondGateEnd = secondGateDataAccess.getEndTime(shotIndex);
		return (float) ImpactTools.getMinDeltaGateTime(firstGateStart, firstGateEnd, secondGateStart, secondGateEnd);
	}

	@Override
	public float getEndTime(int shotIndex) {
		if (sync) {
			return secondGateDataAccess.getEndTime(shotIndex);
		}
		float firstGateStart = firstGateDataAccess.getStartTime(shotIndex);
		float firstGateEnd = firstGateDataAccess.getEndTime(shotIndex);
		float secondGateStart = secondGateDataAccess.getStartTime(shotIndex);
		float secondGateEnd = secondGateDataAccess.getEndTime(shotIndex);
		return (float) ImpactTools.getMaxDeltaGateTime(firstGateStart, firstGateEnd, secondGateStart, secondGateEnd);
	}

	@Override
	public float getTimeStep() {
		// The step comes from the sampling period given to the constructor, not from either gate.
		return (float) samplingPeriod;
	}

	@Override
	public float getStartDistance() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getEndDistance() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getDistanceStep() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getStartDepth() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getEndDepth() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getDepthStep() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getMaxValue() {
		// Bounds are taken from one gate as they are, not recomputed for the difference.
		if (sync) {
			return secondGateDataAccess.getMaxValue();
		}
		return firstGateDataAccess.getMaxValue();
	}

	@Override
	public float getMinValue() {
		if (sync) {
			return secondGateDataAccess.getMinValue();
		}
		return firstGateDataAccess.getMinValue();
	}

	@Override
	public float getRefValue() {
		// Taken from the first gate even in sync mode, unlike the bounds above.
		return firstGateDataAccess.getRefValue();
	}

	@Override
	public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
		if (sync) {
			// Sync mode returns the second gate's peak itself, with no difference applied.
			return secondGateDataAccess.getPeakData(frameId, shotIndex);
		}
		final ISampleData firstGatePeakData = firstGateDataAccess.getPeakData(frameId, shotIndex);
		final ISampleData secondGatePeakData = secondGateDataAccess.getPeakData(frameId, shotIndex);
		// PeakData keeps both samples and computes the differences only when getValue or getTime
		// is called.
		return new PeakData(firstGatePeakData, secondGatePeakData);
	}

	@Override
	public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public IEchoData getDistanceEchoData(int frameIndex) throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public IEchoData getDepthEchoData(int frameIndex) throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public IImageData getImageData(int frameId) throws IOException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Absolute differences make gate order irrelevant to the result: values 5 and 8 give 3 either
	 * way.
	 */
	private static class PeakData implements ISampleData {
		private final ISampleData firstGatePeakData;
		private final ISampleData secondGatePeakData;

		public PeakData(ISampleData firstGatePeakData, ISampleData secondGatePeakData) {
			this.firstGatePeakData = firstGatePeakData;
			this.secondGatePeakData = secondGatePeakData;
		}

		@Override
		public float getValue() {
			return Math.abs(secondGatePeakData.getValue() - firstGatePeakData.getValue());
		}

		@Override
		public float getTime() {
			return Math.abs(secondGatePeakData.getTime() - firstGatePeakData.getTime());
		}
	}

	@Override
	public float getMinStartTime() {
		// Same merge as getStartTime, but over each gate's whole-acquisition bounds instead of one
		// shot's window.
		if (sync) {
			return secondGateDataAccess.getMinStartTime();
		}
		float firstGateStart = firstGateDataAccess.getMinStartTime();
		float firstGateEnd = firstGateDataAccess.getMaxEndTime();
		float secondGateStart = secondGateDataAccess.getMinStartTime();
		float secondGateEnd = secondGateDataAccess.getMaxEndTime();
		return (float) ImpactTools.getMinDeltaGateTime(firstGateStart, firstGateEnd, secondGateStart, secondGateEnd);
	}

	@Override
	public float getMaxEndTime() {
		if (sync) {
			return secondGateDataAccess.getMaxEndTime();
		}
		float firstGateStart = firstGateDataAccess.getMinStartTime();
		float firstGateEnd = firstGateDataAccess.getMaxEndTime();
		float secondGateStart = secondGateDataAccess.getMinStartTime();
		float secondGateEnd = secondGateDataAccess.getMaxEndTime();
		return (float) ImpactTools.getMaxDeltaGateTime(firstGateStart, firstGateEnd, secondGateStart, secondGateEnd);
	}
}
