/*
 * Builds, for one salvo and gate, a row of echo peaks covering consecutive time slots, starting at
 * a first slot and sized by a slot count, both taken from observable nodes. The constructor copies
 * the node values and the current immutable model into fields and keeps them current through
 * listeners, so buildAlgo reads only these snapshots plus the gate data reached through the frame
 * reader manager. Each buffer result is an EchoPeak created by buildAlgoResult, which buildAlgo
 * resets and then fills with the valid peaks. releaseResourcesInternal detaches the listeners
 * registered in the constructor.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.m2m.hal.settings.data.interfaces.IGate;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class AlgoEchoPeak extends AAlgoImpact<IAccessor, EchoPeak> {

    private final IRONode<Integer> firstTimeSlotNode;
    private final IRONode<Integer> nbTimeSlotNode;

    private final int numRafale;
    private final int numPorte;
    private final FrameReaderManager frameReaderManager;
    private final IModelImpact modelImpact;
    /**
     * Not final because modelChangeListener replaces it whenever the model node changes.
     */
    private IImmutableModelImpact immutableModelImpact;

    /**
     * Mirrors of the two slot nodes, rewritten by invalidationListener; nbTimeSlot only matters
     * when buildAlgoResult sizes a new result.
     */
    private int nbTimeSlot;
    private int firstTimeSlot;
    private final InvalidationListener invalidationListener;
    private final ChangeListener<IImmutableModelImpact> modelChangeListener;

    public AlgoEchoPeak(int nbBuffers, IModelImpact modelImpact,
                        FrameReaderManager frameReaderManager,
                        IRONode<Integer> firstTimeSlotNode,
                        IRONode<Integer> nbTimeSlotNode,
                        int numRafale, int numPorte,
                        boolean autoBuildAlgoResult)
    {
        super(nbBuffers, null, autoBuildAlgoResult);
        this.firstTimeSlotNode = firstTimeSlotNode;
        this.nbTimeSlotNode = nbTimeSlotNode;
        this.numRafale = numRafale;
        this.numPorte = numPorte;
        this.frameReaderManager = frameReaderManager;
        this.modelImpact = modelImpact;

        // One listener serves both nodes and re-reads both values, so a change to either refreshes
        // the pair together.
        invalidationListener = new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                nbTimeSlot = nbTimeSlotNode.getValue();
                firstTimeSlot = firstTimeSlotNode.getValue();
            }
        };
        nbTimeSlotNode.addListener(invalidationListener);
        firstTimeSlotNode.addListener(invalidationListener);
        // Initial read, since the listener only fires on later invalidations.
        nbTimeSlot = nbTimeSlotNode.getValue();
        firstTimeSlot = firstTimeSlotNode.getValue();

        modelChangeListener = new ChangeListener<IImmutableModelImpact>() {
            @Override
            public void changed(ObservableValue<? extends IImmutableModelImpact> arg0,
                                IImmutableModelImpact arg1, IImmutableModelImpact arg2) {
                immutableModelImpact = modelImpact.getImmutableModelImpactNode().getValue();
            }
        };

        modelImpact.getImmutableModelImpactNode().addListener(modelChangeListener);
        immutableModelImpact = modelImpact.getImmutableModelImpactNode().getValue();

        // Called last, once every field and snapshot that buildAlgo reads has been set.
        updateAlgo(new CoordContext());
    }

    @Override
    protected void preBuildAlgo(IAccessor accessor) throws InterruptedException
    {
        // Pas d'operation de remplissage
    }

    @Override
    public EchoPeak buildAlgo(EchoPeak result, IAccessor accessor)
    {
        // Every slot starts as NoData with amplitude 0 and time NaN, so slots skipped below keep
        // that state instead of values from a previous build.
        result.resetPeaks();
        double dt = immutableModelImpact.getSamplingPeriod();
        int size = result.getPeakCount();
        // The local copy keeps the slot offset fixed for the whole loop even if the listener
        // rewrites the field meanwhile.
        int firstTimeSlot = this.firstTimeSlot;
        GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();
        IGate gate = gateDataAccessor.getGate(numRafale, numPorte);
        PeakGateData peakGateData = gateDataAccessor.getPeakGateData(numRafale, numPorte);
        for (int peakIndex = 0; peakIndex < size; peakIndex++)
        {
            // Skips a slot when there is no peak data for this gate, the slot is past the recorded
            // shot count, or its peak is not valid. Example: firstTimeSlot 10, four peaks and a
            // shot count of 12 read slots 10 and 11, and indices 2 and 3 stay NoData.
            if (peakGateData == null || firstTimeSlot + peakIndex >= peakGateData.getShotCount() ||
                    peakGateData.isPeakValid(firstTimeSlot + peakIndex) == false)
            {
                continue;
            }
            float amplitude = peakGateData.getPeakAmplitude(firstTimeSlot + peakIndex);
            int sampleIndex = peakGateData.getPeakSampleIndex(firstTimeSlot + peakIndex);
            // Time is the gate start for that slot plus the sample offset times the sampling
            // period; a start of 5.0, sample index 20 and dt 0.01 give 5.2.
            result.setPeak(peakIndex, amplitude, gate.getStart(firstTimeSlot + peakIndex) + sampleIndex * dt);
        }
        return result;
    }

    @Override
    protected EchoPeak buildAlgoResult(CoordContext ctx, IAccessor accessor) {
        // The array size is fixed here from nbTimeSlot as it stands at creation.
        return new EchoPeak(nbTimeSlot);
    }

    @Override
    protected void releaseResourcesInternal()
    {
        // Removes the same listener instances added in the constructor; otherwise the nodes keep
        // referring to this object.
        nbTimeSlotNode.removeListener(invalidationListener);
        firstTimeSlotNode.removeListener(invalidationListener);
        modelImpact.getImmutableModelImpactNode().removeListener(modelChangeListener);
    }
}
