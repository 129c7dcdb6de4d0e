/*
 * Result with one byte per buffer cell. Colour 0 means no data, 1 to 254 are scaled amplitudes and
 * 0xFF (-1 signed) marks clipping.
 */
package fr.pelnenia.impact.imagerie.algo.bscan;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.nappe.Geometry3D;

import java.util.Arrays;

public class Image3DShaderResult extends AImage3DResult {

	/* ---- Membres ---- */
	private final byte[] data;
	
	public Image3DShaderResult(
			int imageWidth,
			int imageHeight,
			int bufferWidth,
			int bufferHeight,
			fr.pelnenia.math.geom3d.Repere3D repere,
			Geometry3D geometry) {
		
		super(imageWidth,imageHeight,bufferWidth,bufferHeight,repere,geometry);
		
		// Zero-filled, so cells never written read as no data.
		data = new byte[bufferWidth * bufferHeight];
		
	}

	public Image3DShaderResult(Image3DShaderResult result) {
		super(result);
		// Copying the pixels lets TrajetScan3DAlgo.updateAlgoResult hand out a new result that
		// starts from the previous image.
		data = Arrays.copyOf(result.data, result.data.length);
		
	}

	
	/* ---- Getters ---- */
	@Override
	public byte[] getData() {return data;}

}
