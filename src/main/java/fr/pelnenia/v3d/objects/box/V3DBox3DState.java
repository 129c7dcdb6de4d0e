package fr.pelnenia.v3d.objects.box;

import java.util.Objects;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.states.IV3DLinearObjet3DState;

/**
 * Immutable box drawn as its edges: a frame, three dimensions, and how its edges are coloured.
 */
public final class V3DBox3DState implements IV3DLinearObjet3DState {

	/** How the edges are coloured: by the axis they follow, or all in the Athena zone colour. */
	public enum ColorStyle {
		AXES,
		ATHENA
	}

	private final Repere3D repere;
	private final double dimX;
	private final double dimY;
	private final double dimZ;
	private final ColorStyle colorStyle;

	/**
	 * Nothing is checked: a null frame or style and any dimension, even negative or NaN, are kept
	 * as given.
	 */
	public V3DBox3DState(Repere3D repere, double dimX, double dimY, double dimZ, ColorStyle colorStyle) {
		this.repere = repere;
		this.dimX = dimX;
		this.dimY = dimY;
		this.dimZ = dimZ;
		this.colorStyle = colorStyle;
	}

	@Override
	public Repere3D getRepere() {
		return repere;
	}

	public double getDimX() {
		return dimX;
	}

	public double getDimY() {
		return dimY;
	}

	public double getDimZ() {
		return dimZ;
	}

	public ColorStyle getColorStyle() {
		return colorStyle;
	}

	@Override
	public int hashCode() {
		return Objects.hash(repere, dimX, dimY, dimZ, colorStyle);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof V3DBox3DState)) {
			return false;
		}
		V3DBox3DState other = (V3DBox3DState) obj;
		// Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, as Double.hashCode
		// inside Objects.hash does, so equal states hash alike.
		return Objects.equals(repere, other.repere) && Double.compare(dimX, other.dimX) == 0
				&& Double.compare(dimY, other.dimY) == 0 && Double.compare(dimZ, other.dimZ) == 0
				&& colorStyle == other.colorStyle;
	}
}
