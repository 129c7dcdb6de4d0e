/*
 * Builds the FFT accessor for one burst and gate from the current model state. create reads the
 * node values, picks an A-scan source by acquisition mode (FTP, ATFM, linearized or plain) and
 * wraps it in an FFTAccessor. The accessor's callback later publishes the spectrum info into
 * fftAccessorNode on the Swing event thread. The nodes collected in the constructor are exposed as
 * the factory's pre-build dependencies.
 */
package fr.pelnenia.impact.imagerie.algo.fft.accessor.acq;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAtfmAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanTfmAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.LinearizedAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessor;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTInfoAccessor;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTInfoAccessorCB;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

public class FFTAccessorFactory implements IFFTAccessorFactory {
    
    private final FrameReaderManager frameReaderManager;
    private final IModelImpact modelImpact;
    
    private final IRONode<Integer> shotIndexNode;
    private final IRONode<Boolean> linearizedNode;
    private final IRONode<EnumSignalForm> signalFormNode;
    /**
     * Nodes reported by getPreBuildDependencies; the list is filled once in the constructor and
     * only handed out as an unmodifiable view.
     */
    private final List<INodeBinding<?>> dependingNodes = new ArrayList<>();
    
    private final int numRafale;
    private final int numPorte;
    private final IRONode<Double> ampRefNode;
    /**
     * Target of the callback: each spectrum info produced by an accessor from create is written
     * here, and the value is null when the FFT result was invalid.
     */
    final INode<IFFTInfoAccessor> fftAccessorNode;
    final IRONode<Integer> compressionNode;

    public FFTAccessorFactory(IModelImpact modelImpact, IIbstViewContextImpact viewContext, FrameReaderManager frameReaderManager, IRONode<Integer> shotIndexNode,
                              IRONode<Boolean> linearizedNode, IRONode<EnumSignalForm> signalFormNode,
                              int numRafale, int numPorte, IRONode<Double> ampRefNode,
                              INode<IFFTInfoAccessor> fftAccessorNode, IRONode<Integer> compressionNode) {
        this.fftAccessorNode = fftAccessorNode;
        this.frameReaderManager = frameReaderManager;
        this.modelImpact = modelImpact;

        this.numRafale = numRafale;
        this.numPorte = numPorte;
        this.ampRefNode = ampRefNode;
        this.compressionNode = compressionNode;

        this.shotIndexNode = shotIndexNode;
        this.linearizedNode = linearizedNode;
        this.signalFormNode = signalFormNode;

        this.dependingNodes.add(shotIndexNode);
        this.dependingNodes.add(modelImpact.getImmutableModelImpactNode());
        this.dependingNodes.add(signalFormNode);
        this.dependingNodes.add(linearizedNode);
        this.dependingNodes.add(modelImpact.getDigitDelayNode());
        this.dependingNodes.add(modelImpact.getRangeNode());
        this.dependingNodes.add(compressionNode);
        this.dependingNodes.add(ampRefNode);

    }

    @Override
    public IFFTAccessor create() {
        // Compression, shot index, reference amplitude and signal form are read once here, so an
        // accessor keeps the values in force when it was created.
        IImmutableModelImpact immutableModelImpact = modelImpact.getImmutableModelImpactNode().getValue();
        int compression = compressionNode.getValue();
        int numTir = shotIndexNode.getValue();
        double ampRef = ampRefNode.getValue();
        FFTAccessor accessor = null;
        // Only the linearized source receives this flag, and it is true only for the ENVELOPE
        // signal form.
        boolean phaseShift = signalFormNode.getValue() == EnumSignalForm.ENVELOPE;
        // The callback runs on whatever thread calls getSamples, so the node update is posted to
        // the Swing event thread with the info object captured by the Runnable.
        IFFTInfoAccessorCB accessorCB = new IFFTInfoAccessorCB() {
            @Override
            public void setGrObjAccessor(IFFTInfoAccessor accessor) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        fftAccessorNode.setValue(accessor);
                    }
                });
            }
        };
        // The time axis comes from the material and the FTP settings; the A-scan spans t0 to t0 +
        // range, the sampling frequency passed is 1/dt and compression is fixed at 1, e.g. a dt of
        // 1e-8 s gives 1e8 Hz.
        if (immutableModelImpact.isFTP()) {
            double t0 = FTPTools.getT0(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
            double range = FTPTools.getRange(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
            double dt = FTPTools.getDt(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
            accessor = new FFTAccessor(new AScanTfmAccessor(frameReaderManager.getDataAccessorProvider().getFtpDataAccessor(), numTir, numRafale, numPorte, t0, t0 + range, dt), 1. / dt, 1, ampRef, accessorCB);
        } else if (immutableModelImpact.isATFM()) {
            double t0 = FTPTools.getT0(immutableModelImpact.getMateriau(), immutableModelImpact.getATFM());
            double range = FTPTools.getRange(immutableModelImpact.getMateriau(), immutableModelImpact.getATFM());
            double dt = FTPTools.getDt(immutableModelImpact.getMateriau(), immutableModelImpact.getATFM());
            accessor = new FFTAccessor(new AScanAtfmAccessor(frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor(), numTir, numRafale, numPorte, t0, t0 + range, dt), 1. / dt, 1, ampRef, accessorCB);
        } else {
            // the linearized A-scan is used for gate 32 only when the synchro gate (31) exists
            IGate synchroGate = frameReaderManager.getDataAccessorProvider().getGateDataAccessor().getGate(numRafale, ModelConstants.SYNCHRO_GATE_ID);
            // All three conditions must hold: the synchro gate exists for this burst,
            // linearization is switched on, and the gate is the numerization gate; otherwise the
            // plain A-scan is used.
            if (synchroGate != null && linearizedNode.getValue() && numPorte == ModelConstants.NUMERIZATION_GATE_ID) {
                accessor = new FFTAccessor(new LinearizedAScanAccessor(immutableModelImpact, frameReaderManager.getDataAccessorProvider(), numTir, numRafale, numPorte, compression, phaseShift), 1. / immutableModelImpact.getSamplingPeriod(), compression, ampRef, accessorCB);
            } else {
                // Plain and linearized sources use the model sampling period and the user
                // compression, so the accessor's getDt divides the sampling frequency by that
                // compression.
                accessor = new FFTAccessor(new AScanAccessor(frameReaderManager.getDataAccessorProvider(), numTir, numRafale, numPorte, compression), 1. / immutableModelImpact.getSamplingPeriod(), compression, ampRef, accessorCB);
            }
        }
        return accessor;
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // Callers get a read-only view and cannot add or remove dependencies.
        return Collections.unmodifiableList(this.dependingNodes);
    }
}
