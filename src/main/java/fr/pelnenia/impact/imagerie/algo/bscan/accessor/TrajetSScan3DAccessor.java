/*
 * Gives imaging code per-shot access to one gate's signals for a salvo. The shot count and ray
 * paths come from the model, while sample counts, start times and samples come from gate data read
 * once in the constructor. The time step comes from the model sampling period and the decimation
 * factor chosen at construction, so timing matches the samples that were read. Samples are handed
 * out through the inherited iterator, which is reset on each call.
 */
package fr.pelnenia.impact.imagerie.algo.bscan.accessor;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.m2m.capture.collection.iterator.FloatIterator;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.util.Comparator;
import java.util.Optional;

public class TrajetSScan3DAccessor extends ATrajetScan3DAccessor {

	private final IImmutableModelImpact model;
	private final float echRef;
	private final IGate gate ;
	private final SignalGateData gateData;
	private final Integer decimationFactor;

	public TrajetSScan3DAccessor(IImmutableModelImpact model, FrameReaderManager frameReaderManager, int salvoIndex, int gateIndex, float echRef) {
		super();
		this.model = model;
		this.echRef = echRef;
		GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();
		if (gateDataAccessor != null) {
			this.gate = gateDataAccessor.getGate(salvoIndex, gateIndex);
			// Picks the smallest decimation factor the gate data offers, so the finest available
			// sampling is read. For example, factors 4, 2 and 8 give 2.
			Optional<Integer> decimationOpt = gateDataAccessor.getDecimationFactors(salvoIndex, gateIndex).stream()
					.min(new Comparator<Integer>() {
						@Override
						public int compare(Integer o1, Integer o2) {
							return Integer.compare(o1, o2);
						}
					});
			if (decimationOpt.isPresent()) {
				this.decimationFactor = decimationOpt.get();
				this.gateData = gateDataAccessor.getSignalGateData(salvoIndex, gateIndex, decimationOpt.get());
			} else {
				// With no listed factors, the gate's own minimum factor is used for both the
				// stored factor and the read, which keeps getDt in step with the data.
				this.decimationFactor = gate.getMinDecimationFactor();
				this.gateData = gateDataAccessor.getSignalGateData(salvoIndex, gateIndex, gate.getMinDecimationFactor());
			}
		} else {
			// With no gate data accessor these fields stay null, so every per-path method except
			// the ray path and counts would then throw.
			this.gate = null;
			this.gateData = null;
			this.decimationFactor = null;
		}
	}
	
	@Override
	public int getFirstTrajetNum() {
		return 0;
	}
	
	@Override
	public int getNbTrajets() {
		return model.getShotCount();
	}

	@Override
	public RayPath3D getRayPath3D(int numTrajet) {
		return model.getRayPath3D(0, numTrajet);
	}

	@Override
	public int getNbEch(int numTrajet) {
		return gateData.getSampleCount(numTrajet);
	}

	@Override
	public double getT0(int numTrajet) {
		// The start time is looked up on the gate for each shot index rather than shared by all
		// shots.
		return gate.getStart(numTrajet);
	}

	@Override
	public double getDt(int numTrajet) {
		// The step is the model sampling period scaled by the decimation factor the data was read with,
		// e.g. period 0.01 and factor 4 give 0.04.
		return model.getSamplingPeriod() * decimationFactor;
	}

	@Override
	public float getAmpRef() {
		return echRef;
	}

	@Override
	public FloatIterator getEchs(int numTrajet) {
		float[] samples = gateData.getSamples(numTrajet);
		// Resets the iterator over the whole sample array, from index 0 to the last index with
		// step 1.
		return echIt.reinit(0, 1, samples.length-1, samples);
	}

	@Override
	public FloatIterator getEchs(int numTrajet, int firstEchIndex, int lastEchIndex) {
		float[] samples = gateData.getSamples(numTrajet);
		// Same as the full read, but the caller's first and last indices go straight to the
		// iterator with step 1.
		return echIt.reinit(firstEchIndex, 1, lastEchIndex, samples);
	}

}
