/*
 * Creates live-source profile accessors from the current source, coordinate system and geometry.
 * It also lists the nodes whose changes cause the drawing's accessor to be rebuilt. The geometry
 * dependencies cover every supported shape and the dimensions used by the reflection transforms,
 * whichever shape is active.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsInstanceNode;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValuedInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValuedInstance;

import java.util.ArrayList;
import java.util.List;

public class ImpactProfilCaoAccessorFactory implements ImpactProfilCao.IAccessorFactory {

    protected final IInstanceNode<IIBSTSrc> srcNode;
    protected final IInstanceNode<IValuedInstance<CoordSystemImm>> coordSystemNode;
    protected final GeometrieNode geometrieNode;
    protected final RafaleNode rafaleNode;

    public ImpactProfilCaoAccessorFactory(IInstanceNode<IIBSTSrc> srcNode, IInstanceNode<IValuedInstance<CoordSystemImm>> repereNode, GeometrieNode geometrieNode, RafaleNode rafaleNode) {
        this.srcNode = srcNode;
        coordSystemNode = repereNode;
        this.geometrieNode = geometrieNode;
        this.rafaleNode = rafaleNode;
    }

    /**
     * Reads the current values of the three nodes when the accessor is created; an interrupt while
     * reading them is rethrown unchecked.
     */
    @Override
    public ImpactProfilCao.IAccessor createAccessor() {
        try {
            return new ImpactProfilCaoAccessor(srcNode.getInstance(),coordSystemNode.getInstance().getValue(), geometrieNode.getValue());
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public List<INodeBinding<?>> getDependingNodes() {
        // A new list is built on every call, with the source and coordinate system nodes wrapped
        // in bindings typed with their class.
        List<INodeBinding<?>> nodes=new ArrayList<INodeBinding<?>>();
        // Any change to one of these nodes invalidates the accessor, including the thicknesses
        // the reflections read.
        nodes.add(new XToolsInstanceNode<IIBSTSrc>(srcNode, IIBSTSrc.class));
        nodes.add(new XToolsValuedInstanceNode<CoordSystemImm>(coordSystemNode, CoordSystemImm.class));
        
        // The geometry node itself is listed along with its plate, cylinder and tee weld
        // sub-nodes, so switching shape also triggers a rebuild.
        nodes.add(geometrieNode);
        nodes.add(geometrieNode.getParallelepipedeNode());
        nodes.add(geometrieNode.getParallelepipedeNode().getEpaisseurNode());
        nodes.add(geometrieNode.getCylindreExterneNode());
        nodes.add(geometrieNode.getCylindreExterneNode().getEpaisseurNode());
        nodes.add(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
        nodes.add(geometrieNode.getPieceTeeWeldNode());
        nodes.add(geometrieNode.getPieceTeeWeldNode().getE1Node());
        // The return value of this call is added to nodes, so acquisition offset changes
        // appear in the dependency list.
        nodes.addAll(DependenciesTools.getAcquisitionOffsetDependencies(rafaleNode, DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode()));

        // Acquisition offset dependencies come from the salvo node and from the motion node found
        // in the global context's settings.
        return nodes;
}

}
