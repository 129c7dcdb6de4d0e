/*
 * Puts a scan surface in the 3D view as a proxy around a shader nappe VTK source. A color table is
 * built from the color map node and an opacity node, and it is rebuilt after each transaction on
 * either of them. setData combines the reference node's frame, the algorithm result and the
 * current color table into a new state pushed to the source. Visibility follows the visibility
 * node, and desinstalle detaches both listeners.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.bscan.AlgoColorTable;
import fr.pelnenia.impact.imagerie.algo.bscan.IImage3DResult;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKProxy;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.panel.PickingPriority;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;
import fr.pelnenia.v3d.util.V3DColorTable;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class V3DScan
        extends AV3DObjectVTKProxy<V3DNappeState, V3DStandardProperties, AV3DObjectVTK3D<V3DNappeState, V3DStandardProperties>>
        implements AViewAlgo3D.IScan3d<V3DNappeState, V3DStandardProperties> {
    private static final String objectNameLabel = "#scan#";

    private final IV3DReferenceNode referenceNode;

    private final IRampColorMapNode colorMapNode;
    /**
     * Starts at 1.0 and is passed with the color map to buildColorTable.
     */
    private final ValueNode<Double> opaciteSousSeuilMinNode = new ValueNode<Double>(1.0);
    private V3DColorTable colorTable;

    private final ANodeListener colorTableListener = new ANodeListener() {

        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {

            // Only replaces the field; the source keeps its current state until the next setData
            // call picks up the new table.
            colorTable = AlgoColorTable.buildColorTable(colorMapNode.getValue(), opaciteSousSeuilMinNode.getValue());
        }
    };

    private final IRONode<Boolean> visibilityNode;

    private final PropertyChangeListener visibilityListener = new PropertyChangeListener() {

        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // Mirrors the node's current value each time its "value" property changes.
            setVisible(visibilityNode.getValue());
        }
    };

    public V3DScan(final IV3DReferenceNode referenceNode, final IRampColorMapNode colorMapNode, final IROValueNode<Double> refNode,
            final IRONode<Boolean> visibilityNode) {
        super(new V3DNappeState(), new V3DStandardProperties());

        this.referenceNode = referenceNode;
        this.colorMapNode = colorMapNode;
        this.visibilityNode = visibilityNode;
        // The listener is registered before the initial setVisible, so later changes to the node
        // are followed.
        visibilityNode.addPropertyChangeListener("value", visibilityListener);
        setVisible(visibilityNode.getValue());
        // invalidation du noeud une fois le listener installe.
        visibilityNode.invalidate();

        colorTableListener.listenTo(colorMapNode);
        colorTableListener.listenTo(opaciteSousSeuilMinNode);

        // Built once here because the listener only reacts to transactions that happen after
        // listening starts.
        colorTable = AlgoColorTable.buildColorTable(colorMapNode.getValue(), opaciteSousSeuilMinNode.getValue());

        // The source starts with no state; its first state arrives through setData.
        setSourceIntern(new V3DShaderNappeVTK(null, refNode));

    }

    protected void updateHighlightIntern() {
        // Forwards the proxy's highlight flag to the source.
        getSource().setHighlighted(isHighlighted());
    }

    public String getName() {
        return objectNameLabel;
    }

    @Override
    public void setData(final IImage3DResult algoResult) {
        // Every call builds a fresh state from the current reference frame and color table.
        getSource().setState(new V3DNappeState(referenceNode.getValue(), algoResult, colorTable));
    }

    // ///////////////////////////////////
    // Overrides suite.....
    @Override
    protected void stateChangedIntern(final V3DNappeState oldState, final V3DNappeState newState) {
    }

    @Override
    public final PickingInfo[] getPickingInfos(final IV3DPickingContextVTK context) {
        final List<PickingInfo> lsInfos = new ArrayList<PickingInfo>();
        // Yields a single HIGH-priority info only when the scan is visible and its VTK prop is
        // picked; otherwise it yields an empty array.
        if (isVisible() && context.pick(getSource().getVtkProp()).isPicked) {
            lsInfos.add(new PickingInfo(getDefaultPickable(), PickingPriority.HIGH));
        }
        return lsInfos.toArray(new PickingInfo[lsInfos.size()]);
    }

    @Override
    public void desinstalle(final IV3DViewContext context) {
        super.desinstalle(context);
        // Once both listeners are detached, color map, opacity and visibility changes no longer
        // affect this object.
        colorTableListener.stopAllListening();
        visibilityNode.removePropertyChangeListener("value", visibilityListener);
    }

}
