/*
 * Writes the raypaths of an IRaypathMode as a header and a data stream, to either a File or an
 * IEntry channel. Every method walks pos, seq and tir in the same nested order, so header entry k
 * describes the k-th block of the data. The header stores each raypath's point count and its byte
 * offset into the data, and the data holds the raw doubles. All values use native byte order.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.IRaypathMode;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.WritableByteChannel;

public class TrajetUSModeUtil {

	private static final int INTSIZE = 4;
	private static final int DOUBLESIZE = 8;

	public static void writeHeader(File file, IRaypathMode trajetUSMode, int nbPos, int nbSeq, int nbTir) throws IOException {
		// Each header entry is two ints, that is 8 bytes, so DOUBLESIZE bytes per raypath fills
		// the buffer exactly.
		final ByteBuffer hbb = ByteBuffer.allocate(DOUBLESIZE * nbPos * nbSeq * nbTir);
		hbb.order(ByteOrder.nativeOrder());
		int ptr = 0;
		for (int pos = 0; pos < nbPos; pos++) {
			for (int seq = 0; seq < nbSeq; seq++) {
				for (int tir = 0; tir < nbTir; tir++) {
					final double[] trajet = trajetUSMode.getTrajet3D(pos, seq, tir, null);
					// Four doubles per point: a 12-double raypath gives 3 points and moves the
					// next offset by 96 bytes.
					hbb.putInt(trajet.length / 4);
					hbb.putInt(ptr);
					ptr += DOUBLESIZE * trajet.length;
				}
			}
		}
		// Rewinds so the write starts from byte 0 after the putInt calls have advanced the
		// position.
		hbb.rewind();

		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.getChannel().write(hbb);
		}
	}

	public static void writeHeader(IEntry entry, IRaypathMode trajetUSMode, int nbPos, int nbSeq, int nbTir) throws IOException {
		final ByteBuffer hbb = ByteBuffer.allocate(DOUBLESIZE * nbPos * nbSeq * nbTir);
		hbb.order(ByteOrder.nativeOrder());
		int ptr = 0;
		for (int pos = 0; pos < nbPos; pos++) {
			for (int seq = 0; seq < nbSeq; seq++) {
				for (int tir = 0; tir < nbTir; tir++) {
					final double[] trajet = trajetUSMode.getTrajet3D(pos, seq, tir, null);
					hbb.putInt(trajet.length / 4);
					hbb.putInt(ptr);
					ptr += DOUBLESIZE * trajet.length;
				}
			}
		}
		hbb.rewind();

		try (WritableByteChannel channel = entry.createBinary()) {
			channel.write(hbb);
		}
	}

	public static void writeData(File file, IRaypathMode trajetUSMode, int nbPos, int nbSeq, int nbTir) throws IOException {
		ByteBuffer dbb = null;
		try (FileOutputStream fos = new FileOutputStream(file)) {
			for (int pos = 0; pos < nbPos; pos++) {
				for (int seq = 0; seq < nbSeq; seq++) {
					for (int tir = 0; tir < nbTir; tir++) {
						final double[] trajet = trajetUSMode.getTrajet3D(pos, seq, tir, null);
						// The buffer is reused while it is big enough, with its limit cut to this
						// raypath's bytes; otherwise a new buffer of exactly that size replaces
						// it.
						if (dbb == null || dbb.capacity() < DOUBLESIZE * trajet.length) {
							dbb = ByteBuffer.allocate(DOUBLESIZE * trajet.length);
							dbb.order(ByteOrder.nativeOrder());
						} else {
							dbb.rewind();
							dbb.limit(DOUBLESIZE * trajet.length);
						}
						// The double view fills from byte 0 without moving dbb's position, so the
						// write sends exactly the bytes up to the limit.
						dbb.asDoubleBuffer().put(trajet);
						dbb.rewind();
						fos.getChannel().write(dbb);
					}
				}
			}
		}
	}

	public static void writeData(IEntry entry, IRaypathMode trajetUSMode, int nbPos, int nbSeq, int nbTir) throws IOException {
		ByteBuffer dbb = null;
		try (WritableByteChannel channel = entry.createBinary()) {
			for (int pos = 0; pos < nbPos; pos++) {
				for (int seq = 0; seq < nbSeq; seq++) {
					for (int tir = 0; tir < nbTir; tir++) {
						final double[] trajet = trajetUSMode.getTrajet3D(pos, seq, tir, null);
						if (dbb == null || dbb.capacity() < DOUBLESIZE * trajet.length) {
							dbb = ByteBuffer.allocate(DOUBLESIZE * trajet.length);
							dbb.order(ByteOrder.nativeOrder());
						} else {
							dbb.rewind();
							dbb.limit(DOUBLESIZE * trajet.length);
						}
						dbb.asDoubleBuffer().put(trajet);
						dbb.rewind();
						channel.write(dbb);
					}
				}
			}
		}
	}

}
