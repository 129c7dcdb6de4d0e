/*
 * Stand-in for fr.m2m.remote.Command of the remote acquisition protocol library, which is not to be
 * had here. Written from the program's caller (RemoteServerTask). On the wire a command, an answer
 * and a streamed frame are each: int id, int byte count, the bytes (little-endian, like the answers
 * the program builds).
 */
package fr.m2m.remote;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Command {

	private final int id;
	private final ByteBuffer settings;

	public Command(int id, ByteBuffer settings) {
		this.id = id;
		this.settings = settings.order(ByteOrder.LITTLE_ENDIAN);
	}

	public int getID() {
		return id;
	}

	/** The command's parameters, read in order by the program (little-endian). */
	public ByteBuffer getSettings() {
		return settings;
	}

	static Command read(DataInputStream in) throws IOException {
		int id = Integer.reverseBytes(in.readInt());
		return read(id, Integer.reverseBytes(in.readInt()), in);
	}

	/** The command whose header (id, byte count) was read: its bytes follow. */
	static Command read(int id, int byteCount, DataInputStream in) throws IOException {
		byte[] bytes = new byte[byteCount];
		in.readFully(bytes);
		return new Command(id, ByteBuffer.wrap(bytes));
	}

	/** The wire form of a message with this command's id and the remaining bytes of payload. */
	byte[] message(ByteBuffer payload) {
		ByteBuffer message = ByteBuffer.allocate(8 + payload.remaining()).order(ByteOrder.LITTLE_ENDIAN);
		message.putInt(id).putInt(payload.remaining()).put(payload.duplicate());
		return message.array();
	}
}
