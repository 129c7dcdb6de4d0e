/*
 * Gathers a source's algorithm result, rasterised image, and the maximum amplitude's physical
 * position and absolute value.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.geom.g2d.Point2d;

public interface IGraphics2DData {

	public IIBSTSrc getIBSTSrc();
	public IAlgoResult getAlgoResult();
	public Graphics2DRasterizedImage getRasterisedImage();
	public Point2d getAmpMaxPhysCoordinates();
	public double getAmpMaxAbsValue();

}
