/*
 * Plugs SecteurAlgo into AImagePart and sizes its PushDblImageData from the coordinate context:
 * the world bounds give the covered area, and the device draw width and height give the pixel
 * grid.
 */
package fr.pelnenia.civavisu.core.graph.part.image;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;

/**
 * Implantation de {@link AImagePart} pour les images.
 */
public class SecteurImagePart extends AImagePart<PushDblImageData, ISecteurAccessor> {
	
	/**
	 * Constructeur par défaut.
	 */
	public SecteurImagePart() {
		
	}
	
	protected IGrAlgo<? super PushDblImageData, ? super ISecteurAccessor> buildAlgo() {
		return new SecteurAlgo();
	}
	
	protected PushDblImageData buildImageData(CoordContext ctx) {
		return new PushDblImageData(ctx.getXmin(), ctx.getYmin(), ctx.getXmax(), ctx.getYmax(),
				ctx.getDevDrawWidth(), ctx.getDevDrawHeight());
	}

}
