/*
 * Rebuilds profile segments from the three binary files that ANativeProfil.save writes, all in
 * native byte order. The root file holds a version and a segment count per entry, the header file
 * holds each segment's length, and the data file holds every double. The files are read in that
 * order because each buffer is sized from totals found in the previous file.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.utils.string.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Implementation utilisant les données binaires<br/>
 *
 */
public class NativeProfilLoaded extends ANativeProfil {

	/**
	 * Version of loaded binary files
	 */
	private static final int VERSION = 1;
	
	
	public NativeProfilLoaded(final String path) {
	    super(load(path));
	}

	/**
	 * @param path the path to the reading repository
	 */
	private static double[][][] load(String path) {
		
		// The folder and file prefix are derived as in save, so path must be the same one given to
		// save.
		String racine = path+ANativeProfil.FOLDEREXT;
		String name = StringUtil.last(path, File.separator);
		double[][][] segments = null;
		// Read data
		ByteBuffer root = null;
		try {
			FileInputStream fis = new FileInputStream(new File(racine, name+"_root.bin"));
			FileChannel channel = fis.getChannel();
			root = ByteBuffer.allocate((int) channel.size());
			root.order(ByteOrder.nativeOrder());
			channel.read(root);
			root.rewind();
			fis.close();
		} catch (IOException e) {
		    throw new RuntimeException(e);
		}
		
		// A version mismatch throws before the header or data files are opened.
		if (root.getInt()!=VERSION) throw new UnsupportedOperationException(": unsupported binary file version !");
		
		// Each int left after the version is one entry's segment count. For example, a 20-byte
		// root file leaves 16 bytes, which gives 4 entries.
		segments = new double[root.remaining()/INTEGER_SIZE][][];
		int count = 0;
		for (int i = 0; i < segments.length; i++) {
			segments[i] = new double[root.getInt()][];
			count += segments[i].length;
		}
		
		ByteBuffer header = ByteBuffer.allocate(count * INTEGER_SIZE);
		header.order(ByteOrder.nativeOrder());
		
		try {
			FileInputStream fis = new FileInputStream(new File(racine, name+"_H.bin"));
			FileChannel channel = fis.getChannel();
			channel.read(header);
			header.rewind();
			fis.close();
			// count is reset here so it can total the lengths of all segments, which sizes the
			// data buffer.
			count = 0;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		for (int i = 0; i < segments.length; i++) {
			for (int j = 0; j < segments[i].length; j++) {
				segments[i][j] = new double[header.getInt()];
				count += segments[i][j].length;
			}
		}
		
		ByteBuffer data = ByteBuffer.allocate(count *  DOUBLE_SIZE);
		data.order(ByteOrder.nativeOrder());
		
		try {
			FileInputStream fis = new FileInputStream(new File(racine, name + "_D.bin"));
			FileChannel channel = fis.getChannel();
			channel.read(data);
			data.rewind();
			fis.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Values are consumed in the same nested entry, segment and value order that save wrote
		// them.
		for (int i = 0; i < segments.length; i++) {
			for (int j = 0; j < segments[i].length; j++) {
				for (int k = 0; k < segments[i][j].length; k++) {
					segments[i][j][k] = data.getDouble();
				}
			}
		}
		
		return segments;
	}
	
}
