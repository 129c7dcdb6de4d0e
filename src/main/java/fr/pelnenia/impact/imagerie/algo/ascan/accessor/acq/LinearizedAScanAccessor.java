package fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.model.data.frame.data.SaturationAccessor;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.collection.list.BooleanList;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.adapted.FloatAdaptedList;
import fr.m2m.capture.collection.list.array.BooleanArrayList;
import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.collection.list.tools.BooleanListTools;
import fr.m2m.hal.settings.data.interfaces.IGate;

/**
 * Accesseur au S-SCAN linéaire. Le S-SCAN linéaire est synchronisé par rapport à une porte de synchronisation (qui
 * correspond au signal d'émission). Il en résulte que le S-SCAN a un départ qui n'est pas linéaire en fonction de la
 * profondeur. Par contre, à partir de la fin de la porte de synchronisation, le pas entre chaque échantillon est le même.
 */
public class LinearizedAScanAccessor implements IAScanAccessor {

	/**
	 * Numéro de tir.
	 */
	private final int numTir;

	/**
	 * Porte de synchronisation.
	 */
	private final IGate synchroGate;

	/**
	 * Données de pics de la porte de synchronisation.
	 */
	private final PeakGateData synchroPeakGateData;

	/**
	 * Temps de départ en us.
	 */
	private final double startTime;

	/**
	 * Temps de fin en us.
	 */
	private final double endTime;

	/**
	 * Base de temps en us.
	 */
	private final double timePeriod;

	/**
	 * Nombre d'échantillons.
	 */
	private final int sampleCount;

	/**
	 * Facteurs de décimation de la porte.
	 */
	private final int decimationFactor;

	/**
	 * Echantillons du S-SCAN.
	 */
	private final FloatList samples;

	/**
	 * Flags de saturation des échantillons.
	 */
	private final BooleanList saturationSampleFlags;

	/**
	 * Active ou désactive le shift de la phase;
	 */
	private final boolean phaseShift;

	/**
	 * Constructeur.
	 * 
	 * @param model           Données d'impact.
	 * @param dataAccesor     Accesseur aux données brutes de la mesure.
	 * @param numTir          Numéro de tir.
	 * @param numRafale       Numéro de rafale.
	 * @param numPorte        Numéro de porte.
	 * @param decimationFactor Facteurs de décimation de la porte.
	 * @param phaseShift      Active ou désactive le shift de la phase;
	 */
	public LinearizedAScanAccessor(IImmutableModelImpact model, DataAccessorProvider dataAccesor, int numTir, int numRafale, int numPorte,
			int decimationFactor, boolean phaseShift) {
		this.numTir = numTir;
		synchroGate = dataAccesor.getGateDataAccessor().getGate(numRafale, ModelConstants.SYNCHRO_GATE_ID);
		synchroPeakGateData = dataAccesor.getGateDataAccessor().getPeakGateData(numRafale, ModelConstants.SYNCHRO_GATE_ID);
		IGate gate = dataAccesor.getGateDataAccessor().getGate(numRafale, numPorte);
		SignalGateData gateData = dataAccesor.getGateDataAccessor().getSignalGateData(numRafale, numPorte,
				gate.getMinDecimationFactor());
		// Times are measured from the synchronization gate, so the start is the gate start minus
		// the synchro start for this shot.
		startTime = gate.getStart(numTir) - synchroGate.getStart(numTir);
		endTime = gate.getEnd(numTir) - synchroGate.getEnd(numTir);
		// The time base uses the gate's minimum decimation, which matches the decimation used to
		// read the signal data.
		timePeriod = model.getSamplingPeriod() * gate.getMinDecimationFactor();
		samples = new FloatArrayList(gateData.getSamples(numTir));
		// The sample count covers only the part of the gate after the synchronization gate,
		// rounded up and capped at the number of stored samples. For example, a 10 us gap at a
		// 0.25 us period gives 40.
		sampleCount = MathUtil.min((int) Math.ceil((gate.getLength(numTir) - synchroGate.getLength(numTir)) / timePeriod),
				samples.size());
		this.decimationFactor = decimationFactor;
		// Without a saturation accessor the flags are an empty list, so
		// getSaturationSampleFlags returns that empty list.
		if (dataAccesor.getSaturationAccessor() != null) {
			SaturationAccessor.Saturation saturation = dataAccesor.getSaturationAccessor().getSaturation()[numRafale][numTir];
			this.saturationSampleFlags = (BooleanList) new BooleanArrayList(saturation.statusBitPerSample);
		} else {
			this.saturationSampleFlags = BooleanListTools.empty();
		}
		this.phaseShift = phaseShift;
	}

	@Override
	public double getStartTime() {
		return startTime;
	}

	@Override
	public double getEndTime() {
		return endTime;
	}

	@Override
	public double getTimePeriod() {
		return timePeriod;
	}

	/**
	 * Offset indicatif à partir du quel sont lus les échantillons lors de l'affichage.
	 */
	@Override
	public int getOffsetIndex(int shotId) {
		// The shotId argument is ignored; the offset is always taken for this accessor's own shot.
		// With no valid synchro peak the offset is 0.
		int offsetIndex;
		if (synchroPeakGateData.isPeakValid(numTir))
			offsetIndex = synchroPeakGateData.getPeakSampleIndex(numTir);
		else
			offsetIndex = 0;
		return offsetIndex;
	}

	@Override
	public FloatList getSamples() {
		int offsetIndex = getOffsetIndex(numTir);
		// The peak index is split into a whole decimated step and a remainder. For example, index
		// 13 with factor 4 gives offset 3 and remainder 1.
		final int offset0 = offsetIndex / decimationFactor;
		final int doffset = offsetIndex % decimationFactor;
		return new FloatAdaptedList(sampleCount, sampleIndex -> {
			// With a remainder and phase shift on, two neighbouring samples are mixed linearly.
			// Remainder 1 of 4 gives 0.75 of sample0 plus 0.25 of sample1. This reads one sample
			// past offset0 + sampleIndex, so the stored list must be long enough.
			if ((doffset != 0) && phaseShift) {
				final int offset1 = offset0 + 1;
				float sample0 = this.samples.get(offset0 + sampleIndex);
				float sample1 = this.samples.get(offset1 + sampleIndex);
				float a1 = (float) doffset / decimationFactor;
				float a0 = 1F - a1;
				return a0 * sample0 + a1 * sample1;
			} else {
				return this.samples.get(offset0 + sampleIndex);
			}
		});
	}

	@Override
	public BooleanList getSaturationSampleFlags() {
		int offsetIndex = getOffsetIndex(numTir);
		int offsetSynchro = offsetIndex / decimationFactor;
		if (saturationSampleFlags.size() == 0)
			return saturationSampleFlags;
		// The flags start at the same decimated offset as the samples and hold sampleCount - 1
		// entries, one fewer than the samples.
		return saturationSampleFlags.subList(offsetSynchro, offsetSynchro + (sampleCount - 1));
	}

}
