/*
 * Plugs XiYiDblImageAlgo into AImagePart and builds its DblImageData from the coordinate context,
 * with the world bounds as the covered area and the device draw width and height as the pixel
 * grid.
 */
package fr.pelnenia.civavisu.core.graph.part.image;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;

/** 
 * implantation de {@link AImagePart} pour les images.
 */
public class XiYiDblImagePart extends AImagePart<DblImageData, IXiYiImageAccessor> {
	
	/**
	 * Constructeur par défaut.
	 */
	public XiYiDblImagePart() {
	}
	
	protected IGrAlgo<DblImageData, IXiYiImageAccessor> buildAlgo() {
		return new XiYiDblImageAlgo();
	}
	
	protected DblImageData buildImageData(CoordContext ctx) {
		return new DblImageData(ctx.getXmin(), ctx.getYmin(), ctx.getXmax(), ctx.getYmax(),
				ctx.getDevDrawWidth(), ctx.getDevDrawHeight());
	}

}
