/*
 * Image part that draws node-grid data smoothed by XiYiDblSmoothedImageAlgo into a DblImageData
 * spanning the context's data bounds at the device drawing size in pixels.
 */
package fr.pelnenia.civavisu.core.graph.part.image;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;

public final class  XiYiDblSmoothedImagePart extends AImagePart<DblImageData, IXiYiImageAccessor> {


	@Override
	protected IGrAlgo<DblImageData, IXiYiImageAccessor> buildAlgo() {
		return new XiYiDblSmoothedImageAlgo ();
	}

	@Override
	protected DblImageData buildImageData(CoordContext ctx) {
		return new DblImageData(ctx.getXmin(), ctx.getYmin(), ctx.getXmax(), ctx.getYmax(), ctx.getDevDrawWidth(), ctx.getDevDrawHeight());
	}
		
}
