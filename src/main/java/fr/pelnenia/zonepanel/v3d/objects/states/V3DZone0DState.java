/*
 * Immutable state of a 0D zone, which carries only a position frame (Repere3D) and no dimension. A
 * change goes through getStateWithNewRepere, which builds a new instance instead of altering this
 * one. Equality depends on the frame alone.
 */
package fr.pelnenia.zonepanel.v3d.objects.states;

import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Notion d'état zone 0D associé à un repère. Dans cette classe, il n'y a pas de dimension
 * associée.
 */
public final class V3DZone0DState implements IV3DZoneState {

	// ------------------------------------------------------------------------
	// --------------------- Constructeurs et initialisation ------------------
	// ------------------------------------------------------------------------

	private final Repere3D repere;

	/**
	 * Constructeur vide (repère = Repere3D.ABSOLU)
	 */
	public V3DZone0DState() {
		repere = Repere3D.ABSOLU;
	}

	/**
	 * The frame is stored as given; a null frame is accepted and handled by equals and hashCode.
	 */
	public V3DZone0DState(Repere3D repere) {
		this.repere = repere;
	}

	// ------------------------------------------------------------------------
	// ------------------------------- Accesseurs ------------------------------
	// ------------------------------------------------------------------------

	@Override
	public Repere3D getRepere() {
		return repere;
	}

	// ------------------------------------------------------------------------
	// ----------------------- Fabrique d'état dérivés ------------------------
	// ------------------------------------------------------------------------

	@Override
	public V3DZone0DState getStateWithNewRepere(Repere3D newRepere) {
		// Returns a new state rather than this one, so callers holding the old instance still see
		// the old frame.
		return new V3DZone0DState(newRepere);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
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
		V3DZone0DState other = (V3DZone0DState) obj;
		// Two states are equal when both frames are null or when Repere3D.equals matches them.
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
