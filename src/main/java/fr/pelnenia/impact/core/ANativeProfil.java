package fr.pelnenia.impact.core;

import fr.pelnenia.amtools.file.FileEx;
import fr.pelnenia.impact.core.utils.string.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Classe abstraite pour représenter les données de profil du contrôleur <br/>
 */
public abstract class ANativeProfil implements INativeProfil{

    /**
     * Extension du sous-dossier
     */
	public static final String FOLDEREXT = "_profil";
	
	/**
	 * Version of saved binary files
	 */
	private static final int VERSION = 1;
	
	/**
	 * Byte widths used to size the buffers; the layout relies on 4-byte ints and 8-byte doubles.
	 */
	protected static final int INTEGER_SIZE = Integer.SIZE / Byte.SIZE;

	protected static final int DOUBLE_SIZE = Double.SIZE / Byte.SIZE;	
	
	/** Segments which define the profil (direct and reflected, interleaved) **/
	private final double[][][] segments;

	/**
	 * The array is kept as given, not copied; even indices hold direct segments and odd indices
	 * reflected ones.
	 */
	public ANativeProfil(double[][][] segments) {	
		this.segments = segments; 
	}
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public double[][] getSegments(final int sequence) {
		// Sequence n maps to index 2n, so a sequence past the stored data yields null rather than
		// an exception.
		if (segments.length > 2 * sequence) //check that we still have available data
			return segments[2 * sequence];
		
		return null;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public double[][] getReflectedSegments(final int sequence) {
		// Reflected data for sequence n sits at 2n+1, right after its direct entry.
		if ( segments.length > (2 * sequence + 1) )
			return segments[2 * sequence + 1];
		
		return null;
	}

	/**
	 * Save in binary files
	 * @param path the path to the repository
	 */
	@Override
	public void save(String path) {
		
		// Folder managment
		File folder = new File(path+FOLDEREXT); 
		// The folder is wiped first so that files from an earlier save cannot mix with the new
		// set.
		FileEx.deleteDir(folder);
		folder.mkdirs();
		String name = StringUtil.last(path, File.separator);
		
		// Saving on binary file

		// Write root files
		ByteBuffer root = ByteBuffer.allocate((segments.length +1)*INTEGER_SIZE);
		// Native byte order is used, so the files are read back correctly only on a machine with
		// the same endianness.
		root.order(ByteOrder.nativeOrder());
		root.putInt(VERSION); // file version number
		int count = 0;
		for (int i = 0; i < segments.length; i++) {
			// The root file holds the version, then one count per top-level entry; e.g. two
			// entries of 3 and 5 arrays give 12 bytes.
			root.putInt(segments[i].length);
			count += segments[i].length;
		}
		// Rewind so that the channel writes from position zero up to the capacity.
		root.rewind();
		FileOutputStream fos;
		FileChannel channel;
		try {
			fos = new FileOutputStream(new File(folder, name + "_root.bin"));
			channel = fos.getChannel();
			channel.write(root);
			fos.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		// Write Header file
		ByteBuffer header = ByteBuffer.allocate(count*INTEGER_SIZE);
		header.order(ByteOrder.nativeOrder());
		// Count is reused here to total the doubles for the data file.
		count = 0;
		for (int i = 0; i < segments.length; i++) {
			for (int j = 0; j < segments[i].length; j++) {
				header.putInt(segments[i][j].length);
				count += segments[i][j].length;
			}
		}
		header.rewind();
		try {
			fos = new FileOutputStream(new File(folder, name + "_H.bin"));
			channel = fos.getChannel();
			channel.write(header);
			fos.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		// Write data file
		ByteBuffer data = ByteBuffer.allocate(count*DOUBLE_SIZE);
		data.order(ByteOrder.nativeOrder());
		// Doubles are written in the same nested order as the header counts; the loader depends on
		// this order.
		for (int i = 0; i < segments.length; i++) {
			for (int j = 0; j < segments[i].length; j++) {
				for (int k = 0; k < segments[i][j].length; k++) {
					data.putDouble(segments[i][j][k]);
				}
			}
		}
		data.rewind();
		try {
			fos = new FileOutputStream(new File(folder, name + "_D.bin"));
			channel = fos.getChannel();
			channel.write(data);
			fos.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
