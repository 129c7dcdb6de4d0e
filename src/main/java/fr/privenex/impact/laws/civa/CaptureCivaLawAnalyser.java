/*
 * Indexes one sweep and one reception law of a parsed law table by absolute shot. For each
 * sequence and shot it records which channel cells are valid for emission and which for reception,
 * and it keeps the largest per-shot count of each. buildAnalyser does all the work once; the
 * instance then only serves lookups by absolute shot, either as an array or through a filter.
 */
package fr.privenex.impact.laws.civa;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class CaptureCivaLawAnalyser {

	/**
	 * Per-shot result: the sequence and shot numbers, the absolute index, and the valid channel
	 * numbers in ascending order; each count is kept equal to the size of its list.
	 */
	public static class StructByShot {

		public int numS;
		public int numT;
		public int absoluteShot;
		public int countChannelEmission;
		public final List<Integer> channelEmission = new ArrayList<>();
		public int countChannelReception;
		public final List<Integer> channelReception = new ArrayList<>();
	}

	public static interface IFilterStruct {
		boolean filter(final StructByShot structByShot);
	}

	public static CaptureCivaLawAnalyser buildAnalyser(final ICaptureCivaLawParser civaLawParser, int numBalayage, int numLawReception) {

		final int countAbsoluteShots = civaLawParser.getCountMaxSequence() * civaLawParser.getCountMaxShot();
		final StructByShot[] structByShots = new StructByShot[countAbsoluteShots];

		final CaptureCivaLawPoiParser.QuatroCell[][][][] tabSeq = civaLawParser.getValues()[numBalayage];
		for (int seq = 0; seq < tabSeq.length; seq++) {
			final CaptureCivaLawPoiParser.QuatroCell[][][] tabShot = tabSeq[seq];

			for (int tir = 0; tir < tabShot.length; tir++) {
				// Shots are numbered sequence-major: with 4 shots per sequence, sequence 2 shot 1
				// becomes absolute shot 9.
				final int absoluteShot = seq * civaLawParser.getCountMaxShot() + tir;

				final StructByShot structByShot = new StructByShot();
				structByShot.numS = seq;
				structByShot.numT = tir;
				structByShot.absoluteShot = absoluteShot;
				structByShots[absoluteShot] = structByShot;

				final CaptureCivaLawPoiParser.QuatroCell[] tabChannel = tabShot[tir][numLawReception];
				for (int ch = 0; ch < tabChannel.length; ch++) {
					final CaptureCivaLawPoiParser.QuatroCell cell = tabChannel[ch];
					// Null cells are skipped; a cell can count for emission, reception or both,
					// and the channel number stored is the cell's position in the row.
					if (cell != null) {
						if (cell.isValidEmission()) {
							structByShot.countChannelEmission++;
							structByShot.channelEmission.add(ch);
						}
						if (cell.isValidReception()) {
							structByShot.countChannelReception++;
							structByShot.channelReception.add(ch);
						}
					}
				}
			}
		}

		// The maxima start at Integer.MIN_VALUE and stay there when there are no shots; otherwise
		// they end as the highest per-shot counts, e.g. shots with 3, 5 and 4 emitters give 5.
		int countMaxChannelEmission = Integer.MIN_VALUE;
		int countMaxChannelReception = Integer.MIN_VALUE;
		for (final StructByShot struct : structByShots) {
			if (struct.countChannelEmission > countMaxChannelEmission) {
				countMaxChannelEmission = struct.countChannelEmission;
			}
			if (struct.countChannelReception > countMaxChannelReception) {
				countMaxChannelReception = struct.countChannelReception;
			}
		}

		return new CaptureCivaLawAnalyser(structByShots, countMaxChannelEmission, countMaxChannelReception);
	}

	final StructByShot[] structByShots;
	final int countMaxChannelEmission;
	final int countMaxChannelReception;

	private CaptureCivaLawAnalyser(final StructByShot[] structByShots, int countMaxChannelEmission, int countMaxChannelReception) {
		this.structByShots = structByShots;
		this.countMaxChannelEmission = countMaxChannelEmission;
		this.countMaxChannelReception = countMaxChannelReception;
	}

	public StructByShot[] getStructByShots() { return structByShots; }
	public StructByShot getStructByShots(final int absoluteShot) { return structByShots[absoluteShot]; }
	/**
	 * Scans in absolute shot order and returns the first match, or empty if nothing matches.
	 */
	public Optional<StructByShot> getStructByShots(final IFilterStruct filter) {

		for (final StructByShot st : structByShots) {

			if (filter.filter(st)) {
				return Optional.of(st);
			}
		}
		return Optional.empty();
	}

	public int getCountMaxEmitters() { return countMaxChannelEmission; }
	public int getCountMaxReceivers() { return countMaxChannelReception; }

}
