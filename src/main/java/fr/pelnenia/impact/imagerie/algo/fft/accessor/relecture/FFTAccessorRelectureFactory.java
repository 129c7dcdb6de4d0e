/*
 * Builds FFT accessors that review recorded data at the position selected by the view cursors. The
 * constructor resolves the rafale node for numRafale and picks the shot cursor and gain source
 * from that rafale's scan type. It also looks up the increment and scan cursor index nodes,
 * falling back to a constant 0, and records the nodes the result depends on. create reads the
 * current node values and maps the cursor position to a global index, then to a frame id and shot
 * index. It builds an FFTAccessorRelecture whose callback publishes the FFT info accessor to
 * fftAccessorNode on the Swing event thread.
 */
package fr.pelnenia.impact.imagerie.algo.fft.accessor.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.fft.FFTUtil;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessor;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTInfoAccessor;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTInfoAccessorCB;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorNode;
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

import javax.swing.SwingUtilities;

public class FFTAccessorRelectureFactory implements IFFTAccessorFactory {

    /**
     * Shot index node; the constructor picks its source from the scan type of the rafale.
     */
    private final IRONode<Integer> tirNode;

    private final IRONode<EnumSignalForm> signalFormNode;

    /**
     * Nodes that create reads to address the signal, returned as pre-build dependencies.
     */
    private final List<IRONode<?>> preBuildDependingNodes = new ArrayList<IRONode<?>>();
    /**
     * Dynamic range and gain nodes, returned as build dependencies; neither list changes after the
     * constructor.
     */
    private final List<IRONode<?>> buildDependingNodes = new ArrayList<IRONode<?>>();

    private final IRONode<IIbstDataIndexer> dataIndexerNode;
    private final IRONode<IIndexMapProvider> indexMapProviderNode;
    private final IRONode<IDataAccess> dataAccessNode;

    private final IRONode<Double> dynamiqueNode;
    private final IRONode<Double> gainNode;
    private final IRONode<Integer> incrementNode;
    private final IRONode<Integer> scanningNode;
    private final IRONode<Integer> sequenceNode;
    private final RafaleNode rafaleNode;
    private final int numRafale;
    private final int numPorte;
    private final IRONode<Double> ampRefNode;
    /**
     * Output node that receives the FFT info accessor from each created accessor's callback.
     */
    private final INode<IFFTInfoAccessor> fftAccessorNode;

    public FFTAccessorRelectureFactory(IIbstViewContextImpact viewContext,
                                       CursorGrObjNodeManager cursorNodeManager,
                                       int numRafale,
                                       int numPorte,
                                       int numPlan,

                                       IRONode<IIbstDataIndexer> dataIndexerNode,
                                       IRONode<IIndexMapProvider> indexMapProviderNode,
                                       IRONode<IDataAccess> dataAccessNode,
                                       IRONode<EnumSignalForm> signalFormNode,

                                       INode<IFFTInfoAccessor> fftAccessorNode) {
        super();
        this.fftAccessorNode = fftAccessorNode;
        this.numRafale = numRafale;
        this.numPorte = numPorte;

        this.dataIndexerNode = dataIndexerNode;
        this.indexMapProviderNode = indexMapProviderNode;
        this.dataAccessNode = dataAccessNode;
        this.signalFormNode = signalFormNode;

        // Rafale model node at position numRafale in the global calibration context; its value
        // selects the scan type below, and create derives the compression factor and sampling
        // frequency from it.
        rafaleNode = (RafaleNode) DefaultContext.getGlobalContext()
                                                .getImpactNode()
                                                .getCalibrationNode()
                                                .getRafalesNode()
                                                .getListRafaleNode()
                                                .getNodeAt(Rafale.class, numRafale);

        /* TIR */
        IROValueNode<Integer> r_tirNode = null;
        // FTP scans take the shot from a time-slot cursor node, while ATFM and other scans take it
        // from the fourth view cursor.
        if (ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
            r_tirNode = new CurseurTimeSlotNode(viewContext);
            gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);
        } else if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
            r_tirNode = (IROValueNode) viewContext.getCurseurs()[3];
            if (numPorte == ModelConstants.ATFM_PROFIL_GATE_ID) {
                // The ATFM profile gate uses a fixed gain of 1.0 in place of the view's gain node.
                gainNode = NodeFactory.getInstance().createExternalNode(1.0d);
            } else {
                gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);
            }
        } else { /* UT ... */
            r_tirNode = (IROValueNode) viewContext.getCurseurs()[3];
            gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);
        }

        // Dynamic range and gain are wrapped as Double-valued nodes before being listed as build
        // dependencies.
        dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);
        buildDependingNodes.add(dynamiqueNode);
        buildDependingNodes.add(gainNode);

        // Reference amplitude for this rafale, read in create and handed to the accessor.
        ampRefNode = cursorNodeManager.getContext().getAmpRefNode(numRafale);

        /* COLUMN */
        ICursorNode<Double> incrementCursorNode = cursorNodeManager.getFirstCursorNode(numRafale,
                                                                                       numPorte,
                                                                                       numPlan,
                                                                                       EnumDimension.Increment);
        // With no increment cursor for this rafale, gate and plane, the column index stays at a
        // constant 0.
        if (incrementCursorNode != null) {
            incrementNode = incrementCursorNode.getIndexNode();
        } else {
            incrementNode = NodeFactory.getInstance().createExternalNode(0);
        }

        /* ROW */
        ICursorNode<Double> scanningCursorNode = cursorNodeManager.getFirstCursorNode(numRafale,
                                                                                      numPorte,
                                                                                      numPlan,
                                                                                      EnumDimension.Scan);
        // Same fallback for the scan row: a constant 0 when there is no scan cursor.
        if (scanningCursorNode != null) {
            scanningNode = scanningCursorNode.getIndexNode();
        } else {
            scanningNode = NodeFactory.getInstance().createExternalNode(0);
        }
        // The shot cursor chosen above is wrapped as an Integer-valued node.
        tirNode = new XToolsValueNode<>(r_tirNode, Integer.class);

        // Sequence index comes from the third view cursor.
        sequenceNode = new XToolsValueNode<>((IROValueNode) viewContext.getCurseurs()[2], Integer.class);

        // Every node that create reads for addressing is listed here, so a change of cursor, data
        // source, signal form or reference amplitude counts as a pre-build dependency.
        preBuildDependingNodes.add(tirNode);
        preBuildDependingNodes.add(dataIndexerNode);
        preBuildDependingNodes.add(indexMapProviderNode);
        preBuildDependingNodes.add(dataAccessNode);
        preBuildDependingNodes.add(signalFormNode);

        preBuildDependingNodes.add(incrementNode);
        preBuildDependingNodes.add(scanningNode);
        preBuildDependingNodes.add(sequenceNode);
        preBuildDependingNodes.add(ampRefNode);
    }

    @Override
    public IFFTAccessor create() {
        final IIbstDataIndexer dataIndexer = dataIndexerNode.getValue();
        final IIndexMapProvider indexMapProvider = indexMapProviderNode.getValue();
        final IDataAccess dataAccess = dataAccessNode.getValue();

        // Compression factor and sampling frequency are derived from the rafale node again on each
        // call to create.
        int compressionFactor = FFTUtil.computeFactorCompressionNode(rafaleNode).getValue();
        double samplingFrequency = FFTUtil.computeFechNode(rafaleNode, numRafale, numPorte).getValue();
        float gain = gainNode.getValue().floatValue();

        /* Adressage */
        int globalIndex = dataIndexer.getGlobalIndex(incrementNode.getValue(),
                                                     scanningNode.getValue(),
                                                     sequenceNode.getValue(),
                                                     tirNode.getValue());
        // Both maps are indexed by the same global index: global index 5 gives frameIdMap[5] and
        // shotIndexMap[5]. An index outside either array throws ArrayIndexOutOfBoundsException.
        int[] frameIndexMap = indexMapProvider.getFrameIdMap();
        int frameId = frameIndexMap[globalIndex];

        int[] shotIndexMap = indexMapProvider.getShotIndexMap();
        int shotIndex = shotIndexMap[globalIndex];

        // numPorte is passed as the gate id, and the reference amplitude is read from its node at
        // this moment.
        IFFTAccessor accessor = new FFTAccessorRelecture(numPorte,
                                                         frameId,
                                                         shotIndex,
                                                         dataAccess,
                                                         gain,
                                                         samplingFrequency,
                                                         compressionFactor,
                                                         ampRefNode.getValue(),
                                                         new IFFTInfoAccessorCB() {

                                                             @Override
                                                             public void setGrObjAccessor(IFFTInfoAccessor accessor) {
                                                                 // Posts the node update to the Swing event thread,
                                                                 // whatever thread the samples supplier runs on.
                                                                 SwingUtilities.invokeLater(new Runnable() {

                                                                     @Override
                                                                     public void run() {
                                                                         fftAccessorNode.setValue(accessor);
                                                                     }
                                                                 });
                                                             }
                                                         });
        // The FFT itself runs only when the caller asks the accessor for its samples.
        return accessor;
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // Read-only views over the lists filled in the constructor.
        return Collections.unmodifiableList(preBuildDependingNodes);
    }

    @Override
    public List<INodeBinding<?>> getBuildDependencies() {
        return Collections.unmodifiableList(buildDependingNodes);
    }

}
