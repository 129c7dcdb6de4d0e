/*
 * Holds a line's thickness and dash pattern on top of the inherited color, and notifies listeners
 * through firePropertyChange only when a setter really changes a value. The three shorter
 * constructors all delegate to the full one, filling in thickness 1.0, black and pattern 0xFFFF.
 */
package fr.pelnenia.impact.v3d.properties;

import fr.pelnenia.v3d.base.properties.AV3DPropertiesWithColor;
import fr.pelnenia.v3d.util.V3DColorRGB;

public class V3DLineProperty extends AV3DPropertiesWithColor {

	public final static String LINE_THICKNESS_CHANGED = "lineThicknessChange";
	public final static String LINE_PATTERN_CHANGED = "linePatternChanged";

	private double thickness;
	private int pattern;

	public V3DLineProperty() {
		this(1.0, V3DColorRGB.BLACK, 0xFFFF);
	}

	public V3DLineProperty(double thickness) {
		this(thickness, V3DColorRGB.BLACK, 0xFFFF);
	}

	public V3DLineProperty(double thickness, V3DColorRGB color) {
		this(thickness, color, 0xFFFF);
	}

	public V3DLineProperty(double thickness, V3DColorRGB color, int pattern) {

		super(color);

		this.thickness = thickness;
		this.pattern = pattern;
	}

	public double getLineThickness() {
		return thickness;
	}

	public void setLineThickness(double thickness) {

		double old = this.thickness;

		// Equal values return with no event; because NaN never equals itself, setting a NaN
		// thickness fires an event on every call.
		if(thickness != old) {

			this.thickness = thickness;
			this.firePropertyChange(LINE_THICKNESS_CHANGED, old, thickness);
		}
	}

	public int getLinePattern() {
		return pattern;
	}

	public void setLinePattern(int pattern) {

		int old = this.pattern;

		if(pattern != old) {

			this.pattern = pattern;
			// Listeners receive the old and new pattern as boxed Integers under
			// LINE_PATTERN_CHANGED.
			this.firePropertyChange(LINE_PATTERN_CHANGED, old, pattern);
		}
	}
}
