/*
 * Builds a CScanAccessorRelecture from the current values of a set of nodes and declares which
 * nodes must trigger a rebuild. The constructor stores the input nodes and takes the data type,
 * color map and color bound nodes from the color-scale provider. It sorts the nodes into two
 * dependency lists and adds global preference and acquisition-layout nodes. create reads the node
 * values at call time and turns gain and color settings into the values the accessor expects. It
 * passes the grid on as a future and returns null until both the data access and the raypath
 * provider have values.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.rel;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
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

public class CScanAccessorRelectureFactory implements IProgressiveScanAccessorFactory
{
    /**
     * Fixed at construction rather than read from a node, so it is in neither dependency list and
     * every accessor from this factory carries the same value.
     */
    private final boolean isTofd;

    private final IRONode<IDataAccess>        dataAccessNode;
    private final IRONode<IRaypathProvider>   raypathProviderNode;
    private final IRONode<Boolean>            dataLossEnabledNode;
    private final PieceParametriqueNode       pieceNode;
    private final IRONode<Double>            gainSoftNode;
    private final IRONode<Double>             dynamiqueNode;
    private final IRONode<IAxisPositionAccessor> scanPositionAccessorNode;
    private final LazyNode<IProgressiveGrid>  gridNode;

    private final IRONode<EnumDataType>          dataTypeNode;
    private final IRONode<ColorMap>          colorMapNode;
    private final IRONode<Double>               colorMapMinNode;
    private final IRONode<Double>               colorMapMaxNode;

    /**
     * Build dependencies hold gain, dynamic range, color scale and smoothing settings. Pre-build dependencies
     * hold the data source, geometry, grid and acquisition layout. Any node read in create must
     * appear in one of these two lists, or changes to it will not trigger a rebuild.
     */
    private final List<IRONode<?>> preBuildDependingNodes = new ArrayList<>();
    private final List<IRONode<?>> buildDependingNodes = new ArrayList<>();

    public CScanAccessorRelectureFactory(
            boolean isTofd,
            IRONode<IDataAccess> dataAccessNode,
            IRONode<IRaypathProvider> raypathProviderNode,
            IRONode<Boolean> dataLossEnabledNode,
            PieceParametriqueNode     pieceNode,
            IRONode<Double> gainSoftNode,
            IRONode<Double>  dynamiqueNode,
            IRONode<IAxisPositionAccessor>  scanPositionAccessorNode,
            LazyNode<IProgressiveGrid> gridNode,
            IColorScaleGrObjNodeProvider colorMapNodeProvider)
    {
        this.isTofd                = isTofd;
        this.dataAccessNode        = dataAccessNode;
        this.raypathProviderNode   = raypathProviderNode;
        this.dataLossEnabledNode   = dataLossEnabledNode;
        this.pieceNode             = pieceNode;
        this.gainSoftNode           = gainSoftNode;
        this.dynamiqueNode          = dynamiqueNode;
        this.scanPositionAccessorNode = scanPositionAccessorNode;
        this.gridNode              = gridNode;
        // Only these four nodes and the key node are taken from colorMapNodeProvider; the provider
        // itself is not kept.
        this.dataTypeNode          = colorMapNodeProvider.getDataTypeNode();
        this.colorMapNode          = colorMapNodeProvider.getColorMapNode();
        this.colorMapMinNode       = colorMapNodeProvider.getMinNode();
        this.colorMapMaxNode       = colorMapNodeProvider.getMaxNode();

        buildDependingNodes.add(gainSoftNode);
        buildDependingNodes.add(dynamiqueNode);
        buildDependingNodes.add(colorMapNode);
        buildDependingNodes.add(colorMapNodeProvider.getKeyNode());
        buildDependingNodes.add(colorMapMinNode);
        buildDependingNodes.add(colorMapMaxNode);
        // Smooth mode is read from global preferences inside create, so it is registered here to
        // trigger a rebuild when that preference changes.
        buildDependingNodes.add(DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode());

        preBuildDependingNodes.add(dataAccessNode);
        preBuildDependingNodes.add(raypathProviderNode);
        // Only the orientation and outer radius nodes of the part geometry are registered, not
        // pieceNode as a whole. If create starts reading any other geometry value, its node must
        // be added here too.
        preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
        preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
        preBuildDependingNodes.add(dataTypeNode);
        preBuildDependingNodes.add(dataLossEnabledNode);
        preBuildDependingNodes.add(scanPositionAccessorNode);
        preBuildDependingNodes.add(gridNode);
        // The skip count and reflection display nodes are not read in create. They are registered
        // so that a change to either still triggers a rebuild.
        preBuildDependingNodes.add(DefaultContext.getGlobalContext()
                .getImpactNode()
                .getApplicationNode()
                .getFamilleAppNode()
                .getLayoutAcquisitionNode()
                .getNbSkipsNode());
        preBuildDependingNodes.add(DefaultContext.getGlobalContext()
                .getImpactNode()
                .getApplicationNode()
                .getFamilleAppNode()
                .getLayoutAcquisitionNode()
                .getEnumReflexionDisplayNode());
    }

    @Override
    public IProgressiveScanAccessor create()
    {
        IDataAccess dataAccess = dataAccessNode.getValue();
        IRaypathProvider raypathProvider = raypathProviderNode.getValue();

        // Both values are required, otherwise null is returned. Accessors built here therefore
        // never get a null raypath provider, and their depth bounds are always computed.
        if (dataAccess != null && raypathProvider != null)
        {
            // gain logiciel en dB converti en facteur linéaire
            double gain = Math.pow(10.0, gainSoftNode.getValue() / 20.0);
            // The amplitude reference is the dynamic range divided by the linear gain. A gain of
            // 20 dB gives a factor of 10, so a dynamic of 100 gives echRef 10. At 0 dB the factor
            // is 1 and echRef equals the dynamic.
            double dynamique = dynamiqueNode.getValue();
            float echRef = (float) (dynamique / gain);
            boolean isCylindreLongi = pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ALONG;
            // A radius is kept only for a cylinder oriented ALONG; any other orientation leaves it
            // NaN.
            double radius;
            if (isCylindreLongi)
                radius = pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode().getValue().doubleValue();
            else
                radius = Double.NaN;
            Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
            IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
            float minColorThreshold = colorMapMinNode.getValue().floatValue();
            float maxColorThreshold = colorMapMaxNode.getValue().floatValue();
            MagFilter magFilter;
            // Only NONE and LINEAR smoothing are mapped to a filter; any other mode makes create
            // throw UnsupportedOperationException.
            switch (DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue())
            {
                case NONE : magFilter = MagFilter.Nearest; break;
                case LINEAR : magFilter = MagFilter.LinearWithBorder; break;
                default : throw new UnsupportedOperationException();
            }

            // The grid is passed as the lazy node's future without calling get, so create does not
            // wait for the grid. The accessor resolves it later in getProgressiveGrid.
            return new CScanAccessorRelecture(
                    dataAccess,
                    raypathProvider,
                    dataTypeNode.getValue(),
                    dataLossEnabledNode.getValue(),
                    isTofd,
                    isCylindreLongi,
                    radius,
                    scanPositionAccessorNode.getValue(),
                    echRef,
                    colorModel,
                    minColorThreshold,
                    maxColorThreshold,
                    magFilter,
                    gridNode.getFutureTaskValue());
        }
        return null;
    }

    /**
     * Both getters return read-only views of lists filled once in the constructor.
     */
    @Override
    public List<INodeBinding<?>> getPreBuildDependencies()
    {
        return Collections.unmodifiableList(preBuildDependingNodes);
    }

    @Override
    public List<INodeBinding<?>> getBuildDependencies()
    {
        return Collections.unmodifiableList(buildDependingNodes);
    }
}
