/*
 * Stand-in for the device HAL library: part of the emulated device. One frame held in memory.
 */
package fr.m2m.hal.emu;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import fr.m2m.hal.IFrame;

final class EmuFrame implements IFrame {

	private final ByteBuffer buffer;

	EmuFrame(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	ByteBuffer buffer() {
		return buffer;
	}

	@Override
	public ByteBuffer getBufferView(long address, int size) {
		ByteBuffer view = buffer.duplicate();
		view.limit((int) (address + size)).position((int) address);
		return view.slice().order(ByteOrder.nativeOrder());
	}
}
