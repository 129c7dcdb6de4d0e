/*
 * Image part that draws XrYrDblImageAlgo output into a DblImageData covering the context's data
 * bounds, sized to the device drawing width and height in pixels.
 */
package fr.pelnenia.civavisu.core.graph.part.image;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;

public class XrYrDblImagePart extends AImagePart<DblImageData, IXrYrImageAccessor> {


	@Override
	protected IGrAlgo<DblImageData, IXrYrImageAccessor> buildAlgo() {
		return new XrYrDblImageAlgo ();
	}

	@Override
	protected DblImageData buildImageData(CoordContext ctx) {
		return new DblImageData(ctx.getXmin(), ctx.getYmin(), ctx.getXmax(), ctx.getYmax(), ctx.getDevDrawWidth(), ctx.getDevDrawHeight());
	}

	
}
