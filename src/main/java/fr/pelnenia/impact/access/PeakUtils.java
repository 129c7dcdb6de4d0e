/*
 * Reduces a one-dimensional signal, or each column or each row of a two-dimensional image, to a
 * single chosen sample or pixel, according to a detection mode. The modes pick a local peak, the
 * strongest value, the start of a run of values that pass the threshold, or a zero crossing. Every
 * candidate must pass matchValue, which scales the raw value by gain over a reference and compares
 * it with a threshold. Signal samples must also lie inside a closed time window checked by
 * matchTime. When nothing qualifies, the result is a placeholder with value zero and an infinite
 * time or coordinate. Image results are packed into RowEchoData, one pixel per column or per row.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.access.dataAccess.data.ARowEchoData;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IColumnData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.m2m.capture.review.data.tfm.IRowData;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no state: every method is static, so calls are independent and need no order.
 */
public class PeakUtils {
	
	/**
	 * Reads the samples once, in iterator order, and returns the one the detection mode selects,
	 * or a SampleData(0, +infinity) placeholder when none qualifies. An unhandled mode throws
	 * UnsupportedOperationException. matchValue throws the same exception for an unhandled
	 * threshold type, but only if it gets called.
	 */
	public static ISampleData computePeakData(
			final ISignalData signalData,
			final EnumModeDetection detection,
			final float startTime,
			final float endTime,
			final float thresholdLevel,
			final EnumThresholdType thresholdType,
			final float gain,
			final float refSignalValue) {
		final Iterator<ISampleData> signalIterator = signalData.getSamples().iterator();
		
		switch (detection) {
		case PREMIER_PIC: {
			// Starts lastSample as a zero-valued placeholder. A magnitude of zero is never
			// strictly greater than another, so the first loop pass cannot return it.
			ISampleData lastSample = new SampleData(0.0f, Float.POSITIVE_INFINITY);
			while (signalIterator.hasNext()) {
				final ISampleData sample = new SampleData(signalIterator.next());
				// Returns the first sample whose magnitude strictly exceeds its successor's and
				// that passes the window and threshold. For in-window magnitudes 4, 6, 5, the test
				// 4 > 6 fails and 6 > 5 returns the 6. The final sample has no successor, so it is
				// never returned.
				if (Math.abs(lastSample.getValue()) > Math.abs(sample.getValue())
						&& matchTime(startTime, endTime, lastSample.getTime())
						&& matchValue(thresholdLevel, thresholdType, refSignalValue, gain, lastSample.getValue())) {
					return lastSample;
				}
				
				lastSample = sample;
			}
			
			return new SampleData(0.0f, Float.POSITIVE_INFINITY);
		}
		
		case PIC_MAX: {
			// The test is a strict >, so equal magnitudes keep the earliest sample. The
			// placeholder comes back unchanged if no qualifying sample has a nonzero magnitude.
			ISampleData maxSample = new SampleData(0.0f, Float.POSITIVE_INFINITY);
			while (signalIterator.hasNext()) {
				final ISampleData sample = new SampleData(signalIterator.next());
				if (Math.abs(sample.getValue()) > Math.abs(maxSample.getValue())
						&& matchTime(startTime, endTime, sample.getTime())
						&& matchValue(thresholdLevel, thresholdType, refSignalValue, gain, sample.getValue())) {
					maxSample = sample;
				}
			}
			
			return maxSample;
		}
		
		case DERNIER_PIC: {
			// Keeps a sliding triple of samples: secondToLast, last and current. Both predecessors
			// start at value zero, so the first real sample counts as rising from zero.
			ISampleData secondToLastSample = new SampleData(0.0f, Float.POSITIVE_INFINITY);
			ISampleData lastSample = new SampleData(0.0f, Float.POSITIVE_INFINITY);
			ISampleData peakSample = new SampleData(0.0f, Float.POSITIVE_INFINITY);
			while (signalIterator.hasNext()) {
				final ISampleData sample = new SampleData(signalIterator.next());
				// lastSample must be a strict local maximum of magnitude, greater than both
				// neighbours. Each later match overwrites peakSample, so the last peak wins.
				// Magnitudes 1, 3, 2, 4, 1 give peaks 3 and 4 and keep the 4.
				if (Math.abs(lastSample.getValue()) > Math.abs(secondToLastSample.getValue())
						&& Math.abs(lastSample.getValue()) > Math.abs(sample.getValue())
						&& matchTime(startTime, endTime, lastSample.getTime())
						&& matchValue(thresholdLevel, thresholdType, refSignalValue, gain, lastSample.getValue())) {
					peakSample = lastSample;
				}
				
				secondToLastSample = lastSample;
				lastSample = sample;
			}
			
			// peakSample may still be the initial placeholder. With a finite endTime its infinite
			// time fails matchTime, so a fresh placeholder is returned instead.
			if (matchTime(startTime, endTime, peakSample.getTime())
					&& matchValue(thresholdLevel, thresholdType, refSignalValue, gain, peakSample.getValue())) {
				return peakSample;
			}
			
			return new SampleData(0.0f, Float.POSITIVE_INFINITY);
		}
		
		case PREMIER_FRONT: {
			// Returns the earliest sample that is inside the window and passes the threshold.
			while (signalIterator.hasNext()) {
				final ISampleData sample = new SampleData(signalIterator.next());
				if (matchTime(startTime, endTime, sample.getTime())
						&& matchValue(thresholdLevel, thresholdType, refSignalValue, gain, sample.getValue())) {
					return sample;
				}
			}
			
			return new SampleData(0.0f, Float.POSITIVE_INFINITY);
		}
		
		case FRONT_MAX: {
			// lastSampleMatched tells whether the previous sample passed both tests. That lets
			// frontSample record the first sample of the current run of consecutive matching
			// samples.
			boolean lastSampleMatched = false;
			ISampleData frontSample = new SampleData(0.0f, Float.POSITIVE_INFINITY);
			ISampleData maxSample = new SampleData(0.0f, Float.POSITIVE_INFINITY);
			ISampleData maxFrontSample = new SampleData(0.0f, Float.POSITIVE_INFINITY);
			while (signalIterator.hasNext()) {
				final ISampleData sample = new SampleData(signalIterator.next());
				if (matchTime(startTime, endTime, sample.getTime())
						&& matchValue(thresholdLevel, thresholdType, refSignalValue, gain, sample.getValue())) {
					if (!lastSampleMatched) {
						frontSample = sample;
					}
					// Stores the run start, not the maximum itself. Suppose matching values 2, 5,
					// 3 at t1–t3 are followed by a non-matching sample, then matching 4, 6 at
					// t5–t6. The maximum 6 lies in the run that starts at t5, so t5 is returned.
					if (Math.abs(sample.getValue()) > Math.abs(maxSample.getValue())) {
						maxSample = sample;
						maxFrontSample = frontSample;
					}
					lastSampleMatched = true;
				} else {
					lastSampleMatched = false;
				}
			}
			
			return maxFrontSample;
		}
		
		case PREMIER_ZERO: {
			// frontSample holds the most recent matching sample. It starts at value zero, so no
			// crossing can be detected before the first match.
			ISampleData frontSample = new SampleData(0.0f, Float.POSITIVE_INFINITY);
			while (signalIterator.hasNext()) {
				final ISampleData sample = new SampleData(signalIterator.next());
				// A crossing is a sign change from the last matching sample to the current one,
				// and reaching exactly zero counts. This test does not check the time window or
				// the threshold for the current sample. For matching values 0.8, then 0.5, then
				// -0.1: 0.5 only replaces frontSample, and -0.1 is returned.
				if (frontSample.getValue() > 0.0f && sample.getValue() <= 0.0f
						|| frontSample.getValue() < 0.0f && sample.getValue() >= 0.0f) {
					return sample;
				} else if (matchTime(startTime, endTime, sample.getTime())
						&& matchValue(thresholdLevel, thresholdType, refSignalValue, gain, sample.getValue())) {
					frontSample = sample;
				}
			}
			
			return new SampleData(0.0f, Float.POSITIVE_INFINITY);
		}
		
		case ZERO_MAX: {
			// maxSample is the strongest matching sample so far. peakSample is the first crossing
			// after it, and it is reset every time a new maximum appears.
			ISampleData maxSample = new SampleData(0.0f, Float.POSITIVE_INFINITY);
			ISampleData peakSample = new SampleData(0.0f, Float.POSITIVE_INFINITY);
			while (signalIterator.hasNext()) {
				final ISampleData sample = new SampleData(signalIterator.next());
				// The crossing branch runs only while peakSample.isValid() is false, so later
				// crossings cannot replace a stored one until a new maximum resets it. A sample
				// taken as a crossing is not also considered as a maximum on that pass.
				if (!peakSample.isValid()
						&& (maxSample.getValue() > 0.0f && sample.getValue() <= 0.0f
								|| maxSample.getValue() < 0.0f && sample.getValue() >= 0.0f)) {
					peakSample = sample;
				} else if (Math.abs(sample.getValue()) > Math.abs(maxSample.getValue())
						&& matchTime(startTime, endTime, sample.getTime())
						&& matchValue(thresholdLevel, thresholdType, refSignalValue, gain, sample.getValue())) {
					maxSample = sample;
					peakSample = new SampleData(0.0f, Float.POSITIVE_INFINITY);
				}
			}
			
			// Returns the crossing that follows the final maximum, or the placeholder if no
			// crossing came after it.
			return peakSample;
		}
		
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * For each column, scans its pixels in iterator order and keeps one, using the same mode rules
	 * as computePeakData but with no time window. A placeholder keeps the column's horizontal
	 * coordinate and has an infinite vertical coordinate. Array slot i belongs to column i, and
	 * the returned RowEchoData carries the image width as its length.
	 */
	public static IEchoData computeRowEchoData(
			final IImageData image,
			final EnumModeDetection detection,
			final float thresholdLevel,
			final EnumThresholdType thresholdType,
			final float gain,
			final float ref) {
		final int columnCount = image.getColumns().size();
		// The array starts full of nulls, and null means no pixel has been chosen yet. Modes that
		// stop the scan early test for null afterwards and fill in the placeholder.
		final PixelData[] pixels = new PixelData[columnCount];
		
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			final IColumnData column = image.getColumns().get(columnIndex);
			final Iterator<IPixelData> columnIterator = column.getPixels().iterator();
			final float horizontalCoord = column.getHorizontalCoord();
			
			switch (detection) {
			case PREMIER_PIC: {
				PixelData lastPixel = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				while (columnIterator.hasNext()) {
					final PixelData pixel = new PixelData(columnIterator.next());
					if (Math.abs(lastPixel.getValue()) > Math.abs(pixel.getValue())
							&& matchValue(thresholdLevel, thresholdType, ref, gain, lastPixel.getValue())) {
						pixels[columnIndex] = lastPixel;
						// This break only leaves the while loop. The break after the null check
						// leaves the switch, and then the next column is processed.
						break;
					}
					
					lastPixel = pixel;
				}
				
				if (pixels[columnIndex] == null)
					pixels[columnIndex] = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				break;
			}
			
			case PIC_MAX: {
				PixelData maxPixel = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				while (columnIterator.hasNext()) {
					final PixelData pixel = new PixelData(columnIterator.next());
					if (Math.abs(pixel.getValue()) > Math.abs(maxPixel.getValue())
							&& matchValue(thresholdLevel, thresholdType, ref, gain, pixel.getValue())) {
						maxPixel = pixel;
					}
				}
				
				pixels[columnIndex] = maxPixel;
				break;
			}
			
			case DERNIER_PIC: {
				PixelData secondToLastPixel = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				PixelData lastPixel = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				PixelData peakPixel = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				while (columnIterator.hasNext()) {
					final PixelData pixel = new PixelData(columnIterator.next());
					if (Math.abs(lastPixel.getValue()) > Math.abs(secondToLastPixel.getValue())
							&& Math.abs(lastPixel.getValue()) > Math.abs(pixel.getValue())
							&& matchValue(thresholdLevel, thresholdType, ref, gain, lastPixel.getValue())) {
						peakPixel = lastPixel;
					}
					
					secondToLastPixel = lastPixel;
					lastPixel = pixel;
				}
				
				// Only the threshold is rechecked, because image scans have no time window.
				if (matchValue(thresholdLevel, thresholdType, ref, gain, peakPixel.getValue())) {
					pixels[columnIndex] = peakPixel;
				} else {
					pixels[columnIndex] = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				}
				break;
			}
			
			case PREMIER_FRONT: {
				while (columnIterator.hasNext()) {
					final PixelData pixel = new PixelData(columnIterator.next());
					if (matchValue(thresholdLevel, thresholdType, ref, gain, pixel.getValue())) {
						pixels[columnIndex] = pixel;
						break;
					}
				}
				
				if (pixels[columnIndex] == null)
					pixels[columnIndex] = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				break;
			}
			
			case FRONT_MAX: {
				boolean lastPixelMatched = false;
				PixelData frontPixel = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				PixelData maxPixel = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				PixelData maxFrontPixel = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				while (columnIterator.hasNext()) {
					final PixelData pixel = new PixelData(columnIterator.next());
					if (matchValue(thresholdLevel, thresholdType, ref, gain, pixel.getValue())) {
						if (!lastPixelMatched) {
							frontPixel = pixel;
						}
						if (Math.abs(pixel.getValue()) > Math.abs(maxPixel.getValue())) {
							maxPixel = pixel;
							maxFrontPixel = frontPixel;
						}
						lastPixelMatched = true;
					} else {
						lastPixelMatched = false;
					}
				}
				
				// Stores the first pixel of the matching run that holds the strongest magnitude,
				// or the placeholder.
				pixels[columnIndex] = maxFrontPixel;
				break;
			}
			
			case PREMIER_ZERO: {
				PixelData frontPixel = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				while (columnIterator.hasNext()) {
					final PixelData pixel = new PixelData(columnIterator.next());
					// The crossing is tested before the threshold, so the stored pixel need not
					// pass the threshold itself.
					if (frontPixel.getValue() > 0.0f && pixel.getValue() <= 0.0f
							|| frontPixel.getValue() < 0.0f && pixel.getValue() >= 0.0f) {
						pixels[columnIndex] = pixel;
						break;
					} else if (matchValue(thresholdLevel, thresholdType, ref, gain, pixel.getValue())) {
						frontPixel = pixel;
					}
				}
				
				if (pixels[columnIndex] == null)
					pixels[columnIndex] = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				break;
			}
			
			case ZERO_MAX: {
				PixelData maxPixel = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				PixelData zeroPixel = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
				while (columnIterator.hasNext()) {
					final PixelData pixel = new PixelData(columnIterator.next());
					// A finite vertical coordinate is taken to mean a crossing pixel is stored.
					// Storing a new maximum puts the placeholder back, with its infinite
					// coordinate, so only a crossing after the latest maximum is kept.
					if (!Float.isFinite(zeroPixel.getVerticalCoord())
							&& (maxPixel.getValue() > 0.0f && pixel.getValue() <= 0.0f
									|| maxPixel.getValue() < 0.0f && pixel.getValue() >= 0.0f)) {
						zeroPixel = pixel;
					} else if (Math.abs(pixel.getValue()) > Math.abs(maxPixel.getValue())
							&& matchValue(thresholdLevel, thresholdType, ref, gain, pixel.getValue())) {
						maxPixel = pixel;
						zeroPixel = new PixelData(0.0f, horizontalCoord, Float.POSITIVE_INFINITY);
					}
				}
				
				// Stores the crossing that follows the final maximum, or the placeholder.
				pixels[columnIndex] = zeroPixel;
				break;
			}
			
			default:
				throw new UnsupportedOperationException();
			}
		}

		return new RowEchoData(image.getWidth(), pixels);
	}

	/**
	 * Mirrors computeRowEchoData, but works across rows. Each row's pixels are scanned, and slot i
	 * belongs to row i. A placeholder keeps the row's vertical coordinate and has an infinite
	 * horizontal coordinate. The image height is passed as the length.
	 */
	public static IEchoData computeColumnEchoData(
			final IImageData image,
			final EnumModeDetection detection,
			final float thresholdLevel,
			final EnumThresholdType thresholdType,
			final float gain,
			final float ref) {
		final int rowCount = image.getRows().size();
		final PixelData[] pixels = new PixelData[rowCount];
		
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			final IRowData row = image.getRows().get(rowIndex);
			final Iterator<IPixelData> rowIterator = row.getPixels().iterator();
			final float verticalCoord = row.getVerticalCoord();
			
			switch (detection) {
			case PREMIER_PIC: {
				PixelData lastPixel = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				while (rowIterator.hasNext()) {
					final PixelData pixel = new PixelData(rowIterator.next());
					if (Math.abs(lastPixel.getValue()) > Math.abs(pixel.getValue())
							&& matchValue(thresholdLevel, thresholdType, ref, gain, lastPixel.getValue())) {
						pixels[rowIndex] = lastPixel;
						break;
					}
					
					lastPixel = pixel;
				}
				
				if (pixels[rowIndex] == null)
					pixels[rowIndex] = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				break;
			}
			
			case PIC_MAX: {
				PixelData maxPixel = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				while (rowIterator.hasNext()) {
					final PixelData pixel = new PixelData(rowIterator.next());
					if (Math.abs(pixel.getValue()) > Math.abs(maxPixel.getValue())
							&& matchValue(thresholdLevel, thresholdType, ref, gain, pixel.getValue())) {
						maxPixel = pixel;
					}
				}
				
				pixels[rowIndex] = maxPixel;
				break;
			}
			
			case DERNIER_PIC: {
				PixelData secondToLastPixel = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				PixelData lastPixel = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				PixelData peakPixel = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				while (rowIterator.hasNext()) {
					final PixelData pixel = new PixelData(rowIterator.next());
					if (Math.abs(lastPixel.getValue()) > Math.abs(secondToLastPixel.getValue())
							&& Math.abs(lastPixel.getValue()) > Math.abs(pixel.getValue())
							&& matchValue(thresholdLevel, thresholdType, ref, gain, lastPixel.getValue())) {
						peakPixel = lastPixel;
					}
					
					secondToLastPixel = lastPixel;
					lastPixel = pixel;
				}
				
				if (matchValue(thresholdLevel, thresholdType, ref, gain, peakPixel.getValue())) {
					pixels[rowIndex] = peakPixel;
				} else {
					pixels[rowIndex] = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				}
				break;
			}
			
			case PREMIER_FRONT: {
				while (rowIterator.hasNext()) {
					final PixelData pixel = new PixelData(rowIterator.next());
					if (matchValue(thresholdLevel, thresholdType, ref, gain, pixel.getValue())) {
						pixels[rowIndex] = pixel;
						break;
					}
				}
				
				if (pixels[rowIndex] == null)
					pixels[rowIndex] = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				break;
			}
			
			case FRONT_MAX: {
				boolean lastPixelMatched = false;
				PixelData frontPixel = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				PixelData maxPixel = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				PixelData maxFrontPixel = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				while (rowIterator.hasNext()) {
					final PixelData pixel = new PixelData(rowIterator.next());
					if (matchValue(thresholdLevel, thresholdType, ref, gain, pixel.getValue())) {
						if (!lastPixelMatched) {
							frontPixel = pixel;
						}
						if (Math.abs(pixel.getValue()) > Math.abs(maxPixel.getValue())) {
							maxPixel = pixel;
							maxFrontPixel = frontPixel;
						}
						lastPixelMatched = true;
					} else {
						lastPixelMatched = false;
					}
				}
				
				pixels[rowIndex] = maxFrontPixel;
				break;
			}
			
			case PREMIER_ZERO: {
				PixelData frontPixel = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				while (rowIterator.hasNext()) {
					final PixelData pixel = new PixelData(rowIterator.next());
					if (frontPixel.getValue() > 0.0f && pixel.getValue() <= 0.0f
							|| frontPixel.getValue() < 0.0f && pixel.getValue() >= 0.0f) {
						pixels[rowIndex] = pixel;
						break;
					} else if (matchValue(thresholdLevel, thresholdType, ref, gain, pixel.getValue())) {
						frontPixel = pixel;
					}
				}
				
				if (pixels[rowIndex] == null)
					pixels[rowIndex] = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				break;
			}
			
			case ZERO_MAX: {
				PixelData maxPixel = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				PixelData zeroPixel = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
				while (rowIterator.hasNext()) {
					final PixelData pixel = new PixelData(rowIterator.next());
					// Here the horizontal coordinate is the placeholder's infinite one, so its
					// finiteness serves as the crossing-stored flag.
					if (!Float.isFinite(zeroPixel.getHorizontalCoord())
							&& (maxPixel.getValue() > 0.0f && pixel.getValue() <= 0.0f
									|| maxPixel.getValue() < 0.0f && pixel.getValue() >= 0.0f)) {
						zeroPixel = pixel;
					} else if (Math.abs(pixel.getValue()) > Math.abs(maxPixel.getValue())
							&& matchValue(thresholdLevel, thresholdType, ref, gain, pixel.getValue())) {
						maxPixel = pixel;
						zeroPixel = new PixelData(0.0f, Float.POSITIVE_INFINITY, verticalCoord);
					}
				}
				
				pixels[rowIndex] = zeroPixel;
				break;
			}
			
			default:
				throw new UnsupportedOperationException();
			}
		}
		
		// Row results also use RowEchoData, with the image height as the length passed to
		// getNextPixelIndex and getPreviousPixelIndex.
		return new RowEchoData(image.getHeight(), pixels);
	}

	/**
	 * Both ends are inclusive. If startTime > endTime, or any argument is NaN, no time matches.
	 */
	private static boolean matchTime(final float startTime, final float endTime, final float time) {
		return startTime <= time && time <= endTime;
	}

	private static boolean matchValue(
			final float thresholdLevel,
			final EnumThresholdType thresholdType,
			final float ref,
			final float gain,
			final float value) {
		// Scales the raw value by gain over ref. For example, 0.4 * 2 / 0.8 = 1.0: with
		// thresholdLevel 0.5 that passes POSITIVE and ABSOLUTE but fails NEGATIVE, since -1.0 <
		// 0.5. If ref is zero, float division gives an infinity or NaN rather than an exception,
		// and NaN fails every comparison.
		final float normValue = value * gain / ref;
		
		switch (thresholdType) {
		case POSITIVE:
			return normValue >= thresholdLevel;
		case NEGATIVE:
			return -normValue >= thresholdLevel;
		case ABSOLUTE:
			return Math.abs(normValue) >= thresholdLevel;
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * An immutable value pair built by every loop. The scans keep their previous samples as these
	 * copies, not as the objects the iterator returned.
	 */
	private static class SampleData implements ISampleData {
		private final float value;
		private final float time;
		
		public SampleData(final ISampleData data) {
			this(data.getValue(), data.getTime());
		}
		
		public SampleData(final float value, final float time) {
			this.value = value;
			this.time = time;
		}
		
		@Override
		public float getValue() {
			return value;
		}
		
		@Override
		public float getTime() {
			return time;
		}
	}

	/**
	 * Wraps one chosen pixel per column or per row, together with a length, which is the image
	 * width or height. That length is used to turn a coordinate into a pixel index.
	 */
	private static class RowEchoData extends ARowEchoData {
		private final float width;
		private final List<IPixelData> pixels;
		
		public RowEchoData(final float width, final PixelData... pixels) {
			this.width = width;
			// Arrays.asList wraps the array without copying it. The list is fixed-size: set writes
			// through to the array, and add or remove throws.
			this.pixels = Arrays.asList(pixels);
		}
		
		public float getLength() {
			return width;
		}

		@Override
		public List<IPixelData> getPixels() {
			return pixels;
		}

		/**
		 * This class answers the per-index accessors by throwing UnsupportedOperationException.
		 * Its pixels are exposed here only through getPixels.
		 */
		protected int getPixelCount() {
			throw new UnsupportedOperationException();
		}

		protected float getPixelValue(int pixelIndex) {
			throw new UnsupportedOperationException();
		}

		protected float getPixelHorizontalCoord(int pixelIndex) {
			throw new UnsupportedOperationException();
		}

		protected float getPixelVerticalCoord(int pixelIndex) {
			throw new UnsupportedOperationException();
		}

		/**
		 * Maps a coordinate linearly onto indices 0 to size-1 and rounds up. With width 10, five
		 * pixels and coord 3: 3 / 10 * 4 = 1.2, giving next index 2 and previous index 1. A zero
		 * width makes the quotient infinite or NaN, which the int cast turns into
		 * Integer.MAX_VALUE or 0.
		 */
		protected int getNextPixelIndex(final float coord) {
			return (int) Math.ceil(coord / width * (pixels.size() - 1));
		}

		/**
		 * Rounds the same scaled position down, so this index never exceeds the one from
		 * getNextPixelIndex.
		 */
		protected int getPreviousPixelIndex(final float coord) {
			return (int) Math.floor(coord / width * (pixels.size() - 1));
		}
	}

	/**
	 * An immutable pixel value with both coordinates. An infinite coordinate marks the placeholder
	 * used when a column or row has no match.
	 */
	private static class PixelData implements IPixelData {
		private final float value;
		private final float horizontalCoord;
		private final float verticalCoord;
		
		public PixelData(final float value, final float horizontalCoord, final float verticalCoord) {
			this.value = value;
			this.horizontalCoord = horizontalCoord;
			this.verticalCoord = verticalCoord;
		}
		
		/**
		 * Copies the three values, so a stored pixel's values are read from this copy.
		 */
		public PixelData(final IPixelData data) {
			this.value = data.getValue();
			this.horizontalCoord = data.getHorizontalCoord();
			this.verticalCoord = data.getVerticalCoord();
		}
		
		@Override
		public float getValue() {
			return value;
		}
		
		@Override
		public float getHorizontalCoord() {
			return horizontalCoord;
		}
		
		@Override
		public float getVerticalCoord() {
			return verticalCoord;
		}
	}
}
