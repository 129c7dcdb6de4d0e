/*
 * Saves a subclass's data as two binary files, a header file and a data file, in the machine's
 * native byte order. write first stores the header as int fields: the version, the block count and
 * the byte size of each block. It then fills one data buffer by calling writeData for each block
 * in turn. read takes the header back, calls beforeRead with the block count, then passes each
 * block's recorded size to readData in order. Subclasses supply the element type, the block count
 * and the number of values per block, and getBytes and getObject convert primitive arrays to and
 * from bytes.
 */
package fr.pelnenia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public abstract class ABinaryFileConfig implements IBinaryFileConfig
{

	final private String baseFileName; // le nom de base du fichier
	// d'écriture.
	final private int version = 0; // version du fichier.

	/**
	 * Bytes per element. It sizes blocks and buffers and gives the element count when decoding, so
	 * it must match getDataType, for example 8 for double.
	 */
	final private int dataTypeSize; // taille du type de donnee

	protected ABinaryFileConfig(String baseFileName, int dataTypeSize)
	{
		this.baseFileName = baseFileName;
		this.dataTypeSize = dataTypeSize;
	}

	@Override
	public int getDataTypeSize()
	{
		return this.dataTypeSize;
	}

	@Override
	public Object getVersion()
	{
		return this.version;
	}

	@Override
	public String getBaseFileName()
	{
		return baseFileName;
	}

	@Override
	public int getTotalSizeInByte()
	{
		// Sum of the block sizes, which sizes the data buffer in write. Two blocks of 10 and 5
		// doubles give (10 + 5) * 8 = 120 bytes.
		int nb = 0;
		for (int i = 0; i < this.getNbOfNonConstantBloc(); i++)
		{
			nb += this.getSizeOfNonConstantBloc(i);
		}
		return nb;
	}

	@Override
	public int getSizeOfNonConstantBloc(int i)
	{
		// For 10 doubles this is 10 * 8 = 80 bytes.
		return this.getNbValuesOfNonConstantBloc(i) * getDataTypeSize();
	}

	protected ByteBuffer getBytes(Object tabPrimitives)
	{
		final int len = Array.getLength(tabPrimitives);

		// The buffer holds len elements of getDataTypeSize bytes each.
		ByteBuffer bb = ByteBuffer.allocateDirect(len * getDataTypeSize());
		// Native order is also used in getObject, read and write, so bytes produced on one machine
		// are decoded with the same order there.
		bb.order(ByteOrder.nativeOrder()); // byteOrder correspond au byteType
		// de la machine.

		if (tabPrimitives.getClass().isArray())
		{
			if (this.getDataType() == int.class)
			{
				bb.asIntBuffer().put((int[]) tabPrimitives);
			}
			else if (this.getDataType() == double.class)
			{
				bb.asDoubleBuffer().put((double[]) tabPrimitives);
			}
			else if (this.getDataType() == float.class)
			{
				bb.asFloatBuffer().put((float[]) tabPrimitives);
			}
			else if (this.getDataType() == boolean.class)
			{
				final byte[] tab = new byte[Array.getLength(tabPrimitives)];
				for (int i = 0; i < len; i++)
				{
					// Each boolean is stored as one byte, 1 for true and 0 for false.
					tab[i] = (byte) (Array.getBoolean(tabPrimitives, i) ? 1 : 0);
				}
				bb.put(tab);
			}
			else if (this.getDataType() == char.class)
			{
				bb.asCharBuffer().put((char[]) tabPrimitives);
			}
			// The typed views write through their own positions, but the boolean branch moves bb's
			// position, so it is reset to 0 for the caller.
			bb.position(0);
			return bb;
		}
		throw new RuntimeException("cet objet n'est pas un tableau");
	}

	public Object getObject(byte[] tabByte)
	{
		ByteBuffer bb = ByteBuffer.allocateDirect(tabByte.length);
		bb.put(tabByte);
		bb.position(0);
		// The order is set before the typed views are created, because a view takes its buffer's
		// order at the moment it is created.
		bb.order(ByteOrder.nativeOrder()); // byteOrder correspond au byteType

		// Trailing bytes that do not fill a whole element are ignored. For example, 10 bytes of
		// double data give one value.
		final int len = tabByte.length / this.getDataTypeSize();

		if (this.getDataType() == int.class)
		{
			final int[] tab = new int[len];
			bb.asIntBuffer().get(tab);
			return tab;
		}
		else if (this.getDataType() == double.class)
		{
			final double[] tab = new double[len];
			bb.asDoubleBuffer().get(tab);
			return tab;
		}
		else if (this.getDataType() == float.class)
		{
			final float[] tab = new float[len];
			bb.asFloatBuffer().get(tab);
			return tab;
		}
		else if (this.getDataType() == boolean.class)
		{
			final byte[] tab = new byte[len];
			bb.get(tab);
			final boolean[] tabBool = new boolean[len];
			for (int i = 0; i < tabBool.length; i++)
			{
				// Only the byte 1 decodes to true; every other byte gives false.
				tabBool[i] = tab[i] == 1;
			}
			return tabBool;
		}
		else if (this.getDataType() == char.class)
		{
			final char[] tab = new char[len];
			bb.asCharBuffer().get(tab);
			return tab;
		}
		else
		{
			throw new RuntimeException("ce type n'est pas géré");
		}
	}

	@Override
	public int getHeaderSizeInByte()
	{
		// For 3 blocks the header takes 4 + 4 + 3 * 4 = 20 bytes.
		int size = 0;
		size += IBinaryFileConfig.INTEGERSIZE * 1; // la version
		size += IBinaryFileConfig.INTEGERSIZE * 1; // le nombre de bloc variable
		size += IBinaryFileConfig.INTEGERSIZE * this.getNbOfNonConstantBloc(); // la
		// taille
		// de
		// chaques
		// blocs.
		return size;
	}

	@Override
	public File getDataFile(File folder)
	{
		// The name is joined to the folder's absolute path with a backslash and has the form D_ +
		// base name + .bin.
		return new File(folder.getAbsolutePath() + "\\D_" + this.getBaseFileName() + ".bin");
	}

	@Override
	public File getHeaderFile(File folder)
	{
		return new File(folder.getAbsolutePath() + "\\H_" + this.getBaseFileName() + ".bin");
	}

	@Override
	final public void read(File file) throws Exception
	{
		// Nothing is read, and beforeRead is not called, when the folder or its header file does
		// not exist.
		if (file.exists())
		{
			File headerFile = this.getHeaderFile(file);
			if (headerFile.exists())
			{
				FileInputStream headerFis = new FileInputStream(headerFile);
				FileChannel headerChannel = headerFis.getChannel();
				int size = (int) headerChannel.size();
				ByteBuffer header = ByteBuffer.allocateDirect(size);
				header.order(ByteOrder.nativeOrder());
				headerChannel.read(header);
				headerChannel.close();
				header.position(0);
				// The version is read only to move past it; its value is not checked.
				header.getInt(); // la version.
				int nbOfNonConstantBloc = header.getInt();

				int[] sizes = new int[nbOfNonConstantBloc];
				for (int i = 0; i < sizes.length; i++)
				{
					sizes[i] = header.getInt();
				}

				// beforeRead gets the block count before any readData call, so the subclass can
				// prepare its blocks.
				this.beforeRead(nbOfNonConstantBloc);

				FileInputStream dataFis = new FileInputStream(this.getDataFile(file));
				FileChannel dataChannel = dataFis.getChannel();
				size = (int) dataChannel.size();
				ByteBuffer data = ByteBuffer.allocateDirect(size);
				data.order(ByteOrder.nativeOrder());
				dataChannel.read(data);
				dataChannel.close();
				data.position(0);
				for (int i = 0; i < nbOfNonConstantBloc; i++)
				{
					// Every block reads from the same data buffer, so readData must consume
					// exactly size bytes for the next block to start at the right place.
					this.readData(data, i, sizes[i]);
				}
			}
		}
	}

	@Override
	final public void write(File file) throws Exception
	{
		// When hasValues is false nothing is written, and any existing files stay as they are.
		if (this.hasValues())
		{
			ByteBuffer header = ByteBuffer.allocateDirect(this.getHeaderSizeInByte());
			header.order(ByteOrder.nativeOrder());

			header.putInt(this.version);
			header.putInt(this.getNbOfNonConstantBloc());
			for (int i = 0; i < this.getNbOfNonConstantBloc(); i++)
			{
				header.putInt(this.getSizeOfNonConstantBloc(i));
			}
			FileOutputStream fos_header = new FileOutputStream(this.getHeaderFile(file));
			FileChannel writerChannel_header = fos_header.getChannel();
			// Rewinding sets the position back to 0 so the channel writes the bytes just put.
			header.rewind();
			writerChannel_header.write(header);
			writerChannel_header.close();

			// Fichier de donnée
			ByteBuffer data = ByteBuffer.allocateDirect(this.getTotalSizeInByte());
			data.order(ByteOrder.nativeOrder());
			// The buffer is sized to getTotalSizeInByte, so a writeData call that puts more than
			// its declared block size throws BufferOverflowException.
			for (int i = 0; i < this.getNbOfNonConstantBloc(); i++)
			{
				this.writeData(data, i);
			}

			FileOutputStream fos_data = new FileOutputStream(this.getDataFile(file));
			FileChannel writerChannel_data = fos_data.getChannel();
			data.rewind();
			writerChannel_data.write(data);
			writerChannel_data.close();
		}
	}

}
