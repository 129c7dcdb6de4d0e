/*
 * Serves one image of one salvo from the frame store as column signals, peaks, row and column
 * echoes and whole images, with every amplitude divided by one reference value. The constructor
 * fixes the geometry (the steps between columns and rows, and a start time and time step derived
 * from depth and specimen speed), picks the reference, and sets up per-thread buffers for each
 * kind of data the frame info reports as stored. Each getter takes its thread's buffer and reads
 * the requested frame only if the buffer holds another one. It returns null if the thread is
 * interrupted, and otherwise wraps the frame data in a lazy view that normalises each value on
 * access.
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
import fr.m2m.hal.access.ITriggerAccess;
import fr.m2m.hal.access.buffer.HorizontalEchoDataPartBuffer;
import fr.m2m.hal.access.buffer.ImageDataPartBuffer;
import fr.m2m.hal.access.buffer.VerticalEchoDataPartBuffer;

import java.io.IOException;

public class TfmDataAccess implements IDataAccess {

    private final IFrameAccess frameAccess;

    private final ITriggerAccess triggerAccess;

    private final int salvoId;

    private final int imageId;

    private final float startDistance;

    private final float endDistance;

	private final float startDepth;

	private final float endDepth;

    private final int columnCount;

    private final int rowCount;

    private final float horizontalStep;

    private final float verticalStep;

    private final float t0;

    private final float dt;

    private final boolean imageDataStored;

    private final boolean horizontalEchoDataStored;

    private final boolean verticalEchoDataStored;

    /**
     * Each thread gets its own buffer, created on its first get(), so readers on different threads
     * never share a buffer's current frame; the field is null when that kind of data is not
     * stored.
     */
    private final ThreadLocal<ImageDataPartBuffer> imageDataPartBufferLocal;

    private final ThreadLocal<HorizontalEchoDataPartBuffer> horizontalEchoDataPartBufferLocal;

    private final ThreadLocal<VerticalEchoDataPartBuffer> verticalEchoDataPartBufferLocal;

    private float pciAmpRef;

    private boolean pci = false;

    private final float minImageValue;

    private final float maxImageValue;

    private final float refImageValue;

    public TfmDataAccess(
            IFrameAccess frameAccess, ITriggerAccess triggerAccess, HardwareInfoProperties hwProperties,
            int salvoId, int imageId,
            float startDistance, float endDistance, float startDepth, float endDepth,
            int columnCount, int rowCount, float specimenSpeed, float pciAmpRef) {
        this.frameAccess = frameAccess;
        this.triggerAccess = triggerAccess;
        this.salvoId = salvoId;
        this.imageId = imageId;
        this.startDistance = startDistance;
        this.endDistance = endDistance;
        this.startDepth = startDepth;
        this.endDepth = endDepth;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        // Steps spread the range over count - 1 intervals: start 0, end 50 and 51 columns give 1
        // per column. A count of 1 divides by zero, which gives an infinite or NaN step under
        // float rules.
        this.horizontalStep = (endDistance - startDistance) / (columnCount - 1);
        this.verticalStep = (endDepth - startDepth) / (rowCount - 1);
        // Depth becomes time by dividing by specimenSpeed / 2000: with startDepth 10, verticalStep
        // 0.5 and speed 5000, t0 = 10 / 2.5 = 4 and dt = 0.5 / 2.5 = 0.2, so row r sits at time 4
        // + 0.2 r.
        this.t0 = startDepth / (specimenSpeed / 2000);
        this.dt = verticalStep / (specimenSpeed / 2000);
        this.pciAmpRef = pciAmpRef;
        // Float.MAX_VALUE means no fixed reference was given; any other value replaces the frame's
        // own reference as the divisor for all amplitudes.
        if (pciAmpRef != Float.MAX_VALUE) {
        	pci = true;
        }
        // The frame's amplitude bounds and reference for this salvo are read once here and feed
        // getMinValue, getMaxValue and getAmpRef.
        this.minImageValue = (float) frameAccess.getFrameInfo().getTFMAmplitudeMinValue(salvoId);
        this.maxImageValue = (float) frameAccess.getFrameInfo().getTFMAmplitudeMaxValue(salvoId);
        this.refImageValue = (float) frameAccess.getFrameInfo().getTFMAmplitudeRefValue(salvoId);

        // Each stored flag decides both the matching is...Stored answer and whether a buffer is
        // built; getters for a kind that is not stored throw or fall back before touching the null
        // ThreadLocal.
        this.imageDataStored = frameAccess.getFrameInfo()
            .hasImageData(salvoId, imageId);
        if (imageDataStored) {
            // The buffer is created lazily, once per thread, bound to this salvo and image.
            this.imageDataPartBufferLocal = new ThreadLocal<ImageDataPartBuffer>() {

                @Override
                protected ImageDataPartBuffer initialValue() {
                    return new ImageDataPartBuffer(frameAccess, salvoId, imageId);
                }

            };
        } else {
            this.imageDataPartBufferLocal = null;
        }

        this.horizontalEchoDataStored = frameAccess.getFrameInfo()
            .hasHEchoData(salvoId, imageId);
        if (horizontalEchoDataStored) {
            this.horizontalEchoDataPartBufferLocal = new ThreadLocal<HorizontalEchoDataPartBuffer>() {

                @Override
                protected HorizontalEchoDataPartBuffer initialValue() {
                    return new HorizontalEchoDataPartBuffer(frameAccess, salvoId, imageId);
                }

            };
        } else {
            this.horizontalEchoDataPartBufferLocal = null;
        }

        this.verticalEchoDataStored = frameAccess.getFrameInfo()
            .hasVEchoData(salvoId, imageId);
        if (verticalEchoDataStored) {
            this.verticalEchoDataPartBufferLocal = new ThreadLocal<VerticalEchoDataPartBuffer>() {

                @Override
                protected VerticalEchoDataPartBuffer initialValue() {
                    return new VerticalEchoDataPartBuffer(frameAccess, salvoId, imageId);
                }

            };
        } else {
            this.verticalEchoDataPartBufferLocal = null;
        }
    }

    @Override
    public int getSalvoId() {
        return salvoId;
    }

    @Override
    public int getDataId() {
        return imageId;
    }


    /**
     * Peak data comes from the horizontal echo data when it is present, so this reports the same
     * flag as isDistanceEchoDataStored.
     */
    @Override
    public boolean isPeakDataStored() {
        return horizontalEchoDataStored;
    }

    @Override
    public boolean isSignalDataStored() {
        return imageDataStored;
    }

    @Override
    public boolean isDistanceEchoDataStored() {
        return horizontalEchoDataStored;
    }

    @Override
    public boolean isDepthEchoDataStored() {
        return verticalEchoDataStored;
    }

    @Override
    public boolean isImageDataStored() {
        return imageDataStored;
    }

    /**
     * A live view: size, get and contains ask frameAccess on every call, so the list reflects the
     * frame store at the time of each call rather than a copy.
     */
    @Override
    public IntList getFrameIds() {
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

    /**
     * Each image column is one shot; getSignalData reads column shotIndex down the rows.
     */
    @Override
    public int getShotCount() {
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

    /**
     * This is the divisor for every amplitude the class returns: pciAmpRef when a fixed reference
     * was given, otherwise the frame's reference value.
     */
    private float getAmpRef() {
    	return pci ? pciAmpRef : refImageValue;
    }
    
    @Override
    public ISampleData getPeakData(final int frameId, final int shotIndex) throws IOException {
        if (horizontalEchoDataStored) {
            HorizontalEchoDataPartBuffer horizontalEchoDataPartBuffer = horizontalEchoDataPartBufferLocal.get();
            // The frame is read only when this thread's buffer holds another frame, so repeated
            // calls for one frame reuse the data already loaded.
            if (horizontalEchoDataPartBuffer.getCurrentFrameId() != frameId) {
                horizontalEchoDataPartBuffer.read(frameId);
            }
            // If the thread's interrupt flag is set after the read step, null is returned instead
            // of data, and callers must handle it.
            if (Thread.currentThread().isInterrupted()) {
                return null;
            }
            final IFrameExtractor.IEchoData horizontalEchoData = horizontalEchoDataPartBuffer.getCurrentFrameData();
            // A lazy view: value and time are computed on each call. The time maps the echo's
            // sample index to a row time; index 30 with t0 4 and dt 0.2 gives 10.
            return new ISampleData() {

                @Override
                public float getValue() {
                    return horizontalEchoData.getValue(shotIndex) / getAmpRef();
                }

                @Override
                public float getTime() {
                    return t0 + dt * horizontalEchoData.getSampleIndex(shotIndex);
                }
            };
        } else {
            // Without stored echo data, the peak is searched in the column signal over the whole
            // time axis using maximum-peak detection, threshold 0 absolute, gain 1 and reference
            // 1. This needs image data, since getSignalData throws without it.
            return PeakUtils.computePeakData(getSignalData(frameId, shotIndex), EnumModeDetection.PIC_MAX, getStartTime(shotIndex), getEndTime(shotIndex), 0.0f, EnumThresholdType.ABSOLUTE, 1.0f, getRefValue());
        }
    }

    @Override
    public ISignalData getSignalData(final int frameId, final int shotIndex) throws IOException {
        if (imageDataStored) {
            ImageDataPartBuffer imageDataPartBuffer = imageDataPartBufferLocal.get();
            if (imageDataPartBuffer.getCurrentFrameId() != frameId) {
                imageDataPartBuffer.read(frameId);
            }
            if (Thread.currentThread().isInterrupted()) {
                return null;
            }
            final IFrameExtractor.IImageData imageData = imageDataPartBuffer.getCurrentFrameData();
            // There is one sample per image row, starting at t0 and spaced by dt; sample i is
            // pixel (shotIndex, i) divided by the reference.
            return new ARegularSignalData(t0, dt, imageData.getRowCount()) {

                @Override
                protected float getSampleValue(int sampleIndex) {
                    return imageData.getValue(shotIndex, sampleIndex) / getAmpRef();
                }
            };
        } else {
            throw new UnsupportedOperationException("No image data stored !");
        }
    }

    @Override
    public IEchoData getDistanceEchoData(final int frameId) throws IOException {
        if (horizontalEchoDataStored) {
            HorizontalEchoDataPartBuffer horizontalEchoDataPartBuffer = horizontalEchoDataPartBufferLocal.get();
            if (horizontalEchoDataPartBuffer.getCurrentFrameId() != frameId) {
                horizontalEchoDataPartBuffer.read(frameId);
            }
            if (Thread.currentThread().isInterrupted()) {
                return null;
            }
            final IFrameExtractor.IEchoData horizontalEchoData = horizontalEchoDataPartBuffer.getCurrentFrameData();
            // There is one pixel per peak, spaced by horizontalStep. Each pixel's vertical
            // coordinate is verticalStep times its sample index, counted from the first row
            // without adding startDepth.
            return new ARegularRowEchoData(horizontalStep, horizontalEchoData.getPeakCount()) {

                @Override
                protected float getPixelValue(int pixelIndex) {
                    return horizontalEchoData.getValue(pixelIndex) / getAmpRef();
                }

                @Override
                protected float getPixelVerticalCoord(int pixelIndex) {
                    return verticalStep * horizontalEchoData.getSampleIndex(pixelIndex);
                }
            };
        } else {
            throw new UnsupportedOperationException("No horizontal echo data stored !");
        }
    }

    @Override
    public IEchoData getDepthEchoData(final int frameId) throws IOException {
        if (verticalEchoDataStored) {
            VerticalEchoDataPartBuffer verticalEchoDataPartBuffer = verticalEchoDataPartBufferLocal.get();
            if (verticalEchoDataPartBuffer.getCurrentFrameId() != frameId) {
                verticalEchoDataPartBuffer.read(frameId);
            }
            if (Thread.currentThread().isInterrupted()) {
                return null;
            }
            final IFrameExtractor.IEchoData verticalEchoData = verticalEchoDataPartBuffer.getCurrentFrameData();
            // Pixels are spaced by verticalStep, and each horizontal coordinate is horizontalStep
            // times the sample index, counted from the first column without adding startDistance.
            return new ARegularColumnEchoData(verticalStep, verticalEchoData.getPeakCount()) {

                @Override
                protected float getPixelValue(int pixelIndex) {
                    return verticalEchoData.getValue(pixelIndex) / getAmpRef();
                }

                @Override
                protected float getPixelHorizontalCoord(int pixelIndex) {
                    return horizontalStep * verticalEchoData.getSampleIndex(pixelIndex);
                }
            };
        } else {
            throw new UnsupportedOperationException("No vertical echo data stored !");
        }
    }

    @Override
    public IImageData getImageData(final int frameId) throws IOException {
        if (imageDataStored) {
            ImageDataPartBuffer imageDataPartBuffer = imageDataPartBufferLocal.get();
            if (imageDataPartBuffer.getCurrentFrameId() != frameId) {
                imageDataPartBuffer.read(frameId);
            }
            if (Thread.currentThread().isInterrupted()) {
                return null;
            }
            final IFrameExtractor.IImageData imageData = imageDataPartBuffer.getCurrentFrameData();
            // The dimensions come from the frame data, not from columnCount and rowCount.
            return new ARegularImageData(imageData.getColumnCount(), imageData.getRowCount(), horizontalStep, verticalStep) {

                @Override
                protected float getPixelValue(int columnIndex, int rowIndex) {
                    return imageData.getValue(columnIndex, rowIndex) / getAmpRef();
                }
            };
        } else {
            throw new UnsupportedOperationException("No image data stored !");
        }
    }

    /**
     * Every shot shares one time axis, so shotIndex is ignored.
     */
    @Override
    public float getStartTime(int shotIndex) {
        return t0;
    }

    @Override
    public float getTimeStep() {
        return dt;
    }

    /**
     * This is the time of the last row: with t0 4, dt 0.2 and 101 rows, 4 + 0.2 × 100 = 24.
     */
    @Override
    public float getEndTime(int shotIndex) {
        return t0 + dt * (rowCount - 1);
    }

    @Override
    public float getStartDistance() {
        return startDistance;
    }

    @Override
    public float getEndDistance() {
        return endDistance;
    }

    @Override
    public float getDistanceStep() {
        return horizontalStep;
    }

    @Override
    public float getStartDepth() {
        return startDepth;
    }

    @Override
    public float getEndDepth() {
        return endDepth;
    }

    @Override
    public float getDepthStep() {
        return verticalStep;
    }

    /**
     * Bounds are scaled by the frame reference to match the normalised amplitudes; with pci on,
     * the maximum is reported as 1 and the minimum is scaled by the fixed reference.
     */
    @Override
    public float getMaxValue() {
    	if (!pci) {
    		return maxImageValue / refImageValue;
    	} else {
    		return 1.0f;
    	}
    }

    @Override
    public float getMinValue() {
    	// With pci on, the minimum is divided by pciAmpRef, the same divisor getAmpRef applies to
    	// samples.
    	if (!pci) {
    		return minImageValue / refImageValue;
    	} else {
    		return minImageValue / pciAmpRef;
    	}
    }

    /**
     * Every amplitude is already divided by getAmpRef, so the reference on that scale is 1.
     */
    @Override
    public float getRefValue() {
    	return 1.0f;
    }

    @Override
    public float getMinStartTime() {
        return t0;
    }

    /**
     * This matches getEndTime for any shot, because all shots share one time axis.
     */
    @Override
    public float getMaxEndTime() {
        return t0 + dt * (rowCount - 1);
    }
}
