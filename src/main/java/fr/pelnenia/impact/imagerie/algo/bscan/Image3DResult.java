/*
 * Result with one short per buffer cell, which AlgoBScanRoutine.processShort fills with colour
 * indices.
 */
package fr.pelnenia.impact.imagerie.algo.bscan;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.nappe.Geometry3D;

import java.util.Arrays;

public final class Image3DResult extends AImage3DResult {

	/* ---- Membres ---- */
	private final short[] data;
	
	public Image3DResult(Image3DResult result) {
		super(result);
		// The pixel array is duplicated, so refilling the copy leaves the source unchanged, while
		// the geometry and repere stay shared.
		data = Arrays.copyOf(result.data, result.data.length);
	}
	
	public Image3DResult(
			int imageWidth,
			int imageHeight,
			int bufferWidth,
			int bufferHeight,
			fr.pelnenia.math.geom3d.Repere3D repere,
			Geometry3D geometry) {
		
		super(imageWidth,imageHeight,bufferWidth,bufferHeight,repere,geometry);
		
		// One cell per buffer pixel. For example, 640 by 480 gives 307200 cells, all starting at
		// 0, the no-data colour.
		data = new short[bufferWidth * bufferHeight];
		
	}
	
	/* ---- Getters ---- */
	@Override
	public short[] getData() {return data;}

}
