/*
 * Builds the replay patchwork accessor from the current state of the application's node graph. The
 * constructor gathers nodes from the view context, the cursor manager and the global context and
 * sorts them into two dependency lists. The pre-build list holds acquisition offsets, cursors, the
 * data providers, the skip count and the reflection display setting. The build list holds the
 * colour map key and bounds, the soft gain and the dynamic. create() reads the nodes at call time,
 * derives the amplitude reference, frame id, colour model and magnification filter, and hands them
 * to a new NotTruePatchWorkAccessorRelecture.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValuedInstanceNode;
import fr.pelnenia.impact.presenter.controle.relecture.ConvertedCursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotTruePatchWorkAccessorRelectureFactory implements IPatchWorkAccessorFactory {

    /**
     * Salvo number; it selects both the palette element and the calibration salvo node.
     */
    private final int numRafale;
    private final IRONode<CoordSystemImm> coordSystemNode;
    private final IRONode<Integer> curseurSequenceNode;
    private final ColorMapNode colorMapNode;
    private final IRONode<Integer> incrementNode;
    private final IRONode<Integer> scanningNode;
    private final IRONode<Integer> shotNode;

    /**
     * Filled only in the constructor; getPreBuildDependencies exposes it read-only.
     */
    private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
    /**
     * Colour map key, min and max, soft gain and dynamic: every input of the colour and amplitude
     * settings computed in create().
     */
    private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<>();

    private final IRONode<IIndexMapProvider> indexMapProviderNode;
    private final IRONode<IIbstDataIndexer> dataIndexerNode;
    private final IRONode<IDataAccess> dataAccessNode;

    private final IRONode<Double> gainSoftNode;
    private final IRONode<Double> dynamicNode;

    /**
     * Frame id resolved by the latest create() call and overwritten on each call.
     */
    private int frameIndex;

    public NotTruePatchWorkAccessorRelectureFactory(
        final ViewType viewType,
        final IIbstViewContextImpact viewContext,
        final CursorGrObjNodeManager cursorNodeManager,
        final int numRafale,
        final int numGate,
        final int numPlan,
        final IRONode<IIndexMapProvider> indexMapProviderNode,
        final IRONode<IIbstDataIndexer> dataIndexerNode,
        final IRONode<IDataAccess> dataAccessNode,
        final IRONode<Double> gainSoftNode,
        final IRONode<Double> dynamicNode
    ) {
        this.numRafale = numRafale;
        this.indexMapProviderNode = indexMapProviderNode;
        this.dataIndexerNode = dataIndexerNode;
        this.dataAccessNode = dataAccessNode;
        // The third cursor of the view context is wrapped as the sequence index; the cast throws
        // ClassCastException here if that cursor is not an integer value node.
        this.curseurSequenceNode = new XToolsValueNode<>((IROValueNode<Integer>) viewContext.getCurseurs()[2], Integer.class);
        // Amplitude colour map of this salvo's palette entry; its value gives the palette in
        // create() and its min and max nodes give the thresholds.
        this.colorMapNode = DefaultContext
            .getGlobalContext()
            .getImpactNode()
            .getApplicationNode()
            .getFamilleAppNode()
            .getLayoutAcquisitionNode()
            .getSalvoPaletteMapNode()
            .getElementNodeAt(this.numRafale)
            .getAmpColorMapNode();
        this.gainSoftNode = gainSoftNode;
        this.dynamicNode = dynamicNode;
        this.buildDependingNodes.add(this.colorMapNode.getKeyNode());
        this.buildDependingNodes.add(this.colorMapNode.getMinNode());
        this.buildDependingNodes.add(this.colorMapNode.getMaxNode());
        this.buildDependingNodes.add(gainSoftNode);
        this.buildDependingNodes.add(dynamicNode);

        // Coordinate system node for the view's first axis quantity, tracked as a pre-build
        // dependency.
        this.coordSystemNode = new XToolsValuedInstanceNode<>((IInstanceNode) viewContext.getCoordSystemNode(viewType.toCivaType().getAxisQuantities()[0]), CoordSystemImm.class);
        // Without an increment cursor for this salvo, gate and plane, a constant external node
        // holding 0 is used, so create() passes increment 0 to the indexer.
        final ConvertedCursorNode<Double, Double> incrementCursorNode = cursorNodeManager.getFirstCursorNode(numRafale, numGate, numPlan, EnumDimension.Increment);
        if (incrementCursorNode != null) {
            this.incrementNode = incrementCursorNode.getIndexNode();
        } else {
            this.incrementNode = NodeFactory.<Integer> getInstance().createExternalNode(0);
        }

        // Same rule for the scan dimension: scan index 0 when no scan cursor exists.
        final ConvertedCursorNode<Double, Double> scanningCursorNode = cursorNodeManager.getFirstCursorNode(numRafale, numGate, numPlan, EnumDimension.Scan);
        if (scanningCursorNode != null) {
            this.scanningNode = scanningCursorNode.getIndexNode();
        } else {
            this.scanningNode = NodeFactory.<Integer> getInstance().createExternalNode(0);
        }
        // The fourth cursor supplies the shot index used in the global index.
        this.shotNode = new XToolsValueNode<>((IROValueNode<Integer>) viewContext.getCurseurs()[3], Integer.class);

        // dépendances des offsets d'acquisition (rafale et mouvement)
        final RafaleNode rafaleNode = (RafaleNode) DefaultContext
            .getGlobalContext()
            .getImpactNode()
            .getCalibrationNode()
            .getRafalesNode()
            .getListRafaleNode()
            .getNodeAt(Rafale.class, this.numRafale);
        final MotionNode motionNode = DefaultContext
            .getGlobalContext()
            .getImpactNode()
            .getReglageNode()
            .getMotionNode();
        // Offset dependencies of this salvo and of the motion settings are the first entries of
        // the pre-build list.
        this.preBuildDependingNodes.addAll(DependenciesTools.getAcquisitionOffsetDependencies(rafaleNode, motionNode));

        this.preBuildDependingNodes.add(this.coordSystemNode);
        this.preBuildDependingNodes.add(this.curseurSequenceNode);
        this.preBuildDependingNodes.add(this.incrementNode);
        this.preBuildDependingNodes.add(this.scanningNode);
        this.preBuildDependingNodes.add(this.shotNode);
        this.preBuildDependingNodes.add(indexMapProviderNode);
        this.preBuildDependingNodes.add(dataIndexerNode);
        this.preBuildDependingNodes.add(dataAccessNode);
        // Skip count and reflection display settings of the acquisition layout are pre-build
        // dependencies as well.
        this.preBuildDependingNodes.add(DefaultContext
            .getGlobalContext()
            .getImpactNode()
            .getApplicationNode()
            .getFamilleAppNode()
            .getLayoutAcquisitionNode()
            .getNbSkipsNode());
        this.preBuildDependingNodes.add(DefaultContext
            .getGlobalContext()
            .getImpactNode()
            .getApplicationNode()
            .getFamilleAppNode()
            .getLayoutAcquisitionNode()
            .getEnumReflexionDisplayNode());
    }

    @Override
    public IPatchWorkAccessor create() {
        IIndexMapProvider indexMapProvider = this.indexMapProviderNode.getValue();
        IIbstDataIndexer dataIndexer = this.dataIndexerNode.getValue();
        IDataAccess dataAccess = this.dataAccessNode.getValue();
        // Soft gain is in decibels: 20 dB gives 10^(20/20) = 10, and with a dynamic of 100 the
        // amplitude reference is 100 / 10 = 10; at 0 dB the reference equals the dynamic.
        double gain = Math.pow( 10, this.gainSoftNode.getValue() / 20D);
        double dynamic = this.dynamicNode.getValue();
        double ampRef = dynamic / gain;

        int curseurSequence = this.curseurSequenceNode.getValue();

        // le numéro de frame est identifiable par {inc;scan;seq;shot} => on traduit dans un index
        int globalIndex = dataIndexer.getGlobalIndex(this.incrementNode.getValue(), this.scanningNode.getValue(), this.curseurSequenceNode.getValue(), this.shotNode.getValue());
        int[] frameIndexMap = indexMapProvider.getFrameIdMap();
        this.frameIndex = frameIndexMap[globalIndex];

        // utilisation de la colorMap statique et non la galerie
        Color[] colors = PaletteUtil.getPaletteFromColorMap(this.colorMapNode.getValue());
        IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
        float minColorThreshold = this.colorMapNode.getMinNode().getValue().floatValue();
        float maxColorThreshold = this.colorMapNode.getMaxNode().getValue().floatValue();

        MagFilter magFilter;
        // Smooth mode NONE maps to nearest-neighbour and LINEAR to linear filtering; any other
        // mode makes create() throw UnsupportedOperationException before an accessor is built.
        switch (DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue()) {
            case NONE:
                magFilter = MagFilter.Nearest;
                break;
            case LINEAR:
                magFilter = MagFilter.Linear;
                break;
            default:
                throw new UnsupportedOperationException();
        }

        // numRafale goes in as the salvo id, and curseurSequence selects the trajectory block
        // inside the new accessor.
        return new NotTruePatchWorkAccessorRelecture(
            this.numRafale,
            dataIndexer,
            dataAccess,
            curseurSequence,
            this.frameIndex,
            ampRef,
            colorModel,
            minColorThreshold,
            maxColorThreshold,
            magFilter);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // Callers get a read-only view of the live list, so they cannot add or remove
        // dependencies.
        return Collections.unmodifiableList(this.preBuildDependingNodes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<INodeBinding<?>> getBuildDependencies() {
        return Collections.unmodifiableList(this.buildDependingNodes);
    }

}
