/*
 * Maps a scalar value to an RGBA color using sorted step values and per-band or per-step colors.
 * getColor walks the steps from the lowest and picks a band. It then either returns that band's
 * color (Discrete) or blends the two colors at the band's ends by the value's relative position
 * (Lineaire). Values at or below the first step, or at or past the last one, get the dedicated
 * out-of-range colors. Instances keep the given arrays and the getters return those same arrays,
 * so changing an array later changes the lookups.
 */
package fr.pelnenia.impact.v3d.color;

import fr.pelnenia.v3d.util.V3DColorRGBA;

import java.util.Arrays;

public class V3DColorMap {

	public static enum V3DColorMapType {
		Discrete, Lineaire;
	}
	
	private final V3DColorMapType colorMapType;
	
	/**
	 * Lineaire reads colors[i] up to the last step index, so it needs at least as many colors as
	 * steps; Discrete reads at most index steps.length - 2.
	 */
	private final V3DColorRGBA[] colors;
	private final float[] steps;
	
	private final V3DColorRGBA belowMinColor;
	private final V3DColorRGBA aboveMaxColor;
	
	public V3DColorMap(
			V3DColorMapType colorMapType,
			V3DColorRGBA[] colors,
			float[] steps,
			V3DColorRGBA belowMinColor,
			V3DColorRGBA aboveMaxColor) {
		
		this.colorMapType = colorMapType;
		this.colors = colors;
		this.steps = steps;
		this.belowMinColor = belowMinColor;
		this.aboveMaxColor = aboveMaxColor;
	}

	public V3DColorMapType getColorMapType() {
		return colorMapType;
	}

	public V3DColorRGBA[] getColors() {
		return colors;
	}

	public float[] getSteps() {
		return steps;
	}
	
	/**
	 * Assumes steps is ascending and non-empty; an empty array makes this and getColor throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public float getMinStep() {
		return steps[0];
	}
	
	public float getMaxStep() {
		return steps[steps.length - 1];
	}
	
	public V3DColorRGBA getBelowMinColor() {
		return belowMinColor;
	}

	public V3DColorRGBA getAboveMaxColor() {
		return aboveMaxColor;
	}
	
	public V3DColorRGBA getColor(float value) {
		
		// Example with steps {0, 10, 20}: 0 and below give belowMinColor, 5 falls in the first
		// band, exactly 10 returns colors[1], and 20 or above gives aboveMaxColor. A NaN value
		// fails every comparison and also ends at aboveMaxColor.
		if (value <= this.steps[0]) {
			return this.belowMinColor;
		} else {
			
			for (int i = 1; i < steps.length; ++i) {
				
				if (value < this.steps[i]) {
					
					switch (this.colorMapType) {
					case Discrete:
						return this.colors[i - 1];
					case Lineaire:
						{
							// alpha runs from 0 at steps[i - 1] toward 1 at steps[i]; for value 5
							// between steps 0 and 10 it is 0.5, an even blend of the two colors.
							final float alpha = (value - this.steps[i - 1]) / (this.steps[i] - this.steps[i - 1]);
							return V3DColorMap.interpolate(this.colors[i - 1], this.colors[i], alpha);
						}
					default:
						throw new UnsupportedOperationException();
					}
				} else if (value == this.steps[i]) {
					
					if (i < this.steps.length - 1) {
						return this.colors[i];
					} else {
						return this.aboveMaxColor;
					}
				}
				
			}
			
			return this.aboveMaxColor;
		}
	}

	private static V3DColorRGBA interpolate(V3DColorRGBA color1, V3DColorRGBA color2, float alpha) {
		
		final double r = (1f - alpha) * color1.getR() + alpha * color2.getR();
		final double g = (1f - alpha) * color1.getG() + alpha * color2.getG();
		final double b = (1f - alpha) * color1.getB() + alpha * color2.getB();
		final double a = (1f - alpha) * color1.getA() + alpha * color2.getA();
		
		return new V3DColorRGBA(r, g, b, a);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((aboveMaxColor == null) ? 0 : aboveMaxColor.hashCode());
		result = prime * result + ((belowMinColor == null) ? 0 : belowMinColor.hashCode());
		result = prime * result + ((colorMapType == null) ? 0 : colorMapType.hashCode());
		result = prime * result + Arrays.hashCode(colors);
		result = prime * result + Arrays.hashCode(steps);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		V3DColorMap other = (V3DColorMap) obj;
		if (aboveMaxColor == null) {
			if (other.aboveMaxColor != null)
				return false;
		} else if (!aboveMaxColor.equals(other.aboveMaxColor))
			return false;
		if (belowMinColor == null) {
			if (other.belowMinColor != null)
				return false;
		} else if (!belowMinColor.equals(other.belowMinColor))
			return false;
		if (colorMapType != other.colorMapType)
			return false;
		if (!Arrays.equals(colors, other.colors))
			return false;
		if (!Arrays.equals(steps, other.steps))
			return false;
		return true;
	}
}
