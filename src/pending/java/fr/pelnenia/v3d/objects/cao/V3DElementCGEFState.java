/*
 * Immutable element of a CGEF line or geometry, holding either a straight segment or a circular
 * arc tagged by a Type. The factories and the type-switching copy methods set the matching part
 * and leave the other null. The style copy methods (color, thickness, dashing) keep the type and
 * forward the change to whichever part is non-null. The result is a new element each time.
 */
package fr.pelnenia.v3d.objects.cao;

import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.objects.V3DSegmentDroiteState;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.v3d.util.V3DLineStipplePattern;

public final class V3DElementCGEFState implements IV3DState {
	
	/**
	 * Types des éléments pouvant constituer une ligne ou géométrie CGEF. 
	 */
	public enum Type {
		SEGMENT_DROITE,
		ARC_CERCLE
	}
	
	/**
	 * Builds a segment element; the arc part is left null.
	 */
	public static V3DElementCGEFState createElementSegmentDroite(V3DSegmentDroiteCGEFState segmentDroite) {
		return new V3DElementCGEFState(Type.SEGMENT_DROITE, segmentDroite, null);
	}
	
	/**
	 * Builds an arc element; the segment part is left null.
	 */
	public static V3DElementCGEFState createElementArcCercle(V3DArcCercleCGEFState arcCercle) {
		return new V3DElementCGEFState(Type.ARC_CERCLE, null, arcCercle);
	}
	
	private final Type type;
	
	private final V3DSegmentDroiteCGEFState segmentDroite;
	
	private final V3DArcCercleCGEFState arcCercle;
	
	/**
	 * Default element: a black segment wrapping a default segment state.
	 */
	public V3DElementCGEFState() {
		this(Type.SEGMENT_DROITE, new V3DSegmentDroiteCGEFState(new V3DSegmentDroiteState(),V3DColorRGB.BLACK), null);
	}
	
	/**
	 * Private so that outside code goes through the factories and copy methods, which keep type
	 * and the non-null part in step.
	 */
	private V3DElementCGEFState(Type type, V3DSegmentDroiteCGEFState segmentDroite, V3DArcCercleCGEFState arcCercle) {
		this.type = type;
		this.segmentDroite = segmentDroite;
		this.arcCercle = arcCercle;
	}

	public Type getType() {
		return type;
	}

	public V3DSegmentDroiteCGEFState getSegmentDroite() {
		return segmentDroite;
	}

	public V3DArcCercleCGEFState getArcCercle() {
		return arcCercle;
	}
	
	/**
	 * Switches the element to a segment and drops any arc it held.
	 */
	public V3DElementCGEFState getStateWithNewSegmentDroite(V3DSegmentDroiteCGEFState segmentDroite) {
		return new V3DElementCGEFState(Type.SEGMENT_DROITE, segmentDroite, null);
	}

	/**
	 * Switches the element to an arc and drops any segment it held.
	 */
	public V3DElementCGEFState getStateWithNewArcCercle(V3DArcCercleCGEFState arcCercle) {
		return new V3DElementCGEFState(Type.ARC_CERCLE, null, arcCercle);
	}
	
	/**
	 * Each non-null part is recolored through its own copy method; a null part stays null, so the
	 * type is preserved.
	 */
	public V3DElementCGEFState getStateWithNewColor(V3DColorRGB color) {
		V3DSegmentDroiteCGEFState segmentDroiteNew = (segmentDroite == null) ? null : segmentDroite.getStateWithNewColor(color);
		V3DArcCercleCGEFState arcCercleNew = (arcCercle == null) ? null : arcCercle.getStateWithNewColor(color);
		return new V3DElementCGEFState(type, segmentDroiteNew, arcCercleNew);
	}
	
	/**
	 * The thickness lives on the inner geometry state, so it is changed there and the result is
	 * wrapped back into the CGEF part.
	 */
	public V3DElementCGEFState getStateWithNewEpaisseur(double epaisseur) {
		V3DSegmentDroiteCGEFState segmentDroiteNew = (segmentDroite == null) ? null : segmentDroite.getStateWithNewSegment(
				segmentDroite.getSegment().getStateWithNewEpaisseur(epaisseur));
		V3DArcCercleCGEFState arcCercleNew = (arcCercle == null) ? null : arcCercle.getStateWithNewArcCercle(
				arcCercle.getArcCercle().getStateWithNewEpaisseur(epaisseur));
		return new V3DElementCGEFState(type, segmentDroiteNew, arcCercleNew);
	}
	
	/**
	 * Segments take the boolean directly, while arcs take a stipple pattern: true maps to PATTERN1
	 * and false to NONE.
	 */
	public V3DElementCGEFState getStateWithNewAfficherPointilles(boolean afficherPointilles) {
		V3DSegmentDroiteCGEFState segmentDroiteNew = (segmentDroite == null) ? null : segmentDroite.getStateWithNewSegment(
				segmentDroite.getSegment().getStateWithNewAfficherPointilles(afficherPointilles));
		V3DArcCercleCGEFState arcCercleNew = (arcCercle == null) ? null : arcCercle.getStateWithNewArcCercle(
				arcCercle.getArcCercle().getStateWithNewPointilles((afficherPointilles? V3DLineStipplePattern.PATTERN1 : V3DLineStipplePattern.NONE)));
		return new V3DElementCGEFState(type, segmentDroiteNew, arcCercleNew);
	}

	/**
	 * Combines the arc, the segment and the type, each counting as zero when null, consistently
	 * with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((arcCercle == null) ? 0 : arcCercle.hashCode());
		result = prime * result + ((segmentDroite == null) ? 0 : segmentDroite.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	/**
	 * Equal only for the same class with equal arc, segment and type, treating two nulls as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		V3DElementCGEFState other = (V3DElementCGEFState) obj;
		if (arcCercle == null) {
			if (other.arcCercle != null)
				return false;
		} else if (!arcCercle.equals(other.arcCercle))
			return false;
		if (segmentDroite == null) {
			if (other.segmentDroite != null)
				return false;
		} else if (!segmentDroite.equals(other.segmentDroite))
			return false;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		return true;
	}
}
