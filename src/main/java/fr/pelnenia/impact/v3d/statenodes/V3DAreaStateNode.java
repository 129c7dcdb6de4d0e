/*
 * Builds a non-interactive two-dimensional zone state placed in the frame of a reference node and
 * sized from width and height nodes. It is shown only while a visibility node is true. The
 * constructor registers all four inputs as dependencies, and computeState rebuilds the
 * V3DZoneState from their current values.
 */
package fr.pelnenia.impact.v3d.statenodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZone2DState;
import fr.pelnenia.zonepanel.v3d.objects.states.V3DZoneState;

public class V3DAreaStateNode extends AV3DImpactStateNode<V3DZoneState>  {

	private final IV3DReferenceNode referenceNode;
	private final IRONode<Boolean> visibilityNode;
	private final IRONode<Double> widthNode;
	private final IRONode<Double> heightNode;
	
	public V3DAreaStateNode(IActivity activity, IV3DImpactContext v3DImpactContext,
			Registerer<IV3DStateNode<?>>  stateNodeRegisterer,
			IRONode<Double> widthNode,
			IRONode<Double> heightNode,
			IV3DReferenceNode refNode,
			IRONode<Boolean> visibilityNode) {
		super(activity,v3DImpactContext,stateNodeRegisterer);
		this.widthNode = widthNode;
		this.heightNode = heightNode;
		this.referenceNode = refNode;
		this.visibilityNode=visibilityNode;
		
		addDependency(refNode);
		addDependency(visibilityNode);
		addDependency(widthNode);
		addDependency(heightNode);
	}

	@Override
	protected V3DZoneState computeState() {	
		// A null state means nothing to draw. It is returned when visibility is false or no
		// reference is available, so a zone is never built without a frame.
		if(!visibilityNode.getValue()||referenceNode.getValue()==null){
			return null;
		}
		V3DZoneState zone=new V3DZoneState();
		// Each getStateWith call returns the state to keep, so every result is reassigned. The
		// type is set to ZONE2D before the 2D zone geometry and the interactive flag are applied.
		zone = zone.getStateWithNewType(V3DZoneState.Type.ZONE2D);
		zone = zone.getStateWithNewZone2D(new V3DZone2DState(referenceNode.getValue(),widthNode.getValue(),heightNode.getValue(),false));
		zone = zone.getStateWithNewInteractiveAllowed(false);
		return zone;
	}
	
}
