package fr.pelnenia.impact.presenter.tools.graphic.generic;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

/**
 * Computes a line through the point node's value with the unit direction (cos, sin) of the angle
 * whose cosine is given, e.g. 0.5 gives 60 degrees.
 */
public class AxisNode extends AComputeNode<Droite2d> {

	private final IRONode<Point2d> pointNode;
	private final double cos;

	public AxisNode(IRONode<Point2d> pointNode, double cos) {
		super(Droite2d.class, pointNode);

		this.pointNode = pointNode;
		this.cos = cos;
	}

	@Override
	protected Droite2d computePropertyValue() {
		Point2d point = pointNode.getValue();
		// No point yields no axis, which the drawing side treats as nothing to draw.
		if (point == null) {
			return null;
		}

		return new Droite2d(new Vector2d(cos, Math.sqrt(1 - cos * cos)), point);
	}
}
