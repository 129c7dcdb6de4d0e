package fr.pelnenia.v3d.objects.box;

import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.states.AV3DStateInstanceNode;
import fr.pelnenia.v3d.objects.V3DConicCursorManipState;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * Node d'état fournissant l'état de manipulation pour une extrémité de dimension en r d'une box cylindrique.
 * 
 */
public final class V3DDimensionRBoxCyl3DStateNode extends AV3DStateInstanceNode<V3DConicCursorManipState> {
	
	/** Le noeud fournissant le repère. */
	private final IROValueNode<Repere3D> frameNode;
	
	/** Le noeud fournissant la valeur de la dimension. */
	private final IValueNode<Double> valueNode;
	
	/** Le noeud fournissant la position en y. */
	private final IROValueNode<Double> yNode;
	
	/** Le noeud fournissant la position en theta. */
	private final IROValueNode<Double> thetaNode;
	
	/** s'il s'agit de l'extrémité minimum/gauche/arrière de la dimension. */
	private final boolean negativeOrientation;

	
	/** 
	 * Constructeur.
	 * @param frameNode le noeud fournissant le repère
	 * @param valueNode le noeud fournissant la valeur
	 * @param yNode le noeud décrivant la position en y 
	 * @param thetaNode le noeud décrivant la position en theta
	 * @param negativeOrientation s'il s'agit de l'orientation négative
	 */
	public V3DDimensionRBoxCyl3DStateNode(
			IROValueNode<Repere3D> frameNode,
			IValueNode<Double> valueNode,
			IROValueNode<Double> yNode,
			IROValueNode<Double> thetaNode,
			boolean negativeOrientation) {
		this.frameNode = frameNode;
		this.valueNode = valueNode;
		this.yNode = yNode;
		this.thetaNode = thetaNode;
		this.negativeOrientation = negativeOrientation;
		listenTo(this.frameNode);
		listenTo(this.valueNode);
		listenTo(this.yNode);
		listenTo(this.thetaNode);
	}


	/**
	 * @see IV3DStateNode#isSettable()
	 */
	@Override
	public boolean isSettable() {
		return valueNode.isSettable();
	}

	
	/**
	 * @see IV3DStateNode#setState(IV3DState)
	 */
	@Override
	public void setState(V3DConicCursorManipState state) {
		if(state != null)
			valueNode.setValue(state.getValue());
	}


	
	/**
	 * @see fr.pelnenia.xtools.dn.abstracts.AObservableNode#adjustingChanged(boolean)
	 */
	@Override
	protected void adjustingChanged(boolean adjusting) {
		super.adjustingChanged(adjusting);
		valueNode.setAjusting(adjusting);
	}
	
	
	/**
	 * @see AV3DStateInstanceNode#newInstance()
	 */
	@Override
	protected final V3DConicCursorManipState newInstance() 
	throws UnavailableInstanceException {
		// construction du repère à partir de ceux de la box, de la position et rotation
		Repere3D frame = frameNode.getValue();
		Orientation3D orient = frame.getOrientation();
		// The new axes are (-z, -x, y) of the box frame, so the rotation axis dz below is the
		// box's y axis.
		orient = new Orientation3D(orient.getDz().inv(), orient.getDx().inv(), orient.getDy());
		frame = new Repere3D(frame.getOrigine(), orient);
		Transformation3D rotation = 
			Transformation3D.rotation(frame.getDz(), thetaNode.getValue());
		// Rotation by theta about the box axis turns the cursor to the angular position of the box
		// center.
		frame = frame.transformer(rotation);
		Point3D origin = frame.getOrigine();
		// After the reorientation dz is the box y axis, so this offset moves the cursor to the y
		// center.
		origin = origin.add(frame.getDz().mult(yNode.getValue()));
		frame = new Repere3D(origin, frame.getOrientation());
		return new V3DConicCursorManipState(frame, valueNode.getValue(), negativeOrientation);
	}
}
