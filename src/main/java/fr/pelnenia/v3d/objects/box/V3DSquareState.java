/*
 * Immutable value object for a flat rectangle placed by a frame, with extents along X and Y and
 * optional colored X and Y axes. Callers never mutate a state; each getStateWithNew method copies
 * every field into a new instance except the one it replaces. Equality and hashing cover all seven
 * fields, so a changed state can be told apart from the previous one.
 */
package fr.pelnenia.v3d.objects.box;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.util.V3DColorRGB;

public final class V3DSquareState implements IV3DState {
	
	//la géométrie est définie par le repère et les dimensions en X et en Y 
	private final Repere3D repere;	
	private final double dimX;
	private final double dimY;
	
	//pour les axes xOy on a la possibilité de définir 2 axes colorés (et seulement 2)
	//si ces tags sont à vrai, on définit les couleurs 
	private final boolean showColoredAxeX;
	private final boolean showColoredAxeY;
	
	//on définit les couleurs des axes (rouge et vert par défaut)
	private final V3DColorRGB colorX;
	private final V3DColorRGB colorY;
		
	/**
	 * Shortcut constructor that always stores red for the X axis and green for the Y axis,
	 * whatever the show flags are.
	 */
	public V3DSquareState(Repere3D repere, double dimX, double dimY, boolean showColoredAxeX, boolean showColoredAxeY){
		this(repere, dimX, dimY, showColoredAxeX, showColoredAxeY, V3DColorRGB.RED, V3DColorRGB.GREEN);
	}
	
	/**
	 * Full constructor; all values are stored as given, with no range check on the dimensions and
	 * no null check on the frame or colors.
	 */
	public V3DSquareState(Repere3D repere, double dimX, double dimY, boolean showColoredAxeX, boolean showColoredAxeY, V3DColorRGB colorX, V3DColorRGB colorY) {
		this.repere = repere;
		this.dimX = dimX;
		this.dimY = dimY;
		this.showColoredAxeX = showColoredAxeX;
		this.showColoredAxeY = showColoredAxeY;
		this.colorX = colorX;
		this.colorY = colorY;
	}
	
	public Repere3D getRepere() {
		return repere;
	}
	
	public double getDimX() {
		return dimX;
	}
	
	public double getDimY() {
		return dimY;
	}
	
	public boolean isShowColoredAxeX() {
		return showColoredAxeX;
	}
	
	public boolean isShowColoredAxeY() {
		return showColoredAxeY;
	}
	
	public V3DColorRGB getColorX() {
		return colorX;
	}
	
	public V3DColorRGB getColorY() {
		return colorY;
	}
	
	/**
	 * The copy methods below each rebuild the whole state, so adding a field means updating every
	 * one of them as well as hashCode and equals.
	 */
	public V3DSquareState getStateWithNewRepere(Repere3D repere) {
		return new V3DSquareState(repere, dimX, dimY, showColoredAxeX, showColoredAxeY, colorX, colorY);
	}
	
	public V3DSquareState getStateWithNewDimX(double dimX) {
		return new V3DSquareState(repere, dimX, dimY, showColoredAxeX, showColoredAxeY, colorX, colorY);
	}
	
	public V3DSquareState getStateWithNewDimY(double dimY) {
		return new V3DSquareState(repere, dimX, dimY, showColoredAxeX, showColoredAxeY, colorX, colorY);
	}
	
	public V3DSquareState getStateWithNewShowColoredAxeX(boolean showColoredAxeX) {
		return new V3DSquareState(repere, dimX, dimY, showColoredAxeX, showColoredAxeY, colorX, colorY);
	}
	
	/**
	 * Replaces only the X axis color; the showColoredAxeX flag keeps its current value, so the new
	 * color is stored even when that axis is hidden.
	 */
	public V3DSquareState getStateWithNewShowColorX(V3DColorRGB colorX) {
		return new V3DSquareState(repere, dimX, dimY, showColoredAxeX, showColoredAxeY, colorX, colorY);
	}
	
	/**
	 * Same as the X variant, for the Y axis color only.
	 */
	public V3DSquareState getStateWithNewShowColorY(V3DColorRGB colorY) {
		return new V3DSquareState(repere, dimX, dimY, showColoredAxeX, showColoredAxeY, colorX, colorY);
	}
		
	/**
	 * Folds the colors, dimension bits, frame and flags into one int with the usual multiply-by-31
	 * scheme; null references count as zero.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((colorX == null) ? 0 : colorX.hashCode());
		result = prime * result + ((colorY == null) ? 0 : colorY.hashCode());
		long temp;
		temp = Double.doubleToLongBits(dimX);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(dimY);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((repere == null) ? 0 : repere.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result = prime * result + (showColoredAxeX ? 1231 : 1237);
		result = prime * result + (showColoredAxeY ? 1231 : 1237);
		return result;
	}

	/**
	 * Field-by-field comparison in the same order hashCode uses: colors and frame with null-aware
	 * equals, dimensions by raw bits, then both flags.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		V3DSquareState other = (V3DSquareState) obj;
		if (colorX == null) {
			if (other.colorX != null)
				return false;
		} else if (!colorX.equals(other.colorX))
			return false;
		if (colorY == null) {
			if (other.colorY != null)
				return false;
		} else if (!colorY.equals(other.colorY))
			return false;
		if (Double.doubleToLongBits(dimX) != Double.doubleToLongBits(other.dimX))
			return false;
		if (Double.doubleToLongBits(dimY) != Double.doubleToLongBits(other.dimY))
			return false;
		if (repere == null) {
			if (other.repere != null)
				return false;
		} else if (!repere.equals(other.repere))
			return false;
		if (showColoredAxeX != other.showColoredAxeX)
			return false;
		if (showColoredAxeY != other.showColoredAxeY)
			return false;
		return true;
	}
}
