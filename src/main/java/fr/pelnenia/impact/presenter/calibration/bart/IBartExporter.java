/*
 * Contract for a calibration result export; in BartExporter, writeHeader recreates the file and
 * the other methods append rows.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;

public interface IBartExporter {
	void writeHeader();
	void writePAResult(IImmutableModelImpact immutableModel, int numSalvo, int gateId, int nbElementaryChannels);
	void writeExRyResult(IImmutableModelImpact immutableModel, int numSalvo, int gateId);
	void writeConvResult(IImmutableModelImpact immutableModel, int gateId, int nbElementaryChannels);
}
