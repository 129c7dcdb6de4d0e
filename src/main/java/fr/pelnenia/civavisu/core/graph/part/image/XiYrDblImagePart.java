/*
 * Image part that draws XiYrDblImageAlgo output into a DblImageData spanning the context's data
 * bounds at the device drawing width and height in pixels.
 */
package fr.pelnenia.civavisu.core.graph.part.image;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;

public class XiYrDblImagePart extends AImagePart<DblImageData, IXiYrImageAccessor> {


	@Override
	protected IGrAlgo<DblImageData, IXiYrImageAccessor> buildAlgo() {
		return new XiYrDblImageAlgo ();
	}

	@Override
	protected DblImageData buildImageData(CoordContext ctx) {
		return new DblImageData(ctx.getXmin(), ctx.getYmin(), ctx.getXmax(), ctx.getYmax(), ctx.getDevDrawWidth(), ctx.getDevDrawHeight());
	}
}
