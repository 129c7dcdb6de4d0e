/*
 * Reads a single peak for one salvo and gate at the time slot held by a node, and writes its
 * state, amplitude and time of flight into a Peak result. The slot number, the signal form and the
 * immutable model are kept in fields that a multi-node invalidation trigger and a model change
 * listener refresh. buildAlgo reads only those fields plus the gate data from the frame reader
 * manager. releaseResourcesInternal drops the trigger's dependencies and the model listener.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.m2m.hal.settings.data.interfaces.IGate;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class AlgoPeak extends AAlgoImpact<IAccessor, Peak> {

    private final IRONode<Integer> tirNode;
    private final IRONode<EnumSignalForm> signalFormNode;

    private final FrameReaderManager frameReaderManager;
    private final IModelImpact model;
    private IImmutableModelImpact immutableModel;
    private final int salvoId;
    private final int gateId;

    private int numTimeSlot;
    private EnumSignalForm signalForm;
    private final AMultiInvalidationTrigger nodeListener;
    private final ChangeListener<IImmutableModelImpact> modelChangeListener;

    public AlgoPeak(int nbBuffers, IModelImpact model, FrameReaderManager frameReaderManager, int salvoId, int gateId,
                    IRONode<Integer> tirNode, IRONode<EnumSignalForm> signalFormNode,
                    boolean autoBuildAlgoResult)
    {
        super(nbBuffers, null, autoBuildAlgoResult);
        this.model = model;
        this.frameReaderManager = frameReaderManager;
        this.salvoId = salvoId;
        this.gateId = gateId;
        this.tirNode = tirNode;
        this.signalFormNode = signalFormNode;

        // A single trigger watches both nodes and re-reads both values on any invalidation of
        // either.
        nodeListener = new AMultiInvalidationTrigger() {
            @Override
            protected void invalidated() {
                numTimeSlot = tirNode.getValue();
                signalForm = signalFormNode.getValue();
            }
        };
        nodeListener.addDependency(tirNode);
        nodeListener.addDependency(signalFormNode);
        // Initial read, since the trigger only acts on later invalidations.
        numTimeSlot = tirNode.getValue();
        signalForm = signalFormNode.getValue();

        modelChangeListener = new ChangeListener<IImmutableModelImpact>() {
            @Override
            public void changed(ObservableValue<? extends IImmutableModelImpact> arg0,
                                IImmutableModelImpact arg1, IImmutableModelImpact arg2) {
                immutableModel = model.getImmutableModelImpactNode().getValue();
            }
        };

        model.getImmutableModelImpactNode().addListener(modelChangeListener);
        immutableModel = model.getImmutableModelImpactNode().getValue();

        updateAlgo(new CoordContext());
    }

    @Override
    protected Peak buildAlgoResult(CoordContext ctx, IAccessor accessor) {
        // A fresh Peak per buffer; buildAlgo sets all three of its fields on every call, so no
        // value from a previous build survives.
        return new Peak();
    }

    @Override
    protected void preBuildAlgo(IAccessor accessor) {
        // Pas d'operation de remplissage
    }

    @Override
    public Peak buildAlgo(Peak result, IAccessor accessor) {
        GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();
        IGate gate = gateDataAccessor.getGate(salvoId, gateId);
        PeakGateData peakGateData = gateDataAccessor.getPeakGateData(salvoId, gateId);
        // Missing gate data or an invalid peak at the slot yields NotDetected, with amplitude 0
        // and a NaN time of flight.
        if (peakGateData == null || peakGateData.isPeakValid(numTimeSlot) == false) {
            result.setState(Peak.EPeakState.NotDetected);
            result.setAmp(0);
            result.setTof(Double.NaN);
        } else {
            double amp = (double) peakGateData.getPeakAmplitude(numTimeSlot);
            // The rectified form folds negative amplitudes to positive, so -0.4 becomes 0.4; other
            // forms keep the sign.
            if(signalForm == EnumSignalForm.RECTIFIED && amp < 0)
                amp = -amp;

            result.setState(Peak.EPeakState.Valid);
            result.setAmp(amp);
            // Time of flight is the gate start at this slot plus the sample index times the
            // sampling period; a start of 2.0, index 50 and period 0.02 give 3.0.
            result.setTof(gate.getStart(numTimeSlot) + peakGateData.getPeakSampleIndex(numTimeSlot) * immutableModel.getSamplingPeriod());
        }

        return result;
    }

    @Override
    protected void releaseResourcesInternal()
    {
        // Detaches the trigger from both nodes and the listener from the model node, so neither
        // keeps referring to this object.
        this.nodeListener.removeAllDependencies();
        model.getImmutableModelImpactNode().removeListener(modelChangeListener);
    }
}
