/*
 * Stand-in for the device HAL library: part of the emulated device. Writes the frames the
 * emulated device sends: the echoes of each shot (EmuFrameLayout: wedge and specimen echoes at
 * their round trips, amplitudes from the gains), their coupling varying a little from frame to
 * frame (unless the signal is frozen), over a little noise.
 */
package fr.m2m.hal.emu;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

final class EmuFrameGenerator {

	/** Full-scale amplitude of the samples (16 bits). */
	static final double FULL_SCALE = 32767;

	/** System property set by the program's command server: "true" keeps every frame's content alike. */
	static final String SIGNAL_FROZEN_PROPERTY = "hal.emu.signal.frozen";

	private EmuFrameGenerator() {
	}

	static ByteBuffer allocate(EmuFrameLayout layout) {
		return ByteBuffer.allocate((int) layout.getFrameSize()).order(ByteOrder.nativeOrder());
	}

	/** Writes frame frameId, taken at time (s) with the given coder values, into frame. */
	static void fill(ByteBuffer frame, EmuFrameLayout layout, int frameId, float time, int[] coders) {
		int contentId = Boolean.getBoolean(SIGNAL_FROZEN_PROPERTY) ? 0 : frameId;
		frame.clear();
		frame.putFloat(0, time);
		frame.putInt(4, layout.getCoderCount());
		for (int i = 0; i < layout.getCoderCount(); i++)
			frame.putInt(8 + 4 * i, i < coders.length ? coders[i] : 0);
		int statistics = layout.getTriggerSize(frameId);
		frame.putFloat(statistics, 0.001f);
		frame.putFloat(statistics + 4, 0.001f);
		for (Object id : layout.getSalvoIds()) {
			int salvoId = (Integer) id;
			EmuFrameLayout.SalvoPart salvo = layout.salvo(salvoId);
			for (int i = 0; i < 3; i++)
				frame.putFloat((int) salvo.gainAddress + 4 * i, salvo.gains[i]);
			for (Map.Entry<Integer, EmuFrameLayout.DataPart> e : salvo.data.entrySet())
				fillData(frame, salvo, e.getKey(), e.getValue(), contentId);
		}
	}

	private static void fillData(ByteBuffer frame, EmuFrameLayout.SalvoPart salvo, int dataId, EmuFrameLayout.DataPart data, int contentId) {
		for (int shot = 0; shot < salvo.shotCount; shot++) {
			// The coupling varies a little from frame to frame.
			double coupling = 0.95 + 0.05 * Math.sin(contentId / 40. + shot / 8.);
			double[] times = salvo.echoTimes[shot];
			double[] amplitudes = new double[times.length];
			for (int k = 0; k < times.length; k++)
				amplitudes[k] = salvo.echoAmplitudes[shot][k] * coupling;
			// The shot digitised at the sampling period from its start: sample k at time k periods.
			long first = Math.round(data.gateStarts[shot] / salvo.samplingPeriod);
			if (data.peakAddress >= 0) {
				// The gate's peak: its highest sample (absolute value), saturated at full scale; none without an echo in the gate.
				boolean echo = false;
				for (double time : times)
					echo |= time >= data.gateStarts[shot] && time <= data.gateEnds[shot];
				long best = first;
				double peak = 0;
				for (long k = first; echo && k * salvo.samplingPeriod <= data.gateEnds[shot]; k++) {
					double value = Math.abs(digitised(salvo, times, amplitudes, shot, k, contentId));
					if (value > peak) {
						peak = value;
						best = k;
					}
				}
				int address = (int) (data.peakAddress + (long) EmuFrameLayout.PEAK_SIZE * shot);
				frame.putInt(address, (int) (best - first));
				frame.putFloat(address + 4, (float) (Math.min(1, peak) * FULL_SCALE));
				frame.putInt(address + 8, echo ? 1 : 0);
				frame.putInt(address + 12, 0);
			}
			for (Map.Entry<Integer, long[]> e : data.signalAddresses.entrySet()) {
				int cf = e.getKey();
				int address = (int) e.getValue()[shot];
				int count = data.signalCounts.get(cf)[shot];
				for (int i = 0; i < count; i++) {
					// A compressed sample holds the highest (absolute value) of the cf samples it stands for.
					double value = 0;
					for (long k = first + (long) i * cf; k < first + (long) (i + 1) * cf; k++) {
						double v = digitised(salvo, times, amplitudes, shot, k, contentId);
						if (Math.abs(v) > Math.abs(value))
							value = v;
					}
					frame.putShort(address + EmuFrameLayout.SAMPLE_SIZE * i, (short) Math.max(-FULL_SCALE, Math.min(FULL_SCALE, value * FULL_SCALE)));
				}
			}
		}
		if (data.imageAddress >= 0)
			fillImage(frame, data, contentId);
	}

	/** Sample k of a shot, digitised at the sampling period from the shot's start (fraction of full scale). */
	private static double digitised(EmuFrameLayout.SalvoPart salvo, double[] times, double[] amplitudes, int shot, long k, int contentId) {
		return sample(k * salvo.samplingPeriod, times, amplitudes, salvo.centralFrequency, salvo.envelope, contentId * 131 + shot * 17 + (int) k);
	}

	/** The sum of gaussian-windowed sines (or their envelopes) at the echoes' times, plus a little noise. */
	static double sample(double t, double[] echoTimes, double[] amplitudes, double frequency, boolean envelope, int seed) {
		double width = 1.5 / frequency;
		double value = 0.02 * noise(seed);
		if (envelope)
			value = Math.abs(value);
		for (int k = 0; k < echoTimes.length; k++) {
			// Beyond a few widths an echo adds nothing: its window is not computed.
			if (Math.abs(t - echoTimes[k]) > 6 * width)
				continue;
			double window = Math.exp(-Math.pow((t - echoTimes[k]) / width, 2));
			value += envelope ? amplitudes[k] * window : amplitudes[k] * window * Math.cos(2 * Math.PI * frequency * (t - echoTimes[k]));
		}
		return value;
	}

	private static double noise(int seed) {
		int x = seed * 0x9E3779B1;
		x ^= x >>> 15;
		x *= 0x85EBCA6B;
		x ^= x >>> 13;
		return (x & 0xFFFF) / 32768. - 1;
	}

	/** A blob moving along the columns; the column and row peaks follow it. */
	private static void fillImage(ByteBuffer frame, EmuFrameLayout.DataPart data, int contentId) {
		double cx = data.columns * (0.5 + 0.3 * Math.sin(contentId / 30.));
		double cy = data.rows * 0.5;
		double radius = Math.max(1, Math.min(data.columns, data.rows) / 6.);
		int[] rowOfColumnPeak = new int[data.columns];
		float[] columnPeak = new float[data.columns];
		int[] columnOfRowPeak = new int[data.rows];
		float[] rowPeak = new float[data.rows];
		for (int row = 0; row < data.rows; row++) {
			for (int column = 0; column < data.columns; column++) {
				double d2 = (Math.pow(column - cx, 2) + Math.pow(row - cy, 2)) / (radius * radius);
				float value = (float) ((0.8 * Math.exp(-d2) + 0.02 * Math.abs(noise(contentId * 7919 + row * data.columns + column))) * FULL_SCALE);
				frame.putFloat((int) data.imageAddress + 4 * (row * data.columns + column), value);
				if (value > columnPeak[column]) {
					columnPeak[column] = value;
					rowOfColumnPeak[column] = row;
				}
				if (value > rowPeak[row]) {
					rowPeak[row] = value;
					columnOfRowPeak[row] = column;
				}
			}
		}
		if (data.hEchoAddress >= 0)
			for (int column = 0; column < data.columns; column++)
				putPeak(frame, (int) data.hEchoAddress + EmuFrameLayout.PEAK_SIZE * column, rowOfColumnPeak[column], columnPeak[column]);
		if (data.vEchoAddress >= 0)
			for (int row = 0; row < data.rows; row++)
				putPeak(frame, (int) data.vEchoAddress + EmuFrameLayout.PEAK_SIZE * row, columnOfRowPeak[row], rowPeak[row]);
		if (data.profileAddress >= 0)
			for (int column = 0; column < data.profileCount; column++)
				frame.putFloat((int) data.profileAddress + 4 * column, rowOfColumnPeak[column]);
	}

	private static void putPeak(ByteBuffer frame, int address, int index, float value) {
		frame.putInt(address, index);
		frame.putFloat(address + 4, value);
		frame.putInt(address + 8, 1);
		frame.putInt(address + 12, 0);
	}
}
