/*
 * Builds single-salvo rectangle accessors for replay from a set of observed nodes. The constructor
 * resolves each source node once: the view context's dynamic and gain, the salvo's amplitude color
 * map, the part's outer cylinder and the acquisition offsets. It records them in a pre-build list
 * and a build list, which callers read through the two getters. Each create call then reads the
 * current node values and packs them into a new RectangleRelectureAccessor with an identity
 * placement transform.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.relecture;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessorFactory;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RectangleAccessorRelectureFactory implements IRectangleAccessorFactory {

    private final ColorMapNode colorMapNode;

    private final IRONode<Double> dynamiqueNode;
    private final IRONode<Double> gainNode;
    private final IRONode<IDataAccess> dataAccessNode;
    private final IRONode<Integer> frameIdNode;
    private final CylindreExterneNode cylindreExterneNode;

    /**
     * Both lists are filled only by the constructor, and frameIdNode appears in both of them.
     */
    private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
    private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<>();

    public RectangleAccessorRelectureFactory(IIbstViewContext viewContext, int salvoId, int gateId,
                                             IRONode<Integer> frameIdNode,
                                             IRONode<IDataAccess> dataAccessNode) {

        this.frameIdNode = frameIdNode;
        this.dataAccessNode = dataAccessNode;

        // Dynamic of the view context
        dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);

        // For the profile gate the gain is a constant node of 1.0, so ampRef in create equals the
        // dynamic alone. Any other gate follows the view context gain.
        if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
            // Ignore global gain
            gainNode = NodeFactory.getInstance().createExternalNode(1.0d);
        } else {
            // Depends on the view context gain
            gainNode = new XToolsValueNode<>((IROValueNode) viewContext.getGainNode(), Double.class);
        }

        // Color map of the salvo
        var familleAppNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode();
        // The palette is taken for this salvo id, and its key, min and max nodes become build
        // dependencies just below.
        colorMapNode = familleAppNode.getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(salvoId).getAmpColorMapNode();

        buildDependingNodes.add(dynamiqueNode);
        buildDependingNodes.add(colorMapNode.getKeyNode());
        buildDependingNodes.add(colorMapNode.getMinNode());
        buildDependingNodes.add(colorMapNode.getMaxNode());
        buildDependingNodes.add(gainNode);

        var rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
                .getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);

        // Depends on reference frame
        var motionNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
        var pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
        cylindreExterneNode = pieceNode.getGeometrieNode().getCylindreExterneNode();

        // Pre-build dependencies cover geometry and layout: this salvo's acquisition offsets with
        // the motion node, skip count, reflection display, cylinder orientation, outer radius and
        // frame id.
        preBuildDependingNodes.addAll(DependenciesTools.getAcquisitionOffsetDependencies(rafaleNode, motionNode));
        preBuildDependingNodes.add(familleAppNode.getLayoutAcquisitionNode().getNbSkipsNode());
        preBuildDependingNodes.add(familleAppNode.getLayoutAcquisitionNode().getEnumReflexionDisplayNode());
        preBuildDependingNodes.add(cylindreExterneNode.getOrientationNode());
        preBuildDependingNodes.add(cylindreExterneNode.getRayonExterneNode());
        preBuildDependingNodes.add(frameIdNode);

        buildDependingNodes.add(frameIdNode);
        buildDependingNodes.add(dataAccessNode);
    }

    @Override
    public IRectangleAccessor create() {

        double dynamique = dynamiqueNode.getValue();
        double gain = gainNode.getValue();
        int frameId = frameIdNode.getValue();
        // Gain is used here as a plain divisor: dynamic 100 with gain 1.0 gives ampRef 100, and
        // with gain 2.0 gives 50. This is double division, so a zero gain yields infinity or NaN
        // instead of throwing.
        double ampRef = dynamique / gain;

        var dataAccess = dataAccessNode.getValue();

        // The color map's palette becomes an IndexColorModel, and the same map's min and max nodes
        // give the thresholds as floats.
        Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
        IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
        float minColorThreshold = colorMapNode.getMinNode().getValue().floatValue();
        float maxColorThreshold = colorMapNode.getMaxNode().getValue().floatValue();

        double radius;
        // Only an ALONG cylinder passes its outer radius; every other orientation passes positive
        // infinity.
        if (this.cylindreExterneNode.getOrientationNode().getValue() == EnumOrientation.ALONG) {
            radius = this.cylindreExterneNode.getRayonExterneNode().getValue().doubleValue();
        } else {
            radius = Double.POSITIVE_INFINITY;
        }

        MagFilter magFilter;
        // The smooth preference maps NONE to Nearest and LINEAR to Linear. Any other value makes
        // create throw UnsupportedOperationException.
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

        // A fresh AffineTransform is the identity, unlike the per-salvo placement transforms built
        // by the merge factory.
        return new RectangleRelectureAccessor(dataAccess, frameId, new AffineTransform(), radius, ampRef, colorModel, minColorThreshold, maxColorThreshold, magFilter);
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // Unmodifiable view over the list filled in the constructor, so callers cannot add or
        // remove entries.
        return Collections.unmodifiableList(preBuildDependingNodes);
    }

    @Override
    public List<INodeBinding<?>> getBuildDependencies() {
        return Collections.unmodifiableList(buildDependingNodes);
    }
}
