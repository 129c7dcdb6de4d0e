/*
 * Builds a DScanIncAccessorRelecture from the current values of a set of read-only nodes, reading
 * them again on every call to create. The constructor stores the data access, raypath, data-loss,
 * part-geometry, increment-axis and grid nodes and lists them as pre-build dependencies. Dynamics,
 * gain and the salvo amplitude colour map's key, min and max go into a separate build dependency
 * list, and both lists are exposed as unmodifiable views. create turns these values into a
 * reference amplitude, a cylinder flag and radius, an indexed colour model, colour thresholds and
 * a magnification filter. It hands them to the accessor together with the grid node's future
 * value.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.rel;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.lazy.LazyTaskExecutor;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.DScanIncRelectureGrid;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Défini les paramètres d'acces d'une grille.
 */
public class DScanIncAccessorRelectureFactory implements IProgressiveScanAccessorFactory {
    /**
     * Executor built on the shared progressive-grid executor service; releaseResources cancels its
     * last task.
     */
    private final LazyTaskExecutor<DScanIncRelectureGrid> gridTaskExecutor = new LazyTaskExecutor<>(IProgressiveScanAccessorFactory.PROGRESSIVE_GRID_EXECUTOR_SERVICE);

    private final IRONode<Double> dynamiqueNode;
    private final IRONode<Double> gainNode;
    private final ColorMapNode colorMapNode;
    private final boolean isTofd;
    private final PieceParametriqueNode pieceNode;
    private final IRONode<IDataAccess> dataAccessNode;
    private final IRONode<IRaypathProvider> raypathProviderNode;
    private final IRONode<Boolean> dataLossEnabledNode;
    private final IRONode<IAxisPositionAccessor> incrementAxisPositionAccessorNode;
    private final LazyNode<IProgressiveGrid> gridNode;

    /**
     * Nodes feeding the data side of the accessor: data source, raypaths, data-loss flag, outer
     * cylinder orientation and radius, increment-axis accessor and grid.
     */
    private final List<IRONode<?>> preBuildDependingNodes = new ArrayList<>();
    /**
     * Nodes feeding echRef, the colour model and the colour thresholds in create.
     */
    private final List<IRONode<?>> buildDependingNodes = new ArrayList<>();

    /**
     * salvoId selects which element of the salvo palette map supplies the amplitude colour map.
     * That lookup goes through the global context, so the context must already be set up when this
     * runs.
     */
    public DScanIncAccessorRelectureFactory(IIbstViewContextImpact viewContext, int salvoId, int gateId, boolean isTofd, IRONode<IDataAccess> dataAccessNode,
                                            IRONode<IRaypathProvider> raypathProviderNode, IRONode<Boolean> dataLossEnabledNode,
                                            PieceParametriqueNode pieceNode, IRONode<IAxisPositionAccessor> incrementAxisPositionAccessorNode,
                                            LazyNode<IProgressiveGrid> gridNode) {
        this.dataAccessNode = dataAccessNode;
        this.raypathProviderNode = raypathProviderNode;
        this.dataLossEnabledNode = dataLossEnabledNode;
        this.isTofd = isTofd;
        this.pieceNode = pieceNode;
        this.incrementAxisPositionAccessorNode = incrementAxisPositionAccessorNode;
        this.gridNode = gridNode;

        dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);
        gainNode = new XToolsValueNode<>((IROValueNode<Double>)viewContext.getGainNode(), Double.class);
        colorMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                .getSalvoPaletteMapNode().getElementNodeAt(salvoId).getAmpColorMapNode();

        buildDependingNodes.add(dynamiqueNode);
        buildDependingNodes.add(gainNode);
        buildDependingNodes.add(colorMapNode.getKeyNode());
        buildDependingNodes.add(colorMapNode.getMinNode());
        buildDependingNodes.add(colorMapNode.getMaxNode());

        preBuildDependingNodes.add(dataAccessNode);
        preBuildDependingNodes.add(raypathProviderNode);
        preBuildDependingNodes.add(dataLossEnabledNode);
        // Only the outer cylinder's orientation and radius are tracked, which are exactly the
        // geometry values create reads.
        preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
        preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
        preBuildDependingNodes.add(incrementAxisPositionAccessorNode);
        preBuildDependingNodes.add(gridNode);
    }

    @Override
    public IProgressiveScanAccessor create() {
        // Both sources are read first, so a missing one returns null before dynamics, gain or the
        // colour map are touched; callers of create must accept null.
        IDataAccess dataAccess = dataAccessNode.getValue();
        IRaypathProvider raypathProvider = raypathProviderNode.getValue();
        if(dataAccess == null || raypathProvider == null) {
            // Donnée support d'ondes manquante donc on est obligé de retourner null
            return null;
        }

        // Auto-unboxing throws NullPointerException if either node holds no value.
        double dynamique = dynamiqueNode.getValue();
        double gain = gainNode.getValue();

        // Reference amplitude is dynamics divided by gain, e.g. dynamique 80 and gain 2 give 40. A
        // gain of 0 gives infinity or NaN in float arithmetic rather than an exception.
        float echRef = (float)(dynamique / gain);
        boolean isCylindreLongi = pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue()==EnumOrientation.ALONG;
        // Radius stays NaN unless the outer cylinder is oriented ALONG, so it only carries a value
        // when isCylindreLongi is true.
        double radius = Double.NaN;
        if(isCylindreLongi) {
            radius = pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode().getValue();
        }
        Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
        IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
        float minColorThreshold = colorMapNode.getMinNode().getValue().floatValue();
        float maxColorThreshold = colorMapNode.getMaxNode().getValue().floatValue();
        MagFilter magFilter;
        // Smoothing preference NONE maps to nearest-neighbour and LINEAR to linear-with-border.
        // Any other mode throws UnsupportedOperationException, so a new mode needs a case here.
        switch(DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue()) {
            case NONE: {
                magFilter = MagFilter.Nearest;
                break;
            }
            case LINEAR: {
                magFilter = MagFilter.LinearWithBorder;
                break;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
        // The grid goes in as the grid node's future task value instead of a value read with
        // getValue.
        return new DScanIncAccessorRelecture(dataAccess, raypathProvider, dataLossEnabledNode.getValue(), isTofd,
                                             isCylindreLongi, radius,
                                             incrementAxisPositionAccessorNode.getValue(), echRef,
                                             colorModel, minColorThreshold, maxColorThreshold, magFilter,
                                             // Pseudo exécution asynchrone du contenu du node gridNode ...
                                             gridNode.getFutureTaskValue());
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // Unmodifiable views over the internal lists: callers cannot add or remove dependencies
        // through them.
        return Collections.unmodifiableList(preBuildDependingNodes);
    }

    @Override
    public List<INodeBinding<?>> getBuildDependencies() {
        return Collections.unmodifiableList(buildDependingNodes);
    }

    @Override
    public void releaseResources() {
        // Cancels the most recent task of gridTaskExecutor, passing true to cancelLastTask.
        gridTaskExecutor.cancelLastTask(true);
    }
}
