package fr.pelnenia.v3d.objects.box;

import fr.pelnenia.math.geom3d.Permutation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.AV3DStateInstanceNode;
import fr.pelnenia.v3d.objects.V3DConicCursorManipState;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * Builds a conic cursor state whose frame is the input frame permuted by YZX and shifted back by r
 * along the angle theta, so the cursor sits on the cylinder axis.
 */
public final class V3DDimensionYBoxCyl3DStateNode extends AV3DStateInstanceNode<V3DConicCursorManipState> {
	
	private final IROValueNode<Repere3D> frameNode;
	private final IValueNode<Double> valueNode;
	private final IROValueNode<Double> thetaNode;
	private final IROValueNode<Double> rNode;
	private final boolean negativeOrientation;
	
	public V3DDimensionYBoxCyl3DStateNode(IROValueNode<Repere3D> frameNode, IValueNode<Double> valueNode, IROValueNode<Double> thetaNode,
			IROValueNode<Double> rNode, boolean negativeOrientation) {
		this.frameNode = frameNode;
		this.valueNode = valueNode;
		this.thetaNode = thetaNode;
		this.rNode = rNode;
		this.negativeOrientation = negativeOrientation;
		
		//ajout des paramètres de manière à détecter les modifications sur les paramètres dont va dépendre l'objet en cours de création (i.e. son repère) 
		listenTo(frameNode);
		listenTo(valueNode);
		listenTo(thetaNode);
		listenTo(rNode);
	}
	
	@Override
	public boolean isSettable() {
		return valueNode.isSettable();
	}
	
	@Override
	public void setState(V3DConicCursorManipState state) {
		if (state != null) {
			// A null state is ignored; only the scalar value is written back, the frame is always
			// recomputed from the inputs.
			valueNode.setValue(state.getValue());
		}
	}
	
	@Override
	protected void adjustingChanged(boolean adjusting) {
		super.adjustingChanged(adjusting);
		// Forwards the adjusting flag so the value node knows an interactive drag is in progress.
		valueNode.setAjusting(adjusting);
	}
	
	@Override
	protected V3DConicCursorManipState newInstance() throws UnavailableInstanceException {
		//create the frame in which the objet will be defined  
		Repere3D frame = frameNode.getValue();
		// After the YZX permutation, the frame's Dy and Dz span the plane in which theta is
		// measured.
		frame = frame.permute(Permutation3D.YZX);

		//update frame position
		double r = rNode.getValue().doubleValue();
		double theta = thetaNode.getValue().doubleValue();
		Point3D origin = frame.getOrigine(); 
		// Moves the origin by minus r along the direction of angle theta; for r = 2 and theta = 0
		// the origin moves by -2 along Dy and stays put along Dz.
		origin = origin.add(frame.getDy().mult(-r * Math.cos(theta)));   
		origin = origin.add(frame.getDz().mult(-r * Math.sin(theta)));
		
		// rebuild the frame with the new origin
		frame = new Repere3D(origin, frame.getOrientation());

		// create state
		return new V3DConicCursorManipState(frame, valueNode.getValue().doubleValue(),negativeOrientation);
	}
}
