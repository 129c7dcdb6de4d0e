/*
 * Gives trajectory-scan access to echoes stored per gate, for one salvo and gate id chosen at
 * construction. Sample counts, start times, sampling step and sample values come from that gate
 * and its SignalGateData. Trajectories are numbered from 0 up to sequence count times shot count,
 * and each one reports RayPath3D.NULL. TrajetScan3DAlgo gives this accessor an empty fragment
 * table and builds no result for it.
 */
package fr.pelnenia.impact.imagerie.algo.bscan;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.imagerie.algo.bscan.accessor.ATrajetScan3DAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.m2m.capture.collection.iterator.FloatIterator;
import fr.m2m.hal.settings.data.interfaces.IGate;

public class TrajetImportLawNoRaypath3DAccessor extends ATrajetScan3DAccessor {
	/* ---- Membres ---- */
	private final IImmutableModelImpact model;
	/**
	 * Reference amplitude returned by getAmpRef. The image routines divide by it to scale
	 * amplitudes into colours.
	 */
	private final float echRef;
	
	private final IGate gate;
	private final SignalGateData gateData;
	
	private static final RayPath3D RAY_PATH3D = RayPath3D.NULL;

	/* ---- Constructeurs ---- */

	public TrajetImportLawNoRaypath3DAccessor(IImmutableModelImpact model, FrameReaderManager frameReaderManager, int salvoIndex, int gateId, float echRef) {
		this.model = model;
		this.echRef = echRef;
		
		final GateDataAccessor gateDataAccessor;
		// The per-trajectory getters below read gate and gateData, so they may only be used when a
		// gate data accessor was available here.
		if ((gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor()) != null) {
			// accès aux données de porte disponible : récupération de la porte et de ses données
			this.gate = gateDataAccessor.getGate(salvoIndex, gateId);
			// Samples are read at the gate's minimal decimation factor, the same factor getDt
			// multiplies into the sampling step.
			this.gateData = gateDataAccessor.getSignalGateData(salvoIndex, gateId, this.gate.getMinDecimationFactor());
		} else {
			// pas d'accès aux données de porte : valeurs par défaut
			this.gate = null;
			this.gateData = null;
		}
		
	}
	
	/* ---- Methodes ---- */

	@Override
	public int getFirstTrajetNum() {
		return 0;
	}

	@Override
	public int getNbTrajets() {
		// For example, 4 sequences of 100 shots give 400 trajectories, numbered 0 to 399 since
		// getFirstTrajetNum returns 0.
		return model.getSequenceCount() * model.getShotCount();
	}

	@Override
	public RayPath3D getRayPath3D(int index) {return RAY_PATH3D;}
	
	@Override
	public int getNbEch(int index) {
		return gateData.getSampleCount(index);
	}

	@Override
	public double getT0(int index) {
		return gate.getStart(index);
	}
	
	@Override
	public double getDt(int index) {
		// The step ignores the index and is the same for every trajectory. For example, a sampling
		// period of 0.01 with a decimation factor of 4 gives 0.04.
		return model.getSamplingPeriod() * gate.getMinDecimationFactor();
	}

	@Override
	public float getAmpRef() {return echRef;}
	
	@Override
	public FloatIterator getEchs(int numTrajet) {
		float[] samples = gateData.getSamples(numTrajet);
		// Reinitialises the inherited echIt over indices 0 to samples.length - 1 with step 1, so
		// the whole gate is iterated.
		return echIt.reinit(0, 1, samples.length - 1, samples);
	}
	
	@Override
	public FloatIterator getEchs(int numTrajet, int firstEchIndex, int lastEchIndex) {
		float[] samples = gateData.getSamples(numTrajet);
		// lastEchIndex is inclusive, which is why callers pass an exclusive fragment end minus
		// one.
		return echIt.reinit(firstEchIndex, 1, lastEchIndex, samples);
	}

}
