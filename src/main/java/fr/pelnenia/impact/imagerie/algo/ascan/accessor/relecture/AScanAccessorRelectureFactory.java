/*
 * Builds replay A-scan accessors for the given numRafale, numPorte and numPlan from the current
 * cursor positions. The constructor picks the shot cursor and gain source from the scanning mode
 * of the numRafale entry and wraps view nodes as typed nodes. It also records which nodes must be
 * rebuilt from: cursors, indexer, index maps, data access and signal form before building, and
 * dynamique and gain at build time. create() turns the four cursor values into a global index,
 * looks up frame id and shot index in the index maps, and wraps the result for rectified display.
 * Persistence is not supported.
 */
package fr.pelnenia.impact.imagerie.algo.ascan.accessor.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.AScanAccessorAbsAmp;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.ConvertedCursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AScanAccessorRelectureFactory implements IAScanAccessorFactory {
    private final IRONode<Integer> tirNode;
    private final IRONode<EnumSignalForm> signalFormNode;
    private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
    private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<>();
    private final IRONode<IIbstDataIndexer> dataIndexerNode;
    private final IRONode<IIndexMapProvider> indexMapProviderNode;
    private final IRONode<IDataAccess> dataAccessNode;
    private final IRONode<Double> dynamiqueNode;
    private final IRONode<Double> gainNode;
    private final IRONode<Integer> incrementNode;
    private final IRONode<Integer> scanningNode;
    private final IRONode<Integer> sequenceNode;
    private final RafaleNode rafaleNode;

    public AScanAccessorRelectureFactory(IIbstViewContextImpact viewContext, CursorGrObjNodeManager cursorNodeManager, int numRafale, int numPorte, int numPlan, IRONode<IIbstDataIndexer> dataIndexerNode, IRONode<IIndexMapProvider> indexMapProviderNode, IRONode<IDataAccess> dataAccessNode, IRONode<EnumSignalForm> signalFormNode) {
        IROValueNode<Integer> tirIROValueNode;
        this.dataIndexerNode = dataIndexerNode;
        this.indexMapProviderNode = indexMapProviderNode;
        this.dataAccessNode = dataAccessNode;
        this.signalFormNode = signalFormNode;
        // Fetches the numRafale entry from the global calibration context; its value chooses the
        // shot cursor and gain source below.
        this.rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().
                getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRafale);

        // FTP scanning selects the shot through a time-slot cursor, while every other mode reads
        // the cursor at index 3 of the view's cursors.
        if (ImpactTools.isBalayageFTP(this.rafaleNode.getValue())) {
            tirIROValueNode = new CurseurTimeSlotNode(viewContext);
            this.gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);
        } else {
            if (ImpactTools.isBalayageATFM(this.rafaleNode.getValue())) {
                tirIROValueNode = (IROValueNode) viewContext.getCurseurs()[3];

                // For the ATFM profile gate the gain is a constant 1.0, so its samples ignore the
                // view's gain setting.
                if (numPorte == ModelConstants.ATFM_PROFIL_GATE_ID) {
                    this.gainNode = NodeFactory.getInstance().createExternalNode(1.0);
                } else {
                    this.gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);
                }
            } else {
                tirIROValueNode = (IROValueNode) viewContext.getCurseurs()[3];
                this.gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);
            }
        }
        this.dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);
        // These two nodes form the build dependency list returned by getBuildDependencies.
        this.buildDependingNodes.add(this.dynamiqueNode);
        this.buildDependingNodes.add(this.gainNode);

        ConvertedCursorNode<Double, Double> incrementCursorNode = cursorNodeManager.getFirstCursorNode(numRafale, numPorte, numPlan, EnumDimension.Increment);
        // When no cursor exists for this dimension, a fixed node holding 0 is used, so index 0 is
        // taken along increment; the same holds for scan below.
        this.incrementNode = incrementCursorNode != null ? incrementCursorNode.getIndexNode() : NodeFactory.getInstance().createExternalNode(0, false);

        ConvertedCursorNode<Double, Double> scanCursorNode = cursorNodeManager.getFirstCursorNode(numRafale, numPorte, numPlan, EnumDimension.Scan);
        this.scanningNode = scanCursorNode != null ? scanCursorNode.getIndexNode() : NodeFactory.getInstance().createExternalNode(0, false);

        this.tirNode = new XToolsValueNode<>(tirIROValueNode, Integer.class);
        // The sequence is always read from the cursor at index 2 of the view's cursors, whatever
        // the scanning mode.
        this.sequenceNode = new XToolsValueNode<>((IROValueNode) viewContext.getCurseurs()[2], Integer.class);

        // Pre-build dependencies cover every node that create() reads except gain, which is listed
        // as a build dependency.
        this.preBuildDependingNodes.add(this.tirNode);
        this.preBuildDependingNodes.add(this.dataIndexerNode);
        this.preBuildDependingNodes.add(this.indexMapProviderNode);
        this.preBuildDependingNodes.add(this.dataAccessNode);
        this.preBuildDependingNodes.add(this.signalFormNode);
        this.preBuildDependingNodes.add(this.incrementNode);
        this.preBuildDependingNodes.add(this.scanningNode);
        this.preBuildDependingNodes.add(this.sequenceNode);
    }

    @Override
    public IAScanAccessor create() {
        // All node values are read once at creation; the returned accessor keeps the gain as a
        // plain float and does not track later node changes.
        float gain = this.gainNode.getValue().floatValue();
        IIbstDataIndexer dataIndexer = this.dataIndexerNode.getValue();
        IIndexMapProvider indexMapProvider = this.indexMapProviderNode.getValue();
        IDataAccess dataAccess = this.dataAccessNode.getValue();

        // Increment, scan, sequence and shot cursor values together select one position in the
        // indexer's global numbering.
        int globalIndex = dataIndexer.getGlobalIndex(this.incrementNode.getValue(), this.scanningNode.getValue(),
                this.sequenceNode.getValue(), this.tirNode.getValue());

        int frameId;
        int shotIndex;

        // Example: global index 5, max count 10 and maps of length 8 yield frameIndexMap[5] and
        // shotIndexMap[5]; with maps of length 4 both ids fall to Integer.MIN_VALUE.
        if (globalIndex >= 0 && globalIndex < dataIndexer.getGlobalIndexMaxCount()) {
            int[] frameIndexMap = indexMapProvider.getFrameIdMap();
            int[] shotIndexMap = indexMapProvider.getShotIndexMap();

            // The maps are bounded separately because they may be shorter than the indexer's max
            // count.
            if (globalIndex >= 0 && globalIndex < frameIndexMap.length && globalIndex < shotIndexMap.length) {
                frameId = frameIndexMap[globalIndex];
                shotIndex = shotIndexMap[globalIndex];
            } else {
                // Integer.MIN_VALUE frame ids make the replay accessor return negative-infinity
                // times and an empty sample list.
                frameId = Integer.MIN_VALUE;
                shotIndex = Integer.MIN_VALUE;
            }
        } else {
            frameId = Integer.MIN_VALUE;
            shotIndex = Integer.MIN_VALUE;
        }

        // RECTIFIED wraps the replay accessor in AScanAccessorAbsAmp; any other form, including
        // null, returns it unwrapped.
        if (this.signalFormNode.getValue() == EnumSignalForm.RECTIFIED) {
            return new AScanAccessorAbsAmp(new AScanAccessorRelecture(frameId, shotIndex, dataAccess, gain));
        } else {
            return new AScanAccessorRelecture(frameId, shotIndex, dataAccess, gain);
        }
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // Callers get read-only views; both lists are filled only in the constructor.
        return Collections.unmodifiableList(this.preBuildDependingNodes);
    }

    @Override
    public List<INodeBinding<?>> getBuildDependencies() {
        return Collections.unmodifiableList(this.buildDependingNodes);
    }

    @Override
    public void startPersistence() {
        // Replay accessors have no persistence, so start, stop and reset all throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void stopPersistence() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void resetPersistence() {
        throw new UnsupportedOperationException();
    }
}
