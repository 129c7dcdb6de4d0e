/*
 * Implements ICaptureLawImport over a law file. build parses the file, refuses files with more
 * than one sweep or reception law, and analyses sweep 0 and law 0. The getters then combine the
 * analyser's per-shot channel lists with the parser's cell values: each resolves the absolute shot
 * to its StructByShot, uses numS and numT to address the parser, and reads retE, ampE, retR or
 * ampR from the cell.
 */
package fr.privenex.impact.laws.civa;

import fr.privenex.impact.laws.ICaptureLawImport;

import java.io.File;
import java.util.List;

public class CaptureCivaLawImport implements ICaptureLawImport {

	private final File file;
	private final ICaptureCivaLawParser parser;

	public static ICaptureLawImport build(final File file) throws CaptureCivaLawPoiParser.FileStructInvalid {

		final ICaptureCivaLawParser captureCivaLawPoiParser;
		final CaptureCivaLawAnalyser analyser;

		try {
			captureCivaLawPoiParser = CaptureCivaLawStringParser.build(file);
			// Only one sweep and one reception law are accepted, so the fixed indices 0 used by
			// the getters cover the whole file.
			if (captureCivaLawPoiParser.getCountMaxBalayage() > 1) {
				throw new CaptureCivaLawPoiParser.FileStructInvalid("Count balayage > 1");
			}
			if (captureCivaLawPoiParser.getCountMaxLawReception() > 1) {
				throw new CaptureCivaLawPoiParser.FileStructInvalid("Count laws reception > 1");
			}
			analyser = CaptureCivaLawAnalyser.buildAnalyser(captureCivaLawPoiParser, 0, 0);
		}catch (CaptureCivaLawPoiParser.FileStructInvalid e) {
			throw e;
		}catch (Exception e) {
			throw new RuntimeException(e);
		}
		return new CaptureCivaLawImport(file, captureCivaLawPoiParser, analyser);
	}

	/**
	 * Fixed at 0, matching the sweep and law the analyser was built from.
	 */
	private final int numBalayage = 0;
	private final int numLaw = 0;

	private final CaptureCivaLawAnalyser analyser;

	protected CaptureCivaLawImport(final File file, final ICaptureCivaLawParser parser, final CaptureCivaLawAnalyser analyser) {
		this.file = file;
		this.parser = parser;
		this.analyser = analyser;
	}

	@Override
	public String getFileName() {
		return file.getName();
	}

	@Override
	public int getCountAbsoluteShots() {
		// This is the same product that sizes the analyser's array, so every index below this
		// count is a valid argument to the per-shot getters.
		return parser.getCountMaxSequence() * parser.getCountMaxShot();
	}

	@Override
	public int getCountMaxEmitters() {
		return analyser.getCountMaxEmitters();
	}

	@Override
	public int getCountMaxReceivers() {
		return analyser.getCountMaxReceivers();
	}

	@Override
	public float getReceptionDelay(int shotAbsolute, final int channel) {
		final CaptureCivaLawAnalyser.StructByShot structByShot = analyser.getStructByShots(shotAbsolute);

		// A channel that is not valid for reception in this shot gives Float.NaN rather than an
		// exception, so callers can probe any channel number.
		if (structByShot.channelReception.contains(channel)) {
			return parser.getValues(numBalayage, structByShot.numS, structByShot.numT, numLaw, channel).retR;
		}
		return Float.NaN;
	}

	@Override
	public float getReceptionAmplitude(int shotAbsolute, final int channel) {
		final CaptureCivaLawAnalyser.StructByShot structByShot = analyser.getStructByShots(shotAbsolute);

		if (structByShot.channelReception.contains(channel)) {
			return parser.getValues(numBalayage, structByShot.numS, structByShot.numT, numLaw, channel).ampR;
		}
		return Float.NaN;
	}

	@Override
	public List<Integer> getReceptionChannels(int shotAbsolute) {
		// Returns the analyser's own list, so changes made through it affect every later lookup.
		return analyser.getStructByShots(shotAbsolute).channelReception;
	}

	@Override
	public int getReceptionChannel(int shotAbsolute, final int index) {
		// index is a position in the shot's reception list, not a channel number, and out-of-range
		// positions give -1; e.g. with channels [3, 7], index 1 gives 7 and index 2 gives -1.
		if (index >= 0 && index < analyser.getStructByShots(shotAbsolute).countChannelReception) {
			return analyser.getStructByShots(shotAbsolute).channelReception.get(index);
		}
		return -1;
	}

	@Override
	public float[] getReceptionDelay(int shotAbsolute, float[] in) {
		final CaptureCivaLawAnalyser.StructByShot structByShot = analyser.getStructByShots(shotAbsolute);
		final int size = structByShot.countChannelReception;

		// The caller's array is reused only when its length equals the shot's channel count;
		// otherwise a new one is returned, so callers must use the return value. For example, with
		// channels [3, 7] and an array of length 5, a new array of length 2 is returned, holding
		// the values for channels 3 and 7.
		if (in == null || in.length != size) {
			in = new float[size];
		}

		for (int i = 0; i < in.length; i++) {
			in[i] = parser.getValues(numBalayage, structByShot.numS, structByShot.numT, numLaw, structByShot.channelReception.get(i)).retR;
		}
		return in;
	}

	@Override
	public float[] getReceptionAmplitude(int shotAbsolute, float[] in) {
		final CaptureCivaLawAnalyser.StructByShot structByShot = analyser.getStructByShots(shotAbsolute);
		final int size = structByShot.countChannelReception;

		if (in == null || in.length != size) {
			in = new float[size];
		}

		for (int i = 0; i < in.length; i++) {
			in[i] = parser.getValues(numBalayage, structByShot.numS, structByShot.numT, numLaw, structByShot.channelReception.get(i)).ampR;
		}
		return in;
	}

	@Override
	public int getReceptionChannelCount(int shotAbsolute) {
		return analyser.getStructByShots(shotAbsolute).countChannelReception;
	}

	@Override
	public float getEmissionAmplitude(int shotAbsolute, final int channel) {
		final CaptureCivaLawAnalyser.StructByShot structByShot = analyser.getStructByShots(shotAbsolute);

		// Same NaN rule as for reception, checked against the emission list.
		if (structByShot.channelEmission.contains(channel)) {
			return parser.getValues(numBalayage, structByShot.numS, structByShot.numT, numLaw, channel).ampE;
		}
		return Float.NaN;
	}

	@Override
	public float getEmissionDelay(int shotAbsolute, final int channel) {
		final CaptureCivaLawAnalyser.StructByShot structByShot = analyser.getStructByShots(shotAbsolute);

		if (structByShot.channelEmission.contains(channel)) {
			return parser.getValues(numBalayage, structByShot.numS, structByShot.numT, numLaw, channel).retE;
		}
		return Float.NaN;
	}

	@Override
	public List<Integer> getEmissionChannels(int shotAbsolute) {
		return analyser.getStructByShots(shotAbsolute).channelEmission;
	}

	@Override
	public int getEmissionChannel(int shotAbsolute, final int index) {
		// Same position rule as getReceptionChannel, applied to the emission list.
		if (index >= 0 && index < analyser.getStructByShots(shotAbsolute).countChannelEmission) {
			return analyser.getStructByShots(shotAbsolute).channelEmission.get(index);
		}
		return -1;
	}

	@Override
	public float[] getEmissionDelay(int shotAbsolute, float[] in) {
		final CaptureCivaLawAnalyser.StructByShot structByShot = analyser.getStructByShots(shotAbsolute);
		final int size = structByShot.countChannelEmission;

		// Same reuse rule as getReceptionDelay, sized by the emission count; element i holds the
		// value for channelEmission.get(i).
		if (in == null || in.length != size) {
			in = new float[size];
		}

		for (int i = 0; i < in.length; i++) {
			in[i] = parser.getValues(numBalayage, structByShot.numS, structByShot.numT, numLaw, structByShot.channelEmission.get(i)).retE;
		}
		return in;
	}

	@Override
	public float[] getEmissionAmplitude(int shotAbsolute, float[] in) {
		final CaptureCivaLawAnalyser.StructByShot structByShot = analyser.getStructByShots(shotAbsolute);
		final int size = structByShot.countChannelEmission;

		if (in == null || in.length != size) {
			in = new float[size];
		}

		for (int i = 0; i < in.length; i++) {
			in[i] = parser.getValues(numBalayage, structByShot.numS, structByShot.numT, numLaw, structByShot.channelEmission.get(i)).ampE;
		}
		return in;
	}

	@Override
	public int getEmissionChannelCount(int shotAbsolute) {
		return analyser.getStructByShots(shotAbsolute).countChannelEmission;
	}
}
