/*
 * View control with empty hooks. getNormalizationTransform returns null rather than a transform.
 */
package fr.pelnenia.visudck.core.ui;

import java.awt.geom.AffineTransform;

public final class EmptyViewControl
        extends AViewControl
{
	private static final long serialVersionUID = -111745800485637649L;
	
	public void configUI() {
		
	}
	
	public void setActive(boolean b) {
		
	}
	
	public AffineTransform getNormalizationTransform() {
		return null;
	}
	
	public void setNormalizationTransform(AffineTransform normalizationTransform) {
	}
}
