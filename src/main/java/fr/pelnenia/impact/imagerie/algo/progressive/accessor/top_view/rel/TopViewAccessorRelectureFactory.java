/*
 * Builds a TopViewAccessorRelecture from the current values of a set of read-only nodes, and
 * publishes which nodes the result depends on. Pre-build dependencies cover data access, raypaths,
 * cylinder geometry, scan configuration, the data-loss flag, the grid and two acquisition layout
 * nodes. Build dependencies cover gain, dynamic range and colour map settings. create reads the
 * nodes at call time and derives the amplitude reference, cylinder radius, colour model and
 * filter. Because the accessor keeps only snapshots, a changed node takes effect only through a
 * new create call.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.top_view.rel;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.util.palette.PaletteUtil;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopViewAccessorRelectureFactory implements IProgressiveScanAccessorFactory {
    private final IRONode<Double> dynamiqueNode;
    private final IRONode<Double> gainSoftNode;
    private final boolean isTofd;
    private final PieceParametriqueNode pieceNode;
    private final RafaleNode rafaleNode;

    private final IRONode<Boolean> dataLossEnabledNode;
    private final IRONode<IDataAccess> dataAccessNode;
    private final IRONode<IRaypathProvider> raypathProviderNode;
    private final IRONode<IAxisPositionAccessor> scanPositionAccessorNode;
    private final LazyNode<IProgressiveGrid> gridNode;
    private final IRONode<EnumDataType> dataTypeNode;
    private final IRONode<ColorMap> colorMapNode;
    private final IRONode<Double> colorMapMinNode;
    private final IRONode<Double> colorMapMaxNode;

    /**
     * Both lists are filled once in the constructor and later exposed only as unmodifiable views.
     */
    private final List<IRONode<?>> preBuildDependingNodes = new ArrayList<>();
    private final List<IRONode<?>> buildDependingNodes = new ArrayList<>();

    public TopViewAccessorRelectureFactory(boolean isTofd, IRONode<IDataAccess> dataAccessNode, IRONode<IRaypathProvider> raypathProviderNode, IRONode<Boolean> dataLossEnabledNode,
                                           PieceParametriqueNode pieceNode, RafaleNode rafaleNode,
                                           IRONode<Double> gainSoftNode, IRONode<Double> dynamiqueNode,
                                           IRONode<IAxisPositionAccessor> scanPositionAccessorNode, LazyNode<IProgressiveGrid> gridNode,
                                           IRONode<EnumDataType> dataTypeNode,
                                           IColorScaleGrObjNodeProvider colorMapNodeProvider) {
        this.dataLossEnabledNode = dataLossEnabledNode;

        this.dataAccessNode = dataAccessNode;
        this.raypathProviderNode = raypathProviderNode;

        this.isTofd = isTofd;
        this.pieceNode = pieceNode;
        this.rafaleNode = rafaleNode;
        this.scanPositionAccessorNode = scanPositionAccessorNode;
        this.gridNode = gridNode;
        this.dataTypeNode = dataTypeNode;
        this.gainSoftNode = gainSoftNode;
        this.dynamiqueNode = dynamiqueNode;
        // The colour map, min and max nodes are stored because create reads them. The provider's
        // key node is only registered as a dependency.
        this.colorMapNode = colorMapNodeProvider.getColorMapNode();
        this.colorMapMinNode = colorMapNodeProvider.getMinNode();
        this.colorMapMaxNode = colorMapNodeProvider.getMaxNode();

        this.buildDependingNodes.add(this.gainSoftNode);
        this.buildDependingNodes.add(this.dynamiqueNode);
        this.buildDependingNodes.add(this.colorMapNode);
        this.buildDependingNodes.add(colorMapNodeProvider.getKeyNode());
        this.buildDependingNodes.add(this.colorMapMinNode);
        this.buildDependingNodes.add(this.colorMapMaxNode);

        this.preBuildDependingNodes.add(dataAccessNode);
        this.preBuildDependingNodes.add(raypathProviderNode);
        // These orientation and outer-radius nodes are the ones create reads to decide
        // isCylindreLongi and radius.
        this.preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
        this.preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
        this.preBuildDependingNodes.add(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
        this.preBuildDependingNodes.add(dataLossEnabledNode);
        this.preBuildDependingNodes.add(scanPositionAccessorNode);
        this.preBuildDependingNodes.add(gridNode);
        // The skip count and reflexion display nodes come from the global context at construction
        // time. create does not read them directly; they are only listed as pre-build
        // dependencies.
        this.preBuildDependingNodes.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode());
        this.preBuildDependingNodes.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode());
    }

    @Override
    public IProgressiveScanAccessor create() {
        IDataAccess dataAccess = this.dataAccessNode.getValue();
        IRaypathProvider raypathProvider = raypathProviderNode.getValue();
        // Without both values no accessor can be built, and null is returned instead. Gain,
        // dynamique and the colour bounds are unboxed without checks, so a null in any of them
        // throws NullPointerException here.
        if (dataAccess != null && raypathProvider != null) {
            // The soft gain is in decibels and is converted to a linear amplitude factor: 20 dB
            // gives 10, and 6 dB gives about 1.995.
            double gain = Math.pow(10, this.gainSoftNode.getValue() / 20);
            double dynamique = this.dynamiqueNode.getValue();
            // The reference amplitude is the dynamic range divided by the linear gain. For
            // example, dynamique 100 at 20 dB gives 10.
            float echRef = (float) (dynamique / gain);

            // Only the ALONG orientation counts as a longitudinal cylinder.
            boolean isCylindreLongi = pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ALONG;
            double radius;
            if (isCylindreLongi) {
                radius = pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode().getValue();
            } else {
                // NaN means there is no radius, so radius is meaningful only when isCylindreLongi
                // is true.
                radius = Double.NaN;
            }

            Color[] colors = PaletteUtil.getPaletteFromColorMap(this.colorMapNode.getValue());
            IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
            float minColorThreshold = this.colorMapMinNode.getValue().floatValue();
            float maxColorThreshold = this.colorMapMaxNode.getValue().floatValue();

            MagFilter magFilter;
            // The smoothing preference maps NONE to nearest and LINEAR to linear-with-border. Any
            // other mode throws, so a new smooth mode needs its own case here.
            switch (DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue()) {
                case NONE:
                    magFilter = MagFilter.Nearest;
                    break;
                case LINEAR:
                    magFilter = MagFilter.LinearWithBorder;
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            // The grid is passed as a Future without waiting; the accessor blocks on it only when
            // the grid is requested.
            return new TopViewAccessorRelecture(dataAccess, raypathProvider, dataLossEnabledNode.getValue(),
                    isTofd, isCylindreLongi, radius, scanPositionAccessorNode.getValue(), echRef, dataTypeNode.getValue(),
                    colorModel, minColorThreshold, maxColorThreshold, magFilter, gridNode.getFutureTaskValue());
        } else {
            return null;
        }
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // Callers get read-only views and cannot alter the dependency lists.
        return Collections.unmodifiableList(preBuildDependingNodes);
    }

    @Override
    public List<INodeBinding<?>> getBuildDependencies() {
        return Collections.unmodifiableList(buildDependingNodes);
    }
}
