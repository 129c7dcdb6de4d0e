/*
 * Builds the display state of one specimen volume, chosen by the index fixed at construction. The
 * constructor stores the geometry, weld, inspection-face and transducer cutting-plane nodes. It
 * registers the piece and control dependency sets from ImpactDataModelServices, plus the cutting
 * plane. computeState reads these values together with the shared default material and a fixed
 * precision, and passes them straight to the V3DSpecimenVolumeState constructor with no null
 * checks of its own.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenVolumeState;
import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 *
 * Implementation of {@link IV3DSpecimenVolumeStateNode}.
 */
public class V3DSpecimenVolumeStateNode extends AV3DImpactStateNode<V3DSpecimenVolumeState> implements IV3DSpecimenVolumeStateNode {

	/**
	 * Created once when the class loads and shared by every instance; since it is public and
	 * static, a value set on it anywhere changes the material seen by all volumes.
	 */
	public static final MateriauNode DEFAULT_MATERIAU_NODE;

	static {
		// Made through NodeFactory with null as its first two arguments; only the value set just
		// below is used here.
		DEFAULT_MATERIAU_NODE = (MateriauNode) NodeFactory.getInstance().createPropertyNode(null, null, Materiau.class);
		Materiau materiau = new Materiau();
		// The name and the two speed values are fixed in code, so every volume uses this material
		// rather than one read from the piece.
		materiau.setIdNom("Steel");
		materiau.setVitesseOndeL(5900);
		materiau.setVitesseOndeT(3230);
		DEFAULT_MATERIAU_NODE.setValue(materiau);
	}

    private final IRONode<Repere3D> referenceNode;
    private final int volumeIndex;
    private final GeometrieNode geometrieNode;
	private final WeldNode<Weld> weldNode;
    private final IRONode<EnumInspectionFace> inspectionFaceNode;
    private final IRONode<Plan3D> transducerCuttingPlaneNode;

    /**
     * Creates a {@link V3DSpecimenVolumeStateNode}.
     *
     * @param callerActivity The caller activity.
     * @param context The Impact V3D context.
     * @param stateNodeRegisterer The V3D state node registerer.
     * @param referenceNode The reference used.
     * @param volumeIndex The volume index.
     */
    public V3DSpecimenVolumeStateNode(IActivity callerActivity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer, IRONode<Repere3D> referenceNode, int volumeIndex) {
        super(callerActivity, context, stateNodeRegisterer);
        this.referenceNode = referenceNode;
        this.volumeIndex = volumeIndex;
        this.geometrieNode = context.getPieceNode().getGeometrieNode();
        this.weldNode = context.getPieceNode().getWeldNode();
        this.inspectionFaceNode = getContext().getInspectionFaceNode();
		// The default material node is passed in here, so the piece dependency set is built
		// against it and not against a material node of the piece.
		addDependencies(ImpactDataModelServices.getDataPieceDependencies(this.geometrieNode, this.weldNode, DEFAULT_MATERIAU_NODE));
		addDependencies(ImpactDataModelServices.getDataPieceCtrlDependencies(this.geometrieNode, this.inspectionFaceNode));
		// Registered on its own, outside the two dependency sets above, so a new cutting plane
		// also triggers a recompute.
		this.transducerCuttingPlaneNode = context.getCurrentTransducerCuttingPlaneNode();
		addDependency(this.transducerCuttingPlaneNode);
    }

	
    /**
     * Compute the state.<br>
     * The state is created with
     * {@link V3DSpecimenVolumeState#V3DSpecimenVolumeState(Repere3D, Geometrie, Weld, Materiau, EnumInspectionFace, int, int, Plan3D)}
     */
	@Override
    protected V3DSpecimenVolumeState computeState() {
        Repere3D reference = this.referenceNode.getValue();
        Materiau materiau = DEFAULT_MATERIAU_NODE.getValue();
        Geometrie geometrie = this.geometrieNode.getValue();
        Weld weld = this.weldNode.getValue();
        EnumInspectionFace inspectionFace = this.inspectionFaceNode.getValue();
        // Fixed here rather than read from a node, so no dependency can change it.
        int precision = 3;
        Plan3D transducerCuttingPlane = this.transducerCuttingPlaneNode.getValue();
		
        // volumeIndex is passed through unchanged; this class applies no range check to it.
        return new V3DSpecimenVolumeState(reference, geometrie, weld, materiau, inspectionFace, this.volumeIndex, precision, transducerCuttingPlane);
    }
}
