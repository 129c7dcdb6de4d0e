/*
 * Immutable aggregate that holds one sub-state of each kind (0D, 1D, 2D, 3D) at once, plus a type
 * field that selects the current one and an interactiveAllowed flag. Switching type keeps all four
 * sub-states, so dimensions entered for one kind survive a switch to another kind and back.
 * getRepere reads the frame from the current sub-state only, while getStateWithNewRepere pushes a
 * frame into all four. Every change goes through a getStateWithNew... factory, which returns a new
 * instance that shares the sub-states it leaves alone.
 */
package fr.pelnenia.zonepanel.v3d.objects.states;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;

/**
 * Notion d'état zone regroupant les états 0D, 1D, 2D et 3D. Le type courant indique l'état
 * utilisé, notamment pour obtenir le repère de la zone.
 * 
 */
public final class V3DZoneState implements IV3DState {

	// ------------------------------------------------------------------------
	// -------------------------------- Enums ---------------------------------
	// ------------------------------------------------------------------------

	public enum Type {
		ZONE0D, ZONE1D, ZONE2D, ZONE3D
	};

	// ------------------------------------------------------------------------
	// --------------------- Constructeurs et initialisation ------------------
	// ------------------------------------------------------------------------

	private final Type type;

	/**
	 * All four sub-states are kept whatever the type; the default constructor fills each with its
	 * own default, but the private constructor also accepts null.
	 */
	private final V3DZone0DState zone0D;
	private final V3DZone1DState zone1D;
	private final V3DZone2DState zone2D;
	private final V3DZone3DState zone3D;

	/**
	 * Defaults to true; every factory except getStateWithNewInteractiveAllowed carries it
	 * unchanged.
	 */
	private final boolean interactiveAllowed;

	public V3DZoneState() {
		// Starts as a 0D zone, so getRepere first returns the frame of the default 0D state,
		// Repere3D.ABSOLU.
		type = Type.ZONE0D;
		zone0D = new V3DZone0DState();
		zone1D = new V3DZone1DState();
		zone2D = new V3DZone2DState();
		zone3D = new V3DZone3DState();
		interactiveAllowed = true;
	}

	/**
	 * Private, so every instance other than the default comes from the factories below, which pass
	 * existing sub-states by reference.
	 */
	private V3DZoneState(Type type, V3DZone0DState zone0D, V3DZone1DState zone1D,
			V3DZone2DState zone2D, V3DZone3DState zone3D, boolean interactiveAllowed) {
		this.type = type;
		this.zone0D = zone0D;
		this.zone1D = zone1D;
		this.zone2D = zone2D;
		this.zone3D = zone3D;
		this.interactiveAllowed = interactiveAllowed;
	}

	// ------------------------------------------------------------------------
	// --------------------------------- Accesseurs ---------------------------
	// ------------------------------------------------------------------------

	public Type getType() {
		return type;
	}

	public V3DZone0DState getZone0D() {
		return zone0D;
	}

	public V3DZone1DState getZone1D() {
		return zone1D;
	}

	public V3DZone2DState getZone2D() {
		return zone2D;
	}

	public V3DZone3DState getZone3D() {
		return zone3D;
	}

	public boolean isInteractiveAllowed() {
		return interactiveAllowed;
	}

	public Repere3D getRepere() {
		// Returns only the current sub-state's frame, while the other sub-states may hold
		// different frames. All four constants are handled, so the default branch is reached only
		// by a constant that is not listed.
		switch (type) {
		case ZONE0D:
			return this.zone0D.getRepere();
		case ZONE1D:
			return this.zone1D.getRepere();
		case ZONE2D:
			return this.zone2D.getRepere();
		case ZONE3D:
			return this.zone3D.getRepere();
		default:
			throw new UnsupportedOperationException();
		}
	}

	// ------------------------------------------------------------------------
	// -------------------- Fabriques d'objets issus de sa copie --------------
	// ------------------------------------------------------------------------

	public V3DZoneState getStateWithNewType(Type type) {
		// Example: a ZONE0D state whose 2D sub-state is (3.0, 4.0), switched to ZONE2D, now
		// reports the 2D sub-state's frame and still holds (3.0, 4.0).
		return new V3DZoneState(type, this.zone0D, this.zone1D, this.zone2D, this.zone3D,
				this.interactiveAllowed);
	}

	public V3DZoneState getStateWithNewZone0D(V3DZone0DState zone0D) {
		return new V3DZoneState(this.type, zone0D, this.zone1D, this.zone2D, this.zone3D,
				this.interactiveAllowed);
	}

	public V3DZoneState getStateWithNewZone1D(V3DZone1DState zone1D) {
		return new V3DZoneState(this.type, this.zone0D, zone1D, this.zone2D, this.zone3D,
				this.interactiveAllowed);
	}

	/**
	 * Replaces the 2D sub-state whatever the current type is; getRepere uses it only once type is
	 * ZONE2D.
	 */
	public V3DZoneState getStateWithNewZone2D(V3DZone2DState zone2D) {
		return new V3DZoneState(this.type, this.zone0D, this.zone1D, zone2D, this.zone3D,
				this.interactiveAllowed);
	}

	public V3DZoneState getStateWithNewZone3D(V3DZone3DState zone3D) {
		return new V3DZoneState(this.type, this.zone0D, this.zone1D, this.zone2D, zone3D,
				this.interactiveAllowed);
	}

	public V3DZoneState getStateWithNewInteractiveAllowed(boolean interactiveAllowed) {
		return new V3DZoneState(this.type, this.zone0D, this.zone1D, this.zone2D, this.zone3D,
				interactiveAllowed);
	}

	public V3DZoneState getStateWithNewRepere(Repere3D newRepere) {
		// Rebuilds each non-null sub-state with the new frame and keeps its lengths and flag, so
		// getRepere returns newRepere whichever type is set later.
		V3DZone0DState zone0DNew = this.zone0D == null ? null
				: this.zone0D.getStateWithNewRepere(newRepere);
		V3DZone1DState zone1DNew = this.zone1D == null ? null
				: this.zone1D.getStateWithNewRepere(newRepere);
		V3DZone2DState zone2DNew = this.zone2D == null ? null
				: this.zone2D.getStateWithNewRepere(newRepere);
		V3DZone3DState zone3DNew = this.zone3D == null ? null
				: this.zone3D.getStateWithNewRepere(newRepere);
		return new V3DZoneState(this.type, zone0DNew, zone1DNew, zone2DNew, zone3DNew,
				this.interactiveAllowed);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines all six fields; booleans use the Boolean.hashCode constants 1231 and 1237, and
		// null fields count as 0.
		result = prime * result + (interactiveAllowed ? 1231 : 1237);
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((zone0D == null) ? 0 : zone0D.hashCode());
		result = prime * result + ((zone1D == null) ? 0 : zone1D.hashCode());
		result = prime * result + ((zone2D == null) ? 0 : zone2D.hashCode());
		result = prime * result + ((zone3D == null) ? 0 : zone3D.hashCode());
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
		// Sub-states that are not current also count for equality, so two states with the same
		// type and frame but different hidden dimensions are unequal.
		V3DZoneState other = (V3DZoneState) obj;
		if (interactiveAllowed != other.interactiveAllowed) {
			return false;
		}
		if (type == null) {
			if (other.type != null) {
				return false;
			}
		} else if (!type.equals(other.type)) {
			return false;
		}
		if (zone0D == null) {
			if (other.zone0D != null) {
				return false;
			}
		} else if (!zone0D.equals(other.zone0D)) {
			return false;
		}
		if (zone1D == null) {
			if (other.zone1D != null) {
				return false;
			}
		} else if (!zone1D.equals(other.zone1D)) {
			return false;
		}
		if (zone2D == null) {
			if (other.zone2D != null) {
				return false;
			}
		} else if (!zone2D.equals(other.zone2D)) {
			return false;
		}
		if (zone3D == null) {
			if (other.zone3D != null) {
				return false;
			}
		} else if (!zone3D.equals(other.zone3D)) {
			return false;
		}
		return true;
	}
}
