package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fonctions utilitaires pour la mise à jour des données de portes de l'A-scan
 *
 */
public class AScanPresenterTools {
	
	/**
	 * Mise à jour du cache Acccessor pour qu'il soit en accord avec la liste de portes données
	 *  S'il existe une porte dans le cache qui ne se trouve pas dans la liste de portes donnée, il faut l'enlever
	 *  Chaque porte de la liste de portes donnée est (ré)initialisée dans le cache
	 * @param gateDataAccessor cache accessor
	 * @param numRafale numéro de la rafale
	 * @param numTimeSlot nb de créneau max
	 * @param gates liste des portes
	 * @param plateformTools outils de la plateforme
	 * @param compressionFactor CF actuel du moteur
	 * @param uncompressedSamplingFrequency fréquence d'échantillonnage sans le compression factor
	 */
	public static void updateDataAccessorProviderGates(GateDataAccessor gateDataAccessor, int numRafale, int numTimeSlot,
			List<IGate> gates, IPlatformTools plateformTools, double uncompressedSamplingFrequency, int compressionFactor) {
		// Gates cached for this burst but absent from the given list are cleared first, so the
		// cache ends up holding only the listed gates.
		for (int gateId : gateDataAccessor.getGateIds(numRafale)) {
			if (!gates.stream().anyMatch(gate -> gate.getId() == gateId)) {
				gateDataAccessor.clearGateData(numRafale, gateId);
			}
		}
		for (IGate gate : gates) {
			int gateId = gate.getId();
			// Each listed gate gets fresh peak and signal data, discarding any previous cache
			// content for it.
			PeakGateData peakGateData = new PeakGateData(numTimeSlot);
			Map<Integer, SignalGateData> signalDataMap = new HashMap<>();
			// With no explicit decimation set, a single signal entry keyed by the current
			// compression factor is built; otherwise one entry per enabled decimation factor.
			if (gate.getSignalEnabled().isEmpty()) {
				int[] sampleCounts = new int[numTimeSlot];
				for (int i : MathUtil.count(numTimeSlot)) {
					// Sample counts are computed per time slot because a gate may have a different
					// length in each slot.
					sampleCounts[i] = plateformTools
							.computeGateSampleCount(uncompressedSamplingFrequency, gate.getLength(i), compressionFactor);
				}
				SignalGateData signalGateData = new SignalGateData(numTimeSlot, sampleCounts);
				signalDataMap.put(compressionFactor, signalGateData);
			} else {
				for (int decimationFactor : (Set<Integer>) gate.getSignalEnabled()) {
					int[] sampleCounts = new int[numTimeSlot];
					for (int i : MathUtil.count(numTimeSlot)) {
						sampleCounts[i] = plateformTools
								.computeGateSampleCount(uncompressedSamplingFrequency, gate.getLength(i), decimationFactor);
					}
					SignalGateData signalGateData = new SignalGateData(numTimeSlot, sampleCounts);
					signalDataMap.put(decimationFactor, signalGateData);
				}
			}
			gateDataAccessor.updateGateData(numRafale, gateId, gate, peakGateData, signalDataMap);
		}
	}
}
