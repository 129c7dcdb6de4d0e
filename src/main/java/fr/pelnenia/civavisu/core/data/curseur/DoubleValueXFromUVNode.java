/*
 * Gives the x coordinate of parameter point (u, v) as Ux*u + Wx*v + X0 of the coordinate system.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

public class DoubleValueXFromUVNode extends DoubleValueFromUVNode {

	public DoubleValueXFromUVNode(IDoubleNode uNode, IDoubleNode vNode, ICoordSystemNode coordNode) {
		super(uNode, vNode, coordNode);
	}

	@Override
	protected double convert(double u, double v, CoordSystemImm coordSystem) {
		// For example, Ux 1, Wx 2, X0 3 with u 4 and v 5 give 4 + 10 + 3 = 17.
		return coordSystem.getUx() * u + coordSystem.getWx() * v + coordSystem.getX0();
	}

	
	

}
