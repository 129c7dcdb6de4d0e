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
 * Node d'état fournissant l'état de manipulation pour une extrémité de dimension d'une box 3D.
 * 
 */
public final class V3DDimensionBox3DStateNode extends AV3DStateInstanceNode<V3DConicCursorManipState> {
	
	/** Le noeud fournissant le repère. */
	private final IROValueNode<Repere3D> frameNode;
	
	/** Le noeud fournissant la valeur de la dimension. */
	private final IValueNode<Double> valueNode;
	
	/** Le noeud fournissant la première coordonnée. */
	private final IROValueNode<Double> coord1Node;
	
	/** Le noeud fournissant la seconde coordonnée. */
	private final IROValueNode<Double> coord2Node;
	
	/** La dimension (0 pour un décalage suivant x, 1 pour y, 2 pour z). */
	private final int dim;
	
	/** s'il s'agit de l'extrémité minimum/gauche/arrière de la dimension. */
	private final boolean negativeOrientation;

	
	/** 
	 * Constructeur.
	 * @param frameNode le noeud fournissant le repère
	 * @param valueNode le noeud fournissant la valeur
	 * @param coord1Node le noeud décrivant la première coordonnée
	 * @param coord2Node le noeud décrivant la seconde coordonnée
	 * @param dim la dimension
	 * @param negativeOrientation s'il s'agit de l'orientation négative
	 */
	public V3DDimensionBox3DStateNode(
			IROValueNode<Repere3D> frameNode,
			IValueNode<Double> valueNode,
			IROValueNode<Double> coord1Node,
			IROValueNode<Double> coord2Node,
			int dim,
			boolean negativeOrientation) {
		this.frameNode = frameNode;
		this.valueNode = valueNode;
		this.coord1Node = coord1Node;
		this.coord2Node = coord2Node;
		this.dim = dim;
		this.negativeOrientation = negativeOrientation;
		// Listens to every input so the cursor state is rebuilt when the frame, the value or
		// either position changes.
		listenTo(this.frameNode);
		listenTo(this.valueNode);
		listenTo(this.coord1Node);
		listenTo(this.coord2Node);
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
		// A null state is ignored; only the value is written back, the frame being derived.
		if(state != null)
			valueNode.setValue(state.getValue());
	}


	
	/**
	 * @see fr.pelnenia.xtools.dn.abstracts.AObservableNode#adjustingChanged(boolean)
	 */
	@Override
	protected void adjustingChanged(boolean adjusting) {
		super.adjustingChanged(adjusting);
		// The adjusting flag is passed on to the value node so the underlying interval knows a
		// drag is in progress.
		valueNode.setAjusting(adjusting);
	}
	
	
	/**
	 * @see AV3DStateInstanceNode#newInstance()
	 */
	@Override
	protected final V3DConicCursorManipState newInstance() 
	throws UnavailableInstanceException {
		// construction du repère à partir de ceux de la box, de la position et de la permutation
		Permutation3D permutation;
		// The permutation brings the chosen axis to x; any dim other than 0 or 1 is treated as z.
		if (dim == 0) {
			permutation = Permutation3D.XYZ;
		}
		else if (dim == 1) {
			permutation = Permutation3D.YZX;
		}
		else {
			permutation = Permutation3D.ZXY;
		}
		Repere3D frame = frameNode.getValue();
		frame = frame.permute(permutation);
		Point3D origin = frame.getOrigine();
		// After permutation, the two other axes are dy and dz, so coord1 and coord2 offset the
		// cursor along them.
		origin = origin.add(frame.getDy().mult(coord1Node.getValue()));
		origin = origin.add(frame.getDz().mult(coord2Node.getValue()));
		frame = new Repere3D(origin, frame.getOrientation());
		return new V3DConicCursorManipState(frame, valueNode.getValue(), negativeOrientation);
	}
}
