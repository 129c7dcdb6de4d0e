/*
 * Immutable value object describing a box by its frame and its three extents along the frame axes
 * X, Y and Z. It is exposed to the rest of the program as a linear 3D object state through the
 * frame getter, and it compares by value so equal boxes can be detected.
 */
package fr.pelnenia.v3d.objects.box;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.states.IV3DLinearObjet3DState;

public final class V3DPlainBoxState implements IV3DLinearObjet3DState {
	private final Repere3D repere;	
	private final double dimX;
	private final double dimY;
	private final double dimZ;
	
	public V3DPlainBoxState(Repere3D repere, double dimX, double dimY, double dimZ) {
		this.repere = repere;
		this.dimX = dimX;
		this.dimY = dimY;
		this.dimZ = dimZ;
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

	/**
	 * Mixes the raw bit patterns of the three dimensions, then the frame's hash (zero when null),
	 * so that objects equal under equals always hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(dimX);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(dimY);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(dimZ);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((repere == null) ? 0 : repere.hashCode());
		return result;
	}

	/**
	 * Two boxes are equal only when they are of exactly this class and have bit-identical
	 * dimensions and equal (or both null) frames.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		V3DPlainBoxState other = (V3DPlainBoxState) obj;
		// Comparing the raw bits rather than with == makes NaN equal to NaN and 0.0 differ from
		// -0.0, matching hashCode.
		if (Double.doubleToLongBits(dimX) != Double.doubleToLongBits(other.dimX))
			return false;
		if (Double.doubleToLongBits(dimY) != Double.doubleToLongBits(other.dimY))
			return false;
		if (Double.doubleToLongBits(dimZ) != Double.doubleToLongBits(other.dimZ))
			return false;
		if (repere == null) {
			if (other.repere != null)
				return false;
		} else if (!repere.equals(other.repere))
			return false;
		return true;
	}
}
