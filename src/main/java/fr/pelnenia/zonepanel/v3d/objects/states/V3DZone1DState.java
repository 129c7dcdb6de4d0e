/*
 * Immutable state of a 1D zone: a frame plus one length along X. Each getStateWithNew... method
 * copies the field it leaves alone and puts in the new one, so the original stays intact. equals
 * and hashCode cover both fields, so two states can be compared to detect a change.
 */
package fr.pelnenia.zonepanel.v3d.objects.states;

import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Notion d'état zone 1D associé à un repère et une dimension selon X.
 */
public final class V3DZone1DState implements IV3DZoneState {

	// ------------------------------------------------------------------------
	// --------------------- Constructeurs et initialisation ------------------
	// ------------------------------------------------------------------------

	private final Repere3D repere;
	private final double dimX;

	/**
	 * Constructeur vide (repère = Repere3D.ABSOLU, dimX = 1.0)
	 */
	public V3DZone1DState() {
		repere = Repere3D.ABSOLU;
		dimX = 1.0;
	}

	/**
	 * dimX is not checked; zero, negative or NaN lengths are stored as given.
	 */
	public V3DZone1DState(Repere3D repere, double dimX) {
		this.repere = repere;
		this.dimX = dimX;
	}

	// ------------------------------------------------------------------------
	// ------------------------------- Accesseurs ------------------------------
	// ------------------------------------------------------------------------

	@Override
	public Repere3D getRepere() {
		return repere;
	}

	public double getDimX() {
		return dimX;
	}

	// ------------------------------------------------------------------------
	// ----------------------- Fabrique d'état dérivés ------------------------
	// ------------------------------------------------------------------------

	@Override
	public V3DZone1DState getStateWithNewRepere(Repere3D newRepere) {
		return new V3DZone1DState(newRepere, dimX);
	}

	/**
	 * Example: a state with dimX 1.0 on ABSOLU, given 3.5, yields a new state with dimX 3.5 on
	 * ABSOLU, while the receiver keeps 1.0.
	 */
	public V3DZone1DState getStateWithNewDimX(double dimXParam) {
		return new V3DZone1DState(repere, dimXParam);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		// The double is hashed through its raw bit pattern, with the high and low 32 bits folded
		// together by XOR, matching the bitwise comparison in equals.
		temp = Double.doubleToLongBits(dimX);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((repere == null) ? 0 : repere.hashCode());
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
		V3DZone1DState other = (V3DZone1DState) obj;
		// Bitwise comparison rather than ==: NaN equals NaN here, while 0.0 and -0.0 differ, which
		// keeps equals consistent with hashCode.
		if (Double.doubleToLongBits(dimX) != Double.doubleToLongBits(other.dimX)) {
			return false;
		}
		if (repere == null) {
			if (other.repere != null) {
				return false;
			}
		} else if (!repere.equals(other.repere)) {
			return false;
		}
		return true;
	}
}
