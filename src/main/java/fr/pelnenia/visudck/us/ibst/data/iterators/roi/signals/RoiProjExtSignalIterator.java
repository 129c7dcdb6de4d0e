/*
 * Walks the data accessors supplied by the parent iterator and, for each ray path that crosses the
 * region an even, non-zero number of times, streams the signal samples whose time of flight lies
 * inside those crossings and whose amplitude reaches the threshold. hasNext drives the outer loop
 * over accessors and hands each usable signal, with its time bounds, to a SignalCaptureIterator.
 * findNext then copies the pending sample into the parent's fields. The isWaveChanged flag shared
 * by both methods makes the per-accessor data (identifier, positions, envelope) be recomputed only
 * on the first sample of each new accessor. postConstruct must run before hasNext, since the
 * capture iterator starts null.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.roi.signals;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.util.interval.Interval;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputerFactory;
import fr.pelnenia.visudck.us.ibst.data.iterators.roi.tools.raypath.IRaypathBoundsAlgo;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.AAmpIterator;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoiProjExtSignalIterator extends AAmpIterator {

    /**
     * Sample source for the current accessor; null until postConstruct, then reused for every
     * accessor by swapping in a new signal.
     */
    private SignalCaptureIterator currentSignalIterator = null;
    /**
     * True when the next returned sample belongs to an accessor that findNext has not yet
     * described; starts true so the first sample fills the per-accessor fields.
     */
    private boolean isWaveChanged = true;
    private final int firstEchNum;
    private final SignalForm signalForm;
    private final IRaypathBoundsAlgo boundsAlgo;
    /**
     * Chosen once from the domain: with more than one channel each accessor's channel signal is
     * read, otherwise its summed signal.
     */
    private final boolean useChannelSignals;

    /**
     * RoiProjExtSignalIterator.
     *
     * @param ibst IBSTSrc
     * @param domaineDef IDomainDefinition
     * @param ampThreshold double
     * @param gain double
     * @param storingRayPath boolean
     * @param envelopeComputerFactory IEnvelopeComputerFactory
     * @param signalForm SignalForm
     * @param boundsAlgo IRaypathBoundsAlgo
     *
     * @throws InterruptedException InterruptedException
     */
    public RoiProjExtSignalIterator(
            final IIBSTSrc ibst,
            final IDomainDefinition domaineDef,
            final double ampThreshold,
            final double gain,
            final boolean storingRayPath,
            final IEnvelopeComputerFactory envelopeComputerFactory,
            final SignalForm signalForm,
            final IRaypathBoundsAlgo boundsAlgo) throws InterruptedException {
        super(ibst, domaineDef, ampThreshold, gain, storingRayPath, envelopeComputerFactory, Flags.valueOf(7));
        // Checked here because SignalCaptureIterator switches on the form when converting each
        // signal.
        if (signalForm == null) { throw new IllegalArgumentException("signalForm can't be null."); }
        this.firstEchNum = ibst.getFirstEchNum();
        this.signalForm = signalForm;
        this.boundsAlgo = boundsAlgo;
        this.useChannelSignals = domaineDef.getNbChannels() > 1;

    }

    /**
     * Kept separate from the constructor; must be called before hasNext, which dereferences
     * currentSignalIterator without a null check.
     */
    public void postConstruct() {
        currentSignalIterator = new SignalCaptureIterator(firstEchNum, signalForm, shortNormalizationFactor, ampThreshold);
     }

    public boolean hasNext() throws InterruptedException {
        // While the current signal still has a matching sample the answer is immediate; only when
        // it is exhausted does the loop move on to the next accessor.
        if (! currentSignalIterator.hasNext()) {
            // Any sample found from here on belongs to a new accessor, so findNext must refresh
            // the per-accessor fields.
            isWaveChanged = true;
            int cpt = 0;
            while (this.iterator.hasNext()) {
                // Interruption is polled every 1000 accessors that reach the end of the loop body;
                // accessors skipped by the empty-path continue do not advance cpt.
                if ((cpt % 1000) == 0) {
                    TaskSerializer.checkInterrupt();
                }
                currentDataAccessor = iterator.next();
                // The ray path is clipped to the source's time window so that bounds are computed
                // only over times the signal covers.
                trajet3D = currentDataAccessor.getRayPath3D().limit(ibst.getTpsMin(),
                                                                    ibst.getTpsMax());
                if (trajet3D.isEmpty()) {
                    continue;
                }

                final List<Double> bounds = boundsAlgo.computeBounds(trajet3D,
                                                                     currentDataAccessor.getNumIncMec(),
                                                                     currentDataAccessor.getNumBalMec());
                final int nbIntersections = bounds.size();
                // Bounds are read as entry/exit time pairs, so an empty or odd list is skipped;
                // SignalCaptureIterator reads bounds two at a time and relies on the even count.
                if (nbIntersections > 0 && 0 == nbIntersections % 2) {
                    final ISignal mutableSignal = useChannelSignals ? currentDataAccessor.getMutableChannelSignal()
                            : currentDataAccessor.getMutableSumSignal();
                    // Empty signals are skipped; a non-empty signal that yields no sample passing
                    // the time and amplitude filters also lets the loop continue to the next
                    // accessor.
                    if (mutableSignal.getLength() > 0) {
                        final SignalParameters currentSignalIteratorParams = computeCurrentSignalParameters(mutableSignal, bounds);
                        // Null sample limits make the capture iterator scan the whole clipped
                        // interval range.
                        currentSignalIterator.setMutableSignal(mutableSignal, currentSignalIteratorParams.getIntervals(), null, bounds);
                        if (currentSignalIterator.hasNext()) {
                            return true;
                        }
                    }
                }
                ++cpt;
            }
            return false;
        }
        return true;
    }

    /**
     * Consumes the sample made pending by hasNext and publishes it in the parent's fields; if none
     * is pending, SignalCaptureIterator.next throws NoSuchElementException.
     */
    protected void findNext() throws InterruptedException {
        final SigValue cVal = currentSignalIterator.next();
        setAmpAlongMax(cVal.ampAlongMax);
        setAmpAlongRef(cVal.ampAlongRef);
        setTof(cVal.tof);

        final int numEch_relative = ibst.getNumEch(cVal.tof);
        setRelativeEchNum(numEch_relative);
        final int numEch_reference = ibst.getNumEchInRef(cVal.tof);
        setNumEchReference(numEch_reference);
        // Per-accessor fields are computed only on the first returned sample of each accessor,
        // since currentDataAccessor and trajet3D stay fixed until hasNext moves on.
        if (isWaveChanged) {
            numPass = 0;
            // On extrait les information contenu dans l'accesseur.
            final IBSTIndices indices = new IBSTIndices(currentDataAccessor.getNumIncMec(),
                                                  currentDataAccessor.getNumBalMec(),
                                                  currentDataAccessor.getNumBalElec(),
                                                  currentDataAccessor.getNumTir(),
                                                  currentDataAccessor.getNumChannel());
            setNumId(indexTool.getIndexFromIndices(indices));
            incr = currentDataAccessor.getPosIncMec();
            bal = currentDataAccessor.getPosBalMec();
            this.isWaveChanged = false;
            // Without an envelope computer the envelope is reset to null rather than left over
            // from the previous accessor.
            this.setEnvelop(null != envelopeComputer
                    ? envelopeComputer.computeEnvelope(indices, trajet3D)
                    : null);
        }
    }

    //TODO : inliner la classe SignalParameters ?
    private SignalParameters computeCurrentSignalParameters(final ISignal mutableSignal, final List<Double> times) throws InterruptedException {
        // Precondition: the signal starts at the source's first time and first sample number, so
        // sample numbers from ibst.getNumEch line up with the signal's own numbering.
        assert mutableSignal != null;
        assert mutableSignal.getTStart() == ibst.getTpsMin();
        assert mutableSignal.getEchNumStart() == ibst.getFirstEchNum();

        // Only the nullness of times matters here: a null list gives no intervals, so the capture
        // iterator yields nothing; the time values themselves are applied later by its bounds
        // filter.
        if (times == null) {
            return new SignalParameters(Collections.emptyList());
        }
        //Plage de signal couvrant toute la fenetre temporelle [tpsMin, tpsMax].
        final List<IInterval> ls = new ArrayList<>();
        final int numEch1;
        final int numEch2;

        numEch1 = ibst.getNumEch(ibst.getTpsMin());
        numEch2 = ibst.getNumEch(ibst.getTpsMax());
        // One interval spanning the whole window, from the sample at tpsMin to the sample at
        // tpsMax; SignalCaptureIterator later clips it to the signal's actual sample range.
        ls.add(Interval.buildIncludingBounds(numEch1, numEch2));
        return new SignalParameters(ls);
    }

    /**
     * Holds the sample intervals passed to SignalCaptureIterator.setMutableSignal; the list must
     * contain no null element.
     */
    private class SignalParameters {
        private SignalParameters(final List<IInterval> intervals) {
            assert ConditionUtil.checkDoNotContainNullValue(intervals, "intervals");
            this.intervals = intervals;
        }

        private List<IInterval> getIntervals() {
            return intervals;
        }

        private final List<IInterval> intervals;
    }


}
