/*
 * Loads a named model's binary law tables into memory and returns per-shot slices of them. The
 * constructor first reads a root file to check the format version and to get the sequence and shot
 * counts. It then reads one header file and one data file for each of six data types and stores
 * them in two maps keyed by type index. Each accessor uses its type's header to find a byte
 * address and an element count, then copies that many ints or floats from the data buffer into a
 * new or reused array. Channel lists are stored once per sequence, while delays and amplitudes
 * have one entry per shot.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ReglageRetriever
{
	private static final int INT_SIZE = Integer.BYTES;
	private static final int FLOAT_SIZE = Float.BYTES;
	private static final int DOUBLE_SIZE = Double.BYTES;
	
	private static final String FOLDER_SUFFIX = "_laws";
	private static final String ROOT_SUFFIX = "_root";
	private static final String HEADER_SUFFIX = "_H";
	private static final String DATA_SUFFIX = "_D";
	private static final String BINARY_EXT = ".bin";
	
	/**
	 * The constructor accepts a root file only when its first int equals this value; any other
	 * value makes it throw UnsupportedOperationException.
	 */
	private static final int VERSION = 0x00000001;
	
	/**
	 * Dimension k of the root file is read at byte POS_Dimensions + 4k, so the sequence count is
	 * at 44 + 16 = 60 and the shot count is at 44 + 24 = 68.
	 */
	private static final int DIM_SEQUENCE = 4;
	private static final int DIM_TIR = 6;
	private static final int DIM_LOIRECEPTION = 9;
	
	/**
	 * A type index from 0 to 5 is both the map key and, through DATA_TYPE_NAME, part of the file
	 * names: type 2 gives name_HRetardsEmi.bin and name_DRetardsEmi.bin.
	 */
	private static final int NB_DATA_TYPE = 6;
	private static final int DATA_TYPE_VOIES_EMI = 0;
	private static final int DATA_TYPE_VOIES_REC = 1;
	private static final int DATA_TYPE_RETARDS_EMI = 2;
	private static final int DATA_TYPE_RETARDS_REC = 3;
	private static final int DATA_TYPE_AMPLITUDES_EMI = 4;
	private static final int DATA_TYPE_AMPLITUDES_REC = 5;
	
	private static final String[] DATA_TYPE_NAME = new String[] { "VoieEmi", "VoieRec", "RetardsEmi", "RetardsRec", "AmpEmi", "AmpRec" };
	
	private static final int POS_Version = 0;
	/**
	 * The dimension block starts after eleven ints, at byte 44.
	 */
	private static final int POS_Dimensions = 11 * Integer.BYTES;
	
	private final int nbSequence;
	private final int nbTir;
	
	/**
	 * Only the constructor fills these maps, one entry per data type, and every accessor reads its
	 * fixed type key from them.
	 */
	private final Map<Integer, ByteBuffer> headerBufferMap = new HashMap<Integer, ByteBuffer>();
	private final Map<Integer, ByteBuffer> dataBufferMap = new HashMap<Integer, ByteBuffer>();

	public ReglageRetriever(IImpactModelEntry impactModelEntry, String name) throws IOException
	{
		// Every file is resolved under a folder named after the model plus "_laws" and is fetched
		// through the model entry.
		Path lawFolderPath = Paths.get(name + FOLDER_SUFFIX);
		
		// Root
		{
			Path rootPath = Paths.get(lawFolderPath.toString(), name + ROOT_SUFFIX + BINARY_EXT);
			IEntry entry = impactModelEntry.getBinaryEntry(rootPath);
			try (SeekableByteChannel channel = entry.readBinary())
			{
				ByteBuffer rootBuffer = ByteBuffer.allocate((int)channel.size());
				channel.read(rootBuffer);
				
				// Values are decoded in the platform's native byte order, so the files must be
				// written in that order. The rewind resets the position to 0, although all later
				// reads use absolute offsets.
				rootBuffer.order(ByteOrder.nativeOrder());
				rootBuffer.rewind();
				
				int version = rootBuffer.getInt(POS_Version);
				if(version != VERSION)
					throw new UnsupportedOperationException();
				
				this.nbSequence = rootBuffer.getInt(POS_Dimensions + DIM_SEQUENCE * Integer.BYTES);
				this.nbTir = rootBuffer.getInt(POS_Dimensions + DIM_TIR * Integer.BYTES);
			}
		}
		
		// Headers and datas
		for(int dataType : MathUtil.count(NB_DATA_TYPE))
		{
			{
				// Each type has its own header file holding (address, length) pairs and its own
				// data file holding the raw values.
				Path headerPath = Paths.get(lawFolderPath.toString(), name + HEADER_SUFFIX + DATA_TYPE_NAME[dataType] + BINARY_EXT);
				IEntry entry = impactModelEntry.getBinaryEntry(headerPath);
				try (SeekableByteChannel channel = entry.readBinary())
				{
					ByteBuffer headerBuffer = ByteBuffer.allocate((int)channel.size());
					channel.read(headerBuffer);
					
					headerBuffer.order(ByteOrder.nativeOrder());
					headerBuffer.rewind();
					
					this.headerBufferMap.put(dataType, headerBuffer);
				}
			}
			
			{
				Path dataPath = Paths.get(lawFolderPath.toString(), name + DATA_SUFFIX + DATA_TYPE_NAME[dataType] + BINARY_EXT);
				IEntry entry = impactModelEntry.getBinaryEntry(dataPath);
				try (SeekableByteChannel channel = entry.readBinary())
				{
					ByteBuffer dataBuffer = ByteBuffer.allocate((int)channel.size());
					channel.read(dataBuffer);
					
					dataBuffer.order(ByteOrder.nativeOrder());
					dataBuffer.rewind();
					
					this.dataBufferMap.put(dataType, dataBuffer);
				}
			}
		}
	}

	/**
	 * There is one shot for each (sequence, shot) pair, and the per-shot accessors accept indexes
	 * below this value.
	 */
	public int getShotCount()
	{
		return this.nbSequence * this.nbTir;
	}
	
	public int[] getVoiesEmmission(int shotIndex)
	{
		return this.getVoiesEmmission(shotIndex, null);
	}
	
	/**
	 * Channels are stored once per sequence, so the shot index is divided by the number of shots
	 * per sequence. With nbTir = 6, shot 13 maps to sequence 2. The header holds one (address,
	 * length) pair per sequence after two leading ints, so sequence 2 reads its byte address at
	 * header byte 24 and its count at byte 28. The address is a byte offset into the data buffer.
	 */
	public int[] getVoiesEmmission(int shotIndex, int[] cache)
	{
		// On extrait la premiere dimension (sequence)
		ByteBuffer headerBuffer = this.headerBufferMap.get(DATA_TYPE_VOIES_EMI);
		ByteBuffer dataBuffer = this.dataBufferMap.get(DATA_TYPE_VOIES_EMI);
		
		int dataIndex = shotIndex / this.nbTir;
		// A sequence past the end returns an empty array without reading the header.
		if(dataIndex >= this.nbSequence)
			return new int[0];
		
		int address = headerBuffer.getInt((2 * dataIndex + 2) * INT_SIZE);
		int length = headerBuffer.getInt((2 * dataIndex + 3) * INT_SIZE);

		int[] voies;
		
		// The caller's array is reused only when its length matches exactly; otherwise a new array
		// is returned, so callers must keep the return value.
		if(cache == null || cache.length != length)
			voies = new int[length];
		else
			voies = cache;

		for(int index : MathUtil.count(length))
			voies[index] = dataBuffer.getInt(address + index * INT_SIZE);

		return voies;
	}
	
	public int[] getVoiesReception(int shotIndex)
	{
		return this.getVoiesReception(shotIndex, null);
	}
	
	/**
	 * Lookup and layout match the emission channels, using the reception tables.
	 */
	public int[] getVoiesReception(int shotIndex, int[] cache)
	{
		// On extrait la premiere dimension (sequence)
		ByteBuffer headerBuffer = this.headerBufferMap.get(DATA_TYPE_VOIES_REC);
		ByteBuffer dataBuffer = this.dataBufferMap.get(DATA_TYPE_VOIES_REC);
		
		int dataIndex = shotIndex / this.nbTir;
		if(dataIndex >= this.nbSequence)
			return new int[0];
		
		int address = headerBuffer.getInt((2 * dataIndex + 2) * INT_SIZE);
		int length = headerBuffer.getInt((2 * dataIndex + 3) * INT_SIZE);
		
		int[] voies;
		
		if(cache == null || cache.length != length)
			voies = new int[length];
		else
			voies = cache;

		for(int index : MathUtil.count(length))
			voies[index] = dataBuffer.getInt(address + index * INT_SIZE);

		return voies;
	}
	
	public float[] getRetardsEmmission(int shotIndex)
	{
		return this.getRetardsEmmission(shotIndex, null);
	}
	
	/**
	 * Delays have one header pair per shot, so the shot index is used directly. Shot 13 reads its
	 * address and count at header bytes 60 and 64, and the floats are then read 4 bytes apart
	 * starting at that address.
	 */
	public float[] getRetardsEmmission(int shotIndex, float[] cache)
	{
		// Une entree par tir
		ByteBuffer headerBuffer = this.headerBufferMap.get(DATA_TYPE_RETARDS_EMI);
		ByteBuffer dataBuffer = this.dataBufferMap.get(DATA_TYPE_RETARDS_EMI);
		
		int dataIndex = shotIndex;
		// An index at or beyond getShotCount() returns an empty array.
		if(dataIndex >= this.nbTir * this.nbSequence)
			return new float[0];
		
		int address = headerBuffer.getInt((2 * dataIndex + 2) * INT_SIZE);
		int length = headerBuffer.getInt((2 * dataIndex + 3) * INT_SIZE);

		float[] retards;
		
		if(cache == null || cache.length != length)
			retards = new float[length];
		else
			retards = cache;

		for(int index : MathUtil.count(length))
			retards[index] = dataBuffer.getFloat(address + index * FLOAT_SIZE);

		return retards;
	}
	
	public float[] getRetardsReception(int shotIndex)
	{
		return this.getRetardsReception(shotIndex, null);
	}
	
	/**
	 * Layout matches the emission delays, using the reception tables.
	 */
	public float[] getRetardsReception(int shotIndex, float[] cache)
	{
		// Une entree par tir
		ByteBuffer headerBuffer = this.headerBufferMap.get(DATA_TYPE_RETARDS_REC);
		ByteBuffer dataBuffer = this.dataBufferMap.get(DATA_TYPE_RETARDS_REC);
		
		int dataIndex = shotIndex;
		if(dataIndex >= this.nbTir * this.nbSequence)
			return new float[0];
		
		int address = headerBuffer.getInt((2 * dataIndex + 2) * INT_SIZE);
		int length = headerBuffer.getInt((2 * dataIndex + 3) * INT_SIZE);
		
		float[] retards;
		
		if(cache == null || cache.length != length)
			retards = new float[length];
		else
			retards = cache;

		for(int index : MathUtil.count(length))
			retards[index] = dataBuffer.getFloat(address + index * FLOAT_SIZE);

		return retards;
	}
	
	public float[] getAmplitudesEmmission(int shotIndex)
	{
		return this.getAmplitudesEmmission(shotIndex, null);
	}
	
	/**
	 * Amplitudes use the same per-shot header layout as the delays, and the cache is reused only
	 * at the exact length.
	 */
	public float[] getAmplitudesEmmission(int shotIndex, float[] cache)
	{
		// Une entree par tir
		ByteBuffer headerBuffer = this.headerBufferMap.get(DATA_TYPE_AMPLITUDES_EMI);
		ByteBuffer dataBuffer = this.dataBufferMap.get(DATA_TYPE_AMPLITUDES_EMI);
		
		int dataIndex = shotIndex;
		if(dataIndex >= this.nbTir * this.nbSequence)
			return new float[0];
		
		int address = headerBuffer.getInt((2 * dataIndex + 2) * INT_SIZE);
		int length = headerBuffer.getInt((2 * dataIndex + 3) * INT_SIZE);
		
		float[] amplitudes;
		
		if(cache == null || cache.length != length)
			amplitudes = new float[length];
		else
			amplitudes = cache;

		for(int index : MathUtil.count(length))
			amplitudes[index] = dataBuffer.getFloat(address + index * FLOAT_SIZE);

		return amplitudes;
	}
	
	public float[] getAmplitudesReception(int shotIndex)
	{
		return this.getAmplitudesReception(shotIndex, null);
	}
	
	/**
	 * Layout matches the emission amplitudes, using the reception tables.
	 */
	public float[] getAmplitudesReception(int shotIndex, float[] cache)
	{
		// Une entree par tir
		ByteBuffer headerBuffer = this.headerBufferMap.get(DATA_TYPE_AMPLITUDES_REC);
		ByteBuffer dataBuffer = this.dataBufferMap.get(DATA_TYPE_AMPLITUDES_REC);
		
		int dataIndex = shotIndex;
		if(dataIndex >= this.nbTir * this.nbSequence)
			return new float[0];
		
		int address = headerBuffer.getInt((2 * dataIndex + 2) * INT_SIZE);
		int length = headerBuffer.getInt((2 * dataIndex + 3) * INT_SIZE);
		
		float[] amplitudes;
		
		if(cache == null || cache.length != length)
			amplitudes = new float[length];
		else
			amplitudes = cache;

		for(int index : MathUtil.count(length))
			amplitudes[index] = dataBuffer.getFloat(address + index * FLOAT_SIZE);

		return amplitudes;
	}
}
