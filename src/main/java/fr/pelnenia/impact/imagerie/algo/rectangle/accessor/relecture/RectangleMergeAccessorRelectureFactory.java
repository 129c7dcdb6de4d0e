/*
 * Builds a MergeAccessor over several salvos for replay, with one RectangleRelectureAccessor per
 * active salvo and one color map shared by all. Per-salvo source nodes arrive in maps keyed by
 * salvo id, and the constructor adds global layout, part and offset nodes, recording everything in
 * pre-build and build dependency lists. Each create call reads current values and computes a
 * common group origin frame. Then, for each active salvo, it converts the gain from decibels and
 * derives the transducer frame relative to that group frame, flattened into a 2D placement
 * transform.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.IListNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MapAnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.common.MergeAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleMergeAccessorFactory;
import fr.pelnenia.impact.uimodel.EnumMergeStrategy;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Factory responsable de la construction des accesseurs merge de rectangles d'imagerie pour la relecture
 */
public class RectangleMergeAccessorRelectureFactory implements IRectangleMergeAccessorFactory {

    /**
     * Sets the iteration order for create and for the dependency lists. Each map below is looked
     * up with these ids.
     */
    private final Set<Integer> salvoIds;
    private final Map<Integer, Integer> gateIds;
    /**
     * Every map must hold an entry for each id in salvoIds. A missing key gives null, which lands
     * in the dependency lists and makes create fail at its getValue call.
     */
    private final Map<Integer, IRONode<Integer>> frameIdNodeMap;
    private final Map<Integer, IRONode<IDataAccess>> dataAccessNodeMap;
    private final Map<Integer, IRONode<Double>> gainSoftNodeMap;
    private final Map<Integer, IRONode<Double>> dynamicNodeMap;
    private final Map<Integer, IRONode<Boolean>> activeNodeMap;

    private final ColorMapNode colorMapNode;

    private final PieceParametriqueNode pieceNode;

    private final RafalesNode rafalesNode;
    private final MapAnalysisTransducerReferenceNode mapTransducerReferenceNode;

    private final IRONode<EnumMergeStrategy> mergeStrategyNode;

    private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
    private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<>();

    public RectangleMergeAccessorRelectureFactory(Set<Integer> salvoIds, Map<Integer, Integer> gateIds,
                                                  Map<Integer, IRONode<Integer>> frameIdNodeMap,
                                                  Map<Integer, IRONode<IDataAccess>> dataAccessNodeMap,
                                                  Map<Integer, IRONode<Double>> gainSoftNodeMap,
                                                  Map<Integer, IRONode<Double>> dynamicNodeMap,
                                                  Map<Integer, IRONode<Boolean>> activeNodeMap,
                                                  ColorMapNode colorMapNode) {

        this.salvoIds = salvoIds;
        this.gateIds = gateIds;
        this.frameIdNodeMap = frameIdNodeMap;
        this.dataAccessNodeMap = dataAccessNodeMap;
        this.gainSoftNodeMap = gainSoftNodeMap;
        this.dynamicNodeMap = dynamicNodeMap;
        this.activeNodeMap = activeNodeMap;
        this.colorMapNode = colorMapNode;

        // The layout acquisition node supplies the merge strategy, skip count, reflection display
        // and the offset node holding the transducer reference map, group reference and
        // trajectory.
        var layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

        // Piece
        this.pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();

        // Analysis trajectory computation dependencies
        this.rafalesNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
        this.mapTransducerReferenceNode = layoutAcquisitionNode.getOffsetNode().getMapTransducerReferenceNode();
        this.mergeStrategyNode = layoutAcquisitionNode.getMergeStrategyNode();

        // The color map nodes are shared by all salvos, so they are added once, outside the
        // per-salvo loop.
        buildDependingNodes.add(colorMapNode.getKeyNode());
        buildDependingNodes.add(colorMapNode.getMinNode());
        buildDependingNodes.add(colorMapNode.getMaxNode());

        preBuildDependingNodes.add(mergeStrategyNode);
        preBuildDependingNodes.add(layoutAcquisitionNode.getNbSkipsNode());
        preBuildDependingNodes.add(layoutAcquisitionNode.getEnumReflexionDisplayNode());
        preBuildDependingNodes.add(this.pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
        preBuildDependingNodes.add(this.pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());

        // For each salvo, gain and dynamic are build dependencies. Analysis offsets, frame id,
        // data access and the active flag are pre-build dependencies.
        for (int salvoId : salvoIds) {
            // Depends on each digitizer parameters
            buildDependingNodes.add(gainSoftNodeMap.get(salvoId));
            buildDependingNodes.add(dynamicNodeMap.get(salvoId));

            var rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId);

            preBuildDependingNodes.addAll(DependenciesTools.getAnalysisOffsetDependencies(rafaleNode, layoutAcquisitionNode.getOffsetNode()));
            preBuildDependingNodes.add(frameIdNodeMap.get(salvoId));
            preBuildDependingNodes.add(dataAccessNodeMap.get(salvoId));
            preBuildDependingNodes.add(activeNodeMap.get(salvoId));
        }
    }

    @Override
    public MergeAccessor<IRectangleAccessor> create() {

        // Capacity is the full salvo count, but inactive salvos are skipped, so the list may end
        // up shorter or empty.
        List<IRectangleAccessor> accessors = new ArrayList<>(salvoIds.size());
        Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
        IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
        float minColorThreshold = colorMapNode.getMinNode().getValue().floatValue();
        float maxColorThreshold = colorMapNode.getMaxNode().getValue().floatValue();
        // Color model, thresholds and merge strategy are read once and handed to every accessor
        // and to the MergeAccessor.
        EnumMergeStrategy mergeStrategy = mergeStrategyNode.getValue();

        // Depends on codeur offset
        var codeurNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode();

        // Depends on transducer offsets
        IListNode<Transducer> transducerListNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();

        // These reference nodes, like the codeur and transducer list nodes, are fetched from the
        // global context on each create call rather than held in fields.
        var specimenReferenceNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getSpecimenReferenceNode();
        var groupReferenceNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getGroupReferenceNode();
        var trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode();

        /*
         * group origin reference will be absolute reference in cylinder at surface
         */
        var groupOriginReference = ImpactReferenceTools.computeGroupOriginReference(pieceNode.getValue(),
                specimenReferenceNode.getValue(),
                trajectoryNode.getValue(),
                null, 0, 0, 0);

        // The group origin frame is computed once per create and is the common frame every salvo
        // transform is expressed in. For an ACROSS cylinder it is first turned a quarter turn
        // about Z: its frame transformation is multiplied by the rotation and the frame is rebuilt
        // from the absolute one.
        if (this.pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ACROSS) {
            /*
             * Rotate the group basis by a quarter turn around Z
             */
            var tr = Transformation3D.repere(groupOriginReference).mult(Transformation3D.rotation(Vecteur3D.VZ, Math.PI / 2));
            groupOriginReference = Repere3D.ABSOLU.transformer(tr);
        }

        for (var salvoId : salvoIds) {
            // An inactive salvo produces no accessor at all.
            if (!activeNodeMap.get(salvoId).getValue()) {
                continue;
            }

            var frameIdNode = frameIdNodeMap.get(salvoId);
            var dataAccess = dataAccessNodeMap.get(salvoId).getValue();
            var gainSoftNode = gainSoftNodeMap.get(salvoId);
            var dynamicNode = dynamicNodeMap.get(salvoId);

            // Frame id, dynamic and soft gain are read fresh for this salvo at each create call.
            int frameId = frameIdNode.getValue();
            double dynamic = dynamicNode.getValue();
            double gainSoft = gainSoftNode.getValue();
            // gainSoft is in decibels and becomes the amplitude ratio 10^(gainSoft/20): 0 dB gives
            // 1 and 20 dB gives 10. So dynamic 100 at 20 dB yields ampRef 10, and at -20 dB yields
            // 1000.
            double gain = Math.pow(10, gainSoft / 20);
            double ampRef = dynamic / gain;

            double radius;
            var cylindreExterneNode = this.pieceNode.getGeometrieNode().getCylindreExterneNode();
            // Same rule as the single-salvo factory: the outer radius for ALONG, positive infinity
            // otherwise. The value is the same for every salvo.
            if (cylindreExterneNode.getOrientationNode().getValue() == EnumOrientation.ALONG) {
                radius = cylindreExterneNode.getRayonExterneNode().getValue().doubleValue();
            } else {
                radius = Double.POSITIVE_INFINITY;
            }

            MagFilter magFilter;
            // NONE maps to Nearest and LINEAR to Linear. Any other smooth mode throws
            // UnsupportedOperationException and aborts the whole merge build.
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

            // This salvo's calibration node is used here only to reach its emission transducer.
            var rafaleNode = ((RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId));
            // The transducer reference is looked up by the salvo's emission transducer node.
            var transducerReferenceNode = mapTransducerReferenceNode.getElementNode(rafaleNode.getTransducerEmissionNode());

            var transducerOriginReference = ImpactReferenceTools.computeTransducerOriginReference(pieceNode.getValue(),
                    codeurNode.getValue(),
                    specimenReferenceNode.getValue(),
                    groupReferenceNode.getValue(),
                    trajectoryNode.getValue(),
                    transducerReferenceNode.getValue(),
                    transducerListNode.getValue(), null, 0, 0, 0);

            // The inverse of the group frame times the transducer frame maps coordinates from the
            // transducer's frame into the group origin frame.
            var transform = Transformation3D.repereInv(groupOriginReference).mult(Transformation3D.repere(transducerOriginReference));

            // Keeps only the X and Z rows and columns of the 4x4 transform: x' = T00·x + T02·y +
            // T03 and y' = T20·x + T22·y + T23. The two image axes therefore stand for 3D X and Z,
            // and the Y component is dropped.
            AffineTransform tr = new AffineTransform(transform.getValue(0, 0), transform.getValue(2, 0), transform.getValue(0, 2),
                    transform.getValue(2, 2), transform.getValue(0, 3), transform.getValue(2, 3));

            // Each accessor gets its own data access, frame id, placement transform and reference
            // amplitude, along with the shared color settings.
            accessors.add(new RectangleRelectureAccessor(dataAccess, frameId, tr, radius, ampRef, colorModel, minColorThreshold, maxColorThreshold, magFilter));
        }

        // The accessor list is wrapped as unmodifiable before it reaches the MergeAccessor.
        return new MergeAccessor<>(colorModel, minColorThreshold, maxColorThreshold, mergeStrategy, Collections.unmodifiableList(accessors));
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // Unmodifiable views over the lists built in the constructor.
        return Collections.unmodifiableList(preBuildDependingNodes);
    }

    @Override
    public List<INodeBinding<?>> getBuildDependencies() {
        return Collections.unmodifiableList(buildDependingNodes);
    }

}
