package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.xtools.geom.g2d.RectangularArea;

public final class ZoomManagerHelper 
{

	/**
	 * Static utility class; it is never instantiated.
	 */
	private ZoomManagerHelper() {}
	
	/**
	 * Restricts the target area to the external area; an empty axis range falls back to the external one.
	 */
	public static RectangularArea buildValidArea(RectangularArea targetfr, RectangularArea extfrm)
	{
		RectangularArea fr1=extfrm;
		// If either frame is null the external frame is returned unchanged, and that may be null.
		if (targetfr!=null && extfrm!=null)
		{
			fr1=targetfr.getIntersection(extfrm);
			if (fr1.getXRange().isEmpty())
			{
				fr1=fr1.getWithXRange(extfrm.getXRange());
			}
			if (fr1.getYRange().isEmpty())
			{
				fr1=fr1.getWithYRange(extfrm.getYRange());
			}
			// The result is aligned to the external frame, so the axes keep the same orientation.
			fr1=fr1.getAligned(extfrm);
		}
		return fr1;
	}
}
