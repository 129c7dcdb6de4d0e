package fr.pelnenia.apiCivaUT.v3d;

/**
 * Static factory for part geometries that the native layer builds from a text description.
 */
public class FactoryV3DPiece {
	private FactoryV3DPiece() {
		// Do nothing intentionally
	}

	// ******************************************************//
	// Constructeurs SPECIFIQUES
	// ******************************************************//
	public static IV3DGeometry buildPieceCommentPlaneExtrusion(String description, double extrusionLength) {
		return buildPieceCommentPlaneExtrusionNative(description, extrusionLength);
	}

	/**
	 * Same as the plane extrusion, but with the cylindrical extrusion opening angle and axis
	 * offset.
	 */
	public static IV3DGeometry buildPieceCommentCylindricalExtrusion(String description, double openingAngle,
			double extrusionAxisOffset) {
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
