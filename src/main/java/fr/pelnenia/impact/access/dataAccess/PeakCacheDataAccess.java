/*
 * Wraps another IDataAccess and answers peak, distance echo and depth echo queries from three flat
 * float arrays, passing the geometry, signal, image and timing queries straight to the wrapped
 * source. The arrays are filled either by buildCache, which reads each frame from the source, or
 * by loadCache, which reads binary files that saveCache writes; the private constructor is reached
 * only through these two factories. Each array holds, per frame in getFrameIds order, one pair per
 * shot or pixel: a time or coordinate, then a value. frameIndexMap turns a frame id into that
 * position, and the nested views read their pair from the shared array. reBuild separately
 * rewrites an existing cache file so it keeps only chosen frames.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularColumnEchoData;
import fr.pelnenia.impact.access.dataAccess.data.ARegularRowEchoData;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.BinarySizeConstants;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.util.CaptureCacheFileLoadException;
import fr.pelnenia.impact.util.CaptureCacheFileSaveException;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.IEntry;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

public class PeakCacheDataAccess implements IDataAccess, BinarySizeConstants {

	// <<<<<<<<<<<<<<<<<<<<<<<<< FIELDS <<<<<<<<<<<<<<<<<<<<<<<<<

	private final IDataAccess dataAccess;
	/**
	 * Maps each frame id to its position in getFrameIds; every cache index starts from this
	 * position, so a lookup for an id absent from the list fails when the null result is unboxed
	 * to int.
	 */
	private final Map<Integer, Integer> frameIndexMap;
	/**
	 * Peak pairs, time then value, laid out frame-major: the pair for frame position f and shot s
	 * starts at (f * shotCount + s) * 2. Null when the source stores no peak data or no cache was
	 * built or loaded.
	 */
	private final float[] peakCache;
	/**
	 * Distance echo pairs, vertical coordinate then value, one per horizontal pixel, with the same
	 * frame-major layout as peakCache; null when absent.
	 */
	private final float[] distanceEchoCache;
	/**
	 * Depth echo pairs, horizontal coordinate then value, one per vertical pixel, same layout;
	 * null when absent.
	 */
	private final float[] depthEchoCache;

	// <<<<<<<<<<<<<<<<<<<<<<<<< CONSTRUCTORS <<<<<<<<<<<<<<<<<<<<<<<<<

	private PeakCacheDataAccess(IDataAccess dataAccess,
			Map<Integer, Integer> frameIndexMap,
			float[] peakCache, float[] distanceEchoCache, float[] depthEchoCache) {
		// TODO dimension checking ???

		this.dataAccess = dataAccess;
		this.frameIndexMap = frameIndexMap;
		this.peakCache = peakCache;
		this.distanceEchoCache = distanceEchoCache;
		this.depthEchoCache = depthEchoCache;
	}

	/**
	 * Reads every frame from the source once and copies the kinds it stores into new arrays; kinds
	 * it does not store stay null. Returns null if the current thread is interrupted, checked at
	 * the start of each frame, so a caller on a worker thread can abandon a long build. Source
	 * reads may throw IOException, which propagates.
	 */
	public static PeakCacheDataAccess buildCache(
			IDataAccess dataAccess) throws IOException {
		final IntList frameIds = dataAccess.getFrameIds();
		final Map<Integer, Integer> frameIndexMap = new HashMap<>(frameIds.size());
		final float[] peakCache;
		// Sizes are frames times items times 2 floats; for example 100 frames and 64 shots give
		// 12800 floats.
		if (dataAccess.isPeakDataStored())
			peakCache = new float[frameIds.size() * dataAccess.getShotCount() * 2];
		else
			peakCache = null;
		final float[] distanceEchoCache;
		if (dataAccess.isDistanceEchoDataStored())
			distanceEchoCache = new float[frameIds.size() * dataAccess.getHorizontalPixelCount() * 2];
		else
			distanceEchoCache = null;
		final float[] depthEchoCache;
		if (dataAccess.isDepthEchoDataStored())
			depthEchoCache = new float[frameIds.size() * dataAccess.getVerticalPixelCount() * 2];
		else
			depthEchoCache = null;

		LogSettings.Chrono chrono = new LogSettings.Chrono();
		chrono.start();
		for (int frameIndex = 0; frameIndex < frameIds.size(); frameIndex++) {
			if (Thread.currentThread().isInterrupted())
				return null;
			final int frameId = frameIds.get(frameIndex);
			frameIndexMap.put(frameId, frameIndex);

			if (peakCache != null) {
				final int shotCount = dataAccess.getShotCount();
				for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
					final ISampleData peakData = dataAccess.getPeakData(frameId, shotIndex);
					// Example: with 4 shots, frame position 2 and shot 1 give (2 * 4 + 1) * 2 =
					// 18, so the time goes to slot 18 and the value to slot 19.
					final int index = (frameIndex * shotCount + shotIndex) * 2;

					if (peakData != null) {
						peakCache[index] = peakData.getTime();
						peakCache[index + 1] = peakData.getValue();
					} else {
						// A missing peak is stored as a NaN time with a zero value, so the cache
						// still has a pair for every slot.
						peakCache[index] = Float.NaN;
						peakCache[index + 1] = 0.0f;
					}
				}
			}
			if (distanceEchoCache != null) {
				final int horizontalPixelCount = dataAccess.getHorizontalPixelCount();
				final IEchoData echoData = dataAccess.getDistanceEchoData(frameId);

				for (int pixelIndex = 0; pixelIndex < horizontalPixelCount; pixelIndex++) {
					final int index = (frameIndex * horizontalPixelCount + pixelIndex) * 2;

					if (echoData != null) {
						// Assumes the echo holds at least horizontalPixelCount pixels in index
						// order; only the vertical coordinate and value are kept, and the step is
						// taken again from the source in getDistanceEchoData.
						final IPixelData pixelData = echoData.getPixels().get(pixelIndex);

						distanceEchoCache[index] = pixelData.getVerticalCoord();
						distanceEchoCache[index + 1] = pixelData.getValue();
					} else {
						distanceEchoCache[index] = Float.NaN;
						distanceEchoCache[index + 1] = 0.0f;
					}
				}
			}

			if (depthEchoCache != null) {
				final int verticalPixelCount = dataAccess.getVerticalPixelCount();
				final IEchoData echoData = dataAccess.getDepthEchoData(frameId);

				for (int pixelIndex = 0; pixelIndex < verticalPixelCount; pixelIndex++) {
					final int index = (frameIndex * verticalPixelCount + pixelIndex) * 2;

					if (echoData != null) {
						final IPixelData pixelData = echoData.getPixels().get(pixelIndex);

						// Depth echoes keep the horizontal coordinate, mirroring the distance case
						// above.
						depthEchoCache[index] = pixelData.getHorizontalCoord();
						depthEchoCache[index + 1] = pixelData.getValue();
					} else {
						depthEchoCache[index] = Float.NaN;
						depthEchoCache[index + 1] = 0.0f;
					}
				}
			}
		}
		chrono.stop();
		// Logs the elapsed build time labelled with the salvo and data ids.
		LogSettings.printLn(chrono.getDeltaMsStr("build cache " + dataAccess.getSalvoId() + ":" + dataAccess.getDataId()));

		return new PeakCacheDataAccess(dataAccess, frameIndexMap,
				peakCache, distanceEchoCache, depthEchoCache);
	}

	/**
	 * Fills the caches from files instead of querying frames. Returns null only for a null source.
	 * A kind the source stores but whose file is missing is left null, which the matching
	 * isXxxCacheComputed then reports as false so a caller can fall back to buildCache. A file
	 * whose header does not match throws CaptureCacheFileLoadException.
	 */
	public static PeakCacheDataAccess loadCache(
			IDataAccess dataAccess,
			IEntry peakCacheFile, IEntry distanceEchoCacheFile, IEntry depthEchoCacheFile)
			throws CaptureCacheFileLoadException {
		if (dataAccess == null)
			return null;

		// The frame map is filled up front, since the loaded arrays carry no ids; file rows must
		// follow this same frame order.
		final IntList frameIds = dataAccess.getFrameIds();
		final Map<Integer, Integer> frameIndexMap = new HashMap<>(frameIds.size());
		for (int frameIndex = 0; frameIndex < frameIds.size(); frameIndex++) {
			final int frameId = frameIds.get(frameIndex);
			frameIndexMap.put(frameId, frameIndex);
		}

		final float[] peakCache;
		if (dataAccess.isPeakDataStored()) {
			if (peakCacheFile.exists())
				peakCache = loadCache(dataAccess, peakCacheFile, dataAccess.getShotCount());
			else
				peakCache = null;
		} else
			peakCache = null;
		final float[] distanceEchoCache;
		if (dataAccess.isDistanceEchoDataStored()) {
			if (distanceEchoCacheFile.exists())
				distanceEchoCache = loadCache(dataAccess, distanceEchoCacheFile, dataAccess.getHorizontalPixelCount());
			else
				distanceEchoCache = null;
		} else
			distanceEchoCache = null;
		final float[] depthEchoCache;
		if (dataAccess.isDepthEchoDataStored()) {
			if (depthEchoCacheFile.exists())
				depthEchoCache = loadCache(dataAccess, depthEchoCacheFile, dataAccess.getVerticalPixelCount());
			else
				depthEchoCache = null;
		} else
			depthEchoCache = null;


		return new PeakCacheDataAccess(dataAccess, frameIndexMap,
				peakCache, distanceEchoCache, depthEchoCache);
	}

	/**
	 * Reads one file written by saveCache. Layout, in native byte order: a header of two ints
	 * (frame count, items per frame) and three floats (min, max and reference value at save time),
	 * then for each frame one block of count float pairs.
	 */
	private static float[] loadCache(
			IDataAccess dataAccess,
			IEntry cacheEntry, int count)
			throws CaptureCacheFileLoadException {
		final int frameCount = dataAccess.getFrameIds().size();
		final float minSignalValue = dataAccess.getMinValue();
		final float maxSignalValue = dataAccess.getMaxValue();
		final float refSignalValue = dataAccess.getRefValue();

		try (SeekableByteChannel channel = cacheEntry.readBinary()) {
			final float[] cache = new float[frameCount * count * 2];
			// One buffer serves both the header and a whole frame block, so it is sized to the
			// larger of the two.
			final ByteBuffer buffer = ByteBuffer.allocate(Math.max(BinarySizeConstants.INT_SIZE + BinarySizeConstants.INT_SIZE + 3 * BinarySizeConstants.FLOAT_SIZE, (2 * BinarySizeConstants.FLOAT_SIZE * count)));
			buffer.order(ByteOrder.nativeOrder());
			// header
			buffer.limit(INT_SIZE + INT_SIZE + 3 * FLOAT_SIZE);
			channel.read(buffer);
			buffer.rewind();
			// The file is rejected unless both frame count and item count match the current
			// source, so data of other dimensions never lands in the array; the second getInt runs
			// only when the first matches, because of the short-circuit.
			if ((buffer.getInt() != frameCount) || (buffer.getInt() != count))
				throw new CaptureCacheFileLoadException(cacheEntry, "unrecognized header");
			// Min and max are skipped; only the reference value is used below.
			buffer.getFloat();
			buffer.getFloat();
			final float oldRefSignalValue = buffer.getFloat();
			// body
			for (final int frameIndex : MathUtil.count(frameCount)) {
				buffer.clear();
				// Each read fills one frame block of count pairs before it is unpacked.
				buffer.limit(2 * FLOAT_SIZE * count);
				channel.read(buffer);
				buffer.rewind();

				// Example of the rescale below: a stored value 0.5 saved with reference 2 and
				// loaded with reference 4 becomes 0.5 / 2 * 4 = 1.0.
				for (final int index : MathUtil.count(count)) {
					cache[(frameIndex * count + index) * 2] = buffer.getFloat(); // time
					// Stored values are rescaled from the file's reference value to the current
					// one.
					cache[(frameIndex * count + index) * 2 + 1] = (buffer.getFloat() / oldRefSignalValue * refSignalValue); // value
				}
			}

			return cache;
		} catch (CaptureCacheFileLoadException e) {
			throw e;
		} catch (IOException e) {
			throw new CaptureCacheFileLoadException(cacheEntry, e);
		}
	}

	/**
	 * Writes each kind to its entry only when the source stores that kind, the array exists, and
	 * either overwrite is set or the entry is absent; otherwise that kind is left untouched. Kinds
	 * are saved in order peak, distance, depth, so an exception on one stops the later ones.
	 */
	public void saveCache(
			IEntry peakCacheEntry, IEntry distanceEchoCacheEntry, IEntry depthEchoCacheEntry,
			boolean overwrite)
			throws CaptureCacheFileSaveException {
		if (dataAccess.isPeakDataStored() &&
				(peakCache != null) &&
				(overwrite || !peakCacheEntry.exists()))
			saveCache(peakCacheEntry, peakCache, dataAccess.getShotCount());
		if (dataAccess.isDistanceEchoDataStored() &&
				(distanceEchoCache != null) &&
				(overwrite || !distanceEchoCacheEntry.exists()))
			saveCache(distanceEchoCacheEntry, distanceEchoCache, dataAccess.getHorizontalPixelCount());
		if (dataAccess.isDepthEchoDataStored() &&
				(depthEchoCache != null) &&
				(overwrite || !depthEchoCacheEntry.exists()))
			saveCache(depthEchoCacheEntry, depthEchoCache, dataAccess.getVerticalPixelCount());
	}

	/**
	 * Writes the format the private loadCache reads: a header with the current frame count, item
	 * count, min, max and reference value, then one block per frame. The reference value stored
	 * here is what loadCache later divides by when rescaling.
	 */
	private void saveCache(
			IEntry cacheEntry, float[] cache, int count)
			throws CaptureCacheFileSaveException {
		final int frameCount = dataAccess.getFrameIds().size();
		final float minSignalValue = dataAccess.getMinValue();
		final float maxSignalValue = dataAccess.getMaxValue();
		final float refSignalValue = dataAccess.getRefValue();

		try (WritableByteChannel channel = cacheEntry.createBinary()) {
			final ByteBuffer buffer = ByteBuffer.allocate(Math.max(BinarySizeConstants.INT_SIZE + BinarySizeConstants.INT_SIZE + 3 * BinarySizeConstants.FLOAT_SIZE, (2 * BinarySizeConstants.FLOAT_SIZE * count)));
			buffer.order(ByteOrder.nativeOrder());

			buffer.putInt(frameCount);
			buffer.putInt(count);
			buffer.putFloat(minSignalValue);
			buffer.putFloat(maxSignalValue);
			buffer.putFloat(refSignalValue);
			// flip sets the limit to the bytes just put so only the header is written, and clear
			// afterwards readies the buffer for the first frame block.
			buffer.flip();
			channel.write(buffer);
			buffer.clear();
			for (final int frameIndex : MathUtil.count(frameCount)) {
				for (final int index : MathUtil.count(count)) {
					buffer.putFloat(cache[(frameIndex * count + index) * 2]); // time
					buffer.putFloat(cache[(frameIndex * count + index) * 2 + 1]); // value
				}
				// Each frame's count pairs fit the buffer size chosen above and are flushed before
				// the next frame is packed.
				buffer.flip();
				channel.write(buffer);
				buffer.clear();
			}
		} catch (CaptureCacheFileSaveException e) {
			throw e;
		} catch (IOException e) {
			throw new CaptureCacheFileSaveException(cacheEntry, e);
		}
	}

	// <<<<<<<<<<<<<<<<<<<<<<<<< GETTERS & SETTERS <<<<<<<<<<<<<<<<<<<<<<<<<

	@Override
	public int getSalvoId() {
		return dataAccess.getSalvoId();
	}

	@Override
	public int getDataId() {
		return dataAccess.getDataId();
	}

	@Override
	public boolean isPeakDataStored() {
		// Reports true only when the array exists, so callers are not told peak data is available
		// when getPeakData would return null.
		return dataAccess.isPeakDataStored() && (peakCache != null);
	}

	/**
	 * Unlike isPeakDataStored, reports true when the source stores no peak data, since there is
	 * then nothing to compute; false means a stored kind still lacks its array.
	 */
	public boolean isPeakCacheComputed() {
		return dataAccess.isPeakDataStored() ? (peakCache != null) : true;
	}

	public boolean isDistanceEchoCacheComputed() {
		return dataAccess.isDistanceEchoDataStored() ? (distanceEchoCache != null) : true;
	}

	public boolean isDepthEchoCacheComputed() {
		return dataAccess.isDepthEchoDataStored() ? (depthEchoCache != null) : true;
	}

	@Override
	public boolean isSignalDataStored() {
		return dataAccess.isSignalDataStored();
	}

	@Override
	public boolean isDistanceEchoDataStored() {
		return dataAccess.isDistanceEchoDataStored() && (distanceEchoCache != null);
	}

	@Override
	public boolean isDepthEchoDataStored() {
		return dataAccess.isDepthEchoDataStored() && (depthEchoCache != null);
	}

	@Override
	public boolean isImageDataStored() {
		return dataAccess.isImageDataStored();
	}

	// <<<<<<<<<<<<<<<<<<<<<<<<< METHODS <<<<<<<<<<<<<<<<<<<<<<<<<

	@Override
	public IntList getFrameIds() {
		return dataAccess.getFrameIds();
	}

	@Override
	public int getShotCount() {
		return dataAccess.getShotCount();
	}

	@Override
	public int getHorizontalPixelCount() {
		return dataAccess.getHorizontalPixelCount();
	}

	@Override
	public int getVerticalPixelCount() {
		return dataAccess.getVerticalPixelCount();
	}

	@Override
	public float getTimer(int frameId) throws IOException {
		return dataAccess.getTimer(frameId);
	}

	@Override
	public IntList getCoders(int frameId) throws IOException {
		return dataAccess.getCoders(frameId);
	}

	@Override
	public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
		// Returns a view over the shared array that reads it on each call. frameId must be one
		// listed by getFrameIds, else the map yields null and unboxing throws
		// NullPointerException.
		if (peakCache != null)
			return new PeakData(peakCache, dataAccess.getShotCount(),
					frameIndexMap.get(frameId), shotIndex);
		else {
			// With no cache, a call off the Swing event thread sets the current thread's interrupt
			// flag before returning null, so work on that thread that polls the flag, as
			// buildCache does per frame, can stop; on the event thread only null is returned.
			if (!SwingUtilities.isEventDispatchThread())
				Thread.currentThread().interrupt();
			return null;
		}
	}

	@Override
	public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
		return dataAccess.getSignalData(frameId, shotIndex);
	}

	@Override
	public IEchoData getDistanceEchoData(int frameId) throws IOException {
		// The pixel step comes from the source at call time, since the cache stores only
		// coordinate and value pairs.
		if (distanceEchoCache != null)
			return new RowEchoData(distanceEchoCache, dataAccess.getDistanceStep(),
					dataAccess.getHorizontalPixelCount(),
					frameIndexMap.get(frameId));
		else {
			if (!SwingUtilities.isEventDispatchThread())
				Thread.currentThread().interrupt();
			return null;
		}
	}

	@Override
	public IEchoData getDepthEchoData(int frameId) throws IOException {
		if (depthEchoCache != null)
			return new ColumnEchoData(depthEchoCache, dataAccess.getDepthStep(),
					dataAccess.getVerticalPixelCount(),
					frameIndexMap.get(frameId));
		else {
			if (!SwingUtilities.isEventDispatchThread())
				Thread.currentThread().interrupt();
			return null;
		}
	}

	@Override
	public IImageData getImageData(int frameId) throws IOException {
		return dataAccess.getImageData(frameId);
	}

	@Override
	public float getStartTime(int shotIndex) {
		return dataAccess.getStartTime(shotIndex);
	}

	@Override
	public float getEndTime(int shotIndex) {
		return dataAccess.getEndTime(shotIndex);
	}

	@Override
	public float getTimeStep() {
		return dataAccess.getTimeStep();
	}

	@Override
	public float getStartDistance() {
		return dataAccess.getStartDistance();
	}

	@Override
	public float getEndDistance() {
		return dataAccess.getEndDistance();
	}

	@Override
	public float getDistanceStep() {
		return dataAccess.getDistanceStep();
	}

	@Override
	public float getStartDepth() {
		return dataAccess.getStartDepth();
	}

	@Override
	public float getEndDepth() {
		return dataAccess.getEndDepth();
	}

	@Override
	public float getDepthStep() {
		return dataAccess.getDepthStep();
	}

	@Override
	public float getMaxValue() {
		return dataAccess.getMaxValue();
	}

	@Override
	public float getMinValue() {
		return dataAccess.getMinValue();
	}

	@Override
	public float getRefValue() {
		return dataAccess.getRefValue();
	}

	/**
	 * Read-only view of one peak pair inside the shared array, addressed by frame position and
	 * shot.
	 */
	private static class PeakData implements ISampleData {

		// <<<<<<<<<<<<<<<<<<<<<<<<< FIELDS <<<<<<<<<<<<<<<<<<<<<<<<<

		private final float[] peakCache;
		private final int shotCount;
		private final int frameIndex;
		private final int shotIndex;

		// <<<<<<<<<<<<<<<<<<<<<<<<< CONSTRUCTORS <<<<<<<<<<<<<<<<<<<<<<<<<

		public PeakData(float[] peakCache, int shotCount,
				int frameIndex, int shotIndex) {
			super();

			this.peakCache = peakCache;
			this.shotCount = shotCount;
			this.frameIndex = frameIndex;
			this.shotIndex = shotIndex;
		}

		// <<<<<<<<<<<<<<<<<<<<<<<<< GETTERS & SETTERS <<<<<<<<<<<<<<<<<<<<<<<<<

		@Override
		public float getTime() {
			// Same index formula as buildCache: the even slot is the time, the next odd slot the
			// value.
			return peakCache[(frameIndex * shotCount + shotIndex) * 2];
		}

		@Override
		public float getValue() {
			return peakCache[(frameIndex * shotCount + shotIndex) * 2 + 1];
		}

	}

	/**
	 * Row echo view over one frame's block of the distance cache; the base class gets the
	 * horizontal step and pixel count, and this class supplies each pixel's vertical coordinate
	 * and value from the array.
	 */
	private static class RowEchoData extends ARegularRowEchoData {

		// <<<<<<<<<<<<<<<<<<<<<<<<< FIELDS <<<<<<<<<<<<<<<<<<<<<<<<<

		private final float[] echoCache;
		private final int pixelCount;
		private final int frameIndex;

		// <<<<<<<<<<<<<<<<<<<<<<<<< CONSTRUCTORS <<<<<<<<<<<<<<<<<<<<<<<<<

		public RowEchoData(float[] echoCache,
				float horizontalStep, int pixelCount,
				int frameIndex) {
			super(horizontalStep, pixelCount);

			this.echoCache = echoCache;
			this.pixelCount = pixelCount;
			this.frameIndex = frameIndex;
		}

		// <<<<<<<<<<<<<<<<<<<<<<<<< GETTERS & SETTERS <<<<<<<<<<<<<<<<<<<<<<<<<

		@Override
		protected float getPixelVerticalCoord(
				int pixelIndex) {
			// Even slot of the pixel's pair, written by buildCache from getVerticalCoord.
			return echoCache[(frameIndex * pixelCount + pixelIndex) * 2];
		}

		@Override
		protected float getPixelValue(
				int pixelIndex) {
			return echoCache[(frameIndex * pixelCount + pixelIndex) * 2 + 1];
		}

	}

	/**
	 * Column echo view over one frame's block of the depth cache, mirroring RowEchoData but
	 * supplying the horizontal coordinate.
	 */
	private static class ColumnEchoData extends ARegularColumnEchoData {

		// <<<<<<<<<<<<<<<<<<<<<<<<< FIELDS <<<<<<<<<<<<<<<<<<<<<<<<<

		private final float[] echoCache;
		private final int pixelCount;
		private final int frameIndex;

		// <<<<<<<<<<<<<<<<<<<<<<<<< CONSTRUCTORS <<<<<<<<<<<<<<<<<<<<<<<<<

		public ColumnEchoData(float[] echoCache,
				float verticalStep, int pixelCount,
				int frameIndex) {
			super(verticalStep, pixelCount);

			this.echoCache = echoCache;
			this.pixelCount = pixelCount;
			this.frameIndex = frameIndex;
		}

		// <<<<<<<<<<<<<<<<<<<<<<<<< GETTERS & SETTERS <<<<<<<<<<<<<<<<<<<<<<<<<

		@Override
		protected float getPixelHorizontalCoord(
				int pixelIndex) {
			return echoCache[(frameIndex * pixelCount + pixelIndex) * 2];
		}

		@Override
		protected float getPixelValue(
				int pixelIndex) {
			return echoCache[(frameIndex * pixelCount + pixelIndex) * 2 + 1];
		}

	}


	@Override
	public float getMinStartTime() {
		return dataAccess.getMinStartTime();
	}


	@Override
	public float getMaxEndTime() {
		return dataAccess.getMaxEndTime();
	}

	
    /**
     * Rewrites a cache file so it keeps only the frames whose ids are in frameIds, in the order
     * frameAccess lists available frames. The result is built in a temporary file, copied over
     * entry in the finally block, and the temporary file is then removed. Nothing is copied when
     * the file's frame count differs from frameAccess's available frame count.
     */
    public static void reBuild(final IEntry entry, final Set<Integer> frameIds,
            final IFrameAccess frameAccess) throws IOException {
        // The temporary file is deleted straight away so the open below creates it anew.
        final Path fileToCreatePath = Files.createTempFile(null, null);
        Files.deleteIfExists(fileToCreatePath);

        // Cleared only on the frame count mismatch, which makes the finally block skip copying the
        // temporary file.
        boolean generation = true;
        try (final FileChannel dstDataFileChannel = FileChannel.open(fileToCreatePath, StandardOpenOption.CREATE,
                StandardOpenOption.WRITE, StandardOpenOption.SYNC)) {

            try (final SeekableByteChannel srcDataFileChannel = entry.readBinary()) {
                final ByteBuffer bufferHeader = ByteBuffer
                        .allocate(INT_SIZE + INT_SIZE + 3 * FLOAT_SIZE);
                bufferHeader.order(ByteOrder.nativeOrder());

                srcDataFileChannel.read(bufferHeader);
                bufferHeader.rewind();

                final int availableFrameCount = frameAccess.getAvailableFrameCount();
                final int frameCount = bufferHeader.getInt();
                if (frameCount != availableFrameCount) {
                    generation = false;
                    return;
                }
                final int count = bufferHeader.getInt();
                final float oldMinSignalValue = bufferHeader.getFloat();
                final float oldMaxSignalValue = bufferHeader.getFloat();
                final float oldRefSignalValue = bufferHeader.getFloat();

                // Same sizing as loadCache and saveCache: large enough for the header or one full
                // frame block.
                final ByteBuffer buffer = ByteBuffer.allocate(Math.max(
                        INT_SIZE + INT_SIZE + 3 * FLOAT_SIZE, (2 * FLOAT_SIZE * count)));
                buffer.order(ByteOrder.nativeOrder());

                // Header
                buffer.limit(INT_SIZE + INT_SIZE + 3 * FLOAT_SIZE);

                // This frame count is a placeholder; it is overwritten at the end with the number
                // of frames actually written, since some ids in frameIds may not be available.
                buffer.putInt(frameIds.size());
                buffer.putInt(count);
                buffer.putFloat(oldMinSignalValue);
                buffer.putFloat(oldMaxSignalValue);
                buffer.putFloat(oldRefSignalValue);

                buffer.rewind();
                dstDataFileChannel.write(buffer);

                // Body
                int countFrameWrited = 0;
                // Every source block is read in order, even for dropped frames, so the source
                // position stays aligned with frameIndex.
                for (final int frameIndex : MathUtil.count(availableFrameCount)) {
                    buffer.clear();
                    buffer.limit(2 * FLOAT_SIZE * count);

                    srcDataFileChannel.read(buffer);
                    buffer.rewind();

                    final int frameId = frameAccess.getAvailableFrameId(frameIndex);
                    // Example: available ids 3, 5, 7 with frameIds {3, 7, 9} copy the blocks for 3
                    // and 7, so countFrameWrited ends at 2 although the header first said 3.
                    if (frameIds.contains(frameId)) {
                        dstDataFileChannel.write(buffer);
                        countFrameWrited++;
                    }
                }

                // Reuses the buffer for a single int, patching the header's frame count at file
                // offset 0; the positional write leaves the channel position unchanged.
                buffer.rewind();
                buffer.limit(INT_SIZE);
                buffer.putInt(countFrameWrited);
                buffer.rewind();
                dstDataFileChannel.write(buffer, 0);
            }

            // Forces content and metadata to storage before the channel closes and the file is
            // copied.
            dstDataFileChannel.force(true);
        } finally {
            // Runs after try-with-resources has closed the channel, so the copy reads the file
            // once its channel is closed.
            if (generation)
                ImpactIOUtils.copyStream(fileToCreatePath.toFile(), entry);

            Files.deleteIfExists(fileToCreatePath);
        }
    }
}
