package fr.pelnenia.impact.imagerie.algo.bscan.accessor;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.m2m.capture.collection.iterator.FloatIterator;
import fr.m2m.hal.settings.data.interfaces.IGate;

/** Fournit les echantillons pour l'affichage d'un tableau de multi-Shot.
 * Pas de miroir. */
public class TrajetMultiSScan3DAccessor extends ATrajetScan3DAccessor {

    /** Modele. */
    private final IImmutableModelImpact model;

    /** Index du skew. */
    private final int skewIndex;

    /** Amplitude de reference. */
    private final float echRef;

    private final IGate gate;

    /**
     * Null, like gate, when no gate data accessor exists; every sample call then fails.
     */
    private final SignalGateData gateData;

    /** Construit l'accesseur.
     * @param model Modele courant.
     * @param frameReaderManager gestionnaire de lecture des trames.
     * @param salvoIndex index de la salve concernee dans le cycle.
     * @param gateId index de la porte concernee dans la salve.
     * @param skewIndex index du skew.
     * @param echRef amplitude de reference. */
    public TrajetMultiSScan3DAccessor(IImmutableModelImpact model, FrameReaderManager frameReaderManager, int salvoIndex, int gateId, int skewIndex,
            float echRef) {
        this.model = model;
        this.skewIndex = skewIndex;
        this.echRef = echRef;

        GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();
        if (gateDataAccessor != null) {
            this.gate = gateDataAccessor.getGate(salvoIndex, gateId);
            this.gateData = gateDataAccessor.getSignalGateData(salvoIndex, gateId, gate.getMinDecimationFactor());
        }
        else {
            this.gate = null;
            this.gateData = null;
        }

    }

    @Override
    public int getFirstTrajetNum() {
        // Shots are split into equal blocks per group; this skew's block starts at skewIndex times
        // the block size, for example skew 2 with 64 shots in 4 groups starts at 32.
        return this.skewIndex * (this.model.getShotCount() / this.model.getNbGroupesTirs());
    }

    @Override
    public int getNbTrajets() {
        // Integer division: leftover shots that do not fill a group are left out.
        return this.model.getShotCount() / this.model.getNbGroupesTirs();
    }

    @Override
    public RayPath3D getRayPath3D(int numTrajet) {
        // Paths are taken from sequence 0, indexed by shot number.
        return this.model.getRayPath3D(0, numTrajet);
    }

    @Override
    public int getNbEch(int numTrajet) {
        return this.gateData.getSampleCount(numTrajet);
    }

    @Override
    public double getT0(int numTrajet) {
        return this.gate.getStart(numTrajet);
    }

    @Override
    public double getDt(int numTrajet) {
        return model.getSamplingPeriod() * this.gate.getMinDecimationFactor();
    }

    @Override
    public float getAmpRef() {
        return echRef;
    }

    @Override
    public FloatIterator getEchs(int numTrajet) {
        float[] samples = this.gateData.getSamples(numTrajet);
        return this.echIt.reinit(0, 1, samples.length - 1, samples);
    }

    @Override
    public FloatIterator getEchs(int numTrajet, int firstEchIndex, int lastEchIndex) {
        float[] samples = this.gateData.getSamples(numTrajet);
        // The last index is inclusive.
        return this.echIt.reinit(firstEchIndex, 1, lastEchIndex, samples);
    }

}
