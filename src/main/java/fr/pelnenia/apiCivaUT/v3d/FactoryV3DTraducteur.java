/*
 * Builds CAD shapes for cut-outs and for plane or cylindrical wedges, using the same dispatch as
 * the piece factory. STAND_IN is read once when the class loads and sends every public builder to
 * Occ2VtkStandIn.buildGeometry. Otherwise the arguments go unchanged to the private method of the
 * same name ending in Native. No argument is checked in Java, so ranges and units are whatever the
 * native side accepts.
 */
package fr.pelnenia.apiCivaUT.v3d;

import fr.pelnenia.myvtk.Occ2VtkStandIn;

public class FactoryV3DTraducteur {

	/** Loads Occ2Vtk; where it is absent, Occ2VtkStandIn answers. */
	private static final boolean STAND_IN = Occ2VtkStandIn.isNeeded();

	/**
	 * A private constructor keeps this a static-only factory.
	 */
	private FactoryV3DTraducteur() {
		// Do nothing intentionally
	}

	// ******************************************************//
	// Constructeurs
	// ******************************************************//
	public static IV3DGeometry buildDecoupageMonoRectangleCAO(double length, double width, double heigth) {
		// Checked before any native call, so while the flag is set the native methods are never
		// reached.
		if (STAND_IN) return Occ2VtkStandIn.buildGeometry();
		return buildDecoupageMonoRectangleCAONative(length, width, heigth);
	}

	public static IV3DGeometry buildDecoupageMonoEllipseCAO(double radiusU, double radiusV, double heigth) {
		if (STAND_IN) return Occ2VtkStandIn.buildGeometry();
		return buildDecoupageMonoEllipseCAONative(radiusU, radiusV, heigth);
	}

	public static IV3DGeometry buildPlaneWedgeCAO(double frontLength, double backLength, double width,
			double cornerAngle, double cornerDistance, double cornerLength) {
		if (STAND_IN) return Occ2VtkStandIn.buildGeometry();
		return buildPlaneWedgeCAONative(frontLength, backLength, width, cornerAngle, cornerDistance, cornerLength);
	}

	/**
	 * Takes the same six wedge values as buildPlaneWedgeCAO, plus two cylinder flags and
	 * cylinderRadius, all forwarded in the same order.
	 */
	public static IV3DGeometry buildCylindricalWedgeCAO(double frontLength, double backLength, double width,
			double cornerAngle, double cornerDistance, double cornerLength, boolean convexCylinder,
			boolean parallelCylinder, double cylinderRadius) {
		if (STAND_IN) return Occ2VtkStandIn.buildGeometry();
		return buildCylindricalWedgeCAONative(frontLength, backLength, width, cornerAngle, cornerDistance, cornerLength,
				convexCylinder, parallelCylinder, cylinderRadius);
	}

	/**
	 * Takes exactly the parameters of buildCylindricalWedgeCAO but calls a separate native method,
	 * so any difference in the result comes only from native code.
	 */
	public static IV3DGeometry buildCylindricalWedgeCAOSnellIncidenceAngle(double frontLength, double backLength,
			double width, double cornerAngle, double cornerDistance, double cornerLength, boolean convexCylinder,
			boolean parallelCylinder, double cylinderRadius) {
		if (STAND_IN) return Occ2VtkStandIn.buildGeometry();
		return buildCylindricalWedgeCAOSnellIncidenceAngleNative(frontLength, backLength, width, cornerAngle,
				cornerDistance, cornerLength, convexCylinder, parallelCylinder, cylinderRadius);
	}

	// ******************************************************//
	// Transmisison des valeurs à la couche native
	// ******************************************************//
	private static native JV3DGeometry buildDecoupageMonoRectangleCAONative(double length, double width, double heigth);

	/**
	 * The native methods return JV3DGeometry, which the public builders widen to IV3DGeometry for
	 * callers.
	 */
	private static native JV3DGeometry buildDecoupageMonoEllipseCAONative(double radiusU, double radiusV, double heigth);

	private static native JV3DGeometry buildPlaneWedgeCAONative(double frontLength, double backLength, double width,
			double cornerAngle, double cornerDistance, double cornerLength);

	private static native JV3DGeometry buildCylindricalWedgeCAONative(double frontLength, double backLength,
			double width, double cornerAngle, double cornerDistance, double cornerLength, boolean convexCylinder,
			boolean parallelCylinder, double cylinderRadius);

	private static native JV3DGeometry buildCylindricalWedgeCAOSnellIncidenceAngleNative(double frontLength,
			double backLength, double width, double cornerAngle, double cornerDistance, double cornerLength,
			boolean convexCylinder, boolean parallelCylinder, double cylinderRadius);

}
