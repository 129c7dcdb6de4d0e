/*
 * Builds a CAD shape for a described profile, choosing the plane builder or the cylindrical
 * builder from the extrusion's cut mode.
 */
package fr.pelnenia.v3d.scene.piece.states;

import fr.pelnenia.v3d.base.shapecao.IShapeCAO;
import fr.pelnenia.apiCivaUT.profile.ProfileExtrusion;

public class V3DSpecimenFactory {

	public static IShapeCAO buildProfileExtrusion(String profileDescription, ProfileExtrusion profileExtrusion) {
		// Construction suivant le mode de decoupe de l'extrusion.
		switch (profileExtrusion.getExtrusion()) {
		case Plane:
			return FactoryV3DPiece.buildPieceCommentPlaneExtrusion(profileDescription, profileExtrusion.getLength());
		case Cylindrical:
			// The cylindrical case passes the opening angle and axis offset instead of the length.
			return FactoryV3DPiece.buildPieceCommentCylindricalExtrusion(profileDescription, profileExtrusion.getOpeningAngle(), profileExtrusion.getAxisOffset());
		default:
			// Any other mode throws instead of producing a shape.
			throw new UnsupportedOperationException();
		}
	}
	
}
