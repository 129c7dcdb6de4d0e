/*
 * Holds a width-by-height grid of amplitudes read as doubles from a byte buffer, plus a copy
 * rescaled so the largest amplitude becomes 0.8 times the reference. Both arrays are flat, indexed
 * by i*height+j with i running over width.
 */
package fr.pelnenia.impact.model.data.frame.data;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.util.FTPTools;
import fr.m2m.capture.collection.list.FloatList;

import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

public class SEEData {

	private final float ampRef; // valeur de reference sur l'echelle des amplitudes (doit etre strictement positive)
	private final float[] grid;
	private final float[] amp;
	private final int width;
	private final int height;
	private final float max;

	public SEEData(int width, int height, ByteBuffer seeData, float ampRef) {
		this.grid 	= new float[height*width];
		this.amp  	= new float[height*width];
		this.width 	= width;
		this.height = height;
		this.ampRef = ampRef;
		// Rewinding makes the double view start at the buffer's first byte whatever was read
		// before.
		seeData.rewind();
		DoubleBuffer buff = seeData.asDoubleBuffer();
		for(int i = 0; i < width; i ++) {
			for(int j = 0; j < height; j ++)		
				amp[i*height+j] = (float) buff.get(i*height+j);
		}
		max = MathUtil.max(amp);
		// E.g. ampRef 1 and max 4 give 0.25, so an amplitude of 2 becomes 2 * 0.25 * 0.8 = 0.4.
		float tmp = ampRef / max;
		for(int i = 0; i < width; i ++) {
			for(int j = 0; j < height; j ++)
				grid[i*height+j] = amp[i*height+j]* (tmp) * 0.8f;
		}
	}
		
	public float[] getGrid() {
		return grid;
	}
	
	public float[][] toArray2D(){
	
		// Built from the raw amplitudes, not the scaled grid.
		float[][] array2D = new float[width][height];
		
		for(int i = 0; i < width; i ++) {
			for(int j = 0; j < height; j ++){		
				array2D[i][j] = amp[i*height+j];
			}
		}
		
		return array2D;
	}

	public FloatList getColumn(int numTrajet) {
		// Reads from the scaled grid.
		return FTPTools.getColumn(getGrid(),getWidth(),getHeight(),numTrajet);
	}

	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}

	public float[] getAmp() {
		return amp;
	}

	public float getAmpRef() {
		return ampRef;
	}

	public float getMax() {
		return max;
	}

}
