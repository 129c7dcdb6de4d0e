/*
 * Serves one salvo's ATFM profile gate through IDataAccess by reading per-frame image and profile
 * parts from an IFrameAccess and wrapping them as signals, peaks, a distance echo row or an image.
 * The constructor derives a regular grid from the distance and depth ranges and the pixel counts,
 * and turns depth into time by dividing by specimenSpeed/2000. Each thread gets its own part
 * buffers through ThreadLocal, and a buffer rereads only when asked for a different frame, so
 * repeated calls on one frame share a single read. Image amplitudes are divided by the reference
 * amplitude, which is why the reported reference value is 1.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularImageData;
import fr.pelnenia.impact.access.dataAccess.data.ARegularRowEchoData;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.ITriggerAccess;
import fr.m2m.hal.access.buffer.ImageDataPartBuffer;
import fr.m2m.hal.access.buffer.ProfileDataPartBuffer;

import java.io.IOException;

public class AtfmProfilDataAccess implements IDataAccess {
	private final IFrameAccess frameAccess;
	private final ITriggerAccess triggerAccess;
	private final int salvoId;
	private final float distanceStart;
	private final float distanceEnd;
	private final float depthStart;
	private final float depthEnd;
	private final int columnCount;
	private final int rowCount;
	private final float horizontalStep;
	private final float verticalStep;
	private final float waterHeight;
	private final float specimenSpeed;

	/**
	 * Assigned only in the constructor in the shown code; t0 is the time of the first row and dt
	 * the time between rows.
	 */
	private float t0;
	private float dt;

	/**
	 * Read once from the frame info; when a flag is false its buffer ThreadLocal is null and every
	 * getter fed by that data throws UnsupportedOperationException instead of touching it.
	 */
	private final boolean imageDataStored;
	private final boolean profileDataStored;

	private final ThreadLocal<ImageDataPartBuffer> imageDataPartBufferLocal;
	private final ThreadLocal<ProfileDataPartBuffer> profileDataPartBufferLocal;

	private final float minImageValue;
	private final float maxImageValue;
	private final float refImageValue;

	public AtfmProfilDataAccess(
			final IFrameAccess frameAccess,
			final ITriggerAccess triggerAccess,
			final HardwareInfoProperties hwProperties,
			final int salvoId,
			final float distanceStart,
			final float distanceEnd,
			final float depthStart,
			final float depthEnd,
			final int columnCount,
			final int rowCount,
			final float waterHeight,
			final float specimenSpeed)
	{
		this.frameAccess = frameAccess;
		this.triggerAccess = triggerAccess;
		this.salvoId = salvoId;
		this.distanceStart = distanceStart;
		this.distanceEnd = distanceEnd;
		this.depthStart = depthStart;
		this.depthEnd = depthEnd;
		this.columnCount = columnCount;
		this.rowCount = rowCount;
		this.waterHeight = waterHeight;
		this.specimenSpeed = specimenSpeed;

		// Steps divide each span by the number of gaps, not by the count: 11 columns over 0 to 100
		// give a step of 10. A count of 1 makes the float divisor zero, so the step becomes
		// infinite, or NaN when the span is also zero.
		this.horizontalStep = (distanceEnd - distanceStart) / (columnCount - 1);
		this.verticalStep = (depthEnd - depthStart) / (rowCount - 1);
		// Depth becomes time by multiplying by 2000/specimenSpeed: depthStart 10 with speed 5000
		// gives t0 = 10 / 2.5 = 4, and a verticalStep of 1 gives dt = 0.4.
		this.t0 = depthStart / (specimenSpeed / 2000);
		this.dt = verticalStep / (specimenSpeed / 2000);

		// The amplitude bounds arrive as double and are narrowed to float; they are stored raw and
		// only normalized by the reference in getMinValue and getMaxValue.
		this.minImageValue = (float) frameAccess.getFrameInfo().getATFMProfileAmplitudeMinValue(salvoId);
		this.maxImageValue = (float) frameAccess.getFrameInfo().getATFMProfileAmplitudeMaxValue(salvoId);
		this.refImageValue = (float) frameAccess.getFrameInfo().getATFMProfileAmplitudeRefValue(salvoId);

		this.imageDataStored = frameAccess.getFrameInfo().hasImageData(salvoId, ModelConstants.ATFM_PROFIL_GATE_ID);
		if (this.imageDataStored) {
			// initialValue runs on a thread's first get, so each thread builds its own buffer and
			// never shares its current frame with another thread.
			this.imageDataPartBufferLocal = new ThreadLocal<ImageDataPartBuffer>() {
				@Override
				protected ImageDataPartBuffer initialValue() {
					return new ImageDataPartBuffer(frameAccess, salvoId, ModelConstants.ATFM_PROFIL_GATE_ID);
				}
			};
		}
		else {
			this.imageDataPartBufferLocal = null;
		}

		this.profileDataStored = frameAccess.getFrameInfo().hasProfileData(salvoId, ModelConstants.ATFM_PROFIL_GATE_ID);
		if (this.profileDataStored) {
			this.profileDataPartBufferLocal = new ThreadLocal<ProfileDataPartBuffer>() {
				@Override
				protected ProfileDataPartBuffer initialValue() {
					return new ProfileDataPartBuffer(frameAccess, salvoId, ModelConstants.ATFM_PROFIL_GATE_ID);
				}
			};
		}
		else {
			this.profileDataPartBufferLocal = null;
		}
	}

	@Override
	public int getSalvoId() {
		return salvoId;
	}

	@Override
	public int getDataId() {
		return ModelConstants.ATFM_PROFIL_GATE_ID;
	}

	/**
	 * Peak and distance echo data both come from the profile buffer, while signal and image data
	 * both come from the image buffer.
	 */
	@Override
	public boolean isPeakDataStored() {
		return profileDataStored;
	}

	@Override
	public boolean isSignalDataStored() {
		return imageDataStored;
	}

	@Override
	public boolean isDistanceEchoDataStored() {
		return profileDataStored;
	}

	@Override
	public boolean isDepthEchoDataStored() {
		return false;
	}

	@Override
	public boolean isImageDataStored() {
		return imageDataStored;
	}

	@Override
	public IntList getFrameIds() {
		// A live view rather than a snapshot: each call goes straight to frameAccess, so size and
		// ids follow frame availability at the moment they are read.
		return new IntList() {
			@Override
			public int size() {
				return frameAccess.getAvailableFrameCount();
			}

			@Override
			public int get(int index) {
				return frameAccess.getAvailableFrameId(index);
			}

			@Override
			public boolean contains(int id) {
				return frameAccess.isFrameAvailable(id);
			}
		};
	}

	@Override
	public int getShotCount() {
		// One shot per image column, so a shotIndex selects a column of the image and a sample of
		// the profile.
		return columnCount;
	}

	@Override
	public int getHorizontalPixelCount() {
		return columnCount;
	}

	@Override
	public int getVerticalPixelCount() {
		return rowCount;
	}

	@Override
	public float getTimer(int frameId) throws IOException {
		return triggerAccess.getTimer(frameId);
	}

	@Override
	public IntList getCoders(int frameId) throws IOException {
		return triggerAccess.getCoders(frameId);
	}

	@Override
	public ISampleData getPeakData(int frameId, final int shotIndex) throws IOException {
		if (this.profileDataStored) {
			ProfileDataPartBuffer profileDataPartBuffer = profileDataPartBufferLocal.get();
			// The buffer belongs to this thread, so nothing else can change its current frame
			// between this check and getCurrentFrameData.
			if (profileDataPartBuffer.getCurrentFrameId() != frameId) {
				profileDataPartBuffer.read(frameId);
			}
			// An interrupt after the read yields null rather than an exception, so callers must
			// handle null; isInterrupted leaves the flag set.
			if (Thread.currentThread().isInterrupted()) {
				return null;
			}
			final IFrameExtractor.ICurveData profileData = profileDataPartBuffer.getCurrentFrameData();
			return new ISampleData() {
				@Override
				public float getValue() {
					return 0;
				}

				@Override
				public float getTime() {
					// The inverse of the constructor's depth conversion: profile 30, waterHeight
					// 10 and speed 5000 give (30 - 10) * 0.4 = 8. The value is always 0, so only
					// the time carries information.
					return (profileData.getValue(shotIndex) - waterHeight) * (2000 / specimenSpeed);
				}
			};
		}
		throw new UnsupportedOperationException("No profile data stored !");
	}

	@Override
	public ISignalData getSignalData(int frameId, final int shotIndex) throws IOException {
		if (this.imageDataStored) {
			ImageDataPartBuffer imageDataPartBuffer = imageDataPartBufferLocal.get();
			if (imageDataPartBuffer.getCurrentFrameId() != frameId) {
				imageDataPartBuffer.read(frameId);
			}
			if (Thread.currentThread().isInterrupted()) {
				return null;
			}
			final IFrameExtractor.IImageData imageData = imageDataPartBuffer.getCurrentFrameData();
			// One sample per image row, starting at t0 and spaced by dt, taken from column
			// shotIndex.
			return new ARegularSignalData(t0, dt, rowCount) {
				@Override
				protected float getSampleValue(int sampleIndex) {
					return imageData.getValue(shotIndex, sampleIndex) / refImageValue;
				}
			};
		}
		throw new UnsupportedOperationException("No image data stored !");
	}

	@Override
	public IEchoData getDistanceEchoData(int frameId) throws IOException {
		if (this.profileDataStored) {
			ProfileDataPartBuffer profileDataPartBuffer = profileDataPartBufferLocal.get();
			if (profileDataPartBuffer.getCurrentFrameId() != frameId) {
				profileDataPartBuffer.read(frameId);
			}
			if (Thread.currentThread().isInterrupted()) {
				return null;
			}
			final IFrameExtractor.ICurveData profileData = profileDataPartBuffer.getCurrentFrameData();
			// One pixel per profile sample, spaced horizontalStep apart; its vertical coordinate
			// is the profile depth below the water, measured from depthStart, so profile 30, water
			// 10 and depthStart 5 give 15.
			return new ARegularRowEchoData(horizontalStep, profileData.getSampleCount()) {
				@Override
				protected float getPixelValue(int pixelIndex) {
					return 0;
				}

				@Override
				protected float getPixelVerticalCoord(int pixelIndex) {
					return profileData.getValue(pixelIndex) - waterHeight - depthStart;
				}
			};
		}
		throw new UnsupportedOperationException("No profile data stored !");
	}

	@Override
	public IEchoData getDepthEchoData(int frameId) throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public IImageData getImageData(int frameId) throws IOException {
		if (this.imageDataStored) {
			ImageDataPartBuffer imageDataPartBuffer = imageDataPartBufferLocal.get();
			if (imageDataPartBuffer.getCurrentFrameId() != frameId) {
				imageDataPartBuffer.read(frameId);
			}
			if (Thread.currentThread().isInterrupted()) {
				return null;
			}
			final IFrameExtractor.IImageData imageData = imageDataPartBuffer.getCurrentFrameData();
			// Dimensions come from the frame data itself, not from columnCount and rowCount.
			return new ARegularImageData(imageData.getColumnCount(), imageData.getRowCount(), horizontalStep, verticalStep) {
				@Override
				protected float getPixelValue(int columnIndex, int rowIndex) {
					return imageData.getValue(columnIndex, rowIndex) / refImageValue;
				}
			};
		}
		throw new UnsupportedOperationException("No image data stored !");
	}

	@Override
	public float getStartTime(int shotIndex) {
		return t0;
	}

	@Override
	public float getEndTime(int shotIndex) {
		// Time of the last row: t0 4, dt 0.4 and 11 rows give 4 + 0.4 * 10 = 8; getMaxEndTime
		// returns the same value.
		return t0 + dt * (rowCount - 1);
	}

	@Override
	public float getTimeStep() {
		return dt;
	}

	@Override
	public float getStartDistance() {
		return distanceStart;
	}

	@Override
	public float getEndDistance() {
		// Recomputed from the step, so it matches distanceEnd only up to float rounding.
		return distanceStart + horizontalStep * (columnCount - 1);
	}

	@Override
	public float getDistanceStep() {
		return horizontalStep;
	}

	@Override
	public float getStartDepth() {
		return depthStart;
	}

	@Override
	public float getEndDepth() {
		return depthStart + verticalStep * (rowCount - 1);
	}

	@Override
	public float getDepthStep() {
		return verticalStep;
	}

	@Override
	public float getMaxValue() {
		// Normalized like every pixel value, so the bounds stay on the same scale as the data.
		return maxImageValue / refImageValue;
	}

	@Override
	public float getMinValue() {
		return minImageValue / refImageValue;
	}

	@Override
	public float getRefValue() {
		// 1 because all values are already divided by refImageValue.
		return 1.0f;
	}

	@Override
	public float getMinStartTime() {
		// Every shot shares one time window, so the minimum start equals the start time of any
		// shot.
		return t0;
	}

	@Override
	public float getMaxEndTime() {
		return t0 + dt * (rowCount - 1);
	}
}
