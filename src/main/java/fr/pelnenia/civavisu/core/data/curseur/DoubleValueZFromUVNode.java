/*
 * Gives the z coordinate of parameter point (u, v) as Uz*u + Wz*v + Z0 of the coordinate system.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

public class DoubleValueZFromUVNode extends DoubleValueFromUVNode {

	public DoubleValueZFromUVNode(IDoubleNode uNode, IDoubleNode vNode, ICoordSystemNode coordNode) {
		super(uNode, vNode, coordNode);
	}

	@Override
	protected double convert(double u, double v, CoordSystemImm coordSystem) {
		// For example, Uz 2, Wz 0, Z0 1 with u 3 give 7.
		return coordSystem.getUz() * u + coordSystem.getWz() * v + coordSystem.getZ0();
	}

	
	

}
