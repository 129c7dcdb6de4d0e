/*
 * Computes, for one gate of one salvo and skew, the peak amplitude and time of flight at every
 * increment line while the scan and shot cursors stay fixed. It is a compute node, so it
 * recomputes when those cursors move. A synchronized gate reads its own application and shifts
 * each time by the time its synchro gate's peer node holds at the same increment, which is why
 * peers share incEchoPeakNodeMap. In every other case the synchro gate's application supplies the
 * amplitudes and times directly. getTimeListNode exposes the times as a list node that follows
 * this one, and close releases both.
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

public class AcqBEchoPeakNode extends AComputeNode<IEchoPeak> {

    /**
     * Salvo, gate and skew that this node reads; the salvo and skew also choose which cursors it
     * listens to.
     */
    private final GateKey gateKey;
    /**
     * Peer nodes keyed by gate key; only the entry for this gate's synchro key is read, for its
     * per-increment times.
     */
    private final Map<GateKey, AcqBEchoPeakNode> incEchoPeakNodeMap;
    /**
     * Data source per gate key; a missing entry for the key that is looked up gives the invalid
     * peak.
     */
    private final Map<GateKey, IIBSTApplication> applicationMap;
    private final IGateNode<?> gateNode;
    private final CursorGrObjNodeManager cursorGrObjNodeManager;

    /**
     * Reused read buffers, overwritten by each getAmpMaxTofForTir call and copied into the
     * EchoPeak before the next read; data serves the own-application branch and syncData the
     * synchro branch.
     */
    private final MutableAmpMaxTofData data = new MutableAmpMaxTofData();
    private final MutableAmpMaxTofData syncData = new MutableAmpMaxTofData();


    /**
     * Created on the first call to getTimeListNode and closed in close.
     */
    private IListRONode<Double> timeListNode;

    public AcqBEchoPeakNode(GateKey gateKey,
                            Map<GateKey, AcqBEchoPeakNode> incEchoPeakNodeMap, Map<GateKey, IIBSTApplication> applicationMap,
                            CursorGrObjNodeManager cursorGrObjNodeManager,
                            IGateNode<?> gateNode) {
        super(null);
        this.gateKey = gateKey;
        this.incEchoPeakNodeMap = incEchoPeakNodeMap;
        this.gateNode = gateNode;
        this.applicationMap = applicationMap;
        this.cursorGrObjNodeManager = cursorGrObjNodeManager;

        // Add deps
        // Compute dep for (salvoId, skewId)

        for (int gateId : cursorGrObjNodeManager.getContext().getGateIdSet(gateKey.getSalvoId())) {
            // Listens to the scan and shot cursors of every gate in the salvo for this skew, not
            // only this gate's, so moving any of them triggers a recompute; a gate without such a
            // cursor is skipped.
            ConvertedCursorNode<Double, Double> scanCursorNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateId, gateKey.getSkewId(), EnumDimension.Scan);
            if (scanCursorNode != null) {
                addDependency(scanCursorNode.getIndexNode());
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
                // Same salvo and skew as this gate, with the synchro id as gate id; it is used
                // both for the peer lookup and for the synchro application.
                GateKey synchroGateKey = new GateKey(gateKey.getSalvoId(), synchroId, gateKey.getSkewId());
                // Salvo settings are taken from the global context by salvo id; they are needed
                // for the synchronized and linearized checks.
                Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(gateKey.getSalvoId());

                // The own-application branch runs only when the synchro id is not the synchro gate
                // id and the salvo marks this gate as synchronized; every other case reads the
                // synchro gate's application.
                if (synchroId != ModelConstants.SYNCHRO_GATE_ID && GateTools.isSynchronized(rafale, gateKey.getGateId())) {
                    IIBSTApplication application = applicationMap.get(gateKey);
                    // A gate without a shot or scan cursor gives the invalid peak.
                    ConvertedCursorNode<Double, Double> shotCursorNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Shot);
                    ConvertedCursorNode<Double, Double> scanCursorNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Scan);
                    if (application != null && shotCursorNode != null && scanCursorNode != null) {
                        IRONode<Integer> shotIndexNode = shotCursorNode.getIndexNode();
                        IRONode<Integer> scanIndexNode = scanCursorNode.getIndexNode();

                        // Unboxed from the index nodes, so each node must hold a value when this
                        // runs.
                        int scanIndex = scanIndexNode.getValue();
                        int shotIndex = shotIndexNode.getValue();

                        try {
                            int incCount = application.getNbLigne();
                            int shotCount = application.getNbTir();
                            // One peak slot per increment line; the cursors fix the scan and shot
                            // positions for every slot.
                            EchoPeak echoPeak = new EchoPeak(incCount);
                            for (int incIndex : MathUtil.count(incCount)) {
                                // The flat shot index splits by the shot count into a quotient and
                                // a remainder: with 4 shots, index 9 reads block 2, shot 1. A shot
                                // count of zero throws ArithmeticException.
                                application.getAmpMaxTofForTir(incIndex, scanIndex,
                                        shotIndex / shotCount,
                                        shotIndex % shotCount,
                                        data);
                                // Shifts this gate's own time of flight by the synchro gate's time
                                // at the same increment; the peer map must hold a node for the
                                // synchro key, or this throws NullPointerException.
                                double syncTof = incEchoPeakNodeMap.get(synchroGateKey).getValue().getTime(incIndex);
                                echoPeak.setPeak(incIndex, data.getAmplitudeMax(), data.getTof() + syncTof);
                            }
                            return echoPeak;
                        } catch (InterruptedException e) {
                            // An interruption during a read is rethrown wrapped in an unchecked
                            // exception.
                            throw new RuntimeException(e);
                        }                    }
                } else {
                    // Uses the synchro gate's application but this gate's own shot and scan
                    // cursors.
                    IIBSTApplication syncApplication = applicationMap.get(synchroGateKey);
                    ConvertedCursorNode<Double, Double> shotCursorNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Shot);
                    ConvertedCursorNode<Double, Double> scanCursorNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Scan);
                    if (syncApplication != null && shotCursorNode != null && scanCursorNode != null) {
                        IRONode<Integer> shotIndexNode = shotCursorNode.getIndexNode();
                        IRONode<Integer> scanIndexNode = scanCursorNode.getIndexNode();

                        int scanIndex = scanIndexNode.getValue();
                        int shotIndex = shotIndexNode.getValue();


                        try {
                            int incCount = syncApplication.getNbLigne();
                            int shotCount = syncApplication.getNbTir();
                            EchoPeak echoPeak = new EchoPeak(incCount);
                            for (int incIndex : MathUtil.count(incCount)) {
                                syncApplication.getAmpMaxTofForTir(incIndex, scanIndex,
                                        shotIndex / shotCount,
                                        shotIndex % shotCount,
                                        syncData);
                                // For a linearized salvo every time is set to 0; otherwise the raw
                                // time of flight from the synchro application is kept.
                                if (GateTools.isLinearized(rafale)) {
                                    echoPeak.setPeak(incIndex, syncData.getAmplitudeMax(), 0);
                                } else {
                                    echoPeak.setPeak(incIndex, syncData.getAmplitudeMax(), syncData.getTof());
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

        // Returned when the gate is 32, has no synchro id, has no application for its synchro
        // key, or has no shot or scan cursor.
        return EchoPeak.INVALID_ECHO_PEAK;
    }

    /**
     * Creates the list node once and returns that same instance on later calls; because it depends
     * on this node, it is recomputed when the peak changes.
     */
    public IListRONode<Double> getTimeListNode() {
        if (timeListNode == null) {
            timeListNode = new AComputeListNode<Double>() {
                {
                    this.addDependency(AcqBEchoPeakNode.this);
                }

                @Override
                protected ObservableListCore<Double> computePropertyValue() {
                    ObservableListCore<Double> tofList = new ObservableListCore<>();

                    // One time per peak, in index order, using the peak count reported by the
                    // current value.
                    IEchoPeak echoPeak = AcqBEchoPeakNode.this.getValue();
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
        // Closes this node first, then the time list if it was ever created.
        super.close();
        if (timeListNode != null) {
            this.timeListNode.close();
        }
    }
}
