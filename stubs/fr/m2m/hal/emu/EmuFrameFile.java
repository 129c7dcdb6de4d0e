/*
 * Stand-in for the device HAL library: part of the emulated device. The data file of recorded
 * frames: a header (magic, layout of the frames) then, for each frame, its id and its bytes.
 */
package fr.m2m.hal.emu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

public final class EmuFrameFile implements IFrameAccess {

	private static final int MAGIC = 0x454D5546;

	private final SeekableByteChannel channel;
	private final EmuFrameLayout layout;
	private final long dataStart;
	private final List<Integer> frameIds = new ArrayList<>();
	private final Map<Integer, Integer> frameIndexes = new HashMap<>();

	private EmuFrameFile(SeekableByteChannel channel) throws IOException {
		this.channel = channel;
		ByteBuffer head = ByteBuffer.allocate(8);
		readFully(0, head);
		if (head.getInt(0) != MAGIC)
			throw new IOException("Not a data file of the emulated device");
		ByteBuffer header = ByteBuffer.allocate(head.getInt(4));
		readFully(8, header);
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(header.array()))) {
			layout = (EmuFrameLayout) in.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
		dataStart = 8 + header.capacity();
		long recordSize = 4 + layout.getFrameSize();
		ByteBuffer id = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
		for (long offset = dataStart; offset + recordSize <= channel.size(); offset += recordSize) {
			id.clear();
			readFully(offset, id);
			frameIndexes.put(id.getInt(0), frameIds.size());
			frameIds.add(id.getInt(0));
		}
	}

	/** The frames of the data file at path. */
	public static EmuFrameFile open(Path path) throws IOException {
		return new EmuFrameFile(FileChannel.open(path, StandardOpenOption.READ));
	}

	/** The frames read from channel (closed with the returned access). */
	public static EmuFrameFile open(SeekableByteChannel channel) throws IOException {
		return new EmuFrameFile(channel);
	}

	/** Writes the header of a data file whose frames have the given layout. */
	static void writeHeader(WritableByteChannel out, EmuFrameLayout layout) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream o = new ObjectOutputStream(bytes)) {
			o.writeObject(layout);
		}
		ByteBuffer head = ByteBuffer.allocate(8 + bytes.size());
		head.putInt(MAGIC).putInt(bytes.size()).put(bytes.toByteArray()).flip();
		while (head.hasRemaining())
			out.write(head);
	}

	/** Writes one frame record. */
	static void writeFrame(WritableByteChannel out, int frameId, ByteBuffer frame) throws IOException {
		ByteBuffer id = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, frameId);
		while (id.hasRemaining())
			out.write(id);
		ByteBuffer data = frame.duplicate();
		data.clear();
		while (data.hasRemaining())
			out.write(data);
	}

	private synchronized void readFully(long position, ByteBuffer buffer) throws IOException {
		channel.position(position);
		while (buffer.hasRemaining())
			if (channel.read(buffer) < 0)
				throw new IOException("Unexpected end of data file");
	}

	EmuFrameLayout getLayout() {
		return layout;
	}

	@Override
	public IFrameInfo getFrameInfo() {
		return layout;
	}

	@Override
	public IFrameExtractor createFrameExtractor() {
		return new EmuFrameExtractor(layout);
	}

	@Override
	public int getAvailableFrameCount() {
		return frameIds.size();
	}

	@Override
	public int getAvailableFrameId(int frameIndex) {
		return frameIds.get(frameIndex);
	}

	@Override
	public boolean isFrameAvailable(int frameId) {
		return frameIndexes.containsKey(frameId);
	}

	@Override
	public ByteBuffer allocateBuffer(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
	}

	@Override
	public void readFrame(int frameId, ByteBuffer buffer) throws IOException {
		readFramePart(frameId, 0, (int) layout.getFrameSize(), buffer);
	}

	/** Reads size bytes of the frame from address into buffer, from its start; the buffer is left at 0. */
	@Override
	public void readFramePart(int frameId, long address, int size, ByteBuffer buffer) throws IOException {
		Integer index = frameIndexes.get(frameId);
		if (index == null)
			throw new IOException("No frame " + frameId + " in the data file");
		ByteBuffer target = buffer.duplicate();
		target.clear().limit(size);
		readFully(dataStart + index * (4 + layout.getFrameSize()) + 4 + address, target);
		buffer.clear().limit(size);
	}

	@Override
	public void close() {
		try {
			channel.close();
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
