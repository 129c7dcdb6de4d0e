/*
 * Holds the fixed description of a 3D image result that its subclasses share: the image size, the
 * size of the pixel buffer the data is written into, the Repere3D that places the image in space,
 * and a Geometry3D. A constructor sets every value once, and the values are then only read back
 * through the IImage3DResult getters. Subclasses own the pixel array.
 */
package fr.pelnenia.impact.imagerie.algo.bscan;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.nappe.Geometry3D;

public abstract class AImage3DResult implements IImage3DResult {

	/* ---- Membres ---- */
	private final Geometry3D geometry;
	private final fr.pelnenia.math.geom3d.Repere3D repere; // Localisation  de l'image dans l'espace 3D
	private final int imageWidth;         // largeur de l'image
	private final int imageHeight;        // hauteur de l'image
	/**
	 * The buffer width is the row stride for the pixel array, so pixel (x, y) is stored at index x
	 * + y * bufferWidth.
	 */
	private final int bufferWidth;        // largeur du buffer restitué
	private final int bufferHeight;       // hauteur du buffer restitué
	
	/* ---- Constructeurs ---- */
	public AImage3DResult(
			int imageWidth,
			int imageHeight,
			int bufferWidth,
			int bufferHeight,
			fr.pelnenia.math.geom3d.Repere3D repere,
			Geometry3D geometry) {
		
		super();
		
		this.geometry    = geometry;
		this.repere      = repere;
		this.imageWidth  = imageWidth;
		this.imageHeight = imageHeight;
		this.bufferWidth = bufferWidth;
		this.bufferHeight= bufferHeight;
		
	}

	/**
	 * Used by the subclass copy constructors. The geometry and repere references are assigned, so
	 * the copy and the source point at the same objects, and only the subclass duplicates the
	 * pixels.
	 */
	protected AImage3DResult(AImage3DResult result) {
		this.geometry    = result.geometry;
		this.repere      = result.repere;
		this.imageWidth  = result.imageWidth;
		this.imageHeight = result.imageHeight;
		this.bufferWidth = result.bufferWidth;
		this.bufferHeight= result.bufferHeight;
	}

	/**
	 * @return the geometry
	 */
	@Override
	public Geometry3D getGeometry3D() {
		return geometry;
	}

	@Override
	public int getImageWidth() {
		return imageWidth;
	}


	@Override
	public int getImageHeight() {
		return imageHeight;
	}


	@Override
	public int getBufferWidth() {
		return bufferWidth;
	}


	@Override
	public int getBufferHeight() {
		return bufferHeight;
	}


	/**
	 * Returns the Repere3D given to the constructor as it is, with no translation applied here.
	 */
	@Override
	public fr.pelnenia.math.geom3d.Repere3D getTranslatedRepere3D() {
		return repere;
	}
	
}
