/*
 * Serves one salvo and image of frame-based TFM data through the IDataAccess view, reading image,
 * horizontal echo and vertical echo parts from an IFrameAccess. The constructor derives pixel
 * steps and the time axis from the distance and depth ranges. It also records which of the three
 * parts exist for this salvo and image, and creates a per-thread buffer only for those present.
 * Each getter fetches its part through its thread's buffer, reading a frame only when the
 * requested frame id differs from the cached one, then wraps it in a lazy view whose amplitudes
 * are divided by getAmpRef(). Getters for an absent part throw UnsupportedOperationException,
 * except getPeakData, which falls back to signal data.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularColumnEchoData;
import fr.pelnenia.impact.access.dataAccess.data.ARegularImageData;
import fr.pelnenia.impact.access.dataAccess.data.ARegularRowEchoData;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.pelnenia.impact.access.triggerAccess.TriggerCacheAccess;
import fr.m2m.hal.access.buffer.HorizontalEchoDataPartBuffer;
import fr.m2m.hal.access.buffer.ImageDataPartBuffer;
import fr.m2m.hal.access.buffer.VerticalEchoDataPartBuffer;

import java.io.IOException;

public class FtpDataAccess implements IDataAccess
{
	/**
	 * Source of frame info, frame ids and the stored data parts; the per-thread buffers below read
	 * through it.
	 */
	private final IFrameAccess frameDataAccess;

	/**
	 * Supplies timer and coder values per frame, whichever data parts are stored.
	 */
	private final TriggerCacheAccess triggerAccess;

	private int salvoId;
	private final int imageId;

	private final float startDistance;
	private final float endDistance;

	private final float startDepth;
	private final float endDepth;

	private final int columnCount;
	private final int rowCount;

	/**
	 * Spacing between adjacent columns and rows, computed in the constructor so the last pixel
	 * lands on the end of each range.
	 */
	private final float horizontalStep;
	private final float verticalStep;

	private final float t0;
	private final float dt;

	/**
	 * Set once in the constructor; each flag decides whether the matching ThreadLocal below is
	 * created or left null, and every getter tests the flag before touching its buffer.
	 */
	private final boolean imageDataStored;
	private final boolean horizontalEchoDataStored;
	private final boolean verticalEchoDataStored;

	/**
	 * One buffer per thread, each caching the last frame it read, so threads reading different
	 * frames do not replace each other's current frame data.
	 */
	private final ThreadLocal<ImageDataPartBuffer> imageDataPartBufferLocal;
	private final ThreadLocal<HorizontalEchoDataPartBuffer> horizontalEchoDataPartBufferLocal;
	private final ThreadLocal<VerticalEchoDataPartBuffer> verticalEchoDataPartBufferLocal;

	// PCI VALUES
	private float pciAmpRef;
	/**
	 * Float.MAX_VALUE acts as the no-PCI marker for pciAmpRef; any other value turns this on and
	 * switches amplitude scaling to pciAmpRef.
	 */
	private boolean pci = false;

	// TFM VALUES
	private final float minImageValue;
	/**
	 * TFM amplitude bounds and reference for the salvo, read once from the frame info;
	 * refImageValue is the divisor when PCI is off.
	 */
	private final float maxImageValue;
	private final float refImageValue;

	public FtpDataAccess(
		IFrameAccess frameDataAccess,
		TriggerCacheAccess triggerAccess,
		HardwareInfoProperties hwProperties,
		int salvoId,
		int imageId,
		float startDistance,
		float endDistance,
		float startDepth,
		float endDepth,
		int columnCount,
		int rowCount,
		float specimenSpeed,
		float pciAmpRef)
	{
		this.frameDataAccess = frameDataAccess;
		this.triggerAccess = triggerAccess;

		this.salvoId = salvoId;
		this.imageId = imageId;

		this.startDistance = startDistance;
		this.endDistance = endDistance;

		this.startDepth = startDepth;
		this.endDepth = endDepth;

		this.columnCount = columnCount;
		this.rowCount = rowCount;

		// Example: startDistance 0, endDistance 90 and columnCount 10 give a step of 90 / 9 = 10.
		// With a count of 1 the divisor is zero and the float division yields infinity or NaN
		// rather than throwing.
		this.horizontalStep = (endDistance - startDistance) / (columnCount - 1);
		this.verticalStep = (endDepth - startDepth) / (rowCount - 1);

		// Depth is converted to time by dividing by specimenSpeed / 2000; with speed 6000 and
		// startDepth 30, t0 = 30 / 3 = 10, and a vertical step of 1.5 gives dt = 0.5.
		this.t0 = startDepth / (specimenSpeed / 2000);
		this.dt = verticalStep / (specimenSpeed / 2000);

		this.pciAmpRef = pciAmpRef;
		if (pciAmpRef != Float.MAX_VALUE) this.pci = true;

		this.minImageValue = (float)frameDataAccess.getFrameInfo().getTFMAmplitudeMinValue(salvoId);
		this.maxImageValue = (float)frameDataAccess.getFrameInfo().getTFMAmplitudeMaxValue(salvoId);
		this.refImageValue = (float)frameDataAccess.getFrameInfo().getTFMAmplitudeRefValue(salvoId);

		this.imageDataStored = frameDataAccess.getFrameInfo().hasImageData(salvoId, imageId);

		if (this.imageDataStored) {
			// initialValue runs the first time a thread calls get(), so a buffer is only built for
			// threads that read this part.
			this.imageDataPartBufferLocal = new ThreadLocal<ImageDataPartBuffer>() {
				@Override
				protected ImageDataPartBuffer initialValue()
				{
					return new ImageDataPartBuffer(frameDataAccess, salvoId, imageId);
				}
			};
		}
		else {
			// Left null when the part is absent; getters check imageDataStored before calling
			// get(), so this null is not dereferenced.
			this.imageDataPartBufferLocal = null;
		}

		this.horizontalEchoDataStored = frameDataAccess.getFrameInfo().hasHEchoData(salvoId, imageId);

		if (this.horizontalEchoDataStored) {
			this.horizontalEchoDataPartBufferLocal = new ThreadLocal<HorizontalEchoDataPartBuffer>() {
				@Override
				protected HorizontalEchoDataPartBuffer initialValue()
				{
					return new HorizontalEchoDataPartBuffer(frameDataAccess, salvoId, imageId);
				}
			};
		}
		else {
			this.horizontalEchoDataPartBufferLocal = null;
		}

		this.verticalEchoDataStored = frameDataAccess.getFrameInfo().hasVEchoData(salvoId, imageId);

		if (this.verticalEchoDataStored) {
			this.verticalEchoDataPartBufferLocal = new ThreadLocal<VerticalEchoDataPartBuffer>() {
				@Override
				protected VerticalEchoDataPartBuffer initialValue()
				{
					return new VerticalEchoDataPartBuffer(frameDataAccess, salvoId, imageId);
				}
			};
		}
		else {
			this.verticalEchoDataPartBufferLocal = null;
		}
	}

	/**
	 * Peak availability follows the horizontal echo part, which getPeakData reads directly;
	 * without it peaks are computed from signal data.
	 */
	public boolean isPeakDataStored()
	{
		return this.horizontalEchoDataStored;
	}

	public boolean isSignalDataStored()
	{
		return this.imageDataStored;
	}

	public boolean isDistanceEchoDataStored()
	{
		return this.horizontalEchoDataStored;
	}

	public boolean isDepthEchoDataStored()
	{
		return this.verticalEchoDataStored;
	}

	public boolean isImageDataStored()
	{
		return this.imageDataStored;
	}

	/**
	 * Live view rather than a snapshot: size, get and contains query frameDataAccess on every
	 * call, so the list reflects frames as they become available.
	 */
	public IntList getFrameIds()
	{
		return new IntList() {
			public int size() {
				return frameDataAccess.getAvailableFrameCount();
			}

			public int get(int index) {
				return frameDataAccess.getAvailableFrameId(index);
			}

			public boolean contains(int id) {
				return frameDataAccess.isFrameAvailable(id);
			}
		};
	}

	public int getSalvoId()
	{
		return this.salvoId;
	}

	public int getDataId()
	{
		return this.imageId;
	}

	/**
	 * One shot per image column, so shotIndex ranges over column indices.
	 */
	public int getShotCount()
	{
		return this.columnCount;
	}

	public int getHorizontalPixelCount()
	{
		return this.columnCount;
	}

	public int getVerticalPixelCount()
	{
		return this.rowCount;
	}

	public float getTimer(final int frameId) throws IOException
	{
		return this.triggerAccess.getTimer(frameId);
	}

	public IntList getCoders(int frameId) throws IOException
	{
		return this.triggerAccess.getCoders(frameId);
	}

	/**
	 * Divisor applied to every amplitude returned by the data views: pciAmpRef when PCI is on,
	 * otherwise the TFM reference value.
	 */
	private float getAmpRef(){
	    return this.pci? this.pciAmpRef : this.refImageValue;
    }

	public ISampleData getPeakData(final int frameId, final int shotIndex) throws IOException
	{
		if (this.horizontalEchoDataStored) {
			HorizontalEchoDataPartBuffer horizontalEchoDataPartBuffer = this.horizontalEchoDataPartBufferLocal.get();
			// The buffer holds one frame; reading only on a frame change lets repeated calls for
			// different shots of the same frame reuse it.
			if (horizontalEchoDataPartBuffer.getCurrentFrameId() != frameId) horizontalEchoDataPartBuffer.read(frameId);

			// If this thread's interrupt flag is set after the read, null is returned instead of a
			// view and the flag is left set, so callers must handle null.
			if (Thread.currentThread().isInterrupted()) return null;

			final IFrameExtractor.IEchoData horizontalEchoData = horizontalEchoDataPartBuffer.getCurrentFrameData();

			// Values are computed on each call from the captured frame data. The time maps the
			// peak's sample index onto the time axis, e.g. index 4 with t0 10 and dt 0.5 gives 12.
			return new ISampleData() {
				public float getValue() {
					return horizontalEchoData.getValue(shotIndex)/getAmpRef();
				}

				public float getTime() {
					return t0 + dt * horizontalEchoData.getSampleIndex(shotIndex);
				}
			};
		}
		else {
			// Without stored peaks, the peak is searched in the shot's signal with PIC_MAX
			// detection over the full time window, threshold type ABSOLUTE and reference 1. If
			// image data is also absent, getSignalData throws UnsupportedOperationException.
			return PeakUtils.computePeakData(
				this.getSignalData(frameId, shotIndex),
				EnumModeDetection.PIC_MAX,
				this.getStartTime(shotIndex),
				this.getEndTime(shotIndex),
				0,
				EnumThresholdType.ABSOLUTE,
				1f,
				this.getRefValue()
			);
		}
	}

	public ISignalData getSignalData(final int frameId, final int shotIndex) throws IOException
	{
		if (this.imageDataStored) {
			ImageDataPartBuffer imageDataPartBuffer = this.imageDataPartBufferLocal.get();
			if (imageDataPartBuffer.getCurrentFrameId() != frameId) imageDataPartBuffer.read(frameId);

			if (Thread.currentThread().isInterrupted()) return null;

			final IFrameExtractor.IImageData imageData = imageDataPartBuffer.getCurrentFrameData();

			// One sample per stored image row, starting at t0 with step dt; each value is the
			// image value at column shotIndex and the given row, divided by the amplitude
			// reference.
			return new ARegularSignalData(t0, dt, imageData.getRowCount()) {
				protected float getSampleValue(int sampleIndex) {
					return imageData.getValue(shotIndex, sampleIndex)/getAmpRef();
				}
			};
		}
		else {
			throw new UnsupportedOperationException("No image data stored !");
		}
	}

	public IEchoData getDistanceEchoData(final int frameId) throws IOException
	{
		if (this.horizontalEchoDataStored) {
			HorizontalEchoDataPartBuffer horizontalEchoDataPartBuffer = this.horizontalEchoDataPartBufferLocal.get();
			if (horizontalEchoDataPartBuffer.getCurrentFrameId() != frameId) horizontalEchoDataPartBuffer.read(frameId);

			if (Thread.currentThread().isInterrupted()) return null;

			final IFrameExtractor.IEchoData horizontalEchoData = horizontalEchoDataPartBuffer.getCurrentFrameData();

			// Pixels are the stored peaks, spaced horizontalStep apart. Each pixel's vertical
			// coordinate is its peak sample index times verticalStep, e.g. index 6 with step 1.5
			// gives 9, with no startDepth offset added.
			return new ARegularRowEchoData(this.horizontalStep, horizontalEchoData.getPeakCount()) {
				protected float getPixelValue(int pixelIndex) {
					return horizontalEchoData.getValue(pixelIndex)/getAmpRef();
				}

				protected float getPixelVerticalCoord(int pixelIndex) {
					return verticalStep * horizontalEchoData.getSampleIndex(pixelIndex);
				}
			};
		}
		else {
			throw new UnsupportedOperationException("No horizontal echo data stored !");
		}
	}

	public IEchoData getDepthEchoData(int frameId) throws IOException
	{
		if (this.verticalEchoDataStored) {
			VerticalEchoDataPartBuffer verticalEchoDataPartBuffer = this.verticalEchoDataPartBufferLocal.get();
			if (verticalEchoDataPartBuffer.getCurrentFrameId() != frameId) verticalEchoDataPartBuffer.read(frameId);

			if (Thread.currentThread().isInterrupted()) return null;

			final IFrameExtractor.IEchoData verticalEchoData = verticalEchoDataPartBuffer.getCurrentFrameData();

			// The pixel count is the stored peak count, as for the horizontal echo.
			return new ARegularColumnEchoData(this.verticalStep, verticalEchoData.getPeakCount()) {
				protected float getPixelValue(int pixelIndex) {
					return verticalEchoData.getValue(pixelIndex)/getAmpRef();
				}

				// Mirrors the horizontal case: the stored sample index is scaled by
				// horizontalStep, with no startDistance offset.
				protected float getPixelHorizontalCoord(int pixelIndex) {
					return horizontalStep * verticalEchoData.getSampleIndex(pixelIndex);
				}
			};
		}
		else {
			throw new UnsupportedOperationException("No vertical echo data stored !");
		}
	}

	public IImageData getImageData(int frameId) throws IOException
	{
		if (this.imageDataStored) {
			ImageDataPartBuffer imageDataPartBuffer = this.imageDataPartBufferLocal.get();
			if (imageDataPartBuffer.getCurrentFrameId() != frameId) imageDataPartBuffer.read(frameId);

			if (Thread.currentThread().isInterrupted()) return null;

			final IFrameExtractor.IImageData imageData = imageDataPartBuffer.getCurrentFrameData();

			// Dimensions come from the stored frame data, not from the columnCount and rowCount
			// given to the constructor.
			return new ARegularImageData(imageData.getColumnCount(), imageData.getRowCount(), this.horizontalStep, this.verticalStep) {
				protected float getPixelValue(int columnIndex, int rowIndex) {
					return imageData.getValue(columnIndex, rowIndex)/getAmpRef();
				}
			};
		}
		else {
			throw new UnsupportedOperationException("No image data stored !");
		}
	}

	/**
	 * The time window is the same for every shot; shotIndex is not used.
	 */
	public float getStartTime(int shotIndex)
	{
		return this.t0;
	}

	public float getTimeStep()
	{
		return this.dt;
	}

	public float getEndTime(int shotIndex)
	{
		// Time of the last row: with t0 10, dt 0.5 and 5 rows, 10 + 0.5 * 4 = 12.
		return this.t0 + this.dt * (this.rowCount - 1);
	}

	public float getStartDistance()
	{
		return this.startDistance;
	}

	public float getEndDistance()
	{
		return this.endDistance;
	}

	public float getDistanceStep()
	{
		return this.horizontalStep;
	}

	public float getStartDepth()
	{
		return this.startDepth;
	}

	public float getEndDepth()
	{
		return this.endDepth;
	}

	public float getDepthStep()
	{
		return this.verticalStep;
	}

	public float getMaxValue()
	{
		// With PCI on, the maximum is reported as 1 and the minimum is scaled by pciAmpRef.
		// Otherwise they are the TFM bounds divided by the TFM reference.
		return this.pci? 1: this.maxImageValue / this.refImageValue;
	}

	public float getMinValue()
	{
		return this.pci? this.minImageValue / this.pciAmpRef: this.minImageValue / this.refImageValue;
	}

	/**
	 * Amplitudes are already divided by getAmpRef(), so the reference level in returned data is 1.
	 */
	public float getRefValue()
	{
		return 1f;
	}

	public float getMinStartTime()
	{
		return this.t0;
	}

	/**
	 * Same value as getEndTime, since all shots share one time window.
	 */
	public float getMaxEndTime()
	{
		return this.t0 + this.dt * (this.rowCount - 1);
	}
}
