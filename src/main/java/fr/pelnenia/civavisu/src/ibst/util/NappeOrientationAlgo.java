package fr.pelnenia.civavisu.src.ibst.util;

import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.geom.g3d.Vector3d;

public final class NappeOrientationAlgo {

	private static final double TOLERANCE_3_DEGREES = Math.toRadians(3);
	private static final double TOLERANCE_87_DEGREES = Math.toRadians(87);
	private static final double TOLERANCE_93_DEGREES = Math.toRadians(93);
	private static final double TOLERANCE_177_DEGREES = Math.toRadians(177);

	private NappeOrientationAlgo() {
		// Private constructor
	}

	/**
	 * dimNappe uses the same codes as IbstSubGrid: 0 for increment, 1 for mechanical scan, 2 for
	 * electronic scan and 3 for tir. Unknown codes, a null direction or an interruption all fall
	 * back to RAYPATH.
	 */
	public static EPlan findPlan(IInstanceNode<IIBSTSrc> srcNode, int dimNappe) {
		EPlan plan = EPlan.RAYPATH;
		IIBSTSrc src = srcNode.getInstance();
		try {
			Vector3d direction = null;
			switch (dimNappe) {
				case 0:
					direction = src.getDirectionIncrement();
					break;
				case 1:
					direction = src.getDirectionBalayage();
					break;
				case 2:
					direction = src.getDirectionBalayageElectronique();
					break;
				case 3:
					direction = src.getDirectionTir();
					break;
				default:
					break;
			}
			if (direction != null) {
				plan = internalGetPlan(src, direction);
			}
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		return plan;
	}

	/**
	 * Try to find the plan
	 * 
	 * @param src
	 *            Source description node
	 * @param direction
	 *            Examined direction
	 * @return The plan
	 */
	private static EPlan internalGetPlan(IIBSTSrc src , Vector3d direction) {
		EPlan plan = EPlan.RAYPATH;
		Vector3d norm = direction.getNormalized();
		// A finite cylinder radius means the direction is expressed in cylindrical coordinates.
		if (Double.isFinite(src.getGeomCylRadius())) {
			// Direction and plane were computed in cyl. coord. system
			if (!(norm.angle(Vector3d.oY) < TOLERANCE_3_DEGREES) &&
					!(norm.angle(Vector3d.oY) > TOLERANCE_177_DEGREES)) {
				// not on Y axis
				if (!(norm.angle(Vector3d.oY) > TOLERANCE_87_DEGREES &&
						norm.angle(Vector3d.oY) < TOLERANCE_93_DEGREES)) {
					// not on plane theta = 0 => RAYPATH => nothing to do
				} else {
					plan = EPlan.R_THETA; //// on dx axis on move on theta on gives plane (r,theta)
				}
			} else {
				plan = EPlan.Y_R; // along Y axis so plane (y,r)
			}
		} else {
			// In Cartesian geometry, only directions along X or along Y give a plane. Anything
			// else stays RAYPATH.
			if (!(norm.angle(Vector3d.oY) < TOLERANCE_3_DEGREES) &&
					!(norm.angle(Vector3d.oY) > TOLERANCE_177_DEGREES)) {
				// If the direction is colinear to (ox) : (x,z) plane
				if (norm.angle(Vector3d.oX) < TOLERANCE_3_DEGREES ||
						norm.angle(Vector3d.oX) > TOLERANCE_177_DEGREES) {
					plan = EPlan.XZ;
				}
			} else {
				plan = EPlan.YZ;
			}
		}
		// On ne propose pas la possibilité d effectuer la reconstruction
		// derriere un plan perpendiculaire à (OY)
		return plan;
	}
}
