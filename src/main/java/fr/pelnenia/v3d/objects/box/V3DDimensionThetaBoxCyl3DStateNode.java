package fr.pelnenia.v3d.objects.box;

import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.AV3DStateInstanceNode;
import fr.pelnenia.v3d.objects.V3DConicCursorCurvManipState;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * Node d'état fournissant l'état de manipulation pour une extrémité de dimension en theta d'une box cylindrique.
 * 
 */
public final class V3DDimensionThetaBoxCyl3DStateNode extends AV3DStateInstanceNode<V3DConicCursorCurvManipState> {
	
	/** Le noeud fournissant le repère. */
	private final IROValueNode<Repere3D> frameNode;
	
	/** Le noeud fournissant la valeur de la dimension. */
	private final IValueNode<Double> valueNode;
	
	/** Le noeud fournissant la position en y. */
	private final IROValueNode<Double> yNode;
	
	/** Le noeud fournissant le rayon de position. */
	private final IROValueNode<Double> rNode;
	
	/** s'il s'agit de l'extrémité minimum/gauche/arrière de la dimension. */
	private final boolean negativeOrientation;

	
	/** 
	 * Constructeur.
	 * @param frameNode le noeud fournissant le repère
	 * @param valueNode le noeud fournissant la valeur
	 * @param yNode le noeud décrivant la position en y 
	 * @param rNode le noeud décrivant la position en rayon
	 * @param negativeOrientation s'il s'agit de l'orientation négative
	 */
	public V3DDimensionThetaBoxCyl3DStateNode(
			IROValueNode<Repere3D> frameNode,
			IValueNode<Double> valueNode,
			IROValueNode<Double> yNode,
			IROValueNode<Double> rNode,
			boolean negativeOrientation) {
		this.frameNode = frameNode;
		this.valueNode = valueNode;
		this.yNode = yNode;
		this.rNode = rNode;
		this.negativeOrientation = negativeOrientation;
		listenTo(this.frameNode);
		listenTo(this.valueNode);
		listenTo(this.yNode);
		listenTo(this.rNode);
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
	public void setState(V3DConicCursorCurvManipState state) {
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
	protected final V3DConicCursorCurvManipState newInstance() 
	throws UnavailableInstanceException {
		// construction du repère à partir de ceux de la box et de la position
		Repere3D frame = frameNode.getValue();
		Point3D origin = frame.getOrigine();
		Orientation3D orient = frame.getOrientation();
		// The y offset is applied with the box's own dy before reorientation, so it is along the
		// box axis.
		origin = origin.add(frame.getDy().mult(yNode.getValue()));
		// Same reorientation as the r cursor, putting the box y axis on the cursor's z.
		orient = new Orientation3D(orient.getDz().inv(), orient.getDx().inv(), orient.getDy());
		frame = new Repere3D(origin, orient);
		// The center radius is passed along so the cursor can place the arc that its arc-length
		// value is measured on.
		return new V3DConicCursorCurvManipState(frame, valueNode.getValue(), rNode.getValue(), negativeOrientation);
	}
}
