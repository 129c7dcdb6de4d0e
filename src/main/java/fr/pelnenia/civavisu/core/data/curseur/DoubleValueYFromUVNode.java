/*
 * Gives the y coordinate of parameter point (u, v) as Uy*u + Wy*v + Y0 of the coordinate system.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

public class DoubleValueYFromUVNode extends DoubleValueFromUVNode {

	public DoubleValueYFromUVNode(IDoubleNode uNode, IDoubleNode vNode, ICoordSystemNode coordNode) {
		super(uNode, vNode, coordNode);
	}

	@Override
	protected double convert(double u, double v, CoordSystemImm coordSystem) {
		// For example, Uy 0, Wy 1, Y0 2 with v 3 give 5.
		return coordSystem.getUy() * u + coordSystem.getWy() * v + coordSystem.getY0();
	}
}
