/*
 * Wraps a digit gate and a synchro gate data access and re-expresses the digit gate's peak and
 * signal relative to the synchro gate. Times become relative to the synchro gate start, and per
 * shot the digit data is shifted by how far the synchro peak lies past that start. Identity,
 * frame, shot, timer, coder and value-range queries pass through to the digit gate. Distance,
 * depth, echo and image queries are not supported: they throw or report false.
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

public class LinearizedDigitGateDataAccess implements IDataAccess
{
	private final IDataAccess digitGateDataAccess;
	private final IDataAccess synchroGateDataAccess;
	/**
	 * When true, fractional sample shifts are linearly interpolated; otherwise they are rounded
	 * down to whole samples.
	 */
	private final boolean phaseShift;

	public LinearizedDigitGateDataAccess(
		IDataAccess digitGateDataAccess,
		IDataAccess synchroGateDataAccess,
		boolean phaseShift)
	{
		this.digitGateDataAccess = digitGateDataAccess;
		this.synchroGateDataAccess = synchroGateDataAccess;
		this.phaseShift = phaseShift;
	}

	public boolean isPeakDataStored()
	{
		return this.digitGateDataAccess.isPeakDataStored();
	}

	public boolean isSignalDataStored()
	{
		return this.digitGateDataAccess.isSignalDataStored();
	}

	/**
	 * No echo or image view is built here, matching the getters below that throw
	 * UnsupportedOperationException.
	 */
	public boolean isDistanceEchoDataStored()
	{
		return false;
	}

	public boolean isDepthEchoDataStored()
	{
		return false;
	}

	public boolean isImageDataStored()
	{
		return false;
	}

	public IntList getFrameIds()
	{
		return this.digitGateDataAccess.getFrameIds();
	}

	public int getSalvoId()
	{
		return this.digitGateDataAccess.getSalvoId();
	}

	public int getDataId()
	{
		return this.digitGateDataAccess.getDataId();
	}

	public int getShotCount()
	{
		return this.digitGateDataAccess.getShotCount();
	}

	public int getHorizontalPixelCount()
	{
		throw new UnsupportedOperationException();
	}

	public int getVerticalPixelCount()
	{
		throw new UnsupportedOperationException();
	}

	public float getTimer(int frameId) throws IOException
	{
		return this.digitGateDataAccess.getTimer(frameId);
	}

	public IntList getCoders(final int frameId) throws IOException
	{
		return this.digitGateDataAccess.getCoders(frameId);
	}

	public ISampleData getPeakData(final int frameId, final int shotIndex) throws IOException
	{
		ISampleData synchroPeakData = this.synchroGateDataAccess.getPeakData(frameId, shotIndex);
		ISampleData digitPeakData = this.digitGateDataAccess.getPeakData(frameId, shotIndex);

		// The shift is the synchro peak time minus the synchro gate start, or 0 when the synchro
		// peak is null or invalid; e.g. start 5 and peak 7 give 2, moving a digit peak at 20 to
		// 18.
		float deltaTime = synchroPeakData != null && synchroPeakData.isValid()? synchroPeakData.getTime() - this.synchroGateDataAccess.getStartTime(shotIndex): 0;

		return new LinearizedPeakData(digitPeakData, deltaTime);
	}

	public ISignalData getSignalData(final int frameId, final int shotIndex) throws IOException
	{
		ISampleData synchroPeakData = this.synchroGateDataAccess.getPeakData(frameId, shotIndex);
		final ISignalData digitSignalData = this.digitGateDataAccess.getSignalData(frameId, shotIndex);

		// A null digit signal is returned as null; the synchro peak has already been fetched by
		// this point.
		if (digitSignalData == null) return null;

		return new LinearizedSignalData(
			this.synchroGateDataAccess.getStartTime(shotIndex),
			this.synchroGateDataAccess.getEndTime(shotIndex),
			this.digitGateDataAccess.getTimeStep(),
			digitSignalData,
			synchroPeakData,
			this.phaseShift);
	}

	/**
	 * Peak view whose value and validity come from the digit peak and whose time is moved earlier
	 * by the synchro shift.
	 */
	private static class LinearizedPeakData implements ISampleData
	{
		private final ISampleData peakData;
		private final float deltaTime;

		public LinearizedPeakData(ISampleData peakData, float deltaTime)
		{
			this.peakData = peakData;
			this.deltaTime = deltaTime;
		}

		public float getValue()
		{
			return this.peakData.getValue();
		}

		public boolean isValid()
		{
			return this.peakData.isValid();
		}

		public float getTime()
		{
			return this.peakData.getTime() - this.deltaTime;
		}
	}

	/**
	 * Signal view that reads the digit samples at an index offset by the synchro shift expressed
	 * in samples.
	 */
	private static class LinearizedSignalData extends ARegularSignalData implements ISignalData
	{
		private final ISignalData signalData;
		private final float offset;
		private final boolean phaseShift;

		public LinearizedSignalData(
			float synchroStart,
			float synchroEnd,
			float samplingPeriod,
			ISignalData signalData,
			ISampleData synchroPeakData,
			boolean phaseShift)
		{
			// Start time becomes relative to the synchro gate start, and the sample count is cut
			// by the whole sampling periods spanned by the synchro gate: 100 samples, gate 5 to 7
			// and period 0.5 give 100 - 4 = 96.
			super(signalData.getStartTime() - synchroStart, samplingPeriod, signalData.getSamples().size() - (int)((synchroEnd - synchroStart) / samplingPeriod));
			this.signalData = signalData;
			float synchroTime = synchroPeakData.isValid()? synchroPeakData.getTime(): 0;
			float deltaTime = synchroPeakData.isValid()? synchroTime - synchroStart: 0;
			// Shift in samples, possibly fractional: a synchro peak at 6.25 with gate start 5 and
			// period 0.5 gives 2.5.
			this.offset = deltaTime / samplingPeriod;
			this.phaseShift = phaseShift;
		}

		protected float getSampleValue(int sampleIndex)
		{
			int offset0 = (int)Math.floor(this.offset);
			int offset1 = (int)Math.ceil(this.offset);

			// Equal floor and ceil mean a whole-sample shift, so no interpolation is needed.
			if (offset0 != offset1 && this.phaseShift) {
				float value0 = this.signalData.getSamples().get(offset0 + sampleIndex).getValue();
				float value1 = this.signalData.getSamples().get(offset1 + sampleIndex).getValue();

				// Linear interpolation between the two neighbouring samples: for offset 2.5, floor
				// 2 and ceil 3, each weight is 0.5, so sample i is the mean of digit samples i + 2
				// and i + 3.
				return (this.offset - offset1) / (offset0 - offset1) * value0 + (this.offset - offset0) / (offset1 - offset0) * value1;
			}

			// Whole shift, or phase shift off: reads digit sample floor(offset) + sampleIndex, so
			// an offset of 2.5 reads sample i + 2.
			return this.signalData.getSamples().get(offset0 + sampleIndex).getValue();
		}
	}

	public IEchoData getDistanceEchoData(int frameIndex) throws IOException
	{
		throw new UnsupportedOperationException();
	}

	public IEchoData getDepthEchoData(int frameIndex) throws IOException
	{
		throw new UnsupportedOperationException();
	}

	public IImageData getImageData(int frameId) throws IOException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Times are made relative to the synchro gate: the digit start minus the synchro start here,
	 * and the digit end minus the synchro end below.
	 */
	public float getStartTime(int shotIndex)
	{
		return this.digitGateDataAccess.getStartTime(shotIndex) - this.synchroGateDataAccess.getStartTime(shotIndex);
	}

	public float getEndTime(int shotIndex)
	{
		return this.digitGateDataAccess.getEndTime(shotIndex) - this.synchroGateDataAccess.getEndTime(shotIndex);
	}

	public float getTimeStep()
	{
		return this.digitGateDataAccess.getTimeStep();
	}

	/**
	 * Same subtraction applied to the extreme times of the two gates.
	 */
	public float getMinStartTime()
	{
		return this.digitGateDataAccess.getMinStartTime() - this.synchroGateDataAccess.getMinStartTime();
	}

	public float getMaxEndTime()
	{
		return this.digitGateDataAccess.getMaxEndTime() - this.synchroGateDataAccess.getMaxEndTime();
	}

	public float getStartDistance()
	{
		throw new UnsupportedOperationException();
	}

	public float getEndDistance()
	{
		throw new UnsupportedOperationException();
	}

	public float getDistanceStep()
	{
		throw new UnsupportedOperationException();
	}

	public float getStartDepth()
	{
		throw new UnsupportedOperationException();
	}

	public float getEndDepth()
	{
		throw new UnsupportedOperationException();
	}

	public float getDepthStep()
	{
		throw new UnsupportedOperationException();
	}

	public float getMaxValue()
	{
		return this.digitGateDataAccess.getMaxValue();
	}

	public float getMinValue()
	{
		return this.digitGateDataAccess.getMinValue();
	}

	public float getRefValue()
	{
		return this.digitGateDataAccess.getRefValue();
	}
}
