/*
 * Supplies a 3D view context built around a single transducer, reading the current transducer and
 * the part geometry from the global context. The transducer list is a singleton wrapping the
 * context's current transducer node, while the selected transducer node is a detached placeholder;
 * both are built on first request and reused. Most of the work is in two reference nodes: each
 * registers the model nodes it reads as dependencies in an initializer, then computeReference
 * derives a Repere3D from them. TOFD and pitch-catch transducers are placed through their beam
 * references, and other transducers through their origin reference. Delay-height list nodes are
 * cached per rafale node, and visibility builders return constant false except the element
 * reference annotation, which is constant true.
 */
package fr.pelnenia.impact.v3d.context;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SingletonListPropertyNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.v3d.context.base.AV3DImpactBasicContext;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.transducer.decoupage.V3DDecoupageMultiRectangleStateNode;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMultiRectangleState;

public class V3DImpactTransducerContext extends AV3DImpactBasicContext {

    /**
     * Filled by getTransducerListNode on first call; once built it keeps wrapping whichever
     * current-transducer node the context returned at that moment.
     */
    private IListPropertyNode<Transducer> transducerListNode;
    private TransducerNode selectedTransducerNode;

    /**
     * Injected by the caller and returned unchanged by getValidityNode.
     */
    private final IValidityNode validityNode;
    
    public V3DImpactTransducerContext(IActivity activity, IGlobalContext context, IValidityNode validityNode){
        super(activity, context);
        this.validityNode = validityNode;
    }

    // ----------------------------------------------------------------------------------------------------
    // Implements abstract methods
    // ----------------------------------------------------------------------------------------------------
    @Override
    public TransducerNode getSelectedTransducerNode() {
        if(selectedTransducerNode==null){
            // Null parent arguments leave this node detached, so it starts with default Transducer
            // state rather than the context's current transducer.
            this.selectedTransducerNode = (TransducerNode) NodeFactory.getInstance().createPropertyNode(null, null, Transducer.class);
        }
        return selectedTransducerNode;
    }

    @Override
    public IListPropertyNode<Transducer> getTransducerListNode() {
        if(transducerListNode==null){
            // Wraps the context's current transducer node in a single-element list node, so the
            // list reflects that one transducer rather than an editable collection.
            this.transducerListNode = new SingletonListPropertyNode<Transducer>(getContext().getCurrentTransducerNode());
        }
        return transducerListNode;
    }    

    // ----------------------------------------------------------------------------------------------------
    // Implements abstract methods
    // ----------------------------------------------------------------------------------------------------    
	@Override
    protected IRONode<Boolean> buildTrajectoryVisibilityNode() {
        // This and the six builders below return the factory's constant false node, hiding those
        // layers for this context.
        return NodeFactory.getInstance().getFalseConstNode();
    }
    
    @Override
    protected IRONode<Boolean> buildFocusingVisibilityNode() {
        return NodeFactory.getInstance().getFalseConstNode();
    }

    @Override
    protected IRONode<Boolean> buildSignalVisibilityNode() {
    	return NodeFactory.getInstance().getFalseConstNode();
    }
    
	@Override
    protected IRONode<Boolean> buildSEEVisibilityNode() {
    	return NodeFactory.getInstance().getFalseConstNode();
    }
    
	@Override
    protected IRONode<Boolean> buildDataProjectionVisibilityNode() {
		return NodeFactory.getInstance().getFalseConstNode();
	}
	
	@Override
    public IRONode<Boolean> buildAreaVisibilityNode() {
        return NodeFactory.getInstance().getFalseConstNode();
    }
    
    @Override
    public IRONode<Boolean> buildProfileAreaVisibilityNode() {
        return NodeFactory.getInstance().getFalseConstNode();
    }
    
	@Override
	public IValidityNode getValidityNode() {
		return validityNode;
	}    
    
    // ----------------------------------------------------------------------------------------------------
  	// New Reference Management
  	// ----------------------------------------------------------------------------------------------------
  	@Override
    protected IV3DReferenceNode buildTransducerBeamReferenceNode(TransducerNode transducerNode, final int index) {
  	  
    	// Anonymous reference node: the instance initializer registers, once at construction, the
    	// nodes whose values computeReference reads, and index selects between the two mirrored
    	// placements of a paired probe (0 versus any other value).
    	return new AV3DReferenceNode(getActivity()) {
    		{
        		addDependency(transducerNode.getSondeNode().getConfigurationSondeNode());
    			// The PCS of this transducer's positioning entry is looked up through its element
    			// node and read only by the pitch-catch branch below.
    			addDependency(getContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode).getPcsNode());
        		addDependency(transducerNode.getSondeNode().getDecoupageNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode());
        		addDependency(transducerNode.getSabotNode());
        		addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getLongueurNode());
        		addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getANode());
        		addDependency(transducerNode.getRepereTransducerNode().getEnumRepereSabotNode());
        		// The outer-cylinder orientation and radius decide whether the pitch-catch branch
        		// turns the frame around the cylinder or shifts it along X.
        		addDependency(getPieceNode().getGeometrieNode().getCylindreExterneNode());
        		addDependency(getPieceNode().getGeometrieNode().getCylindreExterneNode().getOrientationNode());
        		addDependency(getPieceNode().getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
        	}
			
            @Override
            protected Repere3D computeReference() {
            	// TOFD branch: starts from the beam transform of the transducer on the part
            	// geometry, optionally mirrors it, then shifts by half of a PCS derived from the
            	// transducer length.
            	if (ImpactTools.isTOFD(transducerNode.getValue())) {
	            	// Worked example: a transducer length of 10 gives pcs 40, so the shift below
	            	// is 20 along -X.
	            	double pcs = 4.0 * ImpactTools.computeTransducerLength(transducerNode.getValue());
	            	Transformation3D transform = ImpactReferenceTools.computeBeamTransform(transducerNode.getValue(), getPieceNode().getGeometrieNode().getValue());
	                // Scale (-1, -1, 1) flips X and Y and keeps Z, which equals a half turn about
	                // Z, so any non-zero index gets the mirror of index 0.
	                if (index != 0) {
	                    transform = transform.mult(Transformation3D.scale(-1, -1, 1));
	                }
	                // The half-PCS shift is composed last, after the beam transform and any
	                // mirror.
	                transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.inv().mult(pcs / 2)));
	                return Repere3D.ABSOLU.transformer(transform);
            	}
            	else if (ImpactTools.isPitchCatch(transducerNode.getValue())) {
                	// Pitch-catch branch: the offset comes from the calibrated positioning entry
                	// for this transducer, not from the transducer length as in the TOFD branch.
                	TransducerPositionningNode transducerPositionningNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);
	                // Half the PCS value; falls back to 0 when the positioning entry holds no
	                // value, in which case the shift and the cylinder rotation both vanish because
	                // asin(0) is 0.
	                double pcs_2 = (transducerPositionningNode.getValue() != null) ? transducerPositionningNode.getPcsNode().getValue()/2.0 : 0.;
	            	Transformation3D transform = Transformation3D.identity();
	            	GeometrieNode geometrieNode = getPieceNode().getPieceParametriqueNode().getGeometrieNode();
	            	if (index != 0) {
	            		// For an ALONG cylinder the translate, rotate, translate-back sequence
	            		// turns the frame by theta about an axis parallel to Y lying one radius
	            		// away along Z, instead of shifting it along X.
	            		if (geometrieNode.getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ALONG) {
	            			double radius = geometrieNode.getCylindreExterneNode().getRayonExterneNode().getValue();
	            			// For radius 50 and PCS 60, pcs_2 is 30 and theta = asin(0.6) ≈ 0.6435
	            			// rad; if pcs_2 exceeds the radius, Math.asin returns NaN.
	            			double theta = Math.asin(pcs_2 / radius);
	            			transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(radius)));
	            			transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, theta));
	            			transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(radius)));
	            		}
	            		else {
	            			transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.inv().mult(pcs_2)));
	            		}
	            	}
	            	else {
	            		// Index 0 is the opposite placement of the other index: it turns by -theta
	            		// instead of theta and then adds a half turn about Z.
	            		if (geometrieNode.getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ALONG) {
	            			double radius = geometrieNode.getCylindreExterneNode().getRayonExterneNode().getValue();
	            			double theta = Math.asin(pcs_2 / radius);
	            			transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(radius)));
	            			transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, -theta));
	            			transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(radius)));
		            		transform = transform.mult(Transformation3D.rotation(Direction3D.DZ, Math.PI));
	            		}
	            		else {
	            			// Away from the ALONG case, index 0 gets a half turn about Z before
	            			// the same -X shift the other index receives.
	            			transform = transform.mult(Transformation3D.rotation(Direction3D.DZ, Math.PI));
	            			transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.inv().mult(pcs_2)));
	            		}
	            	}
	                return Repere3D.ABSOLU.transformer(transform);
            	}
            	else {
            		// Other transducer kinds get the absolute frame here; their placement comes
            		// from the origin reference instead.
            		return Repere3D.ABSOLU;
            	}
            };
    	};
    }
    
    @Override
    protected IV3DReferenceNode buildTransducerOriginReferenceNode(TransducerNode transducerNode) {
    	
    	return new AV3DReferenceNode(getActivity()) {
    		{
        		// Same dependency list as the beam reference, minus the positioning PCS node.
        		addDependency(transducerNode.getSondeNode().getConfigurationSondeNode());
        		addDependency(transducerNode.getSondeNode().getDecoupageNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
            	addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode());
        		addDependency(transducerNode.getSabotNode());
        		addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getLongueurNode());
        		addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getANode());
        		addDependency(transducerNode.getRepereTransducerNode().getEnumRepereSabotNode());
        		addDependency(getPieceNode().getGeometrieNode().getCylindreExterneNode());
        		addDependency(getPieceNode().getGeometrieNode().getCylindreExterneNode().getOrientationNode());
        		addDependency(getPieceNode().getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
        	}
			
            @Override
            protected Repere3D computeReference() {
            	// Only transducers that are neither TOFD nor pitch-catch get a computed origin;
            	// those two kinds keep the absolute frame here and are positioned by their beam
            	// references.
            	if ((!ImpactTools.isTOFD(transducerNode.getValue())) && (!ImpactTools.isPitchCatch(transducerNode.getValue()))) {
		            Repere3D sondeReference = Repere3D.ABSOLU;
		            Transformation3D transform = ImpactReferenceTools.computeBeamTransform(transducerNode.getValue(), getPieceNode().getGeometrieNode().getValue());
		            // Because sondeReference is ABSOLU, the result is the absolute frame moved by
		            // Transformation3D.repereInv of the frame the beam transform produces.
		            return sondeReference.transformer(Transformation3D.repereInv(sondeReference.transformer(transform)));
            	}
            	else {
            		return Repere3D.ABSOLU;
            	}
            };
    	};
    }
    
    // ----------------------------------------------------------------------------------------------------
    // List Delay Heights Management
    // ----------------------------------------------------------------------------------------------------
    @Override
    public IListRONode<Double> getTransmissionListDelayHeightsNode(RafaleNode rafaleNode) {
        // One node is stored per rafale node key in the inherited map, so repeated calls for the
        // same rafale return the same instance.
        IListRONode<Double> lsDelayHeightsNode = lsTransmissionDelayHeightsNodeMap.get(rafaleNode);
        if(lsDelayHeightsNode==null){
            // Built with the Disable element state and driven by the cursor time-slot node.
            lsDelayHeightsNode = new V3DDecoupageMultiRectangleStateNode.ListDelayHeightsNode(rafaleNode,
                    V3DDecoupageMultiRectangleState.EElemState.Disable, getCursorTimeSlotNode());
            lsTransmissionDelayHeightsNodeMap.put(rafaleNode, lsDelayHeightsNode);
            return lsDelayHeightsNode;
        }
        return lsDelayHeightsNode;
    }
    
    @Override
    public IListRONode<Double> getReceptionListDelayHeightsNode(RafaleNode rafaleNode) {
        // Same construction as the transmission method but kept in a separate map, so transmission
        // and reception never share a node, even for the same rafale.
        IListRONode<Double> lsDelayHeightsNode = lsReceptionDelayHeightsNodeMap.get(rafaleNode);
        if(lsDelayHeightsNode==null){
            lsDelayHeightsNode = new V3DDecoupageMultiRectangleStateNode.ListDelayHeightsNode(rafaleNode,
                    V3DDecoupageMultiRectangleState.EElemState.Disable, getCursorTimeSlotNode());
            lsReceptionDelayHeightsNodeMap.put(rafaleNode, lsDelayHeightsNode);
            return lsDelayHeightsNode;
        }
        return lsDelayHeightsNode;
    }

	@Override
	public IRONode<Boolean> getElemRefAnnotationVisibilityNode() {
		// Constant true, unlike the visibility builders above, which are all constant false.
		return NodeFactory.getInstance().getTrueConstNode();
	}
    
}
