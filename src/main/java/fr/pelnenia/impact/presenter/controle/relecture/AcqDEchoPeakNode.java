/*
 * Computes, for one gate of one salvo and skew, the peak amplitude and time of flight at every
 * scan position while the increment and shot cursors stay fixed. It recomputes when those cursors
 * move. A synchronized gate reads its own application and adds, at each scan index, the time held
 * by its synchro gate's peer node in scanEchoPeakNodeMap. In every other case amplitudes and times
 * come from the synchro gate's application. The number of scan positions is asked for the selected
 * increment, so the peak length can change as the increment cursor moves. getTimeListNode follows
 * this node as a list of times, and close releases both.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeak;
import fr.pelnenia.impact.imagerie.algo.pic.IEchoPeak;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.Map;

public class AcqDEchoPeakNode extends AComputeNode<IEchoPeak> {

    /**
     * Salvo, gate and skew that this node reads; the salvo and skew also choose which increment
     * and shot cursors it listens to.
     */
    private final GateKey gateKey;
    /**
     * Peer nodes keyed by gate key; only the entry for this gate's synchro key is read, for its
     * per-scan times.
     */
    private final Map<GateKey, AcqDEchoPeakNode> scanEchoPeakNodeMap;
    /**
     * Data source per gate key; a missing entry for the key that is looked up gives the invalid
     * peak.
     */
    private final Map<GateKey, IIBSTApplication> applicationMap;
    private final IGateNode<?> gateNode;
    private final CursorGrObjNodeManager cursorGrObjNodeManager;

    /**
     * Reused read buffers, overwritten by each read and copied into the EchoPeak before the next
     * one; data serves the own-application branch and syncData the synchro branch.
     */
    private final MutableAmpMaxTofData data = new MutableAmpMaxTofData();
    private final MutableAmpMaxTofData syncData = new MutableAmpMaxTofData();

    /**
     * Created on the first call to getTimeListNode and closed in close.
     */
    private IListRONode<Double> timeListNode;

    public AcqDEchoPeakNode(GateKey gateKey,
                            Map<GateKey, AcqDEchoPeakNode> scanEchoPeakNodeMap, Map<GateKey, IIBSTApplication> applicationMap,
                            CursorGrObjNodeManager cursorGrObjNodeManager,
                            IGateNode<?> gateNode) {
        super(null);
        this.gateKey = gateKey;
        this.scanEchoPeakNodeMap = scanEchoPeakNodeMap;
        this.gateNode = gateNode;
        this.applicationMap = applicationMap;
        this.cursorGrObjNodeManager = cursorGrObjNodeManager;

        // Add deps
        // Compute dep for (salvoId, skewId)

        for (int gateId : cursorGrObjNodeManager.getContext().getGateIdSet(gateKey.getSalvoId())) {
            // Listens to the increment and shot cursors of every gate in the salvo for this skew,
            // not only this gate's, so moving any of them triggers a recompute; a gate lacking
            // such a cursor is skipped.
            ConvertedCursorNode<Double, Double> incCursorNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateId, gateKey.getSkewId(), EnumDimension.Increment);
            if (incCursorNode != null) {
                addDependency(incCursorNode.getIndexNode());
            }
            ConvertedCursorNode<Double, Double> shotCursorNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateId, gateKey.getSkewId(), EnumDimension.Shot);
            if (shotCursorNode != null) {
                addDependency(shotCursorNode.getIndexNode());
            }
        }
    }

    @Override
    protected IEchoPeak computePropertyValue() {


        // The numerization gate skips all reading and gets the invalid result.
        if (gateKey.getGateId() != ModelConstants.NUMERIZATION_GATE_ID) {
            Integer synchroId = gateNode.getSynchroIdNode().getValue();
            if (synchroId != null) {
                // Same salvo and skew as this gate, with the synchro id as gate id; it is used for
                // the peer lookup and for the synchro application.
                GateKey synchroGateKey = new GateKey(gateKey.getSalvoId(), synchroId, gateKey.getSkewId());
                Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(gateKey.getSalvoId());

                // The own-application branch runs only when the synchro id is not the synchro gate
                // id and the salvo marks this gate as synchronized; every other case reads the
                // synchro gate's application.
                if (synchroId != ModelConstants.SYNCHRO_GATE_ID && GateTools.isSynchronized(rafale, gateKey.getGateId())) {
                    IIBSTApplication application = applicationMap.get(gateKey);
                    // A gate without a shot or increment cursor gives the invalid peak.
                    ConvertedCursorNode<Double, Double> shotCursorNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Shot);
                    ConvertedCursorNode<Double, Double> incCursorNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Increment);
                    if (application != null && shotCursorNode != null && incCursorNode != null) {
                        IRONode<Integer> shotIndexNode = shotCursorNode.getIndexNode();
                        IRONode<Integer> incIndexNode = incCursorNode.getIndexNode();

                        // Unboxed from the cursor index nodes, so both must hold a value when this
                        // runs.
                        int incIndex = incIndexNode.getValue();
                        int shotIndex = shotIndexNode.getValue();

                        try {
                            // The scan count is asked for the increment the cursor selects, so the
                            // peak has one slot per scan position of that line.
                            int scanCount = application.getNbRafale(incIndex);
                            int shotCount = application.getNbTir();
                            EchoPeak echoPeak = new EchoPeak(scanCount);
                            for (int scanIndex : MathUtil.count(scanCount)) {
                                // The flat shot index splits by the shot count: with 3 shots,
                                // index 7 reads block 2, shot 1. A shot count of zero throws
                                // ArithmeticException.
                                application.getAmpMaxTofForTir(incIndex, scanIndex,
                                        shotIndex / shotCount,
                                        shotIndex % shotCount,
                                        data);
                                // Adds the synchro gate's time at the same scan index; the peer
                                // map must hold a node for the synchro key, or this throws
                                // NullPointerException.
                                double syncTof = scanEchoPeakNodeMap.get(synchroGateKey).getValue().getTime(scanIndex);
                                echoPeak.setPeak(scanIndex, data.getAmplitudeMax(), data.getTof() + syncTof);
                            }
                            return echoPeak;
                        } catch (InterruptedException e) {
                            // An interruption during a read is rethrown wrapped in an unchecked
                            // exception.
                            throw new RuntimeException(e);
                        }                    }
                } else {
                    // Uses the synchro gate's application together with this gate's own shot and
                    // increment cursors.
                    IIBSTApplication syncApplication = applicationMap.get(synchroGateKey);
                    ConvertedCursorNode<Double, Double> shotCursorNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Shot);
                    ConvertedCursorNode<Double, Double> incCursorNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Increment);
                    if (syncApplication != null && shotCursorNode != null && incCursorNode != null) {
                        IRONode<Integer> shotIndexNode = shotCursorNode.getIndexNode();
                        IRONode<Integer> incIndexNode = incCursorNode.getIndexNode();

                        int incIndex = incIndexNode.getValue();
                        int shotIndex = shotIndexNode.getValue();


                        try {
                            int scanCount = syncApplication.getNbRafale(incIndex);
                            int shotCount = syncApplication.getNbTir();
                            EchoPeak echoPeak = new EchoPeak(scanCount);
                            for (int scanIndex : MathUtil.count(scanCount)) {
                                syncApplication.getAmpMaxTofForTir(incIndex, scanIndex,
                                        shotIndex / shotCount,
                                        shotIndex % shotCount,
                                        syncData);
                                // For a linearized salvo every time is set to 0; otherwise the raw
                                // time of flight read from the synchro application is kept.
                                if (GateTools.isLinearized(rafale)) {
                                    echoPeak.setPeak(scanIndex, syncData.getAmplitudeMax(), 0);
                                } else {
                                    echoPeak.setPeak(scanIndex, syncData.getAmplitudeMax(), syncData.getTof());
                                }
                            }
                            return echoPeak;
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }

        // Invalid marker for gate 32, a null synchro id, a missing application, or a missing
        // shot or increment cursor.
        return EchoPeak.INVALID_ECHO_PEAK;
    }


    /**
     * Creates the list node once and reuses it afterwards; because it depends on this node, the
     * list is rebuilt whenever the peak is recomputed.
     */
    public IListRONode<Double> getTimeListNode() {
        if (timeListNode == null) {
            timeListNode = new AComputeListNode<Double>() {
                {
                    this.addDependency(AcqDEchoPeakNode.this);
                }

                @Override
                protected ObservableListCore<Double> computePropertyValue() {
                    ObservableListCore<Double> tofList = new ObservableListCore<>();

                    // Lists one time per peak, in index order, using the peak count of the current
                    // value.
                    IEchoPeak echoPeak = AcqDEchoPeakNode.this.getValue();
                    for (int peakIndex : MathUtil.count(echoPeak.getPeakCount())) {
                        tofList.add(echoPeak.getTime(peakIndex));
                    }
                    return tofList;
                }
            };
        }
        return timeListNode;
    }

    @Override
    public void close() {
        // Closes this node first, then the time list if one was created.
        super.close();
        if (timeListNode != null) {
            this.timeListNode.close();
        }
    }
}
