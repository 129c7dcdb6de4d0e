/*
 * Loads a frame index file into memory and iterates over its positions, skipping those that hold
 * no frame. The file is read as native-order 16-bit values: a position count, a shot count, then
 * one frame id per position, with -1 marking an empty position. The iterator reuses a single Frame
 * object, so each call to next overwrites what the previous call returned.
 */
package fr.pelnenia.impact.access;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ImpactFrameAccessor {
	private static final int KILO = 1024;
	private static final int MEGA = 1024*KILO;
	private static final int MAX_SIZE = 10*MEGA;

	public static ImpactFrameAccessor build(File frameFile) throws IOException {
		return new ImpactFrameAccessor(frameFile);
	}

	private final short[] frameIds;
	private final int nbTirs;
	private ImpactFrameAccessor(File frameFile) throws IOException {
		try (FileInputStream stream = new FileInputStream(frameFile)){
			long size = stream.getChannel().size();
			// Files over 10 MiB are refused before any buffer is allocated, which also keeps the
			// int cast of the size in range.
			if (size>MAX_SIZE) {
				throw new IOException("the file "+frameFile.getName() + " exceed maximum size ("+size/(double)MEGA +"/"+(MAX_SIZE/MEGA)+"Mo)");
			}
			ByteBuffer buffer = ByteBuffer.allocate((int) size);
			buffer.order(ByteOrder.nativeOrder());
			stream.getChannel().read(buffer);
			 buffer.rewind();
			ShortBuffer shortBuff = buffer.asShortBuffer();
			// The first two shorts are the position count and the shot count, and the id array
			// takes exactly that many values. If the file is shorter, get throws
			// BufferUnderflowException.
			int nbPos = (int) shortBuff.get();
			nbTirs = (int) shortBuff.get();
			frameIds = new short[nbPos];
			shortBuff.get(frameIds);
		}
	}

	public int getNbTirs(){
		return nbTirs;
	}

	public Iterator<Frame> buildDataIterator(int beginPosition, int endPosition) {
		return new FrameIterator(frameIds, beginPosition, endPosition);
	}

	private static class FrameIterator implements Iterator<Frame> {
		private final short[] frameIds;
		private final Frame next = new Frame();
		private boolean computed = false;
		private final int endPosition;

		public FrameIterator(short[] frameIds, int beginPosition, int endPosition) {
			this.frameIds = frameIds;
			// beginPosition is raised to 0 and endPosition is capped at the array length. The
			// cursor starts one place before the first position so that the first move lands on
			// it.
			if(beginPosition < 0){
				beginPosition = 0;
			}

			if(endPosition > frameIds.length){
				this.endPosition = frameIds.length;
			} else {
				this.endPosition = endPosition;
			}
			next.position = beginPosition -1;
		}

		/**
		 * Moves forward at least one step, then skips -1 entries until it reaches a real frame or
		 * endPosition.
		 */
		private void move() {
			do {
				next.position++;
			}while (next.position<endPosition && frameIds[next.position]==-1);
		}

		@Override
		public boolean hasNext() {
			// The computed flag stops repeated hasNext calls from moving past a frame that has not
			// been returned yet.
			if (!computed) {
				move();
				computed=true;
			}
			return next.position<endPosition;
		}

		@Override
		public Frame next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			computed=false;
			next.idFrame = frameIds[next.position];
			return next;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	public static class Frame {
		public short idFrame;
		public int position;
	}
}
