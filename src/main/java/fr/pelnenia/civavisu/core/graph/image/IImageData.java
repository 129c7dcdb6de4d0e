/*
 * Graphic data for a width-by-height grid of 16-bit samples, with the x and y bounds it covers,
 * its amplitude range amin..amax, and a transform from grid cells to those bounds.
 */
package fr.pelnenia.civavisu.core.graph.image;

import fr.pelnenia.civavisu.core.graph.IGraphicData;

import java.awt.geom.AffineTransform;

public interface IImageData extends IGraphicData {
	boolean isEmpty();

	double getXmin();

	double getXmax();

	double getYmin();

	double getYmax();

	double getAmin();

	double getAmax();

	int getHeight();

	int getWidth();

	short[] getData();

	AffineTransform getImageTransform(AffineTransform tr);

	void setDim(int w, int h);

	void setXmax(double d);

	void setXmin(double d);

	void setYmax(double d);

	void setYmin(double d);

	void setAmax(double d);

	void setAmin(double d);

}
