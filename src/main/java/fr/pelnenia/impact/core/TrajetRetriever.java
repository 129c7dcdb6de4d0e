/*
 * Loads a named model's ray-path tables and returns the points of one path for a given mode and
 * shot. The constructor reads the root file to get the sequence and shot counts and the list of
 * modes. It then loads one header file and one data file per mode into two maps keyed by mode.
 * getTrajet takes a mode's buffers, finds the shot's point count and byte address in the header,
 * and copies four doubles per point from the data buffer.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.util.ITrajetRetriever;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TrajetRetriever implements ITrajetRetriever
{
	private static final int INT_SIZE = Integer.BYTES;
	private static final int DOUBLE_SIZE = Double.BYTES;
	
	private static final String FOLDER_SUFFIX = "_raypaths";
	private static final String ROOT_SUFFIX = "_root";
	private static final String HEADER_SUFFIX = "_H";
	private static final String DATA_SUFFIX = "_D";
	private static final String BINARY_EXT = ".bin";
	
	private static final int NB_DIM = 7;
	private static final int DIM_SEQUENCE = 4;
	private static final int DIM_TIR = 6;
	
	private static final int POS_Version = 0;
	/**
	 * The dimension block starts at byte 8 with its own count, so dimension k is at byte 8 +
	 * 4(k+1).
	 */
	private static final int POS_Dimensions = 2 * Integer.BYTES;
	// The dimensions block starts with its own count, followed by NB_DIM values
	private static final int POS_Modes = POS_Dimensions + (NB_DIM + 1) * Integer.BYTES;
	
	private final int shotCount;
	private final int inputIndex;
	
	private final Map<Integer, ByteBuffer> headerBufferMap = new HashMap<Integer, ByteBuffer>();
	private final Map<Integer, ByteBuffer> dataBufferMap = new HashMap<Integer, ByteBuffer>();

	public TrajetRetriever(IImpactModelEntry impactModelEntry, String name) throws IOException
	{
		Path raypathFolderPath = Paths.get(name + FOLDER_SUFFIX);
		
		// Root
		int[] modes;
		{
			Path rootPath = Paths.get(raypathFolderPath.toString(), name + ROOT_SUFFIX + BINARY_EXT);
			IEntry entry = impactModelEntry.getBinaryEntry(rootPath);
			try (SeekableByteChannel channel = entry.readBinary())
			{
				ByteBuffer rootBuffer = ByteBuffer.allocate((int)channel.size());
				channel.read(rootBuffer);
				
				rootBuffer.order(ByteOrder.nativeOrder());
				rootBuffer.rewind();
				
				// The sequence count is at byte 8 + 20 = 28 and the shot count at byte 8 + 28 =
				// 36.
				int nbSequence = rootBuffer.getInt(POS_Dimensions + (DIM_SEQUENCE + 1) * Integer.BYTES);
				int nbTir = rootBuffer.getInt(POS_Dimensions + (DIM_TIR + 1) * Integer.BYTES);
				
				// On lit la liste des modes
				int nbMode = rootBuffer.getInt(POS_Modes);
				// The mode list is a count at byte 40 followed by that many ints, so mode i is
				// read at byte 40 + 4(i+1).
				modes = new int[nbMode];
				for(int modeIndex : MathUtil.count(nbMode))
				{
					modes[modeIndex] = rootBuffer.getInt(POS_Modes + (modeIndex + 1) * Integer.BYTES);
				}
				
				this.shotCount = nbSequence * nbTir;
				// Set to 1 for every instance.
				this.inputIndex = 1;
			}	
		}
		
		// Headers and datas
		for(int mode : modes)
		{
			{
				// Each mode's file names carry the mode as eight lowercase hex digits: mode 26
				// gives name_H0000001a.bin.
				Path headerPath = Paths.get(raypathFolderPath.toString(), name + HEADER_SUFFIX + String.format("%08x", mode) + BINARY_EXT);
				IEntry entry = impactModelEntry.getBinaryEntry(headerPath);
				try (SeekableByteChannel channel = entry.readBinary())
				{
					ByteBuffer headerBuffer = ByteBuffer.allocate((int)channel.size());
					channel.read(headerBuffer);
					
					headerBuffer.order(ByteOrder.nativeOrder());
					headerBuffer.rewind();
					
					this.headerBufferMap.put(mode, headerBuffer);
				}
			}
			
			{
				Path dataPath = Paths.get(raypathFolderPath.toString(), name + DATA_SUFFIX + String.format("%08x", mode) + BINARY_EXT);
				IEntry entry = impactModelEntry.getBinaryEntry(dataPath);
				try (SeekableByteChannel channel = entry.readBinary())
				{
					ByteBuffer dataBuffer = ByteBuffer.allocate((int)channel.size());
					channel.read(dataBuffer);
					
					dataBuffer.order(ByteOrder.nativeOrder());
					dataBuffer.rewind();
					
					this.dataBufferMap.put(mode, dataBuffer);
				}
			}
		}
	}

	@Override
	public int getShotCount()
	{
		return this.shotCount;
	}
	
	@Override
	public int getInputIndex()
	{
		return this.inputIndex;
	}

	@Override
	public Set<Integer> getModes()
	{
		// Returns a read-only view of the modes whose tables were loaded.
		return Collections.unmodifiableSet(this.headerBufferMap.keySet());
	}

	@Override
	public double[] getTrajet(int mode, int shotIndex)
	{
		return this.getTrajet(mode, shotIndex, null);
	}

	@Override
	public double[] getTrajet(int mode, int shotIndex, double[] cache)
	{
		ByteBuffer headerBuffer = this.headerBufferMap.get(mode);
		ByteBuffer dataBuffer = this.dataBufferMap.get(mode);
		
		// When a mode has no tables, the same mode with its top bit set is tried instead: mode 3
		// falls back to key 0x80000003. If that key is also absent, both buffers stay null and the
		// header read throws NullPointerException.
		if(headerBuffer == null || dataBuffer == null)
		{
			headerBuffer = this.headerBufferMap.get(mode | 0x80000000);
			dataBuffer = this.dataBufferMap.get(mode | 0x80000000);
		}
		
		// For each shot the header stores the point count and then the data byte address, so shot
		// 3 reads its count at byte 24 and its address at byte 28.
		int address = headerBuffer.getInt((2 * shotIndex + 1) * INT_SIZE);
		int pointCount = headerBuffer.getInt((2 * shotIndex) * INT_SIZE);
		
		double[] trajet;
		
		// Each point takes four doubles, so 10 points give a 40-element array read from 320 bytes
		// starting at the address. The cache is reused only at that exact length.
		if(cache == null || cache.length != 4 * pointCount)
			trajet = new double[4 * pointCount];
		else
			trajet = cache;
		
		for(int index : MathUtil.count(4 * pointCount))
			trajet[index] = dataBuffer.getDouble(address + index * DOUBLE_SIZE);

		return trajet;
	}
}
