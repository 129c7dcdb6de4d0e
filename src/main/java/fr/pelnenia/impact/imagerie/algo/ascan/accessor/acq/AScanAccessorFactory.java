/*
 * Builds the A-scan accessor for one numRafale/numPorte pair from reactive nodes. Each create call
 * reads the current shot index, model and signal form, then picks a source by acquisition type:
 * FTP, ATFM, or gate data, linearized or not. For the RECTIFIED form it wraps that source. A
 * persistence state node moves between INITIAL, RUNNING and STOPPED through startPersistence,
 * stopPersistence and resetPersistence. In RUNNING and STOPPED, create wraps the source in an
 * AScanPersistenceAccessor over the factory's persistenceCache array. getPreBuildDependencies
 * exposes the nodes collected at construction.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq;

import static fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState.INITIAL;
import static fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState.RUNNING;
import static fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState.STOPPED;
import static fr.pelnenia.impact.uimodel.EnumSignalForm.ENVELOPE;
import static fr.pelnenia.impact.uimodel.EnumSignalForm.RECTIFIED;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.AScanAccessorAbsAmp;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.FTPData;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AScanAccessorFactory implements IAScanAccessorFactory {

    private final IModelImpact modelImpact;
    private final IPlatformTools platformTools;
    private final FrameReaderManager frameReaderManager;
    private final IRONode<Integer> shotIndexNode;
    private final IRONode<Boolean> linearizedNode;
    private final IRONode<EnumSignalForm> signalFormNode;
    /**
     * Created here with INITIAL and changed only by startPersistence, stopPersistence and
     * resetPersistence. Create reads it to choose between a plain accessor and a persistence
     * accessor, and to decide whether the latter is marked running.
     */
    private final INode<EnumPersistenceState> persistenceStateNode = NodeFactory.getInstance().createExternalNode(INITIAL);
    /**
     * Filled once in the constructor and exposed read-only by getPreBuildDependencies.
     */
    private final List<INodeBinding<?>> dependingNodes = new ArrayList<>();
    /**
     * The array handed to each AScanPersistenceAccessor, which writes into it directly. It stays
     * null until the first create outside ATFM and STOPPED, or the first startPersistence, and
     * resetPersistence sets it back to null.
     */
    private float[] persistenceCache;
    private final int numRafale;
    private final int numPorte;

    public AScanAccessorFactory(
            IModelImpact modelImpact,
            IIbstViewContextImpact viewContext,
            IPlatformTools platformTools,
            FrameReaderManager frameReaderManager,
            IRONode<Integer> shotIndexNode,
            IRONode<EnumSignalForm> signalFormNode,
            int numRafale,
            int numPorte) {
        // Passes NodeFactory's false constant node as linearizedNode. As long as that node holds
        // false, create and createPersistanceCache do not take the linearized branches, which
        // require it to be true.
        this(modelImpact, viewContext, platformTools, frameReaderManager, shotIndexNode, NodeFactory.getInstance().getFalseConstNode(), signalFormNode, numRafale, numPorte);
    }
    
    /**
     * Stores the nodes without reading their values; all reads happen later, in create and
     * createPersistanceCache.
     */
    public AScanAccessorFactory(
            IModelImpact modelImpact,
            IIbstViewContextImpact viewContext,
            IPlatformTools platformTools,
            FrameReaderManager frameReaderManager,
            IRONode<Integer> shotIndexNode,
            IRONode<Boolean> linearizedNode,
            IRONode<EnumSignalForm> signalFormNode,
            int numRafale,
            int numPorte) {
        this.modelImpact = modelImpact;
        this.platformTools = platformTools;
        this.frameReaderManager = frameReaderManager;
        this.numRafale = numRafale;
        this.numPorte = numPorte;

        this.shotIndexNode = shotIndexNode;
        this.linearizedNode = linearizedNode;
        this.signalFormNode = signalFormNode;

        // The list mixes the nodes passed in with the model's own nodes and this factory's
        // persistenceStateNode. Digit delay and range are listed even though create reads neither
        // directly.
        this.dependingNodes.add(this.shotIndexNode);
        this.dependingNodes.add(this.modelImpact.getImmutableModelImpactNode());
        this.dependingNodes.add(this.persistenceStateNode);
        this.dependingNodes.add(signalFormNode);
        this.dependingNodes.add(linearizedNode);
        this.dependingNodes.add(this.modelImpact.getDigitDelayNode());
        this.dependingNodes.add(this.modelImpact.getRangeNode());
    }

    @Override
    public IAScanAccessor create() {
        // Read once into a local; the INITIAL branch's acquisition-type checks and every FTP and
        // ATFM timing computation below use this value.
        IImmutableModelImpact immutableModelImpact = this.modelImpact.getImmutableModelImpactNode().getValue();
        // Outside ATFM and STOPPED, the cache is rebuilt on every call, so its size follows the
        // current shot and gate settings. In STOPPED the existing array is kept, and ATFM models
        // never get a cache here.
        if (!immutableModelImpact.isATFM() && this.persistenceStateNode.getValue() != EnumPersistenceState.STOPPED) {
            this.persistenceCache = this.createPersistanceCache();
        }

        int numTir = this.shotIndexNode.getValue();
        // Passed to AScanAccessor as its decimationFactor and to LinearizedAScanAccessor; the FTP
        // and ATFM sources use FTPTools timing instead.
        int compressionFactor = immutableModelImpact.getCompressionFactor();
        // The phase-shift flag is passed to the linearized accessors and is set only for the
        // envelope form.
        boolean phaseShift = signalFormNode.getValue() == ENVELOPE;
        // INITIAL returns accessors with no persistence wrapper. FTP is tested before ATFM, so a
        // model reporting both is treated as FTP.
        if (this.persistenceStateNode.getValue() == INITIAL) {
            if (immutableModelImpact.isFTP()) {
                // Start time, span and sample period come from FTPTools for the material and FTP
                // settings, and the end time passed on is t0 + range; for example, t0 2 and range
                // 10 give an accessor spanning 2 to 12.
                double t0 = FTPTools.getT0(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
                double range = FTPTools.getRange(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
                double dt = FTPTools.getDt(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
                if (this.signalFormNode.getValue() == RECTIFIED) {
                    return new AScanAccessorAbsAmp(new AScanTfmAccessor(
                            this.frameReaderManager.getDataAccessorProvider().getFtpDataAccessor(),
                            numTir, this.numRafale, this.numPorte, t0, t0 + range, dt));
                } else {
                    return new AScanTfmAccessor(
                            this.frameReaderManager.getDataAccessorProvider().getFtpDataAccessor(),
                            numTir, this.numRafale, this.numPorte, t0, t0 + range, dt);
                }
            } else if (immutableModelImpact.isATFM()) {
                // The timing is derived as in the FTP branch, but from the ATFM settings, and the
                // samples come from the ATFM data accessor.
                double t0 = FTPTools.getT0(immutableModelImpact.getMateriau(), immutableModelImpact.getATFM());
                double range = FTPTools.getRange(immutableModelImpact.getMateriau(), immutableModelImpact.getATFM());
                double dt = FTPTools.getDt(immutableModelImpact.getMateriau(), immutableModelImpact.getATFM());
                if (this.signalFormNode.getValue() == RECTIFIED) {
                    return new AScanAccessorAbsAmp(new AScanAtfmAccessor(
                            this.frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor(),
                            numTir, this.numRafale, this.numPorte, t0, t0 + range, dt));
                } else {
                    return new AScanAtfmAccessor(
                            this.frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor(),
                            numTir, this.numRafale, this.numPorte, t0, t0 + range, dt);
                }
            } else {
                // The synchro gate of this numRafale is looked up only to test whether it exists.
                IGate synchroGate = this.frameReaderManager.getDataAccessorProvider().getGateDataAccessor().getGate(this.numRafale, ModelConstants.SYNCHRO_GATE_ID);
                // The linearized accessor is used only when a synchro gate exists, linearization
                // is on and this is the numerization gate. Any other gate falls back to the plain
                // gate accessor, even with linearization on.
                if (synchroGate != null && this.linearizedNode.getValue() && this.numPorte == ModelConstants.NUMERIZATION_GATE_ID) {
                    if (this.signalFormNode.getValue() == RECTIFIED) {
                        return new AScanAccessorAbsAmp(new LinearizedAScanAccessor(
                                immutableModelImpact, this.frameReaderManager.getDataAccessorProvider(),
                                numTir, this.numRafale, this.numPorte, compressionFactor, phaseShift));
                    } else {
                        return new LinearizedAScanAccessor(
                                immutableModelImpact, this.frameReaderManager.getDataAccessorProvider(),
                                numTir, this.numRafale, this.numPorte, compressionFactor, phaseShift);
                    }
                } else {
                    if (this.signalFormNode.getValue() == RECTIFIED) {
                        return new AScanAccessorAbsAmp(new AScanAccessor(this.frameReaderManager.getDataAccessorProvider(), numTir, this.numRafale, this.numPorte, compressionFactor));
                    } else {
                        return new AScanAccessor(this.frameReaderManager.getDataAccessorProvider(), numTir, this.numRafale, this.numPorte, compressionFactor);
                    }
                }
            }
        } else if (this.persistenceStateNode.getValue() == RUNNING) {
            // Any model for which modelImpact.isFTP() is false goes to the gate-based choice
            // below.
            if (this.modelImpact.isFTP()) {
                double t0 = FTPTools.getT0(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
                double range = FTPTools.getRange(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
                double dt = FTPTools.getDt(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
                if (this.signalFormNode.getValue() == RECTIFIED) {
                    // The persistence accessor keeps the persistenceCache reference itself, so the
                    // updates it makes land in this factory's array.
                    return new AScanPersistenceAccessorAbsAmp(new AScanPersistenceAccessor(new AScanTfmAccessor(
                            this.frameReaderManager.getDataAccessorProvider().getFtpDataAccessor(),
                            numTir, this.numRafale, this.numPorte, t0, t0 + range, dt),
                            this.persistenceCache, true));
                } else {
                    return new AScanPersistenceAccessor(new AScanTfmAccessor(
                            this.frameReaderManager.getDataAccessorProvider().getFtpDataAccessor(),
                            numTir, this.numRafale, this.numPorte, t0, t0 + range, dt),
                            this.persistenceCache, true);
                }
            } else {
                // Uses the same three-part linearization test as the INITIAL branch.
                IGate synchroGate = this.frameReaderManager.getDataAccessorProvider().getGateDataAccessor().getGate(this.numRafale, ModelConstants.SYNCHRO_GATE_ID);
                if (synchroGate != null && this.linearizedNode.getValue() && this.numPorte == ModelConstants.NUMERIZATION_GATE_ID) {
                    if (this.signalFormNode.getValue() == RECTIFIED) {
                        return new AScanPersistenceAccessorAbsAmp(new AScanPersistenceAccessor(
                                new LinearizedAScanAccessor(immutableModelImpact,
                                        this.frameReaderManager.getDataAccessorProvider(), numTir, this.numRafale,
                                        this.numPorte, compressionFactor, phaseShift),
                                this.persistenceCache, true));
                    } else {
                        return new AScanPersistenceAccessor(
                                new LinearizedAScanAccessor(immutableModelImpact,
                                        this.frameReaderManager.getDataAccessorProvider(), numTir, this.numRafale,
                                        this.numPorte, compressionFactor, phaseShift),
                                this.persistenceCache, true);
                    }
                } else {
                    if (this.signalFormNode.getValue() == RECTIFIED) {
                        return new AScanPersistenceAccessorAbsAmp(new AScanPersistenceAccessor(
                                new AScanAccessor(
                                        this.frameReaderManager.getDataAccessorProvider(),
                                        numTir, this.numRafale, this.numPorte, compressionFactor),
                                this.persistenceCache, true));
                    } else {
                        return new AScanPersistenceAccessor(new AScanAccessor(
                                this.frameReaderManager.getDataAccessorProvider(),
                                numTir, this.numRafale, this.numPorte, compressionFactor),
                                this.persistenceCache, true);
                    }
                }
            }
        } else if (this.persistenceStateNode.getValue() == STOPPED) {
            if (this.modelImpact.isFTP()) {
                double t0 = FTPTools.getT0(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
                double range = FTPTools.getRange(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
                double dt = FTPTools.getDt(immutableModelImpact.getMateriau(), immutableModelImpact.getFTP());
                if (this.signalFormNode.getValue() == RECTIFIED) {
                    return new AScanPersistenceAccessorAbsAmp(new AScanPersistenceAccessor(new AScanTfmAccessor(
                            this.frameReaderManager.getDataAccessorProvider().getFtpDataAccessor(),
                            numTir, this.numRafale, this.numPorte, t0, t0 + range, dt),
                            this.persistenceCache, false));
                } else {
                    return new AScanPersistenceAccessor(new AScanTfmAccessor(
                            this.frameReaderManager.getDataAccessorProvider().getFtpDataAccessor(),
                            numTir, this.numRafale, this.numPorte, t0, t0 + range, dt),
                            this.persistenceCache, false);
                }
            } else {
                IGate synchroGate = this.frameReaderManager.getDataAccessorProvider().getGateDataAccessor().getGate(this.numRafale, ModelConstants.SYNCHRO_GATE_ID);
                if (synchroGate != null && this.linearizedNode.getValue() && this.numPorte == ModelConstants.NUMERIZATION_GATE_ID) {
                    if (this.signalFormNode.getValue() == RECTIFIED) {
                        return new AScanPersistenceAccessorAbsAmp(new AScanPersistenceAccessor(new LinearizedAScanAccessor(immutableModelImpact,
                                this.frameReaderManager.getDataAccessorProvider(), numTir, this.numRafale,
                                this.numPorte, compressionFactor, phaseShift),
                                this.persistenceCache, false));
                    } else {
                        return new AScanPersistenceAccessor(new LinearizedAScanAccessor(immutableModelImpact,
                                this.frameReaderManager.getDataAccessorProvider(), numTir, this.numRafale,
                                this.numPorte, compressionFactor, phaseShift),
                                this.persistenceCache, false);
                    }
                } else {
                    if (this.signalFormNode.getValue() == RECTIFIED) {
                        return new AScanPersistenceAccessorAbsAmp(new AScanPersistenceAccessor(new AScanAccessor(this.frameReaderManager.getDataAccessorProvider(),
                                numTir, this.numRafale, this.numPorte, compressionFactor),
                                this.persistenceCache, false));
                    } else {
                        return new AScanPersistenceAccessor(new AScanAccessor(this.frameReaderManager.getDataAccessorProvider(),
                                numTir, this.numRafale, this.numPorte, compressionFactor),
                                this.persistenceCache, false);
                    }
                }
            }
        }
        // Reached when the persistence state is none of INITIAL, RUNNING or STOPPED.
        throw new UnsupportedOperationException();
    }

    /**
     * The returned list is a read-only view of dependingNodes, so callers cannot add or remove
     * entries.
     */
    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        return Collections.unmodifiableList(this.dependingNodes);
    }

    /**
     * From INITIAL, a fresh cache is built before the state becomes RUNNING. From STOPPED, the
     * state returns to RUNNING with the existing cache. Calling it while RUNNING does nothing.
     */
    @Override
    public void startPersistence() {
        if (this.persistenceStateNode.getValue() == INITIAL) {
            this.persistenceCache = this.createPersistanceCache();
            this.persistenceStateNode.setValue(RUNNING);
        } else if (this.persistenceStateNode.getValue() == STOPPED) {
            this.persistenceStateNode.setValue(RUNNING);
        }
    }

    /**
     * Only RUNNING moves to STOPPED; from INITIAL or STOPPED the call does nothing, so stopping
     * before starting leaves persistence off.
     */
    @Override
    public void stopPersistence() {
        if (this.persistenceStateNode.getValue() == RUNNING) {
            this.persistenceStateNode.setValue(STOPPED);
        }
    }

    /**
     * Drops the cache reference and returns to INITIAL from RUNNING or STOPPED. When the state is
     * already INITIAL nothing changes, so a cache built by create in INITIAL is kept.
     */
    @Override
    public void resetPersistence() {
        if (this.persistenceStateNode.getValue() != EnumPersistenceState.INITIAL) {
            this.persistenceCache = null;
            this.persistenceStateNode.setValue(EnumPersistenceState.INITIAL);
        }
    }

    /**
     * Builds the array that the persistence accessor compares against. For FTP models it starts
     * from the current shot's column of the FTP data for this numRafale. Otherwise it is a
     * zero-filled array sized like the gate's sample count.
     */
    public float[] createPersistanceCache() {
        IImmutableModelImpact model = this.modelImpact.getImmutableModelImpactNode().getValue();
        if (model.isFTP()) {
            FTPData ftpData = this.frameReaderManager.getDataAccessorProvider().getFtpDataAccessor().getFtpData(this.numRafale);
            return FloatListTools.copy(ftpData.getColumn(this.shotIndexNode.getValue()));
        } else {
            int numTir = this.shotIndexNode.getValue();
            IGate synchroGate = this.frameReaderManager.getDataAccessorProvider().getGateDataAccessor().getGate(this.numRafale, ModelConstants.SYNCHRO_GATE_ID);
            IGate gate = this.frameReaderManager.getDataAccessorProvider().getGateDataAccessor().getGate(this.numRafale, this.numPorte);
            int sampleCount;
            // Uses the same three-part test as create, so the cache is sized for the same branch
            // that create picks.
            if (synchroGate != null && this.linearizedNode.getValue() && this.numPorte == ModelConstants.NUMERIZATION_GATE_ID) {
                // Counts the samples in the gate length minus the synchro gate length, at one
                // sample per sampling period times the minimum decimation factor, rounded up. For
                // example, gate 101, synchro 20, period 0.5 and factor 4 give ceil(81 / 2) =
                // ceil(40.5) = 41.
                sampleCount = (int) Math.ceil((gate.getLength(numTir) - synchroGate.getLength(numTir)) / (model.getSamplingPeriod() * gate.getMinDecimationFactor()));
            } else {
                // Other gates delegate the count to the platform, passing the sampling frequency
                // as the reciprocal of the sampling period.
                sampleCount = this.platformTools.computeGateSampleCount(1.0 / model.getSamplingPeriod(), gate.getLength(numTir), gate.getMinDecimationFactor());
            }
            // Java zero-fills the new array, so the cache starts at zero for every sample.
            return new float[sampleCount];
        }
    }

}
