/*
 * Gathers the data of one shot in one salvo and gate. The samples are fetched once, in the
 * constructor. Peak data is kept so that the peak amplitude and time of flight are worked out on
 * each call. Both peak getters return NaN when there is no peak data or the shot's peak is not
 * flagged valid.
 */
package fr.pelnenia.impact.imagerie.algo.ampRms.accessor;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.hal.settings.data.interfaces.IGate;

public class AmpRmsAccessor implements IAmpRmsAccessor {

	private final FloatList samples;
	private final IImmutableModelImpact model;
	private final PeakGateData peakGateData;
	private final IGate gate;
	private final int shotIndex;
	
	public AmpRmsAccessor(IImmutableModelImpact model, DataAccessorProvider dataAccesor, int shotIndex, int salvoId, int gateId) {
		this.shotIndex = shotIndex;
		this.model = model;

		GateDataAccessor gateDataAccessor = dataAccesor.getGateDataAccessor();
		this.gate = gateDataAccessor.getGate(salvoId, gateId);
		// Signal data is requested at the gate's minimum decimation factor, so the samples come at
		// the finest resolution this gate offers.
		SignalGateData gateData = dataAccesor.getGateDataAccessor().getSignalGateData(salvoId, gateId, this.gate.getMinDecimationFactor());
		if (gateData != null) {
			// Without signal data the accessor still holds a non-null list, empty, which the RMS
			// computation turns into 0.
			this.samples = new FloatArrayList(gateData.getSamples(shotIndex));
		} else {
			this.samples = FloatListTools.empty();
		}
		this.peakGateData = gateDataAccessor.getPeakGateData(salvoId, gateId);
	}

	@Override
	public FloatList getSamples() {
		return this.samples;
	}

	@Override
	public double getPeakAmp() {
		// Peak data may be absent for the gate, so it is checked before the per-shot validity
		// flag.
		if ((this.peakGateData != null) && this.peakGateData.isPeakValid(this.shotIndex)) {
			return this.peakGateData.getPeakAmplitude(this.shotIndex);
		} else {
			return Double.NaN;
		}
	}

	@Override
	public double getPeakTof() {
		if ((this.peakGateData != null) && this.peakGateData.isPeakValid(this.shotIndex)) {
			// Time of flight is the gate start for this shot plus the peak sample index times the
			// sampling period: start 10, index 50, period 0.1 gives 15.
			return this.gate.getStart(this.shotIndex) + (this.peakGateData.getPeakSampleIndex(this.shotIndex) * this.model.getSamplingPeriod());
		} else {
			return Double.NaN;
		}
	}
}
