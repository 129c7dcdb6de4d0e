package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.zip.CRC32;

/**
 * Some tools to apply to ByteBuffer for IO
 */
public class ByteBufferTools {
	/**
	 * Allocate a direct ByteBuffer and fill it with the content of a file
	 * @param filename
	 * @return
	 */
	public static ByteBuffer allocateDirectFromFile(String filename) {
		ByteBuffer bb = null; 
		FileInputStream fis;
		try {
			fis = new FileInputStream(filename);
			FileChannel wChannel = fis.getChannel();
		    // The whole file is read into one buffer sized from the channel, so files over
		    // Integer.MAX_VALUE bytes cannot be held; the cast keeps only the low 32 bits of the
		    // size.
		    bb = ByteBuffer.allocateDirect((int) wChannel.size());
			// On return the buffer's position is just past the data read, so callers must flip or
			// rewind it before reading.
			wChannel.read(bb);
			wChannel.close();
			fis.close();
		} 
		catch (IOException e) {
			// On an I/O failure the error is only printed, and the method returns null if the file
			// could not be opened or sized.
			System.err.println(e);
		}
		return bb;
	}
	
	/** 
	 * Allocate a ByteBuffer and fill it with the content of a file
	 * @param filename
	 * @return
	 */
	public static ByteBuffer allocateFromFile(String filename) {
		ByteBuffer bb = null; 
		FileInputStream fis;
		try {
			fis = new FileInputStream(filename);
			FileChannel wChannel = fis.getChannel();
	    	// Same as the direct variant, but the buffer is heap-backed, so it has an accessible
	    	// array.
	    	bb = ByteBuffer.allocate((int) wChannel.size());
			wChannel.read(bb);
			wChannel.close();
			fis.close();
		} 
		catch (IOException e) {
			// Failures are printed, not thrown; callers get null or a partly filled buffer.
			System.err.println(e);
		}
		return bb;
	}
	
	/**
	 * Write a ByteBuffer to a file the given filename. Create a duplicate, rewind it 
	 * and write it completely
	 * @param filename
	 * @param bb
	 */
	public static void writeToFile(String filename, ByteBuffer bb, boolean append) {
		File file = new File(filename);
		writeToFile(file, bb, append);
	}
	
	public static void writeToFile(File filename, ByteBuffer bb, boolean append) {
		try {
			FileOutputStream fso = new FileOutputStream(filename, append);
			FileChannel wChannel = fso.getChannel();
			// The duplicate shares content with the caller's buffer but has its own position and
			// limit, so the caller's position is left untouched.
			ByteBuffer bbTmp = bb.duplicate();
			// Rewinding sends everything from index 0 up to the current limit, whatever the
			// caller's position was.
			bbTmp.rewind();
			wChannel.write(bbTmp);
			wChannel.close();
			fso.close();
		} 
		catch (IOException e) {
			System.err.println(e);
		}
	}
	
	/**
	 * Write a ByteBuffer to a file the given filename. Create a duplicate, rewind it 
	 * and write the first n bytes
	 * @param filename
	 * @param bb
	 */
	public static void writeToFile(String filename, ByteBuffer bb, int size, boolean append) {
		File file = new File(filename);
		writeToFile(file, bb, size, append);
	}

	public static void writeToFile(File filename, ByteBuffer bb, int size, boolean append) {
		try {
			FileOutputStream fso = new FileOutputStream(filename, append);
			FileChannel wChannel = fso.getChannel();
			ByteBuffer bbTmp = bb.duplicate();
			bbTmp.rewind();
			// The limit is set after the rewind, so exactly the first size bytes are sent; size
			// must not exceed the capacity.
			bbTmp.limit(size);
			// This is a positional write at file offset 0.
			wChannel.write(bbTmp, 0);
			wChannel.close();
			fso.close();
		}
		catch (IOException e) {
			System.err.println(e);
		}
	}

	
	/**
	 * Compute a CRC32 code from the ByteBuffer. The buffer is rewound before and after
	 * @param bb
	 */
	public static String getCrc32(ByteBuffer bb) {
		// Reading always starts at index 0, and the position ends at 0 afterwards.
		bb.rewind();
		// The checksum covers the full capacity, not just up to the limit; a cleared duplicate
		// is read so the caller's limit does not matter.
		byte[] data = new byte[bb.capacity()];
		ByteBuffer bbTmp = bb.duplicate();
		bbTmp.clear();
		bbTmp.get(data);
		bb.rewind();
		CRC32 crc32 = new CRC32();
		crc32.update(data);
		// Leading zeros are dropped, so a value of 0x0000ABCD is rendered as "0xABCD".
		return "0x" + Long.toHexString(crc32.getValue()).toUpperCase();
	}

	/**
	 * Clone a bytebuffer
	 * @param src
	 * @return
	 */
	public static ByteBuffer clone(ByteBuffer src) {
		// duplicate the data
		byte[] data = new byte[src.capacity()];
		int pos = src.position();
		// The full capacity is copied from index 0, then the caller's position is put back.
		src.position(0);
		ByteBuffer srcTmp = src.duplicate();
		srcTmp.clear();
		srcTmp.get(data);
		src.position(pos);

		// create the new ByteBuffer
		ByteBuffer dst = ByteBuffer.wrap(data);
		// wrap creates a big-endian buffer, so the source byte order is applied explicitly.
		dst.order(src.order());
		return dst;
	}	 
	

	public static ByteBuffer clone(ByteBuffer src, int newCapacity) {
		// Growing leaves zero bytes after the copied data; shrinking drops the tail. For example,
		// capacity 8 cloned to 4 keeps bytes 0..3.
		byte[] data = new byte[newCapacity];
		int pos = src.position();
		src.position(0);
		ByteBuffer srcTmp = src.duplicate();
		srcTmp.clear();
		srcTmp.get(data, 0, Math.min(newCapacity, src.capacity()));
		src.position(pos);
		ByteBuffer dst = ByteBuffer.wrap(data);
		dst.order(src.order());
		return dst;
	}

	public static ByteBuffer subBufferView(ByteBuffer buffer, int position, int size) {
		// The read-only copy shares content, so writes made through the original are visible
		// through the view.
		ByteBuffer subBuffer = buffer.asReadOnlyBuffer();
		// clear resets the limit to the capacity, so the range check below uses the full buffer,
		// not the caller's limit.
		subBuffer.clear();
		subBuffer.position(position);
		subBuffer.limit(position+size);
		// After slicing, index 0 of the result is the byte at position, and its capacity is size.
		subBuffer = subBuffer.slice();
		// Slices default to big-endian, so the parent's order is copied.
		subBuffer.order(buffer.order());
		return subBuffer;
	}
}
