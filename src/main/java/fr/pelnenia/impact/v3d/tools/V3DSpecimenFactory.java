/*
 * Turns a profile extrusion into a 3D specimen geometry: a plane extrusion uses its length, a
 * cylindrical one its opening angle and axis offset.
 */
package fr.pelnenia.impact.v3d.tools;

import fr.pelnenia.apiCivaUT.profile.ProfileExtrusion;
import fr.pelnenia.apiCivaUT.v3d.FactoryV3DPiece;
import fr.pelnenia.apiCivaUT.v3d.IV3DGeometry;

public class V3DSpecimenFactory {
	public static IV3DGeometry buildProfileExtrusion(String description, ProfileExtrusion profil) {
		switch (profil.getExtrusion()) {
		case Plane:
			return FactoryV3DPiece.buildPieceCommentPlaneExtrusion(description, profil.getLength());
		case Cylindrical:
		    return FactoryV3DPiece.buildPieceCommentCylindricalExtrusion(description, profil.getOpeningAngle(), profil.getAxisOffset());
		default:
			// Any extrusion kind other than plane or cylindrical has no geometry builder and is
			// rejected.
			throw new UnsupportedOperationException();
		}
	}
}
