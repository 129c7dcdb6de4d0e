/*
 * Wraps another data access, which must store signal data, and can lay a software gate over it.
 * The gate is a per-shot time window with its own detection mode, threshold and gain. setSoftGate
 * stores these settings and turns the gate on, and resetSoftGate turns it off. While the gate is
 * on, peaks are recomputed from the wrapped signal inside each shot's window, the signal is cut to
 * that window, and time bounds come from the window lists. While it is off, every query goes to
 * the wrapped access unchanged.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.common.util.units.AmplitudeDbUnit;
import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.FloatingGateStruct;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.ISoftGateDataAccess;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;
import java.util.Objects;

/**
 * Fields other than gateDataAccess and active are only read while active is true, so they stay
 * null until the first setSoftGate call.
 */
public class SoftGateDataAccess implements ISoftGateDataAccess {
	private final IDataAccess gateDataAccess;
	private boolean active;
	private EnumModeDetection detection;
	private Threshold threshold;
	private float gain;
	private FloatingGateStruct floatingGateStruct;
	private FloatList startTimeList;
	private FloatList endTimeList;

	public SoftGateDataAccess(IDataAccess gateDataAccess) {
		// Peaks are recomputed from the wrapped signal, which is also why isSignalDataStored can
		// always answer true.
		if (!gateDataAccess.isSignalDataStored()) {
			throw new UnsupportedOperationException();
		} else {
			this.gateDataAccess = gateDataAccess;
			this.active = false;
		}
	}

	/**
	 * Returns true only when the gate was off or some setting differs from the stored one, so
	 * callers can skip a refresh on false.
	 */
	public boolean setSoftGate(Range range, EnumModeDetection detection, Threshold threshold, double gainSoft,
			FloatingGateStruct floatingGateStruct, FloatList startTimeList, FloatList endTimeList) {
		// Converts the dB gain to a linear factor, for example 20 dB gives 10 and 6 dB gives about
		// 1.995.
		float gain = (float) Math.pow(10d, gainSoft / 20d);
		// The comparison uses the converted float gain, so two dB values that round to the same
		// factor count as equal.
		if (active &&
				Objects.equals(this.startTimeList, startTimeList) &&
				Objects.equals(this.endTimeList, endTimeList) &&
				this.detection == detection &&
				Pojo.deepEquals(this.threshold, threshold) &&
				this.gain == gain &&
				Objects.equals(this.floatingGateStruct, floatingGateStruct)) {
			return false;
		} else {
			active = true;
			this.detection = detection;
			this.threshold = threshold;
			this.gain = gain;
			this.floatingGateStruct = floatingGateStruct;
			this.startTimeList = startTimeList;
			this.endTimeList = endTimeList;
			return true;
		}
	}

	/**
	 * Returns true only if the gate was on, so a repeated reset reports that nothing changed.
	 */
	public boolean resetSoftGate() {
		if (active) {
			active = false;
			return true;
		} else {
			return false;
		}
	}

	public boolean isPeakDataStored() {
		return gateDataAccess.isPeakDataStored();
	}

	public boolean isSignalDataStored() {
		return true;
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
	 * A null signal for a shot falls back to the wrapped stored peak, even while the gate is on.
	 */
	public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
		if (active) {
			ISignalData signalData = gateDataAccess.getSignalData(frameId, shotIndex);
			if (signalData == null) {
				return gateDataAccess.getPeakData(frameId, shotIndex);
			} else {
				// The floating gate moves the threshold by the strongest echo in the window before
				// the real detection runs.
				if(floatingGateStruct != null && floatingGateStruct.getFloatingGate() != null && floatingGateStruct.getFloatingGate().isActivation()) {
					// This first pass always uses PIC_MAX and a zero threshold, so that it finds
					// the window maximum.
					ISampleData dataPeak = PeakUtils.computePeakData(signalData, EnumModeDetection.PIC_MAX, startTimeList.get(shotIndex), endTimeList.get(shotIndex), 0f, threshold.getType(), gain, gateDataAccess.getRefValue());
					// The peak value is multiplied by gain here before conversion, and that
					// product sets how far the gate level moves.
					double amplitude = dataPeak.getValue() * gain;
					AmplitudeDbUnit amplitudeDbUnit = new AmplitudeDbUnit(floatingGateStruct.getThresholdRef());
					double deltaDB = amplitudeDbUnit.getDisplayed(amplitude);
					double levelGate = threshold.getLevel();
					double levelGateDB = amplitudeDbUnit.getDisplayed(levelGate);
					// Example: a gate level at 10 dB with a delta of 8 gives 18, and a levelMaxDB
					// of 5 clamps it to 15.
					double levelNewGateDB = levelGateDB + deltaDB;
					if(levelNewGateDB > levelGateDB + floatingGateStruct.getFloatingGate().getLevelMaxDB()) {
						levelNewGateDB = levelGateDB + floatingGateStruct.getFloatingGate().getLevelMaxDB();
					}
					// The minimum clamp runs second, so it wins if levelMinDB is set above
					// levelMaxDB.
					if(levelNewGateDB < levelGateDB + floatingGateStruct.getFloatingGate().getLevelMinDB()) {
						levelNewGateDB = levelGateDB + floatingGateStruct.getFloatingGate().getLevelMinDB();
					}
					double levelNewGate = amplitudeDbUnit.getRaw(levelNewGateDB);
					return PeakUtils.computePeakData(signalData, detection, startTimeList.get(shotIndex), endTimeList.get(shotIndex),  (float) (levelNewGate), threshold.getType(), gain, gateDataAccess.getRefValue());
				} else {
					return PeakUtils.computePeakData(signalData, detection, startTimeList.get(shotIndex), endTimeList.get(shotIndex),  (float) (threshold.getLevel()), threshold.getType(), gain, gateDataAccess.getRefValue());
				}
			}
		} else {
			return gateDataAccess.getPeakData(frameId, shotIndex);
		}
	}

	/**
	 * An active gate returns only the part of the signal between this shot's start and end times.
	 */
	public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
		ISignalData signalData = gateDataAccess.getSignalData(frameId, shotIndex);
		if (signalData == null) {
			return null;
		} else if (active) {
			return signalData.limit(startTimeList.get(shotIndex), endTimeList.get(shotIndex));
		} else {
			return signalData;
		}
	}

	public IEchoData getDistanceEchoData(int frameId) throws IOException {
		throw new UnsupportedOperationException();
	}

	public IEchoData getDepthEchoData(int frameId) throws IOException {
		throw new UnsupportedOperationException();
	}

	public IImageData getImageData(int frameIndex) throws IOException {
		throw new UnsupportedOperationException();
	}

	public float getStartTime(int shotIndex) {
		if (active) {
			return startTimeList.get(shotIndex);
		} else {
			return gateDataAccess.getStartTime(shotIndex);
		}
	}

	public float getEndTime(int shotIndex) {
		if (active) {
			return endTimeList.get(shotIndex);
		} else {
			return gateDataAccess.getEndTime(shotIndex);
		}
	}

	public float getTimeStep() {
		return gateDataAccess.getTimeStep();
	}

	/**
	 * The soft gate window is defined in time only, so distance and depth bounds are NaN while it
	 * is active.
	 */
	public float getStartDistance() {
		if (active) {
			return Float.NaN;
		} else {
			return gateDataAccess.getStartDistance();
		}
	}

	public float getEndDistance() {
		if (active) {
			return Float.NaN;
		} else {
			return gateDataAccess.getEndDistance();
		}
	}

	public float getDistanceStep() {
		if (active) {
			return Float.NaN;
		} else {
			return gateDataAccess.getDistanceStep();
		}
	}

	public float getStartDepth() {
		if (active) {
			return Float.NaN;
		} else {
			return gateDataAccess.getStartDepth();
		}
	}

	public float getEndDepth() {
		if (active) {
			return Float.NaN;
		} else {
			return gateDataAccess.getEndDepth();
		}
	}

	public float getDepthStep() {
		if (active) {
			return Float.NaN;
		} else {
			return gateDataAccess.getDepthStep();
		}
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
	 * Overall bounds are folded from the per-shot lists rather than taken from the wrapped access.
	 */
	public float getMinStartTime() {
		if (active) {
			// Empty lists give positive infinity here and negative infinity in getMaxEndTime.
			return FloatListTools.accumulate(startTimeList, Float.POSITIVE_INFINITY, Math::min);
		} else {
			return gateDataAccess.getMinStartTime();
		}
	}

	public float getMaxEndTime() {
		if (active) {
			return FloatListTools.accumulate(endTimeList, Float.NEGATIVE_INFINITY, Math::max);
		} else {
			return gateDataAccess.getMaxEndTime();
		}
	}
}
