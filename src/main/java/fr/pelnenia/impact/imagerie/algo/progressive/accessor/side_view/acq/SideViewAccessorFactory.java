/*
 * Builds a SideViewAccessor on each call to create from the current model snapshot, data type,
 * data-loss flag, salvo colour map and smoothing preference. The constructor fixes the salvo,
 * gate, view type and frame reader, and picks the salvo's TOFD or regular amplitude colour map
 * once. It then splits the nodes it depends on into pre-build dependencies (model snapshot, data
 * type, data loss, sequence cursor) and build dependencies (colour map key, min and max). Both
 * lists are exposed as unmodifiable views.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.side_view.acq;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.uimodel.EnumDataType;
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
public class SideViewAccessorFactory implements IProgressiveScanAccessorFactory {
    private final FrameReaderManager frameReaderManager;
    private final int salvoId;
    private final int gateId;
    private final ViewType viewType;
    private final IModelImpact modelImpact;

    private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
    private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<>();

    private final IRONode<EnumDataType> dataTypeNode;
    private final IRONode<Boolean> dataLossEnabledNode;
    private final IRONode<Integer> curseurSequenceNode;
    private final ColorMapNode colorMapNode;

    public SideViewAccessorFactory(IModelImpact modelImpact, IIbstViewContextImpact viewContext, FrameReaderManager frameReaderManager, int salvoId, int gateId, ViewType viewType,
                                   IRONode<EnumDataType> dataTypeNode, IRONode<Boolean> dataLossEnabledNode) {

        this.frameReaderManager = frameReaderManager;
        this.salvoId = salvoId;
        this.gateId = gateId;
        this.viewType = viewType;
        this.modelImpact = modelImpact;

        this.dataTypeNode = dataTypeNode;
        this.dataLossEnabledNode = dataLossEnabledNode;

        // The view context's third cursor is cast and wrapped as an Integer node; it is only
        // registered as a dependency, and create never reads it.
        curseurSequenceNode = new XToolsValueNode<>((IROValueNode<Integer>)viewContext.getCurseurs()[2], Integer.class);

        preBuildDependingNodes.add(this.modelImpact.getImmutableModelImpactNode());
        preBuildDependingNodes.add(this.dataTypeNode);
        preBuildDependingNodes.add(this.dataLossEnabledNode);
        preBuildDependingNodes.add(curseurSequenceNode);

        // The TOFD choice is made from the model once at construction, so a later change of model
        // type does not switch this factory's colour map.
        if(modelImpact.isTOFDModel()) {
            colorMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                .getSalvoPaletteMapNode().getElementNodeAt(salvoId).getTofdAmpColorMapNode();
        }
        else {
            colorMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                .getSalvoPaletteMapNode().getElementNodeAt(salvoId).getAmpColorMapNode();
        }
        buildDependingNodes.add(colorMapNode.getKeyNode());
        buildDependingNodes.add(colorMapNode.getMinNode());
        buildDependingNodes.add(colorMapNode.getMaxNode());
    }

    @Override
    public IProgressiveScanAccessor create() {
        // The immutable model snapshot is taken at call time, so each accessor reflects the model
        // as it is at this moment.
        IImmutableModelImpact immutableModelImpact = this.modelImpact.getImmutableModelImpactNode().getValue();
        EnumDataType dataType = dataTypeNode.getValue();
        boolean dataLossEnabled = dataLossEnabledNode.getValue();
        Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
        IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
        float minColorThreshold = colorMapNode.getMinNode().getValue().floatValue();
        float maxColorThreshold = colorMapNode.getMaxNode().getValue().floatValue();
        MagFilter magFilter;
        // Same smoothing mapping as DScanIncAccessorRelectureFactory: NONE to nearest, LINEAR to
        // linear-with-border, and any other mode throws.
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
        // The data accessor provider is fetched from the frame reader manager on each call.
        // SideViewAccessor uses it only inside its constructor and does not keep it.
        return new SideViewAccessor(immutableModelImpact, frameReaderManager.getDataAccessorProvider(), salvoId, gateId, viewType, dataType, dataLossEnabled,
                                    colorModel, minColorThreshold, maxColorThreshold, magFilter);
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        return Collections.unmodifiableList(preBuildDependingNodes);
    }

    @Override
    public List<INodeBinding<?>> getBuildDependencies() {
        return Collections.unmodifiableList(buildDependingNodes);
    }
}
