/*
 * Builds a gate over a digit data access whose time window moves with the peak times of other
 * accesses, and derives gated peaks and signals from the digit signals. The constructor turns the
 * given range into gate start and end times for each shot and keeps their overall minimum and
 * maximum. For each request, getSynchroTime adds up the peak times of the synchronizing accesses,
 * the window is shifted by that sum, and peaks are found with PeakUtils, optionally with a
 * floating threshold. The results are wrapped so that their times are read relative to the synchro
 * time, matching getStartTime and getEndTime.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.FloatingGateStruct;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Soft gate data access on a digit data access, synchronized with the peak times of other data accesses
 */
public class SynchronizedSoftGateFromDigitDataAccess implements IDataAccess {

	private final IDataAccess digitDataAccess;
	private final List<IDataAccess> synchronizingDataAccessList;
	private final int gateId;
	private final EnumModeDetection detection;
	private final Threshold threshold;
	/**
	 * Linear factor derived from the soft gain in decibels, not the decibel value itself.
	 */
	private final float gain;
	private final FloatingGateStruct floatingGateStruct;
	/**
	 * Gate start time for each shot, indexed by shot index and relative to the synchro time;
	 * getPeakData adds the synchro time before searching the signal.
	 */
	private FloatList startTimeList;
	/**
	 * Gate end time for each shot, paired with startTimeList; an empty gate has start above end.
	 */
	private FloatList endTimeList;
	/**
	 * Smallest gate start over all shots, or positive infinity if no shot yields a finite start.
	 */
	private final float minStartTime;
	private final float maxEndTime;


	/**
	 * Create a synchronized data access.
	 *
	 * @param digitDataAccess digit data access to synchronize
	 * @param synchronizingDataAccessList synchronizing data access list whose peak times give the synchro time
	 * @param raypathProvider raypath provider
	 * @param gateId gate id
	 * @param range gate position that will be projected into the time scale
	 * @param detection peak detection definition
	 * @param threshold threshold definition
	 * @param gainSoft gain
	 * @param floatingGateStruct floating gate definition
	 */
	public SynchronizedSoftGateFromDigitDataAccess(
			IDataAccess digitDataAccess,
			List<IDataAccess> synchronizingDataAccessList,
			IRaypathProvider raypathProvider,
			int gateId,
			Range range,
			EnumModeDetection detection,
			Threshold threshold,
			double gainSoft,
			FloatingGateStruct floatingGateStruct) {
		super();
		this.digitDataAccess = digitDataAccess;
		this.synchronizingDataAccessList = synchronizingDataAccessList;
		this.gateId = gateId;
		this.detection = detection;
		this.threshold = threshold;
		// Decibels to amplitude ratio: 6 dB gives about 1.995 and 0 dB gives 1.
		this.gain = (float) Math.pow(10d, gainSoft/20d);
		this.floatingGateStruct = floatingGateStruct;

		int shotCount = digitDataAccess.getShotCount();
		float minTime = 0f;
		// Longest time span the digit access covers; it bounds soundpath gates and limits the
		// raypaths used for depth conversion.
		float maxTime = digitDataAccess.getMaxEndTime() - digitDataAccess.getMinStartTime();
		if (range instanceof SoundpathRange) {
			SoundpathRange soundpathRange = (SoundpathRange) range;
			// A soundpath range is clamped into [0, maxTime] and passed with the shot count to
			// nplicate; with maxTime 100, a start of -5 becomes 0 and an end of 150 becomes 100.
			startTimeList = FloatListTools.nplicate(MathUtil.clamp((float) soundpathRange.getStart(), minTime, maxTime), shotCount);
			endTimeList = FloatListTools.nplicate(MathUtil.clamp((float) soundpathRange.getEnd(), minTime, maxTime), shotCount);
		} else if (range instanceof DepthRange) {
			DepthRange depthRange = (DepthRange) range;
			float[] startTimes = new float[shotCount];
			float[] endTimes = new float[shotCount];

			for (int shotIndex : MathUtil.count(shotCount)) {
				// evaluate time range from depth range from cartesian raypath

				// get raypath
				RaypathContainer.Raypath limitedRaypath = raypathProvider.getRaypathLocal(shotIndex, true).limit(0d, maxTime);
				startTimes[shotIndex] = (float) UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, depthRange.getStart());
				endTimes[shotIndex] = (float) UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, depthRange.getEnd());
			}
			startTimeList = new FloatArrayList(startTimes);
			endTimeList = new FloatArrayList(endTimes);
		} else if (range instanceof DistanceAndDepthRange) {
			DistanceAndDepthRange distanceAndDepthRange = (DistanceAndDepthRange) range;
			float[] startTimes = new float[shotCount];
			float[] endTimes = new float[shotCount];

			for (int shotIndex : MathUtil.count(shotCount)) {
				// evaluate time range from UV area

				// get raypath
				RaypathContainer.Raypath limitedRaypath = raypathProvider.getRaypathLocal(shotIndex, true).limit(0d, maxTime);
				
				// compute time interval
				Interval interval = UVGateAlgo.computeTimeIntervalFromUVArea(
						limitedRaypath,
						distanceAndDepthRange.getStartDistance(),
						distanceAndDepthRange.getEndDistance(),
						distanceAndDepthRange.getStartDepth(),
						distanceAndDepthRange.getEndDepth());
				if (interval != null) {
					startTimes[shotIndex] = (float) interval.getMin();
					endTimes[shotIndex] = (float) interval.getMax();
				} else {
					// When no interval is returned, start is positive infinity and end negative
					// infinity, an empty gate that cannot lower minStartTime or raise maxEndTime
					// below.
					startTimes[shotIndex] = Float.POSITIVE_INFINITY;
					endTimes[shotIndex] = Float.NEGATIVE_INFINITY;
				}
			}
				
				
			startTimeList = new FloatArrayList(startTimes);
			endTimeList = new FloatArrayList(endTimes);
		} else {
			// Only soundpath, depth and distance-and-depth ranges can be turned into gate times;
			// any other range type fails construction.
			throw new UnsupportedOperationException();
		}

		// update minimum start time and maximum end time with time ranges using all shots
		float minStartTime = Float.POSITIVE_INFINITY;
		float maxEndTime = Float.NEGATIVE_INFINITY;
		// With zero shots, or only empty gates, the bounds stay at positive and negative infinity.
		for (int shotIndex : MathUtil.count(digitDataAccess.getShotCount())) {
			float startTime = startTimeList.get(shotIndex);
			float endTime = endTimeList.get(shotIndex);
			minStartTime = Math.min(startTime, minStartTime);
			maxEndTime = Math.max(endTime, maxEndTime);
		}
		this.minStartTime = minStartTime;
		this.maxEndTime = maxEndTime;
	}

	@Override
	public int getSalvoId() {
		return this.digitDataAccess.getSalvoId();
	}
	
	@Override
	public int getDataId() {
		return this.gateId;
	};
	
	@Override
	public boolean isPeakDataStored() {
		// Peaks are computed from the digit signals on request, so peak data is available exactly
		// when the digit access stores signals.
		return this.digitDataAccess.isSignalDataStored();
	}

	@Override
	public boolean isSignalDataStored() {
		return this.digitDataAccess.isSignalDataStored();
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
		return this.digitDataAccess.getFrameIds();
	}

	@Override
	public int getShotCount() {
		return this.digitDataAccess.getShotCount();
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
		return this.digitDataAccess.getTimer(frameId);
	}

	@Override
	public IntList getCoders(int frameId) throws IOException {
		return this.digitDataAccess.getCoders(frameId);
	}

	/**
	 * Returns the sum of the peak times of all synchronizing accesses: peaks at 2.0 and 3.5 give
	 * 5.5. A null access, a null peak or an IOException contributes NaN, which makes the whole sum
	 * NaN. An empty list gives positive infinity. IOExceptions are collected during the stream and
	 * only the first is rethrown once every access has been visited.
	 */
	private float getSynchroTime(int frameId, int shotIndex) throws IOException {
		List<IOException> exceptions = new ArrayList<>();
		float synchroTime = synchronizingDataAccessList.stream().map(dataAccess -> {
			if (dataAccess != null) {
				try {
					ISampleData peakData = dataAccess.getPeakData(frameId, shotIndex);
					if (peakData != null) {
						return dataAccess.getPeakData(frameId, shotIndex).getTime();
					}
				} catch (IOException e) {
					exceptions.add(e);
				}
			}
			return Float.NaN;
		}).reduce(Float::sum).orElse(Float.POSITIVE_INFINITY);
		if (!exceptions.isEmpty()) {
			throw exceptions.get(0);
		}
		return synchroTime;
	}

	@Override
	public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
		float synchroTime = getSynchroTime(frameId, shotIndex);
		ISignalData digitSignalData = this.digitDataAccess.getSignalData(frameId, shotIndex);
		// A NaN synchro time means some synchronizing peak is missing, so no peak is produced; an
		// infinite one from an empty list still passes, and SynchronizedPeakData.isValid then
		// reports false.
		if (digitSignalData != null && !Double.isNaN(synchroTime)) {
			// compute peak data
			if (this.floatingGateStruct != null && this.floatingGateStruct.getFloatingGate() != null && this.floatingGateStruct.getFloatingGate().isActivation()) {
				// floating gate management
				ISampleData data = PeakUtils.computePeakData(
						digitSignalData,
						EnumModeDetection.PIC_MAX,
						synchroTime + this.startTimeList.get(shotIndex),
						synchroTime + this.endTimeList.get(shotIndex),
						0f,
						threshold.getType(),
						this.gain,
						this.digitDataAccess.getRefValue());

				// floating gate
				double amplitude = data.getValue() * this.gain;
				double ref = this.floatingGateStruct.getThresholdRef();
				// Amplitude in decibels relative to the floating-gate reference.
				double deltaDB = 20d * Math.log10(Math.abs(amplitude/ref));

				double levelGate = this.threshold.getLevel();
				double levelGateDB = 20d * Math.log10(Math.abs(levelGate/ref));

				// Without clamping, the new level in linear terms is level times amplitude over
				// ref: with ref 1, level 0.5 (-6.02 dB) and amplitude 0.25 (-12.04 dB), the result
				// is -18.06 dB, which is 0.125.
				double levelNewGateDB = levelGateDB + deltaDB;
				// The shift is bounded by levelMinDB and levelMaxDB around the base level; with
				// levelMinDB -3, the -18.06 dB above is raised to -9.03 dB, about 0.354 linear.
				if (levelNewGateDB > levelGateDB + this.floatingGateStruct.getFloatingGate().getLevelMaxDB())
					levelNewGateDB = levelGateDB + this.floatingGateStruct.getFloatingGate().getLevelMaxDB();
				if (levelNewGateDB < levelGateDB + this.floatingGateStruct.getFloatingGate().getLevelMinDB())
					levelNewGateDB = levelGateDB + this.floatingGateStruct.getFloatingGate().getLevelMinDB();

				double levelNewGate = ref * Math.pow(10d, levelNewGateDB / 20d);

				// peak data
				ISampleData peakData = PeakUtils.computePeakData(
						digitSignalData,
						detection,
						synchroTime + this.startTimeList.get(shotIndex),
						synchroTime + this.endTimeList.get(shotIndex),
						(float) levelNewGate,
						this.threshold.getType(),
						this.gain,
						this.digitDataAccess.getRefValue());

				// return virtually synchronized peak data
				return new SynchronizedPeakData(synchroTime, peakData);
				
			} else {
				// basic peak data

				// compute peak data
				ISampleData peakData = PeakUtils.computePeakData(
						digitSignalData,
						detection,
						synchroTime + this.startTimeList.get(shotIndex),
						synchroTime + this.endTimeList.get(shotIndex),
						(float) threshold.getLevel(),
						this.threshold.getType(),
						this.gain,
						this.digitDataAccess.getRefValue());

				// return virtually synchronized peak data
				return new SynchronizedPeakData(synchroTime, peakData);
			}
		} else {
			// no signal data or no synchro time
			return null;
		}
	}

	@Override
	public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
		// The synchro time is only computed, and its IOExceptions only raised, when the digit
		// access has a signal for this shot.
		ISignalData signalData = digitDataAccess.getSignalData(frameId, shotIndex);
		if (signalData != null) {
			float synchroTime = getSynchroTime(frameId, shotIndex);
			// The wrapper shifts every sample time back by the synchro time, so limiting with the
			// relative gate bounds selects the synchronized window.
			ISignalData synchronizedDigitSignalData = new SynchronizedSignalData(this.digitDataAccess.getTimeStep(), synchroTime, signalData);
			return synchronizedDigitSignalData.limit(this.startTimeList.get(shotIndex), this.endTimeList.get(shotIndex));
		} else {
			return null;
		}
	}

	@Override
	public IEchoData getDistanceEchoData(int frameId) throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public IEchoData getDepthEchoData(int frameId) throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public IImageData getImageData(int frameIndex) throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getStartTime(int shotIndex) {
		// Relative to the synchro time, not absolute digit time.
		return this.startTimeList.get(shotIndex);
	}

	@Override
	public float getEndTime(int shotIndex) {
		return this.endTimeList.get(shotIndex);
	}

	@Override
	public float getTimeStep() {
		return this.digitDataAccess.getTimeStep();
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
		return digitDataAccess.getMaxValue();
	}

	@Override
	public float getMinValue() {
		return digitDataAccess.getMinValue();
	}
	@Override
	public float getRefValue() {
		return digitDataAccess.getRefValue();
	}
	/**
	 * Peak sample whose value comes unchanged from the wrapped peak while its time is measured
	 * from the synchro time.
	 */
	private static class SynchronizedPeakData implements ISampleData {

		private final float synchroTime;
		private final ISampleData peakData;

		public SynchronizedPeakData(float synchroTime, ISampleData peakData) {
			super();
			this.synchroTime = synchroTime;
			this.peakData = peakData;
		}

		@Override
		public float getValue() {
			return peakData.getValue();
		}

		@Override
		public float getTime() {
			// virtual synchronizing of the peak data time
			return peakData.getTime() - this.synchroTime;
		}

		@Override
		public boolean isValid() {
			// A peak counts as valid only if the synchro time is finite, which rejects NaN and the
			// infinity returned when there is nothing to synchronize with.
			return Float.isFinite(this.synchroTime) && this.peakData.isValid();
		}

	}

	/**
	 * Digit signal seen through a time shift: values are read unchanged and every sample time,
	 * including the start time, is moved back by the synchro time.
	 */
	private static class SynchronizedSignalData extends ARegularSignalData implements ISignalData {

		private final float synchroTime;
		private final ISignalData signalData;

		public SynchronizedSignalData(float samplingPeriod, float synchroTime, ISignalData signalData) {
			// The sample count is read from the wrapped signal and the sampling period from the
			// digit access time step, so the regular grid should match the wrapped samples.
			super(signalData.getStartTime() - synchroTime, samplingPeriod, signalData.getSamples().size());
			this.synchroTime = synchroTime;
			this.signalData = signalData;
		}

		@Override
		protected float getSampleValue(int sampleIndex) {
			return this.signalData.getSamples().get(sampleIndex).getValue();
		}

		@Override
		protected float getSampleTime(int sampleIndex) {
			// virtual synchronizing of the sample time
			return this.signalData.getSamples().get(sampleIndex).getTime() - this.synchroTime;
		}

	}
	@Override
	public float getMinStartTime() {
		// Computed once in the constructor over all shots; values relative to the synchro time,
		// like getStartTime.
		return this.minStartTime;
	}

	@Override
	public float getMaxEndTime() {
		return this.maxEndTime;
	}

}
