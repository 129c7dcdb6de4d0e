/*
 * Exposes a CAO2D5 shape's DXF content and its min/max bounds on X, Y and Z as property nodes,
 * along with its plane and cylinder child nodes. For each axis it derives a size node from that
 * axis's min and max. Each size node is built on its first request, registered as internal, and
 * reused after that.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.util.ImpactTools;

public class Cao2D5Node<T extends Cao2D5> extends APropertyNode<T> {

	public Cao2D5Node(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	public StringPropertyNode getDxfContentNode() {
		return getStringNode("dxfContent");
	}

	/**
	 * Min X
	 *
	 * @return
	 */
	public DoublePropertyNode getMinXNode() {
		return getDoubleNode("minX");
	}

	/**
	 * Max X
	 *
	 * @return
	 */
	public DoublePropertyNode getMaxXNode() {
		return getDoubleNode("maxX");
	}

	/**
	 * Min Y
	 *
	 * @return
	 */
	public DoublePropertyNode getMinYNode() {
		return getDoubleNode("minY");
	}

	/**
	 * Max Y
	 *
	 * @return
	 */
	public DoublePropertyNode getMaxYNode() {
		return getDoubleNode("maxY");
	}

	/**
	 * Min Z
	 *
	 * @return
	 */
	public DoublePropertyNode getMinZNode() {
		return getDoubleNode("minZ");
	}

	/**
	 * Max Z
	 *
	 * @return
	 */
	public DoublePropertyNode getMaxZNode() {
		return getDoubleNode("maxZ");
	}

	/**
	 * Cached once built, so repeated calls return the same registered node instead of adding a new
	 * one to the internal list each time.
	 */
	private IRONode<Double> sizeXNode;

	public IRONode<Double> getSizeXNode() {
		if (sizeXNode == null) {
			sizeXNode = addToInternal(buildDistanceNode(getMinXNode(), getMaxXNode()));
		}
		return sizeXNode;
	}

	private IRONode<Double> sizeYNode;

	public IRONode<Double> getSizeYNode() {
		if (sizeYNode == null) {
			sizeYNode = addToInternal(buildDistanceNode(getMinYNode(), getMaxYNode()));
		}
		return sizeYNode;
	}

	private IRONode<Double> sizeZNode;

	public IRONode<Double> getSizeZNode() {
		if (sizeZNode == null) {
			sizeZNode = addToInternal(buildDistanceNode(getMinZNode(), getMaxZNode()));
		}
		return sizeZNode;
	}

	public Cao2D5PlaneNode getCao2D5PlaneNode() {
		return getChildNode(Cao2D5Plane.class);
	}

	public Cao2D5CylNode getCao2D5CylNode() {
		return getChildNode(Cao2D5Cyl.class);
	}

	/**
	 * Construit un node qui calcule la distance entre 2 nodes
	 *
	 * @param startNode
	 * @param endNode
	 * @return
	 */
	protected static IRONode<Double> buildDistanceNode(IRONode<Double> startNode, IRONode<Double> endNode) {
		// The start and end nodes are passed as sources, so the distance is recomputed when either
		// bound changes.
		return new AComputeNode<Double>(Double.class, startNode, endNode) {
			@Override
			protected Double computePropertyValue() {
				Double value = null;
				Double end = endNode.getValue();
				Double start = startNode.getValue();
				// Stays null while either bound is null; otherwise the result is what
				// ImpactTools.computeDistance returns for start and then end.
				if (start != null && end != null) {
					value = ImpactTools.computeDistance(start, end);
				}
				return value;
			}
		};
	}
}
