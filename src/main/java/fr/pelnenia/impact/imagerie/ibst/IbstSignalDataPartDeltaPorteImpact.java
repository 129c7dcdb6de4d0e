/*
 * Serves signal metadata for a pair of gates to the imaging library. Sample count, start time and
 * sample lookup are all computed on demand from the gates' bounds and the model's sampling period.
 * The sync flag decides whether only the second gate's bounds count. Amplitude limits and channel
 * count are read once from the model at construction, while many per-shot, per-channel and
 * persistence queries throw UnsupportedOperationException.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.tdsalgo.Signal;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.io.File;
import java.io.IOException;

class IbstSignalDataPartDeltaPorteImpact implements IIbstSignalDataPart {
    private final IImmutableModelImpact model;
    private final IGate gate1;
    private final IGate gate2;
    /**
     * The amplitude bounds and reference are read once here, so the getters return the values from
     * construction time.
     */
    private final double amplitudeMinValue;
    private final double amplitudeMaxValue;
    private final double amplitudeRefValue;
    /**
     * These are the buffer and Signal handed out by getSignal; they are replaced only when the
     * sample count changes.
     */
    private Signal signal;
    private double echs[];

    private static final boolean IS_ALTERNATIVE_WAVES = true;
    private boolean dataLoaded = false;

    private final int nbVoies;
    /**
     * When set, only gate2's bounds define the time axis; otherwise the two gates are combined.
     */
    private final boolean sync;

    IbstSignalDataPartDeltaPorteImpact(IImmutableModelImpact model, IGate gate1, IGate gate2) {
        this.model = model;
        this.gate1 = gate1;
        this.gate2 = gate2;
        // The channel count comes from the transducer element count and is returned by getNbVoies
        // for every shot.
        this.nbVoies = model.getNbElementsTraducteur();
        amplitudeMinValue = model.getAmplitudeMinValue();
        amplitudeMaxValue = model.getAmplitudeMaxValue();
        amplitudeRefValue = model.getAmplitudeRefValue();

        // The Rafale is looked up in the global context by the model's rafale number, so that
        // number must be a valid index into the list.
        Rafale rafale = DefaultContext.getGlobalContext().getImpactNode()
                .getCalibrationNode().getRafalesNode().getListRafaleNode().get(model.getNumRafale());
        this.sync = GateTools.isSecondSynchronized(rafale, gate2.getId());
    }


    @Override
    public double getAmpReference() {
        return amplitudeRefValue;
    }

    @Override
    public double getMinSigValue() {
        return amplitudeMinValue;
    }

    @Override
    public double getMaxSigValue() {
        return amplitudeMaxValue;
    }

    @Override
    public double getDt() {
        return model.getSamplingPeriod();
    }

    @Override
    public int getFirstEchNum() {
        return 0;
    }

    @Override
    public double getMaxVoie(int numLig, int numRaf, int numSeq, int numTir, int numVoi) throws InterruptedException {
        // Throws on every call, because channel maxima are not available from this part.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getNbEch() {
        double min, max;
        if (sync) {
            min = gate2.getMinStart();
            max = gate2.getMaxEnd();
        } else {
            min = Math.min(gate1.getMinStart(), gate2.getMinStart());
            max = Math.max(gate1.getMaxEnd(), gate2.getMaxEnd());
        }
        // Samples span the earliest start to the latest end of the gates in use, truncated, plus
        // one. For example, unsynced gate1 from 10 to 20 and gate2 from 30 to 50 at period 0.5
        // give (50-10)/0.5+1 = 81.
        return (int)((max - min) / model.getSamplingPeriod()) + 1;
    }

    @Override
    public int getNbVoies(int numLig, int numRaf, int numSeq, int numTir) {
        return nbVoies;
    }

    @Override
    public int getNumEch(double tps) {
        int nbEchs = getNbEch();
        double t0 = getTpsMin();
        double dt = getDt();
        // Rounds to the nearest sample by adding 0.5 before truncating; for example, t0 10, dt 0.5
        // and tps 12.3 give 4.6+0.5 = 5.1, so sample 5.
        int numEch = (int) ((tps - t0) / dt + 0.5);

        // Out-of-range times clamp to the first or last sample instead of failing; for example,
        // tps 5 with t0 10 gives 0.
        if (numEch < 0) {
            numEch = 0;
        } else if (numEch > nbEchs - 1) {
            numEch = nbEchs - 1;
        }
        return numEch;
    }

    @Override
    public Signal getSignal(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
        System.out.println("WARNING: appel a getSignal, recopie des données depuis la trame");
        // A fresh zero-filled array and Signal are built on the first call or when getNbEch() has
        // changed. Otherwise the same Signal instance is returned, and the warning prints on every
        // call.
        if (echs == null || echs.length != getNbEch()) {
            echs = new double[getNbEch()];
            signal = new Signal(getTpsMin(), getDt(), echs, null);
        }
        return signal;
    }

    @Override
    public Signal getSignalVoie(int numLig, int numRaf, int numSeq, int numTir, int numVoie) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getTps(int numEch) {
        return getTpsMin() + numEch * getDt();
    }

    @Override
    public double getTpsMax() {
        // With the gates above, a tpsMin of 10 and 81 samples give 10 + 0.5*80 = 50.
        return getTpsMin() + getDt() * (getNbEch() - 1);
    }

    @Override
    public double getTpsMaxTir(int numLig, int numRaf, int numSeq, int numTir) {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getTpsMaxVoie(int numLig, int numRaf, int numSeq, int numTir, int numVoi) {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getTpsMin() {
        // Unsynced disjoint gates start the axis at the gap between them; gate1 ending at 20 and
        // gate2 starting at 30 give 10, in either order. Overlapping gates start at 0. For
        // example, gate1 from 10 to 40 and gate2 from 30 to 50 give 0, while getNbEch() still
        // counts 81 samples, so getTpsMax() is 40.
        if (sync) {
            // When synced, only gate2's start counts, and it is narrowed to float before widening
            // back to double.
            return (float) gate2.getMinStart();
        } else if (gate1.getMaxEnd() < gate2.getMinStart()) {
            return gate2.getMinStart() - gate1.getMaxEnd();
        } else if (gate2.getMaxEnd() < gate1.getMinStart()) {
            return gate1.getMinStart() - gate2.getMaxEnd();
        } else {
            return 0;
        }
    }

    @Override
    public boolean hasSommes() {
        return true;
    }

    @Override
    public boolean hasVoies() {
        return true;
    }

    @Override
    public boolean isAlternativesWaves() {
        return IS_ALTERNATIVE_WAVES;
    }

    @Override
    public void loadFrom(File repository, String prefix) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveTo(File repository, String prefix) throws IOException {
        throw new UnsupportedOperationException();
    }

    /**
     * Both gains are reported as 0.
     */
    @Override
    public double getGainHardware() throws InterruptedException {
        return 0;
    }

    @Override
    public double getGainSoftware() throws InterruptedException {
        return 0;
    }

    @Override
    public double getFrequenceCentrale() throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public IDataAccessorIterator getDataAccessorIterator(IDomainDefinition domain, Flags flags, int typeOnde) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    /**
     * Le nombre de voies maximum, pour tous les tirs de la pièce
     */
    @Override
    public int getNbVoiesMax() throws InterruptedException {
        return 1;
    }

    /**
     * Le nombre d'échantillons de référence : peut être indépendant du choix
     * de la référence utilisée.
     */
    @Override
    public int getNbEchReference() throws InterruptedException {
        // Reference timing reuses this part's own sample count, start, end and sample lookup.
        return getNbEch();
    }

    /**
     * Le temps mini de la référence.
     */
    @Override
    public double getTpsMinReference() throws InterruptedException {
        return getTpsMin();
    }

    @Override
    public double getTpsMaxReference() throws InterruptedException {
        return getTpsMax();
    }

    /**
     * Le temps début absolu (jamais en terme de synchro) pour un tir donné.
     */
    @Override
    public double getAbsoluteTpsMin(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    /**
     * Le temps fin absolu (jamais en terme de synchro) pour un tir donné.
     */
    @Override
    public double getAbsoluteTpsMax(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    /**
     * Numéro échantillon sur la "référence" pour une étude donnée.
     */
    @Override
    public int getNumEchInRef(double tps) throws InterruptedException {
        return getNumEch(tps);
    }

    @Override
    public double getTimeDifference(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getTimeOfSyncEvt(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getAbsTimeOfSyncEvt(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getRefTimeOfNumEch(int numLig, int numRaf, int numSeq, int numTir, int numEch) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getNbModesByEch() throws InterruptedException {
        return 0;
    }

    @Override
    public boolean hasSignals() {
        // True only with at least two samples, so the span in use must reach one sampling period.
        // For example, a span of 0.3 at period 0.5 gives (int)0.6+1 = 1 sample, so the result is
        // false.
        return getNbEch() > 1;
    }

    @Override
    public double getPulseWidth() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getAbsoluteTps(int numLig, int numRaf, int numSeq, int numTir, int numEch) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getAbsMaxTir(int numIncMec, int numBalMec, int numBalElec, int numTir) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasPeaks() throws InterruptedException {
        throw new UnsupportedOperationException();
    }
}
