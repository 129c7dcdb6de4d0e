/*
 * Integer codes for sensor orientation types: none, along the piece X, Y or Z axis, or
 * perpendicular to one of those axes.
 */
package fr.pelnenia.ceaaccess.model.us;

public interface ITypeOrientationPlan
{
	public static final int TYPE_NONE = 0;

	public static final int TYPE_X_Piece = 1;
	
	public static final int TYPE_Y_Piece = 2;
	
	public static final int TYPE_Z_PIECE = 3;

	public static final int TYPE_PERP_X_PIECE = 4;

	public static final int TYPE_PERP_Y_PIECE = 5;

	public static final int TYPE_PERP_Z_PIECE = 6;
	
}
