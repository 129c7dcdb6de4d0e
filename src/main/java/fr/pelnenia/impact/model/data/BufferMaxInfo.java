/*
 * Groups a ByteBuffer with debutLecture and finLecture; the references are final, not the buffer
 * contents.
 */
package fr.pelnenia.impact.model.data;

import java.nio.ByteBuffer;

public final class BufferMaxInfo {
	public final  ByteBuffer bufferMax;
	public final int debutLecture;
	public final  int finLecture;
	
	public BufferMaxInfo(ByteBuffer bufferMax, int debutLecture, int finLecture) {
		this.bufferMax = bufferMax;
		this.debutLecture = debutLecture;
		this.finLecture =finLecture;
		
	}
}
