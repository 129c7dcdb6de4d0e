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

/** Fournit les echantillons pour l'affichage d'un tableau de E-Scan a un TCG.
 * Pas de miroir. */
public class TrajetEScan3DAccessor extends ATrajetScan3DAccessor {

    /** Modele. */
    private final IImmutableModelImpact model;

    /** Amplitude de reference. */
    private final float echRef;

    private final IGate gate;

    /** Decimation factor of the loaded samples. */
    private int decimation;

    /**
     * Null, like gate, when no gate data accessor exists; every sample call then fails.
     */
    private final SignalGateData gateData;

    /** Construit l'accesseur.
     * @param model Modele courant.
     * @param frameReaderManager gestionnaire de lecture des trames.
     * @param salvoIndex index de la salve concernee dans le cycle.
     * @param gateId index de la porte concernee dans la salve.
     * @param echRef amplitude de reference. */
    public TrajetEScan3DAccessor(IImmutableModelImpact model, FrameReaderManager frameReaderManager, int salvoIndex, int gateId, float echRef) {
        this.model = model;
        this.echRef = echRef;

        GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();
        if (gateDataAccessor != null) {
            this.gate = gateDataAccessor.getGate(salvoIndex, gateId);
            // The smallest decimation factor available is chosen for the finest sampling; with no
            // factors listed, the gate's minimum decimation factor is used.
            Optional<Integer> decimationOpt = gateDataAccessor.getDecimationFactors(salvoIndex, gateId).stream().min(new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    return Integer.compare(o1, o2);
                }
            });
            if (decimationOpt.isPresent()) {
                this.decimation = decimationOpt.get();
                this.gateData = gateDataAccessor.getSignalGateData(salvoIndex, gateId, decimationOpt.get());
            }
            else {
                this.decimation = gate.getMinDecimationFactor();
                this.gateData = gateDataAccessor.getSignalGateData(salvoIndex, gateId, gate.getMinDecimationFactor());
            }
        }
        else {
            this.gate = null;
            this.gateData = null;
        }

    }

    @Override
    public int getFirstTrajetNum() {
        // Trajets tries dans le modele du premier au dernier, affichage et interaction de la gauche vers la droite
        return 0;
    }

    @Override
    public int getNbTrajets() {
        return this.model.getSequenceCount();
    }

    @Override
    public RayPath3D getRayPath3D(int numTrajet) {
        // One path per sequence, taken at shot 0.
        return this.model.getRayPath3D(numTrajet, 0);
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
        // The step uses the decimation factor of the loaded data.
        return model.getSamplingPeriod() * this.decimation;
    }

    @Override
    public float getAmpRef() {
        return this.echRef;
    }

    @Override
    public FloatIterator getEchs(int numTrajet) {
        float[] samples = this.gateData.getSamples(numTrajet);
        // Samples are contiguous for each path, so the step is 1 and the last index is inclusive.
        return this.echIt.reinit(0, 1, samples.length - 1, samples);
    }

    @Override
    public FloatIterator getEchs(int numTrajet, int firstEchIndex, int lastEchIndex) {
        float[] samples = this.gateData.getSamples(numTrajet);
        return this.echIt.reinit(firstEchIndex, 1, lastEchIndex, samples);
    }

}
