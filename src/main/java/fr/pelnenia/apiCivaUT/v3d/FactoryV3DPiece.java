/*
 * Builds piece geometries from a text description plus extrusion parameters. Each public method
 * checks STAND_IN first and then returns Occ2VtkStandIn.buildGeometry. Otherwise it forwards its
 * arguments unchanged to the matching native method and returns that JV3DGeometry as an
 * IV3DGeometry.
 */
package fr.pelnenia.apiCivaUT.v3d;

import fr.pelnenia.myvtk.Occ2VtkStandIn;

public class FactoryV3DPiece {

	/** Loads Occ2Vtk; where it is absent, Occ2VtkStandIn answers. */
	private static final boolean STAND_IN = Occ2VtkStandIn.isNeeded();

	/**
	 * Private, so the class is used only through its static builders.
	 */
	private FactoryV3DPiece() {
		// Do nothing intentionally
	}

	// ******************************************************//
	// Constructeurs SPECIFIQUES
	// ******************************************************//
	public static IV3DGeometry buildPieceCommentPlaneExtrusion(String description, double extrusionLength) {
		// The flag is fixed when the class loads, so both builders take the same branch for the
		// whole run.
		if (STAND_IN) return Occ2VtkStandIn.buildGeometry();
		return buildPieceCommentPlaneExtrusionNative(description, extrusionLength);
	}

	public static IV3DGeometry buildPieceCommentCylindricalExtrusion(String description, double openingAngle,
			double extrusionAxisOffset) {
		if (STAND_IN) return Occ2VtkStandIn.buildGeometry();
		return buildPieceCommentCylindricalExtrusionNative(description, openingAngle, extrusionAxisOffset);
	}

	// ******************************************************//
	// Transmisison des valeurs à la couche native
	// ******************************************************//
	private static native JV3DGeometry buildPieceCommentPlaneExtrusionNative(String description,
			double extrusionLength);

	private static native JV3DGeometry buildPieceCommentCylindricalExtrusionNative(String description,
			double openingAngle, double extrusionAxisOffset);

}
