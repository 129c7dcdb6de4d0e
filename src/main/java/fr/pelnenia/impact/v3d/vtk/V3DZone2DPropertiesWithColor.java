/*
 * Thin subclass that passes each mix of visibility, opacity and color straight to the matching
 * AV3DPropertiesWithColor constructor, adding no state or behaviour of its own.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.v3d.base.properties.AV3DPropertiesWithColor;
import fr.pelnenia.v3d.util.V3DColorRGB;

/**
 * V3D Properties containing a color.
 *
 */
public class V3DZone2DPropertiesWithColor extends AV3DPropertiesWithColor {

	public V3DZone2DPropertiesWithColor(V3DColorRGB color) {
		super(color);
	}

	public V3DZone2DPropertiesWithColor(double opacity, V3DColorRGB color) {
		super(opacity, color);
	}

	public V3DZone2DPropertiesWithColor(boolean visible, V3DColorRGB color) {
		super(visible, color);
	}

	public V3DZone2DPropertiesWithColor(boolean visible, double opacity, V3DColorRGB color) {
		super(visible, opacity, color);
	}
}
