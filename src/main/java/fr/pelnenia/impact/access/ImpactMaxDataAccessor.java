package fr.pelnenia.impact.access;

import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.m2m.resources.IEntry;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Reads a peak file laid out as a frame count, then records of frame index, amplitude count and
 * amplitude shorts, and keeps the position of each record's count.
 */
public class ImpactMaxDataAccessor {



	private static final int KILO = 1024;
	private static final int MEGA = 1024 * KILO;
	private static final int MAX_SIZE = 10 * MEGA;


	private final int[] addresses;

	private final ByteBuffer buffer;

	
	/**
	 * Returns null, not an accessor, when the peak entry for this salvo and gate does not exist.
	 */
	public static ImpactMaxDataAccessor build(IInspectionImpactDataFile controlImpactDataFile, int salvo, int gate)
			throws IOException {
		IEntry peakFile = controlImpactDataFile.getDataPeaksEntry(salvo, gate);
		if (peakFile.exists()) {
			return new ImpactMaxDataAccessor(peakFile);
		} else {
			return null;
		}
	}

	private ImpactMaxDataAccessor(IEntry peakFile) throws IOException {
		// The cast requires the entry to open as a FileInputStream, since its channel gives the
		// size and does the read.
		FileInputStream stream = (FileInputStream) peakFile.read();
		try {
			long size = stream.getChannel().size();
			if (size > MAX_SIZE) {
				throw new IOException("the file " + peakFile.getRootPath() + " exceed maximum size (" + (size / (double) MEGA) + "/10Mo)");
			}
			// the whole file is loaded in memory (max is 10 Mo)
			this.buffer = ByteBuffer.allocate((int) size);
			// Values are read in the machine's native byte order, so the file must be written with
			// that same order.
			this.buffer.order(ByteOrder.nativeOrder());
			stream.getChannel().read(buffer);

			// initialise addresses
			this.buffer.rewind();
			if (this.buffer.remaining() < 4) {
				throw new IOException("the file " + peakFile.getRootPath() + " is truncated");
			}
			int addressCount = this.buffer.getInt();
			if (addressCount < 0) {
				throw new IOException("the file " + peakFile.getRootPath() + " has an invalid frame count (" + addressCount + ")");
			}
			this.addresses = new int[addressCount];
			// A value of -1 marks a frame with no record, which getMax answers with zeros.
			Arrays.fill(addresses, -1);
			while (this.buffer.hasRemaining()) {
				// Each record needs at least 8 bytes, its frame index and its amplitude count.
				if (buffer.remaining() < 8) {
					throw new IOException("the file " + peakFile.getRootPath() + " is truncated");
				}
				// each usefull address index
				int position = buffer.getInt();
				if (position < 0 || position >= addresses.length) {
					throw new IOException("the file " + peakFile.getRootPath() + " has an invalid frame index (" + position + ")");
				}
				// The stored position is that of the amplitude count, so getMax reads the count at
				// this address and the shorts start 4 bytes after it.
				addresses[position] = buffer.position();
				// skip data according amplitude count
				int amplitudeCount = buffer.getInt();
				// The check uses a long so that a large count cannot overflow when doubled, and
				// the skip must stay inside the buffer.
				if (amplitudeCount < 0 || 2L * amplitudeCount > buffer.remaining()) {
					throw new IOException("the file " + peakFile.getRootPath() + " has an invalid amplitude count (" + amplitudeCount + ")");
				}
				// Each amplitude is a 2-byte short, so a count of 3 skips 6 bytes.
				int offset = 2 * amplitudeCount;
				buffer.position(buffer.position() + offset);
			}

		} finally {
			stream.close();
		}
	}
	

	/**
	 * 
	 * @param frameIndex index of the frame sequence
	 * @param echoIndex index of the echo in "frameIndex" frame
	 * @param cache reused array if not null
	 * @return short[2] containing float-low (non log raw value) and float-high (non log raw value)
	 */
	public short[] getMax(int frameIndex, int echoIndex, short[] cache) {
		// reuse cache array if present
		if (cache == null || cache.length < 2) {
			cache = new short[2];
		}
		// read data if present or return 0 values
		if (frameIndex >= 0 && frameIndex < this.addresses.length && this.addresses[frameIndex] >= 0 && echoIndex >= 0
				&& echoIndex < this.buffer.getInt(this.addresses[frameIndex]) / 2
				&& this.addresses[frameIndex] + 4L * echoIndex + 8 <= this.buffer.limit()) {
			// Echo n takes 4 bytes past the count: at base 100, echo 2 reads shorts at 112 and
			// 114, and the bound check needs 116 within the limit.
			cache[0] = this.buffer.getShort(this.addresses[frameIndex] + 4*echoIndex + 4);
			cache[1] = this.buffer.getShort(this.addresses[frameIndex] + 4*echoIndex + 6);
		} else {
			cache[0] = 0;
			cache[1] = 0;
		}
		
		return cache;
	}
}
