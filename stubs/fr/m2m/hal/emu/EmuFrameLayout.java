/*
 * Stand-in for the device HAL library: part of the emulated device. Where each part of a frame
 * lies, worked out from the settings the program hands to the HAL, so that a frame has the size
 * those settings give.
 */
package fr.m2m.hal.emu;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.settings.data.interfaces.ESignalType;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.ISalvo;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.interfaces.ISalvoTFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;

/**
 * Frame layout (native byte order): the trigger (float time, int coder count, the coder values),
 * the frame statistics (two floats), then for each salvo its gains (three floats) and for each of
 * its data ids: the peaks of all shots (PEAK_SIZE bytes each, one after the other), the signal of
 * each compression factor and shot (16-bit samples), then for images the pixels (floats, row by
 * row), the column peaks, the row peaks and the profile (floats).
 */
public final class EmuFrameLayout implements IFrameInfo, Serializable {

	private static final long serialVersionUID = 1L;

	/** int sample index, float value, int valid, int synchro loss. */
	public static final int PEAK_SIZE = 16;
	public static final int SAMPLE_SIZE = 2;
	public static final int GAIN_SIZE = 12;
	public static final int FRAME_STATISTICS_SIZE = 8;
	/** Data id of the image of a TFM salvo. */
	public static final int TFM_IMAGE_ID = 0;
	/** Data ids of the ATFM material (specimen) and water (profile) images. */
	public static final int ATFM_MATERIAL_ID = 29;
	public static final int ATFM_PROFILE_ID = 30;

	static final class DataPart implements Serializable {
		private static final long serialVersionUID = 1L;
		long peakAddress = -1;
		final TreeMap<Integer, long[]> signalAddresses = new TreeMap<>();
		final TreeMap<Integer, int[]> signalCounts = new TreeMap<>();
		double[] gateStarts;
		double[] gateEnds;
		long imageAddress = -1;
		int columns;
		int rows;
		long hEchoAddress = -1;
		long vEchoAddress = -1;
		long profileAddress = -1;
		int profileCount;
	}

	static final class SalvoPart implements Serializable {
		private static final long serialVersionUID = 1L;
		int shotCount;
		long gainAddress;
		float[] gains = new float[3];
		/** Sampling period in us. */
		double samplingPeriod;
		double centralFrequency;
		boolean envelope;
		/** Times of flight (us) of the emulated echoes, per shot. */
		double[][] echoTimes;
		/** Their amplitudes (fraction of full scale) after the salvo's gains and the shot's TCG. */
		double[][] echoAmplitudes;
		final TreeMap<Integer, DataPart> data = new TreeMap<>();
	}

	private final int coderCount;
	private final TreeMap<Integer, SalvoPart> salvoes = new TreeMap<>();
	private long frameSize;

	private EmuFrameLayout(int coderCount) {
		this.coderCount = coderCount;
	}

	/**
	 * The layout of the frames the device produces for the given settings; gates given for a salvo
	 * in gateOverrides replace the salvo's own (partial settings sent after the full settings).
	 */
	public static EmuFrameLayout of(IFullSettingsData settings, Map<Integer, List<IGate>> gateOverrides, IPlatformTools tools, int coderCount) {
		EmuFrameLayout layout = new EmuFrameLayout(coderCount);
		long address = layout.getTriggerSize(0) + FRAME_STATISTICS_SIZE;
		if (settings instanceof IFullSettingsDataGeneric) {
			List<ISalvoBase> salvoes = ((IFullSettingsDataGeneric) settings).getSalvoes();
			for (int salvoId = 0; salvoId < salvoes.size(); salvoId++) {
				// The salvo's own values (gains, TCG) under the views the settings may give of it (PRF, FMC).
				ISalvoBase salvo = fr.m2m.hal.settings.data.implementations.overwritter.SalvoViews.original(salvoes.get(salvoId));
				SalvoPart part = layout.newSalvo(salvoId, salvo.getTimeslotCount(), address, salvo);
				address += GAIN_SIZE;
				if (salvo instanceof ISalvo) {
					List<IGate> gates = gateOverrides.getOrDefault(salvoId, ((ISalvo) salvo).getGates());
					part.envelope = ((ISalvo) salvo).getSignalType() == ESignalType.ENVELOPE;
					echoes(part, gates, salvo);
					for (IGate gate : gates) {
						if (part.data.containsKey(gate.getId()))
							continue;
						DataPart data = new DataPart();
						data.gateStarts = new double[part.shotCount];
						data.gateEnds = new double[part.shotCount];
						for (int shot = 0; shot < part.shotCount; shot++) {
							data.gateStarts[shot] = gate.getStart(shot);
							data.gateEnds[shot] = gate.getEnd(shot);
						}
						if (gate.isPeakEnabled()) {
							data.peakAddress = address;
							address += (long) PEAK_SIZE * part.shotCount;
						}
						for (Object factor : gate.getSignalEnabled()) {
							int cf = (Integer) factor;
							long[] addresses = new long[part.shotCount];
							int[] counts = new int[part.shotCount];
							for (int shot = 0; shot < part.shotCount; shot++) {
								counts[shot] = tools.computeGateSampleCount(1. / part.samplingPeriod, gate.getLength(shot), cf);
								addresses[shot] = address;
								address += (long) SAMPLE_SIZE * counts[shot];
							}
							data.signalAddresses.put(cf, addresses);
							data.signalCounts.put(cf, counts);
						}
						part.data.put(gate.getId(), data);
					}
				} else if (salvo instanceof ISalvoTFM) {
					ISalvoTFM tfm = (ISalvoTFM) salvo;
					DataPart data = new DataPart();
					address = image(data, address, tfm.getPixelXCount(), tfm.getPixelYCount(), false);
					part.data.put(TFM_IMAGE_ID, data);
				}
			}
		} else if (settings instanceof IFullSettingsDataATFM) {
			IFullSettingsDataATFM atfm = (IFullSettingsDataATFM) settings;
			SalvoPart part = layout.newSalvo(0, 1, address, null);
			address += GAIN_SIZE;
			if (atfm.getTransducerReception() != null && atfm.getTransducerReception().getSamplingFrequency() > 0)
				part.samplingPeriod = 1. / atfm.getTransducerReception().getSamplingFrequency();
			if (atfm.getMaterialZone() != null) {
				DataPart material = new DataPart();
				address = image(material, address, atfm.getMaterialZone().getPixelXCount(), atfm.getMaterialZone().getPixelZCount(), false);
				part.data.put(ATFM_MATERIAL_ID, material);
			}
			if (atfm.getWaterZone() != null) {
				DataPart water = new DataPart();
				address = image(water, address, atfm.getWaterZone().getPixelXCount(), atfm.getWaterZone().getPixelZCount(), true);
				part.data.put(ATFM_PROFILE_ID, water);
			}
		}
		layout.frameSize = address;
		return layout;
	}

	private SalvoPart newSalvo(int salvoId, int shotCount, long gainAddress, ISalvoBase salvo) {
		SalvoPart part = new SalvoPart();
		part.shotCount = shotCount;
		part.gainAddress = gainAddress;
		part.samplingPeriod = 0.01;
		part.centralFrequency = 5.;
		part.echoTimes = new double[shotCount][0];
		part.echoAmplitudes = new double[shotCount][0];
		if (salvo != null) {
			if (salvo.getTransducerReception() != null && salvo.getTransducerReception().getSamplingFrequency() > 0)
				part.samplingPeriod = 1. / salvo.getTransducerReception().getSamplingFrequency();
			if (salvo.getTransducerEmission() != null && salvo.getTransducerEmission().getCentralFrequency() > 0)
				part.centralFrequency = salvo.getTransducerEmission().getCentralFrequency();
			if (salvo instanceof fr.m2m.hal.settings.data.implementations.ASalvoBase) {
				fr.m2m.hal.settings.data.implementations.ASalvoBase values = (fr.m2m.hal.settings.data.implementations.ASalvoBase) salvo;
				part.gains = new float[] { (float) values.analogicGainOnElementaryChannel, (float) values.firstNumericGainOnSum, (float) values.secondNumericGainOnSum };
			}
		}
		salvoes.put(salvoId, part);
		return part;
	}

	/**
	 * The echoes of each shot, as the probe on the equipment the program describes receives them
	 * (its current probe's wedge, its specimen): the wedge bottom's echoes every round trip in the
	 * wedge under the shot's elements (2 height / wedge velocity, the height of each element above
	 * the wedge's bottom by the wedge's angle), then the specimen's back-wall echoes every round trip
	 * across its thickness (2 thickness / longitudinal velocity), each weaker than the one before,
	 * up to the end of the shot's gates. Amplitudes follow the salvo's gains and the shot's TCG
	 * (dB). Without a specimen, one echo sits at 55% of the window the shot's gates cover.
	 */
	private static void echoes(SalvoPart part, List<IGate> gates, ISalvoBase salvo) {
		EmuEquipment equipment = EmuEquipment.current();
		double gain = part.gains[0] + part.gains[1] + part.gains[2];
		for (int shot = 0; shot < part.shotCount; shot++) {
			double start = Double.POSITIVE_INFINITY;
			double end = Double.NEGATIVE_INFINITY;
			for (IGate gate : gates) {
				start = Math.min(start, gate.getStart(shot));
				end = Math.max(end, gate.getEnd(shot));
			}
			fr.m2m.hal.settings.data.implementations.Timeslot timeslot = null;
			if (salvo instanceof fr.m2m.hal.settings.data.implementations.Salvo
					&& shot < ((fr.m2m.hal.settings.data.implementations.Salvo) salvo).getTimeslotCount())
				timeslot = ((fr.m2m.hal.settings.data.implementations.Salvo) salvo).getTimeslots().get(shot);
			List<double[]> echoes = new java.util.ArrayList<>();
			if (gates.isEmpty()) {
				// no window: no echo
			} else if (equipment == null) {
				echoes.add(new double[] { start + 0.55 * (end - start), BACK_WALL_LEVEL });
			} else {
				// the shot's elements: its emitting and receiving channels
				Set<Integer> channels = new TreeSet<>();
				if (timeslot != null) {
					channels.addAll(timeslot.emissionDelays.keySet());
					channels.addAll(timeslot.receptionDelays.keySet());
				}
				double wedge = equipment.wedge(channels);
				double specimen = equipment.specimen;
				for (int k = 1; wedge > 0 && k * wedge <= end && k <= MAX_ECHOES; k++)
					echoes.add(new double[] { k * wedge, WEDGE_LEVEL * Math.pow(WEDGE_DECAY, k - 1) });
				for (int n = 1; wedge + n * specimen <= end && n <= MAX_ECHOES; n++)
					echoes.add(new double[] { wedge + n * specimen, BACK_WALL_LEVEL * Math.pow(BACK_WALL_DECAY, n - 1) });
			}
			fr.m2m.hal.settings.data.implementations.TCGCurve tcg = timeslot == null ? null : timeslot.tcgCurve;
			part.echoTimes[shot] = new double[echoes.size()];
			part.echoAmplitudes[shot] = new double[echoes.size()];
			for (int i = 0; i < echoes.size(); i++) {
				double time = echoes.get(i)[0];
				part.echoTimes[shot][i] = time;
				part.echoAmplitudes[shot][i] = echoes.get(i)[1] * Math.pow(10, (gain + tcgGain(tcg, time)) / 20);
			}
		}
	}

	/** Amplitude of the first back-wall echo and of the first wedge echo at 0 dB (fraction of full scale). */
	static final double BACK_WALL_LEVEL = 0.8;
	static final double WEDGE_LEVEL = 0.9;
	/** Ratio of an echo to the one before it. */
	static final double BACK_WALL_DECAY = 0.8;
	static final double WEDGE_DECAY = 0.5;
	private static final int MAX_ECHOES = 64;

	/** The TCG's gain (dB) at time: its offset plus its points' gain, linear between points, held beyond them. */
	private static double tcgGain(fr.m2m.hal.settings.data.implementations.TCGCurve tcg, double time) {
		if (tcg == null || tcg.points.isEmpty())
			return 0;
		List<fr.m2m.hal.settings.data.implementations.TCGPoint> points = tcg.points;
		double gain = points.get(points.size() - 1).gain;
		if (time <= points.get(0).time)
			gain = points.get(0).gain;
		else
			for (int i = 1; i < points.size(); i++)
				if (time <= points.get(i).time) {
					fr.m2m.hal.settings.data.implementations.TCGPoint a = points.get(i - 1), b = points.get(i);
					gain = b.time == a.time ? b.gain : a.gain + (b.gain - a.gain) * (time - a.time) / (b.time - a.time);
					break;
				}
		return tcg.gainOffset + gain;
	}

	/** Sets a salvo's gains (partial settings): its echoes follow them by as many dB. */
	void setGains(int salvoId, float[] gains) {
		SalvoPart part = salvo(salvoId);
		double ratio = Math.pow(10, (gains[0] + gains[1] + gains[2] - part.gains[0] - part.gains[1] - part.gains[2]) / 20);
		for (double[] amplitudes : part.echoAmplitudes)
			for (int i = 0; i < amplitudes.length; i++)
				amplitudes[i] *= ratio;
		part.gains = gains;
	}

	/**
	 * Sets a salvo's gates (partial settings): the peaks and signals of the gates the frames hold
	 * are taken in them, at the places and sizes the frames already give them.
	 */
	void setGates(int salvoId, List<IGate> gates) {
		SalvoPart part = salvo(salvoId);
		for (IGate gate : gates) {
			DataPart data = part.data.get(gate.getId());
			if (data != null && data.gateStarts != null)
				for (int shot = 0; shot < part.shotCount; shot++) {
					data.gateStarts[shot] = gate.getStart(shot);
					data.gateEnds[shot] = gate.getEnd(shot);
				}
		}
	}

	private static long image(DataPart data, long address, int columns, int rows, boolean profile) {
		data.columns = columns;
		data.rows = rows;
		data.imageAddress = address;
		address += 4L * columns * rows;
		if (profile) {
			data.profileAddress = address;
			data.profileCount = columns;
			address += 4L * columns;
		} else {
			data.hEchoAddress = address;
			address += (long) PEAK_SIZE * columns;
			data.vEchoAddress = address;
			address += (long) PEAK_SIZE * rows;
		}
		return address;
	}

	SalvoPart salvo(int salvoId) {
		SalvoPart part = salvoes.get(salvoId);
		if (part == null)
			throw new IllegalArgumentException("No salvo " + salvoId + " in the frames");
		return part;
	}

	DataPart data(int salvoId, int dataId) {
		DataPart data = salvo(salvoId).data.get(dataId);
		if (data == null)
			throw new IllegalArgumentException("No data " + dataId + " in salvo " + salvoId);
		return data;
	}

	private DataPart find(int salvoId, int dataId) {
		SalvoPart part = salvoes.get(salvoId);
		return part == null ? null : part.data.get(dataId);
	}

	int getCoderCount() {
		return coderCount;
	}

	@Override
	public long getFrameSize(int frameId) {
		return frameSize;
	}

	/** Bytes of one frame. */
	public long getFrameSize() {
		return frameSize;
	}

	@Override
	public Set getSalvoIds() {
		return Collections.unmodifiableSet(salvoes.keySet());
	}

	@Override
	public Set getDataIds(int salvoId) {
		SalvoPart part = salvoes.get(salvoId);
		return part == null ? Collections.emptySet() : Collections.unmodifiableSet(part.data.keySet());
	}

	@Override
	public int getShotCount(int salvoId) {
		SalvoPart part = salvoes.get(salvoId);
		return part == null ? 0 : part.shotCount;
	}

	@Override
	public long getTriggerAddress(int frameId) {
		return 0;
	}

	@Override
	public int getTriggerSize(int frameId) {
		return 8 + 4 * coderCount;
	}

	@Override
	public boolean hasFrameStatistics() {
		return true;
	}

	@Override
	public long getFrameStatisticsDataAddress(int frameId) {
		return getTriggerSize(frameId);
	}

	@Override
	public int getFrameStatisticsDataSize(int frameId) {
		return FRAME_STATISTICS_SIZE;
	}

	@Override
	public boolean hasShotStatistics(int salvoId, int dataId) {
		return false;
	}

	@Override
	public long getShotStatisticsDataAddress(int frameId, int salvoId, int dataId, int shotIdx) {
		throw new IllegalArgumentException("The emulated device sends no shot statistics");
	}

	@Override
	public int getShotStatisticsDataSize(int frameId, int salvoId, int dataId, int shotIdx) {
		return 0;
	}

	@Override
	public boolean hasDataStatistics(int salvoId, int dataId) {
		return false;
	}

	@Override
	public long getDataStatisticsDataAddress(int frameId, int salvoId, int dataId) {
		throw new IllegalArgumentException("The emulated device sends no data statistics");
	}

	@Override
	public int getDataStatisticsDataSize(int frameId, int salvoId, int dataId) {
		return 0;
	}

	@Override
	public boolean hasChannelSaturationData(int salvoId, int dataId) {
		return false;
	}

	@Override
	public long getChannelSaturationDataAddress(int frameId, int salvoId, int dataId, int shotIdx) {
		throw new IllegalArgumentException("The emulated device sends no saturation data");
	}

	@Override
	public int getChannelSaturationDataSize(int frameId, int salvoId, int dataId, int shotIdx) {
		return 0;
	}

	@Override
	public boolean hasSampleSaturationData(int salvoId, int dataId) {
		return false;
	}

	@Override
	public long getSampleSaturationDataAddress(int frameId, int salvoId, int dataId, int shotIdx) {
		throw new IllegalArgumentException("The emulated device sends no saturation data");
	}

	@Override
	public int getSampleSaturationDataSize(int frameId, int salvoId, int dataId, int shotIdx) {
		return 0;
	}

	@Override
	public boolean hasPeakData(int salvoId, int dataId) {
		DataPart data = find(salvoId, dataId);
		return data != null && data.peakAddress >= 0;
	}

	@Override
	public long getPeakDataAddress(int frameId, int salvoId, int dataId, int shotIdx) {
		return data(salvoId, dataId).peakAddress + (long) PEAK_SIZE * shotIdx;
	}

	@Override
	public int getPeakDataSize(int frameId, int salvoId, int dataId, int shotIdx) {
		return PEAK_SIZE;
	}

	@Override
	public boolean hasPeakEchoData(int salvoId, int dataId) {
		return hasPeakData(salvoId, dataId);
	}

	@Override
	public long getPeakEchoDataAddress(int frameId, int salvoId, int dataId) {
		return data(salvoId, dataId).peakAddress;
	}

	@Override
	public int getPeakEchoDataSize(int frameId, int salvoId, int dataId) {
		return PEAK_SIZE * getShotCount(salvoId);
	}

	@Override
	public boolean hasSignalData(int salvoId, int dataId) {
		DataPart data = find(salvoId, dataId);
		return data != null && !data.signalAddresses.isEmpty();
	}

	@Override
	public SortedSet getSignalCompressionFactors(int salvoId, int dataId) {
		DataPart data = find(salvoId, dataId);
		return data == null ? new TreeSet<Integer>() : new TreeSet<>(data.signalAddresses.keySet());
	}

	@Override
	public long getSignalDataAddress(int frameId, int salvoId, int dataId, int compressionFactor, int shotIdx) {
		return data(salvoId, dataId).signalAddresses.get(compressionFactor)[shotIdx];
	}

	@Override
	public int getSignalDataSize(int frameId, int salvoId, int dataId, int compressionFactor, int shotIdx) {
		return SAMPLE_SIZE * data(salvoId, dataId).signalCounts.get(compressionFactor)[shotIdx];
	}

	@Override
	public boolean hasImageData(int salvoId, int dataId) {
		DataPart data = find(salvoId, dataId);
		return data != null && data.imageAddress >= 0;
	}

	@Override
	public long getImageDataAddress(int frameId, int salvoId, int dataId) {
		return data(salvoId, dataId).imageAddress;
	}

	@Override
	public int getImageDataSize(int frameId, int salvoId, int dataId) {
		DataPart data = data(salvoId, dataId);
		return 4 * data.columns * data.rows;
	}

	@Override
	public boolean hasHEchoData(int salvoId, int dataId) {
		DataPart data = find(salvoId, dataId);
		return data != null && data.hEchoAddress >= 0;
	}

	@Override
	public long getHEchoDataAddress(int frameId, int salvoId, int dataId) {
		return data(salvoId, dataId).hEchoAddress;
	}

	@Override
	public int getHEchoDataSize(int frameId, int salvoId, int dataId) {
		return PEAK_SIZE * data(salvoId, dataId).columns;
	}

	@Override
	public boolean hasVEchoData(int salvoId, int dataId) {
		DataPart data = find(salvoId, dataId);
		return data != null && data.vEchoAddress >= 0;
	}

	@Override
	public long getVEchoDataAddress(int frameId, int salvoId, int dataId) {
		return data(salvoId, dataId).vEchoAddress;
	}

	@Override
	public int getVEchoDataSize(int frameId, int salvoId, int dataId) {
		return PEAK_SIZE * data(salvoId, dataId).rows;
	}

	@Override
	public boolean hasProfileData(int salvoId, int dataId) {
		DataPart data = find(salvoId, dataId);
		return data != null && data.profileAddress >= 0;
	}

	@Override
	public long getProfileDataAddress(int frameId, int salvoId, int dataId) {
		return data(salvoId, dataId).profileAddress;
	}

	@Override
	public int getProfileDataSize(int frameId, int salvoId, int dataId) {
		return 4 * data(salvoId, dataId).profileCount;
	}

	@Override
	public boolean hasGain(int salvoId) {
		return salvoes.containsKey(salvoId);
	}

	@Override
	public long getGainAddress(int frameId, int salvoId) {
		return salvo(salvoId).gainAddress;
	}

	@Override
	public int getGainSize(int frameId, int salvoId) {
		return GAIN_SIZE;
	}

	@Override
	public double getTFMAmplitudeMinValue(int salvoId) {
		return 0;
	}

	@Override
	public double getTFMAmplitudeMaxValue(int salvoId) {
		return EmuFrameGenerator.FULL_SCALE;
	}

	@Override
	public double getTFMAmplitudeRefValue(int salvoId) {
		return EmuFrameGenerator.FULL_SCALE;
	}

	@Override
	public double getATFMProfileAmplitudeMinValue(int salvoId) {
		return 0;
	}

	@Override
	public double getATFMProfileAmplitudeMaxValue(int salvoId) {
		return EmuFrameGenerator.FULL_SCALE;
	}

	@Override
	public double getATFMProfileAmplitudeRefValue(int salvoId) {
		return EmuFrameGenerator.FULL_SCALE;
	}
}
