/*
 * Read-only view of a 3D image result: its image and buffer sizes, its placement in space, its
 * geometry and its pixel data.
 */
package fr.pelnenia.impact.imagerie.algo.bscan;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.nappe.Geometry3D;

public interface IImage3DResult {

	public abstract int getImageWidth();

	public abstract int getImageHeight();
	
	public abstract int getBufferWidth();
	
	public abstract int getBufferHeight();
	
	/**
	 * Typed as Object because the implementations return short[] or byte[].
	 */
	public abstract Object getData();
	
	/**
	 * @return the geometry
	 */
	public abstract Geometry3D getGeometry3D();
	
	public abstract fr.pelnenia.math.geom3d.Repere3D getTranslatedRepere3D();

}
