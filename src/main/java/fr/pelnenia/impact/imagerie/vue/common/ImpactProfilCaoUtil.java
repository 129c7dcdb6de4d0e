/*
 * Builds y-axis transforms that lay copies of a part profile one part thickness apart, and gives a
 * transducer's y offset from its shoe reference. getReflectionTransform picks the thickness from
 * the geometry subtype and mirrors the even-indexed copies. computeTransducerOffset picks a front
 * reference, zero or a negated back reference.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

import java.awt.geom.AffineTransform;

public class ImpactProfilCaoUtil {
	/**
	 * Reflection rule to apply on ImpactProfilCAO part.
	 * 
	 * @param geometrie
	 *            geometry of the part
	 * @param index
	 *            index of reflection rule to apply to obtain the AffineTransform
	 * @return the AffineTransform to apply to ImpactProfilCAO, or null if the
	 *         geometry is not supported.
	 */
	public static AffineTransform getReflectionTransform(final Geometrie geometrie, final int index) {
		if (geometrie instanceof Parallelepipede) {
			final Parallelepipede Parallelepiped = (Parallelepipede) geometrie;
			final double thickness = Parallelepiped.getEpaisseur();
			// An even index maps y to (index+2)·t − y, a mirror about (index+2)·t/2; with t = 10
			// and index 0, y = 0 goes to 20 and y = 10 stays at 10. An odd index only shifts by
			// (index+1)·t, so index 1 moves y = 0 to 20. A negative odd index gives a remainder of
			// −1 and takes the shift branch.
			if (index % 2 == 0) {
				final AffineTransform at = new AffineTransform();
				at.translate(0, thickness);
				at.scale(1, -1);
				at.translate(0, -(index + 1) * thickness);
				return at;
			} else {
				final AffineTransform at = new AffineTransform();
				at.translate(0, (index + 1) * thickness);
				return at;
			}
		} else if (geometrie instanceof CylindreExterne) {
			final CylindreExterne cylindre = (CylindreExterne) geometrie;
			final double rayon = cylindre.getRayonExterne();
			final double thickness = cylindre.getEpaisseur();
			// The outer-radius translations cancel, so the net maps are the same as for the plate:
			// (index+2)·t − y or y + (index+1)·t.
			if (index % 2 == 0) {
				final AffineTransform at = new AffineTransform();
				at.translate(0, -rayon);
				at.translate(0, thickness);
				at.scale(1, -1);
				at.translate(0, -(index + 1) * thickness);
				at.translate(0, -rayon);
				return at;
			} else {
				final AffineTransform at = new AffineTransform();
				at.translate(0, -rayon);
				at.translate(0, (index + 1) * thickness);
				at.translate(0, rayon);
				return at;
			}
		} else if (geometrie instanceof PieceTeeWeld) {
			final PieceTeeWeld pieceTeeWeld = (PieceTeeWeld) geometrie;
			// E1 plays the role of the thickness for the tee-weld part.
			final double e1 = pieceTeeWeld.getE1();
			if (index % 2 == 0) {
				final AffineTransform at = new AffineTransform();
				at.translate(0, e1);
				at.scale(1, -1);
				at.translate(0, -(index + 1) * e1);
				return at;
			} else {
				final AffineTransform at = new AffineTransform();
				at.translate(0, (index + 1) * e1);
				return at;
			}
		}
		// Any other geometry, including null, gets no transform.
		return null;
	}

	/**
	 * Returns the y offset of the transducer according to its shoe reference.
	 */
	public static double computeTransducerOffset(final Transducer transducer) {
		final double yOffset;
		// AVANT gives the front reference, EMERGENCE gives zero and ARRIERE gives the negated back
		// reference. Any other shoe reference throws UnsupportedOperationException.
		switch (transducer.getRepereTransducer().getRepereSabot()) {
		case AVANT:
			yOffset = ImpactTools.computeFrontReference(transducer);
			break;
		case EMERGENCE:
			yOffset = 0;
			break;
		case ARRIERE:
			yOffset = -ImpactTools.computeBackReference(transducer);
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return yOffset;
	}

}
