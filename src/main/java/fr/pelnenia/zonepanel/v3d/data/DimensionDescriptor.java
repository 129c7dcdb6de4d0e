/*
 * Immutable key pairing an object kind (0D to 3D) with a named dimension, passed to
 * ITypePropertyToEditAccessor implementations to choose which ETypeZoneProperty to edit. Its
 * equals and hashCode compare values, so two descriptors built separately with the same pair match
 * as map or set keys.
 */
package fr.pelnenia.zonepanel.v3d.data;

/**
 * Le descripteur de dimension.
 */
public final class DimensionDescriptor {

	// ------------------------------------------------------------------------
	// -------------------------------- Enums ---------------------------------
	// ------------------------------------------------------------------------

	public enum TypeObjet {
		Object0D, Object1D, Object2D, Object3D
	};

	public enum DimensionName {
		Longueur, LongueurOpposee, Extension, Hauteur
	};

	// ------------------------------------------------------------------------
	// --------------------- Constructeurs et initialisation ------------------
	// ------------------------------------------------------------------------

	private final TypeObjet typeZone;
	private final DimensionName dimensionName;

	/**
	 * Either argument may be null; equals and hashCode treat null as its own value rather than
	 * failing.
	 */
	public DimensionDescriptor(TypeObjet typeZone, DimensionName dimensionName) {
		this.typeZone = typeZone;
		this.dimensionName = dimensionName;
	}

	// ------------------------------------------------------------------------
	// ------------------------------- Accesseurs -----------------------------
	// ------------------------------------------------------------------------

	public TypeObjet getTypeObjet() {
		return typeZone;
	}

	public DimensionName getDimensionName() {
		return dimensionName;
	}

	// ------------------------------------------------------------------------
	// --------------------------- Override hashCode --------------------------
	// ------------------------------------------------------------------------

	@Override
	public int hashCode() {
		// Combines both fields with the usual multiplier of 31, dimensionName first; a null field
		// adds 0, so equal descriptors always hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dimensionName == null) ? 0 : dimensionName.hashCode());
		result = prime * result + ((typeZone == null) ? 0 : typeZone.hashCode());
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
		// Compares exact classes rather than using instanceof; the class is final, so only
		// DimensionDescriptor instances can compare equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		DimensionDescriptor other = (DimensionDescriptor) obj;
		if (dimensionName == null) {
			if (other.dimensionName != null) {
				return false;
			}
		} else if (!dimensionName.equals(other.dimensionName)) {
			return false;
		}
		if (typeZone == null) {
			if (other.typeZone != null) {
				return false;
			}
		} else if (!typeZone.equals(other.typeZone)) {
			return false;
		}
		return true;
	}

}
