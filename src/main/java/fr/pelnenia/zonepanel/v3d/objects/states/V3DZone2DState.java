/*
 * Immutable state of a 2D surface zone: a frame, two lengths dimX and dimY, and a zoneAthena flag.
 * Each of the four getStateWithNew... factories copies three fields unchanged and replaces one, so
 * every change yields a new object and existing references keep their values. equals and hashCode
 * cover all four fields and compare the lengths bit for bit.
 */
package fr.pelnenia.zonepanel.v3d.objects.states;

import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Notion d'état surface associé à un repère position générique et une dimension 2D. Une zone 2D est
 * donc une zone surfacique se situant dans un espace 3D et décrite selon deux dimensions.
 * 
 */
public final class V3DZone2DState implements IV3DZoneState {

	// ------------------------------------------------------------------------
	// --------------------- Constructeurs et initialisation ------------------
	// ------------------------------------------------------------------------

	private final Repere3D repere;
	private final double dimX;
	private final double dimY;
	/**
	 * Every factory carries this flag along and equality includes it; no logic in this class reads
	 * it.
	 */
	private final boolean zoneAthena;

	/**
	 * Constructeur vide (repère = Repere3D.ABSOLU, dimension = (1.0, 2.0), zoneAthena = false)
	 */
	public V3DZone2DState() {
		this.repere = Repere3D.ABSOLU;
		this.dimX = 1.0;
		this.dimY = 2.0;
		this.zoneAthena = false;
	}

	/**
	 * Values are stored as given, with no range check on the lengths.
	 */
	public V3DZone2DState(Repere3D repere, double dimX, double dimY, boolean zoneAthena) {
		this.repere = repere;
		this.dimX = dimX;
		this.dimY = dimY;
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

	public boolean isZoneAthena() {
		return zoneAthena;
	}

	// ------------------------------------------------------------------------
	// ------------------- Fabriques d'objets issus de sa copie ---------------
	// ------------------------------------------------------------------------

	@Override
	public V3DZone2DState getStateWithNewRepere(Repere3D newRepere) {
		// Keeps both lengths and the flag and replaces only the frame; V3DZoneState uses it to
		// move every sub-state to a new frame at once.
		return new V3DZone2DState(newRepere, dimX, dimY, zoneAthena);
	}

	public V3DZone2DState getStateWithNewDimX(double dimXParam) {
		return new V3DZone2DState(repere, dimXParam, dimY, zoneAthena);
	}

	/**
	 * Example: from the default state (1.0, 2.0), passing 5.0 gives (1.0, 5.0) with the same frame
	 * and flag.
	 */
	public V3DZone2DState getStateWithNewDimY(double dimYParam) {
		return new V3DZone2DState(repere, dimX, dimYParam, zoneAthena);
	}

	public V3DZone2DState getStateWithNewZoneAthena(boolean zoneAthenaParam) {
		return new V3DZone2DState(repere, dimX, dimY, zoneAthenaParam);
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
		result = prime * result + ((repere == null) ? 0 : repere.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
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
		V3DZone2DState other = (V3DZone2DState) obj;
		// Lengths are compared through doubleToLongBits, so NaN matches NaN and 0.0 differs from
		// -0.0, consistent with hashCode.
		if (Double.doubleToLongBits(dimX) != Double.doubleToLongBits(other.dimX)) {
			return false;
		}
		if (Double.doubleToLongBits(dimY) != Double.doubleToLongBits(other.dimY)) {
			return false;
		}
		if (repere == null) {
			if (other.repere != null) {
				return false;
			}
		} else if (!repere.equals(other.repere)) {
			return false;
		}
		if (zoneAthena != other.zoneAthena) {
			return false;
		}
		return true;
	}

}
