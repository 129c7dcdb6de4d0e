/*
 * Immutable state of a 3D volume zone: a frame, three lengths dimX, dimY and dimZ, and a
 * zoneAthena flag. Five getStateWithNew... factories each replace one field and copy the rest into
 * a new instance, so an existing state never changes. equals and hashCode use all five fields and
 * treat the lengths through their bit patterns.
 */
package fr.pelnenia.zonepanel.v3d.objects.states;

import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Notion d'état zone associé à un repère position générique et une dimension 3D.
 * 
 */
public final class V3DZone3DState implements IV3DZoneState {

	// ------------------------------------------------------------------------
	// --------------------- Constructeurs et initialisation ------------------
	// ------------------------------------------------------------------------

	private final Repere3D repere;
	private final double dimX;
	private final double dimY;
	/**
	 * Third length, absent from V3DZone2DState; it defaults to 1.0 like the other two.
	 */
	private final double dimZ;
	private final boolean zoneAthena;

	/**
	 * Constructeur vide (repère = Repere3D.ABSOLU, dimension = (1.0, 1.0, 1.0), zoneAthena = false)
	 */
	public V3DZone3DState() {
		this.repere = Repere3D.ABSOLU;
		this.dimX = 1.0;
		this.dimY = 1.0;
		this.dimZ = 1.0;
		this.zoneAthena = false;
	}

	/**
	 * Argument order is frame, X, Y, Z, flag; swapping two lengths still compiles, so calls must
	 * keep this order.
	 */
	public V3DZone3DState(Repere3D repere, double dimX, double dimY, double dimZ, boolean zoneAthena) {
		this.repere = repere;
		this.dimX = dimX;
		this.dimY = dimY;
		this.dimZ = dimZ;
		this.zoneAthena = zoneAthena;
	}

	// ------------------------------------------------------------------------
	// ------------------------------- Accesseurs -----------------------------
	// ------------------------------------------------------------------------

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

	public boolean isZoneAthena() {
		return zoneAthena;
	}

	// ------------------------------------------------------------------------
	// ------------------- Fabriques d'objets issus de sa copie ---------------
	// ------------------------------------------------------------------------

	@Override
	public V3DZone3DState getStateWithNewRepere(Repere3D newRepere) {
		// Only the frame changes; V3DZoneState.getStateWithNewRepere calls this to move this
		// sub-state along with the others.
		return new V3DZone3DState(newRepere, dimX, dimY, dimZ, zoneAthena);
	}

	public V3DZone3DState getStateWithNewDimX(double dimXParam) {
		return new V3DZone3DState(repere, dimXParam, dimY, dimZ, zoneAthena);
	}

	public V3DZone3DState getStateWithNewDimY(double dimYParam) {
		return new V3DZone3DState(repere, dimX, dimYParam, dimZ, zoneAthena);
	}

	/**
	 * Example: from (1.0, 1.0, 1.0), passing 4.0 yields (1.0, 1.0, 4.0) with the same frame and
	 * flag, and the receiver is unchanged.
	 */
	public V3DZone3DState getStateWithNewDimZ(double dimZParam) {
		return new V3DZone3DState(repere, dimX, dimY, dimZParam, zoneAthena);
	}

	public V3DZone3DState getStateWithNewZoneAthena(boolean zoneAthenaParam) {
		return new V3DZone3DState(repere, dimX, dimY, dimZ, zoneAthenaParam);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(dimX);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(dimY);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// Each length adds its folded 64-bit pattern in turn, X then Y then Z, and every step
		// multiplies the running result by 31.
		temp = Double.doubleToLongBits(dimZ);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((repere == null) ? 0 : repere.hashCode());
		result = prime * result + (zoneAthena ? 1231 : 1237);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		V3DZone3DState other = (V3DZone3DState) obj;
		if (Double.doubleToLongBits(dimX) != Double.doubleToLongBits(other.dimX)) {
			return false;
		}
		if (Double.doubleToLongBits(dimY) != Double.doubleToLongBits(other.dimY)) {
			return false;
		}
		// Comparing bit patterns keeps equals consistent with hashCode, including NaN and signed
		// zero.
		if (Double.doubleToLongBits(dimZ) != Double.doubleToLongBits(other.dimZ)) {
			return false;
		}
		if (repere == null) {
			if (other.repere != null) {
				return false;
			}
		} else if (!repere.equals(other.repere)) {
			return false;
		}
		// States that differ only in the flag are unequal, so toggling it counts as a change.
		if (zoneAthena != other.zoneAthena) {
			return false;
		}
		return true;
	}
}
