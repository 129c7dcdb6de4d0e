/*
 * Holds an immutable snapshot of a curve for the 3D view: a reference frame, a geometry, an array
 * of normals and an array of values. A changed frame or a changed set of values goes through the
 * createStateWith methods. Each builds a new state that shares the untouched fields with the old
 * one. States take part in equality and hashing through the usual overrides.
 */
package fr.pelnenia.impact.v3d.states;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.nappe.Geometry3D;
import fr.pelnenia.v3d.base.states.IV3DState;

import java.util.Arrays;

public class V3DCurveState implements IV3DState {

	public V3DCurveState(Repere3D repere,
						 Geometry3D geometry,
						 Vecteur3D[] normals,
						 double[] values) {
		this.repere = repere;
		this.geometry = geometry;
		this.normals = normals;
		this.values = values;
	}

	/**
	 * Returns a new state with only the frame replaced; the geometry and the normals and values
	 * arrays are shared by reference, not copied.
	 */
	public V3DCurveState createStateWithUpdatedRepere(Repere3D repere) {
		return new V3DCurveState(repere, geometry, normals, values);
	}

	/**
	 * Same pattern as the frame variant, replacing only the values array and sharing everything
	 * else.
	 */
	public V3DCurveState createStateWithUpdatedValues(double[] values) {
		return new V3DCurveState(repere, geometry, normals, values);
	}

	public Repere3D getRepere() {
		return repere;
	}

	public Geometry3D getGeometry() {
		return geometry;
	}

	public Vecteur3D[] getNormals() {
		return normals;
	}

	public double[] getValues() {
		return values;
	}

	/**
	 * Combines the four fields with the usual 31-multiplier chain. Arrays are hashed by content
	 * through Arrays.hashCode, and a null object field counts as zero.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((geometry == null) ? 0 : geometry.hashCode());
		result = prime * result + Arrays.hashCode(normals);
		result = prime * result + ((repere == null) ? 0 : repere.hashCode());
		result = prime * result + Arrays.hashCode(values);
		return result;
	}

	/**
	 * Requires the exact same class, so a subclass instance never equals a plain V3DCurveState;
	 * each null field matches only a null field.
	 */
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
		V3DCurveState other = (V3DCurveState) obj;
		if (geometry == null) {
			if (other.geometry != null) {
				return false;
			}
		}
		else if (!geometry.equals(other.geometry)) {
			return false;
		}
		if (normals == null) {
			if (other.normals != null) {
				return false;
			}
		}
		else if (!normals.equals(other.normals)) {
			return false;
		}
		if (repere == null) {
			if (other.repere != null) {
				return false;
			}
		}
		else if (!repere.equals(other.repere)) {
			return false;
		}
		if (values == null) {
			if (other.values != null) {
				return false;
			}
		}
		else if (!values.equals(other.values)) {
			return false;
		}
		return true;
	}

	private final Repere3D repere;
	private final Geometry3D geometry;
	private final Vecteur3D[] normals;
	private final double[] values;

}
