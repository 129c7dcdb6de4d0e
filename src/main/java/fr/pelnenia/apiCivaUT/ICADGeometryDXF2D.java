/*
 * Adds to a 2D geometry its original DXF text, an emptiness check, and a three-level compatibility
 * rating.
 */
package fr.pelnenia.apiCivaUT;

public interface ICADGeometryDXF2D extends ICADGeometry2D {
	public enum DXFCompatibility {
		Full, Partial, None;
	}

	public String getDXFOriginalContent();
	public boolean isDXFOriginalContentEmpty();
	public DXFCompatibility getDXFCompatibility();
}
